/*
 * Screen that lists template and image files found in a tpls folder under the external storage
 * root, using two spinners. onCreate scans the folder and fills two lists whose index 0 is a
 * placeholder. It then wires both spinners and the seek bar to this activity as their listener.
 * Each selection first requests camera, audio and storage-write permission. On a real choice, the
 * template spinner builds a ThemeInfo from the chosen path and the image spinner decodes the
 * chosen file into blurBitmap. A denied request shows an alert that leads to the app settings.
 */
package com.prilanor.android.media.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.basic.base.ui.BaseCenterActivity;
import com.prilanor.android.component.permission.Permission;
import com.prilanor.android.component.permission.PermissionManager;
import com.prilanor.android.component.permission.PermissionRequestListener;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.tools.LocalStorageManager;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.R;
import selnelio.medialib.media.meta.ThemeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaConsoleActivity extends BaseCenterActivity implements PermissionRequestListener,
        AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Both spinners share this activity as item listener, so onItemSelected compares its parent
     * argument with these fields to tell which one fired.
     */
    private Spinner tplSpinner;
    private Spinner imageSpinner;
    private SeekBar seekBar;
    /**
     * Holds the image most recently decoded from the image spinner, replaced on each new image
     * choice.
     */
    private Bitmap blurBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_test;
    }

    @Override
    protected View createContentView() {
        return null;
    }

    @Override
    protected void onFocusStateChanged(boolean hasFocus) {

    }

    @Override
    protected void onPostResumed() {

    }

    @Override
    protected void onBackgroundLoad(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * The alert's onCancel handler runs the base handling first, then opens the app's system
     * settings page so the user can grant the permissions there.
     */
    @Override
    public void onPermissionsDenied(ArrayList<Permission> arrayList) {
        SimpleAlertDialog.createForActivity(this, "去打开权限", "设置", "取消")
                .setListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase alert) {
                        super.onCancel(alert);
                        PermissionManager.openAppSettings();
                    }
                });
    }

    /**
     * Re-runs the check for the same three permissions that onCreate marks and onItemSelected
     * requests.
     */
    @Override
    public void onPermissionsGranted() {
        PermissionManager.checkPermissions(getBaseContext(), Permission.Camera, Permission.RecordAudio, Permission.StorageWrite);
    }

    /**
     * Index 0 of both lists is a placeholder added in onCreate; spinner positions map straight to
     * these indexes, and onItemSelected ignores position 0.
     */
    private List<TplEntry> tplEntries = new ArrayList<>();
    private List<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks the same three permissions that every selection later requests.
        PermissionManager.markForbiddenPermissions(this, Permission.Camera, Permission.RecordAudio, Permission.StorageWrite);

        File dir = new File(LocalStorageManager.getExternalStorageRoot() + File.separator + "tpls");
        tplEntries.add(new TplEntry("--选择主题模板--", ""));
        imagePaths.add("--请选择图片--");
        // listFiles returns null when the folder is missing or is not a directory; the scan is
        // then skipped and only the placeholders remain.
        if (dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                // Files are sorted by name alone: a name containing tpl becomes a template even if
                // it also contains image, because that test runs first, and any other file is
                // dropped.
                if (file.getName().contains("tpl")) {
                    tplEntries.add(new TplEntry(file.getName(), file.getAbsolutePath()));
                } else if (file.getName().contains("image")) {
                    imagePaths.add(file.getAbsolutePath());
                }
            }
        }

        final ArrayAdapter<TplEntry> entryAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, tplEntries);
        entryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        final ArrayAdapter<String> pathAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, imagePaths);
        pathAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        tplSpinner = (Spinner) findViewById(R.id.spinner_tpl_selector);
        imageSpinner = (Spinner) findViewById(R.id.spinner_image_selector);
        ImageView ivBlur = (ImageView) findViewById(R.id.iv_blur);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        tplSpinner.setAdapter(entryAdapter);
        tplSpinner.setOnItemSelectedListener(this);
        imageSpinner.setAdapter(pathAdapter);
        imageSpinner.setOnItemSelectedListener(this);
        final TextView tvRadius = (TextView) findViewById(R.id.tv_radius);


    }

    /**
     * Pairs a display title with a file path; toString returns the title so ArrayAdapter shows it
     * in the spinner, while onItemSelected reads path. The placeholder entry has an empty path.
     */
    private final class TplEntry {
        public TplEntry(String title, String path) {
            this.title = title;
            this.path = path;
        }

        String title;
        String path;

        @Override
        public String toString() {
            return title;
        }
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
        // Every selection first requests the three permissions, passing this activity as the
        // listener for the result; a false return ends handling here.
        if (!PermissionManager.requestPermissions(this, this, Permission.Camera, Permission.RecordAudio, Permission.StorageWrite)) {
            return;
        }
        // Position 0 is the placeholder, so it returns here, after the permission request above.
        if (position <= 0) return;
        if (tplSpinner == parent) {
            // Builds a theme description from the selected template's absolute path; every other
            // argument is a fixed value.
            ThemeInfo info = ThemeInfo.createTpl(1, "id", tplEntries.get(position).path, "cover",
                    "title", "desc", "", "", "", "", "",
                    false, 0, false, false, false, false, true, false, null, null);
            info.setEncryptKey("YOUR_ENCRYPT_KEY");

        } else if (imageSpinner == parent) {
            // The decoded file replaces the previous blurBitmap.
            blurBitmap = BitmapUtil.decodeFileMutable(imagePaths.get(position), 1000, false);
            blurBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // Raising progress by one makes the seek bar notify onProgressChanged through the
            // listener set in onCreate. This does not happen when progress is already at its
            // maximum, because setProgress clamps it to the same value.
            seekBar.setProgress(seekBar.getProgress() + 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
