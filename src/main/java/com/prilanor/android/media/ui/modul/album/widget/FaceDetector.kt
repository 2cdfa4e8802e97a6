/*
 * Counts faces in a bitmap with ML Kit face detection. countFaces suspends, wraps the bitmap with
 * rotation 0 and hands detect a callback that resumes the coroutine with the count. Each detect
 * call builds a new detector client, runs one image through it and closes the client when the task
 * completes.
 */
package com.prilanor.android.media.ui.modul.album.widget

import android.content.Context
import android.graphics.Bitmap
import com.prilanor.android.data.ValueCallback
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class FaceDetector(context: Context) {

    /**
     * Resumes only through DetectCallback, and both success and failure call onComplete, so a
     * failed detection returns 0 instead of throwing; 0 can therefore mean no faces or an error.
     */
    suspend fun countFaces(bitmap: Bitmap) = suspendCancellableCoroutine<Int> {
        val inputImage = InputImage.fromBitmap(bitmap, 0)
        detect(inputImage, DetectCallback(it))
    }

    private class DetectCallback(
        private val continuation: CancellableContinuation<Int>
    ) : ValueCallback<Int> {
        override fun onComplete(value: Int) {
            continuation.resume(value)
        }
    }

    fun detect(
        image: InputImage,
        callback: ValueCallback<Int>
    ) {
        // Minimum face size 0.15 is relative to image width, so smaller faces are not counted;
        // contours, classification, landmarks and tracking are requested, though only the list
        // size is used.
        val options = FaceDetectorOptions.Builder()
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setMinFaceSize(0.15f).enableTracking().build()
        val detector = FaceDetection.getClient(options)

        val task = detector.process(image)
        task.addOnSuccessListener({ faces ->
            dispatchFaceCount(callback, faces)
        })
        task.addOnFailureListener { error ->
            dispatchFailure(callback, error)
        }
        // Fires after either success or failure, so the client is closed once per call in both
        // cases.
        task.addOnCompleteListener {
            detector.close()
        }
    }

    private fun dispatchFaceCount(callback: ValueCallback<Int>, faces: List<Face>) {
        callback.onComplete(faces.size)
    }

    // A failed detection is reported as zero faces.
    private fun dispatchFailure(callback: ValueCallback<Int>, error: Exception) {
        callback.onComplete(0)
    }
}
