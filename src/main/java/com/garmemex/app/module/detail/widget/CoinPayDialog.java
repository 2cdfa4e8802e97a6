/*
 * Bottom sheet that asks the user to spend coins on a template. The constructor starts a user
 * refresh whose callback picks the VIP or normal price and reads the balance; until then both stay
 * 0. The make button calls the pay endpoint when the balance covers the price, or otherwise
 * reports onPayFinished and closes. After a successful payment that returns a record id, the
 * balance label is animated, and then the order number and remaining coins are written into the
 * topic. The listener is told, the dialog closes, the global user is refreshed and a
 * RefreshTplInfoEvent is posted.
 */
package com.garmemex.app.module.detail.widget;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.prilanor.android.module.listener.CoinPaySuccessListener;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.common.helper.NumberChangeAnimation;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.http.TplInfoHttpClient;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.detail.event.RefreshTplInfoEvent;
import com.garmemex.app.module.template.entity.TplCoinEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * desc: 支付购买模板确认界面
 */

public class CoinPayDialog extends LocalDialogBase {
    /**
     * Coin cost for this user, set in refreshCoinText. While it and myCoin are still 0, a click
     * takes the pay path because 0 <= 0.
     */
    private int price = 0;
    private int myCoin = 0;
    private MTopicEntity topic;
    /**
     * Gets onPaySucceeded with the record id after a payment, or onPayFinished when the balance is
     * too low.
     */
    private CoinPaySuccessListener paySuccessListener;

    @BindView(R.id.tv_dialog_coin_pay_price)
    TextView tvPrice;

    @BindView(R.id.tv_dialog_coin_pay_my_coin)
    TextView tvMyCoin;

    @BindView(R.id.bt_made)
    Button btMade;

    @BindView(R.id.ivPayArrow)
    ImageView ivPayArrow;

    public CoinPayDialog(ActivityBase activity, MTopicEntity topic, CoinPaySuccessListener paySuccessListener) {
        super(activity);
        this.topic = topic;
        this.paySuccessListener = paySuccessListener;
        // Starts the asynchronous refresh; its callback sets price and myCoin and rewrites both
        // labels.
        loadUserCoin(activity);
        setGravity(Gravity.BOTTOM);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        configure(false, true, true, 0.7f, R.style.PopAnim);
    }

    /**
     * Both callbacks return early once the dialog is no longer showing, so they touch no UI after
     * closing, but errors still reach the base handler.
     */
    private void requestCoinPay() {
        final TplInfoHttpClient client = new TplInfoHttpClient(getComponent());
        client.payTopicCoin(topic.id, new HttpClientBase.PojoCallback<TplCoinEntity>() {
            @Override
            public void onSuccess(@NonNull TplCoinEntity entity) {
                if (!isShowing()) return;
                hideLoadingIfShown();
                // Continues only with an account and a non-empty record id. Otherwise the loading
                // is hidden, but the dialog stays open and the listener is not called.
                if (CoinPayDialog.this.topic != null && CoinPayDialog.this.topic.account != null && !TextUtils.isEmpty(entity.recordId)) {
                    // 余额从当前金币数递减到扣除价格后的数值
                    NumberChangeAnimation.animateNumber(CoinPayDialog.this.myCoin, CoinPayDialog.this.price, new NumberChangeAnimation.INumberChangeListener() {
                        @Override
                        public void onAnimationFinished() {
                            if (getView() != null) {
                                getView().setClickable(true);
                            }
                            // The order number is stored on the topic's goods before the listener
                            // is notified.
                            CoinPayDialog.this.topic.goods.orderNo = entity.recordId;
                            paySuccessListener.onPaySucceeded(entity.recordId);
                            // For example, myCoin 50 and price 30 give 20, which goes into the
                            // topic's account and the label.
                            int rest = myCoin - price;
                            CoinPayDialog.this.topic.account.coin = rest;
                            String coinText = String.format(getComponent().getAppString(R.string.dialog_coin_pay_my_coin), rest);
                            if (tvMyCoin != null) tvMyCoin.setText(coinText);
                            dismissSafely();
                            GlobalUser.checkLoginAndRefresh(CoreApplication.getInstance2());
                            EventBus.getDefault().post(new RefreshTplInfoEvent());
                        }

                        @Override
                        public void onValueChanged(int value) {
                            // Each animation step rewrites the balance label with the intermediate
                            // value.
                            String number = String.format(getComponent().getAppString(R.string.dialog_coin_pay_my_coin), value);
                            if (tvMyCoin != null) tvMyCoin.setText(number);
                        }
                    });
                }
            }

            @Override
            public boolean onError(ClientError clientError) {
                if (!isShowing()) return super.onError(clientError);
                hideLoadingIfShown();
                dismissSafely();
                // Re-enables clicks on the root view, as the success path does after its
                // animation.
                getView().setClickable(true);
                return super.onError(clientError);
            }
        });
    }


