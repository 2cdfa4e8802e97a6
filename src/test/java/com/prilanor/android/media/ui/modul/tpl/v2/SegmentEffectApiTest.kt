package com.prilanor.android.media.ui.modul.tpl.v2

import android.app.Application
import android.os.Looper
import com.prilanor.android.httpcommon.BHBHostSwitcher
import com.prilanor.android.httpcommon.DebugConfig
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcommon.HttpClientHandler
import com.prilanor.android.httpcommon.plank.Plank
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.HttpRequest
import com.prilanor.android.httpcore.internal.HttpResponse
import com.prilanor.android.media.ui.modul.tpl.v2.data.api.SegmentEffectHttpApi
import com.prilanor.android.media.ui.modul.tpl.v2.data.api.SegmentEffectHttpApi.Companion.isRetryableTaskError
import com.prilanor.android.media.ui.modul.tpl.v2.data.entity.SingleEffectTaskGroupParams
import com.prilanor.android.media.ui.modul.tpl.v2.data.entity.SingleEffectTaskParams
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * The cloud-render segment effects: the task group submitted, its results polled until every
 * task is complete, and the task error codes told apart from other server errors (a local server
 * on this machine as the custom host).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SegmentEffectApiTest {

    private lateinit var server: HttpServer
    private val bodies = ArrayList<String>()
    private var polls = 0
    @Volatile
    private var failSubmit = false

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/1.0/task/render/") { ex ->
            val body = URLDecoder.decode(ex.requestBody.readBytes().toString(Charsets.UTF_8), "UTF-8")
            synchronized(bodies) { bodies.add(body) }
            when (ex.requestURI.path) {
                                "/1.0/task/render/effects" -> if (failSubmit) reply(ex, """{"error":8502,"data":null,"message":"no face"}""") else reply(ex, """{"error":0,"data":{"taskIds":["t1","t2"],"delay":500},"message":""}""")
                "/1.0/task/render/effects/result" -> {
                    polls++
                    val second = if (polls == 1) "running" else "completed"
                    reply(ex, """{"error":0,"data":{"delay":300,"result":[
                        {"taskId":"t1","srcId":"s1","status":"completed","url":"http://127.0.0.1/r1.mp4"},
                        {"taskId":"t2","srcId":"s2","status":"$second","url":null}]},"message":""}""")
                }
                else -> reply(ex, """{"error":1202,"data":null,"message":"gone"}""")
            }
        }
        server.start()
        val config = DebugConfig()
        config.setMode(DebugConfig.MODE_CUSTOM)
        config.setCustomHost("http://127.0.0.1:${server.address.port}/")
        HttpClientBase.init(RuntimeEnvironment.getApplication(), object : HttpClientHandler {
            override fun onPostResponse(response: HttpResponse) {}
            override fun onPreRequest(request: HttpRequest) {}
            override fun onHandleError(error: ClientError) {}
        }, BHBHostSwitcher(), config)
    }

    @After
    fun tearDown() {
        server.stop(0)
    }

    private fun reply(ex: HttpExchange, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> call(block: suspend () -> T): Result<T> {
        var result: Result<T>? = null
        GlobalScope.launch(Dispatchers.Unconfined) { result = runCatching { block() } }
        val end = System.currentTimeMillis() + 10000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result!!
    }

    @Test
    fun taskGroupIsSubmittedAndPolledUntilComplete() {
        val client = HttpClientBase(RuntimeEnvironment.getApplication(), null)
        val api = Plank(HttpClientBase.getBaseUrl()).create(SegmentEffectHttpApi::class.java, client)

        val params = SingleEffectTaskGroupParams(listOf(
            SingleEffectTaskParams("s1", "headSegment", "h1", "http://127.0.0.1/a.jpg", emptyMap()),
            SingleEffectTaskParams("s2", "videoSegment", "h2", "http://127.0.0.1/b.mp4", emptyMap())))
        val task = call { api.requestEffect(params) }.getOrThrow()!!
        assertEquals(listOf("t1", "t2"), task.taskIds)
        assertEquals(500L, task.delay)

        val first = call { api.requestEffectResults(task.taskIds!!) }.getOrThrow()!!
        assertEquals(1, first.result!!.count { it.isComplete })
        val second = call { api.requestEffectResults(task.taskIds!!) }.getOrThrow()!!
        assertTrue(second.result!!.all { it.isComplete })
        assertEquals("http://127.0.0.1/r1.mp4", second.result!![0].url)

        synchronized(bodies) {
            assertTrue(bodies[0], "headSegment" in bodies[0] && "s2" in bodies[0])
            assertTrue(bodies[1], "taskIds" in bodies[1] && "t1" in bodies[1] && "t2" in bodies[1])
        }

        // the task errors 8501-8505 are the ones the segment delegate reports; others are not
        failSubmit = true
        val error = call { api.requestEffect(params) }.exceptionOrNull()
        assertTrue(error is ClientError && error.code == 8502 && error.isRetryableTaskError)
        assertFalse(ClientError(0, 1202, "gone").isRetryableTaskError)
        assertFalse(RuntimeException("x").isRetryableTaskError)
    }
}
