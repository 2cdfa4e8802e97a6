/*
 * Backs a grid of up to four complaint images plus an add placeholder, which is an entry with an
 * empty uri kept last while fewer than four images are present. Tapping the placeholder records
 * its position and opens the media picker. addMedias swaps that placeholder for the picked
 * entries, and removeImage drops one image and restores the placeholder. Each change rebinds all
 * rows and then notifies the listener.
 */
package com.garmemex.app.module.cloudalbum.module.report.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import butterknife.BindView

import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.media.ui.common.dispatch.MediaEntry
import com.prilanor.android.media.ui.modul.chip.album.Options
import com.garmemex.app.R
import com.garmemex.app.basic.ui.extra.LocalRvAdapterBase
import com.garmemex.app.basic.ui.extra.LocalRvHolderBase
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumMediaEntity
import com.garmemex.app.module.media.core.ui.MediaCoreActivity

class CloudAlbumComplainImageAdapter(component: ViewComponent) : LocalRvAdapterBase<CloudAlbumMediaEntity, CloudAlbumComplainImageAdapter.CloudAlbumComplainImageHolder>(component) {
    private var listener: OnCloudAlbumItemChangeListener? = null
    /**
     * Position of the placeholder that was tapped last; addMedias removes the item at this index,
     * so it must still point at the placeholder when picked media arrive.
     */
    private var clickPosition = 0

    /**
     * 删除图片
     */
    private fun removeImage(position: Int) {
        removeItem(position)
        // This is read after the removal. If the list was full (four images, no placeholder), the
        // last item now has a uri, so a placeholder is appended; otherwise the placeholder is
        // already last.
        val lastMediaEntity = getItem(dataSize - 1)
        // 最后一项不是添加占位时补回占位
        if (!TextUtils.isEmpty(lastMediaEntity.uri)) {
            addItem(CloudAlbumMediaEntity())
        }
        // A full rebind is needed because each row's click listeners capture the position they
        // were bound at, and a removal shifts every later row.
        notifyDataSetChanged()
        listener?.onItemRemoved()
    }

    /**
     * 打开相册
     */
    @CheckCondition(value = [40])
    fun openAlbum() {
        // The picker's limits match the adapter's cap of four images.
        val options = Options.create().setSelectMultipleType(true)
                .setMaxImageCount(4)
                .setMaxCount(4)
                .setCallbackAction(1)
                .setMediaType(1)
        MediaEntry.launch(component.theActivity, MediaCoreActivity::class.java, options)
    }

    fun setListener(listener: OnCloudAlbumItemChangeListener?) {
        this.listener = listener
    }

    fun addMedias(medias: List<CloudAlbumMediaEntity>) {
        if (medias.isEmpty()) {
            return
        }

        // 当前数量包含添加占位项
        val futureSize = medias.size + dataSize
        // dataSize counts the placeholder, so a limit of 5 allows four images. With 2 images plus
        // the placeholder (3 items), adding 2 gives 5 and is accepted; adding 3 gives 6 and is
        // refused with a toast.
        if (futureSize > 5) {
            component.showToast("最多只能添加4张图片")
            return
        }
        removeItem(clickPosition)
        addItems(medias)
        // Once the placeholder is swapped out, a new one is appended only below four items; for
        // example, 2 images plus 2 picked leaves 4 items and no placeholder.
        if (dataSize < 4) {
            addItem(CloudAlbumMediaEntity())
        }
        notifyDataSetChanged()
        listener?.onItemsAdded()
    }

    override fun onBindItem(holder: CloudAlbumComplainImageHolder, item: CloudAlbumMediaEntity, position: Int) {
        super.onBindItem(holder, item, position)
        // An empty uri marks the placeholder, which shows the add icon and hides the delete
        // button.
        if (TextUtils.isEmpty(item.uri)) {
            holder.ivImg.setImageResource(R.drawable.ic_feed_publish_add_img)
            holder.btnDel.visibility = View.GONE
        } else {
            GlideLoader.from(component.theActivity).loadView(holder.ivImg, item.uri, R.drawable.ic_default_hold, R.drawable.ic_default_error)
            holder.btnDel.visibility = View.VISIBLE
        }
        //删除图片
        holder.btnDel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                removeImage(position)
            }
        })
        holder.ivImg.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the placeholder reacts to a tap; image rows ignore it.
                if (TextUtils.isEmpty(item.uri)) {
                    //选择图片
                    clickPosition = position
                    openAlbum()
                }
            }
        })
    }

    override fun createViewHolder(itemView: View, viewType: Int): CloudAlbumComplainImageHolder {
        return CloudAlbumComplainImageHolder(itemView, component)
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.list_item_cloud_album_complain_image_layout
    }

    class CloudAlbumComplainImageHolder(itemView: View, component: ViewComponent) : LocalRvHolderBase<CloudAlbumMediaEntity>(itemView, component) {
        @BindView(R.id.btnCloudAlbumDel)
        lateinit var btnDel: ImageView

        @BindView(R.id.ivCloudAlbumImg)
        lateinit var ivImg: ImageView

    }

    interface OnCloudAlbumItemChangeListener {
        fun onItemsAdded()
        fun onItemRemoved()
    }
}
