/*
 * Binds the views of a feedback screen into fields of its activity and attaches click handlers,
 * then undoes both on unbind. The constructor finds each view by id under the given root and
 * writes the typed view into the target's field. For the three clickable views it also keeps a
 * reference here, so that unbind can detach their listeners. Two of those handlers first ask
 * target.checkLightClick() and drop the click when it returns false. The fl_content handler calls
 * straight through. unbind works once; a second call throws.
 */
package com.garmemex.app.module.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prilanor.android.ui.custom.recycler.RecyclerViewWrapper;
import com.garmemex.app.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private FeedbackActivity target;

  /**
   * Kept only so unbind can remove the listeners; the wx chat and content views have no field on
   * the target.
   */
  private View uploadErroFileView;
  private View wxChatView;
  private View flContentView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The decor view is the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the field in that failure.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count_calc, "field 'tvCount'", TextView.class);
    View view;
    // Looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_uploadErroFile, "field 'tv_uploadErroFile' and method 'uploadLogFile'");
    target.tv_uploadErroFile = Utils.castView(view, R.id.tv_uploadErroFile, "field 'tv_uploadErroFile'", TextView.class);
    uploadErroFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Click is dropped unless the activity's checkLightClick() allows it.
        if (!target.checkLightClick())return;
        target.uploadLogFile();
      }
    });
    target.tv_uploadErroFileResult = Utils.findRequiredViewAsType(source, R.id.tv_uploadErroFileResult, "field 'tv_uploadErroFileResult'", TextView.class);
    target.tvWxChat = Utils.findRequiredViewAsType(source, R.id.tvWxChat, "field 'tvWxChat'", TextView.class);
    target.recyclerViewWrapper = Utils.findRequiredViewAsType(source, R.id.rv_feedback_type_list, "field 'recyclerViewWrapper'", RecyclerViewWrapper.class);
    view = Utils.findRequiredView(source, R.id.rl_feedback_wx_chat, "method 'vipGroup'");
    wxChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (!target.checkLightClick())return;
        target.vipGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_content, "method 'flContent'");
    flContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No checkLightClick gate here, unlike the other two handlers.
        target.flContent();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Clearing target first makes any later call hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.etEmail = null;
    target.tvCount = null;
    target.tv_uploadErroFile = null;
    target.tv_uploadErroFileResult = null;
    target.tvWxChat = null;
    target.recyclerViewWrapper = null;

    // Listeners are removed so the views stop holding the anonymous handlers, each of which refers
    // to the activity.
    uploadErroFileView.setOnClickListener(null);
    uploadErroFileView = null;
    wxChatView.setOnClickListener(null);
    wxChatView = null;
    flContentView.setOnClickListener(null);
    flContentView = null;
  }
}
