// Stand-in for the ButterKnife variant the app was built with (butterknife.OnClick): a click handler on the
// views with the given ids; `required` names the target's condition methods (boolean name(ClickSession))
// that must all pass before the handler runs.
package butterknife;

import android.view.View;

import androidx.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    @IdRes int[] value() default {View.NO_ID};

    String[] required() default {};
}
