package com.prilanor.android.spannable
