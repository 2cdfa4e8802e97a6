/*
 * Shows a bottom-anchored dialog for one target, given by id and type, listing three report
 * reasons plus a cancel action. onSetupView inflates one row per reason into the bound container.
 * Tapping a row closes the dialog and sends that reason through FeedbackHttpClient.report, with a
 * toast on success. Cancel only closes the dialog.
 */
package com.garmemex.app.module.discover.widget;

import android.support.annotation.NonNull;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.prilanor.android.module.common.base.LocalDialogBase;
import com.garmemex.app.core.http.FeedbackHttpClient;

public class ReportDialog extends LocalDialogBase {
    /**
     * Set to three entries in the constructor; their order is the order in which rows are shown.
     */
    private String[] reasons;
    private FeedbackHttpClient feedbackClient;

    private String targetId;
    private String targetType;

    @BindView(R.id.ll_report_content_container)
    LinearLayout llReportContent;

    public ReportDialog(@NonNull ViewComponent component, String objectId, String objectType) {
        super(component);
        this.targetId = objectId;
        this.targetType = objectType;
        // Filled before inflation so the reasons are ready whenever onSetupView builds rows
        // from them.
        reasons = new String[]{
                component.getAppString(R.string.report_string1),
                component.getAppString(R.string.report_string2),
                component.getAppString(R.string.report_string3)
        };
        setAnimation(R.style.PopAnim);
        setGravity(Gravity.BOTTOM);
        // Uses the full screen width; the height follows the content.
        setSize(ScreenUtils.getScreenWidth(component.getTheActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_report_details;
    }

    /**
     * The client is created on first use and reused for later reports from this dialog; it is
     * built with getActivity() and a null second argument.
     */
    private void submitReport(String content) {
        if(null == feedbackClient){
            feedbackClient = new FeedbackHttpClient(getActivity(), null);
        }
        // Only onSuccess is overridden here, and it shows report_success.
        feedbackClient.report(targetId, targetType, content, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                ReportDialog.this.showToastById(R.string.report_success);
            }
        });
    }

    @OnClick(R.id.ll_cancel)
    public void performeCanelClick() {
        dismissSafely();
    }

    @Override
    protected void onSetupView(@NonNull View contentView, Bundle savedInstanceState) {
        // The loop needs llReportContent to be set already, so it runs after the base setup.
        super.onSetupView(contentView, savedInstanceState);
        for (int i = 0; i < reasons.length; i++) {
            // Each row is inflated without a parent and then added to the container, so the
            // container's layout params apply at addView.
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_report_layout, null);
            TextView tvReportSn = (TextView) convertView.findViewById(R.id.tv_report);
            String reason = reasons[i];
            tvReportSn.setText(reason);

            llReportContent.addView(convertView);
            // The listener sits on the row's ll_item view, not on the row root, and each iteration
            // captures its own reason so each row submits its own text.
            convertView.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the request starts, so the user sees the result
                    // only as a toast.
                    dismissSafely();
                    submitReport(reason);
                }
            });
        }
    }
}
