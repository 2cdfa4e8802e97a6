package com.prilanor.android.module.common.widget.dialog
