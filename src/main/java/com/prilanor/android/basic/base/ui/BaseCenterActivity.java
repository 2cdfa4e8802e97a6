/*
 * Abstract activity base that connects ActivityBase's setup hook to the ActivityInit contract and
 * owns one loading dialog. registerLifecycle creates the dialog. The show and hide methods act on
 * it only when isAlive is true and it exists, and onRelease hides it. instanceData is written
 * under the key "data" on save and read back on restore, so subclasses can keep state in it across
 * recreation. Fragments are added by a fragment transaction, either at once or posted through
 * postUI.
 */
package com.prilanor.android.basic.base.ui;

import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.prilanor.android.basic.base.ActivityBase;
import com.prilanor.android.basic.base.ApplicationBase;
import com.prilanor.android.basic.lifecyle.SuperLifecycleApplication;
import com.prilanor.android.ui.custom.LoadingDialog;
import com.selnelio.tools.NetWorkUtils;

public abstract class BaseCenterActivity extends ActivityBase implements ActivityInit {

    /**
     * Subclasses put state here; onSaveInstanceState stores the whole bundle under "data" and
     * onRestoreInstanceState replaces this field with it.
     */
    protected Bundle instanceData = new Bundle();

    /**
     * Null until registerLifecycle runs, so every dialog method before that call does nothing.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onPostResumed() {
    }

    @Override
    protected void onFocusStateChanged(boolean foucus) {

    }

    @Override
    protected void onRelease() {
        super.onRelease();
        hideLoadingDialog();
    }


    @Override
    protected void onBackgroundLoad(Bundle savedInstanceState) {
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the initial empty bundle with the one this class saved, so values put in
        // instanceData before recreation are back after it.
        instanceData = savedInstanceState.getBundle("data");

    }

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        // initView runs before initData, so data setup can use views that already exist.
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBundle("data", instanceData);
        }
    }

    @Override
    public void showToast(String text) {
        ApplicationBase.showToast(text);
    }

    @Override
    public void showToastResId(@StringRes int resId) {
        ApplicationBase.showToast(resId);
    }

    @Override
    public void showLoadingDialog() {
        // The isAlive check keeps the dialog from showing on an activity that is finishing,
        // destroyed or not yet created.
        if (isAlive() && loadingDialog != null) {
            loadingDialog.showLoading();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (isAlive() && loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void showLoadingForce(String text) {
        if (isAlive() && loadingDialog != null) {
            // Shows the no-dim variant first and then sets the hint text on it.
            loadingDialog.showLoadingNoDim();
            loadingDialog.setHint(text);
        }
    }

    @Override
    public void showLoadingForce(@StringRes int textResId) {
        if (isAlive() && loadingDialog != null) {
            loadingDialog.showLoadingNoDim();
            loadingDialog.setHintRes(textResId);
        }
    }

    @Override
    public void registerLifecycle(Bundle savedInstanceState) {
        super.registerLifecycle(savedInstanceState);

        // Runs after the inherited registration, and from here on the show and hide methods have a
        // dialog to act on.
        loadingDialog = LoadingDialog.create(this);
    }

    public boolean isNetworkAvailable() {
        return NetWorkUtils.isNetworkAvailable(getTheActivity());
    }

    public boolean isCurrentActivity() {
        // Compares simple class names only, so another instance of the same class on top also
        // counts as current.
        Class cls = SuperLifecycleApplication.getCurrentActivity().getClass();
        String className = cls.getSimpleName();
        String nowName = getClass().getSimpleName();
        return nowName.equals(className);
    }

    public void addFragment(@IdRes int id, Fragment fragment) {
        // Defers the add through postUI and passes a null tag, so the three-argument form adds the
        // fragment untagged.
        postUI(() -> addFragment(id, fragment, null));
    }

    public void addFragment(@IdRes int id, Fragment fragment, String tag) {
        // Returns without adding anything when fragment is null.
        if (null == fragment || null == getSupportFragmentManager() || null == getSupportFragmentManager().beginTransaction()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A null or empty tag adds untagged; otherwise the tag is attached, so findFragmentByTag
        // can find the fragment later.
        if (TextUtils.isEmpty(tag))
            transaction.add(id, fragment);
        else
            transaction.add(id, fragment, tag);
        // commit schedules the transaction on the fragment manager rather than running it at once.
        transaction.commit();
    }

}
