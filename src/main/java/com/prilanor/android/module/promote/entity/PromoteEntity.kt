/*
 * Holds one promotable item's media, pricing and share fields, and turns the share fields into a
 * ShareEntity for sharing.
 */
package com.prilanor.android.module.promote.entity

import com.prilanor.android.module.promote.data.entity.Designer
import com.selnelio.tools.share.ShareEntity
import java.io.Serializable

data class PromoteEntity(
    val id:String = "",
    val promoteText:String = "",
    val promoteLabel:String = "",
    val imageUrl:String = "",
    val width:Float = 0f,
    val height:Float = 0f,
    val videoUrl:String = "",
    val name:String = "", val brief:String = "",
    val price:Float = 0f, val commission:Float = 0f,
    val designer: Designer? ,
    val shareTitle:String?,
    val shareText:String?,
    val shareUrl:String?,
) : Serializable{
    /**
     * A getter, so it is recomputed on each read; it is true for any non-empty label.
     */
    val labelVisibility get() = promoteLabel.isNotEmpty()
    fun buildShareEntity():ShareEntity{
        // shareUrl fills both the third and the sixth arguments.
        return ShareEntity.create(
            shareTitle,shareText,shareUrl,imageUrl,videoUrl,shareUrl)
    }
}