    /**
     * Passes the activity's handler along with the callback that refreshes price and balance once
     * the global user is updated.
     */
    private void loadUserCoin(ActivityBase activity) {
        GlobalUser.refreshUser(activity, activity.getHandler(), () -> CoinPayDialog.this.refreshCoinText());
    }

    /**
     * VIP users pay vipPrice and others pay coinPrice; for example, vipPrice 10 and coinPrice 20
     * give 10 for a VIP and 20 otherwise. The balance comes from the global user info.
     */
    private void refreshCoinText() {
        if (GlobalUser.isVip()) {
            price = topic.vipPrice;
        } else {
            price = topic.coinPrice;
        }
        myCoin = GlobalUser.getUserInfo().getUserCoin();

        tvPrice.setText(getComponent().getAppString(R.string.dialog_coin_pay_price, price));
        tvMyCoin.setText(getComponent().getAppString(R.string.dialog_coin_pay_my_coin, myCoin));
    }


    @Override
    protected void onSetupView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onSetupView(view, savedInstanceState);
        // The arrow moves 12 px right and back over 1230 ms, repeating without end.
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivPayArrow, "translationX", 0f, 12f, 0f);
        objectAnimator.setDuration(1230);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();
        // Cancels the endless animation when the view leaves the window and restarts it on
        // reattach, so it does not run for a detached view.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!objectAnimator.isStarted()) {
                    objectAnimator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                objectAnimator.cancel();
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_coin_pay;
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // Shows the current fields, which are still 0 unless the user refresh has already
        // finished.
        tvPrice.setText(getComponent().getAppString(R.string.dialog_coin_pay_price, price));
        tvMyCoin.setText(getComponent().getAppString(R.string.dialog_coin_pay_my_coin, myCoin));
    }

    @OnClick(required = "checkLightClick", value = R.id.bt_made)
    public void doMake() {
        // Negative values are only logged, and the click goes on.
        if (price < 0 || myCoin < 0) {
            Log.e("CoinPayDialog", "doMake: 数据异常");
        }
        // Disabled so a second tap cannot start another request while this one is handled.
        btMade.setClickable(false);
        if (topic == null || topic.goods == null || topic.account == null) {
            dismissSafely();
            return;
        }
        // Equal amounts pay: price 30 with 30 coins calls the server, while price 31 with 30 coins
        // reports onPayFinished and closes.
        if (price <= myCoin) {
            showLoadingIfShown();
            requestCoinPay();
        } else {
            if (paySuccessListener != null) {
                paySuccessListener.onPayFinished();
            }
            dismissSafely();
        }
        // The analytics event is posted for both outcomes above, but not after the early return.
        if (topic.isVideo()) {
            AnalysisProxyUtils.postSimpleEvent("start_making_video_coin_edit");
        } else if (topic.isPoster() || topic.isGif()) {
            AnalysisProxyUtils.postSimpleEvent("start_making_pictures_coin_edit");
        }
    }

    @OnClick(required = "checkLightClick", value = R.id.iv_closed)
    public void dpBtnClose() {
        dismissSafely();
    }

    /**
     * Loading is hidden on Navigation's previous activity, and only while this dialog is showing;
     * showLoadingIfShown below mirrors this.
     */
    public void hideLoadingIfShown() {
        if (Navigation.getPreviousActivity() != null && isShowing()) {
            Navigation.getPreviousActivity().hideLoading();
        }
    }

    public void showLoadingIfShown() {
        if (Navigation.getPreviousActivity() != null && isShowing()) {
            Navigation.getPreviousActivity().showLoading("");
        }
    }
}
