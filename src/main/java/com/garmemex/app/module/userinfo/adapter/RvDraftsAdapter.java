/*
 * Fills the user's draft list and opens a tapped draft in the media editor. Each MDraftsEntity is
 * one of three kinds, checked in the same order in bindItem and openDraft: a publish draft, a work
 * draft, or a topic entry with neither. An entity with a non-null topicId first goes through a
 * lazily created MediaTplSourceController, whose listener reports download state back here and
 * calls openDraft on a download error. openDraft stores a DraftEntry in a field and posts a
 * delayed launch that reads it. The delete icon removes a draft after confirmation.
 */
package com.garmemex.app.module.userinfo.adapter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.OnClick;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.component.glide.GlideLoader;
import com.prilanor.android.media.ui.common.dispatch.MediaEntry;
import com.prilanor.android.media.ui.common.widget.dialog.MediaProgressDialog;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.common.helper.TplDownloadFileManager;
import com.garmemex.app.model.WorkDraft;
import com.garmemex.app.module.detail.controller.MediaTplSourceController;
import com.garmemex.app.module.detail.helper.TplDetailHelper;
import com.garmemex.app.module.detail.listener.MediaTplSourceListener;
import com.garmemex.app.module.mainframe.event.UpdateUserDraftNumEvent;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;
import com.garmemex.app.module.userinfo.entity.MDraftsEntity;
import com.garmemex.app.module.userinfo.entity.PublishDraftEntity;
import com.garmemex.app.module.userinfo.helper.WorkDraftDBHelper;

import selnelio.medialib.media.draft.DraftEntry;
import selnelio.medialib.media.meta.ThemeInfo;

import org.greenrobot.eventbus.EventBus;

public class RvDraftsAdapter extends RvAdapterBase<MDraftsEntity, RvDraftsAdapter.ViewHolder> {
    private ActivityBase activity;
    private MediaTplSourceController tplSourceController;
    /**
     * Id of the draft already open in the editor. openDraft compares publish and work draft ids
     * against it to finish the previous activity instead of launching a second editor.
     */
    private final String editingId;
    /**
     * Written by openDraft and read later by the delayed launch methods, so it holds whichever
     * entry was set last when the runnable runs.
     */
    DraftEntry draftEntry;

    public RvDraftsAdapter(ActivityBase activity, String editingId) {
        super(activity);
        this.activity = activity;
        this.editingId = editingId;
    }

    /**
     * An entity flagged isOrder only gets an information dialog and is never deleted. Otherwise a
     * confirm dialog is shown, and the deletion runs from its listener's onCancel callback, using
     * the position captured when the dialog opened.
     */
    private void showDeleteConfirm(final int rmPosition) {
        final MDraftsEntity entity = getItem(rmPosition);
        if (entity.isOrder()) {
            CommonAlertDialog.createWithButtons(activity,
                    getString(R.string.drafts_unfinished),
                    "",
                    getString(R.string.know))
                    .performShow();
        } else {
            CommonAlertDialog.createWithButtons(activity,
                    getString(R.string.drafts_delete_works),
                    getString(R.string.ok),
                    getString(R.string.cancel))
                    .setActionListener(new AlertActionListener() {
                        @Override
                        public void onCancel(@NonNull DialogBase dialog) {
                            // Deletion removes the row from the database in the background by its
                            // work draft id, drops it from the adapter, refreshes the whole list,
                            // then posts an UpdateUserDraftNumEvent carrying -1.
                            WorkDraftDBHelper.deleteDraftAsync(activity.getApplicationContext(), entity.getWorkDraft().getId());
                            removeItem(rmPosition);
                            notifyDataSetChanged();
                            EventBus.getDefault().post(new UpdateUserDraftNumEvent(-1));
                            super.onCancel(dialog);
                        }
                    })
                    .performShow();
        }

    }

