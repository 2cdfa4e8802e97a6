package com.prilanor.android.module.main.ui

import androidx.lifecycle.ViewModel

/**
 * 主框架ViewModel
 */
internal class MainFrameViewModel : ViewModel()
