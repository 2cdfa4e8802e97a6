/*
 * Hosts one looping video preview whose player is set up once per holder and reused on every bind.
 * init configures the player with a monitor that copies playback progress into the seek bar and
 * time labels, then wires the seek bar so that user drags seek the player. bindVideo resets the
 * player and loads the new item's URL each time the holder is bound.
 */
package com.prilanor.android.module.promote.ui.preview

import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.data.DefaultInterface
import com.prilanor.android.module.common.core.file.AppFileProvider
import com.prilanor.android.module.common.data.cache.NetStateCache
import com.prilanor.android.module.common.extensions.exoplayer.bindExoPlayer
import com.prilanor.android.module.promote.data.entity.PromoteEntity
import com.prilanor.android.module.promote.databinding.ItemMaterialPreviewVideoTypeBinding
import com.prilanor.android.player.MediaMonitor
import com.prilanor.android.system.NetState
import com.prilanor.android.system.TimeKits

class VideoPreviewViewHolder(itemView: View, private val viewComponent: ViewComponent) :
    RecyclerView.ViewHolder(itemView) {

    private val binding: ItemMaterialPreviewVideoTypeBinding =
        ItemMaterialPreviewVideoTypeBinding.bind(itemView)

    init {
        setupPlayer()
        bindSeekBar()
    }

    private fun createMonitor(): MediaMonitor {
        return object : MediaMonitor() {
            override fun onNetworkAlert(state: NetState?, runnable: Runnable?) {
                // The continuation runs only when mobile data use is allowed. Otherwise it is
                // never run from here.
                if (NetStateCache.isAllowUseMobileNet) {
                    runnable?.run()
                }
            }

            override fun onProgress(progress: Float, current: Long, duration: Long) {
                // Progress is scaled by 100 for the bar, so 0.37 becomes 37. The seek listener
                // below divides by the same factor, so 37 maps back to 0.37.
                binding.sbProgress.progress = (progress * 100).toInt()
                binding.tvCurrent.text = TimeKits.formatDuration(current, 0)
                binding.tvDuration.text = TimeKits.formatDuration(duration, 0)
            }
        }
    }

    private fun bindSeekBar() {
        binding.sbProgress.setOnSeekBarChangeListener(object : DefaultInterface.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Updates set from onProgress arrive with fromUser false, so only drags seek.
                // Without this check, every progress tick would seek the player back.
                if (fromUser) {
                    binding.exoPlayer.seekTo(progress / 100f)
                }
            }
        })
    }

    private fun setupPlayer() {
        binding.exoPlayer.run {
            bindExoPlayer(viewComponent).bindHandler(viewComponent.getHandler())
            setAutoPlay(true)
            setLoop(true)
            /***开启缓冲***/
            setCacheEnable(true)
            setMonitor(createMonitor())
            setCacheDir(AppFileProvider.getFilePath("videoCache"), true)
        }
    }

    fun bindVideo(itemData: PromoteEntity) {
        binding.exoPlayer.run {
            // reset comes first so that a recycled holder drops the previous item's source before
            // the new one is set and prepared.
            reset()
            setDataSource(itemData.videoUrl ?: "")
            prepare()
        }
    }
}
