/*
 * Hosts one fragment in an activity: once the base class has set up the content view, the fragment
 * returned by the subclass's createFragment is added to the fl_content container and receives the
 * same bundle.
 */
package com.prilanor.android.common.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.R
import com.prilanor.android.module.common.base.LocalActivityBase

abstract class FragmentActivityBase : LocalActivityBase() {


    @DoNotStrip
    override fun getAppContext(): Context = ViewComponent.getGlobalContext(this)

    /**
     * 创建Fragment视图
     */
    protected abstract fun createFragment(bundle: Bundle?): Fragment?

    override fun performSetupView(content: View, bundle: Bundle?) {
        super.performSetupView(content, bundle)
        post {
            addFragment(this, bundle)
        }
    }

    /**
     * createFragment must return a non-null fragment here, because the !! throws otherwise;
     * commitAllowingStateLoss lets the transaction commit even after the activity state has been
     * saved.
     */
    private fun addFragment(host: FragmentActivityBase, bundle: Bundle?) {
        host.theFragmentManager.beginTransaction()
            .add(
                R.id.fl_content, host.createFragment(bundle)!!
            )
            .commitAllowingStateLoss()
    }
}
