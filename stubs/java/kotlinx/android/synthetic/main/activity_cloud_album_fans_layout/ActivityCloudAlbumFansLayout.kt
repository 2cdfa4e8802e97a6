// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, gone in Kotlin 2) generated
// for the layout activity_cloud_album_fans_layout: a property per view id the cloud album fans page (CloudAlbumFansManagerActivity) reads, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_cloud_album_fans_layout

import android.app.Activity
import com.garmemex.app.R

val Activity.vpCloudAlbumFans: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.vpCloudAlbumFans)
val Activity.pstsAlbumCloudFans: com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip get() = findViewById(R.id.pstsAlbumCloudFans)
