// Stand-in for ActivityRouter (com.github.mzule.activityrouter.annotation.Router), which no registry serves:
// the route formats ("host/segment/:param") that open the annotated activity. Kept at run time: Routers
// builds its table from the manifest's activities instead of a generated RouterInit.
package com.github.mzule.activityrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Router {
    String[] value();
}
