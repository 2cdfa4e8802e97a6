package com.prilanor.android.module.template.domain

import com.prilanor.android.compress.zip.ZipCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class MakeTemplateUseCaseUnZipTplResFileCallback : ZipCallback {
  /**
   * The continuation that receives the zip operation's success flag.
   */
  private val continuation: CancellableContinuation<Boolean>
  constructor(continuation: CancellableContinuation<Boolean>) : super() {
    this.continuation = continuation
  }

  /**
   * Path and message are ignored, and only the success flag reaches the coroutine; this must be
   * called at most once, since a continuation can be resumed only once.
   */
  override fun onComplete(path: String?, success: Boolean, message: String?) {
    continuation.resume(success)
  }
}
