package com.prilanor.android.app.extension
