// Stand-in for ML Kit face detection (com.google.mlkit.vision.face.FaceDetector): process() ends in success
// with no faces, delivered on the main thread like the real task.
package com.google.mlkit.vision.face;

import android.os.Handler;
import android.os.Looper;

import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;
import java.util.List;

public class FaceDetector {
    FaceDetector() {
    }

    public Task process(InputImage image) {
        return new Task();
    }

    /** The pending result of process(); listeners run on the main thread once it has ended. */
    public static class Task {
        private final Handler main = new Handler(Looper.getMainLooper());

        public Task addOnSuccessListener(OnSuccessListener listener) {
            List<Face> faces = new ArrayList<>();
            main.post(() -> listener.onSuccess(faces));
            return this;
        }

        public Task addOnFailureListener(OnFailureListener listener) {
            return this;
        }

        public Task addOnCompleteListener(OnCompleteListener listener) {
            main.post(() -> listener.onComplete(this));
            return this;
        }
    }

    public void close() {
    }

    public interface OnSuccessListener {
        void onSuccess(List<Face> faces);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    public interface OnCompleteListener {
        void onComplete(Task task);
    }
}
