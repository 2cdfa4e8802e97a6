/*
 * Reads a stored template topic and, when one exists, offers a dialog to continue it. The
 * constructor runs loadDrafts on a pool thread: it reads the topic and the user's work drafts,
 * then posts resolveDraft to the main thread. There the topic is matched with local drafts by
 * order number and a resume dialog is queued. Cancelling that dialog hands the topic to
 * MediaTplSourceController, whose callbacks reach DraftMediaTplSource; its error callback builds a
 * ThemeInfo and calls openDraft. openDraft closes MediaCoreActivity screens and launches an editor
 * after a short delay on the main-looper handler. The draft lists, draftEntry and currentDraft are
 * shared across these steps and threads.
 */
package com.garmemex.app.module.userinfo.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.media.ui.common.dispatch.MediaEntry;
import com.prilanor.android.media.ui.common.widget.dialog.MediaProgressDialog;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.basic.controller.BaseController;
import com.garmemex.app.basic.listener.BaseCenterListener;
import com.garmemex.app.common.helper.TplDownloadFileManager;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.model.WorkDraft;
import com.garmemex.app.module.detail.controller.MediaTplSourceController;
import com.garmemex.app.module.detail.helper.TplDetailHelper;
import com.garmemex.app.module.detail.listener.MediaTplSourceListener;
import com.garmemex.app.module.mainframe.helper.DialogStackManager;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;
import com.garmemex.app.module.userinfo.entity.MDraftsEntity;
import com.garmemex.app.module.userinfo.entity.PublishDraftEntity;
import com.garmemex.app.module.userinfo.helper.UserUnfinshCoinTplHelper;
import com.garmemex.app.module.userinfo.helper.WorkDraftDBHelper;

import selnelio.medialib.media.draft.DraftEntry;
import selnelio.medialib.media.meta.ThemeInfo;

