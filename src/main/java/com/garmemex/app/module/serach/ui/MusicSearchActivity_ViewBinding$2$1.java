/*
 * Deferred call for the search-content row: execute() calls searchBar() on the activity held by
 * the owning click listener and returns null.
 */
package com.garmemex.app.module.serach.ui;

import butterknife.internal.MethodExecutor;

class MusicSearchActivity_ViewBinding$2$1 extends MethodExecutor
{
  final MusicSearchActivity_ViewBinding$2 listener;
  MusicSearchActivity_ViewBinding$2$1(MusicSearchActivity_ViewBinding$2 listener, String name)
  {
    super(name);
    this.listener = listener;
  }

  @Override
  protected Object execute()
  {
    this.listener.activity.searchBar();
    return null;
  }
}
