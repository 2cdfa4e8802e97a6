package com.prilanor.android.module.common.extensions
