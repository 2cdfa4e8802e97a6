// Stand-in for the ButterKnife variant the app was built with (butterknife.Bind): binds a field to the view with
// the given id. Kept at run time so ButterKnife can bind by reflection where no _ViewBinding class exists.
package butterknife;

import androidx.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Bind {
    @IdRes int value();
}
