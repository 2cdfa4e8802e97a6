/*
 * Shows each BannerItemBean as a full-size, center-cropped image page for the ViewPager2 in
 * HomeBannerView. submitList replaces the whole list and rebinds every page. Each holder loads its
 * item's imageUrl through the shared GlideLoader. A throttled click looks up the item when the
 * click happens and passes it to the listener set by setItemClickListener.
 */
package com.prilanor.android.module.home.widget.banner

import android.annotation.SuppressLint
import android.widget.ImageView
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.home.R

class HomeBannerAdapter(
  private val glideLoader: GlideLoader,
) : RecyclerView.Adapter<HomeBannerAdapter.BannerViewHolder>() {
  
  private var itemClickListener: ((BannerItemBean) -> Unit)? = null
  
  private var bannerItems: List<BannerItemBean> = emptyList()
  
  init {
    setHasStableIds(true)
  }
  
  private fun createImageView(parent: ViewGroup): AppCompatImageView {
    return AppCompatImageView(parent.context).apply {
      scaleType = ImageView.ScaleType.CENTER_CROP
      layoutParams = ViewGroup.MarginLayoutParams(
        ViewGroup.MarginLayoutParams.MATCH_PARENT,
        ViewGroup.MarginLayoutParams.MATCH_PARENT
      )
    }
  }
  
  /**
   * Maps an adapter position to a list item by modulo. Because getItemCount equals the list size,
   * the index equals the position: position 3 of 5 stays 3. It must not be called on an empty
   * list, where the modulo throws.
   */
  private fun getBannerItem(position: Int): BannerItemBean {
    val index = position % bannerItems.size
    return bannerItems[index]
  }
  
  override fun onBindViewHolder(
    holder: BannerViewHolder,
    position: Int,
  ) {
    holder.bind(getBannerItem(position))
  }
  
  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int,
  ): BannerViewHolder {
    val view = createImageView(parent)
    return BannerViewHolder(view, glideLoader).also {
      it.itemView.throttleClick {
        // The position is read when the click happens because the holder is reused for other
        // positions. NO_POSITION or an emptied list ends the click without calling the listener.
        val position = it.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION || bannerItems.isEmpty()) return@throttleClick
        itemClickListener?.invoke(getBannerItem(position))
      }
    }
  }
  
  fun setItemClickListener(action: (BannerItemBean) -> Unit) {
    this.itemClickListener = action
  }
  
  override fun getItemCount(): Int {
    return bannerItems.size
  }
  
  override fun getItemId(position: Int): Long {
    // The stable id comes from the data class hash of the item, so equal beans share an id.
    return getBannerItem(position).hashCode().toLong()
  }
  
  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    // Turns off item animations on the host, so the full rebinds from submitList do not animate.
    recyclerView.itemAnimator = null
  }
  
  @SuppressLint("NotifyDataSetChanged")
  fun submitList(list: List<BannerItemBean>) {
    bannerItems = list
    notifyDataSetChanged()
  }
  
  class BannerViewHolder(
    rootView: ImageView,
    private val glideLoader: GlideLoader,
  ) : RecyclerView.ViewHolder(rootView) {
    
    private val imageView: ImageView = rootView
    
    fun bind(itemBean: BannerItemBean) {
      glideLoader.loadImageUrl(imageView, itemBean.imageUrl).placeholderRes(R.color.gray_f6f7f9)
        .scaleType(ImageView.ScaleType.CENTER_CROP).start()
    }
  }
}
