/*
 * Deferred call for the clear button: execute() calls clear() on the activity held by the owning
 * click listener and returns null.
 */
package com.garmemex.app.module.serach.ui;

import butterknife.internal.MethodExecutor;

class MusicSearchActivity_ViewBinding$1$1 extends MethodExecutor
{
  final MusicSearchActivity_ViewBinding$1 listener;
  MusicSearchActivity_ViewBinding$1$1(MusicSearchActivity_ViewBinding$1 listener, String name)
  {
    super(name);
    this.listener = listener;
  }

  @Override
  protected Object execute()
  {
    this.listener.activity.clear();
    return null;
  }
}
