/*
 * Pages through preview images, building one fragment per entity on demand from its large-image
 * URL and huge-image flag, tagged "discover"; the page count is the list's current size.
 */
package com.garmemex.app.module.discover.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garmemex.app.module.discover.entity.MultiImageDetailsEntity;
import com.garmemex.app.module.discover.fragment.PreImageFragment;

import java.util.List;

public class DisPreviewPagerAdapter extends FragmentStatePagerAdapter{

    /**
     * Held by reference, so changes to the caller's list change the page count.
     */
    private List<MultiImageDetailsEntity> entities;

    public DisPreviewPagerAdapter(FragmentManager fm,List<MultiImageDetailsEntity> entities) {
        super(fm);
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PreImageFragment.newInstance(entities.get(position).bigImageUrl,"discover",entities.get(position).isHugeImg);
    }
}