import inject.LifecycleInjector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class UserUnfinshTplController extends BaseController {
    /**
     * Bound to the main looper, so every runnable scheduled through postDelayed, including the
     * editor launches, runs on the UI thread whichever thread schedules it.
     */
    protected final Handler handler4 = new Handler(Looper.getMainLooper());
    /**
     * Created without a listener; prepareTplSource attaches a listener for each topic before it
     * starts a download.
     */
    private MediaTplSourceController tplSourceController;
    /**
     * Both draft lists are filled on the pool thread by loadDrafts and read on the main thread by
     * mergeLocalDrafts; the post at the end of loadDrafts comes after the filling, so the merge
     * sees complete lists.
     */
    private List<PublishDraftEntity> publishDrafts = new ArrayList<>();
    private List<WorkDraft> workDrafts = new ArrayList<>();
    /**
     * The last value wins: a second openDraft before a pending launch fires replaces the entry
     * that launch will pass on.
     */
    DraftEntry draftEntry;
    /**
     * Set by showResumeDialog and read again when that dialog is cancelled.
     */
    private MDraftsEntity currentDraft;

    public UserUnfinshTplController(ActivityBase context, BaseCenterListener listener) {
        super(context, listener);
        tplSourceController = new MediaTplSourceController(context, null);
        // Loading runs off the main thread; the dialog is shown only after post hands the result
        // back.
        TaskPoolFactory.submit2(() -> loadDraftsInBackground());
    }

    /**
     * 合并草稿数据
     */
    private List<MDraftsEntity> mergeLocalDrafts(List<MDraftsEntity> data) {
        // Works on copies so matched drafts can be removed without changing the fields. Output
        // order is one entry per input item, then unmatched publish drafts, then unmatched work
        // drafts. Example: an input topic with order number A and work drafts W1 (B) and W2 (A)
        // gives [entry with W2 attached, new entry holding W1].
        ArrayList<PublishDraftEntity> tempPublishDraftList = new ArrayList<>(publishDrafts);
        ArrayList<WorkDraft> tempWorkDraftList = new ArrayList<>(workDrafts);
        List<MDraftsEntity> drafts = new ArrayList<>();
        String tOrderNo;
        for (int i = 0; i < data.size(); i++) {
            // 和视频草稿,作品草稿匹配
            MDraftsEntity draftsEntity = data.get(i);
            MTopicEntity topicEntity = draftsEntity.topicId;
            // With no topic the order number is empty, and because empty ids are skipped below,
            // nothing can match.
            tOrderNo = topicEntity != null ? topicEntity.goods.orderNo : "";
            // 匹配视频草稿
            Iterator<PublishDraftEntity> itPublish = tempPublishDraftList.iterator();
            while (itPublish.hasNext()) {
                PublishDraftEntity publishDraftEntity = itPublish.next();
                String orderId = publishDraftEntity.getOrderId();
                // The first publish draft with this order id is taken out of the leftovers without
                // being set on draftsEntity, so it is neither attached nor appended later; break
                // limits each topic to one match.
                if (!TextUtils.isEmpty(orderId) && orderId.equals(tOrderNo)) {
                    itPublish.remove();
                    break;
                }
            }

            // 匹配作品草稿
            Iterator<WorkDraft> itWork = tempWorkDraftList.iterator();
            while (itWork.hasNext()) {
                WorkDraft workDraft = itWork.next();
                String orderNo = "";
                if (workDraft.getTopic() != null && workDraft.getTopic().goods != null)
                    orderNo = workDraft.getTopic().goods.orderNo;

                // Removing the matched work draft keeps it from being attached to a second topic
                // or appended again as a leftover.
                if (!TextUtils.isEmpty(orderNo) && orderNo.equals(tOrderNo)) {
                    draftsEntity.setWorkDraft(workDraft);
                    itWork.remove();
                    break;
                }
            }

            // The value returned by reInit, not draftsEntity itself, is what goes into the result.
            drafts.add(draftsEntity.reInit());
        }

        // 视频草稿数据补全
        for (PublishDraftEntity entity : tempPublishDraftList) {
            drafts.add(new MDraftsEntity().setPublishDraftEntity(entity));
        }

        // 作品草稿补全
        for (WorkDraft draft : tempWorkDraftList) {
            drafts.add(new MDraftsEntity().setWorkDraft(draft));
        }

        return drafts;
    }

    /**
     * Picks the editor from what the draft holds: a publish draft first, then a work draft, and
     * otherwise a new template from themeInfo, which only this last branch uses.
     */
    private void openDraft(@NonNull MDraftsEntity draftData, ThemeInfo themeInfo) {
        PublishDraftEntity draftEntity = draftData.getPublishDraftEntity();
        if (draftEntity != null) {
            // With no saved id and the editor already on top, the current screen is just finished
            // and nothing is launched; the work branch below checks for the editor anywhere in the
            // stack instead.
            if (draftData.getPublishDraftEntity().getId() == null && Navigation.getTopActivity() instanceof MediaCoreActivity) {
                Navigation.getCurrentActivity().finish();
            } else {
                Navigation.finishActivities(MediaCoreActivity.class);

                PublishDraftEntity entity = draftData.getPublishDraftEntity();
                // Older drafts pass the full set of video, description and music fields; other
                // publish drafts pass only the id and two paths.
                if (entity.isOlder()) {
                    // draftEntry is a field because the delayed launch methods read it later; it
                    // must be set before postDelayed.
                    draftEntry = DraftEntry.generateOlder(entity.getId(),
                            entity.getVideoPath(), entity.getDesc(), entity.getStatus(),
                            entity.getTopicId(), entity.getDesc(), entity.getOrderId(),
                            entity.getMusicId(), entity.getMusicName(), entity.getMusicSource(), entity.getMusicSourceId());
                } else {
                    draftEntry = DraftEntry.generatePublish(entity.getId(),
                            entity.getLitePath(), entity.getH5Path());
                }


                final Bundle publish = new Bundle();
                // Reset before the entity is put into the bundle, so the editor receives it with
                // isDrafts set to 0.
                entity.isDrafts = 0;
                publish.putSerializable("publish", entity);
                Navigation.finishActivities(MediaCoreActivity.class);
                // Example: when MediaEntry.isLaunching() returns true the launch runs 1200 ms
                // later, otherwise 100 ms later.
                postDelayed(() -> launchPublishEditor(publish), MediaEntry.isLaunching() ? 1200 : 100);
            }
        } else if (draftData.getWorkDraft() != null) {
            WorkDraft workDraft = draftData.getWorkDraft();
            if (workDraft.getId() == null && Navigation.hasActivity(MediaCoreActivity.class)) {
                Navigation.getCurrentActivity().finish();
                return;
            }

            Navigation.finishActivities(MediaCoreActivity.class);
            draftEntry = DraftEntry.generateWork(workDraft.getId(), workDraft.getTplPath(),
                    workDraft.getEditorPath(), workDraft.getPreviewPath(),
                    workDraft.getPosterPath());
            final Bundle work = new Bundle();
            work.putSerializable("work", workDraft);
            postDelayed(() -> launchWorkEditor(work), MediaEntry.isLaunching() ? 1200 : 100);
        } else {
            Navigation.finishActivities(MediaCoreActivity.class);
            // The new-template path waits 1500 ms instead of 1200 while the editor is still
            // launching.
            postDelayed(() -> launchNewEditor(themeInfo), MediaEntry.isLaunching() ? 1500 : 100);
        }
    }

    /**
     * draftEntry is read when the delayed runnable fires, not when it was scheduled.
     */
    private void launchPublishEditor(Bundle publish) {
        MediaEntry.openDraftBox(getTheActivity(), MediaCoreActivity.class, draftEntry, publish);
    }

    private void launchWorkEditor(Bundle work) {
        MediaEntry.openDraftBox(getTheActivity(), MediaCoreActivity.class, draftEntry, work);
    }

    private void launchNewEditor(ThemeInfo themeInfo) {
        MediaEntry.openTemplateMaker(getTheActivity(), MediaCoreActivity.class, themeInfo, null);
        // Loading is hidden only on this path; the two draft launches leave it as it is.
        hideLoading();
    }

    private void resolveDraft(MDraftsEntity drafts) {
        // 视频草稿,作品草稿合并列表
        List<MDraftsEntity> dataMerge = new ArrayList<>();
        dataMerge.add(drafts);
        dataMerge = mergeLocalDrafts(dataMerge);
        // The input holds one entry and mergeLocalDrafts adds one result per input, so get(0) is
        // the topic's entry, possibly with a work draft attached; leftover drafts after it are not
        // shown.
        if (dataMerge == null || dataMerge.isEmpty())
            showResumeDialog(drafts);
        else
            showResumeDialog(dataMerge.get(0));
    }

    /**
     * 后台线程加载本地草稿
     */
    private void loadDraftsInBackground() {
        loadDrafts();
    }

    private void loadDrafts() {
        // Work drafts are looked up for this user id.
        String userId = GlobalUser.getUserInfo().id;
        // 获取之前默认草稿主题
        MTopicEntity topicEntity = UserUnfinshCoinTplHelper.getShowTpl();
        // Returns before touching the lists, so no dialog is shown, when no topic is stored.
        if (topicEntity == null) return;

        // Clearing first keeps drafts from an earlier load from being counted twice.
        publishDrafts.clear();
        workDrafts.clear();
        if (publishDrafts != null && publishDrafts.size() > 0)
            publishDrafts.get(0).getThemeInfo();

        // 加载作品草稿
        List<WorkDraft> dataDraft = WorkDraftDBHelper.getWorkDraftList(CoreApplication.getInstance2(), userId);
        workDrafts.addAll(dataDraft);
        if (workDrafts != null && workDrafts.size() > 0) {
            workDrafts.get(0).getThemeInfo();
        }
        MDraftsEntity drafts = new MDraftsEntity();
        drafts.topicId = topicEntity;
        // The entry carries only the topic; drafts are matched to it on the main thread in
        // resolveDraft.
        post(() -> resolveDraft(drafts));
    }

    private void prepareTplSource(MTopicEntity topicEntity, @NonNull MDraftsEntity draft) {
        tplSourceController.setTopic(topicEntity);
        // When checkAppUpgrade returns true, no listener is set and nothing is downloaded.
        if (tplSourceController.checkAppUpgrade()) {
            return;
        }

        // Each call installs a new DraftMediaTplSource bound to this topic and draft before
        // starting the footage download.
        tplSourceController.setListener(new DraftMediaTplSource(topicEntity, draft));
        tplSourceController.downloadFootage(false);
    }

    /**
     * 草稿没做完,开启回调.
     */
    class DraftMediaTplSource implements MediaTplSourceListener {
        /**
         * Keeps the topic and draft of one resume request so callbacks that arrive later still act
         * on them.
         */
        private MTopicEntity topic;
        private MDraftsEntity draft;

        public DraftMediaTplSource(MTopicEntity topic, MDraftsEntity draft) {
            this.topic = topic;
            this.draft = draft;
        }

        @Override
        public void showToast2(@StringRes int tip) {
            showToast(tip);
        }

        @Override
        public void onDownloadFinished(String footagePath) {
            MediaProgressDialog.show();
        }

        @Override
        public void onDownloadProgress(float progress) {
            MediaProgressDialog.setProgress(progress);
        }

        @Override
        public void hideLoading3() {
            hideLoading();
        }

        @Override
        public void onDownloadStateChanged(@NonNull CacheState state, String url) {
            String dirPath = FileUtils.getParentPath(url);
            String fileName = FileUtils.getFileName(url);
            // The URL is split into directory and file name to ask the downloader whether that
            // file is complete for the topic's footage URL; the cancellable progress dialog
            // appears only when it is not.
            if (!Downloader.getInstance().isCompleted(dirPath, fileName, topic.footageUrl)) {
                MediaProgressDialog.showWithListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        // Cancelling the dialog stops the download of the topic's footage.
                        Downloader.getInstance().cancel(topic.footageUrl);
                    }
                });
            }
        }

        @Override
        public void onDownloadStart() {
            MediaProgressDialog.show();
        }

        @Override
        public void showLoading2() {
            showLoading();
        }

        @Override
        public void onDownloadPause() {
        }

        @Override
        public void onDownloadError() {
            String footagePath = TplDownloadFileManager.getTplDatPath(topic);
            // 创建主题数据
            ThemeInfo themeInfo = TplDetailHelper.createThemeInfo(topic, footagePath, topic.goods != null ? topic.goods.orderNo : "");
            // openDraft is reached from here, with a theme built from the topic, its local
            // template data path and its order number, which is empty when goods is null.
            openDraft(draft, themeInfo);
        }
    }

    public void showResumeDialog(MDraftsEntity draft) {
        currentDraft = draft;
        // Clears the helper state that loadDrafts read through getShowTpl.
        UserUnfinshCoinTplHelper.clearShowTpl();
        CommonAlertDialog dialog = CommonAlertDialog.create((ViewComponent) getTheActivity(),
                getString(R.string.has_unfinshed_tpl_toast_str),
                getString(R.string.has_maked_toast_str),
                getString(R.string.immediately_maked_toast_str),
                getString(R.string.later_maked_toast_str));

        dialog.setActionListener(new AlertActionListener() {
            @Override
            public void onShow(@NonNull DialogBase dialog) {
                super.onShow(dialog);
            }

            @Override
            public void onCancel(@NonNull DialogBase dialog) {
                super.onCancel(dialog);
                // The cancel action of this dialog is what starts the template source download for
                // the topic.
                prepareTplSource(currentDraft.topicId, draft);
            }
        });

        // Queued in DialogStackManager rather than shown directly.
        DialogStackManager.getInstance().enqueueDialog(dialog);
    }

    @Override
    public void postDelayed(@NonNull Runnable runnable, int delay) {
        // The delay is in milliseconds, as Handler.postDelayed takes it.
        handler4.postDelayed(runnable, delay);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }
}
