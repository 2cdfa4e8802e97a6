/*
 * Shows a two-tab pager of fan lists, with all fans on tab 0 and new fans on tab 1, and opens on
 * the tab chosen by the intent's "type" extra. The view model is scoped to this activity and
 * carries two signals that tell the lists to reload. initData builds the pager and posts both
 * signals. A later intent through onNewIntent replaces the stored intent and refreshes only the
 * list that matches its type.
 */
package com.garmemex.app.module.cloudalbum.module.fans.ui

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import android.view.View

import butterknife.OnClick

import com.prilanor.android.condition.CheckCondition
import com.garmemex.app.R
import com.garmemex.app.basic.adapter.LocalFragPagerAdapter
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.basic.ui.BaseCoreFragment
import com.garmemex.app.module.cloudalbum.module.fans.viewmodel.CloudAlbumFansViewModel

import kotlinx.android.synthetic.main.activity_cloud_album_fans_layout.*

class CloudAlbumFansManagerActivity : BaseCoreActivity(), ViewPager.OnPageChangeListener {

    // Scoped to this activity, so the new-fans fragment gets this same instance through its host
    // activity and sees the signals posted here.
    private val viewModel by lazy { ViewModelProvider(this)[CloudAlbumFansViewModel::class.java] }
    private val tabAdapter by lazy {
        object : LocalFragPagerAdapter<String, BaseCoreFragment>(this) {
            override fun createFragment(position: Int, title: String?): BaseCoreFragment {
                // The fragment is picked by comparing titles: a title equal to the "all" string
                // gives the all-fans list, and any other title gives the new-fans list.
                return if (title == getString(R.string.all)) {
                    CloudAlbumAllFansListFragment.newInstance()
                } else {
                    CloudAlbumNewFansListFragment.create()
                }
            }
        }
    }
    // Keeps its last value when the intent is null; 2 means the new-fans tab and any other value
    // means the all-fans tab.
    private var pageType = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_album_fans_layout
    }

    override fun registerLifecycle(bundle: Bundle?) {
        super.registerLifecycle(bundle)
        setThemeRes(R.style.ActivityPull)
        addFlags(33554432)
    }

    @CheckCondition(value = [40])
    @OnClick(R.id.common_title_bar_back_iv)
    fun onClickBack(view: View) {
        onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        // Must run before applyTransitionAnim, which reads the "type" extra from getIntent;
        // without it the first intent's type would be used again.
        setIntent(intent)
        applyTransitionAnim(true)
        super.onNewIntent(intent)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Chooses the event name by the page title rather than the index, so it follows the title
        // order set in initData.
        if (this.getString(R.string.all) == tabAdapter.getPageTitle(position)) {
            postEvent("manage_fans_all")
        } else {
            postEvent("manage_fans_new")
        }
    }

    override fun initData() {
        super.initData()
        // This order makes index 0 the all-fans page and index 1 the new-fans page, which is what
        // the setCurrentItem calls in applyTransitionAnim expect.
        tabAdapter.setTitles(arrayOf(this.getString(R.string.all), this.getString(R.string.cloud_album_new_fans)))
        vpCloudAlbumFans.adapter = tabAdapter
        vpCloudAlbumFans.addOnPageChangeListener(this)
        pstsAlbumCloudFans.setViewPager(vpCloudAlbumFans)

        // On first display no list has loaded yet, so both signals are posted.
        applyTransitionAnim(false)
    }

    /**
     * Selects the tab given by the intent's "type" extra and signals the lists to reload:
     * only the selected one when [refresh] is set, otherwise both.
     */
    private fun applyTransitionAnim(refresh: Boolean) {
        val arguments = intent
        if (arguments != null) {
            pageType = arguments.getIntExtra("type", 1)
        }

        if (pageType == 2) {
            vpCloudAlbumFans.setCurrentItem(1, false)
        } else {
            vpCloudAlbumFans.setCurrentItem(0, false)
        }

        if (refresh) {
            // For example, start(activity, 2) while this activity is open selects tab 1 and posts
            // only loadMoreSignal, which the new-fans list observes and reloads on.
            if (pageType == 2) viewModel.loadMoreSignal.postValue(null)
            else viewModel.refreshSignal.postValue(null)
        } else {
            viewModel.loadMoreSignal.postValue(null)
            viewModel.refreshSignal.postValue(null)
        }
    }

    companion object {
        /**
         * Passing type 2 opens on the new-fans tab; any other value opens on the all-fans tab.
         */
        fun start(activity: Activity, type: Int) {
            val intent = Intent(activity, CloudAlbumFansManagerActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }
}
