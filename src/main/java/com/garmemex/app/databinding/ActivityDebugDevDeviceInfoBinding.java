/*
 * Binds the device-info debug layout to typed fields. Either inflate overload builds the tree from
 * R.layout.activity_debug_dev_device_info and hands its root to bind. bind looks up the one
 * required child, tvDevSettingDeviceinfo, and constructs the binding. If that child is absent, it
 * throws a NullPointerException naming the id.
 */
package com.garmemex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmemex.app.R;

public final class ActivityDebugDevDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself rather than searching for a child, so this
   * field never needs a lookup.
   */
  @NonNull
  public final LinearLayout activityDeviceInfo;

  @NonNull
  public final TextView tvDevSettingDeviceinfo;

  private ActivityDebugDevDeviceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityDeviceInfo, @NonNull TextView tvDevSettingDeviceinfo) {
    this.rootView = rootView;
    this.activityDeviceInfo = activityDeviceInfo;
    this.tvDevSettingDeviceinfo = tvDevSettingDeviceinfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugDevDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugDevDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs. The parent, when given, still supplies layout params, and attaching is then done by
    // hand.
    View root = inflater.inflate(R.layout.activity_debug_dev_device_info, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugDevDeviceInfoBinding bind(@NonNull View rootView) {
    // The first missing child view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // Throws ClassCastException if the layout's root is not a LinearLayout; nothing here can
      // break out.
      LinearLayout activityDeviceInfo = (LinearLayout) rootView;

      id = R.id.tv_dev_setting_deviceinfo;
      TextView tvDevSettingDeviceinfo = ViewBindings.findChildViewById(rootView, id);
      if (tvDevSettingDeviceinfo == null) {
        break missingId;
      }

      return new ActivityDebugDevDeviceInfoBinding((LinearLayout) rootView, activityDeviceInfo,
          tvDevSettingDeviceinfo);
    }
    // id still holds R.id.tv_dev_setting_deviceinfo here, the only lookup that can fail, and
    // getResourceName turns it into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
