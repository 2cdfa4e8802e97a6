/*
 * Runs an effects editor screen on top of a video preview. onViewCreated builds an EditorContext,
 * binds it to the surface and edit widgets, and registers this fragment as its callback, so play
 * state, progress, dubbing actions, lyrics and sticker selection come back here. User choices from
 * the radio tabs, list adapters and dialogs are passed into that context. shouldConfirmExit does
 * the later setup: watermark button and check state, a draft upgrade, the QR sticker list, a
 * pending or located sticker, and the default music. Fields such as pendingSticker, musicInfo and
 * outputWidth/outputHeight carry state between these calls. Saving goes through onNextPressed or
 * saveOutput, with a payment step when the output needs pay, and a screen broadcast receiver is
 * registered in onViewCreated and released in onDestroyed.
 */
package selnelio.medialib.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.MediaDubbingView;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.modul.edit.common.adapter.QRCodeAdapter;
import com.prilanor.android.media.ui.modul.edit.common.entity.WaterMDData;
import com.prilanor.android.media.ui.modul.edit.video.widget.MusicSelectDialog;
import com.prilanor.android.media.ui.modul.tpl.poster.config.MediaPosterDataManager;
import com.prilanor.android.media.ui.modul.tpl.poster.widget.QrcodeSelectDialog;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.checked.CheckImageView;
import com.prilanor.android.ui.custom.checked.CheckTextView;
import com.selnelio.media.app.KeyName;
import com.selnelio.media.recycler.OnItemLongClickListener;
import com.selnelio.media.recycler.OnItemSelectCallback;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.R;
import selnelio.medialib.effect.edit.EditorContext;
import selnelio.medialib.effect.edit.EditorManager;
import selnelio.medialib.effect.edit.filter.FilterInfo;
import selnelio.medialib.effect.edit.seek.EditorSeekBar;
import selnelio.medialib.effect.edit.sticker.StickerInfo;
import selnelio.medialib.effect.music.MusicInfo;
import selnelio.medialib.media.content.WaterMDAdapter;
import selnelio.medialib.media.draft.SaveCallback;
import selnelio.medialib.media.meta.AlbumConfig;
import selnelio.medialib.media.meta.StickerCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Effect editing page: watermarks, QR codes, stickers, music and dubbing.
 */
@Deprecated
public final class FragmentEffect extends MediaFragment implements EditorContext.EffectCallback {
    /**
     * Only read when a sticker is picked: its aspectRatio is passed to StickerInfo.prepare in
     * StickerSelectCallback.
     */
    private MetaData metaData;
    /**
     * Created in onViewCreated when null, or again in the saveOutput retry dialog; onDestroyed
     * stops, destroys and nulls it, so code that can run after destruction has to check it.
     */
    private EditorContext editorContext;

    /**
     * Bound in onViewCreated; its start/stop/del state decides what a tap on it does in onClick,
     * and onActionChanged drives that state.
     */
    private MediaDubbingView dubbingView;
    /**
     * Shows "elapsed/total" as written by onProgressChanged; it stays null until the view is
     * bound.
     */
    private TextView timerText;
    private SurfaceContainer surfaceContainer;

    /**
     * Set only for dubbing themes in shouldConfirmExit; when true it forces needWater off, and its
     * negation is passed to createDraft on a draft upgrade.
     */
    private boolean noWatermark;
    private RecyclerView bottomTabList;
    private RecyclerView effectList;

    private WaterMDAdapter waterMDAdapter;
    private QRCodeAdapter coverAdapter;
    /**
     * Read in onViewCreated to show or hide the music tab; the back handler sets it back to true.
     */
    private boolean showMusicTab = true;
    /**
     * One-shot flag consumed by checkDefaultTab, which then selects the dubbing tab instead of
     * music and clears it.
     */
    private boolean pendingDubbingTab;
    /**
     * When true, shouldConfirmExit looks for targetStickerId in the QR adapter; the flag is
     * cleared only once a match is found, so a miss is retried on the next call.
     */
    private boolean needLocateSticker;
    /**
     * applyLyricAction treats 4096 as "clear lyrics"; any other value, including this default,
     * applies the lyrics of musicInfo.
     */
    private int lyricAction = 1024;
    /**
     * Cleared by every item-select callback and by a QR URL pick; set true only when the album
     * returns a file while albumMode is 256.
     */
    private boolean albumPicked;
    /**
     * 256 makes albumReceiver only record the picked path; any other value turns the picked image
     * into a new watermark.
     */
    private int albumMode;
    /**
     * Output frame size copied from the player config in shouldConfirmExit and on a QR item tap;
     * it is 0 until then, and it sizes QR stickers and album watermarks.
     */
    private int outputWidth;
    private int outputHeight;
    /**
     * Last verified music choice, set to null by the "no soundtrack" item; applyMusic re-applies
     * it to the editor.
     */
    private MusicInfo musicInfo;
    /**
     * Both dialogs are created lazily on first use and then reused for later shows.
     */
    private MusicSelectDialog musicSelectDialog;
    private QrcodeSelectDialog qrcodeSelectDialog;
    /**
     * When set, initStickerList re-inserts it at index 1 of the QR list, right after the add
     * entry, and then clears it.
     */
    private StickerInfo stickerBackup;
    /**
     * Built by albumReceiver from a new watermark; shouldConfirmExit schedules applyPendingSticker
     * for it 400 ms later.
     */
    private StickerInfo pendingSticker;
    /**
     * Index 0 is the add entry from createAddSticker, with the loaded QR stickers after it; the QR
     * tap callback relies on that position.
     */
    private ArrayList<StickerInfo> stickerList;
    private MediaTypePanel typePanel;
    private TextView deleteQrcodeGuide;  //长按删除二维码教程
    private TextView deleteWatermarkGuide;  //长按删除水印教程


