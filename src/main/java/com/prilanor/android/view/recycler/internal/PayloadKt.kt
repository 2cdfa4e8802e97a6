package com.prilanor.android.view.recycler.internal
