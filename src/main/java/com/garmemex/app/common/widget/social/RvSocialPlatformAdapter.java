/*
 * Binds SocialView.SocialPlatform items into a RecyclerView grid through the create, layout and
 * bind hooks of RvAdapterBase. Each cell gets side margins, a label, an icon and a touch handler
 * that swaps the icon on press and on release. The socialType given at construction chooses the
 * indices and the icon size, and the icon ends up square in every case.
 */
package com.garmemex.app.common.widget.social;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.Bind;

import com.prilanor.android.ui.custom.recycler.RvAdapterBase;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.ui.extra.LocalRvHolderBaseOld;
import com.garmemex.app.core.sharesdk.SocialKits;

public class RvSocialPlatformAdapter extends RvAdapterBase<SocialView.SocialPlatform, RvSocialPlatformAdapter.ViewHolder> {

    private SocialKits.SocialType socialType;

    public RvSocialPlatformAdapter(Context context, SocialKits.SocialType socialType) {
        super(context);
        this.socialType = socialType;
    }

    @Override
    protected RvSocialPlatformAdapter.ViewHolder createViewHolder(View itemView) {
        return new RvSocialPlatformAdapter.ViewHolder(itemView);
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_social_platform;
    }

    @Override
    protected void bindItem(final ViewHolder holder, final SocialView.SocialPlatform item, int position) {

        // The cast requires the RecyclerView to use a GridLayoutManager; items laid out by any
        // other manager would throw ClassCastException here.
        ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.rlRoot.getLayoutParams();

        // Sets 5dp on the left and right by default; the Share branch sets all margins back to
        // zero.
        layoutParams.setMargins(ScreenUtils.dpToPx(context, 5f), 0, ScreenUtils.dpToPx(context, 5f), 0);

        ViewGroup.LayoutParams ivLayoutParams = holder.ivAction.getLayoutParams();

        switch (socialType) {
            case Login:

                holder.ivAction.setImageResource(item.getIcon()[0]);
                holder.tvAction.setText(item.getDesc()[0]);
                // Three icons across after six 30dp spaces. Example: if dpToPx(30) returns 90 on a
                // 1080px display, (1080 - 540) / 3 = 180, giving a 180px square.
                ivLayoutParams.height = (ScreenUtils.getDisplayWidth(context) - ScreenUtils.dpToPx(context, 30) * 6) / 3;
                // Each bind replaces the listener, so a recycled holder reacts with the current
                // item's icons. Returning false lets the touch continue to the view's own
                // handling.
                holder.ivAction.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            holder.ivAction.setImageResource(item.getIcon()[0]);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            holder.ivAction.setImageResource(item.getIcon()[2]);
                        }

                        return false;
                    }
                });
                break;
            case Share:
                layoutParams.setMargins(0, 0, 0, 0);
                holder.tvAction.setText(item.getDesc()[1]);
                holder.ivAction.setImageResource(item.getIcon()[1]);
                // The width set here is replaced by the height below, which gives the same 50dp.
                ivLayoutParams.width = ScreenUtils.dpToPx(context, 50);
                ivLayoutParams.height = ScreenUtils.dpToPx(context, 50);
                holder.ivAction.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            holder.ivAction.setImageResource(item.getIcon()[1]);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            holder.ivAction.setImageResource(item.getIcon()[3]);
                        }
                        return false;
                    }
                });
                break;
            default:
        }

        // Makes the icon square for any socialType; in the default branch the layout's existing
        // height is copied into the width.
        ivLayoutParams.width = ivLayoutParams.height;
        holder.ivAction.setLayoutParams(ivLayoutParams);

    }

    public final static class ViewHolder extends LocalRvHolderBaseOld<SocialView.SocialPlatform> {
        @Bind(R.id.rl_root)
        RelativeLayout rlRoot;
        @Bind(R.id.iv_action)
        ImageView ivAction;
        @Bind(R.id.tv_action)
        TextView tvAction;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
