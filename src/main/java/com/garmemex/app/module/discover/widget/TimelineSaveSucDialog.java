/*
 * Shows a dimmed dialog after a save, with a cancel button and a button that opens the app behind
 * Platform.Wechat. showSaveTips swaps the two texts for the multi-image case before showing the
 * dialog. The social and share callbacks it implements are left empty, and both buttons close the
 * dialog first.
 */
package com.garmemex.app.module.discover.widget;

import android.widget.TextView;

import butterknife.OnClick;

import com.prilanor.android.app.core.ActivityBase;
import com.selnelio.tools.SysSettingUtils;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareListener;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.garmemex.app.common.widget.social.SocialView;
import com.garmemex.app.core.sharesdk.SocialKits;

public class TimelineSaveSucDialog extends LocalDialogBase implements SocialView.PlatformListener, ShareListener {

    public TimelineSaveSucDialog(ActivityBase activityBase) {
        super(activityBase);
        // Dims the screen behind the dialog to 0.7 on Android's 0 (no dim) to 1 (full dim) scale.
        setDimAmount(0.7f);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.selnelio_dialog_timeline_savesucc;
    }

    public TimelineSaveSucDialog showSaveTips(String mediaType){
        // Comparing from the literal makes a null mediaType count as not multi-image, and any
        // other value keeps the layout's default texts.
        boolean isMultiImage = "multiImage".equals(mediaType) ;
        if(isMultiImage) {
            // Both text updates go through postOrEnqueue and are queued before show() below.
            postOrEnqueue(() -> ((TextView) findViewById(R.id.tvSaveFile)).setText(R.string.img_saved));
            postOrEnqueue(() -> ((TextView) findViewById(R.id.tvHintTips)).setText(R.string.save_succ_wechat_img_tip));
        }
        show();
        // Returns this so the caller can keep the dialog reference in one expression.
        return this;
    }

    @Override
    public void onPlatformSelected(Platform platform, SocialKits.SocialType socialType) { }

    @Override
    public void onStart(Platform p, int wath) { }

    @Override
    public void onComplete(Platform p, int wath) { }

    @Override
    public void onCancel(Platform p, int wath) { }

    @Override
    public void onError(Platform p, int wath, Throwable thr) { }

    @OnClick(R.id.iv_cancel)
    public void btnCancel(){
        dismissSafely();
    }

    @OnClick(R.id.fl_openwechat)
    public void save(){
        dismissSafely();
        // If the platform is not installed, a toast with no_install_wechat is shown instead.
        if(SocialKits.isInstalled(Platform.Wechat)){
            SysSettingUtils.openApp(getActivity(), Platform.Wechat);
        } else {
           showToast(CoreApplication.getInstance().getString(R.string.no_install_wechat));
        }
    }
}
