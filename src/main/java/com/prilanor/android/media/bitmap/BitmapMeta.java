/*
 * Reads image metadata from a file path. The first 30 bytes are sniffed into a small format code,
 * and JPEGs whose first segment is EXIF also get their orientation in degrees. Width, height and
 * MIME type come from a bounds-only BitmapFactory decode. parse drives the flow on one
 * RandomAccessFile and seeks back to the start before each later read. Its size and MIME reads sit
 * in the finally block, so they run even when the header or EXIF step threw. Caught IOExceptions
 * are printed, and the fields they would have set keep their defaults of 0 or null.
 */
package com.prilanor.android.media.bitmap;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.data.Size2D;
import com.prilanor.android.system.VersionKits;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Built only by parse; format is kept internally and has no getter.
 */
public class BitmapMeta {
    private int width;
    private int height;
    private String mimeType;
    /**
     * Rotation in degrees, one of 0, 90, 180 or 270; it stays 0 unless format is 1.
     */
    private int orientation;
    /**
     * Format code from detectFormat; see the legend above that method.
     */
    private int format;

    private BitmapMeta() {
    }

    /**
     * Maps the EXIF orientation tag read through a descriptor to degrees. The FileDescriptor
     * constructor of ExifInterface needs API 24, hence the annotation and the version check in
     * parse. An IOException yields 0.
     */
    @TargetApi(24)
    private static int exifOrientation(@NonNull FileDescriptor desc) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(desc);
            // A missing tag defaults to ORIENTATION_NORMAL, which falls to the default branch and
            // gives 0.
            int value = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (value) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                // Flip and transpose values are not mapped, so for example ORIENTATION_TRANSPOSE
                // also gives 0.
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Same mapping as the descriptor variant, but opens by path; parse uses it below Nougat.
     */
    private static int exifOrientation(String path) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int value = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (value) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Bits per pixel from the header. For PNG, offset 24 is the bit depth and offset 25 is the
     * colour type: type 2 multiplies by three channels and type 6 by four, so depth 8 with type 6
     * gives 32. Other colour types keep the raw depth. For GIF, the low three bits of byte 10 plus
     * one are used, so 0xF7 gives 8. Every other format is assumed to be 24.
     */
    private static int getBitDepth(byte[] data, int format) {
        int depth;
        switch (format) {
            case 3:
                // png: bit depth and color type from the header
                depth = (data[24] & 0xff);
                if ((data[25] & 0xff) == 2) {
                    depth = depth * 3;
                } else if ((data[25] & 0xff) == 6) {
                    depth = depth * 4;
                }
                break;
            case 4:
                // gif
                depth = 1 + (data[10] & 7);
                break;
            default:
                depth = 3 * 8;
                break;
        }
        return depth;
    }

    // 0: unknown, 1: jpeg with exif, 2: other jpeg, 3: png, 4: gif, 5: webp
    private static int detectFormat(byte[] data) {
        // Needs at least 12 bytes, since the WebP check reads up to index 11; both callers pass
        // 30.
        int format;
        if (data[0] == 'G' && data[1] == 'I' && data[2] == '.' && data[3] == '8' || (data[0] == 'G' && data[1] == 'I' && data[2] == 'F')) {
            //gif
            format = 4;
        } else if (data[0] == (byte) 137 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G'
                || (data[1] == 'P' && data[2] == 'N' && data[3] == 'G')) {
            //png
            format = 3;
        } else if ((data[0] == (byte) 0xFF) && (data[1] == (byte) 0xD8) && (data[2] == (byte) 0xFF)) {
            //jpeg
            if (data[6] == 'E' && data[7] == 'x' && data[8] == 'i' && data[9] == 'f') {
                // "Exif" at offsets 6 to 9 is seen only when the EXIF segment comes first. A file
                // starting with a JFIF segment gets code 2 even if EXIF data follows.
                format = 1;
            } else {
                if (data[6] == 'J' && data[7] == 'F' && data[8] == 'I') {
                    byte marker = data[9];
                }
                format = 2;
            }
        } else if (data[0] == 'R' && data[1] == 'I' && data[2] == 'F' && data[3] == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
            //webp
            format = 5;
        } else {
            // Anything unmatched gets 0, even if BitmapFactory could still decode it.
            format = 0;
        }
        return format;
    }

