package com.garmemex.app.module.cloudalbum.module.main.fragment

import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreFragment

/**
 * The album page of a logged-in user with no WeChat bound (the account the album syncs to):
 * MainCloudAlumFragment shows it until the user info says WeChat is bound.
 */
class CloudAlbumBindFragment : BaseCoreFragment() {

    override fun bindViewLayout() = R.layout.fragment_cloud_album_bind_layout
}
