package com.prilanor.android.module.common.widget.refresh
