/*
 * Launches the payment screen for a charge string and reports the outcome to a PingppPayListener.
 * create keeps the activity only through a weak reference. startPayment binds a LifecycleFragment
 * to it, starts PaymentActivity for result through that fragment with request code 80, and then
 * calls onStart. The result returns through onActivityResult, which maps it to onSuccess or an
 * error code and then unbinds the fragment. The fragment field holds the binding from the latest
 * startPayment until that result arrives.
 */
package third.pay.pingpp;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.pingplusplus.android.PaymentActivity;

import java.lang.ref.WeakReference;

import third.common.LifecycleCallback;
import third.common.LifecycleFragment;

public final class PingppManager extends LifecycleCallback implements PayFlag {
    private final WeakReference<FragmentActivity> activityRef;
    private final PingppPayListener listener;
    private LifecycleFragment fragment;

    private PingppManager(@NonNull FragmentActivity activity, @NonNull PingppPayListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;
    }

    public static PingppManager create(@NonNull FragmentActivity activity, @NonNull PingppPayListener listener) {
        return new PingppManager(activity, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 80 the pay_result extra picks the outcome: success calls
        // onSuccess(extraMsg), cancel gives -4, invalid -2, fail -3, and any other value -5.
        if (requestCode == 80) {
            if (resultCode == Activity.RESULT_OK && data.getExtras() != null) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                if ("success".equals(result)) {
                    listener.onSuccess(extraMsg);
                } else if ("cancel".equals(result)) {
                    // A null part is concatenated as the text null, so errorMsg null and extraMsg
                    // "x" give "null; x".
                    listener.onError(-4, errorMsg + "; " + extraMsg);
                }
                else if ("invalid".equals(result)) {
                    listener.onError(-2, errorMsg + "; " + extraMsg);
                }
                else if ("fail".equals(result)) {
                    listener.onError(-3, errorMsg + "; " + extraMsg);
                }
                else {
                    listener.onError(-5, errorMsg + "; " + extraMsg);
                }
            } else {
                // A non-OK result code, or an intent with no extras, is reported as -3 with the
                // message "unknown".
                listener.onError(-3, "unknown");
            }
        }
        else {
            listener.onError(-5,"");
        }
        // This runs after every branch, including the -5 branch for other request codes, so the
        // fragment is released once the listener has been told.
        this.fragment.removeFragment();
        this.fragment = null;
    }

    public boolean isActivityAlive() {
        return activityRef.get() != null;
    }

    public void startPayment(@NonNull final String charge) {
        if (activityRef.get() == null || !isActivityAlive()) {
            // -1 means the weakly held activity is gone. No fragment is bound and onStart is not
            // called.
            listener.onError(-1,"");
            return;
        }
        this.fragment = LifecycleFragment.bind(activityRef.get(),this);
        Intent intent = new Intent(activityRef.get(), PaymentActivity.class);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        fragment.startActivityForResult(intent, 80);
        listener.onStart();
    }
}
