// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, which Kotlin 2 no longer
// has) generated for layout fragment_cloud_album_list_layout: a property per view id the album list reads,
// each a findViewById on the fragment's view.
package kotlinx.android.synthetic.main.fragment_cloud_album_list_layout

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garmemex.app.R
import com.garmemex.app.basic.widget.pullrefresh.LocalDragRefreshRecyclerView

val Fragment.rl_root: RelativeLayout get() = requireView().findViewById(R.id.rl_root)
val Fragment.llCloudAlbumSearch: LinearLayout get() = requireView().findViewById(R.id.llCloudAlbumSearch)
val Fragment.tvCloudAlbumSearch: TextView get() = requireView().findViewById(R.id.tvCloudAlbumSearch)
val Fragment.llCloudAlbumManagement: LinearLayout get() = requireView().findViewById(R.id.llCloudAlbumManagement)
val Fragment.tvMessageNum: TextView get() = requireView().findViewById(R.id.tvMessageNum)
val Fragment.ivCloudAlbumPublish: ImageView get() = requireView().findViewById(R.id.ivCloudAlbumPublish)
val Fragment.llNotification: LinearLayout get() = requireView().findViewById(R.id.llNotification)
val Fragment.tvNotificationContent: TextView get() = requireView().findViewById(R.id.tvNotificationContent)
val Fragment.ivDismissNotification: ImageView get() = requireView().findViewById(R.id.ivDismissNotification)
val Fragment.drRvCloudAlbum: LocalDragRefreshRecyclerView get() = requireView().findViewById(R.id.drRvCloudAlbum)
