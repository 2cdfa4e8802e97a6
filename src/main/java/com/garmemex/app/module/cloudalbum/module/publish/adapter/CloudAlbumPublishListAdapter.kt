/*
 * Shows a list of cloud-album items waiting to be published, each with a cover, a media-type
 * badge, its text and a state label, and passes delete and retry taps to one listener set by the
 * host. onBindItem hands each item to its holder's bindItem, which draws the cover and badge and
 * then calls updateState to style the state or failure label from the item's state value. Outside
 * code reports state changes by id through updateProgress, which changes the stored item and
 * restyles only a holder that findHolderByPosition returns, and removeItem(id) drops a row. Taps
 * go through the private delete and retry methods, which carry a CheckCondition annotation, before
 * reaching the listener.
 */
package com.garmemex.app.module.cloudalbum.module.publish.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.glide.GlideLoader
import com.selnelio.tools.ScreenUtils
import com.noober.background.drawable.DrawableCreator
import com.garmemex.app.R
import com.garmemex.app.basic.ui.extra.LocalRvAdapterBase
import com.garmemex.app.basic.ui.extra.LocalRvHolderBase
import com.garmemex.app.db.entity.DbCloudAlbumInfoEntity
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumPublishItemEntity

class CloudAlbumPublishListAdapter(component: ViewComponent) :
        LocalRvAdapterBase<CloudAlbumPublishItemEntity, CloudAlbumPublishListAdapter.ViewHolder>(component) {

    /**
     * Stays null until setClickListener is called; while it is null, the safe calls in delete and
     * retry make taps do nothing.
     */
    private var listener: OnPublishListClickListener? = null

    /**
     * Converted once when the adapter is built and reused by every background that updateState
     * creates.
     */
    private val cornerRadius = ScreenUtils.dpToPx(context,15f).toFloat()
    private val strokeWidth = ScreenUtils.dpToPx(context,1f).toFloat()

    /**
     * Read once per adapter: the stroke and gray text style the waiting and publishing states,
     * while the solid fill and white text style the retry state.
     */
    private val strokeColor = component.theActivity.getColorById(R.color.gray_e9ee)
    private val solidColor = component.theActivity.getColorById(R.color.red_3b3f)
    private val whiteTextColor = component.theActivity.getColorById(R.color.white)
    private val grayTextColor = component.theActivity.getColorById(R.color.gray_9999)

    inner class ViewHolder(rootView: View, component: ViewComponent)
        : LocalRvHolderBase<CloudAlbumPublishItemEntity>(rootView, component) {

        @BindView(R.id.ivItemCover)
        lateinit var ivItemCover: ImageView

        @BindView(R.id.ivItemCoverTagVideo)
        lateinit var ivItemCoverTagVideo: ImageView

        @BindView(R.id.tvItemCoverTagImage)
        lateinit var tvItemCoverTagImage: TextView

        /**
         * 作品内容
         */
        @BindView(R.id.tvItemContent)
        lateinit var tvItemContent: TextView

        /**
         * 删除按钮
         */
        @BindView(R.id.btnItemPublishDelete)
        lateinit var btnItemPublishDelete: TextView

        /**
         * 失败原因
         */
        @BindView(R.id.btnItemPublishFail)
        lateinit var btnItemPublishFail :TextView

        /**
         * 发布状态
         */
        @BindView(R.id.btnItemPublishState)
        lateinit var btnItemPublishState: TextView

        // Reads the holder's current item again and reapplies only the state styling, so
        // updateProgress can change a row's state without reloading its cover.
        fun refreshState() {
            val item = getItem()
            updateState(item)
        }

        fun bindItem(item: CloudAlbumPublishItemEntity) {
            // The cover is loaded again on every bind, including when a view is recycled.
            GlideLoader.from(component.theActivity).loadImageUrl(ivItemCover, item.previewUrl)
            //处理标签显示
            if (item.hasImage()) {
                ivItemCoverTagVideo.visibility = View.GONE
                // An image item shows a count badge only when it holds more than one file: a
                // mediaCount of 3 shows "3张", while 1 or 0 hides the badge.
                if (item.mediaCount <= 1) {
                    tvItemCoverTagImage.visibility = View.GONE
                } else {
                    tvItemCoverTagImage.visibility = View.VISIBLE
                    tvItemCoverTagImage.text = item.mediaCount.toString() + "张"
                }
            } else if (item.hasVideo()) {
                // The count text is cleared so that a recycled view does not keep the count of an
                // earlier image item.
                tvItemCoverTagImage.visibility = View.GONE
                ivItemCoverTagVideo.visibility = View.VISIBLE
                tvItemCoverTagImage.text = ""
            } else {
                // An item that is neither image nor video hides both badges.
                tvItemCoverTagImage.visibility = View.GONE
                ivItemCoverTagVideo.visibility = View.GONE
                tvItemCoverTagImage.text = ""
            }

            //处理标题显示
            tvItemContent.text = item.content

            updateState(item)

            //删除事件
            btnItemPublishDelete.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The click listeners capture the item from this bind; binding again replaces
                    // them, so a recycled row acts on its new item.
                    delete(item)
                }
            })
            //点击状态按钮进行重试
            btnItemPublishState.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    // The state is checked when the tap happens, so the button only triggers a
                    // retry while the item is in the retry state and otherwise ignores taps.
                    if (item.state == DbCloudAlbumInfoEntity.STATE_RETRY){
                        retry(item)
                    }
                }
            })
        }

        /**
         * 根据上传状态更新对应的状态显示
         */
        private fun updateState(entity: CloudAlbumPublishItemEntity) {
            // The when has no else branch, so any other state value leaves both labels as they
            // were from the previous bind of this view.
            when (entity.state) {
                // 等待上传
                DbCloudAlbumInfoEntity.STATE_DEFAULT -> {
                    btnItemPublishFail.visibility = View.GONE
                    with(btnItemPublishState){
                        visibility = View.VISIBLE
                        //背景
                        val corner = DrawableCreator.Builder().apply{
                            setCornersRadius(cornerRadius)
                            setStrokeWidth(strokeWidth)
                            setStrokeColor(strokeColor)
                        }.build()
                        background = corner
                        //文字
                        setTextColor(grayTextColor)
                        text = "等待上传"
                    }
                }
                //发布中
                DbCloudAlbumInfoEntity.STATE_PUBLISHING ->{
                    btnItemPublishFail.visibility = View.GONE
                    with(btnItemPublishState){
                        visibility = View.VISIBLE
                        //背景
                        val corner = DrawableCreator.Builder().apply{
                            setCornersRadius(cornerRadius)
                            setStrokeWidth(strokeWidth)
                            setStrokeColor(strokeColor)
                        }.build()
                        background = corner
                        //文字
                        setTextColor(grayTextColor)
                        text = "发布中..."
                    }

                }
                //失败点击重试
                DbCloudAlbumInfoEntity.STATE_RETRY -> {
                    // The retry state uses a filled background without a stroke and white text, so
                    // it looks different from the two gray outlined states.
                    btnItemPublishFail.visibility = View.GONE
                    with(btnItemPublishState){
                        visibility = View.VISIBLE

                        //背景
                        val corner = DrawableCreator.Builder().apply{
                            setCornersRadius(cornerRadius)
                            setSolidColor(this@CloudAlbumPublishListAdapter.solidColor)
                        }.build()
                        background = corner

                        //文字
                        setTextColor(whiteTextColor)
                        text = "点击重试"
                    }
                }
                //文件过大
                DbCloudAlbumInfoEntity.STATE_FAIL_FILE_SIZE -> {
                    // Failure states hide the state button, which also makes its retry click
                    // unreachable, and show the reason in the separate fail label.
                    btnItemPublishState.visibility = View.GONE
                    btnItemPublishFail.visibility = View.VISIBLE
                    btnItemPublishFail.text = "文件过大"
                }

                //文件异常
                DbCloudAlbumInfoEntity.STATE_FAIL_NO_FILE -> {
                    btnItemPublishState.visibility = View.GONE
                    btnItemPublishFail.visibility = View.VISIBLE
                    btnItemPublishFail.text = "文件异常"
                }
            }
        }
    }

    /**
     * The holder's delete and retry taps go through these annotated methods rather than calling
     * the listener directly.
     */
    @CheckCondition(value = [40])
    private fun delete(item: CloudAlbumPublishItemEntity){
        listener?.onDelete(item)
    }

    @CheckCondition(value = [40])
    private fun retry(item: CloudAlbumPublishItemEntity){
        listener?.onRetry(item)
    }

    /**
     * 设置点击事件
     */
    fun setClickListener(listener: OnPublishListClickListener?){
        this.listener = listener
    }

    /**
     * The base binding runs first, and then the holder draws this item.
     */
    override fun onBindItem(holder: ViewHolder, item: CloudAlbumPublishItemEntity, position: Int) {
        super.onBindItem(holder, item, position)
        holder.bindItem(item)
    }

    override fun createViewHolder(itemView: View, viewType: Int): ViewHolder {
        return ViewHolder(itemView,component)
    }

    override fun getLayoutRes(viewType: Int): Int {
        return R.layout.list_item_cloud_album_publish_list_layout
    }

    /**
     * Scans every item in order and does not stop at the first match, so the last match wins: with
     * ids [5, 7, 5], searching for 5 gives 2. A null id or no match returns null.
     */
    private fun findPosition(cloudAlbumMessageEntity: Long?):Int?{
        var position :Int? = null
        if (cloudAlbumMessageEntity != null){
            getItems(false).forEachIndexed { index, entity ->
                if (entity.id == cloudAlbumMessageEntity){
                    position = index
                }
            }
        }
        return position
    }

    /**
     * Removes the row by id; nothing happens when the id is null or not in the list.
     */
    public fun removeItem(id: Long?){
        val pos = this.findPosition(id)
        if (pos != null){
            removeItem(pos)
        }
    }

    /**
     * 根据对应的id更新
     */
    public fun updateProgress(id: Long?,state: Int){
        // Only the stored item's state changes here; if no holder is found for the position, the
        // new state appears when the row is next bound, because bindItem calls updateState.
        val pos = this.findPosition(id)
        if (pos != null){
            val item = getItem(pos)
            item.state = state
            val holder = findHolderByPosition(pos)
            holder?.refreshState()
        }
    }

    /**
     * Implemented by the host; it receives the item whose delete or retry button was tapped.
     */
    interface OnPublishListClickListener{
        fun onDelete(item:CloudAlbumPublishItemEntity)
        fun onRetry(item:CloudAlbumPublishItemEntity)
    }
}
