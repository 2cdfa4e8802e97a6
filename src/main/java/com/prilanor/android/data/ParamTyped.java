package com.prilanor.android.data;

/**
 * A class whose type arguments (given by its subclasses) can be read at run time.
 */
public abstract class ParamTyped<T1, T2, T3> {

    /**
     * The class given for the index-th type parameter, or void.class when it cannot be read.
     */
    protected Class<?> getParamTypeAt(int index) {
        Class<?> type = DataKits.getParamTypeAt(getClass(), index);
        return null == type || Void.class == type ? void.class : type;
    }
}
