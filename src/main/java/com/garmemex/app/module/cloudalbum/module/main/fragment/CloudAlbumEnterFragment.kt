package com.garmemex.app.module.cloudalbum.module.main.fragment

import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreFragment

/**
 * The album page of a logged-out user: MainCloudAlumFragment shows it until a login.
 */
class CloudAlbumEnterFragment : BaseCoreFragment() {

    override fun bindViewLayout() = R.layout.fragment_cloud_album_enter_layout
}
