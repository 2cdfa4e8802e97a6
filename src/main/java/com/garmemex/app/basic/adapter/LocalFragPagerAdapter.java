/*
 * Fragment pager adapter tied to a ViewComponent. That component's fragment manager is used at
 * construction and again whenever the base class asks for one. setTitles rebuilds the whole page
 * list from an array.
 */
package com.garmemex.app.basic.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.pager.FragPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class LocalFragPagerAdapter<ITEM extends Serializable, Frag extends Fragment> extends FragPagerAdapter<ITEM, Frag> {
    
    protected final ViewComponent viewComponent;
    
    public LocalFragPagerAdapter(@NonNull ViewComponent component) {
        super(component.getTheFragmentManager());
        viewComponent = component;
    }
    
    /**
     * One page per title, in order; the title is the page's item as well.
     */
    public void setTitles(ITEM[] titles) {
        List<KeyValuePair<String, ITEM>> pairs = new ArrayList<>();
        for (ITEM title : titles) {
            // String.valueOf makes each item's text its key, so a null item gets the key "null".
            pairs.add(new KeyValuePair<>(String.valueOf(title), title));
        }
        // Existing pages are removed before the new ones are added, so each call replaces the page
        // list rather than appending to it.
        clearAll();
        addItems(pairs);
    }

    @Override
    protected FragmentManager getFragmentManager() {
        return viewComponent.getTheFragmentManager();
    }
}
