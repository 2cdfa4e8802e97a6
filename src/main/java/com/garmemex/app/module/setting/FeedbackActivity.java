/*
 * Collects a feedback message, a chosen feedback type and device details, then uploads a copy of
 * today's log and posts the feedback. initData creates the FeedBackEntity and fills it with device
 * data. It also wires the title bar's submit option and the content counter, then requests the
 * type list. Submit runs checkInput and then uploadLogFile. submitFeedback follows every upload
 * outcome while the activity is alive. On success a toast shows and the activity finishes 1.5
 * seconds later, and onDestroy cancels any pending upload.
 */
package com.garmemex.app.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.data.Cancelable;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.adpater.listener.OnRvItemClickListener;
import com.prilanor.android.ui.custom.bar.CommonTitleBar;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.LocalStorageManager;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.selnelio.tools.StorageUtils;
import com.selnelio.tools.SysSettingUtils;
import com.prilanor.android.system.DeviceKits;
import com.selnelio.tools.share.Platform;
import com.github.mzule.activityrouter.annotation.Router;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.BaseCoreActivity;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.common.constant.Utils;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.core.http.FeedbackHttpClient;
import com.garmemex.app.core.repository.IUploadListener;
import com.garmemex.app.core.repository.Uploader;
import com.garmemex.app.module.setting.adapter.FeedbackTypeListAdapter;
import com.garmemex.app.module.setting.entity.FeedbackTypeEntity;
import com.garmemex.app.module.template.entity.MTopicEntity;
import com.garmemex.app.module.userinfo.entity.FeedBackEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import third.push.um.UMPush;
import third.repository.common.FileEntity;

@Router("feedback")
public class FeedbackActivity extends BaseCoreActivity {

	@BindView(R.id.et_email)
	EditText etEmail;
	@BindView(R.id.et_content)
	EditText etContent;
	@BindView(R.id.tvWxChat)
	TextView tvWxChat;
	@BindView(R.id.rv_feedback_type_list)
	RecyclerViewWrapper recyclerViewWrapper;
	@BindView(R.id.tv_count_calc)
	TextView tvCount;
	@BindView(R.id.tv_uploadErroFile)
	TextView tv_uploadErroFile;
	@BindView(R.id.tv_uploadErroFileResult)
	TextView tv_uploadErroFileResult;

	/**
	 * Filled by loadFeedbackTypes; an item click stores that item's id in typeId.
	 */
	FeedbackTypeListAdapter adapter;

