/*
 * A LayoutInflater that accepts several factories. setFactory and setFactory2 append to lists
 * instead of replacing, and one delegate Factory2 installed in the superclass asks them in order;
 * the first non-null view wins. Plain tag names are tried with the android.widget, android.webkit
 * and android.app prefixes before the default lookup. cloneInContext returns another
 * BasicInflater, whose factory lists start empty.
 */
package com.prilanor.android.view.core.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

class BasicInflater extends LayoutInflater {
    private final List<Factory> factories = new ArrayList<>(2);
    private final List<Factory2> factories2 = new ArrayList<>(2);
    private final Factory2 factoryDelegate = new Factory2() {
        @Nullable
        @Override
        public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
            View view = null;
            // Factories are called in order and the first non-null result wins.
            for (Factory2 factory : factories2) {
                view = factory.onCreateView(parent, name, context, attrs);
                if (null != view) {
                    return view;
                }
            }
            return view;
        }
        
        @Nullable
        @Override
        public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
            View view = null;
            for (Factory factory : factories) {
                view = factory.onCreateView(name, context, attrs);
                if (null != view) {
                    return view;
                }
            }
            // Null when no factory is registered or all return null, which leaves creation to the
            // inflater's own lookup.
            return view;
        }
    };
    private static final String[] classPrefixes = new String[]{
            "android.widget.",
            "android.webkit.",
            "android.app."
    };
    
    BasicInflater(Context context) {
        super(context);
        // Calls super directly because the override only appends to the list; the base class lets
        // a factory be set only once, so the delegate is the one it keeps.
        super.setFactory2(factoryDelegate);
    }
    
    BasicInflater(LayoutInflater original, Context newContext) {
        super(original, newContext);
        super.setFactory2(factoryDelegate);
    }
    
    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new BasicInflater(this, newContext);
    }
    
    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // Each prefix is tried in turn and a ClassNotFoundException moves on to the next; if none
        // matches, the base onCreateView tries the android.view prefix.
        for (String prefix : classPrefixes) {
            try {
                View view = createView(name, prefix, attrs);
                if (null != view) {
                    return view;
                }
            } catch (final ClassNotFoundException ignored) {
            }
        }
        return super.onCreateView(name, attrs);
    }
    
    @Override
    public void setFactory(Factory factory) {
        // No duplicate check: a factory added twice is asked twice.
        factories.add(factory);
    }
    
    @Override
    public void setFactory2(Factory2 factory2) {
        factories2.add(factory2);
    }
}
