/*
 * Shows an about-us screen reached through the about route. initData sets the title, a contact
 * line from remote config and the version label. Tapping the contact line copies the configured id
 * to the clipboard. Only when the copy succeeds does it show a toast and open the Platform.Wechat
 * app.
 */
package com.garmemex.app.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.SysSettingUtils;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.share.Platform;
import com.github.mzule.activityrouter.annotation.Router;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCoreActivity;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.config.AppBuildConfig;
import com.garmemex.app.config.GlobalConfig;

@Router("about")
public class AboutUsActvity extends BaseCoreActivity {

	@BindView(R.id.title_bar)
	ActionTitleBar actionTitleBar;
	@BindView(R.id.tv_version_name)
	TextView tvVersionName;
	@BindView(R.id.tv_version_build)
	TextView tvVersionBuild;
	@BindView(R.id.tv_wechat)
	TextView tvWeChat;
	@BindView(R.id.our_way)
	LinearLayout llWays;
	@BindView(R.id.ll_footer)
	LinearLayout llFooter;

	@Override
	protected int getLayoutId() {
		return R.layout.act_about_us;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		actionTitleBar.setTitle(getString(R.string.title_about_us));

		// The label and the id are joined directly, with no separator added here.
		tvWeChat.setText(GlobalConfig.getConfigInfo().about_wx_text.concat(GlobalConfig.getConfigInfo().about_wx_id));

		// tvVersionBuild is shown when either isDebuggable or isDebugBuild holds, but only the
		// second branch sets its build-time text.
		if (SystemKits.isDebuggable()) {
			tvVersionBuild.setVisibility(View.VISIBLE);
		}

		// Built from the app name, a literal V and a fixed version string rather than package
		// data, so an app name of Foo gives FooV4.6.0.
		StringBuilder sbVersionName = new StringBuilder(getString(R.string.application_name))
				.append("V")
				.append("4.6.0");

		tvVersionName.setText(sbVersionName.toString());

		if(AppBuildConfig.isDebugBuild()){
			tvVersionBuild.setVisibility(View.VISIBLE);
			String strBuild = String.format("\n(build %s)", getString(R.string.build_time));
			tvVersionBuild.setText(strBuild);
		}
	}

	@OnClick({
			R.id.tv_wechat
	})
	public void wechat(){
		if (ClipboardUtils.copyText(this, GlobalConfig.getConfigInfo().about_wx_id)) {
			showToastResId(R.string.copy_wechat);
			SysSettingUtils.openApp(this, Platform.Wechat);
		}
	}
}
