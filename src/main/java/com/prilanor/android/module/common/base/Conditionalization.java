/*
 * Declares boolean checks for implementers to answer, plus a marker annotation. Two checks are
 * deprecated, and the login check accepts a null session.
 */
package com.prilanor.android.module.common.base;

import androidx.annotation.Nullable;

import butterknife.internal.ClickSession;

import com.prilanor.android.annotation.DoNotStripMember;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@DoNotStripMember
public interface Conditionalization {

    /**
     * Source retention drops this marker at compile time, so it is visible only in source.
     */
    @Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE, ElementType.METHOD })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Condition {

    }
    
    @Deprecated
    public boolean checkState();
    
    @Deprecated
    public boolean checkClear(int resultCode);
    
    public boolean checkLoggedIn(@Nullable ClickSession login);
}
