/*
 * Builds a plain PopupWindow from the same copy layout that CopyContentPopWindow uses and forwards
 * a tap on its copy view to an OnClickCallback. The callback field is package-private and is read
 * only at tap time, so code in this package sets it after construction and before the user can
 * tap.
 */
package com.garmemex.app.module.discover.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garmemex.app.R;

@Deprecated
public class CopyPopWindow extends PopupWindow {
    private LayoutInflater inflater;
    private View contentView;
    TextView copyTextView;
    Context context;

    public CopyPopWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout attributes are not applied; the window
        // size is set explicitly below.
        contentView = inflater.inflate(R.layout.ppw_copy_content_layout, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        copyTextView = (TextView) contentView.findViewById(R.id.tvCopy);
        Log.e("CopyPopWindow", "textView.." + copyTextView.getWidth());
        copyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onCopy();
            }
        });

    }



    OnClickCallback callback;
    /**
     * Single hook, invoked when the copy view is clicked.
     */
    public interface OnClickCallback {
        void onCopy();
    }
}
