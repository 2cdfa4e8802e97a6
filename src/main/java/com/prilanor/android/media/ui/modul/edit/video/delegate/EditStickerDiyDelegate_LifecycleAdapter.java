/*
 * Generated androidx lifecycle adapter that turns each lifecycle event into a call on the matching
 * EditStickerDiyDelegate method. Each event maps to exactly one handler and returns at once.
 */
package com.prilanor.android.media.ui.modul.edit.video.delegate;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Generated lifecycle adapter, DO NOT MODIFY!
 *
 * @see EditStickerDiyDelegate
 */
public class EditStickerDiyDelegate_LifecycleAdapter implements GeneratedAdapter {
  final EditStickerDiyDelegate delegate;

  EditStickerDiyDelegate_LifecycleAdapter(EditStickerDiyDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
      boolean onAny, MethodCallsLogger logger) {
    // With a logger, approveCall gates each call so the library can skip a handler it already ran
    // for this event; with no logger, every handler runs.
    final boolean hasLogger = logger != null;
    // The delegate has no ON_ANY handlers, so the any-event pass returns straight away.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      if (!hasLogger || logger.approveCall("onCrate", 1)) {
        // ON_CREATE goes to onCrate, the spelling the delegate uses.
        delegate.onCrate();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        delegate.onStart();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onResume", 1)) {
        delegate.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        delegate.onPause();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onStop", 1)) {
        delegate.onStop();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        delegate.onDestroy();
      }
      return;
    }
  }
}
