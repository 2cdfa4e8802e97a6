/*
 * Plays one video URL full screen, with a close button that finishes the activity. launch stores
 * the URL in the intent under "videoUrl", the same name as the @Navigation.Params field, and
 * dispatches the intent through the component, returning a future for the result. Setup binds the
 * player to the component and its handler, then turns on autoplay, looping, controls and caching
 * before setting the source and preparing.
 */
package com.prilanor.android.module.promote

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prilanor.android.app.core.ComponentFuture
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.core.file.AppFileProvider
import com.prilanor.android.module.common.extensions.exoplayer.bindExoPlayer
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.extensions.view.applyTopInset
import com.prilanor.android.module.promote.databinding.ActivityVideoPlayerBinding
import com.prilanor.android.view.common.ViewKits
import java.io.Serializable

class VideoPlayActivity : LocalActivityBase() {
    companion object {
        fun launch(component: ViewComponent, url: String): ComponentFuture<Serializable> {
            val intent = Intent(component.appContext, VideoPlayActivity::class.java)
            intent.putExtra("videoUrl", url)
            return component.dispatchActivity(intent, null)
        }
    }

    /**
     * setViewProvider runs while this property initialises, so the provider is registered before
     * performSetupView first reads binding.
     */
    private val binding: ActivityVideoPlayerBinding by ViewBindingProvider(ActivityVideoPlayerBinding::class.java).also {
        setViewProvider(it)
    }

    @Navigation.Params
    private lateinit var videoUrl: String

    override fun performPreLoad(savedInstanceState: Bundle?) {
        super.performPreLoad(savedInstanceState)
        appendThemeFlags(16)
    }

    override fun performSetupView(view: View, savedInstanceState: Bundle?) {
        super.performSetupView(view, savedInstanceState)
        ViewKits.setStatusBarLightMode(window, false)
        // The close button is offset by the top inset so that it stays clear of the status bar.
        binding.ivClose.applyTopInset()
        binding.ivClose.throttleClick {
            finish()
        }
        val exoPlayer = binding.exoPlayer
        exoPlayer.bindExoPlayer(component).bindHandler(component.handler)
        exoPlayer.apply {
            setSeekPlay(true)
            setAutoPlay(true)
            setEnableController(true)
            setCacheEnable(true)
            // The cache directory comes from AppFileProvider under the name "videoCache".
            setCacheDir(AppFileProvider.getFilePath("videoCache"), true)
            setLoop(true)
            // The data source is set only after every option is configured, and prepare is then
            // called on the configured player.
            setDataSource(videoUrl)
        }.prepare()
    }
}
