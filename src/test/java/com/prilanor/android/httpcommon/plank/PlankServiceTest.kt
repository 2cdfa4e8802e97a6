package com.prilanor.android.httpcommon.plank

import android.app.Application
import android.os.Looper
import com.prilanor.android.httpcommon.BHBHostSwitcher
import com.prilanor.android.httpcommon.DebugConfig
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcommon.HttpClientHandler
import com.prilanor.android.httpcommon.HttpErrorBook
import com.prilanor.android.httpcommon.plank.annotation.ApiService
import com.prilanor.android.httpcommon.plank.annotation.Field
import com.prilanor.android.httpcommon.plank.annotation.GET
import com.prilanor.android.httpcommon.plank.annotation.POST
import com.prilanor.android.httpcommon.plank.annotation.Path
import com.prilanor.android.httpcommon.plank.annotation.Query
import com.prilanor.android.httpcommon.plank.response.ListResult
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.HttpRequest
import com.prilanor.android.httpcore.internal.HttpResponse
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Serializable
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Suspend functions of an @ApiService interface sent by Plank through HttpClientBase to a server on
 * this machine (the custom host): path and query filled, form fields posted, the envelope parsed
 * into the declared type, and a server error thrown as the error book's ClientError.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlankServiceTest {

    class Topic : Serializable {
        var id: Int = 0
        var title: String? = null
    }

    @ApiService
    interface TopicApi {
        @GET(path = "1.0/topic/{id}")
        suspend fun topic(@Path(name = "id") id: Int, @Query(name = "lang") lang: String): Topic?

        @POST(path = "1.0/topic/list")
        suspend fun list(@Field(name = "page") page: String, @Field(name = "size") size: String): ListResult<Topic>

        @POST(path = "1.0/topic/like")
        suspend fun like(@Field(name = "id") id: String): Topic?
    }

    interface NotAService {
        @GET(path = "x")
        suspend fun x(): Topic?
    }

    private lateinit var server: HttpServer
    private val seen = ArrayList<String>()

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/1.0/topic/") { ex ->
            val body = URLDecoder.decode(ex.requestBody.readBytes().toString(Charsets.UTF_8), "UTF-8")
            synchronized(seen) { seen.add("${ex.requestMethod} ${ex.requestURI} $body") }
            when (ex.requestURI.path) {
                "/1.0/topic/7" -> reply(ex, """{"error":0,"data":{"id":7,"title":"Sea"},"message":""}""")
                "/1.0/topic/list" -> reply(ex, """{"error":0,"data":{"results":[{"id":1,"title":"a"},{"id":2,"title":"b"}],"total":2},"message":""}""")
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
        HttpErrorBook.update("""{"1202":"已下架"}""")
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
    fun suspendCallsSendTheAnnotatedRequestAndParseTheEnvelope() {
        val client = HttpClientBase(RuntimeEnvironment.getApplication(), null)
        val api = Plank(HttpClientBase.getBaseUrl()).create(TopicApi::class.java, client)

        val topic = call { api.topic(7, "zh") }.getOrThrow()
        assertEquals("Sea", topic!!.title)

        val list = call { api.list("2", "20") }.getOrThrow()
        assertEquals(listOf(1, 2), list.data.map { it.id })
        assertEquals("""{"total":2}""", list.extra)

        val error = call { api.like("9") }.exceptionOrNull() as ClientError
        assertEquals(1202, error.code)
        assertEquals("已下架", error.prettyMsg)

        synchronized(seen) {
            assertEquals("GET /1.0/topic/7?lang=zh ", seen[0])
            assertTrue(seen[1], seen[1].startsWith("POST /1.0/topic/list ") && "page=2" in seen[1] && "size=20" in seen[1])
        }
    }

    @Test
    fun servicesMustBeAnnotatedInterfaces() {
        val client = HttpClientBase(RuntimeEnvironment.getApplication(), null)
        val plank = Plank("http://127.0.0.1/")
        val error = runCatching { plank.create(NotAService::class.java, client) }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException && "@ApiService" in error.message!!)
    }
}
