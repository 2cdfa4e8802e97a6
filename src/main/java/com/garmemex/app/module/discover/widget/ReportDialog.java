package com.garmemex.app.module.discover.widget;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.widget.dialog.LocalDialogBase;
import com.garmemex.app.core.http.FeedbackHttpClient;

/**
 * Bottom sheet listing fixed report reasons. Tapping one dismisses the dialog and sends that
 * reason for the target id and type given to the constructor.
 */
public class ReportDialog extends LocalDialogBase {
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
        // Filled before inflation so the reasons are ready whenever onContentReady builds rows
        // from them.
        reasons = new String[]{
                getString(R.string.report_string1),
                getString(R.string.report_string2),
                getString(R.string.report_string3)
        };
        inflateLayout(R.layout.dialog_report_details, R.style.PopAnim);
        setGravity(Gravity.BOTTOM);
        // Uses the full screen width, with -2 (WRAP_CONTENT) for the height.
        setSize(ScreenUtils.getScreenWidth(component.getTheActivity()), -2);
    }

    private void submitReport(String content) {
        // The client is created on the first report and reused for later ones.
        if(null == feedbackClient){
            feedbackClient = new FeedbackHttpClient(getContext(), null);
        }
        feedbackClient.report(targetId, targetType, content, new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                // Only success gives feedback; no failure callback is handled here.
                ReportDialog.this.showToast(R.string.report_success);
            }
        });
    }

    @OnClick(R.id.ll_cancel)
    public void performeCanelClick() {
        dismiss();
    }

    @Override
    protected void onContentReady(View contentView) {
        super.onContentReady(contentView);
        // Adds one inflated row per reason, in array order. The row's ll_item carries the click,
        // not the text view.
        for (int i = 0; i < reasons.length; i++) {
            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_report_layout, null);
            TextView tvReportSn = (TextView) convertView.findViewById(R.id.tv_report);
            String reason = reasons[i];
            tvReportSn.setText(reason);

            llReportContent.addView(convertView);
            convertView.findViewById(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    submitReport(reason);
                }
            });
        }
    }
}
