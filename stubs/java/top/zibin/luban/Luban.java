// Stand-in for Luban (top.zibin.luban.Luban), which no registry serves: compresses each image file larger than
// ignoreBy KB into the target dir (scaled down by a power of two to about 1280 px on the short side, JPEG
// quality 60, or PNG when focusAlpha keeps the alpha channel); smaller files are handed back as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private final List<String> paths;
    private final int leastCompressSize;
    private final String targetDir;
    private final OnCompressListener listener;
    private boolean focusAlpha;

    private Luban(Builder builder) {
        this.paths = builder.paths;
        this.leastCompressSize = builder.leastCompressSize;
        this.targetDir = builder.targetDir;
        this.listener = builder.listener;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private void launch(Context context) {
        Handler main = new Handler(Looper.getMainLooper());
        for (String path : paths) {
            if (listener != null) main.post(listener::onStart);
            new Thread(() -> {
                try {
                    File result = compress(context, new File(path));
                    if (listener != null) main.post(() -> listener.onSuccess(result));
                } catch (Throwable e) {
                    if (listener != null) main.post(() -> listener.onError(e));
                }
            }, "luban").start();
        }
    }

    private File compress(Context context, File source) throws Exception {
        if (!source.isFile()) throw new java.io.FileNotFoundException(source.getPath());
        if (source.length() <= (long) leastCompressSize << 10) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int sample = 1;
        while (shortSide / (sample * 2) >= 1280) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) throw new IllegalArgumentException("not an image: " + source);
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + (focusAlpha ? ".png" : ".jpg"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(focusAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int leastCompressSize = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        private Luban build() {
            return new Luban(this);
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder ignoreBy(int size) {
            this.leastCompressSize = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
