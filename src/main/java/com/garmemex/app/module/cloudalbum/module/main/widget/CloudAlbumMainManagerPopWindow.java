/*
 * Popup menu for album management with five entries; each opens its own screen, closes the popup
 * and logs an analytics event name. It also shows two count badges: setCounts stores the fans and
 * message counts and redraws only while the popup is visible, and onShown redraws on every show,
 * so counts set while hidden appear then. showAtAnchor drops the popup below a view, horizontally
 * centred on it.
 */
package com.garmemex.app.module.cloudalbum.module.main.widget;

import android.app.Activity;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.basic.base.window.PopWindowBase;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.cloudalbum.module.albumdata.ui.CloudAlbumDataActivity;
import com.garmemex.app.module.cloudalbum.module.fans.ui.CloudAlbumFansManagerActivity;
import com.garmemex.app.module.cloudalbum.module.message.ui.CloudAlbumMessageListActivity;
import com.garmemex.app.module.cloudalbum.module.setting.ui.CloudAlbumSettingActivity;
import com.garmemex.app.module.cloudalbum.module.userinfo.ui.CloudAlbumManagerActivity;

/**
 * 主页管理
 */
public class CloudAlbumMainManagerPopWindow extends PopWindowBase {

    @BindView(R.id.tv_item_album_fans_num)
    TextView tvFansNum;
    @BindView(R.id.tv_item_album_message_num)
    TextView tvMessageNum;

    /**
     * 粉丝数量, 0表示隐藏
     */
    private int fansCount = 0;
    /**
     * 消息数量, 0表示隐藏
     */
    private int messageCount = 0;

    public CloudAlbumMainManagerPopWindow(@NonNull Activity target) {
        super(target);
        // Width is 140 dp converted to pixels for the current screen and height wraps the content;
        // the remaining arguments go to PopWindowBase unchanged.
        setWindowParams(ScreenUtils.dp2px(getTheActivity(), 140.0F), ViewGroup.LayoutParams.WRAP_CONTENT, true, 0.65f, -1);
    }

    /**
     * Both badges follow one rule: a count of 0 hides the badge, counts up to 99 are shown as
     * digits, and larger ones show 99+. For example, 42 shows 42 and 150 shows 99+.
     */
    private void updateBadges() {
        //粉丝气泡显示
        if (fansCount == 0) {
            tvFansNum.setVisibility(View.GONE);
        } else {
            String txtFans = "99+";
            if (fansCount <= 99) {
                txtFans = String.valueOf(fansCount);
            }
            tvFansNum.setText(txtFans);
            tvFansNum.setVisibility(View.VISIBLE);
        }

        //消息气泡显示
        if (messageCount == 0) {
            tvMessageNum.setVisibility(View.GONE);
        } else {
            String txtMessage = "99+";
            if (messageCount <= 99) {
                txtMessage = String.valueOf(messageCount);
            }
            tvMessageNum.setText(txtMessage);
            tvMessageNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onShown() {
        super.onShown();
        updateBadges();
    }

    public void showAtAnchor(View anchor) {
        // Does nothing while the popup is already showing, so repeated taps on the anchor do not
        // reposition it.
        if (!isShowing()) {
            //居中底部
            final int x = (anchor.getMeasuredWidth() - getWindowWidth()) / 2;
            // Offsets: x = (anchor width - window width) / 2 centres the popup, e.g. (200 - 420) /
            // 2 = -110 px shifts it left. y is the anchor height less 8 dp, e.g. 120 - 24 = 96 px
            // at three pixels per dp. Both use measured sizes, so the anchor must already be laid
            // out.
            final int y = anchor.getMeasuredHeight() - ScreenUtils.dp2px(getTheActivity(), 8.0F);
            showAsDropDown(anchor, x, y);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.popwindow_cloud_album_mian_manager_layout;
    }

    @OnClick(R.id.btnCloudAlbumData)
    void onAlbumDataClick() {
        CloudAlbumDataActivity.Companion.start(getTheActivity());
        dismiss();
        AnalysisProxyUtils.onEvent("ZGalbum_feed_manage_data");
    }

    @OnClick(R.id.btn_item_album_manager)
    void onManagerClick() {
        CloudAlbumManagerActivity.start(getTheActivity());
        dismiss();
        AnalysisProxyUtils.onEvent("ZGalbum_feed_manage_album");
    }

    @OnClick(R.id.btn_item_album_fans)
    void onFansClick() {
        // The start argument is 2 when fansCount is positive and 1 otherwise, so the value last
        // passed to setCounts decides which one the fans screen gets.
        if (fansCount > 0) {
            CloudAlbumFansManagerActivity.Companion.start(getTheActivity(), 2);
        } else {
            CloudAlbumFansManagerActivity.Companion.start(getTheActivity(), 1);
        }
        dismiss();
        AnalysisProxyUtils.onEvent("ZGalbum_feed_manage_fans");
    }

    @OnClick(R.id.btn_item_album_message)
    void onMessageClick() {
        CloudAlbumMessageListActivity.Companion.start(getTheActivity());
        dismiss();
        AnalysisProxyUtils.onEvent("ZGalbum_feed_manage_news");
    }

    @OnClick(R.id.btn_item_album_setting)
    void onSettingClick() {
        CloudAlbumSettingActivity.Companion.start(getTheActivity());
        dismiss();
        AnalysisProxyUtils.onEvent("ZGalbum_feed_manage_albumsetting");
    }

    public void setCounts(int fansCount, int messageCount) {

        this.fansCount = fansCount;
        this.messageCount = messageCount;

        // While hidden the counts are only stored; onShown applies them the next time the popup
        // appears.
        if (isShowing()) {
            //界面更新计数
            updateBadges();
        }
    }


}
