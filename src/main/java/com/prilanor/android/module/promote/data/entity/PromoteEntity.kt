/*
 * Serializable promotion item holding text, media, pricing and share fields; computed getters pick
 * the image or video URL by type and build a share entity from a caller-supplied link.
 */
package com.prilanor.android.module.promote.data.entity

import com.selnelio.tools.share.ShareEntity
import java.io.Serializable

data class PromoteEntity(
    val id: String? = "",
    val promoteText: String? = "",
    val promoteLabel: String? = "",
    val type: String? = "",
    val thumbnailUrl: String? = "",
    val imageUrl: String? = "",
    val width: Float = 0f,
    val height: Float = 0f,
    val videoUrl: String? = "",
    val name: String? = "",
    val brief: String? = "",
    val price: Float? = 0f,
    val commission: Float? = 0f,
    val designer: Designer?,
    val shareTitle: String?,
    val shareText: String?,
    val shareUrl: String?
) : Serializable{

    var shareLink: String? = null

    /**
     * The given link fills both the third and last arguments of ShareEntity.create; shareUrl and
     * shareLink are not read here.
     */
    fun buildShareEntity(link: String): ShareEntity {
        return ShareEntity.create(
            shareTitle,
            shareText,
            link,
            thumbnailUrl,
            videoUrl,
            link
        )
    }

    /**
     * The match is exact and case-sensitive, so a null or "Image" type counts as non-image and
     * materialUrl then returns videoUrl.
     */
    val isImageType: Boolean
        get() = "image" == type

    val materialUrl: String?
        get() = if (isImageType) imageUrl else videoUrl

    val labelVisibility: Boolean
        get() = !promoteLabel.isNullOrEmpty()
}
