/*
 * A title bar view that inflates its layout into itself and reads styled XML attributes for the
 * title, back and option texts and the bottom divider line. The constructor stores these values in
 * fields, then setTextViewAttr and updateDriverLine push them into the child views. Later setters
 * either change a child directly or update the divider fields and re-run updateDriverLine. Clicks
 * on the back, title and option views all land in onClick, which forwards them to an optional
 * TitleBarCallback. A back click ends in the hosting Activity's onBackPressed unless the callback
 * intercepts it.
 */
package com.prilanor.android.module.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.prilanor.android.module.common.R;
import com.prilanor.android.text.TextKits;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.layout.SuperLayoutInflater;

/**
 * 通用的标题栏
 */
@Deprecated
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {
    /**
     * 获取主标题控件
     */
    public TextView getMainTitle() {
        return tvTitle;
    }

    /**
     * 获取左侧控件
     */
    public TextView getLeftBack() {
        return tvBack;
    }

    /**
     * 获取右侧控件
     */
    public TextView getRightOption() {
        return tvOptions;
    }

    /**
     * Looked up once in the constructor from the inflated layout. Most methods use them without a
     * null check, so the layout must contain these ids.
     */
    private TextView tvDebugInfo,tvBack, tvOptions, tvTitle;
    private View viewDriverLine;//标题栏下面的分割线
    private FrameLayout centerContainer;
    private LinearLayout rightContainer;

    private String mainTitleText;
    /**
     * A -1 size means no size was read; an absent size attribute stays -1 and setTextViewAttr then
     * skips it. Colors are replaced in the constructor by the attribute or by the view's current
     * color.
     */
    private int mainTitleColor = -1;
    private boolean mainBold;
    private int mainTitleSize = -1;

    private String backText;
    protected int mBackColor = -1;
    private boolean blackBold;
    private int mBackSize = -1;
    
    private String optionText;
    private int mOptionColor = -1;
    private boolean mOptionBold;
    private int mOptionSize = -1;

    //标题栏的分割线是否显示
    private boolean driverLineVisible = true;
    //分割线的高度
    private int driverLineHeight = -1;
    private int driverLineColor = -1;
    /**
     * Set by the constructor when XML gives a color and by setDriverLineColor; only when true does
     * updateDriverLine replace the line's background.
     */
    private boolean driverLineColorSet;
    /**
     * A padding of -1 means unset and is turned into 0 by updateDriverLine.
     */
    private int driverLinePaddingLeft = -1;
    private int driverLinePaddingRight = -1;


    /**
     * Limit passed to TextKits.truncateToWidth when XML gives no main_title_max, and by
     * setTitle(String).
     */
    private final int DEF_MAX_TITLE_LENGTH = 10;
    private boolean isLimitTitle = true;//是否限制标题长度

    /**
     * Null until setCallback; onClick treats null as no interception and no listeners.
     */
    private TitleBarCallback callback;


    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this bar as root and attach set to true, so the findViewById calls below
        // find children of this bar and must come after it.
        SuperLayoutInflater.inflate(getClass().getSimpleName(), context, R.layout.dp_action_title_bar, this, true);
        tvDebugInfo = (TextView) this.findViewById(R.id.tv_title_debug_url);
        tvBack = (TextView) this.findViewById(R.id.tv_back);
        tvOptions = (TextView) this.findViewById(R.id.tv_options);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        viewDriverLine = this.findViewById(R.id.view_title_bar_driver_line);
        centerContainer = (FrameLayout) this.findViewById(R.id.fl_center_container);
        rightContainer = (LinearLayout) this.findViewById(R.id.fl_right_container);

        // All attributes are read into fields before the array is recycled, so no get call may
        // follow recycle.
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.CommonTitleBar);
        mainTitleText = array.getString(R.styleable.CommonTitleBar_main_title_text);
        // Defaulting to the title view's current color means an absent attribute reapplies the
        // layout's own color, leaving it unchanged.
        mainTitleColor = array.getColor(R.styleable.CommonTitleBar_main_title_color, tvTitle.getTextColors().getDefaultColor());
        mainBold = array.getBoolean(R.styleable.CommonTitleBar_main_title_bold, false);
        // The field's -1 is passed as the default, so an absent size stays -1 and is not applied.
        mainTitleSize = array.getDimensionPixelSize(R.styleable.CommonTitleBar_main_title_size, mainTitleSize);
        isLimitTitle = array.getBoolean(R.styleable.CommonTitleBar_main_title_limit,isLimitTitle);
        int maxLength = array.getInt(R.styleable.CommonTitleBar_main_title_max,DEF_MAX_TITLE_LENGTH);

        backText = array.getString(R.styleable.CommonTitleBar_back_title_text);
        mBackColor = array.getColor(R.styleable.CommonTitleBar_back_color, tvBack.getTextColors().getDefaultColor());
        blackBold = array.getBoolean(R.styleable.CommonTitleBar_back_bold, false);
        mBackSize = array.getDimensionPixelSize(R.styleable.CommonTitleBar_back_size, mBackSize);
        
        optionText = array.getString(R.styleable.CommonTitleBar_option_title_text);
        mOptionColor = array.getColor(R.styleable.CommonTitleBar_option_color, tvOptions.getTextColors().getDefaultColor());
        mOptionBold = array.getBoolean(R.styleable.CommonTitleBar_option_bold, false);
        mOptionSize = array.getDimensionPixelSize(R.styleable.CommonTitleBar_option_size, mOptionSize);
        
        /**
         * 标题栏下边的分割线，如果没设置显示和颜色，则使用默认的
         */
        driverLineVisible = array.getBoolean(R.styleable.CommonTitleBar_driver_line_visible, driverLineVisible);
        driverLineHeight = array.getDimensionPixelSize(R.styleable.CommonTitleBar_driver_line_height_size,driverLineHeight);
        driverLineColor = array.getColor(R.styleable.CommonTitleBar_driver_line_color, driverLineColor);
        // hasValue is needed because the default -1 is the ARGB int 0xFFFFFFFF, opaque white, so
        // getColor alone cannot tell an absent color from a white one.
        driverLineColorSet = array.hasValue(R.styleable.CommonTitleBar_driver_line_color);
        driverLinePaddingLeft = array.getDimensionPixelSize(R.styleable.CommonTitleBar_driver_line_paddingLeft, driverLinePaddingLeft);
        driverLinePaddingRight = array.getDimensionPixelSize(R.styleable.CommonTitleBar_driver_line_paddingRight, driverLinePaddingRight);
        array.recycle();

        tvBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        tvOptions.setOnClickListener(this);

        //标题文本限制
        if (isLimitTitle){
            mainTitleText= TextKits.truncateToWidth(mainTitleText,maxLength);
        }
        setTextViewAttr(tvTitle, mainTitleText, mainTitleColor, mainTitleSize, mainBold);
        setTextViewAttr(tvBack, backText, mBackColor, mBackSize, blackBold);
        setTextViewAttr(tvOptions, optionText, mOptionColor, mOptionSize, mOptionBold);
        // A background from XML or the layout is kept; only a bar with none gets white.
        if (getBackground() == null){
            setBackgroundColor(Color.WHITE);
        }
        updateDriverLine();
    }

    /**
     * Empty or null text leaves the view's layout text and visibility untouched, so a view hidden
     * in the layout stays hidden; nonempty text also makes it visible. Color and bold are set on
     * each call, size only when positive and in raw pixels, matching getDimensionPixelSize.
     */
    private void setTextViewAttr(TextView textView,String text,int color,float size, boolean bold){
        if (textView==null){
            return;
        }
        if (!TextUtils.isEmpty(text)){
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
        textView.setTextColor(color);
        if (size > 0){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        }
        textView.getPaint().setFakeBoldText(bold);
    }

    /**
     * Called by the constructor and by each divider setter, so it reapplies visibility, color and
     * padding from the fields each time, overriding an earlier hideBottomLine or showBottomLine
     * with driverLineVisible.
     */
    private void updateDriverLine(){
        // An unset line color keeps the layout's own background.
        viewDriverLine.setVisibility(driverLineVisible?View.VISIBLE:View.GONE);
        if (driverLineColorSet){
            viewDriverLine.setBackgroundColor(driverLineColor);
        }
        // Example: paddings left -1 and right 16 give padding (0, 0, 16, 0); top and bottom are
        // set to 0.
        viewDriverLine.setPadding(driverLinePaddingLeft == -1?0:driverLinePaddingLeft, 0,
                driverLinePaddingRight == -1?0:driverLinePaddingRight, 0);
        // A height of 0 or less keeps the layout's height. The change is posted to the line's
        // message queue and followed by requestLayout so the new height is measured; each call
        // with a positive height posts it again.
        if (driverLineHeight > 0){
            viewDriverLine.post(()->{
                viewDriverLine.getLayoutParams().height = driverLineHeight;
                viewDriverLine.requestLayout();
            });
        }
    }
    
    /**
      * 描述：清除右侧容器，同时隐藏options按钮
      */
    public void clearRightContainer(){
        // Without a right container nothing happens, and the option view is not hidden either.
        if (rightContainer!=null)
        {
            rightContainer.setVisibility(GONE);
            rightContainer.removeAllViews();
            if (tvOptions!=null)
            {
                tvOptions.setVisibility(GONE);
            }
        }
    }

    public void clickBack(){
        // Goes through onClick like a user tap, so the callback can still intercept the back
        // press.
        tvBack.performClick();
    }

    /**
      * 得到调试数据显示布局
      */
    public TextView getDebugInfo() {
        return tvDebugInfo;
    }

    public void hideBack()
    {
        tvBack.setVisibility(GONE);
    }
    /**
      * 不显示底部分割线
      */
    public void hideBottomLine(){
        // Only hides the view; the fields are unchanged, so any later divider setter restores
        // visibility from driverLineVisible.
        viewDriverLine.setVisibility(View.GONE);
    }

    public void hideOptions(){
        tvOptions.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == tvBack) {
            // No callback, or interceptBack() returning false, passes the press to onBackPressed.
            // The Context is cast to Activity, so the bar must be created with an Activity
            // context.
            if ((callback = this.callback) == null || !callback.interceptBack())
            {
                ((Activity) getContext()).onBackPressed();
            }
        } else if (view == tvTitle) {
            // Title and option clicks do nothing without a callback.
            if ((callback = this.callback) != null)
            {
                callback.onTitleClick();
            }
        } else if (view == tvOptions) {
            if ((callback = this.callback) != null)
            {
                callback.onOptionClick();
            }
        }
    }
    /**
      * 描述：设置后退已经文本
      *
      * @param backImg  后退控件左侧的图标，可以为NULL
      * @param backText 后退控件的文字，可以为""
      */
    public void setBack(Drawable backImg,String backText) {
        // Text and icon are both replaced, so a null drawable removes an earlier icon; the view is
        // hidden only when both are absent.
        tvBack.setText(backText);
        ViewKits.setCompoundDrawables(tvBack, backImg, null, null, null);
        if (backImg==null && TextUtils.isEmpty(backText)){
            hideBack();
        }else {
            showBack();
        }
    }

    public void setBackTextSize(int px){
        // The value goes to TextView.setTextSize(float), which reads it in sp, while constructor
        // sizes are applied in px.
        tvBack.setTextSize(px);
    }
    /**
     * 描述：设置返回按钮拦截
     */
    public void setCallback(TitleBarCallback callback) {
        this.callback = callback;
    }
    
    /**
      * 描述：设置中间容器
      *
      * @param center
      */
    public void setCenterContainer(@Nullable View center)
    {
        // Each call appends another child without removing earlier ones, and hides the title view.
        // A null view changes nothing.
        if (centerContainer!=null && center != null)
        {
            centerContainer.addView(center);
            centerContainer.setVisibility(VISIBLE);
            if (tvTitle!=null)
            {
                tvTitle.setVisibility(View.GONE);
            }
        }
    }

    public void setDebugInfoText(String text) {
        if(android.text.TextUtils.isEmpty(text)){
            return;
        }
        tvDebugInfo.setText(text);
    }

    public void setDebugInfoVisible(boolean visible){
        tvDebugInfo.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public void setDriverLineColor(@ColorRes int colorId)
    {
        // Setting the flag makes updateDriverLine apply this color from now on, including on later
        // padding or visibility changes.
        driverLineColor = ContextCompat.getColor(getContext(),colorId);
        driverLineColorSet = true;
        updateDriverLine();
    }

    public void setDriverLinePaddingLeft(int paddingLeft){
        this.driverLinePaddingLeft = paddingLeft;
        updateDriverLine();
    }

    public void setDriverLinePaddingRight(int paddingRight){
        this.driverLinePaddingRight = paddingRight;
        updateDriverLine();
    }

    public void setDriverLineVisible(boolean driverLineVisible) {
        this.driverLineVisible = driverLineVisible;
        updateDriverLine();
    }

    public void setLeftBackColor(@ColorRes int colorId)
    {
        mBackColor = getContext().getResources().getColor(colorId);
        tvBack.setTextColor(mBackColor);
    }

    public void setLeftBackDrawablePadding(int backDrawablePadding)
    {
        tvBack.setCompoundDrawablePadding(backDrawablePadding);
    }
    /**
      * 描述：设置后退按钮的图片
      *
      * @param id
      */
    public void setLeftBackDrawble(@DrawableRes int id) {
        // A null drawable removes the icon and hides the back view even if it still shows text.
        Drawable drawable = ContextCompat.getDrawable(getContext(), id);
        ViewKits.setCompoundDrawables(tvBack, drawable, null, null, null);
        if (drawable!=null){
            showBack();
        }else {
            hideBack();
        }
    }

    public void setLeftBackPaddingLeft(int paddingLeft) {
        // The argument is in dp and converted by setViewPadding; top, right and bottom padding
        // become 0.
        setViewPadding(tvBack, paddingLeft, 0, 0, 0);
    }

    public void setNoLimitTitle(String text){
        // Skips the length limit and leaves mainTitleText unchanged.
        tvTitle.setText(text);
    }

    public void setOptionColor(@ColorRes int colorId)
    {
        mOptionColor = getContext().getResources().getColor(colorId);
        tvOptions.setTextColor(mOptionColor);
    }

    public void setOptionEnable(boolean enable){
        tvOptions.setEnabled(enable);
    }

    public void setOptionPaddingRight(int paddingRight) {
        setViewPadding(tvOptions, 0, 0, paddingRight, 0);
    }

    public void setOptionSize(int px){
        tvOptions.setTextSize(px);
    }

    /**
      * 描述：设置右边按钮左侧的图标
      *
      */
    @SuppressLint("ResourceType")
    public void setOptions(@DrawableRes int drawable) {
        ViewKits.setCompoundDrawablesRes(tvOptions,drawable, 0, 0, 0);
        // Resource ids are positive, so 0 clears the icon and hides the option view even if it has
        // text.
        if(drawable>0) {
            showOptions();
        }else{
            hideOptions();
        }
    }

    public void setRightContainer(@Nullable View right){
        // Like setCenterContainer, each call appends a child; the option view is hidden so the
        // container takes its place.
        if (rightContainer!=null && right != null){
            rightContainer.setVisibility(VISIBLE);
            rightContainer.addView(right);
            rightContainer.invalidate();
            if (tvOptions!=null){
                tvOptions.setVisibility(View.GONE);
            }
        }
    }

    public void setRightOptDrawablePadding(int optDrawablePadding)
    {
        tvOptions.setCompoundDrawablePadding(optDrawablePadding);
    }

    /**
      * 描述：设置标题，限制标题时文本字数会被自动省略
      */
    public void setTitle(String title) {
        // Empty titles are ignored, so this cannot clear the title. mainTitleText keeps the full
        // text while the view shows the truncated one, cut with the default limit of 10, not
        // main_title_max from XML.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mainTitleText = title;
        if (isLimitTitle){
            title = TextKits.truncateToWidth(title,DEF_MAX_TITLE_LENGTH);
        }
        tvTitle.setText(title);
    }

    public void setTitleColor(@ColorRes int colorId)
    {
        mainTitleColor = getContext().getResources().getColor(colorId);
        tvTitle.setTextColor(mainTitleColor);
    }

    public void setTitleSize(int px){
        tvTitle.setTextSize(px);
    }

    public void setViewPadding(View view, int left, int top, int right, int bottom) {
        // All four values are taken as dp and converted to pixels with dipToPx.
        view.setPadding(ViewKits.dipToPx(getContext(), left), ViewKits.dipToPx(getContext(), top), ViewKits.dipToPx(getContext(), right), ViewKits.dipToPx(getContext(), bottom));
    }

    public void showBack()
    {
        tvBack.setVisibility(VISIBLE);
    }

    public void showBottomLine(){
        viewDriverLine.setVisibility(View.VISIBLE);
    }

    public void showOptions(){
        tvOptions.setVisibility(VISIBLE);
    }

    /**
      * 描述：导航栏回调
      *
      */
    public static class TitleBarCallback
    {
        /**
          * 描述：点击后退按钮，如果拦截，本函数返回TRUE，不会触发关闭页面，否则关闭页面
          *
          */
        public boolean interceptBack(){
            // Returning false lets onClick fall through to onBackPressed; an override returning
            // true keeps the page open.
            return false;
        }

        /**
          * 描述：点击Option按钮
          *
          */
        public void onOptionClick(){
        }

        /**
          * 描述：点击主标题
          *
          */
        public void onTitleClick(){
        }
    }

    public void setOptions(String optionText) {
        setOptions(null, optionText);
    }

    public void setOptions(Drawable drawable, String optionText) {
        tvOptions.setText(optionText);
        ViewKits.setCompoundDrawables(tvOptions, drawable, null, null, null);
        if (drawable==null && TextUtils.isEmpty(optionText)){
            hideOptions();
        }else {
            showOptions();
        }
    }

    /**
     * Same as setTitle(String) but with a caller-given limit, e.g. maxLength 6 instead of the
     * default 10.
     */
    public void setTitle(String title,int maxLength) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mainTitleText = title;
        if (isLimitTitle){
            title = TextKits.truncateToWidth(title,maxLength);
        }
        tvTitle.setText(title);
    }

    /**
     * 图标的位置
     * true 为左边
     * false 为右边
     * @param drawable
     * @param optionText
     * @param statPostion
     */
    public void setOptions(Drawable drawable, String optionText,boolean statPostion) {
        tvOptions.setText(optionText);
        // true puts the icon in the left slot and false in the right slot; the nulls passed for
        // the other slots clear any earlier icon there.
        if(statPostion){
            ViewKits.setCompoundDrawables(tvOptions, drawable, null, null, null);
        }else{
            ViewKits.setCompoundDrawables(tvOptions, null, null,drawable, null);
        }
        if (drawable==null && TextUtils.isEmpty(optionText)){
            hideOptions();
        }else {
            showOptions();
        }
    }
    public void setTitle(@StringRes int id) {
        // Sets text from a resource, skipping the length limit and leaving mainTitleText
        // unchanged.
        tvTitle.setText(id);
    }

    @SuppressLint("ResourceType")
    public void setOptions(@DrawableRes int drawable, @StringRes int title) {
        ViewKits.setCompoundDrawablesRes(tvOptions,drawable, 0, 0, 0);
        // A title id of 0 or less clears the text rather than keeping the old one.
        if(title>0) {
            tvOptions.setText(title);
        }else{
            tvOptions.setText("");
        }

        // The view is hidden only when both ids are 0 or less; e.g. (0, validId) shows text with
        // no icon.
        if(drawable<=0 && title<=0){
            hideOptions();
        }else{
            showOptions();
        }
    }

    @SuppressLint("ResourceType")
    public void setOptions(@DrawableRes int drawable, @StringRes int title,boolean statPostion) {
        // Only the chosen side gets the icon; the 0 ids passed for the other sides clear them.
        if(statPostion){
            ViewKits.setCompoundDrawablesRes(tvOptions,drawable, 0, 0, 0);
        }else{
            ViewKits.setCompoundDrawablesRes(tvOptions,0, 0,drawable, 0);
        }

        if(title>0) {
            tvOptions.setText(title);
        }else{
            tvOptions.setText("");
        }

        if(drawable<=0 && title<=0){
            hideOptions();
        }else{
            showOptions();
        }
    }
}
