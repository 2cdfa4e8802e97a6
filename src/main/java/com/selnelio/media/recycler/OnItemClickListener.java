/*
 * Click callback given the view, adapter position and item data, returning a boolean.
 */
package com.selnelio.media.recycler;

import android.view.View;

public interface OnItemClickListener<T> {

	boolean onItemClick(View view, int adapterPosition, T itemData);
}
