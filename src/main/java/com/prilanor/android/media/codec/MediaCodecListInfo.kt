/*
 * Lists device encoders for a MIME string, skipping those whose names start with "OMX.google".
 * MediaCodeHepler tries them in the returned order. The codec list comes from
 * MediaCodecList(ALL_CODECS), falling back to the indexed getCodecCount and getCodecInfoAt calls.
 */
package com.prilanor.android.media.codec

import android.annotation.SuppressLint
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.util.Log

/**
 * 查询设备上的编解码器信息
 * */
@SuppressLint("ObsoleteSdkInt")
internal object MediaCodecListInfo {

    private fun getAllCodecInfos(): List<MediaCodecInfo> {
        val infos = kotlin.runCatching {
            MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
        }.getOrNull()
        // A failure or an empty array falls through to the indexed API.
        if (infos!= null && infos.isNotEmpty()) {
            return infos.toList()
        }

        // Stays 0 if the count cannot be read, which yields an empty list.
        var numberOfCodecs = 0
        try {
            numberOfCodecs = MediaCodecList.getCodecCount()
        } catch (e: Exception) {
            Log.e("MediaCodecListInfo", "##### Failed to get codec count!")
            e.printStackTrace()
        }

        return ArrayList<MediaCodecInfo>().also {  list ->
            for (i in 0 until  numberOfCodecs) {
                var codecInfo: MediaCodecInfo? = null
                // throws IllegalArgumentException
                try {
                    // An unreadable index is logged and skipped, so the list can be shorter than
                    // the count.
                    codecInfo = MediaCodecList.getCodecInfoAt(i)
                } catch (e: IllegalArgumentException) {
                    Log.e("MediaCodecListInfo", "Cannot retrieve decoder codec info", e)
                }
                if (codecInfo != null) {
                    list.add(codecInfo)
                }
            }
        }
    }

    fun findEncodersForType(mimeType: String?): List<MediaCodecInfo> {
        val allCodecs = getAllCodecInfos()
        return ArrayList<MediaCodecInfo>().also { matchedCodecs ->
            var isHardware: Boolean
            for (i in allCodecs.indices) {
                val codec = allCodecs[i]
                val types = codec.getSupportedTypes()
                val name = codec.name
                 // Names starting with OMX.google count as software and are excluded.
                 isHardware = !name.startsWith("OMX.google")
                if (types != null && codec.isEncoder && isHardware) {
                    for (j in types.indices) {
                        // Matching uses contains rather than equality; mimeType must be non-null
                        // once a candidate reaches this check, and break adds each codec at most
                        // once.
                        if (types[j].contains(mimeType!!)) {
                            matchedCodecs.add(codec)
                            break
                        }
                    }
                }
            }
        }
    }
}
