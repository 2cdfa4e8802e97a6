/*
 * Registers itself as a global-layout listener on the activity's content view and compares that
 * view's height on each layout pass with the first nonzero height it saw. A smaller height is
 * reported as the keyboard showing, with the difference as its height. A return to the first
 * height is reported as hidden. The callback can be given at construction or later through
 * setListener, and changes that happen while it is null are dropped.
 */
package com.garmemex.app.basic.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports soft keyboard show/hide by watching the height of the activity's content view.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
       void onKeyboardChanged(boolean isShow, int keyboardHeight);
    }

    private View contentView;
    private KeyBoardListener listener;

    /**
     * Height from the latest layout pass that had a nonzero height. Zero means no height has been
     * recorded yet.
     */
    private int lastHeight;

    /**
     * First nonzero height seen, used as the keyboard-hidden baseline. It is never updated
     * afterwards, so the view should be measured with the keyboard closed first.
     */
    private int fullHeight;

    public KeyboardChangeListener(Activity activity, KeyBoardListener listener) {
       // With a null activity, contentView stays null, no layout listener is registered and no
       // callback ever fires.
       if (activity == null) {
          return;
       }
       // Registration happens before the listener field is set. Layout callbacks arrive later on
       // the UI thread, so the field is already assigned by the time the first pass can report.
       contentView = findContentView(activity);
       if (contentView != null) {
          registerLayoutListener();
       }
       this.listener = listener;
    }

    public KeyboardChangeListener(Activity activity) {
       if (activity == null) {
          return;
       }
       contentView = findContentView(activity);
       if (contentView != null) {
          registerLayoutListener();
       }
    }

    private void registerLayoutListener() {
       contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private View findContentView(Activity activity) {
       return activity.findViewById(android.R.id.content);
    }

    public void setListener(KeyBoardListener listener) {
       this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
       // Example: baseline 1800 and current 1100 report shown with keyboardHeight 700. A later
       // pass back at 1800 reports hidden with height 0.
       int currentHeight = contentView.getHeight();
       // A zero height before the first measurement is skipped so it can neither become the
       // baseline nor trigger a report.
       if (currentHeight == 0) {
          return;
       }
       boolean hasChange = false;
       if (lastHeight == 0) {
          lastHeight = currentHeight;
          fullHeight = currentHeight;
       } else {
          // Repeated layout passes at an unchanged height fire nothing; only a change from
          // lastHeight is reported.
          if (lastHeight != currentHeight) {
             hasChange = true;
             lastHeight = currentHeight;
          }
       }
       if (hasChange) {
          boolean isShow;
          int keyboardHeight = 0;
          if (fullHeight == currentHeight) {
             isShow = false;
          } else {
             isShow = true;
             keyboardHeight = fullHeight - currentHeight;
          }

          if (listener != null) {
             listener.onKeyboardChanged(isShow, keyboardHeight);
          }
       }
    }
}
