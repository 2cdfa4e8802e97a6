/*
 * Executor for the imageView tap session: execute calls the fragment's onClick, which finishes the
 * host activity when one exists, and returns null.
 */
package com.garmemex.app.module.discover.fragment;

import butterknife.internal.MethodExecutor;

class PreImageFragment_ViewBinding$3$1 extends MethodExecutor {
  PreImageFragment_ViewBinding$3$1(PreImageFragment_ViewBinding$3 _conditioned,
      final String name) {
    super(name);
    this.__conditioned = _conditioned;
  }

  private final PreImageFragment_ViewBinding$3 __conditioned;

  @Override
  protected Object execute() {
    __conditioned.fragment.onClick();
    return null;
  }
}
