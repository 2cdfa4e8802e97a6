/*
 * Runs the bound click by calling search() on the fragment held by the listener, returning null
 * because search() has no result.
 */
package com.garmemex.app.module.media.music.fragment;

import butterknife.internal.MethodExecutor;

class NativeMusicRvFragment_ViewBinding$1$1 extends MethodExecutor {
  final NativeMusicRvFragment_ViewBinding$1 listener;

  NativeMusicRvFragment_ViewBinding$1$1(NativeMusicRvFragment_ViewBinding$1 listener, String methodName) {
    super(methodName);
    this.listener = listener;
  }

  @Override
  protected Object execute() {
    listener.fragment.search();
    return null;
  }
}