    /**
     * Makes the view visible, bounces it, and hides it again once the animation ends; the tab
     * selector calls it for the two long-press guides.
     */
    private void playHintAnimation(View view) {
        view.setVisibility(View.VISIBLE);
        float orange = deleteQrcodeGuide.getTranslationY();
        // Keyframes go from the current offset up to -36 and back, so each run is one up-and-down
        // bounce.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "translationY", orange, -36, orange);
        // A repeat count of 2 means three runs in all, about 7.5 s at 2500 ms each.
        objectAnimatorY.setRepeatCount(2); //重放两次
        objectAnimatorY.setDuration(2500); //动画时长
        objectAnimatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE rather than INVISIBLE, so the guide stops taking layout space after the
                // last bounce.
                view.setVisibility(View.GONE);
            }
        });
        objectAnimatorY.start();
    }

    private String targetStickerId;

    /**
     * Loads the QR sticker list once and keeps it afterwards, so QR codes the user added survive
     * repeated shouldConfirmExit calls.
     */
    private void initStickerList(int width, int height) {

        ArrayList<StickerInfo> list = coverAdapter.getItems(false);

        // Example: on the first call the adapter is empty, so stickers are loaded for
        // width×height; on later calls the list has at least the add entry, so only a backed-up
        // sticker is restored.
        if (list != null && list.size() >= 1) {
            if (stickerBackup != null) {
                // Index 1 keeps the add entry at position 0, and the sticker goes both into the
                // field list and into the adapter.
                stickerList.add(1, stickerBackup);
                coverAdapter.insertItem(1, stickerBackup);
                coverAdapter.notifyDataSetChanged();
                stickerBackup = null;
            }
            return;
        }

        // The loaded stickers are sized for the given output frame, then the add entry is
        // prepended at index 0.
        stickerList = MediaPosterDataManager.loadQrCodeStickers(width, height);
        stickerList.add(0, MediaPosterDataManager.createAddSticker());
        coverAdapter.setItems(stickerList, true);
    }

    /**
     * Accepts files that pass defaultFilter for the configured mime types, have type 1, and whose
     * shorter side is over 50 px; a 40×800 file is rejected.
     */
    private final ImageAlbumFilter imageAlbumFilter = new ImageAlbumFilter();

    /**
     * Runs 100 ms after applyMusic, so it checks again that the fragment is available and its
     * handler alive before touching the editor.
     */
    private void applyLyricAction() {
        if (isAvailable() && getHandler().isAlive()) {
            // 4096 removes lyrics; any other value shows musicInfo's lyrics.
            if (lyricAction == 4096) {
                editorContext.applyLyric(null, false);
            } else {
                editorContext.applyLyric(musicInfo, true);
            }
        }
    }

    /**
     * Hands the editor a clone, so the stored instance is not shared, then clears the field so the
     * next shouldConfirmExit does not schedule it again.
     */
    private void applyPendingSticker() {
        editorContext.applySticker(pendingSticker.clone());
        pendingSticker = null;
    }

    private void applySticker(StickerInfo sticker) {
        editorContext.applySticker(sticker);
    }

    /**
     * Posted from onViewCreated after the tab listener is set; checking a radio button fires
     * EffectTabSelector, which lays out the panel for that tab.
     */
    private void checkDefaultTab() {
        if (pendingDubbingTab) {
            findView(R.id.media_effect_rb_dubbing, RadioButton.class).setChecked(true);
            pendingDubbingTab = false;
        } else {
            findView(R.id.media_effect_rb_music, RadioButton.class).setChecked(true);
        }
    }

    /**
     * Posted through restoreEditor, so it can run after onDestroyed has nulled editorContext; the
     * null check covers that.
     */
    private void startPlayback() {
        if (editorContext != null) {
            editorContext.restorePlayback(true);
        }
    }

    /**
     * Loading is hidden in every case; the lock, snapshot and music recording happen only while
     * the fragment is still available.
     */
    private void onSaveFinished() {
        hideLoading();
        if (isAvailable()) {
            lock();
            mediaOutput.saveSnapshot();
            // Records the music the player is actually using, which can differ from the musicInfo
            // field.
            mediaOutput.setMusicInfo(editorContext.getPlayer().getConfig().getMusicSource());
        }
    }

    /**
     * 点击按钮时的弹动提示
     */
    private void playBounceAnimation(View view) {
        if (view == null) return;
        // Scales both axes down to 90% and back to 100% over 200 ms as press feedback.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 1f));
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Does nothing unless toggleEffectMode reports a switch; on enters recording mode, off
     * restores the normal editing controls.
     */
    private void switchDubbingMode(boolean on) {
        if (editorContext.toggleEffectMode(on)) {
            if (on) {
                hideViewSmooth(R.id.media_ctv_action_bar_up,
                        R.id.media_ctv_action_bar_btn_3,
                        R.id.media_effect_ctv_lrc_switch);
                // INVISIBLE keeps the tab group's space so the layout does not jump, and making it
                // unclickable stops tab changes during recording.
                findView(R.id.media_effect_rg_pickers)
                        .setVisibility(View.INVISIBLE);
                findView(R.id.media_effect_rg_pickers)
                        .setClickable(false);
                findView(R.id.media_ctv_action_bar_next, TextView.class).setText(R.string.media_finish);
                showViewSmooth(
                        R.id.media_dubbing_volume_container,
                        R.id.media_tv_dubbing_timer);

                dubbingView.start();
                findView(R.id.media_tv_dubbing_hint, TextView.class).setText(R.string.media_dubbing_start);
                // Permission is requested only when nothing has been recorded yet, that is, on
                // first entry.
                boolean hasDubbing = editorContext.getDubbingContext().hasSlices();
                if (!hasDubbing) {
                    editorContext.requestRecordPermission();
                }
            } else {
                showViewSmooth(
                        R.id.media_effect_rg_pickers,
                        R.id.media_ctv_action_bar_btn_3,
                        R.id.media_ctv_action_bar_up,
                        R.id.media_div_dubbing_action,
                        R.id.media_tv_dubbing_hint);

                MusicInfo musicSource = editorContext.getPlayer().getConfig().getMusicSource();
                // The lyric switch is shown only when the current music verifies and its lyric
                // file exists; otherwise it is hidden.
                if (musicSource != null
                        && musicSource.verify()
                        && FileUtils.exists(musicSource.getLrcPath())) {
                    if (!editorContext.isEffectMode()) {
                        showView(new int[]{R.id.media_effect_ctv_lrc_switch});
                    }
                } else {
                    hideView(new int[]{R.id.media_effect_ctv_lrc_switch});
                }

                findView(R.id.media_ctv_action_bar_next, TextView.class).setText(R.string.media_btn_save);
                // Re-checking the dubbing tab runs EffectTabSelector again, which shows the
                // dubbing button and hint for the normal view.
                findView(R.id.media_effect_rb_dubbing, RadioButton.class).setChecked(true);
                findView(R.id.media_effect_rg_pickers).setClickable(true);

                editorContext.toggleDubbing(true);
                dubbingView.start();
                // The hint depends on whether slices were already recorded.
                if (editorContext.getDubbingContext().hasSlices()) {
                    findView(R.id.media_tv_dubbing_hint, TextView.class).setText(R.string.media_tap_to_dubbing);
                } else {
                    findView(R.id.media_tv_dubbing_hint, TextView.class).setText(R.string.media_dubbing_start);
                }

                hideViewSmooth(
                        R.id.media_dubbing_volume_container,
                        R.id.media_tv_dubbing_timer);
            }
        }
    }

    /**
     * Creates the QR dialog once; the listener is replaced on every call, so only the latest one
     * is active.
     */
    public void showQrcodeDialog() {
        if (qrcodeSelectDialog == null) {
            qrcodeSelectDialog = new QrcodeSelectDialog(getTheActivity());
        }

        qrcodeSelectDialog.setAlbumListener(new QrcodeSelectDialog.OnOpenAlbumClickListener() {
            @Override
            public void onUrlSelected(String url) {
                albumPicked = false;
                ArrayMap<String, String> extras = new ArrayMap<>();
                extras.put("content", url);
            }

            @Override
            public void onAlbumSelected() {
            }
        });
        qrcodeSelectDialog.show();
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        // The callback can arrive when no view exists; the play-state button is checked while
        // playback is not running.
        if (getView() != null) {
            findViewById(R.id.media_effect_civ_play_state, CheckImageView.class).setChecked(!playing);
        }
    }

    /**
     * Maps the editor's action codes to the dubbing controls; codes other than the six handled
     * here change nothing.
     */
    @Override
    public void onActionChanged(int action, boolean start) {
        logcat.info("FragmentEffect", "onDubbingStateUpdate");
        // Ignored until onViewCreated has bound dubbingView.
        if (dubbingView != null) {
            switch (action) {
                case 8: {
                    // 停止录制
                    findView(R.id.media_effect_civ_play_state).setClickable(false);
                    dubbingView.stop();

                    findView(R.id.media_tv_dubbing_hint, TextView.class)
                            .setText(R.string.media_dubbing_stop);

                    // Next is hidden here and shown again in case 2.
                    hideViewSmooth(
                            R.id.media_ctv_action_bar_next,
                            R.id.media_dubbing_volume_container);
                    break;
                }
                case 1: {
                    // 删除
                    dubbingView.delete();
                    findView(R.id.media_tv_dubbing_hint, TextView.class)
                            .setText(R.string.media_dubbing_del);
                    break;
                }
                case 2: {
                    // 开始录制
                    findView(R.id.media_effect_civ_play_state).setClickable(true);
                    dubbingView.start();
                    findView(R.id.media_tv_dubbing_hint, TextView.class)
                            .setText(R.string.media_dubbing_start);
                    showViewSmooth(R.id.media_ctv_action_bar_next);
                    break;
                }
                case 32: {
                    // The volume container is visible only when recorded slices exist, whatever
                    // the start flag is.
                    if (editorContext.getDubbingContext().hasSlices()) {
                        showView(new int[]{R.id.media_dubbing_volume_container});
                    } else {
                        hideView(new int[]{R.id.media_dubbing_volume_container});
                    }

                    // When start is true, the dubbing button and hint are hidden; otherwise they
                    // are shown.
                    if (start) {
                        hideView(new int[]{
                                dubbingView.getId(),
                                R.id.media_tv_dubbing_hint});
                    } else {
                        showView(new int[]{
                                dubbingView.getId(),
                                R.id.media_tv_dubbing_hint});
                    }
                    break;
                }
                case 16: {
                    // Resets the button to its start state; the hint text depends on whether
                    // slices exist.
                    dubbingView.start();
                    hideViewSmooth(
                            R.id.media_dubbing_volume_container);
                    if (editorContext.getDubbingContext().hasSlices()) {
                        findView(R.id.media_tv_dubbing_hint, TextView.class)
                                .setText(R.string.media_tap_to_dubbing);
                    } else {
                        findView(R.id.media_tv_dubbing_hint, TextView.class)
                                .setText(R.string.media_dubbing_start);
                    }
                    break;
                }
                case 64: {
                    // 静音
                    findView(R.id.media_civ_dubbing_mute, CheckImageView.class).setChecked(start);
                    break;
                }
            }
        }
    }

    /**
     * Returns true only when the draft's isShowGif flag is set (a missing editor draft counts as
     * set) and there is no theme, or a theme that is neither poster nor dubbing.
     */
    public boolean isPlainVideo() {
        boolean isGIF = true;
        // Example: an editor draft with isShowGif false gives false; no draft with a poster theme
        // gives false; no draft and no theme gives true.
        if (mediaDraft.getWorkDraft().getEditorWorkDraft() != null) {
            isGIF = mediaDraft.getWorkDraft().getEditorWorkDraft().isShowGif;
        }
        if (!isGIF) {
            return false;
        }

        if (mediaOutput.getThemeInfo() != null) {
            if (!mediaOutput.getThemeInfo().isPoster() && !mediaOutput.getThemeInfo().isDubbing()) {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void onProgressChanged(int time, int duration) {
        // Does nothing before the timer view is bound; both values go through the same TimeKits
        // formatting.
        if (timerText != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(TimeKits.formatDurationWithMillis(time, false, 1))
                    .append("/")
                    .append(TimeKits.formatDurationWithMillis(duration, false, 1));
            timerText.setText(builder.toString());
        }
    }

    /**
     * Saves the output to filePath, going through payment first when needPay is set.
     */
    public void saveOutput(@NonNull final String filePath) {
        if (!isAvailable()) return;
        lock();
        // The output is marked locked only once, together with the target file, so a retry through
        // the dialog does not lock it again.
        if (mediaOutput.needPay() && !mediaOutput.isLocked()) {
            actionContext.setOutputLocked(true, new File(filePath));
            mediaOutput.lock();
        }

        // Stored so the retry dialog can call saveOutput again with the same path.
        mediaOutput.filePath = filePath;
        // Run by requestPayment when payment is needed, or straight away otherwise; it checks
        // availability again because it can run later.
        Runnable networkOperation = new Runnable() {
            @Override
            public void run() {
                if (!isAvailable()) {
                    return;
                }

                // A locked, unpaid output stops here with a retry dialog; a paid one is unlocked
                // and goes on to finish.
                if (mediaOutput.isLocked()) {
                    // 付费未解锁，显示提示框操作。
                    if (!mediaOutput.isPaid()) {
                        hideLoading();
                        CommonAlertDialog.create(getTheActivity(),
                                        getAppString(R.string.media_dialog_theme_confirm_title_retry),
                                        getAppString(R.string.media_dialog_theme_confirm_retry),
                                        getAppString(R.string.media_dialog_cancel))
                                .configureDialog(true, false, false, true)
                                .setActionListener(new AlertActionListener() {
                                    @Override
                                    public void onShow(@NonNull DialogBase dlgPlus) {
                                        super.onShow(dlgPlus);
                                        // The editor may have been destroyed by the time the
                                        // dialog shows, so it is rebuilt with this fragment as its
                                        // callback before playback resumes.
                                        if (editorContext == null) {
                                            editorContext = new EditorContext(getAppContext(), mediaConfig.isCnVersion(), mediaConfig.getVideoExtra());
                                            editorContext.setEffectCallback(FragmentEffect.this);
                                        }
                                        editorContext.restorePlayback(true);
                                    }

                                    @Override
                                    public void onCancel(@NonNull DialogBase dlgPlus) {
                                        super.onCancel(dlgPlus);
                                        // 重新开始.
                                        saveOutput(mediaOutput.filePath);
                                    }
                                }).show();
                        return;
                    }
                    // 付费已解锁，继续执行。
                    actionContext.setOutputLocked(false, new File(filePath));
                    mediaOutput.unlock();
                }

                // Example: when needPay is true and isClassic() is true, onSaveFinished is not
                // called here; in every other case it is.
                if (!mediaOutput.needPay() || !isClassic()) {
                    onSaveFinished();
                }
            }
        };

        if (mediaOutput.needPay()) {
            // 网络不可用时恢复播放
            if (checkNetwork(null)) {
                mediaCallback.requestPayment(mediaDraft, networkOperation);
            } else {
                hideLoading();
                editorContext.restorePlayback(true);
            }
        } else {
            // Without payment the operation runs synchronously on this call.
            networkOperation.run();
        }
    }

    /**
     * Skipped while the screen is off; posting to the surface container defers playback until
     * queued UI work has run.
     */
    public void restoreEditor() {
        if (!screenOff) {
            surfaceContainer.post(this::startPlayback);
        }
    }

    //显示/隐藏音乐设置面板
    public void toggleMusicSetting(boolean isShow) {
        if (isShow) {
            showView(new int[]{R.id.rl_music_setting});
            // Showing slides the panel up from one own height below (fromY 1 to 0); hiding slides
            // it back down (0 to 1), each over 200 ms.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            translateAnimation.setDuration(200);
            findView(R.id.rl_music_setting).setAnimation(translateAnimation);
        } else {
            hideView(new int[]{R.id.rl_music_setting});
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            translateAnimation.setDuration(200);
            findView(R.id.rl_music_setting).setAnimation(translateAnimation);
        }
    }

    @Override
    public void onStickerSelected(boolean epty, StickerInfo sticker, boolean empty) {
        if (epty) {
            boolean modifiedCustom = sticker.modified();
            // An edited sticker shows its first text line; an unedited one shows its localized
            // placeholder.
            String holder = modifiedCustom ? sticker.getText()[0] : sticker.getTextHolderI18n();
            typePanel.show(holder);
        } else {
            if (editorContext.isEditable() || empty) {
                typePanel.hide();
            }
        }
    }

    @Override
    protected int bindLayout() {
        super.bindLayout();
        return R.layout.media_frag_effect;
    }

    @Override
    protected KeyName generateKeyName() {
        return new KeyName(8, "effect");
    }

    /**
     * Does the setup that needs a prepared player and returns true, or false when the fragment is
     * unavailable or its handler is gone.
     */
    @Override
    public boolean shouldConfirmExit() {
        logcat.info("FragmentEffect", "onPlayerPrepared: ");
        // Locks input for 500 ms while the watermark and sticker state is rebuilt.
        lock(500);
        if (!isAvailable() || !getHandler().isAlive()) return false;
        // A watermark is needed only when the theme does not disable it, the no-watermark feature
        // is not available, and the output is not a paid one.
        boolean needWater = !mediaOutput.isThemeNoWM()
                && !mediaConfig.isNoWatermarkAvailable()
                && !mediaOutput.needPay();

        // Dubbing themes take the flag from the editor draft; a missing draft counts as "add
        // watermark". Example: isThemeAddWm false gives noWatermark true, so needWater becomes
        // false.
        if ((mediaOutput.getThemeInfo() != null && mediaOutput.getThemeInfo().isDubbing())) {
            boolean isAddWM = mediaDraft.getWorkDraft().getEditorWorkDraft() == null ||
                    mediaDraft.getWorkDraft().getEditorWorkDraft().isThemeAddWm;
            noWatermark = !isAddWM;
        }

        if (noWatermark) {
            needWater = false;
        }

        // Action bar button 2 becomes the remove-watermark button; INVISIBLE keeps its slot in the
        // bar when it is not needed.
        if (needWater) {
            btnActionBar2.setVisibility(View.VISIBLE);
            btnActionBar2.setTextColor(ContextCompat.getColor(getAppContext(), R.color.app_white_70));
            btnActionBar2.setLeftDrawable(R.drawable.media_btn_watermark_delete);
            btnActionBar2.setCompoundDrawablePadding(ScreenUtils.dp2px(getAppContext(), 4f));
            btnActionBar2.setText("去水印");
        } else {
            btnActionBar2.setVisibility(View.INVISIBLE);
        }

        editorContext.applyWatermark(needWater, false);

        //编辑的时候，如果水印是选择了全局的，则加载两个水印；只选择了一个logo的水印，则加载一个Logo
        if (editorContext.getStickerContext().getGlobalWatermark() != null) {
            // A global watermark is applied again and checked; a logo watermark is only checked;
            // with neither, all checks are cleared.
            editorContext.applySticker(editorContext.getStickerContext().getGlobalWatermark());
            waterMDAdapter.checkById(editorContext.getStickerContext().getGlobalWatermark().id);
        } else if (editorContext.getStickerContext().getLogoWatermark() != null) {
            waterMDAdapter.checkById(editorContext.getStickerContext().getLogoWatermark().id);
        } else {
            waterMDAdapter.resetChecked(false);
        }

        hideLoading();
        // Upgrading saves a new editor draft; once that completes, the draft is saved,
        // EditorManager is restored from it with the current watermarks and QR stickers, and the
        // saved filter is applied again.
        if (mediaDraft.needUpgrade()) {
            mediaDraft.saveEditor(EditorManager.getInstance().createDraft(!noWatermark, isPlainVideo()), new SaveCallback() {
                @Override
                public void onSaveComplete(boolean changed) {
                    mediaCallback.saveDraft(mediaDraft);
                    EditorManager.getInstance().restore(
                            mediaDraft.getWorkDraft().getEditorWorkDraft(),
                            null,
                            waterMDAdapter.getWatermarks(),
                            MediaPosterDataManager.getQrCodeStickers(outputWidth, outputHeight));

                    editorContext.applyFilter(new FilterInfo(EditorManager.getInstance().getFilterConfig().getApplyFilter(), ""));
                }
            });
        }

        // The output size is read from the player before the sticker list is built, so QR stickers
        // are sized for it.
        outputWidth = editorContext.getPlayer().getConfig().getOutput().width;
        outputHeight = editorContext.getPlayer().getConfig().getOutput().height;
        initStickerList(outputWidth, outputHeight);

        if (pendingSticker != null) {
            // The sticker is applied after 400 ms; item 1 is checked because albumReceiver inserts
            // new watermarks at that position.
            postDelay(this::applyPendingSticker, 400);
            waterMDAdapter.setChecked(1, true);
        }

        if (needLocateSticker) {
            int stickerIndex = scanStickerIndex(targetStickerId);
            // When the id is not found, needLocateSticker stays true and the lookup is tried again
            // on the next call.
            if (stickerIndex != -1) {
                StickerInfo sticker = coverAdapter.getItem(stickerIndex);
                coverAdapter.setCheckedPosition(stickerIndex);
                coverAdapter.notifyDataSetChanged();
                needLocateSticker = false;
                // The sticker is captured now and applied 400 ms later.
                postDelay(() -> applySticker(sticker), 400);
            }
        }

        applyMusic();
        return true;

    }

    /**
     * Linear search of the QR adapter by sticker id; returns the first matching index, or -1 when
     * nothing matches.
     */
    private int scanStickerIndex(String uuid) {
        int count = coverAdapter.getItemCount(), result = -1;
        for (int i = 0; i < count; i++) {
            StickerInfo sticker = coverAdapter.getItem(i);
            if (sticker.id.equals(uuid)) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    public void initArgs(Bundle args) {
        super.initArgs(args);

        // The poster data manager is initialised before the adapters are created, since the add
        // entry and QR stickers come from it later.
        MediaPosterDataManager.init(getTheActivity(), mediaCallback.getActionContext(getTheActivity()));
        mediaCallback.getActionContext(obtainContext());
        // The watermark adapter gets the select callback and the long-press delete listener; the
        // QR adapter gets the tap and long-press callback.
        waterMDAdapter = new WaterMDAdapter(getTheActivity(),
                new WaterMarkDiySelectCallback(), false, false, mediaConfig.isCnVersion());
        waterMDAdapter.bindComponent(this);
        waterMDAdapter.setOnItemLongClickListener(waterMarkLongClickListener);

        coverAdapter = new QRCodeAdapter(getTheActivity(), qrCodeClickCallback);
        coverAdapter.bindComponent(this);
    }

    @Override
    protected boolean isFirstModule() {
        // Counts as first only when the base class agrees and the draft carries no template draft.
        return super.isFirstModule() && (mediaDraft.getWorkDraft().getTplWorkDraft() == null);
    }

    @Override
    public void onWatermarkUpdated(StickerInfo sticker) {
        // Clears both the adapter's check state and the editor's sticker selection, so neither
        // points at the updated watermark.
        waterMDAdapter.resetChecked(false);
        editorContext.getStickerContext().setSelected(null);
    }

    @Override
    public void onWatermarkTapped() {
    }

    @Override
    public void onWatermarkAdded(StickerInfo sticker) {
        // Custom watermarks return without locking; any other added watermark locks input for 1000
        // ms.
        if (sticker.isCustomWM) return;
        lock(1000);
    }

    @Override
    public void onQrCodeSelected(StickerInfo sticker) {
        // Clears the QR check marks when the editor selects a QR code; skipped if the adapter does
        // not exist yet.
        if (coverAdapter != null) {
            coverAdapter.clearChecked();
        }
    }

    /**
     * Position 0 is the add entry; any other position applies that QR sticker to the editor.
     */
    private final QRCodeAdapter.QRCodeClickCallback qrCodeClickCallback = new QRCodeAdapter.QRCodeClickCallback() {
        @Override
        public void onItemClick(QRCodeAdapter.QRCodeHolder holder, int position, StickerInfo glSticker) {

            albumPicked = false;
            switch (position) {
                case 0:
                    //二维码最多十个
                    if (coverAdapter.getItems(false).size() >= 11) {
                        showToast(R.string.media_add_qrcode_most_ten);
                        return;
                    }
                    showQrcodeDialog();
                    break;
                default:
                    // The output size is refreshed first, because resetQRCodeAttr sizes the
                    // sticker from it.
                    outputWidth = editorContext.getPlayer().getConfig().getOutput().width;
                    outputHeight = editorContext.getPlayer().getConfig().getOutput().height;
                    //缩放比例与当前不一致时，重置二维码的大小
                    if (glSticker.scale != EditorManager.getInstance().getScale()) {
                        glSticker.resetQRCodeAttr(outputWidth, outputHeight);
                    }

                    editorContext.applySticker(glSticker);
                    break;
            }
        }

        @Override
        public void onItemLongClick(StickerInfo info, String path, int wichPosition) {
            CommonAlertDialog.createWithTexts(getTheActivity(),
                    getString(R.string.media_delete_this_qrcode), "",
                    getString(R.string.media_ok), getString(R.string.media_cancel)).setActionListener(new AlertActionListener() {
                @Override
                public void onCancel(@NonNull DialogBase dlg) {
                    super.onCancel(dlg);
                    //删除掉
                    coverAdapter.removeItem(wichPosition);
                    coverAdapter.notifyDataSetChanged();
                    // The return value of delete is not checked; the adapter entry is gone whether
                    // or not the file is removed.
                    new File(path).delete();

                    // Stops at the first id match: the layer is deleted, the sticker is removed
                    // from the list, state 2 is reported, and the current sticker is cleared.
                    for (StickerInfo item : EditorManager.getInstance().getStickers()) {
                        if (item.id.equals(info.id)) {
                            editorContext.getStickerContext().deleteLayer(item);
                            editorContext.getStickerContext().stickers.remove(item);
                            editorContext.onStateChanged(2, item);
                            editorContext.getStickerContext().current = null;
                            break;
                        }
                    }
                }
            }).show();
        }
    };

    /**
     * Same flow as QR deletion, but the file is deleted before the adapter row is removed and
     * unchecked.
     */
    OnItemLongClickListener<WaterMDData> waterMarkLongClickListener = new OnItemLongClickListener<WaterMDData>() {
        @Override
        public void onItemLongClick(int qrCodePosition, WaterMDData data) {
            CommonAlertDialog.createWithTexts(getTheActivity(),
                    getString(R.string.media_delete_this_watermark), "",
                    getString(R.string.media_ok), getString(R.string.media_cancel)).setActionListener(new AlertActionListener() {
                @Override
                public void onCancel(@NonNull DialogBase dlg) {
                    super.onCancel(dlg);
                    //删除掉该文件
                    new File(data.path).delete();
                    waterMDAdapter.removeItem(qrCodePosition);
                    waterMDAdapter.uncheckItem(data);
                    waterMDAdapter.notifyDataSetChanged();

                    // Watermarks are matched to editor stickers through the WaterMDData id.
                    for (StickerInfo item : EditorManager.getInstance().getStickers()) {
                        if (data.getId().equals(item.id)) {
                            editorContext.getStickerContext().deleteLayer(item);
                            editorContext.getStickerContext().stickers.remove(item);
                            editorContext.onStateChanged(2, item);
                            editorContext.getStickerContext().current = null;
                            break;
                        }
                    }
                }
            }).show();
        }
    };


    /**
     * 水印选择
     */
    private final class WaterMarkDiySelectCallback implements OnItemSelectCallback<WaterMDData> {
        /**
         * Debounced to one accepted tap per 500 ms; a rejected tap returns false.
         */
        @Override
        public boolean onItemSelect(int callbackPosition, WaterMDData data) {
            if (!ClickViewDelayHelper.isClickAllowed500()) return false;
            albumPicked = false;


            // if adapter pos is 0, return false
            if (callbackPosition == 0) {
                if (waterMDAdapter.getWaterMarkCount() >= 10) {
                    showToast(R.string.meida_add_watermark_most_ten);
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Returns true only if the sticker verifies after prepare, the editor exists, and applySticker
     * succeeds; the checks short-circuit, so a failed verify never reaches the editor.
     */
    private final class StickerSelectCallback implements OnItemSelectCallback<StickerInfo> {
        @Override
        public boolean onItemSelect(int callbackPosition, StickerInfo data) {
            if (!ClickViewDelayHelper.isClickAllowed500()) return false;
            albumPicked = false;

            data.prepare(true, metaData.aspectRatio);
            return data.verify() && editorContext != null && editorContext.applySticker(data);
        }
    }

    /**
     * 滤镜选择
     */
    private final class FilterSelectCallback implements OnItemSelectCallback<FilterInfo> {
        /**
         * Filters that need a download return the result of applyFilter; any other filter returns
         * true without calling the editor here.
         */
        @Override
        public boolean onItemSelect(int callbackPosition, FilterInfo data) {
            if (!ClickViewDelayHelper.isClickAllowed500()) return false;
            albumPicked = false;

            return data.needsDownload() ? editorContext.applyFilter(data) : true;
        }
    }

    /**
     * 音乐选择
     */
    private final class MusicSelectCallback implements OnItemSelectCallback<MusicInfo> {

        /**
         * Handles three kinds of item by tag: the library entry opens a chooser, the "null" entry
         * removes music, and anything else is applied if it verifies.
         */
        @Override
        public boolean onItemSelect(int callbackPosition, MusicInfo data) {
            if (!ClickViewDelayHelper.isClickAllowed500()) return false;
            albumPicked = false;

            logcat.info("FragmentEffect", "onItemSelect: position=" + callbackPosition + ", Musicinfo=" + data.toString());
            // The library entry returns false after showing the chooser; its two buttons open the
            // music library with "music" or "music_muxer".
            if ("music_type_lib".equals(data.tag)) {
                postEvent(16, null, "video_musicExtract");
                /*点击音乐库选择弹窗*/
                if (musicSelectDialog == null) {
                    musicSelectDialog = new MusicSelectDialog(getTheActivity());
                    musicSelectDialog.setOnMusicSelectedClickListener(new MusicSelectDialog.OnMusicSelectedClickListener() {
                        @Override
                        public void onMusicLibClick() {
                            openMusicLib("music");
                        }

                        @Override
                        public void onAlbumClick() {
                            openMusicLib("music_muxer");
                        }
                    });
                }

                musicSelectDialog.show();
                return false;
            } else if ("music_type_null".equals(data.tag)) {
                // Clearing musicInfo too means a later applyMusic does not bring the old track
                // back.
                musicInfo = null;
                editorContext.applyMusic(null, true);

                postEvent(16, null, "edit_video_noSoundtrack");
                return true;
            }

            // Returns true even when verification fails; in that case no music is applied and
            // musicInfo keeps its old value.
            boolean result = data.verify();
            if (result) {
                postEvent(16, null, "edit_video_music");
                musicInfo = data;
                // The editor is updated only while a view exists; lyrics are applied only if the
                // lyric switch is currently checked.
                if (getView() != null) {
                    editorContext.applyMusic(data, true);
                    CheckTextView ctv = (CheckTextView) findViewById(R.id.media_effect_ctv_lrc_switch);
                    if (ctv != null && ctv.isChecked()) {
                        editorContext.applyLyric(data, true);
                    }
                }
            }
            return true;
        }
    }


    /**
     * 贴纸分类选择
     */
    private final class StickerTabSelectCallback implements OnItemSelectCallback<StickerCategory> {
        @Override
        public boolean onItemSelect(int callbackPosition, StickerCategory data) {
            albumPicked = false;
            return true;
        }
    }

    /**
     * Every tab change first resets the shared controls (guides, cover panel, tab list, dubbing
     * controls, music panels, list adapter) and then shows only what the checked tab needs.
     */
    private final class EffectTabSelector implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Does nothing before onViewCreated has bound the effect list.
            if (effectList == null) return;

            if (deleteQrcodeGuide != null) {
                deleteQrcodeGuide.setVisibility(View.GONE);
            }

            if (deleteWatermarkGuide != null) {
                deleteWatermarkGuide.setVisibility(View.GONE);
            }

            hideView(new int[]{R.id.rl_selectcover});
            bottomTabList.setVisibility(View.GONE);
            effectList.setVisibility(View.VISIBLE);
            hideView(new int[]{R.id.media_div_dubbing_action, R.id.media_tv_dubbing_hint});

            hideView(new int[]{R.id.rl_music_setting});
            hideView(new int[]{R.id.rl_music_setting_up});

            // Resetting the list before each setup keeps the previous tab's adapter from staying
            // attached.
            OpenHelper.reset(effectList);
            if (R.id.media_effect_rb_sticker == checkedId) {
                postEvent(1, null, "FXB_media_editor_sticker_tab");
                // Shows the bottom container and its tab list by id, even though the reset above
                // hid the tab list; the effect list is set up with no adapter.
                showView(new int[]{R.id.media_bottom_container, R.id.media_rv_bottom_effect_tab});
                OpenHelper.setup(effectList, null, R.dimen.baron_list_div_size5);
                findViewById(R.id.media_effect_controller).requestLayout();
            } else if (R.id.media_effect_rb_music == checkedId) {
                postEvent(1, null, "FXB_media_editor_music_tab");
                hideView(new int[]{R.id.media_bottom_container});
                showView(new int[]{R.id.rl_music_setting_up});
                findViewById(R.id.media_effect_controller).requestLayout();
            } else if (R.id.media_effect_rb_filter == checkedId) {
                postEvent(1, null, "FXB_media_editor_filter_tab");
                hideView(new int[]{R.id.media_bottom_container});
                findViewById(R.id.media_effect_controller).requestLayout();
            } else if (R.id.media_effect_rb_dubbing == checkedId) {
                postEvent(1, null, "FXB_media_editor_dubbing_tab");
                hideView(new int[]{R.id.media_bottom_container});
                // The dubbing tab shows the record button and hint in place of the effect list.
                effectList.setVisibility(View.GONE);
                showView(new int[]{R.id.media_div_dubbing_action,
                        R.id.media_tv_dubbing_hint});
                boolean hasDubbing = editorContext.getDubbingContext().hasSlices();
                if (hasDubbing) {
                    findView(R.id.media_tv_dubbing_hint, TextView.class).setText(R.string.media_tap_to_dubbing);
                } else {
                    findView(R.id.media_tv_dubbing_hint, TextView.class).setText(R.string.media_dubbing_start);
                }
            } else if (R.id.media_effect_rb_watermark == checkedId) {
                postEvent(1, null, "FXB_media_editor_water_tab");
                hideView(new int[]{R.id.media_bottom_container});

                // The adapter is given the current editor before it is attached, since onDestroyed
                // can replace the editor instance.
                waterMDAdapter.setEditorContext(editorContext);
                OpenHelper.setup(effectList, waterMDAdapter, R.dimen.baron_list_div_size5);
                findViewById(R.id.media_effect_controller).requestLayout();

                SharedPreferences spf = getAppContext().getSharedPreferences("share_data", Context.MODE_PRIVATE);
                boolean isNextDeleteWM = spf.getBoolean("videoWaterMark", false);
                // The delete hint plays once, when the preference flag is still false and at least
                // one watermark exists; the flag is then saved as true.
                if (!isNextDeleteWM && waterMDAdapter.getWaterMarkCount() >= 1) {
                    playHintAnimation(deleteWatermarkGuide);
                    spf.edit().putBoolean("videoWaterMark", true).apply();
                }
            } else if (R.id.media_effect_rb_qrcode == checkedId) {
                hideView(new int[]{R.id.media_bottom_container});
                OpenHelper.setup(effectList, coverAdapter, R.dimen.baron_list_div_size5);

                findViewById(R.id.media_effect_controller).requestLayout();

                SharedPreferences spf = getAppContext().getSharedPreferences("share_data", Context.MODE_PRIVATE);
                boolean isNextDeleteWM = spf.getBoolean("videoQRCode", false);
                // Size 2 or more means the add entry plus at least one QR code; the hint plays
                // once in the same way.
                if (!isNextDeleteWM && coverAdapter.getItems(false).size() >= 2) {
                    playHintAnimation(deleteQrcodeGuide);
                    spf.edit().putBoolean("videoQRCode", true).apply();
                }

                // cover setting item
            } else if (R.id.media_effect_rb_cover == checkedId) {
                hideView(new int[]{R.id.media_bottom_container});
                // The cover tab hides the effect list and shows the cover panel.
                hideView(new int[]{R.id.media_rv_effects});
                showView(new int[]{R.id.rl_selectcover});
            }
        }
    }

    /**
     * Only user back presses are handled here; other calls return fromUser without doing anything.
     */
    @Override
    public boolean onBackPressed(boolean fromUser, boolean forceConfirm) {
        if (fromUser) {
            logcat.info("FragmentEffect", "onBackPressed: ");
            //配音模式，单独处理返回
            if (editorContext.isEffectMode()) {
                switchDubbingMode(false);
                return fromUser;
            }

            // With an editable editor and no text panel shown, back is consumed: busy returns at
            // once, and a tap inside the 500 ms debounce is swallowed.
            if (editorContext.isEditable() && !typePanel.isTypePanelShown()) {

                if (editorContext.isBusy()) {
                    return fromUser;
                }

                if (!ClickViewDelayHelper.isClickAllowed500()) return true;
                if (editorContext != null) {
                    // Playback is paused and stopped and the selection is cleared before leaving;
                    // showMusicTab is reset for the next view.
                    editorContext.pausePlayback();
                    editorContext.stop();
                }
                editorContext.getStickerContext().setSelected(null);
                showMusicTab = true;
                // When this is the first module and a template draft exists, exitEditor is not
                // called.
                if (super.isFirstModule() && mediaDraft.getWorkDraft().getTplWorkDraft() != null) {
                    mediaDraft.getWorkDraft().getTplWorkDraft();
                } else if (!isClassic() && !isWechatTpl()) {
                    editorContext.exitEditor();
                }
                return true;
            }
        }
        return fromUser;
    }

    /**
     * Click handling is attached to these ids; the matching actions are in onClick.
     */
    @Override
    protected int[] onBindClickListener(@NonNull View view) {
        return new int[]{
                R.id.media_effect_civ_play_state,
                R.id.media_effect_ctv_lrc_switch,
                R.id.media_div_dubbing_action,
                R.id.iv_down,
                R.id.rl_music_setting_up,
                R.id.rl_selectcover,
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.media_effect_civ_play_state == id) {
            // A checked play-state button pauses playback; an unchecked one starts it.
            if (this.findViewById(R.id.media_effect_civ_play_state, CheckImageView.class).isChecked()) {
                editorContext.pausePlayback();
            } else {
                editorContext.startPlayback();
            }
        } else if (R.id.media_effect_ctv_lrc_switch == id) {
            // The lyric switch only logs its new state here; lyrics change through onLyricsApplied
            // and applyMusic.
            postEvent(1, "FXB_media_editor_lyric_switch", ((CheckTextView) v).isChecked() ? "on" : "off");
        } else if (R.id.media_div_dubbing_action == id) {
            // Outside dubbing mode a tap enters it; inside, the button's state decides the action:
            // start requests the record permission, stop toggles dubbing off, del pauses and asks
            // for confirmation.
            if (editorContext.isEffectMode()) {
                //当前配音状态
                if (dubbingView.isStart()) {
                    editorContext.requestRecordPermission();
                } else if (dubbingView.isStop()) {
                    editorContext.toggleDubbing(false);
                } else if (dubbingView.isDel()) {
                    editorContext.pausePlayback();
                    CommonAlertDialog.create(getTheActivity(),
                                    getString(R.string.media_dialog_sure_del),
                                    getString(R.string.media_dialog_ok),
                                    getString(R.string.media_dialog_cancel))
                            .configureDialog(true, true, true, true)
                            .setActionListener(new AlertActionListener() {
                                @Override
                                public void onCancel(@NonNull DialogBase dlgPlus) {
                                    super.onCancel(dlgPlus);
                                    editorContext.isDubbingEnabled();
                                }
                            }).show();
                }
            } else {
                switchDubbingMode(true);
            }
        } else if (R.id.media_ctv_action_bar_btn_2 == id) {
            // The watermark button is debounced to 1000 ms and pauses playback before the removal
            // step.
            if (!ClickViewDelayHelper.isClickAllowed1000()) return;
            editorContext.pausePlayback();
            postEvent(1, "editvideo_rm_watermark", null);
            onRemoveWatermark();
        } else if (R.id.iv_down == id) {
            toggleMusicSetting(false);
        } else if (R.id.rl_music_setting_up == id) {
            // The editor's music setting is opened, then the button bounces and the panel slides
            // in.
            editorContext.openMusicSetting();
            playBounceAnimation(findView(id));
            toggleMusicSetting(true);
        }
    }

    private void onRemoveWatermark() {
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();

        // Unregistering is wrapped because the platform throws when the receiver was never
        // registered, which happens if registration failed; the field is nulled so a new view
        // registers again.
        if (this.screenReceiver != null && getTheActivity() != null) {
            try {
                getTheActivity().unregisterReceiver(this.screenReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.screenReceiver = null;
        }

        if (editorContext != null) {
            // Stopped before it is destroyed, then nulled so posted work and callbacks can detect
            // that it is gone.
            editorContext.stop();
            editorContext.destroy();
            editorContext = null;
        }
    }

    @Override
    public boolean onNextPressed() {
        // The save event is logged even when the fragment then returns false as unavailable.
        postEvent(16, null, "save_video");
        if (!isAvailable()) return false;

        // In dubbing mode, next acts as "finish" and leaves dubbing mode.
        if (editorContext.isEffectMode()) {
            switchDubbingMode(false);
            return true;
        }

        if (editorContext.isEditable() && !typePanel.isTypePanelShown()) {

            if (editorContext.isBusy()) {
                return true;
            }

            // Paid output needs a network and a confirmation before makeOutput; without a network
            // the press is consumed and nothing else happens.
            if (mediaOutput.needPay()) {
                if (!checkNetwork(null)) {
                    return true;
                }
                CommonAlertDialog.create(MediaActionContext.getCurrentActivity(),
                                getString(R.string.media_dialog_theme_make_confirm),
                                getString(R.string.media_ok),
                                getString(R.string.media_cancel))
                        .configureDialog(true, true, true, true)
                        .setActionListener(new AlertActionListener() {
                            @Override
                            public void onCancel(@NonNull DialogBase dlgPlus) {
                                super.onCancel(dlgPlus);
                                editorContext.makeOutput(isWechatTpl());
                            }
                        }).show();
            } else {
                editorContext.makeOutput(isWechatTpl());
            }
            return true;
        }
        // Returns true whenever the fragment is available, whether or not an output was started.
        return true;
    }

    @Override
    protected void onPerformResume() {
        super.onPerformResume();
        logcat.info("FragmentEffect", "onResume: ");
        // Locks input for 2000 ms after resume.
        lock(2000);
    }

    @Override
    public void onViewCreated(@NonNull View root, boolean recreated) {
        super.onViewCreated(root, recreated);
        logcat.info("FragmentEffect", "onCreateView: ");
        btnActionBar3.setVisibility(View.GONE);

        if (showMusicTab) {
            showView(root, new int[]{R.id.media_effect_rb_music});
        } else {
            hideView(root, new int[]{R.id.media_effect_rb_music});
        }

        // The editor is kept if it still exists, so a recreated view rebinds the same context.
        if (editorContext == null) {
            editorContext = new EditorContext(getAppContext(), mediaConfig.isCnVersion(), mediaConfig.getVideoExtra());
            editorContext.setEffectCallback(this);
        }
        surfaceContainer = (SurfaceContainer) findView(R.id.media_sc_surface_container);
        surfaceContainer.setBackground(R.color.transparent);
        editorContext.bindSurface(surfaceContainer);

        dubbingView = (MediaDubbingView) findView(R.id.media_div_dubbing_action);

        // Arguments are positional: sticker seek bar, original-sound label, seek bar and value,
        // music label, seek bar and value, then dubbing volume.
        editorContext.bindEditViews(obtainContext(),
                findView(R.id.media_effect_sticker_seek_bar, EditorSeekBar.class),
                findView(R.id.tv_orign_name, TextView.class),
                findView(R.id.seekbar_orign, SeekBar.class),
                findView(R.id.tv_orign, TextView.class),
                findView(R.id.tv_music_name, TextView.class),
                findView(R.id.seekbar_music, SeekBar.class),
                findView(R.id.tv_music, TextView.class),
                findView(R.id.media_sb_dubbing_volume, SeekBar.class)
        );

        // Auto-check is off, so the mute icon changes only through action 64 in onActionChanged.
        findView(R.id.media_civ_dubbing_mute, CheckImageView.class).setAutoCheck(false);

        typePanel = findView(R.id.media_type_panel, MediaTypePanel.class);
        editorContext.setupTypePanel(typePanel, mediaConfig.isDiyFontAvailable());

        effectList = (RecyclerView) findViewById(R.id.media_rv_effects);
        bottomTabList = (RecyclerView) findViewById(R.id.media_rv_bottom_effect_tab);
        timerText = (TextView) findView(R.id.media_tv_dubbing_timer);
        deleteQrcodeGuide = findViewById(R.id.tv_deleteqrcode_guide, TextView.class);
        deleteWatermarkGuide = findViewById(R.id.tv_deletewm_guide, TextView.class);

        // The listener is set before checkDefaultTab is posted, so the first tab check lays out
        // its panel.
        findView(R.id.media_effect_rg_pickers, RadioGroup.class).setOnCheckedChangeListener(new EffectTabSelector());
        btnActionBarNext.setText(R.string.media_btn_save);
        findView(R.id.media_effect_rb_music).post(this::checkDefaultTab);

        // Registers only when no receiver exists; a registration failure is logged and the field
        // keeps the instance.
        if (this.screenReceiver == null && getTheActivity() != null) {
            this.screenReceiver = new ScreenBroadcastReceiver();
            IntentFilter flt = new IntentFilter();
            flt.addAction(Intent.ACTION_SCREEN_ON);
            flt.addAction(Intent.ACTION_SCREEN_OFF);
            flt.addAction(Intent.ACTION_USER_PRESENT);
            try {
                getTheActivity().registerReceiver(this.screenReceiver, flt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private ScreenBroadcastReceiver screenReceiver;
    /**
     * Set on screen off and cleared on user present; restoreEditor does nothing while it is true.
     */
    boolean screenOff = false;

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String lastAction = null;

        public ScreenBroadcastReceiver() {
        }

        /**
         * Screen-on only logs; playback resumes at USER_PRESENT, after the keyguard is dismissed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                logcat.info("FragmentEffect", Intent.ACTION_SCREEN_ON);
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                screenOff = true;
                logcat.info("FragmentEffect", Intent.ACTION_SCREEN_OFF);
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
                screenOff = false;
                // screenOff is cleared before restoreEditor is called, because that method checks
                // it.
                restoreEditor();
                logcat.info("FragmentEffect", Intent.ACTION_USER_PRESENT);
            }

        }
    }

    @Override
    public void onLyricsApplied(boolean hasMusic, boolean lyricOn) {
        logcat.info("FragmentEffect", "onEditorStateUpdate: music=" + hasMusic + ",lrc=" + lyricOn);
        if (hasMusic) {
            MusicInfo musicInfo = editorContext.getPlayer().getConfig().getMusicSource();
            if (musicInfo != null && musicInfo.verify() && FileUtils.exists(musicInfo.getLrcPath())) {
                if (!editorContext.isEffectMode()) {
                    int viewId = R.id.media_effect_ctv_lrc_switch;
                    showView(new int[]{viewId});
                    findViewById(viewId, CheckTextView.class).setChecked(lyricOn);
                }
            } else {
                hideView(new int[]{R.id.media_effect_ctv_lrc_switch});
            }
        } else {
            // 没有音乐，隐藏歌词开关
            hideView(new int[]{R.id.media_effect_ctv_lrc_switch});
        }

    }

    /**
     * 应用下默认歌曲
     */
    public void applyMusic() {
        // Re-applies musicInfo, unchecks the lyric switch, and 100 ms later applies or clears
        // lyrics through applyLyricAction; nothing happens when musicInfo is null.
        if (isAvailable() && getHandler().isAlive()) {
            logcat.info("FragmentEffect", "applyMusic: curLyrcAction=" + lyricAction);
            if (musicInfo != null) {
                editorContext.applyMusic(musicInfo, true);
                int ctvId = R.id.media_effect_ctv_lrc_switch;
                CheckTextView ctv = (CheckTextView) findViewById(ctvId);
                findView(ctvId, CheckTextView.class).setChecked(false);
                postDelay(this::applyLyricAction, 100);
            }
        }
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    private final class ImageAlbumFilter implements MediaScanner.MediaFilter {
        private static final long serialVersionUID = -8400528302037377097L;

        @Override
        public boolean onFilter(@NonNull MediaFile file) {
            return file.defaultFilter(mediaConfig.getSupportMediaMimeType()) && 1 == file.getType()
                    && Math.min(file.getWidth(), file.getHeight()) > 50;
        }
    }

    // 打开相册回调
    private final AlbumConfig.AlbumReceiver albumReceiver = new AlbumConfig.AlbumReceiver() {
        // With albumMode 256 the first file's uri is recorded and albumPicked is set; in any other
        // mode the first image becomes a new watermark.
        @Override
        public void onAlbumReceive(List<MediaFile> files) {

            logcat.info("FragmentEffect", "onAlbumReceive: ");
            if (albumMode == 256) {
                SimpleArrayMap<String, Object> extras = new ArrayMap<>();
                if (files != null && files.size() > 0) {
                    extras.put("path", files.get(0).getUri());
                    albumPicked = true;
                }
            } else {
                if (files != null && files.size() > 0) {
                    String uri = files.get(0).getUri();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decoding reads the image size without loading any pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(uri, options);
                    float aspectRatio = options.outWidth * 1.0f / options.outHeight;
                    int sizePixel = 200;
                    int width;
                    int height;
                    // Fits the image in a 200 px box. Example: 1600×900 gives ratio 1.778, so
                    // 200×112; 900×1600 gives ratio 0.5625, so 112×200.
                    if (aspectRatio > 1) {
                        width = sizePixel;
                        height = (int) (sizePixel / aspectRatio);
                    } else {
                        width = (int) (sizePixel * aspectRatio);
                        height = sizePixel;
                    }

                    Bitmap bitmap = BitmapUtil.decodeScaled(uri, width, height);
                    int bitmapWith = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    String outputPath = MediaPosterDataManager.createWatermarkFile().getAbsolutePath();
                    // The scaled bitmap is saved as PNG to a new watermark file; only on success
                    // is it inserted at adapter index 1 and checked.
                    if (BitmapUtil.save(outputPath, bitmap, Bitmap.CompressFormat.PNG)) {
                        WaterMDData data = MediaPosterDataManager.createWatermarkData(new File(outputPath));
                        waterMDAdapter.insertItem(1, data);
                        waterMDAdapter.setCheckedItem(data);

                        // When both decoded sides exceed 200 they are halved for the sticker, for
                        // example 400×226 becomes 200×113.
                        if (bitmapWith > sizePixel && bitmapHeight > sizePixel) {
                            bitmapWith = bitmapWith / 2;
                            bitmapHeight = bitmapHeight / 2;
                        }

                        // The sticker is sized against the current output frame and is applied
                        // through shouldConfirmExit's pending-sticker step.
                        pendingSticker = new StickerInfo(data, bitmapWith, bitmapHeight, outputWidth, outputHeight);
                    }
                }
            }

        }
    };
}
