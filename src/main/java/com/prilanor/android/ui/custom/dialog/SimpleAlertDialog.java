/*
 * Builds a centered alert dialog with an optional title, a main and a sub message, and either a
 * pair of buttons or one single button, and routes clicks to an optional AlertActionListener.
 * Every static factory calls a private constructor, which inflates the layout and sets window
 * defaults, and then setContent, which looks up the views, fills in the texts and picks the button
 * mode. Chained setters then adjust colors, alignment and dismiss behaviour. Dismissal notifies
 * the listener once and then drops it.
 */
package com.prilanor.android.ui.custom.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanor.android.basic.base.ActivityBase;
import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.basic.base.ViewComponent;
import com.prilanor.android.ui.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class SimpleAlertDialog extends DialogBase implements View.OnClickListener {
    private Button yesButton;
    private TextView titleView;
    /**
     * setContent sets this to false; onClick uses it to decide which listener callback the yes and
     * cancel buttons fire.
     */
    private boolean reversed;
    private Button cancelButton;
    private Button forceButton;
    private TextView subMsgView;
    /**
     * Nothing in this class changes it, so when no listener is set, a click on any wired button
     * dismisses the dialog.
     */
    private boolean dismissOnClick = true;
    private FrameLayout titleLayout;
    private TextView majorMsgView;
    private LinearLayout genericButtonLayout;
    /**
     * Cleared in notifyDismiss after onDismissed has been called, so it lasts for a single
     * showing.
     */
    private AlertActionListener listener;

    private SimpleAlertDialog(@NonNull ViewComponent component) {
        this(component, R.layout.ui_dialog_alert);
    }

    private SimpleAlertDialog(@NonNull ViewComponent component, @LayoutRes int layoutRes) {
        this(component, layoutRes, R.style.ExplodeAnim);
    }

    @SuppressLint("ResourceType")
    private SimpleAlertDialog(@NonNull ViewComponent component, @LayoutRes int layout, int windowAnim) {
        super(component);
        // A layout or animation id of 0 or below selects the default; for example,
        // createWithLayout with layout 0 arrives here with ExplodeAnim and inflates
        // ui_dialog_alert.
        inflateLayout(layout > 0 ? layout : R.layout.ui_dialog_alert, windowAnim > 0 ? windowAnim : R.style.ExplodeAnim);
        // If inflateLayout produced no dialog, the dismiss listener, gravity, dim and size are never
        // set.
        if (dialog != null) {
            dialog.setOnDismissListener(this);
            setGravity(Gravity.CENTER);
            setDimAmount(0.7f);
            setSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Both button texts are null, so the button pair keeps the texts from the layout.
     */
    public static SimpleAlertDialog createWithTwoLines(@NonNull ViewComponent component, String mainTip, String subTip) {
        return createWithTitleSubMsg(component, mainTip, subTip, null, null);
    }

    /**
     * Traced through the chain, okTip ends up as setContent's cancelText and labels btn_cancel,
     * while btn_yes keeps its layout text.
     */
    public static SimpleAlertDialog createWithOkText(@NonNull ViewComponent component, String mainTip, String okTip) {
        return createWithSubMessage(component, mainTip, null, okTip);
    }

    /**
     * Empty pair texts together with a non-empty mainBtTip select single-button mode; if mainBtTip
     * is empty, the pair shows with the layout texts.
     */
    public static SimpleAlertDialog createWithCustomButtons(@NonNull ViewComponent component, String title, String mainTip,
                                                            String subTip, String mainBtTip) {
        SimpleAlertDialog dialog = new SimpleAlertDialog(component);
        dialog.setContent(title, mainTip, subTip, "", "", mainBtTip);
        return dialog;
    }


    /**
     * By position, mainBtTip becomes the sub-message and mainSubTip the single-button text; layout
     * 0 selects the default layout.
     */
    public static SimpleAlertDialog createWithMessageButton(@NonNull ViewComponent component, String mainTip, String mainBtTip, String mainSubTip) {
        return createWithLayout(component, 0, mainTip, mainBtTip, null, null, mainSubTip);
    }

    /**
     * cancleText is passed as setContent's yesText and okText as its cancelText, so they label
     * btn_yes and btn_cancel in that order.
     */
    public static SimpleAlertDialog createWithLayout(@NonNull ViewComponent component, @LayoutRes int layoutRes, String mainTip,
                                                     String subTip, String cancleText, String okText, String mainBtTip) {
        SimpleAlertDialog dialog = new SimpleAlertDialog(component, layoutRes);
        dialog.setContent(null, mainTip, subTip, cancleText, okText, mainBtTip);
        return dialog;
    }

    public static SimpleAlertDialog createFull(@NonNull ViewComponent component, String title, String mainTip, String subTip, String cancleText, String okText, String mainBtTip) {
        SimpleAlertDialog dialog = new SimpleAlertDialog(component);
        dialog.setContent(title, mainTip, subTip, cancleText, okText, mainBtTip);
        return dialog;
    }

    public static SimpleAlertDialog createWithSubMessage(@NonNull ViewComponent component, String aTip, String cancelTip, String okTip) {
        return createWithTitleSubMsg(component, aTip, null, cancelTip, okTip);
    }

    /**
     * As in createWithMessageButton, mainBtTip fills the sub-message and mainSubTip the single
     * button.
     */
    public static SimpleAlertDialog createForActivityButtons(ActivityBase activity, String mainTip, String mainBtTip, String mainSubTip) {
        SimpleAlertDialog dialog = new SimpleAlertDialog(activity);
        dialog.setContent(null, mainTip, mainBtTip, null, null, mainSubTip);
        return dialog;
    }

    public static SimpleAlertDialog createForActivity(ActivityBase activity, String mainTip, String cancleText, String okText) {
        return createForActivityWithSubMsg(activity, mainTip, null, cancleText, okText);
    }

    public static SimpleAlertDialog createForActivityWithSubMsg(ActivityBase activity, String mainTip, String subTip, String cancleText, String okText) {
        SimpleAlertDialog dialog = new SimpleAlertDialog(activity);
        dialog.setContent(null, mainTip, subTip, cancleText, okText, null);
        return dialog;
    }

    public static SimpleAlertDialog createWithTitleSubMsg(@NonNull ViewComponent component, String mainTip, String subTip, String cancleText, String okText) {
        SimpleAlertDialog dialog = new SimpleAlertDialog(component);
        dialog.setContent(null, mainTip, subTip, cancleText, okText, null);
        return dialog;
    }

    public static SimpleAlertDialog createWithMessage(@NonNull ViewComponent component, String message) {
        return createWithTwoLines(component, message, null);
    }

    /**
     * Shows the button pair; the argument is passed to setButtonMode as touchOnDismiss, with
     * dismissOnBack set to true.
     */
    public SimpleAlertDialog enableGenericButtons(boolean disableOnTouch) {
        return setButtonMode(disableOnTouch, true, false, true);
    }

    /**
     * Shows the single button, with dismissOnBack set to false.
     */
    public SimpleAlertDialog enableForceButton(boolean disableOnTouch) {
        return setButtonMode(disableOnTouch, false, false, false);
    }

    /**
     * outsideDismiss is passed as touchOnDismiss and genericButtons picks the button mode;
     * dismissOnBack is false.
     */
    public SimpleAlertDialog setDismissOptions(boolean outsideDismiss, boolean genericButtons) {
        return setButtonMode(outsideDismiss, false, false, genericButtons);
    }

    // -1 (Color.WHITE) leaves the corresponding color unchanged
    public SimpleAlertDialog setMessageColors(int title, int message) {
        // The title color is left as it is; for example, setMessageColors(Color.RED, Color.BLUE)
        // turns both message lines red and all three buttons blue.
        return setTextColors(Color.WHITE, title, title, message, message, message);
    }

    /**
     * The title color is left as it is; title colors both message lines, okBt the yes and single
     * buttons, and cancleBt the cancel button.
     */
    public SimpleAlertDialog setButtonColors(int title, int okBt, int cancleBt) {
        return setTextColors(Color.WHITE, title, title, okBt, cancleBt, okBt);
    }

    /**
     * Color.WHITE is the skip value, so passing it never recolors that view. Views are found in
     * setContent, which every factory runs first.
     */
    public SimpleAlertDialog setTextColors(int title, int mainMsg, int subMsg, int okBt, int cancleBt, int forceBt) {
        if (title != Color.WHITE)
            titleView.setTextColor(title);

        if (mainMsg != Color.WHITE)
            majorMsgView.setTextColor(mainMsg);

        if (subMsg != Color.WHITE)
            subMsgView.setTextColor(subMsg);

        if (okBt != Color.WHITE)
            yesButton.setTextColor(okBt);

        if (cancleBt != Color.WHITE)
            cancelButton.setTextColor(cancleBt);

        if (forceBt != Color.WHITE)
            forceButton.setTextColor(forceBt);

        return this;
    }

    /**
     * Returns the main message TextView so callers can change it directly; no params are set here.
     */
    public TextView applyParams() {
        return majorMsgView;
    }

    /**
     * ALIGN_NORMAL maps to START and ALIGN_OPPOSITE to END, while ALIGN_CENTER falls to the
     * default, CENTER. The change is applied later on the UI thread, but this dialog is returned
     * at once.
     */
    public SimpleAlertDialog setMajorMsgAlignment(final Layout.Alignment alignment) {
        runOnUiThread(() -> {
            switch (alignment) {
                case ALIGN_NORMAL:
                    majorMsgView.setGravity(Gravity.START);
                    break;
                default:
                    majorMsgView.setGravity(Gravity.CENTER);
                    break;
                case ALIGN_OPPOSITE:
                    majorMsgView.setGravity(Gravity.END);
                    break;
            }
        });
        return this;
    }

    public SimpleAlertDialog setButtonMode(boolean touchOnDismiss, boolean dismissOnBack, boolean fullScreen, boolean genericButtons) {
        // The last two arguments, -1f and -1, are passed to setWindowOptions as they are.
        setWindowOptions(touchOnDismiss, dismissOnBack, fullScreen, -1f, -1);

        // true shows the pair and hides the single button, and false does the reverse, overriding
        // the mode that setContent chose.
        if (genericButtons) {
            genericButtonLayout.setVisibility(View.VISIBLE);
            forceButton.setVisibility(View.GONE);
        } else {
            genericButtonLayout.setVisibility(View.GONE);
            forceButton.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public SimpleAlertDialog setListener(AlertActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A null main gives empty text. An empty title hides the whole title frame, while a given
     * title only makes the title text visible. An empty sub hides the sub line.
     */
    private SimpleAlertDialog setContent(String title, String main, String sub, String yesText, String cancelText, String mainBtText) {
        titleLayout = (FrameLayout) findView(R.id.fl_title);
        titleView = (TextView) findView(R.id.tv_title);
        majorMsgView = (TextView) findView(R.id.tv_major_msg);
        subMsgView = (TextView) findView(R.id.tv_sub_msg);
        yesButton = (Button) findView(R.id.btn_yes);
        cancelButton = (Button) findView(R.id.btn_cancel);
        genericButtonLayout = (LinearLayout) findView(R.id.ll_generic_btn);
        forceButton = (Button) findView(R.id.btn_force);

        yesButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        forceButton.setOnClickListener(this);
        majorMsgView.setText(main == null ? "" : main);
        reversed = false;

        if (TextUtils.isEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(sub)) {
            subMsgView.setVisibility(View.GONE);
        } else {
            subMsgView.setText(sub);
            subMsgView.setVisibility(View.VISIBLE);
        }

        // A non-empty mainBtText wins: the single button shows and yesText and cancelText are
        // ignored. Otherwise, empty button texts keep whatever the layout gave.
        if (!TextUtils.isEmpty(mainBtText)) {
            forceButton.setText(mainBtText);
            genericButtonLayout.setVisibility(View.GONE);
            forceButton.setVisibility(View.VISIBLE);
        } else {
            yesButton.setText(TextUtils.isEmpty(yesText) ? yesButton.getText() : yesText);
            cancelButton.setText(TextUtils.isEmpty(cancelText) ? cancelButton.getText() : cancelText);
            genericButtonLayout.setVisibility(View.VISIBLE);
            forceButton.setVisibility(View.GONE);
        }

        // getDialog may be null; when a dialog exists, touches outside it no longer cancel it.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        return this;
    }

    /**
     * Calls the base first, then onDismissed, then drops the listener, so it hears at most one
     * dismissal.
     */
    @Override
    public void notifyDismiss() {
        super.notifyDismiss();
        if (listener != null) listener.onDismissed(this);
        listener = null;
    }

    @Override
    protected void onShown() {
        super.onShown();
    }

    /**
     * With a listener, btn_yes fires onCancel and btn_cancel fires onConfirm while reversed is
     * false, and the reverse when it is true; btn_force always fires onCancel. Both default
     * listener methods dismiss the dialog. With no listener, each of these and any other id
     * dismisses while dismissOnClick is true.
     */
    @Override
    public void onClick(View v) {
        if (R.id.btn_yes == v.getId()) {
            if (listener != null) {
                if (!reversed){
                    listener.onCancel(this);
                }else {
                    listener.onConfirm(this);
                }

            } else if (dismissOnClick) {
                dismiss();
            }

        } else if (R.id.btn_cancel == v.getId()) {
            if (listener != null) {
                if (!reversed) {
                    listener.onConfirm(this);
                } else {
                    listener.onCancel(this);
                }

            } else if (dismissOnClick) {
                dismiss();
            }

        } else if (R.id.btn_force == v.getId()) {
            if (listener != null) {
                listener.onCancel(this);
            } else if (dismissOnClick) {
                dismiss();
            }
        } else {
            if (dismissOnClick) dismiss();
        }
    }

    /**
     * A source-only marker with no members; it does not exist at runtime, so it has no effect on
     * behaviour.
     */
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlertAction {

    }
}
