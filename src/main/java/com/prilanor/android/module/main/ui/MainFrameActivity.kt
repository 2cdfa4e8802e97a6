/*
 * Activity whose onCreate only calls the superclass and sets no content view.
 */
package com.prilanor.android.module.main.ui

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class MainFrameActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
