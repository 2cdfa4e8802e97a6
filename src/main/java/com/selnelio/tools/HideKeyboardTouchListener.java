/*
 * Hides the soft keyboard for the stored view on any touch, then returns false so the touch still
 * reaches the view.
 */
package com.selnelio.tools;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final View view;

	HideKeyboardTouchListener(View view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		KeyBoardUtils.hideSoftInputFromView(view.getContext(), view);
		return false;
	}
}
