/*
 * Deprecated final Fragment subclass that adds no members.
 */
package com.prilanor.android.app.core;

import androidx.fragment.app.Fragment;

@Deprecated
public final class FragmentBox extends Fragment {

}
