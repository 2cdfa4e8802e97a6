/*
 * Screen for choosing one of three video output modes: default, hard-encoded HD and soft-encoded
 * HD. Setup marks the stored mode by clicking its item from code, so user taps and the initial
 * state share one click handler. Each click saves a mode number through MediaLaboratoryHelper,
 * sets the hint text and moves the check icon to the clicked item. The helper then recomputes the
 * encoder flags, which may rewrite the stored mode.
 */
package com.garmemex.app.module.media.laboratory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.ui.custom.CommonFunctionItemView;
import com.garmemex.app.R;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

/**
 * Description: 实验功能界面
 */
public class MediaLaboratoryActivity extends LocalActivityBase {

    @BindViews(value = {
            R.id.mfv_media_laboratory_video_def,
            R.id.mfv_media_laboratory_video_heigh,
            R.id.mfv_media_laboratory_video_heigh_soft,
    })
    CommonFunctionItemView mainFunctionItemViews[];

    @BindView(R.id.mfv_media_laboratory_video_heigh)
    CommonFunctionItemView fvHeigh;

    @BindView(R.id.mfv_media_laboratory_video_heigh_soft)
    CommonFunctionItemView fvSoft;

    @BindView(R.id.tv_media_laboratory_video_mode_hint)
    TextView tvModeHint;

    /**
     * Shows the right icon only on the item whose id matches the clicked view and hides it on the
     * other two; for example a tap on the soft item leaves index 2 marked and indexes 0 and 1
     * cleared.
     */
    private void updateModeSelection(View source) {
        for (int i = 0, len = mainFunctionItemViews.length; i < len; i++) {
            mainFunctionItemViews[i].setRightIconVisible(source.getId() == mainFunctionItemViews[i].getId());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_media_laboratory_layout;
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        setColors(getAppColor(R.color.background_color));
        appendThemeFlags(2, actionBarFlag);
    }

    @Override
    protected void performSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(rootView, savedInstanceState);
        setActionTitle(getString(R.string.setting_video_output_mode));
        getActionTitleBar().setBackgroundColor(getAppColor(R.color.background_color));

        // Indexes 0, 1 and 2 follow the order of the @BindViews id list: default, hard HD, soft
        // HD.
        mainFunctionItemViews[0].setLeftTextBold();
        mainFunctionItemViews[1].setLeftTextBold();
        mainFunctionItemViews[2].setLeftTextBold();

        // An unset stored mode reads as -1, not 0, so on first launch this falls to the else
        // branch, and since supportsH265HardEncode returns false, index 2 is clicked. performClick
        // goes through the bound click listener, so it saves a mode and posts an analytics event
        // just as a user tap would.
        if (MediaLaboratoryHelper.isDefaultOutputType()) {
            mainFunctionItemViews[0].performClick();
        } else {
            if (MediaLaboratoryHelper.supportsH265HardEncode()) {
                mainFunctionItemViews[1].performClick();
            } else {
                mainFunctionItemViews[2].performClick();
            }
        }

        fvHeigh.setVisibility(MediaLaboratoryHelper.supportsHardEncode() ? View.VISIBLE : View.GONE);
        fvSoft.setVisibility(MediaLaboratoryHelper.isSoftEncodeAvailable() ? View.VISIBLE : View.GONE);
    }

    @OnClick(value = {
            R.id.mfv_media_laboratory_video_def,
            R.id.mfv_media_laboratory_video_heigh,
            R.id.mfv_media_laboratory_video_heigh_soft,
    })
    public void performVideoModeClick(View clickView) {
        // Maps each item to the mode number it stores: default 0, hard HD 1, soft HD 2; the two HD
        // items post the same analytics event name.
        switch (clickView.getId()) {
            case R.id.mfv_media_laboratory_video_def:
                MediaLaboratoryHelper.saveOutputType(0);
                AnalysisProxyUtils.postSimpleEvent("Settings_quality_default");
                tvModeHint.setText("");
                break;
            case R.id.mfv_media_laboratory_video_heigh:
                tvModeHint.setText("注意:部分低配机型选择高清时会有卡顿或闪退情况");
                MediaLaboratoryHelper.saveOutputType(1);
                AnalysisProxyUtils.postSimpleEvent("Settings_quality_hd");
                break;
            case R.id.mfv_media_laboratory_video_heigh_soft:
                tvModeHint.setText("注意:部分低配机型选择高清时会有卡顿或闪退情况，合成可能较慢");
                MediaLaboratoryHelper.saveOutputType(2);
                AnalysisProxyUtils.postSimpleEvent("Settings_quality_hd");
                break;
            default:
                break;
        }
        // Runs after the save so updateEncodeFlags reads the newly stored mode when it recomputes
        // the flags.
        updateModeSelection(clickView);
        MediaLaboratoryHelper.updateEncodeFlags();
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
