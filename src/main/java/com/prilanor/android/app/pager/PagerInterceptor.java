/*
 * Base for an object acting as both the dispatcher interceptor and the finish interceptor. By
 * default every start and every finish is allowed and aborted finishes are ignored, so subclasses
 * supply only the two completion hooks.
 */
package com.prilanor.android.app.pager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class PagerInterceptor implements PagerDispatcher.DispatcherInterceptor,
        PagerDispatcher.FinishInterceptor {
    
    /**
     * 空的监听器实现
     */
    static PagerInterceptor EMPTY = new PagerInterceptor() {
        
        // EMPTY's hooks do nothing, so with it every start and finish proceeds and nothing reacts
        // to switches or finishes.
        @Override
        public void onPagerFinished(@NonNull Pager current,
                                    @NonNull Pager prev) {
        
        }
        
        @Override
        public void onPagerSwitched(@Nullable Pager prev, @NonNull Pager current) {
        
        }
    };
    
    @Override
    public boolean allowFinish(@NonNull Pager current, @NonNull Pager prev) {
        return true;
    }
    
    @Override
    public void onFinishAborted(@NonNull Pager current, @NonNull Pager prev) {
    
    }
    
    @Override
    public boolean intercept(@NonNull PagerDispatcher.DispatchSession session) {
        return true;
    }
    
    @Override
    abstract public void onPagerSwitched(@Nullable Pager prev, @NonNull Pager current);
    
    @Override
    abstract public void onPagerFinished(@NonNull Pager current, @NonNull Pager prev);
}
