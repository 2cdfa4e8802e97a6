package helper;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.prilanor.android.app.core.ViewComponent;

/**
 * Toasts of the pages that answer BaseCenterListener.showToast2 with a string resource: the page's
 * own toast where it is a framework page, else a plain short toast.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void showToast(Activity activity, @StringRes int res) {
        if (activity instanceof ViewComponent) {
            ((ViewComponent) activity).showToast(activity.getString(res));
        } else {
            Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
        }
    }
}
