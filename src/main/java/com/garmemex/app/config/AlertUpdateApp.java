/*
 * Shows the app's update prompt and sends the user to an app store. showUpdateDialog builds an
 * optional or a forced dialog and attaches a listener. The listener stores the first dismissal
 * time in shared preferences and opens the store on cancel. The dialog then goes to
 * DialogStackManager instead of being shown directly. openAppStore is the shared way out to the
 * store page, with the configured download URL as its fallback.
 */
package com.garmemex.app.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.selnelio.tools.SharedPreferencesUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.module.mainframe.helper.DialogStackManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlertUpdateApp {
	
	/**
	 * 跳转到应用市场，失败时打开下载地址
	 */
	public static void openAppStore(Context context) {
		try {
			Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is the application or
			// another non-activity context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(GlobalConfig.getConfigInfo().download_url));
			context.startActivity(intent);
		}
	}
	
	/**
	 * 显示推荐更新
	 */
	public static void showUpdateAlert(Context context) {
		String defUpgradeText = context.getString(R.string.alertupdateapp);
		showUpdateDialog(context, defUpgradeText, false);
	}
	
	/**
	 * 显示更新弹窗，isForce 为 true 时为强制更新
	 */
	public static void showUpdateDialog(Context context, String upgradeText, final boolean isForce) {
		CommonAlertDialog dialog;
		if (!isForce) {
			// The cast requires context to be an ActivityBase; any other Context throws
			// ClassCastException here.
			dialog = CommonAlertDialog.create((ActivityBase) context, upgradeText,
					context.getString(R.string.rightnowupdate),
					context.getString(R.string.cancel_update)
			).configureDialog(false, true, false, true);
		} else {
			// Forced mode passes null for the sub text and supplies only the update button label.
			dialog = CommonAlertDialog.createForceWithSub((ActivityBase) context, upgradeText,
					null,
					context.getString(R.string.rightnowupdate)
			).configureDialog(false, false, false, false);
		}
		dialog.setActionListener(new AlertActionListener() {
			@Override
			public void onDismiss(@NonNull DialogBase self) {
				// Only the first recorded dismissal is kept: once clickTime holds text it is not
				// overwritten here, and the stored text uses the yyyy-MM-dd HH:mm:ss pattern.
				String clicktime = SharedPreferencesUtils.getPreference(CoreApplication.getInstance2(), "clickTime", "");
				if (TextUtils.isEmpty(clicktime)) {
					//首次点击，记录时间截点
					Date clickDate = new Date();
					SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					clicktime = f.format(clickDate);
					SharedPreferencesUtils.putPreference(CoreApplication.getInstance2(), "clickTime", clicktime);
				}
				super.onDismiss(self);
			}

			@Override
			public void onCancel(@NonNull DialogBase self) {
				// 强制更新时不关闭弹窗
				if (!isForce) {
					super.onCancel(self);
				}
				// The store opens in both modes, so a forced prompt sends the user to the store
				// each time cancel fires.
				openAppStore(context);
			}
			
			
		});
		
		DialogStackManager.getInstance().enqueueDialog(dialog);
	}
	
}
