package com.prilanor.android.module.common.core.http
