/*
 * Binds one special-effect work row: aspect ratio, texts, a loading animation and a cover image,
 * with each choice depending on whether the shared scroll listener reports the list as idle. While
 * the list scrolls, the animation is stopped and a colour placeholder replaces the cover fetch.
 * Covers load through the Glide loader, and the logo overlay stays visible until a load succeeds.
 * A nested listener can show a GIF in a separate view by copying its buffer into a new GIF
 * drawable that uses a shared callback.
 */
package com.garmemex.app.module.specialeffect.adapter

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prilanor.android.component.glide.GlideLoader
import com.prilanor.android.ui.custom.container.SuperRelativeLayout
import com.prilanor.android.ui.custom.recycler.RvHolderBase
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.selnelio.tools.ListenerUtils
import com.selnelio.tools.log.Logcat
import com.garmemex.app.R
import com.garmemex.app.module.specialeffect.data.entity.SpecialEffectWorkEntity
import selnelio.medialib.media.content.RecyclerScrollListener
import java.io.IOException
import pl.droidsonroids.gif.GifImageView
import pl.droidsonroids.gif.MultiCallback

class SpecialEffectWorkViewHolder: RvHolderBase<SpecialEffectWorkEntity> {

    private val imgGroup: SuperRelativeLayout
    private val coverImage: ImageView
    private val gifCover: GifImageView
    private val logoImage: ImageView
    private val typeLabel: TextView
    private val titleView: TextView
    private val makingLayout: LinearLayout
    private val loadingImage: ImageView

    /**
     * One callback instance is reused for every GIF this holder shows.
     */
    private val multiCallback = MultiCallback(true)

    /**
     * Set by loadDrawable from the loading image; it stays null if that drawable is not an
     * AnimationDrawable, and then starting and stopping do nothing.
     */
    private var animationDrawable: AnimationDrawable? = null

    private val logcat: Logcat

    private val scrollListener: RecyclerScrollListener

    constructor(
        itemView: View,
        logcat: Logcat,
        scrollListener: RecyclerScrollListener
    ) : super(itemView){
        this.logcat = logcat
        this.scrollListener = scrollListener
        imgGroup = itemView.findViewById(R.id.rl_effect_work_item_img_group)
        coverImage = itemView.findViewById(R.id.iv_effect_work_item_img_cover)
        gifCover = itemView.findViewById(R.id.iv_effect_work_item_gif_cover)
        logoImage = itemView.findViewById(R.id.iv_effect_work_item_img_logo)
        typeLabel = itemView.findViewById(R.id.tv_effect_work_item_type_label)
        titleView = itemView.findViewById(R.id.tv_effect_work_item_title)
        makingLayout =  itemView.findViewById(R.id.ll_effect_work_item_making)
        loadingImage = itemView.findViewById(R.id.iv_effect_work_item_loading)
    }

    private fun loadDrawable() {
        animationDrawable = loadingImage.drawable as? AnimationDrawable
    }

    private fun startAnimation() {
        // Starts only if not already running; a null drawable is skipped by the safe call.
        animationDrawable.takeIf { it?.isRunning != true }?.start()
    }

    private fun stopAnimation() {
        animationDrawable.takeIf { it?.isRunning == true }?.stop()
    }

    fun bind(itemData: SpecialEffectWorkEntity) {
        imgGroup.setAspectRatio(itemData.ratio)

        logoImage.visibility = View.VISIBLE

        // The drawable is read again on every bind of a rendering item, and the animation runs
        // only while the list is idle.
        if (itemData.isRending()) {
            loadDrawable()
            if (scrollListener.isIdle()) {
                startAnimation()
            } else {
                stopAnimation()
            }
            makingLayout.visibility = View.VISIBLE
        } else {
            // Stops any animation left over from an earlier bind of this recycled holder.
            stopAnimation()
            makingLayout.visibility = View.GONE
        }

        bindTexts(itemData)
        if (itemData.isVideo()) {
            // While scrolling, passing null sends loadCover down its placeholder path, so no Glide
            // load starts; video and other items follow the same rule.
            if (scrollListener.isIdle()) {
                loadCover(itemData.coverUrl)
            } else {
                loadCover(null)
            }
        } else {
            if (scrollListener.isIdle()) {
                loadCover(itemData.coverUrl)
            } else {
                loadCover(null)
            }
        }
    }

    private fun bindTexts(itemData: SpecialEffectWorkEntity) {
        titleView.text = itemData.name ?: ""
        // The label text and background are fixed resources, the same for every item.
        typeLabel.text = context.getString(R.string.tpl_type_ae)
        typeLabel.background = ContextCompat.getDrawable(context, R.drawable.shape_tpl_ae_type_bg)
    }

    private fun loadCover(url: String?) {
       // Null and empty URLs are handled alike: the colour placeholder is set directly and the
       // logo stays shown.
       if (null == url || url.isEmpty()) {
           coverImage.visibility = View.VISIBLE
           logoImage.visibility = View.VISIBLE
           gifCover.visibility = View.GONE
           coverImage.setImageResource(R.color.img_load_holder_color)
           return
       }

        coverImage.visibility = View.VISIBLE
        gifCover.visibility = View.GONE
        // The logo is raised above the cover so it overlays the placeholder while the image loads.
        logoImage.bringToFront()
        logoImage.visibility = View.VISIBLE

        GlideLoader.loadImage(
            context,
            url,
            coverImage,
            R.color.img_load_holder_color,
            object : ListenerUtils.ImageLoadListener<Drawable?> {
                override fun onFail() {}

                // Only a successful load hides the logo; a failure leaves it visible over the
                // placeholder colour.
                override fun onSuccess(r: Drawable?) {
                    logoImage.visibility = View.GONE
                }
            })
    }

    /** Shows a loaded GIF in the GIF view once the list is idle. */
    private class GifImageListener(
        private val holder: SpecialEffectWorkViewHolder
    ) : ListenerUtils.ImageLoadListener<GifDrawable?> {

        override fun onFail() {
            holder.logcat.error("GifView..onFail()")
        }

        override fun onSuccess(r: GifDrawable?) {
            // A GIF that arrives while the list is scrolling is dropped, and the static cover
            // stays in place.
            if (!holder.scrollListener.isIdle()) {
                return
            }
            holder.coverImage.visibility = View.GONE
            holder.logoImage.visibility = View.GONE
            holder.gifCover.visibility = View.VISIBLE
            // An out-of-memory error also clears the Glide memory cache; an IO error is only
            // logged.
            try {
                holder.applyGif(r)
            } catch (ex: OutOfMemoryError) {
                holder.logcat.error(ex.stackTraceToString())
                GlideLoader.clearMemoryCache()
            } catch (ex: IOException) {
                holder.logcat.error(ex.stackTraceToString())
            }
        }
    }

    @Throws(OutOfMemoryError::class, IOException::class)
    private fun applyGif(gifDrawable: GifDrawable?) {
        // A null drawable leaves the GIF view unchanged.
        if (gifDrawable != null) {
             val gifDrawable1 = pl.droidsonroids.gif.GifDrawable(gifDrawable.buffer)
             gifCover.setImageDrawable(gifDrawable1)
             multiCallback.a(gifCover)
             gifDrawable1.callback = multiCallback
             gifDrawable1.a(65535)
            // If the new drawable is already playing, it is stopped first, so start always begins
            // a fresh run.
            if (gifDrawable1.isPlaying) {
                gifDrawable1.stop()
            }
            gifDrawable1.start()
        }
    }
}
