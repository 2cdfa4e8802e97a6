/*
 * Native side of the web page's image and navigation features for a CommonWebViewFragment. The
 * proxy registers with the fragment's activity for activity results and installs its own title bar
 * callback. Each result is routed by request code to a single pending pick callback or crop
 * callback, and those callbacks clear themselves when they fire. Picked or cropped images are read
 * as base64 asynchronously and returned to the page through jsApi as small JSON strings, with the
 * fragment's loading indicator shown while work runs. Back presses and the options button are
 * answered from the WebSession page stack.
 */
package com.garmemex.app.module.webview.iml;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.prilanor.android.app.core.ApplicationBase;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.tools.common.helper.SuperFileProviderHelpler;
import com.prilanor.android.ui.custom.bar.CommonTitleBar;
import com.selnelio.tools.CommonUtils;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.LocalStorageManager;
import com.selnelio.tools.content.ContentUriUtil;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.media.PhotoPicker;
import com.selnelio.tools.share.Platform;
import com.selnelio.tools.share.ShareListener;
import com.garmemex.app.R;
import com.garmemex.app.module.webview.entity.WebPageEntity;
import com.garmemex.app.module.webview.fragment.CommonWebViewFragment;
import com.garmemex.app.module.webview.helper.WebSession;
import com.garmemex.app.module.webview.widget.DialogDatePicker;
import com.garmemex.app.module.webview.widget.DialogRegionPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import third.qrcode.QrCodeUtil;

public class WebViewJsProxy extends ComponentCallback implements ShareListener {

    /**
     * Receives every result sent back to the page.
     */
    private JsH5Api jsApi;
    /**
     * Package-visible so the pick, permission and file-read helpers in this package can reach the
     * activity, web view and loading indicator.
     */
    CommonWebViewFragment fragment;

    /**
     * Icon key to drawable resource map, built once when the class loads.
     */
    private static final Map<String, Integer> iconResMap;

    static {

        iconResMap = new ArrayMap<>();
        iconResMap.put("calendar", R.drawable.btn_calendar_pick_selector);
        iconResMap.put("search", R.drawable.ic_h5_nav_search);
        iconResMap.put("default", R.drawable.btn_top_right_more_selector);
    }

    private WebSession session;
    PhotoPicker photoPicker;
    /**
     * At most one crop and one pick are pending at a time. The setters replace any earlier
     * callback, and each callback clears its own field when it fires.
     */
    private CropCallback cropCallback;
    private PickCallback pickCallback;
    /**
     * Passed to jsApi.invokeWithType alongside every picked-file result.
     */
    private int pendingId;

    WebViewJsProxy(final @NonNull JsInterface jsInterface) {
        // Session, fragment and API all come from the JsInterface, so its component must already
        // be set when this runs.
        session = jsInterface.session;
        this.fragment = jsInterface.getComponent();
        this.jsApi = jsInterface;

        this.photoPicker = new PhotoPicker(fragment.getTheActivity());
        // The region and date pickers are constructed with this proxy but not stored here.
        new DialogRegionPicker(fragment.getTheActivity(), this);
        new DialogDatePicker(fragment.getTheActivity(), this);

        // This registration is what later delivers onActivityResult to this proxy.
        fragment.getTheActivity().addCallback(this);
        jsInterface.getComponent().actionTitleBar
                .setCallback(new InternalTitleCallback());
    }

