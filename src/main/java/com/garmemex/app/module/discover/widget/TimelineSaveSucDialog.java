package com.garmemex.app.module.discover.widget;

import android.widget.TextView;

import butterknife.OnClick;

import com.prilanor.android.basic.base.ActivityBase;
import com.selnelio.tools.SysSettingUtils;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareListener;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.basic.widget.dialog.LocalDialogBase;
import com.garmemex.app.common.widget.social.SocialView;
import com.garmemex.app.core.sharesdk.ShareInfoHelper;
import com.garmemex.app.core.sharesdk.SocialKits;

public class TimelineSaveSucDialog extends LocalDialogBase implements SocialView.PlatformListener, ShareListener {

    public TimelineSaveSucDialog(ActivityBase activityBase) {
        super(activityBase);
        setLayout(R.layout.selnelio_dialog_timeline_savesucc);
        setDimAmount(0.7f);
    }

    /**
     * Only the exact string "multiImage" swaps in the image-saved texts. Any other value, null
     * included, keeps the layout's default texts. Returns this for chaining.
     */
    public TimelineSaveSucDialog showSaveTips(String mediaType){
        boolean isMultiImage = "multiImage".equals(mediaType) ;
        if(isMultiImage) {
            ((TextView) findView(R.id.tvSaveFile)).setText(getString2(R.string.img_saved));
            ((TextView) findView(R.id.tvHintTips)).setText(getString2(R.string.save_succ_wechat_img_tip));
        }
        show();
        return this;
    }

    /**
     * The social and share callbacks below are all no-ops.
     */
    @Override
    public void onPlatformClick(Platform platform, SocialKits.SocialType socialType) { }

    @Override
    public void onShareStarted(Platform p, int wath) { }

    @Override
    public void onShareSucceeded(Platform p, int wath) { }

    @Override
    public void onShareCanceled(Platform p, int wath) { }

    @Override
    public void onShareFailed(Platform p, int wath, Throwable thr) { }

    @OnClick(R.id.iv_cancel)
    public void btnCancel(){
        dismiss();
    }

    @OnClick(R.id.fl_openwechat)
    public void save(){
        // Dismisses first, then opens WeChat if it is installed. Otherwise only a toast is shown.
        dismiss();
        if(ShareInfoHelper.isWechatInstalled(CoreApplication.getInstance())){
            SysSettingUtils.openApp(getContext(), Platform.Wechat);
        } else {
           showToast(CoreApplication.getInstance().getString(R.string.no_install_wechat));
        }
    }
}
