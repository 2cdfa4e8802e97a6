package com.prilanor.android.view.recycler.multitype
