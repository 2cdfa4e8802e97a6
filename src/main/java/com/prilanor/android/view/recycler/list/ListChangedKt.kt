package com.prilanor.android.view.recycler.list
