/*
 * Shows a five-tab pager of cloud album data, with one CloudAlbumDataFragment per
 * AlbumDataTabEntity in tabTitleList. initData binds the tab strip to the pager and builds the
 * fragments from that list. It then passes the fragments and the titles from the same list to a
 * state adapter, so page i and title i always describe the same entity. When a page is selected,
 * its title is compared with fixed strings to choose which event name to post.
 */
package com.garmemex.app.module.cloudalbum.module.albumdata.ui

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip
import com.prilanor.android.ui.SuperViewPager
import com.prilanor.android.ui.adpater.CommonStateFragmentAdapter
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.module.cloudalbum.module.albumdata.entity.AlbumDataTabEntity
import com.garmemex.app.module.cloudalbum.module.albumdata.fragment.CloudAlbumDataFragment

/**
 * 云相册统计
 */

class CloudAlbumDataActivity : BaseCoreActivity() {


    /**推荐列表**/
    @BindView(R.id.album_data_list_recommend_menu)
    lateinit var pstsRecommendMenu: PagerSlidingTabStrip
    @BindView(R.id.album_data_tpl_list)
    lateinit var supesrViewPager: SuperViewPager

    /**
     * Built once on first access. Its order sets the page order, and each tabTitle must equal one
     * of the literals in onPageSelected for that page to post an event. The first argument is ""
     * for the first tab and a signed day count for the others.
     */
    private val tabTitleList by lazy {
        val list = arrayListOf<AlbumDataTabEntity>()
        list.add(AlbumDataTabEntity("", "全部", 1))
        list.add(AlbumDataTabEntity("0", "今日", 1))
        list.add(AlbumDataTabEntity("-1", "昨日", 1))
        list.add(AlbumDataTabEntity("7", "7天", 1))
        list.add(AlbumDataTabEntity("30", "30天", 1))
        list
    }

    /**
     * Filled in the same order as tabTitleList. The adapter gets a copy of this list, so adding to
     * it later does not change the pager.
     */
    private val fragments = ArrayList<CloudAlbumDataFragment>()
    private val fragmentPagerAdapter by lazy {
        CommonStateFragmentAdapter(this.theFragmentManager)
    }

    companion object {
        /**
         * Starts the screen without extras, because every tab is built from the fixed list and not
         * from the intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CloudAlbumDataActivity::class.java))


        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_cloud_album_data
    }

    override fun initData() {
        super.initData()
        setTitleText(getStringById(R.string.cloud_album_manager_item_data))
        // With five pages, a limit of 4 keeps every fragment alive whichever page is shown, so no
        // tab is recreated when switching.
        supesrViewPager.offscreenPageLimit = 4
        supesrViewPager.adapter = fragmentPagerAdapter
        pstsRecommendMenu.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
        pstsRecommendMenu.setViewPager(supesrViewPager)
        tabTitleList.forEach {
            fragments.add(CloudAlbumDataFragment.newInstance(it))
        }

        // Both lists come from tabTitleList in the same order, so the title at index 2 ("昨日")
        // labels the fragment built from the "-1" entity.
        fragmentPagerAdapter.setData(ArrayList<Fragment>(fragments),this.extractTitles(tabTitleList))

        supesrViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // This matches on the page title and not on the position. Renaming a tab in
            // tabTitleList without changing the literals here makes that page post nothing.
            override fun onPageSelected(position: Int) {
                val title = fragmentPagerAdapter.getPageTitle(position)
                if ("全部" == title) {
                    postEvent("manage_data_all")
                } else if ("今日" == title) {
                    postEvent("manage_data_today")
                } else if ("昨日" == title) {
                    postEvent("manage_data_yesterday")
                } else if ("7天" == title) {
                    postEvent("manage_data_7days")
                } else if ("30天" == title) {
                    postEvent("manage_data_30days")
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }


        })
    }

    /**
     * Keeps list order, which the adapter relies on to pair each title with its fragment.
     */
    private fun extractTitles(list: List<AlbumDataTabEntity>): ArrayList<String> {
        val titles = arrayListOf<String>()
        for (entity in list) {
            titles.add(entity.tabTitle)
        }
        return titles
    }

    override fun registerLifecycle(savedInstanceState: Bundle?) {
        super.registerLifecycle(savedInstanceState)
        addFlags(65536)
    }

}