    /**
     * For a publish or work draft whose id equals editingId while an editor exists, this only
     * finishes the activity Navigation reports as previous. For a publish draft the editor must be
     * the top activity; for a work draft it only needs to exist. Otherwise it closes every
     * MediaCoreActivity, builds the DraftEntry and posts the launch. info is used only for an
     * entity with neither draft.
     */
    private void openDraft(@NonNull MDraftsEntity entity, ThemeInfo info) {
        PublishDraftEntity publish = entity.getPublishDraftEntity();
        if (publish != null) {
            if (entity.getPublishDraftEntity().getId().equals(editingId) && Navigation.getTopActivity() instanceof MediaCoreActivity) {
                Navigation.getPreviousActivity().finish();
            } else {
                Navigation.finishActivities(MediaCoreActivity.class);
                PublishDraftEntity publishDraftEntity = entity.getPublishDraftEntity();
                // Older publish drafts are rebuilt from their video, topic, order and music fields
                // through generateOlder; newer ones use generatePublish with the lite and H5
                // paths.
                if (publishDraftEntity.isOlder()) {
                    draftEntry = DraftEntry.generateOlder(
                            publishDraftEntity.getId(),
                            publishDraftEntity.getVideoPath(),
                            publishDraftEntity.getDesc(),
                            publishDraftEntity.getStatus(),
                            publishDraftEntity.getTopicId(), publishDraftEntity.getDesc(), publishDraftEntity.getOrderId(),
                            publishDraftEntity.getMusicId(), publishDraftEntity.getMusicName(), publishDraftEntity.getMusicSource(), publishDraftEntity.getMusicSourceId());
                } else {
                    draftEntry = DraftEntry.generatePublish(
                            publishDraftEntity.getId(),
                            publishDraftEntity.getLitePath(),
                            publishDraftEntity.getH5Path());
                }
                Bundle bundle = new Bundle();
                // isDrafts is cleared on the entity itself before it is serialized into the bundle
                // under "publish".
                publishDraftEntity.isDrafts = 0;
                bundle.putSerializable("publish", publishDraftEntity);
                Navigation.finishActivities(MediaCoreActivity.class);
                // The delay is 1200 instead of 100 while MediaEntry reports a launch in progress.
                postRunnableDelayed(() -> {
                    launchPublishDraft(bundle);
                }, MediaEntry.isLaunching() ? 1200 : 100);
            }
        } else if (entity.getWorkDraft() != null) {
            WorkDraft workDraft = entity.getWorkDraft();
            if (workDraft.getId().equals(editingId) && Navigation.hasActivity(MediaCoreActivity.class)) {
                Navigation.getPreviousActivity().finish();
            } else {
                Navigation.finishActivities(MediaCoreActivity.class);
                draftEntry = DraftEntry.generateWork(workDraft.getId(),
                        workDraft.getTplPath(), workDraft.getEditorPath(),
                        workDraft.getPreviewPath(), workDraft.getPosterPath());
                Bundle bundle = new Bundle();
                bundle.putSerializable("work", workDraft);
                postRunnableDelayed(() -> {
                    launchWorkDraft(bundle);
                }, MediaEntry.isLaunching() ? 1200 : 100);
            }
        } else {
            Navigation.finishActivities(MediaCoreActivity.class);
            // The theme route waits 1500 rather than 100 during a launch. Its info is null when
            // openEntity called openDraft directly.
            postRunnableDelayed(() -> {
                launchTheme(info);
            }, MediaEntry.isLaunching() ? 1500 : 100);
        }
    }

    private void launchPublishDraft(Bundle bundle) {
        MediaEntry.openDraftBox(activity, MediaCoreActivity.class, draftEntry, bundle);
    }

    private void launchWorkDraft(Bundle bundle) {
        MediaEntry.openDraftBox(activity, MediaCoreActivity.class, draftEntry, bundle);
    }

    /**
     * Opens the template maker for the theme, then hides the activity's loading indicator, which
     * the controller listener may have shown.
     */
    private void launchTheme(ThemeInfo info) {
        MediaEntry.openTemplateMaker(activity, MediaCoreActivity.class, info, null);
        activity.hideLoading();
    }

    /**
     * The topic is set before checkAppUpgrade is asked. A true result stops here with no listener
     * set and no download; otherwise a listener for this topic and entity is set before
     * downloadFootage(false) runs.
     */
    private void openTopicDraft(MTopicEntity topic, @NonNull MDraftsEntity entity) {
        if (null == tplSourceController) {
            ensureController();
        }
        tplSourceController.setTopic(topic);
        if (tplSourceController.checkAppUpgrade()) {
            return;
        }
        tplSourceController.setListener(new DraftMediaTplSourceListener(topic, entity));
        tplSourceController.downloadFootage(false);
    }

    @Override
    public void setFragment(Fragment fragment) {
        super.setFragment(fragment);
        if (null != tplSourceController) {
            tplSourceController.bindFragment(fragment);
        }
    }

    /**
     * Entities with a topic take the template download path; all others open directly with no
     * ThemeInfo.
     */
    public void openEntity(MDraftsEntity entity) {
        if (entity.topicId != null) {
            openTopicDraft(entity.topicId, entity);
        } else {
            openDraft(entity, null);
        }
    }

