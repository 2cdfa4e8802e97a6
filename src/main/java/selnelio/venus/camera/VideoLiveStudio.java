/*
 * Chooses a recording implementation by API level and exposes the same abstract controls for
 * preview, focus, flash, camera swapping, recording and lifecycle.
 */
package selnelio.venus.camera;

import android.app.Activity;
import android.os.Build;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.IMakerClient;

/**
 * Function: 用作录制短视频的 module
 *
 */
public abstract class VideoLiveStudio {
  public static VideoLiveStudio newInstance(Activity activity, IMakerClient client,
                                            boolean backFacing) {
    // Build.VERSION_CODES.M is API 23; devices at or above it get AdvanceVideoLiveStudio, and
    // older devices get the Camera-and-MediaCodec path in ObsoleteVideoLiveStudio.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return new AdvanceVideoLiveStudio(activity, client, backFacing);
    } else {
      return new ObsoleteVideoLiveStudio(activity, client, backFacing);
    }
  }

  public abstract void focusAt(float tapX, float tapY);
  public abstract boolean hasEncoderSurface();
  public abstract boolean hasPreviewSurface();
  public abstract void setDisplayRatio(boolean ratio4v3);
  public abstract void setSurface(@NonNull Surface surface);
  public abstract void startRecord(@NonNull String filepath);
  public abstract void stopRecord();
  public abstract void swapCamera();
  public abstract void swapFlash();
  public abstract boolean isBackFacing();
  public abstract void suspend();
  public abstract void destroy();
}
