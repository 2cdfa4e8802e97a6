// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, gone in Kotlin 2) generated
// for the layout activity_cloud_album_search_layout: a property per view id the cloud album search page (CloudAlbumSearchActivity) reads, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_cloud_album_search_layout

import android.app.Activity
import com.garmemex.app.R

val Activity.etCloudAlbumSearch: android.widget.EditText get() = findViewById(R.id.etCloudAlbumSearch)
