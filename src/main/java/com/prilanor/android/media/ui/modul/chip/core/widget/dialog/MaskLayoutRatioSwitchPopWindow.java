/*
 * A focusable popup that shows a fixed list of ratio pairs in a horizontal RecyclerView.
 * onContentReady builds the list with buildRatioList and hands it to MaskLayoutRatioAdapter
 * together with the listener from the constructor. The first pair, 1 to 1, starts out checked.
 * showAt places the popup with TOP gravity relative to an anchor view.
 */
package com.prilanor.android.media.ui.modul.chip.core.widget.dialog;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.prilanor.android.media.ui.basic.BaseMediaPopwindow;
import com.prilanor.android.media.ui.modul.chip.core.delegate.MediaChipEditRatioDelegate;
import com.selnelio.media.common.pager.PagerActivity;
import com.selnelio.tools.data.KeyValuePair;

import selnelio.medialib.R;
import selnelio.medialib.R2;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 切换抠图背景框比例
 */
public class MaskLayoutRatioSwitchPopWindow extends BaseMediaPopwindow {
    @BindView(R2.id.rv_layout_size)
    RecyclerView layoutRatioRv;

    private MaskLayoutRatioAdapter ratioAdapter;
    private OnLayoutRatioSwitchListener ratioSwitchListener;

    public MaskLayoutRatioSwitchPopWindow(@NonNull PagerActivity activity, OnLayoutRatioSwitchListener listener) {
        super(activity);
        this.ratioSwitchListener = listener;
        setFocusable(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.media_window_chip_layout_size_switch_layout;
    }

    public void showAt(View view, int x, int y) {
        // Shown with TOP gravity, x and y offset from the anchor's place on the screen.
        showAt(view, Gravity.TOP, x, y);
    }

    @Override
    public void onContentReady(View v) {
        super.onContentReady(v);
        // The adapter is created here, not in the constructor, because layoutRatioRv is only bound
        // once the content view exists.
        ratioAdapter = new MaskLayoutRatioAdapter(getTheActivity(), ratioSwitchListener);
        ratioAdapter.appendItems(buildRatioList());
        layoutRatioRv.setNestedScrollingEnabled(false);
        layoutRatioRv.setAdapter(ratioAdapter);
        // Index 0 is the 1:1 pair, so that ratio is preselected.
        ratioAdapter.setChecked(0);
        layoutRatioRv.setLayoutManager(new LinearLayoutManager(getTheActivity(), LinearLayoutManager.HORIZONTAL,
                false));
    }

    /**
     * Each pair holds the two terms of a ratio in the order shown, for example 9 then 16. Most
     * ratios also appear in the reverse order, but 1:1, 4:5 and 5:7 appear only once. The list
     * order sets the display order, and index 0 is the default checked item.
     */
    static List<KeyValuePair<Float, Float>> buildRatioList() {
        List<KeyValuePair<Float, Float>> ratios = new ArrayList<>();
        ratios.add(new KeyValuePair<>(1f, 1f));
        ratios.add(new KeyValuePair<>(4f, 5f));
        ratios.add(new KeyValuePair<>(9f, 16f));
        ratios.add(new KeyValuePair<>(16f, 9f));
        ratios.add(new KeyValuePair<>(19.5f, 9f));
        ratios.add(new KeyValuePair<>(9f, 19.5f));
        ratios.add(new KeyValuePair<>(3f, 4f));
        ratios.add(new KeyValuePair<>(4f, 3f));
        ratios.add(new KeyValuePair<>(5f, 7f));
        ratios.add(new KeyValuePair<>(2f, 3f));
        ratios.add(new KeyValuePair<>(3f, 2f));
        ratios.add(new KeyValuePair<>(3f, 5f));
        ratios.add(new KeyValuePair<>(5f, 3f));
        return ratios;
    }

    /**
     * An implementer must also provide the methods of
     * MediaChipEditRatioDelegate.OnRatioSwitchListener, because this interface extends it.
     */
    public interface OnLayoutRatioSwitchListener extends MediaChipEditRatioDelegate.OnRatioSwitchListener {
        void onRatioSelected(KeyValuePair<Float, Float> ratio);
    }
}
