package com.prilanor.android.media.codec

private val mediaMuxerSupportCache by lazy {
    // Access-ordered LRU cache that keeps at most 16 entries
    object : LinkedHashMap<String, Boolean>(0, 0.75f, true) {
        /**
         * Runs after each insertion and drops the least recently accessed entry once a 17th
         * arrives.
         */
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Boolean>?): Boolean {
            return size > 16
        }
    }
}