    /**
     * Saves the detected QR code region of the image as a new JPEG; returns "" on failure.
     */
    final String cropQrCode(String path) {
        try {

            // The same mutable bitmap is searched for the QR rectangle and then cropped to it.
            Bitmap sourceMutable = BitmapUtil.decodeFileMutable(path, 500, false);
            Rect qrRect = QrCodeUtil.findQrCodeRect(sourceMutable);

            String output = LocalStorageManager.getTempDir()
                    .getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

            boolean saved = BitmapUtil.saveBitmap(output, BitmapUtil.cropBitmap(sourceMutable, qrRect),
                    Bitmap.CompressFormat.JPEG);
            if (saved) {
                return output;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Starts the crop with code 3, which onActivityResult routes to cropCallback. The callback is
     * stored only after the crop has started. If starting throws, the error toast shows, loading
     * is hidden, and the callback gets null directly without being stored.
     */
    final void cropImage(@NonNull Uri source, CropCallback callback) {
        try {
            photoPicker.cropImage(source, 3);
            setCropCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.showToast(R.string.cantloadthepic);
            fragment.hideLoading();
            if (callback != null) {
                callback.onCropped(null);
            }
        }
    }

    /**
     * Builds a flat JSON-like string. Number values are appended unquoted, and any other value is
     * appended inside double quotes as its string form. For example, pairs ("code", 1) and
     * ("base64", "abc") give a string such as {"code": 1, "base64": "abc"}.
     */
    private String buildJsonObject(KeyValuePair<String, Object>... pairs) {
        Map<String, Object> dataMap = KeyValuePair.convert2Map(pairs);
        final StringBuilder builder = new StringBuilder("{");
        final int max = dataMap.size();
        int index = 0;
        for (String key : dataMap.keySet()) {
            builder.append("\"");
            builder.append(key);
            builder.append("\"");
            builder.append(": ");
            Object value = dataMap.get(key);
            if (CommonUtils.isNumberType(value)) {
                builder.append(value);
            } else {
                builder.append("\"");
                builder.append(value);
                builder.append("\"");
            }
            // A comma follows every entry but the last; index tracks the position because keySet
            // has none.
            if (index < max - 1) {
                builder.append(", ");
            }
            index++;
        }
        return builder.append("}").toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // photo taken into the picker's output file
            case 1:
                if (pickCallback != null) {
                    // The photo is expected in the picker's output file, so that file's existence
                    // decides success. The file is then turned into a Uri by the provider helper.
                    if (photoPicker.getOutputFile().exists()) {
                        Uri uri = SuperFileProviderHelpler.
                                getUri(fragment.getTheActivity(), photoPicker.getOutputFile());
                        pickCallback.onPicked(uri);
                    } else {
                        pickCallback.onPicked(null);
                    }
                }
                break;

            // image picked, returned as intent data
            case 2:
                if (pickCallback != null) {
                    if (data != null) {
                        pickCallback.onPicked(data.getData());
                    } else pickCallback.onPicked(null);
                }
                break;

            // media files returned in the "result" bundle
            case 4:
                if (pickCallback != null) {
                    if (data != null) {
                        Bundle args = data.getBundleExtra("result");
                        if (args != null) {
                            ArrayList<MediaFile> picked = (ArrayList<MediaFile>) args.getSerializable("picked");
                            if (picked != null && !picked.isEmpty()) {
                                // Only the first picked media file is used, and its getUri value
                                // is treated as a file path.
                                Uri uri = SuperFileProviderHelpler.getUri(fragment.getTheActivity(), new File(picked.get(0).getUri()));
                                pickCallback.onPicked(uri);
                            } else
                                pickCallback.onPicked(null);
                        } else pickCallback.onPicked(null);
                    } else pickCallback.onPicked(null);
                }
                break;

            // crop finished
            case 3:
                if (cropCallback != null) {
                    if (data != null) {
                        // The cropped image is read from the picker's output file, not from data;
                        // data being non-null only marks success. Only the failure branch hides
                        // loading here, and the success path leaves that to the callback chain.
                        Uri uri = SuperFileProviderHelpler.getUri(ApplicationBase.getInstance(), photoPicker.getOutputFile());
                        cropCallback.onCropped(uri);
                    } else {
                        fragment.hideLoading();
                        cropCallback.onCropped(null);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows loading, then tries to cut a QR code out of the selected image. If that produces a
     * file, the file is encoded directly. Otherwise the whole image goes to the cropper and the
     * crop result is encoded. Both branches reach encodeUriToBase64, whose replies go through
     * sendImageBase64ToJs and hide loading.
     */
    void handleSelectedUri(Uri uri) {
        fragment.showLoading("");

        String path = ContentUriUtil.getPath(fragment.getAppContext(), uri);

        path = cropQrCode(path);

        if (FileUtils.fileExists(path)) {
            encodeUriToBase64(SuperFileProviderHelpler.getUri(ApplicationBase.getInstance(), new File(path)));
        } else {
            cropImage(uri, new CropCallback() {
                @Override
                void onCropped(Uri uri) {
                    super.onCropped(uri);
                    encodeUriToBase64(uri);
                }
            });
        }
    }

    /**
     * Compresses the picked image through the photo picker, then reads the picker's result path,
     * not the original path, as base64. The page gets the text with pendingId, or an empty string
     * when the read fails or the path does not exist. Nothing is sent when jsApi is null.
     */
    final void handlePickedFile(Uri uri) {
        if (jsApi != null) {

            String path = ContentUriUtil.getPath(fragment.getAppContext(), uri);

            if (FileUtils.fileExists(path)) {
                fragment.showLoading("");
                photoPicker.compressImage(path);
                String dataUri = BitmapUtil.buildBase64DataUri(path);

                FileUtils.readBase64Async(photoPicker.getResultPath(), new FileUtils.FileCallback() {
                    @Override
                    public void onResult(String original, boolean success) {
                        if (success)
                            jsApi.invokeWithType("" + original, pendingId);
                        else
                            jsApi.invokeWithType("", pendingId);

                        // Loading is hidden only in this asynchronous branch, since only this
                        // branch showed it.
                        fragment.hideLoading();
                    }
                });

            } else {
                jsApi.invokeWithType("", pendingId);
            }
        }
    }

    final void encodeUriToBase64(Uri uri) {

        String path = ContentUriUtil.getPath(fragment.getAppContext(), uri);

        // When the path does not exist, an empty result is sent to the page and loading is
        // hidden.
        if (FileUtils.fileExists(path)) {
            fragment.showLoading("");
            String dataUri = BitmapUtil.buildBase64DataUri(path);

            // Reads the original file asynchronously. The text, or null on failure, goes to
            // sendImageBase64ToJs, which also hides the loading shown above.
            FileUtils.readBase64Async(path, new FileUtils.FileCallback() {
                @Override
                public void onResult(String original, boolean success) {
                    if (success) sendImageBase64ToJs("" + original);
                    else sendImageBase64ToJs(null);
                }
            });
        } else {
            sendImageBase64ToJs(null);
        }
    }

    /**
     * 将选中图片数据返回js
     */
    private void sendImageBase64ToJs(String image) {
        // code is 1 when image has text and 0 for null or empty, so {"code": 0, ...} marks
        // failure. Loading is hidden even when jsApi is null.
        if (jsApi != null) {
            jsApi.shareContent(
                    buildJsonObject(
                            new KeyValuePair<>("code", TextUtils.isEmpty(image) ? 0 : 1),
                            new KeyValuePair<>("base64", image)
                    )
            );
        }
        fragment.hideLoading();
    }


    /**
     * 将选中图片数据返回js
     */
    final void sendImageBase64ToH5(String image) {
        // Same payload and null handling as sendImageBase64ToJs, but delivered through
        // jsApi.openImagePicker.
        if (jsApi != null) {
            jsApi.openImagePicker(
                    buildJsonObject(
                            new KeyValuePair<>("code", TextUtils.isEmpty(image) ? 0 : 1),
                            new KeyValuePair<>("base64", image)
                    )
            );
        }
        fragment.hideLoading();
    }

    private void setCropCallback(CropCallback callback) {
        this.cropCallback = callback;
    }

    private void setPickCallback(PickCallback callback) {
        this.pickCallback = callback;
    }

    /**
     * Forwards params unchanged to jsApi.openNativePage; does nothing when jsApi is null.
     */
    public void invokeJsScript(String params) {
        if (jsApi != null) {
            jsApi.openNativePage(params);
        }
    }

    /**
     * Forwards the string unchanged to jsApi.closeWindow; does nothing when jsApi is null.
     */
    public void invokeJsMethod(String method) {
        if (jsApi != null) {
            jsApi.closeWindow(method);
        }
    }

    /**
     * Share events are accepted but not acted on.
     */
    @Override
    public void onStart(Platform platform, int action) {

    }

    @Override
    public void onComplete(Platform platform, int action) {

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int action) {

    }

    /**
     * Answers the title bar's back and options buttons using the session page stack.
     */
    private final class InternalTitleCallback extends CommonTitleBar.TitleBarCallback {

        @Override
        public boolean interceptBack() {
            // The session entry is popped on every back press, even when the web view cannot go
            // back.
            WebPageEntity entity = session.pop();

            boolean canGoBack = fragment.webView.getOriginView().canGoBack();

            if (canGoBack) {
                // For a popped entry in an isFxb session, the page is sent {"id": ...} with the
                // entry's id instead of the web view navigating back itself.
                if (entity != null && session.isFxb()) {
                    jsApi.showMessage(buildJsonObject(new KeyValuePair<>("id", entity.getId())));
                } else {
                    fragment.webView.getOriginView().goBack();
                }
            }
            // Returning true consumes the back press. For example, a launcher activity whose web
            // view has no history still consumes it.
            return canGoBack || fragment.getTheActivity()
                    .getClass() == Navigation.getLauncherActivityClass();
        }

        @Override
        public void onOptionsClick() {
            // With a nav options entry in the session, its id goes to jsApi.openVideoPicker;
            // otherwise the fragment's share dialog opens.
            super.onOptionsClick();
            if (session.getNavOptsEntity() != null) {
                jsApi.openVideoPicker(session.getNavOptsEntity().getId());
            } else {
                fragment.showShareDialog();
            }
        }
    }

    /**
     * One-shot pick result. Overrides must call super, which clears pickCallback before the Uri is
     * handled.
     */
    abstract class PickCallback {
        @CallSuper
        void onPicked(Uri uri) {
            setPickCallback(null);
        }
    }

    /**
     * One-shot crop result. super clears cropCallback, so a later code 3 result with no new
     * callback installed is ignored.
     */
    abstract class CropCallback {
        @CallSuper
        void onCropped(Uri uri) {
            WebViewJsProxy.this.cropCallback = null;
        }
    }
}
