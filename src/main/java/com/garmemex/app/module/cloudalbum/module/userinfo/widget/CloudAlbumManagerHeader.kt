/*
 * Shows one cloud album as a header row: the constructors inflate a list item layout into this
 * LinearLayout, look up its child views and restyle the divider, and updateView then fills those
 * views from a CloudAlbumManagerListEntity. The lock, tag and pending views are shown or hidden
 * from the entity's flags, and the tag picks between two rounded backgrounds that are built lazily
 * on first use. Every child field is lateinit and set only in initView, so the view must be
 * constructed before updateView is called.
 */
package com.garmemex.app.module.cloudalbum.module.userinfo.widget

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.view.common.ViewKits
import com.noober.background.drawable.DrawableCreator
import com.garmemex.app.R
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumManagerListEntity

class CloudAlbumManagerHeader : LinearLayout {

    /**
     * Holds what inflate returns; because this view is passed as the parent, the layout is
     * attached here and root is this view itself.
     */
    private lateinit var root: View

    // 灰色分割线
    lateinit var vLine: View
    // 头像图片
    lateinit var ivHead: ImageView
    // 未关注，显示锁
    lateinit var llLock: LinearLayout
    // 相册名称
    lateinit var tvName: TextView
    // 标签：我的相册、置顶
    lateinit var tvTag: TextView
    // 未审核
    lateinit var tvPending: TextView
    // 新增数
    lateinit var tvNew: TextView
    // 总数
    lateinit var tvTotal: TextView

    /**
     * Every constructor ends in the three-argument one, so initView runs once per instance.
     */
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        root = inflate(context, R.layout.list_item_cloud_album_manager_layout, this)
        vLine = root.findViewById(R.id.v_line)
        ivHead = root.findViewById(R.id.iv_item_cloud_album_manager_head)
        llLock = root.findViewById(R.id.ll_item_cloud_album_manager_lock)
        tvName = root.findViewById(R.id.tv_item_cloud_album_manager_name)
        tvTag = root.findViewById(R.id.tv_item_cloud_album_manager_tag)
        tvPending = root.findViewById(R.id.tv_item_cloud_album_manager_pending)
        tvNew = root.findViewById(R.id.tv_item_cloud_album_manager_new)
        tvTotal = root.findViewById(R.id.tv_item_cloud_album_manager_total)

        // Changes the divider's existing params in place, which assumes v_line sits directly
        // inside a LinearLayout, since the cast throws otherwise; zero margins make the line span
        // edge to edge at 10dp tall.
        var params = vLine.layoutParams as LinearLayout.LayoutParams
        params.leftMargin = 0
        params.rightMargin = 0
        params.height = ViewKits.dipToPx(context, 10.0f)
        vLine.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_f5f6))
    }

    /**
     * Built once, for the first entity marked as mine, then reused by every later update of this
     * view.
     */
    private val myAlbumLabel: Drawable by lazy {
        DrawableCreator.Builder()
            .setCornersRadius(ViewKits.dipToPx(context, 9.0f).toFloat())
            .setSolidColor(ContextCompat.getColor(context, R.color.gray_9999))
            .build()
    }

    private val topLabel: Drawable by lazy {
        DrawableCreator.Builder()
            .setCornersRadius(ViewKits.dipToPx(context, 9.0f).toFloat())
            .setSolidColor(ContextCompat.getColor(context, R.color.red_3b3f))
            .build()
    }

    /**
     * The last entity bound by updateView, kept for other code to read; it is null until the first
     * call.
     */
    var entity: CloudAlbumManagerListEntity? = null

    fun updateView(entity: CloudAlbumManagerListEntity) {
        this.entity = entity
        val loader = GlideLoader.from(context)
        loader.loadView(ivHead, entity.imageUrl, R.drawable.ic_default_hold, R.drawable.ic_default_hold)
        tvName.text = entity.name

        // 显示锁状态
        llLock.visibility = if (entity.isIsWatch) View.GONE else View.VISIBLE

        // 显示标签"我的相册"、"置顶"; 自己创建的相册 或 置顶相册 显示标签
        if (entity.isMine) {
            // isMine is checked first, so an album that is both mine and pinned shows only the
            // mine label.
            tvTag.visibility = View.VISIBLE
            tvTag.background = myAlbumLabel
            tvTag.setText(R.string.cloud_album_manager_tag_mine)
        } else if (entity.isIsTop) {
            tvTag.visibility = View.VISIBLE
            tvTag.background = topLabel
            tvTag.setText(R.string.cloud_album_manager_tag_top)
        } else {
            // INVISIBLE rather than GONE keeps the tag's space in the layout.
            tvTag.visibility = View.INVISIBLE
        }


        // 显示待审
        tvPending.visibility = if (entity.isIsPending) View.VISIBLE else View.INVISIBLE
        // 新增数量
        tvNew.text = String.format(context.resources.getString(R.string.cloud_album_manager_new), entity.newFeedCount)
        // 总数量
        tvTotal.text = String.format(context.resources.getString(R.string.cloud_album_manager_total), entity.feedCount)
    }
}
