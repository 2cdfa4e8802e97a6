/*
 * The contract the app passes to UMPush.init. decorateNotification can alter each built
 * notification, and onResult receives the registration outcome. handleClick is posted to the main
 * looper with isAction true for launches and false for custom actions.
 */
package third.push.um;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.umeng.message.entity.UMessage;

public interface UmPushCallback {
    Notification decorateNotification(@NonNull Context context, @NonNull UMessage message, @Nullable Notification notification);

    void onResult(boolean result,String metaData);

    void handleClick(Context context, UMessage message, boolean isAction);
}
