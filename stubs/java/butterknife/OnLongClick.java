// Stand-in for the ButterKnife variant the app was built with (butterknife.OnLongClick): a long-click handler
// on the views with the given ids.
package butterknife;

import android.view.View;

import androidx.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnLongClick {
    @IdRes int[] value() default {View.NO_ID};
}
