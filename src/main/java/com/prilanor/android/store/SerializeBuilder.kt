package com.prilanor.android.store
