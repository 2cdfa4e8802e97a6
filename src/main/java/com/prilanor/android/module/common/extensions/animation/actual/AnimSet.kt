/*
 * Declares an animator-set wrapper whose nested Creator builds on AnimBase around a platform
 * AnimatorSet.
 */
package com.prilanor.android.module.common.extensions.animation.actual

import android.animation.Animator
import android.animation.AnimatorSet
import com.prilanor.android.module.common.extensions.animation.interfaces.AnimScope
import com.prilanor.android.module.common.extensions.animation.interfaces.AnimSetScope
import com.prilanor.android.module.common.extensions.animation.interfaces.AnimWrapper

class AnimSet private constructor(creator: Creator) : AnimWrapper, AnimScope {

    class Creator : AnimBase(), AnimSetScope {
        /**
         * Initialized before the init block, so the getAnimator call there already returns this
         * AnimatorSet.
         */
        private var animator: Animator = AnimatorSet()

        init {
            val animatorSet = getAnimator() as AnimatorSet
            ArrayList<Animator>()
        }

        override fun getAnimator() = animator
    }
}
