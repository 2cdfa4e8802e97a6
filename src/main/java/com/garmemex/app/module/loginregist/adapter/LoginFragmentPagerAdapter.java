/*
 * Supplies a pager with a caller-owned list of login fragments, one page per entry, and labels
 * each page from the login_title string array, which is loaded once at construction.
 */
package com.garmemex.app.module.loginregist.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garmemex.app.R;
import com.garmemex.app.module.loginregist.fragment.BaseLoginFragment;

import java.util.List;

public class LoginFragmentPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Only the reference is stored, so the page count and pages follow any later change the caller
     * makes to this list.
     */
    private List<BaseLoginFragment> fragments;
    /**
     * The array's length, not the fragment count, decides which positions get a title, so a longer
     * fragment list leaves its extra pages with empty titles.
     */
    String[] titles;

    public LoginFragmentPagerAdapter(Context context, FragmentManager fm, List<BaseLoginFragment> fragments)
    {
        super(fm);
        this.fragments = fragments;
        titles = context.getResources().getStringArray(R.array.login_title);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // A title is returned only when the array has an entry for this position;
        // otherwise the page gets an empty title.
        if (fragments != null && position >= 0 && position < titles.length) {
            return titles[position];
        } else {
            return "";
        }
    }
}
