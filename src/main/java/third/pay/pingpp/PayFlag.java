/*
 * Marker interface holding the source-retained PayResult annotation, implemented by PingppManager.
 */
package third.pay.pingpp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PayFlag {
    @Retention(RetentionPolicy.SOURCE)
    @interface PayResult {}
}
