/*
 * Takes an image file path, finds QR codes in it on a background thread, and then shows the result
 * with an animated crop box that zooms onto a code. Setup reads the image bounds and the screen
 * size. decodeAndRecognise then decodes and rescales the bitmap under a lock and detects code
 * rectangles, and tryRotatedCodes validates them, retrying at 90 and 270 degrees. The flags and
 * bitmaps it sets are read on the UI thread by updateImageView and showRecogniseResult, which
 * decode the text and drive the zoom through fitCropToRect and showNextCodeCrop. A missing file,
 * no valid codes or running out of memory ends in a dialog that closes the screen. The next button
 * sends the decoded text to an editor, and the editor's result is passed back to the caller.
 */
package com.garmemex.app.module.media.qrcode.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.tools.common.helper.ThreadHelper;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.media.BitmapUtil;
import com.google.zxing.Result;
import com.garmemex.app.R;
import com.garmemex.app.module.media.qrcode.dialog.CommonDialog;
import com.garmemex.app.module.media.qrcode.widget.CropLayout;

import java.io.File;

import third.qrcode.QrCodeUtil;

/**
 * Recognition state is written by the background thread and read later on the UI thread; the
 * handoff goes through runOnUiThread, and bitmap release on destroy waits on lock.
 */
public class RecogniseQRCodeActivity extends LocalActivityBase {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_recognise_success)
    TextView tvRecogniseSucc;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_note)
    TextView tvNote;


    @BindView(R.id.cropLayout)
    CropLayout mCropLayout;

    /**
     * Comes from the "path" extra, and is checked for existence in performSetupView before any
     * decode.
     */
    private String imagePath;
    /**
     * Read from the file header only; a non-positive value makes decodeAndRecognise give up.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Used both as decode targets and as the frame for centering the crop box.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Bounds of the 600-pixel square crop box centered on screen, recomputed on each fitCropToRect
     * call.
     */
    private int cropLeft;
    private int cropTop;
    private int cropRight;
    private int cropBottom;//裁剪框位置
    /**
     * Set only by tryRotatedCodes when a rectangle set passes isValidCodeRects, and one call sets
     * at most one of the two mode flags.
     */
    private boolean codeFound;
    private boolean hasSingleCode, hasMultipleCodes;
    /**
     * currentBitmap is the one shown and decoded; originalBitmap is an unrotated copy kept in
     * multi-code mode. All four are recycled on destroy.
     */
    private Bitmap currentBitmap, originalBitmap, bitmap90, bitmap270;
    private Rect singleCodeRect;// 单个二维码的定位点
    private Rect[] codeRects;// 所有二维码的定位点
    /**
     * Written by fitCropToRect and applied by showNextCodeCrop, which translates by the negated
     * offsets.
     */
    private float scaleX, scaleY, offsetX, offsetY;// 单个二维码图片框示意动画时所需相关信息
    /**
     * Index of the next rectangle showNextCodeCrop will zoom to, not the one on screen; it wraps
     * to 0 after the last.
     */
    private int codeRectIndex;
    private Result[] qrResults;// 所有二维码解码信息
    private String qrText;// 单个二维码解码信息
    private CommonDialog loadingDialog2;
    /**
     * Held by decodeAndRecognise for the whole decode and by performDestroy while recycling, so
     * bitmaps are not recycled mid-decode.
     */
    public final Object lock = new Object();

    /**
     * 根据二维码的定位点进行动画
     */
    private void fitCropToRect(Bitmap newBitmap, Rect rect) {
        // The code center in bitmap coordinates is shifted by half the gap between screen and
        // bitmap size, which treats the bitmap as centered on screen. Example: screen and bitmap
        // 1080x2340, rect (240,900)-(540,1200), center (390,1050).
        int centerX1 = ((rect.right - rect.left) / 2) + rect.left;
        int centerX2 = ((ScreenUtils.getDisplayWidth(this) - newBitmap.getWidth()) / 2) + centerX1;
        int centerY1 = ((rect.bottom - rect.top) / 2) + rect.top;
        int centerY2 = ((screenHeight - newBitmap.getHeight()) / 2) + centerY1;

        int w = rect.right - rect.left;
        int h = rect.bottom - rect.top;
        // Scale that makes the code fill the 600-pixel box; a rect 300 wide gives 2.0.
        scaleX = 600 / (w * 1.0f);
        scaleY = 600 / (h * 1.0f);// 此处需要缩放的尺寸

        cropLeft = (screenWidth - 600) / 2;
        cropTop = (screenHeight - 600) / 2;
        cropRight = (screenWidth + 600) / 2;
        cropBottom = (screenHeight + 600) / 2;
        Rect userRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
        int codeCenterY = centerY2;
        int userCenterY = userRect.centerY();
        // Offset is the distance from the box center to the code center, scaled. Continuing the
        // example, box center (540,1170) gives offsetX (390-540)*2 = -300 and offsetY
        // (1050-1170)*2 = -240, so showNextCodeCrop translates by (300,240).
        offsetY = (codeCenterY - userCenterY) * scaleY;
        int codeCenterX = centerX2;
        int userCenterX = userRect.centerX();
        offsetX = (codeCenterX - userCenterX) * scaleX;

        // Starts the crop box animation; the image scale and translation are applied separately by
        // showNextCodeCrop.
        mCropLayout.setCropWidth(600);
        mCropLayout.setCropHeight(600);
        mCropLayout.start();
    }

    /**
     * 是否是合法的二维码定位点
     */
    private boolean isValidCodeRects(Rect[] codeRects) {
        // Only the first rectangle's size is checked, needing at least 20 pixels each way.
        if (codeRects == null || codeRects.length < 1) return false;

        int width = codeRects[0].right - codeRects[0].left;
        int height = codeRects[0].bottom - codeRects[0].top;
        if (width < 20 || height < 20) return false;

        if (codeRects.length > 1) {
            // With several codes, the first bottom may sit at most 30 pixels below the second:
            // bottoms 500 and 480 pass, 500 and 460 fail. The difference is signed, so a first
            // code higher than the second passes this test.
            int offsetY = codeRects[0].bottom - codeRects[1].bottom;
            if (offsetY > 30) return false;
        }
        return true;
    }

    /**
     * Dismisses only when non-null and showing, so the back, result and destroy paths can all call
     * it.
     */
    private void dismissDialog2(DialogBase dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissSafely();
        }
    }

    /**
     * 显示下一个二维码裁剪动画
     */

    private void showNextCodeCrop() {
        // Skipped once the activity is gone or the layout is not bound.
        if (!isAvailable() || mCropLayout == null) return;
        if (hasMultipleCodes) {
            // Zooms to the rectangle at codeRectIndex, then advances with wraparound: with 3
            // codes, index 2 is shown and becomes 0. In single-code mode nothing is recomputed,
            // and the scale and offsets stored by showRecogniseResult are reused.
            fitCropToRect(currentBitmap, codeRects[codeRectIndex]);
            if (++codeRectIndex > codeRects.length - 1) codeRectIndex = 0;
        }
        mCropLayout.getImageView().clearAction();
        mCropLayout.getImageView().scale(scaleX, scaleY);
        mCropLayout.getImageView().translate(-offsetX, -offsetY);
    }

    /**
     * 未识别到二维码的警告框
     */
    private void showNotRecognised() {
        if (!isAvailable()) return;
        // Posted to the UI thread because callers include the background decode path.
        postUI(new Runnable() {
            @Override
            public void run() {
                // Both listener callbacks dismiss the dialog and finish the activity, so the
                // screen does not stay open after a failure.
                CommonAlertDialog.createWithButtons(getTheActivity(), getString(R.string.didnot_recognise_qrcode_please_upload_again), "", getString(R.string.got_it_roger)).setActionListener(new AlertActionListener() {
                    @Override
                    public void onShow(@NonNull DialogBase dialog) {
                        super.onShow(dialog);
                        dialog.dismissSafely();
                        finish();
                    }

                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        dialog.dismissSafely();
                        finish();
                    }
                }).performShow();
            }
        });
    }


    /**
     * 启动二维码识别
     */
    public static Intent newIntent(Activity sender, String imagePath) {
        // The "path" key must match the one read in performSetupView.
        Intent intent = new Intent(sender, RecogniseQRCodeActivity.class);
        intent.putExtra("path", imagePath);
        return intent;
    }

    /**
     * 更新图片显示，
     */
    private void updateImageView() {
        // Only a recognised bitmap is shown; otherwise showRecogniseResult goes straight to the
        // failure dialog.
        if (codeFound){
            mCropLayout.getImageView().setImageBitmap(currentBitmap);
        }
        showRecogniseResult();
    }


    private void recogniseInBackground() {
        try {
            // Runs on a task-pool thread; an out-of-memory error that escapes the inner catches
            // ends in the failure dialog.
            decodeAndRecognise();
        }catch (OutOfMemoryError error){
            showNotRecognised();
        }
    }

    private void onRecogniseDone() {
        // Posted from showRecogniseResult, so the first zoom runs on a later UI loop pass; the
        // loading indicator stays until then.
        if (!isAvailable()) return;
        showNextCodeCrop();
        hideLoading();
    }

    /**
     * 识别结果，更新页面元素
     * 单码模式，提示编辑二维码
     * 多码模式，切换二维码
     */
    private void showRecogniseResult() {
        if (!isAvailable()) return;
        if (codeFound) {
            if (hasSingleCode) {
                // Single mode computes the zoom once here, and the later showNextCodeCrop only
                // applies it.
                fitCropToRect(currentBitmap, singleCodeRect);

                SpannableString text = new SpannableString(getString(R.string.click_nextstep_edit_qrcode));
                // Colors the characters at indices 5 and 6 of the localized string; setSpan needs
                // that string to be at least 7 characters long.
                text.setSpan(new ForegroundColorSpan(getAppColor(R.color.app_main_color)), 5, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                tvNote.setText(text);

                // Decodes on the UI thread from currentBitmap, which may be the rotated copy.
                qrText = QrCodeUtil.decodeText(currentBitmap);
                tvRecogniseSucc.setVisibility(View.VISIBLE);
                tvNote.setVisibility(View.VISIBLE);
                tvSwitch.setVisibility(View.GONE);
            } else if (hasMultipleCodes) {
                // tv_next indexes this array with the index of the rectangle on screen.
                qrResults = QrCodeUtil.decodeMultiple(currentBitmap);
                tvRecogniseSucc.setVisibility(View.VISIBLE);
                tvMore.setVisibility(View.VISIBLE);
                tvNote.setVisibility(View.VISIBLE);
                tvSwitch.setVisibility(View.VISIBLE);
                tvSwitch.setText(R.string.switch_qrcode);
            }
            mCropLayout.post(this::onRecogniseDone);
        } else {
            // The failure path hides loading before showing the dialog that finishes the screen.
            hideLoading();
            tvRecogniseSucc.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);
            tvNote.setVisibility(View.GONE);
            tvSwitch.setVisibility(View.GONE);
            showNotRecognised();
        }
    }


    @Override
    protected void performDestroy() {
        // Recycling waits on lock, so if decoding is still running on the background thread,
        // destroy blocks until it ends.
        super.performDestroy();
        dismissDialog2(loadingDialog2);
        synchronized (lock) {
            BitmapUtil.recycleBitmap(currentBitmap);
            BitmapUtil.recycleBitmap(originalBitmap);
            BitmapUtil.recycleBitmap(bitmap90);
            BitmapUtil.recycleBitmap(bitmap270);
            currentBitmap = null;
            originalBitmap = null;
            bitmap90 = null;
            bitmap270 = null;
        }
    }

    /**
     * 二维码定位点校验，原图不符合时旋转图片后再次识别
     */
    public void tryRotatedCodes() {
        // The mode is picked from the number of detected rectangles, and the flags set here are
        // read by updateImageView on the UI thread.
        if (codeRects != null && codeRects.length > 1) {
            //多码模式
            if (currentBitmap == null || currentBitmap.isRecycled()) {
                showNotRecognised();
                return;
            }

            // The unrotated copy lets the 270-degree attempt below rotate the original, not the
            // 90-degree result.
            originalBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // 检验原图是否符合
            if (isValidCodeRects(codeRects)) {
                hasMultipleCodes = true;
                codeFound = true;
            } else {
                // 若上一次失败，原图旋转90，再次校验
                bitmap90 = BitmapUtil.rotateBitmap(currentBitmap, 90.0F);
                if (null == bitmap90) {
                    showNotRecognised();
                    return;
                }

                Rect[] rects90 = QrCodeUtil.detectCodeRects(bitmap90);// 获取旋转后图片的二维码定位点
                if (isValidCodeRects(rects90)) {
                    codeRects = rects90;
                    hasMultipleCodes = true;
                    codeFound = true;
                    // The rotated bitmap replaces the shown one, so the rectangles and the bitmap
                    // share coordinates.
                    currentBitmap = bitmap90;
                } else {
                    // 若上一次失败，原图旋转270，再次校验
                    bitmap270 = BitmapUtil.rotateBitmap(originalBitmap, 270.0F);
                    if (null == bitmap270) {
                        showNotRecognised();
                        return;
                    }
                    Rect[] rects270 = QrCodeUtil.detectCodeRects(bitmap270);// 获取旋转后图片的二维码定位点
                    if (isValidCodeRects(rects270)) {
                        codeRects = rects270;
                        hasMultipleCodes = true;
                        codeFound = true;
                        currentBitmap = bitmap270;
                    }
                }
            }
        } else if (codeRects != null && codeRects.length == 1) {
            // 单码模式
            if (currentBitmap == null || currentBitmap.isRecycled()) {
                showNotRecognised();
                return;
            }
            // 检验原图是否符合要求
            if (isValidCodeRects(codeRects)) {
                singleCodeRect = codeRects[0];
                hasSingleCode = true;
                codeFound = true;
            } else {
                // 若失败，原图翻转90度
                bitmap90 = BitmapUtil.rotateBitmap(currentBitmap, 90.0F);
                if (null == bitmap90) {
                    showNotRecognised();
                    return;
                }
                Rect[] rects90 = QrCodeUtil.detectCodeRects(bitmap90);// 获取旋转后图片的二维码定位点
                if (isValidCodeRects(rects90)) {
                    singleCodeRect = rects90[0];
                    currentBitmap = bitmap90;
                    hasSingleCode = true;
                    codeFound = true;
                } else {
                    // 若上次失败，原图翻转270再校验
                    bitmap270 = BitmapUtil.rotateBitmap(currentBitmap, 270.0F);
                    if (null == bitmap270) {
                        showNotRecognised();
                        return;
                    }
                    Rect[] rects270 = QrCodeUtil.detectCodeRects(bitmap270);
                    if (isValidCodeRects(rects270)) {
                        singleCodeRect = rects270[0];
                        currentBitmap = bitmap270;
                        hasSingleCode = true;
                        codeFound = true;
                    }
                }
            }
        } else {// 没有识别到二维码
            // No rectangles were found: the flags stay false, and updateImageView then shows the
            // failure dialog.
            logcat.debug("RecogniseQRCodeActivity", "此图没有二维码");
        }
        // Reached whenever there was no early return, including when every rotation failed, in
        // which case codeFound stays false.
        runOnUiThread(this::updateImageView);
    }

    /**
     * 二维码解码，并识别
     */
    public void decodeAndRecognise() {
        synchronized (lock) {
            // 检验图片宽高
            if (imageWidth <= 0 || imageHeight <= 0 || imageWidth > screenWidth || imageHeight > screenHeight) {
                if (imageWidth <= 0 || imageHeight <= 0) {
                    showNotRecognised();
                    return;
                }
            }
            float lightAspectRatio = imageWidth * 1.0F / imageHeight;
            int decodeWidth, decodeHeight;
            // Images that fit the screen are decoded at full size.
            if (imageWidth <= screenWidth && imageHeight <= screenHeight) {
                currentBitmap = BitmapFactory.decodeFile(imagePath);
            } else {
                //原图计算的比例 * 屏幕尺寸
                int nw = (screenWidth / 2);//根据原图宽高比，计算最合适的图像高度
                // Oversized images target half the screen width, with the height taken from the
                // aspect ratio, and both shrink if that height is too tall. Example: screen
                // 1000x1600, image 1000x4000, ratio 0.25, nw 500, nh 2000, i 1.25, target
                // 400x1600.
                int nh = (int) (nw / lightAspectRatio);
                float i = nh > screenHeight ? nh * 1.0f / screenHeight : 1.0f;
                decodeWidth = (int) (nw / i);
                decodeHeight = (int) (nh / i);
                currentBitmap = BitmapUtil.decodeFileLowMemory(imagePath, decodeWidth, decodeHeight);
            }

            try {
                // Upscales uniformly until the width reaches screen width, or the height if the
                // width already does. Continuing the example, 400x1600 on a 1000-wide screen
                // scales by 2.5 to 1000x4000.
                if (currentBitmap.getWidth() < screenWidth || currentBitmap.getHeight() < screenHeight) {
                    Matrix matrix = new Matrix();
                    if (currentBitmap.getWidth() < screenWidth) {
                        float i = screenWidth * 1.0F / currentBitmap.getWidth();
                        matrix.postScale(i, i);
                    } else {
                        float i = screenHeight * 1.0F / currentBitmap.getHeight();
                        matrix.postScale(i, i);
                    }
                    try {
                        currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, false);
                    } catch (OutOfMemoryError error) {
                        logcat.i("Bitmap.createBitmap OutOfMemoryError------------>line 203");
                        showNotRecognised();
                        return;
                    }
                }
            } catch (Exception e) {
                // Other exceptions are only logged, and detection continues with whatever
                // currentBitmap holds.
                e.printStackTrace();
            }
            try {
                // Detection and validation each catch their own out-of-memory error, so the
                // failure ends in the dialog.
                codeRects = QrCodeUtil.detectCodeRects(currentBitmap);
            } catch (OutOfMemoryError error) {
                logcat.i("zxing 识别二维码 OutOfMemoryError------------>");
                showNotRecognised();
                return;
            }
            try {
                tryRotatedCodes();
            } catch (OutOfMemoryError error) {
                logcat.i("App 校验二维码 OutOfMemoryError------------>");
                showNotRecognised();
            }
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recognise_qrcode;
    }

    @Override
    protected void performPreLoad(Bundle savedInstanceState) {
        super.performPreLoad(savedInstanceState);
        appendThemeFlags(1);
    }

    @Override
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(contentView, savedInstanceState);
        // 获取图片路径
        imagePath = getIntent().getStringExtra("path");
        // Fails early, before any decoding, when no path was passed or the file no longer exists.
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            showNotRecognised();
            return;
        }

        // 根据图片路径获取图片宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads width and height without allocating pixels; an unreadable
        // image leaves them at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;

        // 获取手机屏幕长宽
        screenWidth = ScreenUtils.getDisplayWidth(this);
        // Real screen height, which includes the system bars.
        screenHeight = ScreenUtils.getRealScreenHeight(this);
        // 显示加载提示
        showLoading("");
        //二维码识别 加工
        ThreadHelper.runOnTaskPool(this::recogniseInBackground);
    }

    @Override
    protected void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);
        // Returns RESULT_OK with the editor's data whatever its result code, then closes.
        setResult(RESULT_OK, data);
        dismissDialog2(loadingDialog2);
        finish();
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_switch, R.id.tv_next, R.id.tv_start})
    public void onViewClicked(View view) {
        // tv_switch and tv_start both cycle to the next code.
        switch (view.getId()) {
            case R.id.iv_back:
                dismissDialog2(loadingDialog2);
                finish();
                break;
            case R.id.tv_switch:
                showNextCodeCrop();
                break;
            case R.id.tv_next:
                // In multi-code mode the text comes from qrResults for the code currently shown,
                // and this screen opens the editor only when that text is non-empty.
                int shown = hasMultipleCodes ? (codeRectIndex + codeRects.length - 1) % codeRects.length : 0;
                // shown steps back one from codeRectIndex, which already points past the code on
                // screen: with 3 codes and index 0, shown is 2.
                String text = hasMultipleCodes ? (qrResults != null && shown < qrResults.length ? qrResults[shown].getText() : null) : qrText;
                if (!TextUtils.isEmpty(text)) {
                    Intent intent = EditQRCodeActivity.newIntent(this, text);
                    // Any result comes back through onPerformResult.
                    startActivityForResult(intent, 256);
                }
                break;
            case R.id.tv_start:
                showNextCodeCrop();
                break;
        }
    }
}
