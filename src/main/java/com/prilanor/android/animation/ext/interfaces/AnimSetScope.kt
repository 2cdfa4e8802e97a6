/*
 * Animation-set scope that adds nothing beyond the shared AnimScope settings.
 */
package com.prilanor.android.animation.ext.interfaces

interface AnimSetScope :
    AnimScope
