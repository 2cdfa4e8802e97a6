// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, gone in Kotlin 2) generated
// for the layout fragment_cloud_album_new_fans_list_layout: a property per view id the new-fans list (CloudAlbumNewFansListFragment) reads, looked up with findViewById.
package kotlinx.android.synthetic.main.fragment_cloud_album_new_fans_list_layout

import androidx.fragment.app.Fragment
import com.garmemex.app.R

val Fragment.drRvCloudAlbum: com.prilanor.android.view.recycler.DragRefreshRecyclerView get() = requireView().findViewById(R.id.drRvCloudAlbum)
val Fragment.btnCloudAlbumAllPass: android.view.View get() = requireView().findViewById(R.id.btnCloudAlbumAllPass)
