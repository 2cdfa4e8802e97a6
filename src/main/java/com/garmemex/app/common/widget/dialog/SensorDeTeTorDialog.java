/*
 * Centered dialog whose Cancel and Feedback buttons both route through onViewClicked. Feedback
 * opens FeedbackActivity and then closes the dialog; Cancel only closes it. The click wiring comes
 * from the matching view binding class, through the @OnClick annotation.
 */
package com.garmemex.app.common.widget.dialog;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.prilanor.android.basic.base.ViewComponent;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.dialog.LocalDialogBase;
import com.garmemex.app.module.setting.FeedbackActivity;

/**
 * 描述:探测器
 *
 */
@Deprecated
public class SensorDeTeTorDialog extends LocalDialogBase {

    /**
     * Inflates the dialog's layout, then centers it at content size with a 0.6 dim behind it.
     */
    public SensorDeTeTorDialog(@NonNull ViewComponent component) {
        super(component);
        inflateLayoutDefault(R.layout.dialog_sensor_detetor_feed);
        setGravity(Gravity.CENTER);
        setDimAmount(0.6f);
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The three lifecycle overrides only call the parent class and add no behavior.
     */
    @Override
    protected void notifyDismiss() {
        super.notifyDismiss();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onShown() {
        super.onShown();
    }

    /**
     * A single handler serves both buttons and chooses the action by the clicked view's id. Any
     * other id is ignored.
     */
    @OnClick({R.id.tvCancel, R.id.tvFeed})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvFeed:
                getActivity().startActivity(new Intent(getActivity(), FeedbackActivity.class));
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            default:
                break;
        }
    }


}
