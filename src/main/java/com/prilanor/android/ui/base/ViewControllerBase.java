/*
 * Empty class implementing the imported ViewController interface, adding no members.
 */
package com.prilanor.android.ui.base;

import butterknife.ViewController;

public class ViewControllerBase implements ViewController {
	
}
