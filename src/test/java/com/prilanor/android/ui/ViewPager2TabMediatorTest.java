package com.prilanor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prilanor.android.pager.R;
import com.prilanor.android.pager.tabstrip.CommonTabItem;
import com.prilanor.android.pager.tabstrip.CommonTabLayout;
import com.prilanor.android.pager.tabstrip.mediator.CommonTabMediator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Tabs over a ViewPager2 through its mediator: a tap on a title switches the page, a page switch
 * selects its title, a change of the adapter's pages rebuilds the titles, a detached strip stays put.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewPager2TabMediatorTest {

    private static final class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<String> titles;

        Pages(String... titles) {
            this.titles = Arrays.asList(titles);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView page = new TextView(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(titles.get(position));
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static int colorOf(LinearLayout strip, int index) {
        return ((CommonTabItem) strip.getChildAt(index)).getTitleTxt().getCurrentTextColor();
    }

    @Test
    public void tabsSwitchViewPager2Pages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tl_tab_text_color_default, "#FF000000")
                .addAttribute(R.attr.tl_tab_text_color_selected, "#FFFF0000")
                .build();
        CommonTabLayout tabs = new CommonTabLayout(activity, attrs);
        ViewPager2 pager = new ViewPager2(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(tabs, new LinearLayout.LayoutParams(480, 48));
        root.addView(pager, new LinearLayout.LayoutParams(480, 600));
        activity.setContentView(root);
        Pages pages = new Pages("Hot", "New", "Mine");
        pager.setAdapter(pages);
        CommonTabMediator mediator = tabs.attach(pager, position -> pages.titles.get(position));
        settle();

        LinearLayout strip = tabs.getContainer();
        assertTrue(mediator.isAttached());
        assertEquals(3, strip.getChildCount());
        assertEquals("New", ((CommonTabItem) strip.getChildAt(1)).getTitleTxt().getText().toString());
        assertEquals(Color.RED, colorOf(strip, 0));

        // A tap on a title switches to its page and selects that title.
        ((CommonTabItem) strip.getChildAt(2)).getTitleTxt().performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.RED, colorOf(strip, 2));
        assertEquals(Color.BLACK, colorOf(strip, 0));

        // Switching the page from code selects its title too.
        pager.setCurrentItem(1, false);
        settle();
        assertEquals(Color.RED, colorOf(strip, 1));
        assertEquals(Color.BLACK, colorOf(strip, 2));

        // New pages in the adapter rebuild the titles.
        pages.titles = Arrays.asList("Hot", "New");
        pages.notifyDataSetChanged();
        settle();
        assertEquals(2, strip.getChildCount());

        // Once detached, the strip no longer follows the pager.
        mediator.detach();
        assertFalse(mediator.isAttached());
        pager.setCurrentItem(0, false);
        settle();
        assertEquals(Color.RED, colorOf(strip, 1));
    }
}