	/**
	 * Multi-line device summary from buildDeviceInfo, logged when an upload starts.
	 */
	StringBuffer deviceInfo;
	/**
	 * Handle of the running log upload, kept so onDestroy can cancel it.
	 */
	private Cancelable uploadTask;
	/**
	 * Cap enforced by the text watcher; the counter's /500 suffix is a literal and does not follow
	 * this field.
	 */
	private int maxContentLength = 500;
	/**
	 * Template passed by createIntent; null when the intent has none, a case both
	 * loadFeedbackTypes and submitFeedback handle.
	 */
	private MTopicEntity topic;
	/**
	 * Id of the last clicked feedback type, null until an item click sets it.
	 */
	private String typeId;
	/**
	 * Created in initData before buildDeviceInfo writes into it; it must exist before any upload
	 * callback reaches submitFeedback.
	 */
	FeedBackEntity feedback;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback_layout;
	}

	@Override
	public void registerLifecycle(Bundle savedInstanceState) {
		super.registerLifecycle(savedInstanceState);
		setThemeRes(R.style.ActivityPull);
		addFlags(new int[]{65536});
	}

	@OnClick(R.id.feedback_title_parent)
	public void flContent() {
		KeyBoardUtils.hideKeyboard(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// uploadTask stays null until the first submit starts an upload.
		if (uploadTask != null) {
			uploadTask.cancel();
		}
	}

	@Override
	public void initView() {
		// Read once here; null when the intent carries no template extra.
		topic = (MTopicEntity) getIntent().getSerializableExtra("inetnt_key_tpl_info");
	}

	@OnClick(required = "checkLightClick", value = {
			R.id.tvWxChat
	})
	public void vipGroup() {
		if (ClipboardUtils.copyText(getAppCompatActivity(), GlobalConfig.getConfigInfo().about_wx_id)) {
			showToastResId(R.string.copy_succeed);
			SysSettingUtils.openApp(getAppCompatActivity(), Platform.Wechat);
		}
	}

	@OnClick(required = "checkLightClick", value = {
			R.id.tv_uploadErroFile
	})
	public void uploadLogFile() {
		// The dialog stays up across upload and post; only submitFeedback's callbacks hide it.
		showLoadingDialog();

		// deviceInfo is built in initData, which must have run before submit is possible.
		logcat.info(deviceInfo.toString());

		// The feedback is submitted whether or not the log upload succeeds
		IUploadListener listener = new IUploadListener() {
			@Override
			public void onError(String message) {
				super.onError(message);

				// The upload can finish after the screen is gone, so each callback stops when the
				// activity is no longer alive.
				if (!isAlive()) {
					return;
				}

				submitFeedback();
			}

			@Override
			public void onSuccess(String url, String message) {
				super.onSuccess(url, message);
				if (!isAlive()) {
					return;
				}
				// The uploaded log's URL goes to the clipboard and into feedback.logUrl, so it is
				// sent with this submission.
				ClipboardUtils.copyText(getApplicationContext(), url);
				feedback.logUrl = url;
				submitFeedback();
			}

			@Override
			public void onCancel() {
				super.onCancel();
				if (!isAlive()) {
					return;
				}
				submitFeedback();
			}
		};

		// createLogFile runs now, so the copy reflects the log at submit time; the returned handle
		// replaces any earlier one in uploadTask.
		uploadTask = Uploader.getInstance(getTheActivity()).upload(
				FileEntity.create(createLogFile(), "file"),
				listener
		);
	}

	/**
	 * Appends one labelled line per item between two dashed separator lines. It copies channel,
	 * model, manufacturer, network type, root state and a storage summary into feedback, so
	 * feedback must already be non-null.
	 */
	private void buildDeviceInfo() {
		deviceInfo = new StringBuffer();

		deviceInfo.append("---------------------------\n");

		deviceInfo.append("Android\u7cfb\u7edf\u7248\u672c\uff1a");
		deviceInfo.append(Build.VERSION.RELEASE).append("\n");

		deviceInfo.append("App\u7248\u672c\uff1a");

		// The fixed version string, then -build_, the fixed number and the build_time resource,
		// with no separator before the build time.
		deviceInfo.append("4.6.0").append("-build_").append(400600000)
				.append(getString(R.string.build_time)).append("\n");

		deviceInfo.append("App\u6e20\u9053\uff1a");
		deviceInfo.append("official").append("\n");
		feedback.channel = "official";

		deviceInfo.append("\u624b\u673a\u578b\u53f7\uff1a");
		deviceInfo.append(Build.MODEL).append("\n");
		feedback.mode = Build.MODEL;

		deviceInfo.append("\u624b\u673a\u5382\u5546\uff1a");
		deviceInfo.append(Build.MANUFACTURER).append("\n");
		feedback.manufacturer = Build.MANUFACTURER;

		deviceInfo.append("\u63a8\u9001\u7f16\u53f7\uff1a").append("\n");
		deviceInfo.append(UMPush.getRegistrationId(this)).append("\n");

		deviceInfo.append("\u6d4b\u8bd5\u8bbe\u5907ID:").append("\n");
		deviceInfo.append(Utils.getTestDeviceId(this)).append("\n");

		deviceInfo.append("sdk\u7248\u672c\uff1a");
		deviceInfo.append(Build.VERSION.SDK).append("\n");

		deviceInfo.append("\u7f51\u7edc\u7c7b\u578b\uff1a");
		deviceInfo.append(Utils.getNetworkType(this)).append("\n");
		feedback.network = Utils.getNetworkType(this);

		deviceInfo.append("\u662f\u5426root\uff1a");
		deviceInfo.append(DeviceKits.isRooted()).append("\n");
		// Stored as the text true or false.
		feedback.isBroken = DeviceKits.isRooted() + "";

		deviceInfo.append("\u662f\u5426\u6709\u5916\u7f6e\u5b58\u50a8\u5361\uff1a");
		deviceInfo.append((LocalStorageManager.getExternalDir() != null)).append("\n");

		deviceInfo.append("\u5916\u90e8\u5b58\u50a8\u53ef\u7528\u7a7a\u95f4/\u603b\u7a7a\u95f4\uff1a");

		// Without an external dir, a fixed placeholder replaces the free/total sizes.
		if (LocalStorageManager.hasExternalDir()) {
			File sdCard = LocalStorageManager.getExternalDir();
			deviceInfo.append(Formatter.formatFileSize(this, sdCard.getFreeSpace())).append("/")
					.append(Formatter.formatFileSize(this, sdCard.getTotalSpace())).append("\n");
		} else {
			deviceInfo.append("无\n");
		}
		deviceInfo.append("\u5185\u90e8\u5b58\u50a8\u53ef\u7528\u7a7a\u95f4/\u603b\u7a7a\u95f4\uff1a");
		if (LocalStorageManager.hasInternalDir()) {
			File data = LocalStorageManager.getInternalDir();
			deviceInfo.append(Formatter.formatFileSize(this, data.getFreeSpace())).append("/")
					.append(Formatter.formatFileSize(this, data.getTotalSpace())).append("\n");
		} else {
			deviceInfo.append("无\n");
		}

		// The entity gets a compact form: external free/total, a space, then internal free/total.
		// These sizes come from StorageUtils, not from the directories used above.
		StringBuffer store = new StringBuffer();
		store.append(Formatter.formatFileSize(this, StorageUtils.getExternalFreeSize())).append("/")
				.append(Formatter.formatFileSize(this, StorageUtils.getExternalTotalSize())).append(" ")
				.append(Formatter.formatFileSize(this, StorageUtils.getInternalFreeSize())).append("/")
				.append(Formatter.formatFileSize(this, StorageUtils.getInternalTotalSize()));

		feedback.storage = store.toString();
		deviceInfo.append("---------------------------\n");
	}

	/**
	 * Requests the feedback types and fills the adapter; an empty result returns early and leaves
	 * the list as it was.
	 */
	private void loadFeedbackTypes() {
		FeedbackHttpClient client = new FeedbackHttpClient(this, handler);
		client.getFeedbackTypes(new HttpClientBase.SidArrayCallback<FeedbackTypeEntity>() {
			@Override
			public void onSuccess(@NonNull String sid, @NonNull List<FeedbackTypeEntity> dataArray, @Nullable String extra) {
				if (CheckNullHelper.isCollectionEmpty(dataArray)) {
					return;
				}

				// Preselect the type matching the template's kind (video or image)
				int posSelect = -1;
				// The first name containing the keyword wins, so with types [A, B+keyword,
				// C+keyword] posSelect is 1; with no template or no match, nothing is preselected.
				if (topic != null) {
					for (int i = 0; i < dataArray.size(); i++) {
						String typeName = dataArray.get(i).name;
						if ((!TextUtils.isEmpty(typeName)) && typeName.contains(topic.isVideo() ? "视频" : "图片")) {
							posSelect = i;
							break;
						}
					}
				}

				adapter.replaceItems(dataArray);
				if (posSelect != -1) {
					// Called after replaceItems so the index refers to the new list.
					adapter.checkItem(null, posSelect, true);
				}
			}
		});
	}

	private void submitFeedback() {
		// Read at send time, after the upload ends, so edits made during the upload are included.
		feedback.content = etContent.getText().toString();
		feedback.contact = etEmail.getText().toString();

		FeedbackHttpClient client = new FeedbackHttpClient(this, handler);
		// typeId is still null if no type was tapped, and a missing template sends an empty
		// template id.
		client.postFeedback(typeId,
				topic != null ? topic.id : "",
				feedback,
				new HttpClientBase.VoidCallback() {
					@Override
					public boolean onError(ClientError error) {
						hideLoadingDialog();
						return super.onError(error);
					}

					@Override
					public void onSuccess() {
						showToastResId(R.string.submit_success);
						hideLoadingDialog();
						// The delay keeps the success toast visible for 1.5 s before the activity
						// closes.
						handler.postDelayed(() -> finish(), 1500L);
					}
				});
	}

	public boolean checkInput() {
		String content = etContent.getText().toString();
		String contact = etEmail.getText().toString();
		// Content shorter than 15 characters after trimming is rejected, so 14 letters padded with
		// spaces fail and 15 pass; the contact text is read but not checked.
		if (content.trim().length() < 15) {
			showToastResId(R.string.input_limit);
			return false;
		}
		return true;
	}

	// Copies today's log file to a temporary file for upload
	public String createLogFile() {
		// Paths are <LOG_DIR>/yyyy-MM-dd_local.log, the day's log that the app's logger writes
		// (LogFileWriteHelper, named by buildLogFileName), and <LOG_DIR>/yyyy-MM-dd_temp.log, using
		// the default time zone and locale. The upload reads the copy, so later writes to the day's
		// log do not change it.
		String dir = AppFileProvider.getFilePath("log") + File.separator
				+ new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
		FileUtils.copyFile(dir + "_local.log", dir + "_temp.log");
		return dir + "_temp.log";

	}

	@Override
	public boolean checkState() {
		String content = etContent.getText().toString();
		String contact = etEmail.getText().toString();
		// Only the content field decides readiness; the contact text plays no part.
		return !TextUtils.isEmpty(content);
	}

	@Override
	public void initData() {
		setTitle(R.string.setting_problem_feedback);

		ActionTitleBar titleBar = getTitleBar();
		titleBar.setOptions(getString(R.string.submit));
		// Submit starts disabled and grey; the text watcher enables it once the content is
		// non-empty.
		titleBar.setOptionEnable(false);
		titleBar.setOptionColor(R.color.gray_d2d2);
		titleBar.setCallback(new CommonTitleBar.TitleBarCallback() {
			@Override
			public void onOptionsClick() {
				// Both isReady and checkInput must pass, so a too-short message never starts the
				// upload.
				if (isReady()) {
					if (checkInput()) {
						uploadLogFile();
					}
				}
			}
		});


		adapter = new FeedbackTypeListAdapter(getTheActivity());
		adapter.addItemClickListener((OnRvItemClickListener<FeedbackTypeEntity, BaseRvHolder>) (holder, data, position) -> typeId = data.id);
		recyclerViewWrapper.setAdapter(adapter);

		etContent.addTextChangedListener(new TextWatcher() {

			CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Kept for afterTextChanged, which uses it rather than its own argument for the
				// length checks.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Over the cap, trimming runs in a task posted after this callback. Pasting 520
				// characters leaves the first 500, the cursor at the end and the counter at
				// 500/500. That setText fires this watcher again, which then takes the else
				// branch.
				if (temp.length() > maxContentLength) {
					handler.post(() -> {
						tvCount.setText(String.format("%s/500", String.valueOf(maxContentLength)));
						String limit = s.toString().substring(0, maxContentLength);
						etContent.setText(limit);
						etContent.setSelection(maxContentLength);
					});
				} else {
					tvCount.setText(String.format("%s/500", String.valueOf(temp.length())));
				}

				// The submit option follows whether any text is present: black when enabled, a
				// lighter grey when cleared.
				if (temp.length() > 0) {
					titleBar.setOptionEnable(true);
					titleBar.setOptionColor(R.color.black);
				} else {
					titleBar.setOptionEnable(false);
					titleBar.setOptionColor(R.color.gray_b6b6);
				}

			}
		});

		// feedback must exist before buildDeviceInfo writes into it.
		feedback = new FeedBackEntity();
		buildDeviceInfo();
		tvWxChat.setText(GlobalConfig.getConfigInfo().about_wx_id);

		// Runs last, once the adapter its callback fills exists.
		loadFeedbackTypes();
	}

	/**
	 * Puts the template under the same extra key that initView reads.
	 */
	public static Intent createIntent(Activity activity, MTopicEntity entity) {
		Intent intent = new Intent(activity, FeedbackActivity.class);
		intent.putExtra("inetnt_key_tpl_info", entity);
		return intent;
	}
}
