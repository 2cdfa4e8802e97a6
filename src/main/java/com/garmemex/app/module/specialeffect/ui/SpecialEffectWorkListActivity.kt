/*
 * Hosts the special-effect work list screen. registerLifecycle sets the theme and transition flags
 * after the base registration, and initData sets the title and places a
 * SpecialEffectWorkListFragment in the content container.
 */
package com.garmemex.app.module.specialeffect.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity

class SpecialEffectWorkListActivity : BaseCoreActivity() {

    override fun registerLifecycle(savedInstance: Bundle?) {
        super.registerLifecycle(savedInstance)
        setThemeRes(R.style.ActivityPull)
        applyTransitionFlags(intArrayOf(65536))
    }

    override fun initView() {
    }

    override fun initData() {
        setTitleText("特效作品")
        // The fragment is added only when the inflated layout contains this container; if it does
        // not, the screen shows just the title.
        if (findViewById<FrameLayout>(R.id.fl_special_effect_work_content) != null) {
            addFragment(R.id.fl_special_effect_work_content, SpecialEffectWorkListFragment())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_special_effect_work_list
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity) {
            // This is an explicit intent with no extras, so the caller only needs an Activity to
            // open the screen.
            activity.startActivity(Intent(activity, SpecialEffectWorkListActivity::class.java))
        }
    }
}
