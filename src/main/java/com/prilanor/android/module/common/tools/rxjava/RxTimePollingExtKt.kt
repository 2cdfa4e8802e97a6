package com.prilanor.android.module.common.tools.rxjava
