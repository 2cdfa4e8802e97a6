/*
 * Declares SourceType, a marker annotation with no members and SOURCE retention, so it exists only
 * in source and not at runtime.
 */
package selnelio.medialib.tpl.v2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface TplFlags {

    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    @interface SourceType {
    }
}
