/*
 * Shows a user's cloud album QR codes in two tabs, one for sending to agents and one for clients.
 * start puts the user id into the launching intent under "id". When the pager adapter creates a
 * tab's fragment, it reads that id back and picks the fragment's type by matching the tab title.
 * initData sets the tab titles, then attaches the adapter to the pager and links the tab strip to
 * the pager.
 */
package com.garmemex.app.module.cloudalbum.module.qrcode.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager

import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip
import com.garmemex.app.R
import com.garmemex.app.basic.adapter.LocalFragPagerAdapter
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.basic.ui.BaseCoreFragment

class CloudAlbumQRCodeActivity : BaseCoreActivity() {

    /**
     * Lazy, so the adapter is first built when initData uses it.
     */
    private val tabAdapter by lazy {
        object : LocalFragPagerAdapter<String, BaseCoreFragment>(this@CloudAlbumQRCodeActivity){
            override fun createFragment(position: Int, t: String?): BaseCoreFragment {

                // Null if the activity was opened by an intent without the "id" extra.
                val id  = intent.getStringExtra("id")

                // The type is chosen by comparing title text: only the agent title gives "agent",
                // and any other title gives "client".
                if (t == getString(R.string.cloud_album_send_to_agent)){
                    return CloudAlbumQRCodeFragment.newInstance("agent",id)
                }else {
                    return CloudAlbumQRCodeFragment.newInstance("client",id)
                }
            }

        }
    }

    override fun registerLifecycle(savedState: Bundle?) {
        super.registerLifecycle(savedState)
        setThemeRes(R.style.ActivityPull)
        addFlags(33619968)
    }

    override fun initData() {
        super.initData()
        setTitleText(getString(R.string.cloud_album_qr_code))
        titleBar.hideBottomLine()

        // Title order sets tab order: position 0 is the agent tab and position 1 the client tab.
        tabAdapter.setTitles(arrayOf(getString(R.string.cloud_album_send_to_agent),getString(R.string.cloud_album_send_to_client)))
        val vpCloudAlbumQRCode = findViewById<ViewPager>(R.id.vpCloudAlbumQRCode)
        vpCloudAlbumQRCode.adapter = tabAdapter
        val pstsAlbumCloudQRCode = findViewById<PagerSlidingTabStrip>(R.id.pstsAlbumCloudQRCode)
        pstsAlbumCloudQRCode.setViewPager(vpCloudAlbumQRCode)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_album_qr_code_layout
    }

    companion object{
        fun start(activity: Activity, userId:String){
            val intent = Intent(activity,CloudAlbumQRCodeActivity::class.java)
            // The key must match the getStringExtra("id") call in createFragment.
            intent.putExtra("id",userId)
            activity.startActivity(intent)
        }
    }
}
