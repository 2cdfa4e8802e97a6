/*
 * Butterknife binding for CoinGoodsAdapter.ViewHolder. The constructor looks up the four views in
 * the item layout by id and assigns them to the holder's fields, failing if any is missing or of
 * the wrong type, and unbind clears them.
 */
package com.garmemex.app.common.widget.dialog.business;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class CoinGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CoinGoodsAdapter.ViewHolder target;

  @UiThread
  public CoinGoodsAdapter$ViewHolder_ViewBinding(CoinGoodsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_list_item_vip_rechagre_center_price, "field 'tvPrice'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_list_item_vip_rechagre_desc, "field 'tvDesc'", TextView.class);
    target.tvTagContent = Utils.findRequiredViewAsType(source, R.id.tv_list_item_vip_rechagre_content, "field 'tvTagContent'", TextView.class);
    target.rlTag = Utils.findRequiredViewAsType(source, R.id.tv_list_item_vip_rechagre_tag, "field 'rlTag'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoinGoodsAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.tvDesc = null;
    target.tvTagContent = null;
    target.rlTag = null;
  }
}
