package com.garmemex.app.module.navigation.widget.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Header or footer of RecyclerViewPullLayout: holds the view that createLoadingView makes, binds it
 * once inflated (bindView), and turns the pull state that the layout sets into the hooks below.
 * While locked (setLock), the layout drags this header at its slow ratio.
 */
public abstract class AbstractFillLayout extends FrameLayout implements IExtendLayout {

    private State state = State.NONE;
    private boolean lock;

    public AbstractFillLayout(Context context) {
        this(context, null);
    }

    public AbstractFillLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View loadingView = createLoadingView(context, attrs);
        if (null == loadingView) {
            throw new NullPointerException("Loading view can not be null.");
        }
        addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Binds once inflated from its layout, when the subclass's own fields are set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindView(getChildAt(0));
    }

    /**
     * A state is handed to the hooks only when it differs from the current one, so repeated moves
     * past the list height call onArrivedListHeight once.
     */
    public void setState(State state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        switch (state) {
            case RESET:
                onReset();
                break;
            case startShowList:
                onPullToRefresh();
                break;
            case beyondListHeight:
                onReleaseToRefresh();
                break;
            case arrivedListHeight:
                onArrivedListHeight();
                break;
            default:
                break;
        }
    }

    public State getState() {
        return state;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean getLock() {
        return lock;
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    protected abstract void bindView(View view);

    protected void onReset() {
        lock = false;
    }

    protected abstract void onPullToRefresh();

    protected abstract void onReleaseToRefresh();

    protected abstract void onRefreshing();

    protected abstract void onArrivedListHeight();

    /**
     * The pull distance in pixels, 0 when the layout closes.
     */
    public abstract void onPull(int absY);

    /** Height that the header shows before its list: the layout opens it to this size. */
    public abstract int getContentSize();

    /** Height at which the whole list shows. */
    public abstract int getListSize();
}
