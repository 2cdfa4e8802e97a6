/*
 * A serializable record of a pager class name, a filtered copy of its arguments and a request
 * code.
 */
package com.prilanor.android.app.pager;

import com.prilanor.android.data.DataKits;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PagerState implements Serializable {
    
    final String mPagerCls;
    
    final Map<String, Serializable> mData;
    
    final int mRequestCode;
    
    /**
     * Stores the class name rather than the Class and copies only values that
     * DataKits.checkSerializable accepts; args must be non-null.
     */
    PagerState(Class<? extends PagerFragment> pagerCls, Map<String, Serializable> args, int requestCode) {
        mPagerCls = pagerCls.getName();
        mData = new HashMap<>(args.size());
        try {
            for (String key : args.keySet()) {
                Serializable value = args.get(key);
                if (!DataKits.checkSerializable(value)) {
                    continue;
                }
                mData.put(key, value);
            }
        } catch (Exception e) {
            // 检查失败时保留已收集的数据
        }
        mRequestCode = requestCode;
    }

    /**
     * Public factory for states with request code 0.
     */
    public static PagerState create(Class<? extends Pager> pagerCls, Map<String, Serializable> args) {
        return new PagerState(pagerCls, args, 0);
    }
}
