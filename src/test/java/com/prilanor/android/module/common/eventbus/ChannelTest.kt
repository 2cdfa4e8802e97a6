package com.prilanor.android.module.common.eventbus

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.prilanor.android.module.promote.data.event.ApplyCashEvent
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The promote tab reloads its income card when a withdrawal sends ApplyCashEvent over the module's
 * event channel; its collector lives in a ChannelScope that ends with the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelTest {

    private class Page : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun eventsReachCollectorsUntilTheirPageIsDestroyed() {
        val page = Page()
        page.registry.currentState = Lifecycle.State.RESUMED
        val received = mutableListOf<String>()
        ChannelScope(page, Lifecycle.Event.ON_DESTROY).launch {
            Channel.getEventFlow().collect { event ->
                if (event.event is ApplyCashEvent) received.add("cash ${event.tag}")
            }
        }
        ShadowLooper.idleMainLooper()

        sendEvent(ApplyCashEvent(12f), "withdraw")
        sendEvent("another event")
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("cash withdraw"), received)

        page.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        sendEvent(ApplyCashEvent(5f))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("cash withdraw"), received)
    }
}
