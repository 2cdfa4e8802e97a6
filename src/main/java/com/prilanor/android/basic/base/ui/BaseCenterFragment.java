/*
 * Abstract fragment base that turns FragmentBase's lifecycle into optional empty hooks and
 * forwards loading-dialog calls to the hosting activity. onCreate calls initArgs(Bundle) and then
 * initArgs(). onViewCreated calls initView(View) and then initView(). Subclasses override
 * whichever form they need. onSetupView and onPostSetupView are final and empty, so subclasses set
 * up views through initView. The loading methods do nothing when getTheActivity returns null.
 */
package com.prilanor.android.basic.base.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilanor.android.basic.base.FragmentBase;

public abstract class BaseCenterFragment extends FragmentBase implements FragmentInit {

    /**
     * Shared bundle keys that subclasses use for an id, a type, a list position, a list and an
     * entity.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_POSITION = "position";
    public static final String KEY_LIST = "list";
    public static final String KEY_ENTITY = "entity";

    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view exists at this point; the no-argument initView runs right after the
        // view-taking form.
        initView(view);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receives the saved state, which Android passes as null on first creation. It is not the
        // fragment's arguments bundle.
        initArgs(savedInstanceState);
        initArgs();
    }

    public void initArgs(Bundle bundle) {
    }

    public void initArgs() {
    }

    public void initView() {
    }

    public void initView(View v) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Final and empty, so view setup cannot go here; subclasses use initView(View) or initView()
     * instead.
     */
    @CallSuper
    @Override
    protected final void onSetupView(View root, @Nullable Bundle savedInstanceState) {
    }

    @CallSuper
    @Override
    protected final void onPostSetupView(View root, @Nullable Bundle savedInstanceState) {
    }

    @LayoutRes
    @Override
    protected int bindViewLayout() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    @Override
    protected void asyncSetup(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
    }

    @CallSuper
    @Override
    public void onPreLoad(Context context) {
        super.onPreLoad(context);
    }

    @Override
    protected void onVisibilityChanged(boolean visible, boolean invokeForChildren) {
        super.onVisibilityChanged(visible, invokeForChildren);
    }

    @CallSuper
    protected void onLoginChanged(boolean logined) {
    }

    @Override
    public void showLoadingDialog() {
        // Uses the activity's single dialog, so fragments of one activity share it. A null
        // activity means the call is dropped.
        if (getTheActivity() != null) getTheActivity().showLoadingDialog();
    }

    @Override
    public void hideLoadingDialog() {
        if (getTheActivity() != null) getTheActivity().hideLoadingDialog();
    }

    @Override
    public void showLoadingForce(String text) {
        if (getTheActivity() != null) getTheActivity().showLoadingForce(text);
    }

    @Override
    public void showLoadingForce(@StringRes int textId) {
        if (getTheActivity() != null) getTheActivity().showLoadingForce(textId);
    }
}
