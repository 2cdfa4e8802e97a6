package com.prilanor.android.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The result of an operation that ends later: a value, an exception, or cancellation. Only its
 * completion (Complete / VComplete) ends it, and only once.
 */
public class Future<T> {

    private static final int PENDING = 0;
    private static final int SUCCEEDED = 1;
    private static final int FAILED = 2;
    private static final int CANCELLED = 3;

    private int state = PENDING;
    private T result;
    private Throwable exception;
    private final List<VComplete<T, ?>> watchers = new ArrayList<>();

    /**
     * True once the future has ended in any way.
     */
    public synchronized boolean isCompleted() {
        return state != PENDING;
    }

    public synchronized boolean isSuccess() {
        return state == SUCCEEDED;
    }

    public synchronized boolean isCancelled() {
        return state == CANCELLED;
    }

    @Nullable
    public synchronized T get() {
        return result;
    }

    @Nullable
    public synchronized Throwable getException() {
        return exception;
    }

    /**
     * Runs the callback with the result once the future succeeds (at once if it already has).
     */
    public Future<T> then(@NonNull ValueCallback<T> callback) {
        addWatcher(new VComplete<T, Future<T>>() {
            @Override
            public void onComplete(T result) {
                callback.onComplete(result);
            }
        });
        return this;
    }

    /**
     * Runs the callback with the exception once the future fails (at once if it already has).
     */
    public Future<T> exception(@NonNull ValueCallback<Throwable> callback) {
        addWatcher(new VComplete<T, Future<T>>() {
            @Override
            public void onException(Throwable e) {
                callback.onComplete(e);
            }
        });
        return this;
    }

    private void finish(int newState, T value, Throwable error) {
        List<VComplete<T, ?>> toNotify;
        synchronized (this) {
            if (state != PENDING) {
                return;
            }
            state = newState;
            result = value;
            exception = error;
            toNotify = new ArrayList<>(watchers);
            watchers.clear();
        }
        for (VComplete<T, ?> watcher : toNotify) {
            forward(watcher);
        }
    }

    private void forward(VComplete<T, ?> watcher) {
        if (state == SUCCEEDED) {
            watcher.onComplete(result);
        } else if (state == FAILED) {
            watcher.onException(exception);
        } else {
            watcher.cancel();
        }
    }

    private void addWatcher(VComplete<T, ?> watcher) {
        synchronized (this) {
            if (state == PENDING) {
                watchers.add(watcher);
                return;
            }
        }
        forward(watcher);
    }

    /**
     * The side that ends a future of type F. The future's class is read from the type argument F
     * given by the (anonymous) subclass, so it must have a constructor without parameters.
     */
    public static class VComplete<R, F extends Future<R>> {

        private final F future;


        protected VComplete() {
            this.future = createFuture();
        }

        @NonNull
        public F future() {
            return future;
        }

        public void onComplete(R result) {
            ((Future<R>) future).finish(SUCCEEDED, result, null);
        }

        public void onException(Throwable e) {
            ((Future<R>) future).finish(FAILED, null, e);
        }

        public void cancel() {
            ((Future<R>) future).finish(CANCELLED, null, null);
        }

        /**
         * Ends this completion's future the same way as the watched one ends.
         */
        public Future<R> watch(Future<R> watched) {
            if (null != watched && watched != future) {
                watched.addWatcher(this);
            }
            return future;
        }

        @SuppressWarnings("unchecked")
        private F createFuture() {
            Class<?> type = resolveFutureClass(getClass());
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (F) constructor.newInstance();
            } catch (Exception e) {
                return (F) new Future<R>();
            }
        }

        private static Class<?> resolveFutureClass(Class<?> start) {
            Map<TypeVariable<?>, Type> bound = new HashMap<>();
            Class<?> current = start;
            while (null != current && current != VComplete.class) {
                Type superType = current.getGenericSuperclass();
                Class<?> superClass = current.getSuperclass();
                if (superType instanceof ParameterizedType) {
                    Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                    TypeVariable<?>[] vars = superClass.getTypeParameters();
                    for (int i = 0; i < vars.length && i < args.length; i++) {
                        Type arg = args[i];
                        while (arg instanceof TypeVariable && bound.containsKey(arg)) {
                            arg = bound.get(arg);
                        }
                        bound.put(vars[i], arg);
                    }
                }
                current = superClass;
            }
            Type futureType = bound.get(VComplete.class.getTypeParameters()[1]);
            Class<?> raw = null;
            if (futureType instanceof Class) {
                raw = (Class<?>) futureType;
            } else if (futureType instanceof ParameterizedType) {
                raw = (Class<?>) ((ParameterizedType) futureType).getRawType();
            }
            if (null == raw || !Future.class.isAssignableFrom(raw) || Modifier.isAbstract(raw.getModifiers())) {
                return Future.class;
            }
            return raw;
        }
    }

    public static class Complete<R> extends VComplete<R, Future<R>> {

        public Complete() {
        }
    }
}
