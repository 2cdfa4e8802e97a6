/*
 * Binds the views of a template detail screen to fields of a BaseTplDetailActivity and wires click
 * handlers onto five of them. The constructor looks up each view by id inside a source view and
 * stores it in the activity. For each clickable view it installs a debouncing listener. Every
 * click builds a ClickSession that holds the activity, the clicked view, an ordered array of
 * Condition checks and a MethodExecutor that calls the activity's handler. The activity's
 * onPreClick runs first, then session.proceed(true) decides whether onPostClick follows. unbind
 * must be called once, at teardown, to null the fields and detach the listeners.
 */
package com.garmemex.app.module.detail.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.ClickSession;
import butterknife.internal.Condition;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.MethodExecutor;
import butterknife.internal.Utils;

import com.prilanor.android.player.ExoPlayerView;
import com.prilanor.android.ui.custom.draglib.DragScrollView;
import com.prilanor.android.ui.custom.text.ExpandableTextView;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.common.widget.TimerTextView;

public class BaseTplDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null here is what makes a second unbind
     * throw.
     */
    private BaseTplDetailActivity target;
    /**
     * These five View fields keep each view that received a click listener, so unbind can remove
     * it; rlNameView and llPriceView have no matching activity field, so only this binding holds
     * them.
     */
    private View llTplMakeView;
    private View llTplAdUnlockView;
    private View tvPriceView;
    private View rlNameView;
    private View llPriceView;

    @UiThread
    public BaseTplDetailActivity_ViewBinding(BaseTplDetailActivity target) {
        // Searches the whole window, since the decor view is the root of the activity's content;
        // call it only after the layout is inflated, because every lookup below requires its view
        // to exist.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseTplDetailActivity_ViewBinding(final BaseTplDetailActivity target, View source) {
        this.target = target;
        // Each findRequired call throws if the id is missing from source, and the AsType and
        // castView variants also throw if the view has another class; the quoted string names the
        // field in that error.
        target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
        target.ivTplMake = Utils.findRequiredViewAsType(source, R.id.iv_zhizuo, "field 'ivTplMake'", ImageView.class);
        // One lookup serves both the field and the click method, so the same view object is cast
        // into the field, kept in llTplMakeView and given the listener.
        View view = Utils.findRequiredView(source, R.id.ll_zhizuo, "field 'llTplMake' and method 'entryMediaMaker'");
        target.llTplMake = Utils.castView(view, R.id.ll_zhizuo, "field 'llTplMake'", LinearLayout.class);
        llTplMakeView = view;
        // A fresh session and fresh conditions are built on every click, so none of these objects
        // carries state from one click to the next.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Two gates for this button, in array order: topic loaded, then click delay.
                Condition[] conditions = new Condition[2];
                // The handler is reached only through this executor, which is handed to the
                // session; the listener never calls entryMediaMaker directly, and execute returns
                // null, so no result reaches the session.
                MethodExecutor executor = new MethodExecutor("entryMediaMaker") {
                    @Override
                    protected Object execute() {
                        target.entryMediaMaker();
                        return null;
                    }
                };
                String[] requiredConditionValues = new String[0];
                // The array is passed before its slots are set; Java arrays are shared by
                // reference, so the entries assigned below are the ones the session holds.
                ClickSession session = new ClickSession(target, v, "", requiredConditionValues, conditions, executor, false);
                // conditions are filled after the session exists because they query it
                conditions[0] = new Condition("checkReady") {
                    @Override
                    protected boolean check() {
                        // Each check passes this click's session back to the activity, so the
                        // answer is tied to this click and view.
                        return target.isTopicLoaded(session);
                    }
                };
                conditions[1] = new Condition("checkLightClick") {
                    @Override
                    protected boolean check() {
                        return target.checkClickDelay(session);
                    }
                };
                // onPreClick runs on every click, even when the gate fails. onPostClick runs
                // only when session.proceed(true) returns true.
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        // Same pattern as the make button, but for ad unlocking, with the same two gates in the
        // same order.
        view = Utils.findRequiredView(source, R.id.ll_ad_unlock, "field 'llTplAdUnlock' and method 'adUnlockTpl'");
        target.llTplAdUnlock = Utils.castView(view, R.id.ll_ad_unlock, "field 'llTplAdUnlock'", LinearLayout.class);
        llTplAdUnlockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                Condition[] conditions = new Condition[2];
                MethodExecutor executor = new MethodExecutor("adUnlockTpl") {
                    @Override
                    protected Object execute() {
                        target.adUnlockTpl();
                        return null;
                    }
                };
                String[] requiredConditionValues = new String[0];
                ClickSession session = new ClickSession(target, v, "", requiredConditionValues, conditions, executor, false);
                conditions[0] = new Condition("checkReady") {
                    @Override
                    protected boolean check() {
                        return target.isTopicLoaded(session);
                    }
                };
                conditions[1] = new Condition("checkLightClick") {
                    @Override
                    protected boolean check() {
                        return target.checkClickDelay(session);
                    }
                };
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        // rlTimeLimitHint is found without a type check, so it stays a plain View, unlike its
        // neighbours.
        target.tvResidueTime = Utils.findRequiredViewAsType(source, R.id.tv_ResidueTime, "field 'tvResidueTime'", TimerTextView.class);
        target.rlTimeLimitHint = Utils.findRequiredView(source, R.id.rl_TimeLimitHint, "field 'rlTimeLimitHint'");
        target.flPlayer = Utils.findRequiredViewAsType(source, R.id.fl_player, "field 'flPlayer'", FrameLayout.class);
        target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", ExoPlayerView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", ExpandableTextView.class);
        target.dragScrollView = Utils.findRequiredViewAsType(source, R.id.dragScrollView, "field 'dragScrollView'", DragScrollView.class);
        target.tvPriceVip = Utils.findRequiredViewAsType(source, R.id.tv_price_vip, "field 'tvPriceVip'", TextView.class);
        // The price text opens the VIP flow behind a single network check.
        view = Utils.findRequiredView(source, R.id.tv_price, "field 'tvPrice' and method 'openVip'");
        target.tvPrice = Utils.castView(view, R.id.tv_price, "field 'tvPrice'", TextView.class);
        tvPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Only one slot here: unlike the make and unlock buttons, readiness and click
                // delay are not among this click's conditions.
                Condition[] conditions = new Condition[1];
                MethodExecutor executor = new MethodExecutor("openVip") {
                    @Override
                    protected Object execute() {
                        target.openVip();
                        return null;
                    }
                };
                String[] requiredConditionValues = new String[0];
                ClickSession session = new ClickSession(target, v, "", requiredConditionValues, conditions, executor, false);
                conditions[0] = new Condition("checkNetwork") {
                    @Override
                    protected boolean check() {
                        return target.checkNetworkAvailable(session);
                    }
                };
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        target.ivUserhead = Utils.findRequiredViewAsType(source, R.id.iv_userhead, "field 'ivUserhead'", ImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        // The field names differ from their ids here (iv_price fills ivActive, tv_coin fills
        // tvActiveTips); the layout must contain the id, not the field name.
        target.ivActive = Utils.findRequiredViewAsType(source, R.id.iv_price, "field 'ivActive'", ImageView.class);
        target.tvActiveTips = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvActiveTips'", TextView.class);
        target.flAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'flAd'", FrameLayout.class);
        // rl_name is bound only for its click; no activity field receives it, so rlNameView is its
        // only reference from this binding.
        view = Utils.findRequiredView(source, R.id.rl_name, "method 'doUserHeadClick'");
        rlNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The most gated click: network, topic loaded and click delay, three conditions in
                // that array order.
                Condition[] conditions = new Condition[3];
                MethodExecutor executor = new MethodExecutor("doUserHeadClick") {
                    @Override
                    protected Object execute() {
                        target.doUserHeadClick();
                        return null;
                    }
                };
                String[] requiredConditionValues = new String[0];
                ClickSession session = new ClickSession(target, v, "", requiredConditionValues, conditions, executor, false);
                conditions[0] = new Condition("checkNetwork") {
                    @Override
                    protected boolean check() {
                        return target.checkNetworkAvailable(session);
                    }
                };
                conditions[1] = new Condition("checkReady") {
                    @Override
                    protected boolean check() {
                        return target.isTopicLoaded(session);
                    }
                };
                conditions[2] = new Condition("checkLightClick") {
                    @Override
                    protected boolean check() {
                        return target.checkClickDelay(session);
                    }
                };
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
        // Like rl_name, ll_price is bound only for the click that calls setGold.
        view = Utils.findRequiredView(source, R.id.ll_price, "method 'setGold'");
        llPriceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // An empty condition array gives this click no gates of its own; whether
                // onPostClick runs still depends on session.proceed.
                Condition[] conditions = new Condition[0];
                MethodExecutor executor = new MethodExecutor("setGold") {
                    @Override
                    protected Object execute() {
                        target.setGold();
                        return null;
                    }
                };
                String[] requiredConditionValues = new String[0];
                ClickSession session = new ClickSession(target, v, "", requiredConditionValues, conditions, executor, false);
                target.onPreClick(session);
                if (session.proceed(true)) {
                    target.onPostClick(session);
                }
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared while the activity's fields are still
        // reachable.
        BaseTplDetailActivity target = this.target;
        // A second call finds null here and throws, so each binding can be unbound only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.actionTitleBar = null;
        target.ivTplMake = null;
        target.llTplMake = null;
        target.tvProgress = null;
        target.llTplAdUnlock = null;
        target.tvResidueTime = null;
        target.rlTimeLimitHint = null;
        target.flPlayer = null;
        target.player = null;
        target.tvContent = null;
        target.dragScrollView = null;
        target.tvPriceVip = null;
        target.tvPrice = null;
        target.ivUserhead = null;
        target.tvUsername = null;
        target.ivActive = null;
        target.tvActiveTips = null;
        target.flAd = null;
        // Listeners are removed before the references are dropped; each anonymous listener
        // captures the activity, so a view that outlives it would otherwise keep the activity
        // reachable.
        llTplMakeView.setOnClickListener(null);
        llTplMakeView = null;
        llTplAdUnlockView.setOnClickListener(null);
        llTplAdUnlockView = null;
        tvPriceView.setOnClickListener(null);
        tvPriceView = null;
        rlNameView.setOnClickListener(null);
        rlNameView = null;
        llPriceView.setOnClickListener(null);
        llPriceView = null;
    }
}
