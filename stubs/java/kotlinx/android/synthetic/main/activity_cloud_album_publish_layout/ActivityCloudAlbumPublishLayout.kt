// Stand-in for what the Kotlin Android Extensions plugin (kotlinx.android.synthetic, gone in Kotlin 2) generated
// for the layout activity_cloud_album_publish_layout: a property per view id the cloud album publish page (CloudAlbumPublishActivity) reads, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_cloud_album_publish_layout

import android.app.Activity
import com.garmemex.app.R

val Activity.tvTitle: android.widget.TextView get() = findViewById(R.id.tvTitle)
val Activity.tvBack: android.widget.TextView get() = findViewById(R.id.tvBack)
val Activity.btnCloudAlbumShare: android.view.View get() = findViewById(R.id.btnCloudAlbumShare)
val Activity.btnUploadTask: android.widget.ImageView get() = findViewById(R.id.btnUploadTask)
val Activity.btnCloudAlbumPublish: android.widget.TextView get() = findViewById(R.id.btnCloudAlbumPublish)
val Activity.etCloudAlbumContent: android.widget.EditText get() = findViewById(R.id.etCloudAlbumContent)
val Activity.rgAccessRight: android.widget.RadioGroup get() = findViewById(R.id.rgAccessRight)
val Activity.rbPublic: android.widget.RadioButton get() = findViewById(R.id.rbPublic)
val Activity.rbPrivate: android.widget.RadioButton get() = findViewById(R.id.rbPrivate)
val Activity.followView: android.view.View get() = findViewById(R.id.followView)
val Activity.rvCloudAlbumNineImg: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rvCloudAlbumNineImg)
val Activity.rlCloudAlbumVideoContainer: android.widget.RelativeLayout get() = findViewById(R.id.rlCloudAlbumVideoContainer)
val Activity.ivCloudAlbumVideoThumbnail: android.widget.ImageView get() = findViewById(R.id.ivCloudAlbumVideoThumbnail)
val Activity.tvTaskNum: android.widget.TextView get() = findViewById(R.id.tvTaskNum)
val Activity.tvAccessRight: android.widget.TextView get() = findViewById(R.id.tvAccessRight)
