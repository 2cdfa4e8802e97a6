/*
 * Turns a RadioGroup into a vertical tab strip kept in step with a ViewPager in both directions.
 * setViewPager adds a page listener that checks the matching button, registers an adapter observer
 * that rebuilds the buttons, and builds them once. refresh creates one button per adapter page,
 * titled with the page title, and checking a button moves the pager to that index without smooth
 * scrolling. The pager field is used by the check listener and by refresh, so setViewPager must be
 * called, with the adapter already set, before any button is checked. The default button factory
 * makes RBCus buttons and can be replaced through setLoaderRadioButton.
 */
package com.prilanor.android.media.ui.modul.selector;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewpager.widget.ViewPager;

import selnelio.medialib.R;

import java.util.ArrayList;
import java.util.List;

public class TabVertical extends RadioGroup {

    /**
     * Called once per page on every refresh; any text it sets is replaced by the page title.
     */
    public interface ILoaderRadioButton {
        RadioButton createButton(LayoutInflater inflater);
    }

    private ILoaderRadioButton mLoaderRadioButton;
    private List<String> mTitles = new ArrayList<>();
    private ViewPager mViewPager;

    public TabVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mLoaderRadioButton = new ILoaderRadioButton() {
            @Override
            public RadioButton createButton(LayoutInflater inflater) {
                // Passing null attrs still uses the two-argument RBCus constructor, which is the
                // one that applies the tab styling.
                RadioButton button = new RBCus(context, null);
                button.setText("start");
                return button;
            }
        };
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The checked ID is mapped back to a child index, so the page shown follows the
                // button's position in the group.
                mViewPager.setCurrentItem(getCheckoutIndex(), false);
            }
        });

    }

    public void checkoutIndex(int index) {
        // The index must be within 0 to childCount - 1, because getChildAt returns null outside
        // that range.
        check(getChildAt(index).getId());
    }

    /**
     * Linear search by ID; for example, if the third child is checked this returns 2, and with
     * nothing checked it returns -1.
     */
    public int getCheckoutIndex() {
        int id = getCheckedRadioButtonId();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public void notifyDataSetChanged() {
        // Goes through the observer registered in setViewPager, so this ends in a full refresh.
        mViewPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void refresh() {
        // Buttons are rebuilt from scratch, and new IDs are generated on each rebuild.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            RadioButton button = mLoaderRadioButton.createButton(inflater);
            // A unique ID is needed because the group tracks the checked button only by its ID.
            button.setId(View.generateViewId());
            button.setText(mViewPager.getAdapter().getPageTitle(i));

            WindowManager.LayoutParams layoutParams = null;
            if (button.getLayoutParams() != null)
                layoutParams = (WindowManager.LayoutParams) button.getLayoutParams();
            else {
                layoutParams = new WindowManager.LayoutParams();
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            // Width is forced to fill the group so each tab spans the full strip, while a height
            // given by the factory is kept.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            addView(button, layoutParams);
            // Checking the first button fires the group's checked-change listener, so every
            // refresh moves the pager back to page 0.
            if (i == 0) {
                button.setChecked(true);
            }
        }
    }

    public void setLoaderRadioButton(ILoaderRadioButton loaderRadioButton) {
        this.mLoaderRadioButton = loaderRadioButton;
    }

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checking the button also fires the group listener, which sets the pager to the
                // page already shown.
                checkoutIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter must be set on the pager before this call, because the observer and the
        // first refresh both depend on it.
        if (mViewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Any adapter data change rebuilds the buttons and moves the pager back to page 0.
        mViewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refresh();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Builds the first set of buttons right away.
        refresh();
    }

    public static class RBCus extends AppCompatRadioButton {

        /**
         * This constructor applies none of the tab styling below.
         */
        public RBCus(Context context) {
            super(context);
        }

        public RBCus(Context context, AttributeSet attrs) {
            super(context, attrs);
            // A transparent button drawable hides the radio circle, so only the text and
            // background show.
            setButtonDrawable(R.color.transparent);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 5f, getResources().getDisplayMetrics()));
            setTextColor(getResources().getColorStateList(R.color.sel_tabvertical_text));
            int padding = 12;
            int paddingVer = 25;
            // Padding is in pixels: 12 on each side and 25 above and below.
            setPadding(padding, paddingVer, padding, paddingVer);
            setBackground(getResources().getDrawable(R.drawable.sel_shape_tabvertical));
        }
    }
}
