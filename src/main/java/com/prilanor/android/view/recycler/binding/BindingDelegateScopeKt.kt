package com.prilanor.android.view.recycler.binding
