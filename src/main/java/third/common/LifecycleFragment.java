/*
 * Attaches a headless fragment to a FragmentActivity so a LifecycleCallback receives the
 * activity's resume, destroy and result events. bind keeps at most one such fragment per activity
 * class by tagging it with the activity's local class name. The fragment forwards events only
 * while a callback is set, and only results matching its latest request code.
 */
package third.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public final class LifecycleFragment extends Fragment {

    private int requestCode = (int) (System.currentTimeMillis() % 1000);
    private LifecycleCallback callback;

    public static LifecycleFragment bind(@NonNull FragmentActivity activity, @NonNull LifecycleCallback callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        LifecycleFragment target;
        // An existing fragment under the tag is reused and only its callback replaced; bind does
        // not call onCreateFragment on the new callback in that case.
        Fragment fragment = fm.findFragmentByTag(activity.getLocalClassName());
        if (fragment instanceof LifecycleFragment) {
            target = (LifecycleFragment) fragment;
            target.callback = callback;
        }
        else {
            target = new LifecycleFragment();
            // Set before the commit so that onCreate, which may run while the transaction
            // executes, finds the callback.
            target.callback = callback;
            // Kept across a configuration change, so a result that arrives after the activity is
            // recreated still finds the callback and the request code.
            target.setRetainInstance(true);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(target, activity.getLocalClassName());
            // Executes the add immediately rather than queueing it, and allows it after the
            // activity's state has been saved.
            transaction.commitNowAllowingStateLoss();
        }
        return target;
    }

    public void removeFragment() {
        // Does nothing once detached or when no activity is attached.
        if (!isDetached() && getActivity() != null) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(this).commitNowAllowingStateLoss();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && null != callback){
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback != null)
            callback.onCreateFragment(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callback != null)
            callback.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callback != null)
            callback.onResume();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Same matching as LifecycleActivity: only the result of the most recent request is
        // forwarded.
        this.requestCode = requestCode;
    }
}
