/*
 * One banner entry: an optional image URL and link URL, both null by default.
 */
package com.prilanor.android.module.home.widget.banner

import java.io.Serializable

data class BannerItemBean(
  val imageUrl: String? = null,
  val linkUrl: String? = null,
) : Serializable
