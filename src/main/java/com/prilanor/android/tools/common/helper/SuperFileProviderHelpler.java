/*
 * Turns files into Uris another app can open, and copies shared content back into files. Before
 * Nougat a plain file Uri is used; from Nougat a FileProvider Uri under the package name plus
 * ".provider" is built and, for video, image or audio types, swapped for a MediaStore Uri found by
 * path or inserted. uriToFile goes the other way, copying a content Uri into a new file under the
 * public DCIM directory.
 */
package com.prilanor.android.tools.common.helper;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.selnelio.tools.SystemKits;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SuperFileProviderHelpler {

    public static Uri getUri(Context context, File file) {
        // Always asks for MediaStore registration; use getUriWithMedia with false to keep the
        // FileProvider Uri.
        return getUriWithMedia(context, file, true);
    }

    public static Uri getUriWithMedia(Context context, File file, boolean registerToMedia) {
        Uri fileUri;
        if (!SystemKits.isNougatOrLater()) {
            fileUri = Uri.fromFile(file);
            return fileUri;
        } else {
            try {
                // Needs a provider declared with authority packageName + ".provider"; a failure
                // here, or in the media lookup, lands in the catch and falls back to a file Uri.
                fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
                if (registerToMedia) {
                    // 媒体库添加索引
                    ContentResolver resolver = context.getContentResolver();
                    Uri mediaUri = null;
                    if (null != fileUri && !TextUtils.isEmpty(fileUri.toString())) {
                        // The MIME type reported for the Uri picks the media table; contains()
                        // matches any subtype, so "image/png" and "image/jpeg" both go to the
                        // image table.
                        String mimeType = resolver.getType(fileUri);
                        if (!TextUtils.isEmpty(mimeType)) {
                            if (mimeType.contains("video/")) {
                                mediaUri = getVideoUri(context, file);
                            } else if (mimeType.contains("image/")) {
                                mediaUri = getImageUri(context, file);
                            } else if (mimeType.contains("audio/")) {
                                mediaUri = getAudioUri(context, file);
                            }
                        }
                    }
                    // No media match, or an unrecognised type, keeps the FileProvider Uri.
                    if (mediaUri != null) {
                        fileUri = mediaUri;
                    }
                }
                return fileUri;
            } catch (Exception e) {
                e.printStackTrace();
                fileUri = Uri.fromFile(file);
                return fileUri;
            }
        }
    }

    public static Uri getUri(Context context, String file) {
        return getUri(context, new File(file));
    }

    private static Uri getAudioUri(Context context, File f) {
        String path = f.getAbsolutePath();
        Uri uri = null;
        Cursor cursor;
        cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + "=? ",
                new String[]{path}, null
        );
        if (cursor != null && cursor.moveToFirst()) {
            // The projection holds only _ID, so this index is 0.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/audio/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else if (f.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, path);
            uri = context.getContentResolver().insert(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Closed on both branches, including after an insert.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * Same lookup-or-insert as getAudioUri, against the image table.
     */
    private static Uri getImageUri(Context context, File f) {
        String path = f.getAbsolutePath();
        Uri uri = null;
        Cursor cursor;
        cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null
        );
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else if (f.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * Same lookup-or-insert, against the video table.
     */
    private static Uri getVideoUri(Context context, File f) {
        String path = f.getAbsolutePath();
        Uri uri = null;
        Cursor cursor;
        cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{path}, null
        );
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/video/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else if (f.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, path);
            uri = context.getContentResolver().insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * Grants read and write on the Intent's Uris only from Nougat, where getUri hands out content
     * Uris; returns the same Intent for chaining.
     */
    public static Intent addReadWriteFlags(Intent intent) {
        if (SystemKits.isNougatOrLater()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return intent;
    }

    /**
     * Targets API 29 because android.os.FileUtils.copy exists only from there. File Uris map
     * straight to their path, content Uris are copied into DCIM, and any other scheme or a failed
     * copy gives null.
     */
    @TargetApi(29)
    public static File uriToFile(Uri uri, Context context) {
        File file = null;
        if (uri == null) return null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把内容复制到公共DCIM目录下的文件
            ContentResolver contentResolver = context.getContentResolver();
            // The name is the numeric sum of the current millis and a random 1000 to 2000, then
            // the extension for the Uri's MIME type: millis 5000 with random 0.25 gives 5000 +
            // 1250, so "6250.jpg" for image/jpeg.
            String displayName = System.currentTimeMillis() +
                    Math.round((Math.random() + 1) * 1000)
                    + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            File target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), displayName);
            // try-with-resources closes both streams even when the copy throws.
            try (InputStream is = contentResolver.openInputStream(uri);
                 FileOutputStream fos = new FileOutputStream(target)) {
                FileUtils.copy(is, fos);
                file = target;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
