/*
 * Lets the user style a QR code for a given string and save it as an image file. performSetupView
 * reads the "content" extra, fills a horizontal list of six style thumbnails with the first one
 * checked, and renders style 0. Style taps, logo crops and logo removal all re-render through
 * renderQRCode, which reads the shared selectedStyle, hasLogo and logoBitmap. A picked photo
 * (request 2 or 257) goes to a crop that returns with request 258, and that image becomes the
 * logo. saveQRCode picks the raw code or a capture of a layout, writes it on a pool thread, then
 * returns the path as the activity result.
 */
package com.garmemex.app.module.media.qrcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.picker.CropParams;
import com.prilanor.android.app.common.picker.PhotoPicker;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.tools.common.helper.SuperFileProviderHelpler;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.KeyBoardUtils;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.media.BitmapUtil;
import com.garmemex.app.R;
import com.garmemex.app.basic.utils.LocalPathUtils;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.module.media.qrcode.adpater.QRCodeStyleAdapter;
import com.garmemex.app.module.media.qrcode.entity.QRCodeEntity;

import java.io.File;
import java.util.ArrayList;

import third.qrcode.QrCodeUtil;

public class EditQRCodeActivity extends LocalActivityBase implements QRCodeStyleAdapter.OnQRCodeStyleListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    @BindView(R.id.ll_qrcode)
    LinearLayout llQrcode;
    @BindView(R.id.fl_qrcode)
    FrameLayout flQrcode;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Index in this array is the style index used by renderQRCode and saveQRCode. The setup loop
     * reads exactly six entries.
     */
    private static final int[] thumbnailResIds = {R.drawable.ic_qrcode_thumbnail_01, R.drawable.ic_qrcode_thumbnail_02, R.drawable.ic_qrcode_thumbnail_03, R.drawable.ic_qrcode_thumbnail_04, R.drawable.ic_qrcode_thumbnail_05, R.drawable.ic_qrcode_thumbnail_06};

    private QRCodeStyleAdapter styleAdapter;
    private Bitmap logoBitmap;
    /**
     * Latest rendering, replaced on every renderQRCode call. For styles 0, 2 and 3 it is also the
     * image that gets saved.
     */
    private Bitmap qrBitmap;
    /**
     * Set by saveQRCode on the UI thread, then read by saveBitmapToFile on a pool thread.
     */
    private Bitmap saveBitmap;
    /**
     * Decides whether logoBitmap is drawn into the code. The delete button clears only this flag,
     * so logoBitmap stays until a new crop replaces it or the activity is destroyed.
     */
    private boolean hasLogo;
    /**
     * Style index 0 to 5. It starts at 0, which matches the first list entry being checked.
     */
    private int selectedStyle;
    private String content;

    /**
     * The string is stored under "content", the key performSetupView reads back.
     */
    public static Intent newIntent(Activity ctx, String content) {
        Intent intent = new Intent(ctx, EditQRCodeActivity.class);

        intent.putExtra("content", content);

        return intent;
    }

    @Override
    protected void performDestroy() {
        super.performDestroy();

        BitmapUtil.recycleBitmap(saveBitmap);
        saveBitmap = null;

        BitmapUtil.recycleBitmap(logoBitmap);
        logoBitmap = null;

        BitmapUtil.recycleBitmap(qrBitmap);
        qrBitmap = null;
    }

    @Override
    protected void performPreLoad(Bundle savedInstance) {
        super.performPreLoad(savedInstance);

        appendThemeFlags(1);
        setColors(Color.BLACK);
    }

    @Override
    protected void performSetupView(@NonNull View rootView, @Nullable Bundle savedInstance) {
        super.performSetupView(rootView, savedInstance);

        // Must be read before the renderQRCode call at the end of this method, which encodes it.
        content = getIntent().getStringExtra("content");

        KeyBoardUtils.hideSoftInputFromView(this, etRemark);

        styleAdapter = new QRCodeStyleAdapter(this);
        styleAdapter.setStyleListener(this);

        ArrayList<QRCodeEntity> list = new ArrayList<>();

        // Only index 0 is checked, matching the default selectedStyle of 0. The entries' content
        // field is left unset.
        for (int i = 0; i < 6; i++) {
            QRCodeEntity qrCodeEntity = new QRCodeEntity();
            if (i == 0) {
                qrCodeEntity.checked = true;
            }
            qrCodeEntity.resourceId = thumbnailResIds[i];
            list.add(qrCodeEntity);
        }

        styleAdapter.addItems(list);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerview.setAdapter(styleAdapter);

        // Stays disabled until a crop result sets a logo.
        ivDelete.setEnabled(false);

        // With selectedStyle 0 this draws a black code on white, with no padding and the bottom
        // image hidden.
        renderQRCode(selectedStyle);
    }

    @Override
    protected void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);
        // 257: album picker result
        if (resultCode == RESULT_OK && requestCode == 257) {
            // Only the first picked MediaFile is used. Its path is turned into a Uri through
            // SuperFileProviderHelpler with the app context. A missing bundle, an empty list or a
            // null Uri ends here without feedback.
            if (data != null) {
                Bundle bundle = data.getBundleExtra("result");
                if (bundle != null) {
                    ArrayList<MediaFile> files = (ArrayList<MediaFile>) bundle.getSerializable("picked");
                    if (files != null && !files.isEmpty()) {
                        Uri uri = SuperFileProviderHelpler.getUri(getAppContext(), new File(files.get(0).getUri()));
                        if (uri != null) {
                            cropPickedPhoto(uri);
                        }
                    }
                }
            }
        }

        // 258: crop result, used as the logo in the QR code
        if (resultCode == RESULT_OK && requestCode == 258) {
            // The crop result's Uri string is decoded as a file path into logoBitmap, replacing
            // any earlier logo. The flag is set before the render so that the render includes the
            // logo.
            hasLogo = true;
            ivDelete.setEnabled(true);
            logoBitmap = BitmapFactory.decodeFile(data.getData().toString());
            renderQRCode(selectedStyle);
        }

        // 2: gallery picker result
        if (resultCode == RESULT_OK && requestCode == 2 && data != null) {
            // Any exception while starting the crop is reported with a toast instead of being
            // thrown.
            try {
                cropPickedPhoto(data.getData());
            } catch (Exception e) {
                e.printStackTrace();
                showToastById(R.string.cantloadthepic);
            }
        }
    }

    /**
     * Padding, background and the bottom image are reset first, so switching away from style 1, 4
     * or 5 removes their decorations. Example: style 4 gives colour #82B817, 20 px padding and the
     * ic_qrcode_bg_05 background. An index outside 0 to 5 falls through to a plain black code. The
     * code is always created at size 600.
     */
    private void renderQRCode(int style) {
        flQrcode.setPadding(0, 0, 0, 0);
        flQrcode.setBackgroundResource(R.color.white);
        ivBottom.setVisibility(View.GONE);

        int qrcodeColor = Color.BLACK;
        switch (style) {
            case 0:
                qrcodeColor = Color.BLACK;
                break;
            case 1:
                qrcodeColor = Color.BLACK;
                ivBottom.setVisibility(View.VISIBLE);
                break;
            case 2:
                qrcodeColor = Color.parseColor("#FF7C17");
                break;
            case 3:
                qrcodeColor = Color.parseColor("#1FE6FC");
                break;
            case 4:
                qrcodeColor = Color.parseColor("#82B817");
                flQrcode.setPadding(20, 20, 20, 20);
                flQrcode.setBackgroundResource(R.drawable.ic_qrcode_bg_05);
                break;
            case 5:
                qrcodeColor = Color.parseColor("#FC4D32");
                flQrcode.setPadding(20, 20, 20, 20);
                flQrcode.setBackgroundResource(R.drawable.ic_qrcode_bg_06);
                break;
        }

        if (hasLogo) {
            qrBitmap = QrCodeUtil.createQRCodeWithLogo(content, qrcodeColor, 600, logoBitmap);
        } else {
            qrBitmap = QrCodeUtil.createQRCode(content, qrcodeColor, 600);
        }
        ivQrcode.setImageBitmap(qrBitmap);
    }

    /**
     * Called by QRCodeStyleAdapter with the tapped position, which is used directly as the style
     * index.
     */
    @Override
    public void onSelected(int position) {
        selectedStyle = position;
        renderQRCode(selectedStyle);
    }

    /**
     * Asks for a 600 by 600 JPEG crop tagged with request code 258, so the result reaches the logo
     * branch of onPerformResult. The crop starts after a 200 ms delay.
     */
    private void cropPickedPhoto(Uri uri) {
        final PhotoPicker picker = new PhotoPicker(getComponent());
        final CropParams params = new CropParams(uri, 600, 600, Bitmap.CompressFormat.JPEG, false, true, 258);
        postDelay(() -> startCrop(picker, params), 200);
    }

    private static void startCrop(final PhotoPicker picker, final CropParams params) {
        picker.crop(params);
    }

    /**
     * Upload uses a different PhotoPicker class with request code 2, which onPerformResult sends
     * on to cropPickedPhoto. Delete re-renders the current style without the logo.
     */
    @OnClick({R.id.iv_back, R.id.tv_finish, R.id.iv_delete, R.id.tv_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_finish:
                saveQRCode();
                break;
            case R.id.iv_delete:
                hasLogo = false;
                ivDelete.setEnabled(false);
                renderQRCode(selectedStyle);
                break;
            case R.id.tv_upload:
                new com.selnelio.tools.media.PhotoPicker(getTheActivity()).pickImage(2);
                break;
        }
    }

    /**
     * Styles 0, 2 and 3 save the bare code bitmap. Style 1 captures llQrcode so the bottom image
     * is included, and styles 4 and 5 capture flQrcode with its padding and background. Any other
     * index leaves saveBitmap as it was.
     */
    private void saveQRCode() {
        switch (selectedStyle) {
            case 0:
                saveBitmap = qrBitmap;
                break;
            case 1:
                saveBitmap = BitmapUtil.captureView(llQrcode);
                break;
            case 2:
                saveBitmap = qrBitmap;
                break;
            case 3:
                saveBitmap = qrBitmap;
                break;
            case 4:
            case 5:
                saveBitmap = BitmapUtil.captureView(flQrcode);
                break;
        }

        String qrcodePath = LocalPathUtils.getQrCodePath(this, GlobalUser.getUserId(this));
        // Example: the remark "shop" with a millisecond time of 123456 gives "shop%123456". An
        // empty remark gives "123456".
        String qrcodeName = TextUtils.isEmpty(etRemark.getText().toString()) ? String.valueOf(System.currentTimeMillis()) : etRemark.getText().toString().concat("%").concat(String.valueOf(System.currentTimeMillis()));
        File file = new File(qrcodePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // When any .qrd file is present, FileUtils.clearDir runs on the whole folder, not only on
        // the matching files.
        File[] files = file.listFiles((dir, name) -> name.endsWith(".qrd"));
        if (files != null && files.length > 0) {
            FileUtils.clearDir(qrcodePath);
        }

        qrcodePath = qrcodePath + File.separator + qrcodeName + ".qrd";
        final String path = qrcodePath;
        // Writing runs off the UI thread. The final local copy is needed for the lambda.
        TaskPoolFactory.submit2(() -> saveBitmapToFile(path));
    }

    /**
     * Reuses the launching intent as the result data and adds the saved file's path under "path".
     */
    private void finishWithPath(String path) {
        final Intent data = getIntent();
        data.putExtra("path", path);
        setResult(RESULT_OK, data);
        finish();
    }

    private void showSaveError() {
        showToastById(R.string.save_fail);
    }

    /**
     * Runs on the pool thread. Both outcomes touch the UI, so they are posted back with postUI.
     */
    private void saveBitmapToFile(String path) {
        boolean success = BitmapUtil.saveBitmap(path, saveBitmap, Bitmap.CompressFormat.JPEG);
        if (success) {
            postUI(() -> finishWithPath(path));
        } else {
            postUI(this::showSaveError);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_qrcode;
    }

    /**
     * Returns the global context from ViewComponent. onPerformResult uses it to build the
     * FileProvider Uri for a picked album file.
     */
    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }
}
