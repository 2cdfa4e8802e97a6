// Stand-in for the ButterKnife variant the app was built with (butterknife.BindViews): binds an array or List
// field to the views with the given ids.
package butterknife;

import androidx.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindViews {
    @IdRes int[] value();
}
