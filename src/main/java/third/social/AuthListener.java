/*
 * Callback contract for one login outcome: success, failure, or cancellation.
 */
package third.social;

import androidx.annotation.NonNull;

public interface AuthListener {
  void onSuccess(@NonNull LoginKit.AuthInfo authInfo);

  void onError(@NonNull SocialException e);

  void onCancel();
}
