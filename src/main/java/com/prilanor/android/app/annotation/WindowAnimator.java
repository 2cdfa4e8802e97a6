/*
 * Annotation describing entry and exit animations, duration and postponement for a window or
 * fragment class, read by WindowAnimatorHelper. Three sources can set the animation ids: a custom
 * WindowTrans class, raw resource ids in entry and exit, and the Anim presets in entryA and exitA.
 * The helper uses the transition class unless it is DefaultTrans, then a nonzero entry or exit,
 * and otherwise falls back to the matching preset.
 */
package com.prilanor.android.app.annotation;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;

import com.prilanor.android.app.core.R;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description：过渡动画 <br/>
 */
@Inherited
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WindowAnimator {

    /**
     * 过渡动画
     */
    interface WindowTrans {
        /**
         * Read once per helper call, on a fresh instance of the transition class.
         */
        @AnimatorRes @AnimRes int entry();

        @AnimatorRes @AnimRes int exit();
    }

    /**
     * Default value of transition(); the helper compares the class itself against it to mean no
     * custom transition, so its zero ids are never read there.
     */
    class DefaultTrans implements WindowTrans {
        @Override
        public int entry() {
            return 0;
        }

        @Override
        public int exit() {
            return 0;
        }
    }

    /**
     * Named presets mapping to animation resources in this module; FAKE is the default for both
     * directions, so an annotation that sets no ids still resolves to a preset id.
     */
    enum Anim {
        DISABLE(R.anim.app_disable_anim),
        FAKE(R.anim.app_fake_anim),

        BOTTOM_IN(R.anim.app_bottom_in),
        BOTTOM_OUT(R.anim.app_bottom_out),
        BOTTOM_SLOW_IN(R.anim.app_bottom_slow_in),
        BOTTOM_SLOW_OUT(R.anim.app_bottom_slow_out),
        BOTTOM_FADE_IN(R.anim.app_bottom_fade_in),
        BOTTOM_FADE_OUT(R.anim.app_bottom_fade_out),

        CENTER_EXPLODE_FADE_IN(R.anim.app_center_explode_fade_in),
        CENTER_EXPLODE_FADE_OUT(R.anim.app_center_explode_fade_out),
        CENTER_EXPLODE_IN(R.anim.app_center_explode_in),
        CENTER_EXPLODE_OUT(R.anim.app_center_explode_out),

        CENTER_FADE_IN(R.anim.app_center_fade_in),
        CENTER_FADE_OUT(R.anim.app_center_fade_out),

        LEFT_SLIDE_IN(R.anim.app_left_slide_fade_in),
        LEFT_SLIDE_OUT(R.anim.app_left_slide_fade_out),

        RIGHT_SLIDE_IN(R.anim.app_right_slide_in),
        RIGHT_SLIDE_OUT(R.anim.app_right_slide_out),

        TOP_SLIDE_IN(R.anim.app_top_slide_in),
        TOP_SLIDE_OUT(R.anim.app_top_slide_out),
        ;

        /**
         * Resource id the helper uses when entry() or exit() is 0.
         */
        @AnimatorRes @AnimRes public final int res;

        Anim(int res) {
            this.res = res;
        }
    }

    /**
     * 开启渐变动画(优先级大于{@link #entryA()})
     * @return 用于组件进入动画的动画资源id
     */
    @AnimatorRes @AnimRes int entry() default 0;

    /**
     * 开启渐变动画(优先级大于{@link #exitA()})
     * @return 用于组件退出动画的动画资源id
     */
    @AnimatorRes @AnimRes int exit() default 0;

    /**
     * 开启渐变动画
     * @return 用于组件进入动画的默认动画资源id
     * @see Anim
     */
    Anim entryA() default Anim.FAKE;

    /**
     * 开启渐变动画
     * @return 用于组件退出动画的默认动画资源id
     * @see Anim
     */
    Anim exitA() default Anim.FAKE;

    /**
     * 自定义规划过渡动画(优先级大于{@link #entry()}, {@link #exit()})
     * @return 自定义动画
     * @see WindowTrans
     */
    Class<? extends WindowTrans> transition() default DefaultTrans.class;

    /**
     * 动画时长
     * @return ms
     */
    int durationMs() default -1;

    /**
     * 推迟过渡动画
     * @return default false
     */
    boolean postPone() default false;
}
