/*
 * A watermark text-style panel that inflates its own layout and uses a radio group to switch
 * between a text-entry area, a typeface list and a color grid. prepare() must run first: it stores
 * the callback and builds the two list adapters. After that, a color tap is forwarded to the
 * callback as event type 2 with the color value, and a font tap as event type 4 with the font
 * name. Switching tabs re-bolds the checked tab, shows only its content and hides the soft
 * keyboard when leaving text entry.
 */
package com.prilanor.android.media.ui.modul.edit.cwatermark;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.media.ui.common.widget.panel.ColorAdapter;
import com.prilanor.android.media.ui.common.widget.panel.MediaFontAdapter;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.core.font.MediaFontInfoEntity;
import com.prilanor.android.ui.adpater.BaseRvHolder;
import com.prilanor.android.ui.adpater.listener.OnRvItemClickListener;
import com.selnelio.media.recycler.OpenHelper;
import com.selnelio.tools.KeyBoardUtils;

import selnelio.medialib.R;

public final class MediaTypeForWaterPanel extends ConstraintLayout {

    private final RadioGroup radioGroup;
    private final RadioButton rbEnter;
    private final RadioButton rbTypeface;
    private final RadioButton rbColor;
    private final RecyclerView mColorView;
    private final RecyclerView mTypefaceView;
    /**
     * Created lazily in prepare() and reused on later calls, so this stays null until prepare()
     * has run.
     */
    private MediaFontAdapter typefaceAdapter;
    /**
     * Receives style events and supplies the current color; it is null before prepare(), and in
     * that state item taps are dropped.
     */
    private MediaTypePanel.TypeCallback mCallback;
    private ColorAdapter colorAdapter;
    /**
     * Holds this panel itself, passed as the view whose window the soft keyboard is hidden from.
     */
    private View mView;

    public MediaTypeForWaterPanel(Context context) {
        this(context, null);
    }

    /**
     * Container for the text-entry tab; it is visible only while the enter tab is checked.
     */
    LinearLayout ll_content;



    public LinearLayout getLinearContent() {
        return ll_content;
    }



    /**
     * Reports whether the text-entry tab is the checked one, read straight from its radio button.
     */
    @SuppressWarnings("all")
    public boolean isEnter(){
        return rbEnter.isChecked();
    }

    @SuppressWarnings("all")
    public void prepare(@NonNull MediaTypePanel.TypeCallback callback) {
        mCallback = callback;

        if (colorAdapter == null) {
            colorAdapter = new ColorAdapter(MediaActionContext.getCurrentActivity());
            colorAdapter.addItemClickListener(new ColorSelectCallback());
        }

        if (typefaceAdapter == null) {
            typefaceAdapter = new MediaFontAdapter(getContext(), new TypefaceSelectCallback());
        }

        // Color swatches are laid out as a six-column grid with a dimension-based divider.
        OpenHelper.openGridWithDimenDivider(mColorView, colorAdapter, 6, R.dimen.baron_ten_dip);
        mTypefaceView.setLayoutManager(new LinearLayoutManager(getContext()));
        mTypefaceView.setAdapter(typefaceAdapter);
    }

    public MediaTypeForWaterPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaTypeForWaterPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children here, so the findViewById
        // calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.media_type_water_layout, this);

        mColorView = (RecyclerView) findViewById(R.id.media_type_panel_rv_color);
        mTypefaceView = (RecyclerView) findViewById(R.id.media_type_panel_rv_typeface);
        radioGroup = (RadioGroup) findViewById(R.id.media_type_panel_rg_switcher);
        rbEnter = (RadioButton) findViewById(R.id.media_type_panel_rb_enter);
        rbTypeface = (RadioButton) findViewById(R.id.media_type_panel_rb_typeface);
        rbColor = (RadioButton) findViewById(R.id.media_type_panel_rb_color);
        ll_content=findViewById(R.id.ll_content);


        // The change listener fires only on later check changes, so the enter tab's bold state is
        // set by hand here.
        rbEnter.getPaint().setFakeBoldText(true);

        // Removing the item animator turns off RecyclerView's default add, remove and change
        // animations for the color grid.
        mColorView.setItemAnimator(null);
        radioGroup.setOnCheckedChangeListener(new FunSwitcher());
        mView=this;
    }

    /**
     * Turns a swatch tap into an event of type 2 carrying the swatch's color int; every other
     * argument is zero or null.
     */
    private final class ColorSelectCallback implements OnRvItemClickListener<ColorDrawable, BaseRvHolder> {
        @Override
        public void onItemClick(@Nullable BaseRvHolder holder, ColorDrawable data, int position) {
            if (null != mCallback) {
                // type 2: color change
                mCallback.onEvent(2, false, null, data.getColor(), null, null, 0, 0, 0);
            }
        }
    }

    /**
     * Turns a font row tap into an event of type 4 carrying the font entity's name and an empty
     * string; every other argument is zero or null.
     */
    private final class TypefaceSelectCallback implements OnRvItemClickListener<MediaFontInfoEntity, BaseRvHolder> {
        @Override
        public void onItemClick(@Nullable BaseRvHolder holder, MediaFontInfoEntity data, int position) {
            if (null != mCallback) {
                // type 4: typeface change
                mCallback.onEvent(4, false, null, 0, data.getName(), "", 0, 0, 0);
            }
        }
    }

    private final class FunSwitcher implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (R.id.media_type_panel_rb_enter == checkedId) {
                rbEnter.getPaint().setFakeBoldText(true);
                rbColor.getPaint().setFakeBoldText(false);
                rbTypeface.getPaint().setFakeBoldText(false);

                ll_content.setVisibility(VISIBLE);
                mTypefaceView.setVisibility(View.GONE);
                mColorView.setVisibility(View.GONE);
            } else if (R.id.media_type_panel_rb_typeface == checkedId) {
                rbTypeface.getPaint().setFakeBoldText(true);
                rbEnter.getPaint().setFakeBoldText(false);
                rbColor.getPaint().setFakeBoldText(false);
                ll_content.setVisibility(View.GONE);

                mColorView.setVisibility(View.GONE);
                mTypefaceView.setVisibility(View.VISIBLE);
                // Leaving text entry hides the soft keyboard so it does not cover the list.
                KeyBoardUtils.hideSoftInputFromView(getContext(), mView);
            } else if (R.id.media_type_panel_rb_color == checkedId) {
                rbColor.getPaint().setFakeBoldText(true);
                rbEnter.getPaint().setFakeBoldText(false);
                rbTypeface.getPaint().setFakeBoldText(false);
                ll_content.setVisibility(View.GONE);

                mTypefaceView.setVisibility(View.GONE);
                mColorView.setVisibility(View.VISIBLE);

                // mCallback becomes non-null only in prepare(), which also creates colorAdapter,
                // so this check guards the adapter as well. The grid then highlights the
                // callback's current content color.
                if (mCallback != null) {
                    colorAdapter.selectColor(mCallback.getContentColor());
                }
                KeyBoardUtils.hideSoftInputFromView(getContext(), mView);

            }
        }
    }
}
