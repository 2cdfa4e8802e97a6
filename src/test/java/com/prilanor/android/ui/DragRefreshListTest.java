package com.prilanor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.ui.adpater.BaseRvAdapter;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.custom.draglib.Mode;
import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.prilanor.android.view.draglib.DragView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The pull-to-refresh list the app's RefreshDelegate drives: refresh, load more on nearing the
 * end, a short page that ends loading, a failed load retried, and the empty view of an empty list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = DragRefreshListTest.ShadowDecodeResource.class)
public class DragRefreshListTest {

    /**
     * The list decodes its divider resource (a colour by default) as a bitmap first; Android's
     * decodeResource answers null for a resource that is no file, Robolectric's legacy shadow throws.
     */
    @Implements(BitmapFactory.class)
    public static class ShadowDecodeResource extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
            try {
                return ShadowBitmapFactory.decodeResource(res, id, options);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
    }

    private static final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static final class Rows extends BaseRvAdapter<String, BaseRvHolder> {
        Rows(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int type) {
            return android.R.layout.simple_list_item_1;
        }
    }

    private static void addPage(Adapter adapter, int from, int count) {
        for (int i = 0; i < count; i++) adapter.items.add("item " + (from + i));
        adapter.notifyDataSetChanged();
    }

    @Test
    public void refreshLoadMoreAndStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        DragRefreshRecyclerView list = new DragRefreshRecyclerView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(480, 800));
        activity.setContentView(root);

        Adapter adapter = new Adapter();
        int[] refreshes = {0};
        int[] loads = {0};
        list.setPageSize(10);
        list.setAutoLoadEnable(true);
        list.setOnRefreshListener((RecyclerViewWrapper view, Mode mode) -> {
            refreshes[0]++;
            adapter.items.clear();
            addPage(adapter, 0, 10);
        });
        list.setOnLoadListener(view -> loads[0]++);
        list.setAdapter(adapter);

        // An empty list shows its empty view.
        TextView empty = new TextView(activity);
        empty.setText("nothing here");
        list.setEmptyView(empty);
        ShadowLooper.idleMainLooper();
        assertTrue(list.getOriginView().isContentEmpty());

        // Pull to refresh fills the first page; a full page keeps loading more on.
        list.refresh(Mode.Start);
        list.loadingCompleteResultSize(10);
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertEquals(1, refreshes[0]);
        assertEquals(10, list.getOriginView().getDataSize());

        // Reaching the end asks for the next page once, until that load completes.
        list.onBottomCloser();
        list.onBottomCloser();
        assertEquals(1, loads[0]);

        // A failed page shows the failure text; reaching the end again retries it.
        list.onLoadingFailed();
        View footer = findText(list, activity.getString(R.string.ui_load_failed));
        assertTrue(footer != null && footer.getVisibility() == View.VISIBLE);
        list.onBottomCloser();
        assertEquals(2, loads[0]);

        // A refresh resets the footer; a short page marks the list fully loaded and ends loading.
        list.refresh(Mode.Start);
        list.loadingCompleteResultSize(10);
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertEquals(2, refreshes[0]);
        list.onBottomCloser();
        assertEquals(3, loads[0]);
        addPage(adapter, 10, 3);
        list.loadingCompleteResultSize(3);
        list.onBottomCloser();
        assertEquals(3, loads[0]);
        assertFalse(list.getOriginView().isContentEmpty());
        assertTrue(findText(list, activity.getString(R.string.ui_load_full)) != null);
    }

    @Test
    public void refreshCompletedInsideItsListenerEndsTheRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        DragRefreshRecyclerView list = new DragRefreshRecyclerView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(480, 800));
        activity.setContentView(root);

        int[] refreshes = {0};
        list.setOnRefreshListener((RecyclerViewWrapper view, Mode mode) -> {
            refreshes[0]++;
            list.onRefreshComplete();
        });
        list.setAdapter(new Adapter());

        // A listener that has its data at once completes the refresh; the next pull refreshes again.
        list.refresh(Mode.Start);
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        list.refresh(Mode.Start);
        assertEquals(2, refreshes[0]);
    }

    @Test
    public void nullAdapterDetachesTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        DragRefreshRecyclerView list = new DragRefreshRecyclerView(activity);
        list.setAdapter(new Adapter());

        // Detaching the adapter leaves an empty list, as before any adapter was set.
        list.setAdapter(null);
        assertNull(list.getOriginView().getAdapter());
        assertTrue(list.getOriginView().isContentEmpty());
    }

    @Test
    public void pullingFromAPressedItemReleasesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DragView drag = new DragView(activity);
        View item = new View(activity);
        int[] longClicks = {0};
        item.setOnLongClickListener(v -> {
            longClicks[0]++;
            return true;
        });
        drag.addView(item, new FrameLayout.LayoutParams(480, 800));
        activity.setContentView(drag);
        ShadowLooper.idleMainLooper();

        // Press the item, pull down past the slop over two moves, let go.
        long t = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(item.isPressed());
        assertEquals(0, longClicks[0]);
    }

    @Test
    public void aRowClickedAfterARemovalGivesItsOwnItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        RecyclerViewWrapper list = new RecyclerViewWrapper(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        Rows rows = new Rows(activity);
        Object[] clicked = {null};
        rows.addItemClickListener((holder, item, position) -> clicked[0] = item);
        list.setAdapter(rows);
        rows.replaceItems(Arrays.asList("a", "b", "c"));
        ShadowLooper.idleMainLooper();

        // After "a" is removed, the row of "c" is the second one and gives "c".
        rows.removeItem(0);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(list.getRealHeaderCount() + 1).itemView.performClick();
        assertEquals("c", clicked[0]);
    }

    @Test
    public void anItemMovedUpShowsAtItsNewRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        RecyclerViewWrapper list = new RecyclerViewWrapper(activity);
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
        Adapter adapter = new Adapter();
        list.setAdapter(adapter);
        addPage(adapter, 0, 6);
        ShadowLooper.idleMainLooper();

        // Item 5 moves up to the third row.
        adapter.items.add(2, adapter.items.remove(5));
        adapter.notifyItemMoved(5, 2);
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(list.getRealHeaderCount() + 2).itemView;
        assertEquals("item 5", ((TextView) row).getText().toString());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
