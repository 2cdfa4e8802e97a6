package com.prilanor.android.media.ui.modul.tpl.v2.cloudrender

import android.app.Application
import com.prilanor.android.media.ui.modul.tpl.RenderTextSourceInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import selnelio.medialib.media.meta.ThemeInfo
import selnelio.medialib.tpl.v2.TplConfig
import selnelio.medialib.tpl.v2.protocol.source.TplTextSource
import selnelio.medialib.tpl.v2.protocol.text.TplTextAttr
import selnelio.medialib.tpl.v2.source.TplSourceHolder
import java.io.File

/**
 * The sources a cloud render sends for a template: a text layer goes out with its text, font,
 * colour and stroke as the server reads them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayerSourceCollectorTest {

    @Test
    fun textLayerIsSentWithItsStrokeWidthAndStrokeColour() {
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "tpl/t400").path
        val theme = ThemeInfo.createTpl(2, "t400", dir, null, "Clip", null, "Clip", "", "", "", "", false, 0,
            false, false, false, false, false, false, ArrayList(), null).setEncryptKey("")
        val config = TplConfig(theme)
        val source = TplTextSource(config, """{"srcId":"t1","usageName":"title","width":300,"height":80,"userId":[],"flags":0}""")
        source.bindTextAttr(TplTextAttr(config, """{"flags":1,"hAlign":0,"vAlign":0,
            "text":{"zh":"你好","en":"Hi","hk":"你好"},"color":"#112233",
            "bounds":{"left":0,"top":0,"right":300,"bottom":80},"minChars":1,"maxChars":10,
            "font":{"size":30,"type":0,"name":"","style":"","min":10,"max":60,"hScale":1,"vScale":1,"spacing":0},
            "stroke":{"width":3,"hasFill":true,"overFill":false,"color":"#FF0000"}}"""))
        val holder = TplSourceHolder(source).initEditHolder()
        config.sourceManager.bindLayers(holder, ArrayList())

        val collector = LayerSourceCollector(CloudRenderFileUploader())
        collector.collectSources(config.sourceManager, dir, false)

        val text = collector.sourceInfos!!.single() as RenderTextSourceInfo
        assertEquals("t1", text.srcId)
        assertEquals("你好", text.text)
        assertEquals("#112233", text.attributes.color)
        assertEquals(3, text.attributes.stroke)
        assertEquals("#ff0000", text.attributes.strokeColor)
    }
}
