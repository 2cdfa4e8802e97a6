package com.prilanor.android.view.recycler.itemclick
