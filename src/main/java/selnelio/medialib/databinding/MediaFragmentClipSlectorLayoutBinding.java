/*
 * Gives typed access to the views of the media_fragment_clip_slector_layout tree, including a
 * RecyclerView, a PagerSlidingTabStrip and a SuperViewPager. Both inflate methods end in bind,
 * which looks up nine required children in the order listed. Only when all nine are found does
 * bind build the instance, so its public fields are never null. The first child that cannot be
 * found ends the lookups and causes a NullPointerException naming that id.
 */
package selnelio.medialib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prilanor.android.ui.SuperViewPager;
import com.prilanor.android.ui.custom.SuperTextView;
import com.prilanor.android.ui.custom.pager.PagerSlidingTabStrip;

import selnelio.medialib.R;

public final class MediaFragmentClipSlectorLayoutBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot as a RelativeLayout because bind casts the incoming root to
   * that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btNext;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final LinearLayout lineButtomTitleContainer;

  @NonNull
  public final SuperTextView mediaCtvActionBarUp;

  @NonNull
  public final RecyclerView rcvSelector;

  @NonNull
  public final PagerSlidingTabStrip tab;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView tvFragSelectorEmpty;

  @NonNull
  public final SuperViewPager viewpager;

  /**
   * Stores each looked-up view in its final field; bind is the only caller.
   */
  private MediaFragmentClipSlectorLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btNext, @NonNull RelativeLayout header,
      @NonNull LinearLayout lineButtomTitleContainer, @NonNull SuperTextView mediaCtvActionBarUp,
      @NonNull RecyclerView rcvSelector, @NonNull PagerSlidingTabStrip tab,
      @NonNull TextView textTime, @NonNull TextView tvFragSelectorEmpty,
      @NonNull SuperViewPager viewpager) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.header = header;
    this.lineButtomTitleContainer = lineButtomTitleContainer;
    this.mediaCtvActionBarUp = mediaCtvActionBarUp;
    this.rcvSelector = rcvSelector;
    this.tab = tab;
    this.textTime = textTime;
    this.tvFragSelectorEmpty = tvFragSelectorEmpty;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragmentClipSlectorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentClipSlectorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater, so the returned root is the layout's own root even
    // when a parent is given; the parent only shapes its layout params.
    View root = inflater.inflate(R.layout.media_fragment_clip_slector_layout, parent, false);
    // addView is called directly on parent, so passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragmentClipSlectorLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step writes its id before searching, so after a break id still holds the failing one.
    // For example, if tab is missing, bt_next through rcv_selector were found, text_time and the
    // later ids are skipped, and the exception names tab.
    missingId: {
      id = R.id.bt_next;
      TextView btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.line_buttom_title_container;
      LinearLayout lineButtomTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineButtomTitleContainer == null) {
        break missingId;
      }

      id = R.id.media_ctv_action_bar_up;
      SuperTextView mediaCtvActionBarUp = ViewBindings.findChildViewById(rootView, id);
      if (mediaCtvActionBarUp == null) {
        break missingId;
      }

      id = R.id.rcv_selector;
      RecyclerView rcvSelector = ViewBindings.findChildViewById(rootView, id);
      if (rcvSelector == null) {
        break missingId;
      }

      id = R.id.tab;
      PagerSlidingTabStrip tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.tv_frag_selector_empty;
      TextView tvFragSelectorEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvFragSelectorEmpty == null) {
        break missingId;
      }

      id = R.id.viewpager;
      SuperViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed; the cast throws ClassCastException if the root
      // given to bind is not a RelativeLayout.
      return new MediaFragmentClipSlectorLayoutBinding((RelativeLayout) rootView, btNext, header,
          lineButtomTitleContainer, mediaCtvActionBarUp, rcvSelector, tab, textTime,
          tvFragSelectorEmpty, viewpager);
    }
    // Converts the id left by the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
