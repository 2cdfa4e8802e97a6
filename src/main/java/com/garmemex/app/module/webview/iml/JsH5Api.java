/*
 * Declares the actions an H5 page can ask the native side for: closing the window, picking images
 * or videos, opening a native page, showing a message and sharing.
 */
package com.garmemex.app.module.webview.iml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface JsH5Api {

    /**
     * Both annotations have SOURCE retention, so they exist only in source; they only mark which
     * parameters carry an image or pick type and list no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @interface ImageType {

    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @interface PickType {

    }

    void closeWindow(String options);

    void invokeWithType(@JsH5Api.ImageType String imageType, int pickType);

    void openImagePicker(@JsH5Api.ImageType String imageType);

    void openNativePage(String url);

    void openVideoPicker(@JsH5Api.PickType String pickType);

    void showMessage(String message);

    void shareContent(String options);
}
