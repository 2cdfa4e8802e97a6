/*
 * Holds the settings for an image crop: source and output URIs, output size, circle-crop and
 * scale-up flags, and the output compression format. It carries them through a Parcel.
 * Factory.create encodes Bitmap.CompressFormat as an int code (JPEG 0, PNG 1, WEBP 2), and
 * getCompressFormat decodes it. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.prilanor.android.view.common.crop;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class CropOptions implements Parcelable {

    private Uri sourceUri;
    private Uri outputUri;
    private int outputWidth;
    private int outputHeight;
    private boolean circleCrop;
    private boolean scaleUp;
    /**
     * Stored as an int code rather than the enum, so it can be written with writeInt.
     */
    private int compressFormat = 0x0;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; the booleans arrive as 0 or
     * 1 ints.
     */
    protected CropOptions(Parcel in) {
        sourceUri = in.readParcelable(Uri.class.getClassLoader());
        outputUri = in.readParcelable(Uri.class.getClassLoader());
        outputWidth = in.readInt();
        outputHeight = in.readInt();
        compressFormat = in.readInt();
        circleCrop = in.readInt() != 0;
        scaleUp = in.readInt() != 0;
    }

    public static final Creator<CropOptions> CREATOR = new Creator<CropOptions>() {
        @Override
        public CropOptions createFromParcel(Parcel in) {
            return new CropOptions(in);
        }

        @Override
        public CropOptions[] newArray(int size) {
            return new CropOptions[size];
        }
    };

    public float getAspectRatio() {
        // Float division; for example, 400x300 gives about 1.333. A zero height gives Infinity, or
        // NaN when both sizes are zero.
        return outputWidth * 1.0f / (outputHeight * 1.0f);
    }

    public Uri getOutputUri() {
        return outputUri;
    }

    public Bitmap.CompressFormat getCompressFormat(){
        // Any code other than 1 or 2, including 0, decodes to JPEG.
        switch (compressFormat){
            case 0x1:
                return Bitmap.CompressFormat.PNG;
            case 0x2:
                return Bitmap.CompressFormat.WEBP;
            default:
                return Bitmap.CompressFormat.JPEG;
        }
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isScaleUp() {
        return scaleUp;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sourceUri, flags);
        dest.writeParcelable(outputUri, flags);
        dest.writeInt(outputWidth);
        dest.writeInt(outputHeight);
        dest.writeInt(compressFormat);
        dest.writeInt(circleCrop ? 1 : 0);
        dest.writeInt(scaleUp ? 1 : 0);
    }

    /**
     * Private: instances come only from Factory.create or from the Parcel.
     */
    private CropOptions(Uri sourceUri, Uri outputUri, int outputWidth, int outputHeight, int compressFormat, boolean circleCrop, boolean scaleUp) {
        this.sourceUri = sourceUri;
        this.outputUri = outputUri;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.compressFormat = compressFormat;
        this.circleCrop = circleCrop;
        this.scaleUp = scaleUp;
    }

    public static final class Factory{
        public static CropOptions create(@NonNull Uri sourceUri, @NonNull Uri outputUri, int outputWidth, int outputHeight, @NonNull Bitmap.CompressFormat compressFormat, boolean circleCrop, boolean scaleUp){
            int compress_format = 0;
            // Any CompressFormat constant not listed keeps code 0, which getCompressFormat decodes
            // as JPEG.
            switch (compressFormat){
                case PNG:
                    compress_format = 1;
                    break;
                case JPEG:
                    compress_format = 0;
                    break;
                case WEBP:
                    compress_format = 2;
                    break;
            }
            return new CropOptions(sourceUri, outputUri, outputWidth, outputHeight, compress_format, circleCrop, scaleUp);
        }
    }
}
