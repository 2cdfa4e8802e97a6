/*
 * Implements MainTabAPI by forwarding each call to the given activity when it is a
 * MainFrameActivity. For any other activity, queries answer false or null and updates are dropped.
 * Callers must therefore handle the case where no main frame is present.
 */
package com.garmemex.app.provider

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import com.prilanor.android.componentization.Service
import com.prilanor.android.module.api.MainTabAPI
import com.garmemex.app.module.mainframe.ui.MainFrameActivity

@Service
class MainTabServiceProvider : MainTabAPI {

    override fun isCurrentModule(activity: Activity, moduleClz: Class<out Fragment>): Boolean {
        return if (activity is MainFrameActivity) {
            activity.isCurrentModule(moduleClz)
        } else false
    }

    override fun updateItemViewTab(
        activity: Activity,
        index: Int,
        res: Drawable,
        tabString: String,
        listener: View.OnClickListener
    ) {
        if (activity is MainFrameActivity) {
            activity.updateTabIcon(index, res, tabString, listener)
        }
    }

    override fun resetTabItemViewState(activity: Activity, index: Int) {
        if (activity is MainFrameActivity) {
            activity.resetTabState(index)
        }
    }

    /**
     * Reads the icon from the tab that getTabAt returns; the index is not range-checked in this
     * method.
     */
    override fun getTabIcon(activity: Activity, index: Int): Drawable? {
        return if (activity is MainFrameActivity) {
            activity.getTabAt(index).icon
        } else null
    }

    override fun getTabListener(activity: Activity, index: Int): View.OnClickListener? {
        return if (activity is MainFrameActivity) {
            // Same lookup as getTabIcon, returning the tab's click listener.
            activity.getTabAt(index).clickListener
        } else null
    }

}
