/*
 * Receives a payment attempt's outcome; overriding onStart is optional.
 */
package third.pay.pingpp;

import androidx.annotation.NonNull;

public abstract class PingppPayListener {
    public abstract void onSuccess(String code);

    public void onStart() {}

    public abstract void onError(int error, @NonNull String errorMsg);
}
