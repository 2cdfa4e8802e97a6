/*
 * Executor for the ivBigImg tap session: execute calls the fragment's onClick, which finishes the
 * host activity when one exists, and returns null.
 */
package com.garmemex.app.module.discover.fragment;

import butterknife.internal.MethodExecutor;

class PreImageFragment_ViewBinding$1$1 extends MethodExecutor {
  PreImageFragment_ViewBinding$1$1(PreImageFragment_ViewBinding$1 _conditioned,
      final String name) {
    super(name);
    this.__conditioned = _conditioned;
  }

  private final PreImageFragment_ViewBinding$1 __conditioned;

  @Override
  protected Object execute() {
    __conditioned.fragment.onClick();
    return null;
  }
}
