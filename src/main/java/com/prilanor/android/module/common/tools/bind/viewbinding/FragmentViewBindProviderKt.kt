package com.prilanor.android.module.common.tools.bind.viewbinding