    /**
     * Returns 0 when the file cannot be opened or is shorter than 30 bytes, because readFully then
     * throws EOFException, an IOException.
     */
    static int detectFormatFromFile(@NonNull String path) {
        final int INVALID = 0;
        int format = INVALID;
        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(path, "r");
            // 30 bytes covers the deepest offset any check reads, which is byte 25 for PNG colour
            // type.
            byte[] head = new byte[30];
            in.readFully(head);

            format = detectFormat(head);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return format;
    }

    /**
     * A file shorter than 30 bytes skips format and orientation. It still gets size and MIME type,
     * because those are read in the finally block whenever the file opened.
     */
    static BitmapMeta parse(@NonNull String path) {
        BitmapMeta imageMeta = new BitmapMeta();

        RandomAccessFile in = null;
        try {
            in = new RandomAccessFile(path, "r");
            byte[] head = new byte[30];
            in.readFully(head);

            imageMeta.format = detectFormat(head);

            // read image bit depth (currently unused)
            int bitDepth = getBitDepth(head, imageMeta.format);

            // Read EXIF
            in.seek(0);
            // Only code 1 reads EXIF, so a JFIF-first JPEG keeps orientation 0 even if it carries
            // EXIF later.
            if (imageMeta.format == 1) {
                // The descriptor path reuses the open file; below Nougat, the path overload opens
                // the file again.
                if (VersionKits.atLeastNougat()) {
                    imageMeta.orientation = exifOrientation(in.getFD());
                } else {
                    imageMeta.orientation = exifOrientation(path);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                // Read sizes
                try {
                    // Rewinds because the header read and EXIF parsing moved the pointer. The
                    // FileInputStream below wraps the same descriptor, so it starts at the shared
                    // position.
                    in.seek(0);
                    Size2D size = BitmapMeta.decodeSize(new FileInputStream(in.getFD()), null);
                    imageMeta.width = size.getWidth();
                    imageMeta.height = size.getHeight();
                    // The MIME type is decoded through a second stream opened by path, not the
                    // descriptor above.
                    imageMeta.mimeType = BitmapMeta.decodeMimeTypeFromPath(path, null);
                    in.close();
                } catch (IOException ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        return imageMeta;
    }

    /**
     * With inJustDecodeBounds set, BitmapFactory fills outWidth and outHeight without allocating
     * pixels. The flag is reset afterwards so the same Options can drive a full decode. An
     * undecodable stream leaves -1 in both, giving a 1×-1 style result of -1 by -1.
     */
    static Size2D decodeSize(@NonNull InputStream inputStream, @Nullable BitmapFactory.Options options) {
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        options.inJustDecodeBounds = false;
        return new Size2D(options.outWidth, options.outHeight);
    }

    /**
     * Opens the file just for this bounds decode; a missing file surfaces as
     * FileNotFoundException.
     */
    static Size2D decodeSizeFromPath(@NonNull String path, @Nullable BitmapFactory.Options options) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(path);
        Size2D size = decodeSize(fileInputStream, options);
        fileInputStream.close();
        return size;
    }

    /**
     * Same bounds-only decode as decodeSize, but returns outMimeType, which BitmapFactory leaves
     * null when the type cannot be determined.
     */
    static String decodeMimeType(@NonNull InputStream inputStream, @Nullable BitmapFactory.Options options) {
        if (options == null) {
            options = new BitmapFactory.Options();
        }
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        options.inJustDecodeBounds = false;
        return options.outMimeType;
    }

    static String decodeMimeTypeFromPath(@NonNull String path, @Nullable BitmapFactory.Options options) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(path);
        String mimType = decodeMimeType(fileInputStream, options);
        fileInputStream.close();
        return mimType;
    }

    public int getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getWidth() {
        return width;
    }
}