    /**
     * Forwards controller callbacks to the activity's loading indicators and to
     * MediaProgressDialog. It keeps the topic and entity so the error callback can open the draft.
     * Loading calls are skipped when the adapter's activity is null.
     */
    class DraftMediaTplSourceListener implements MediaTplSourceListener {
        private MTopicEntity topic;
        private MDraftsEntity draft;

        public DraftMediaTplSourceListener(MTopicEntity topic, MDraftsEntity draft) {
            this.topic = topic;
            this.draft = draft;
        }

        @Override
        public void showToast2(int msg) {
            if (RvDraftsAdapter.this.activity != null) {
                RvDraftsAdapter.this.activity.showForceLoading(msg);
            }
        }

        @Override
        public void onDownloadFinished(String svrFootagePath) {
            MediaProgressDialog.show();
        }

        @Override
        public void onDownloadProgress(float progress) {
            MediaProgressDialog.setProgress(progress);
        }

        @Override
        public void hideLoading3() {
            if (RvDraftsAdapter.this.activity != null) {
                RvDraftsAdapter.this.activity.hideLoading();
            }
        }

        @Override
        public void onDownloadStateChanged(@NonNull CacheState state, String svrFootagePath) {
            // The progress dialog with a cancel action appears only while Downloader does not
            // report the file at svrFootagePath as complete for the topic's footage URL. The path
            // is split into its parent folder and file name for that check. Cancelling the dialog
            // cancels that URL's download.
            if (!Downloader.getInstance().isCompleted(FileUtils.getParentPath(svrFootagePath),
                    FileUtils.getFileName(svrFootagePath),
                    topic.footageUrl)) {
                MediaProgressDialog.showWithListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        Downloader.getInstance().cancel(topic.footageUrl);
                    }
                });
            }
        }

        @Override
        public void onDownloadPause() {

        }

        @Override
        public void onDownloadStart() {
            MediaProgressDialog.show();
        }

        @Override
        public void showLoading2() {
            if (RvDraftsAdapter.this.activity != null) {
                RvDraftsAdapter.this.activity.showLoading("");
            }
        }

        /**
         * Builds a ThemeInfo from the topic's template data path and the goods order number, using
         * "" when the topic has no goods, then opens the draft with it.
         */
        @Override
        public void onDownloadError() {
            String path = TplDownloadFileManager.getTplDatPath(topic);
            ThemeInfo info = TplDetailHelper.createThemeInfo(topic, path, null == topic.goods ? "" : topic.goods.orderNo);
            openDraft(draft, info);
        }
    }

    /**
     * Repeated calls keep the same controller instance.
     */
    public void ensureController() {
        if (null == tplSourceController) {
            tplSourceController = new MediaTplSourceController(activity, null);
        }
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Runs the base click handling first, then drops the click when ClickViewDelayHelper rejects
     * it. Otherwise the entity is opened when position does not exceed getItemCount().
     */
    @Override
    public void onItemClick(ViewHolder holder, MDraftsEntity data, int position) {
        super.onItemClick(holder, data, position);
        if (!ClickViewDelayHelper.isClickAllowed1000()) {
            return;
        }
        if (position <= getItemCount()) {
            openEntity(data);
        }
    }

    @Override
    protected void bindItem(ViewHolder holder, MDraftsEntity entity, int position) {
        // Holders are reused, so the edit icon, play visibility and content color are reset before
        // each branch sets its own.
        if (holder.contentColors == null) {
            // The layout's default text colors are captured once per holder, so the red error
            // color set for a publish draft can be undone when the holder is rebound.
            holder.contentColors = holder.tv_content.getTextColors();
        }
        holder.tv_content.setTextColor(holder.contentColors);
        holder.iv_edit.setImageResource(R.drawable.btn_drafts_edit);
        holder.iv_play.setVisibility(View.GONE);
        if (entity.getPublishDraftEntity() != null) {
            PublishDraftEntity draft = entity.getPublishDraftEntity();
            holder.iv_play.setVisibility(View.VISIBLE);
            // The thumbnail uses the snapshot file when it exists on disk and falls back to the
            // video path.
            if (FileUtils.isFileExists(draft.getSnapPath())) {
                GlideLoader.loadImageWithFragment(getFragment(), holder.iv_img, draft.getSnapPath());
            } else {
                GlideLoader.loadImageWithFragment(getFragment(), holder.iv_img, draft.getVideoPath());
            }
            // createdAt is parsed with the pattern shown. A same-day time shows the today label
            // and any other a date joined with "-", while the time line shows hour and minute
            // joined with ":".
            long millis = TimeKits.parseTime(entity.createdAt, "yyyy-MM-dd HH:mm:ss", 8);
            if (TimeKits.isSameDay(millis)) {
                holder.tv_date.setText(R.string.today);
            } else {
                holder.tv_date.setText(TimeKits.formatDate(millis, "-"));
            }
            holder.tv_time.setText(TimeKits.formatHourMinute(millis, ":"));
            // A non-empty error replaces the description and is drawn in opaque red.
            if (!TextUtils.isEmpty(entity.error)) {
                holder.tv_content.setText(entity.error);
                holder.tv_content.setTextColor(0xffff0000);
            } else {
                holder.tv_content.setText(entity.desc);
            }
            // A digits-only typeName is taken as a string resource id, so "42" would call
            // setText(42) and look up resource 42. Any other text is shown as is.
            if (TextUtils.isDigitsOnly(entity.typeName)) {
                holder.tv_type.setText(Integer.parseInt(entity.typeName));
            } else {
                holder.tv_type.setText(entity.typeName);
            }
            // Only publish drafts swap in the publish icon; the other kinds keep the edit icon set
            // above.
            holder.iv_edit.setImageResource(R.drawable.btn_drafts_publish);
        } else if (entity.getWorkDraft() != null) {
            WorkDraft workDraft = entity.getWorkDraft();
            // Without a thumbnail URI the topic image is used. With no topic either, nothing is
            // loaded into the image view.
            if (TextUtils.isEmpty(workDraft.getThumbUri())) {
                if (workDraft.getTopic() != null) {
                    GlideLoader.loadImageWithFragment(getFragment(), holder.iv_img, workDraft.getTopic().imageUrl);
                }
            } else {
                GlideLoader.loadImageWithFragment(getFragment(), holder.iv_img, workDraft.getThumbUri());
            }
            long millis = TimeKits.parseTime(entity.createdAt, "yyyy-MM-dd HH:mm:ss", 8);
            if (TimeKits.isSameDay(millis)) {
                holder.tv_date.setText(R.string.today);
            } else {
                holder.tv_date.setText(TimeKits.formatDate(millis, "-"));
            }
            holder.tv_time.setText(TimeKits.formatHourMinute(millis, ":"));
            holder.tv_content.setText(entity.desc);
            if (TextUtils.isDigitsOnly(entity.typeName)) {
                holder.tv_type.setText(Integer.parseInt(entity.typeName));
            } else {
                holder.tv_type.setText(entity.typeName);
            }
        } else {
            holder.iv_play.setVisibility(View.GONE);
            // Entries of the third kind show their topicId's image and use the goods name as
            // content.
            GlideLoader.loadImageFragment(getFragment(), holder.iv_img, entity.topicId.imageUrl);
            long millis = TimeKits.parseTime(entity.createdAt, "yyyy-MM-dd HH:mm:ss", 8);
            if (TimeKits.isSameDay(millis)) {
                holder.tv_date.setText(R.string.today);
            } else {
                holder.tv_date.setText(TimeKits.formatDate(millis, "-"));
            }
            holder.tv_time.setText(TimeKits.formatHourMinute(millis, ":"));
            holder.tv_content.setText(entity.goodsName);
            if (TextUtils.isDigitsOnly(entity.typeName)) {
                holder.tv_type.setText(Integer.parseInt(entity.typeName));
            } else {
                holder.tv_type.setText(entity.typeName);
            }
        }
    }

    public void onEmptyState() {

    }

    @Override
    protected int getLayoutRes(int type) {
        return R.layout.list_item_user_drafts_layout;
    }

    /**
     * Holds one row's views, filled by the view binding class, plus the cached default content
     * colors.
     */
    public class ViewHolder extends LocalRvHolderBaseOld<MDraftsEntity> {
        @Bind(R.id.iv_img)
        ImageView iv_img;
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.iv_edit)
        ImageView iv_edit;
        @Bind(R.id.tv_time)
        TextView tv_time;
        @Bind(R.id.tv_date)
        TextView tv_date;
        @Bind(R.id.tv_type)
        TextView tv_type;
        @Bind(R.id.iv_delete)
        ImageView iv_delete;
        @Bind(R.id.fl_video)
        FrameLayout fl_video;
        @Bind(R.id.iv_play)
        ImageView iv_play;
        ColorStateList contentColors;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Bound to the delete icon through the debounced listener. position comes from the base
         * holder and is passed to showDeleteConfirm when it does not exceed getItemCount().
         */
        @OnClick({R.id.iv_delete})
        public void deleteIv() {
            if (position <= getItemCount()) {
                showDeleteConfirm(position);
            }
        }
    }
}
