/*
 * Feeds a list of SocialView.SocialPlatform items to an adapter-backed grid. Each item gets one
 * cell with a label, an icon and a touch handler that swaps the icon on press and on release. The
 * socialType fixed at construction picks which desc and icon indices are used and how big the icon
 * is. Whatever the branch, the icon ends up square.
 */
package com.garmemex.app.common.widget.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.R;
import com.garmemex.app.basic.adapter.LocalBaseAdapter;
import com.garmemex.app.basic.ui.extra.LocalHolderBase;
import com.garmemex.app.core.sharesdk.SocialKits;

import java.util.ArrayList;
import java.util.List;

public class GvSocialPlatformAdapter extends LocalBaseAdapter {

    private List<SocialView.SocialPlatform> platforms = new ArrayList<>();
    private Context context;
    private SocialKits.SocialType socialType;

    public GvSocialPlatformAdapter(List<SocialView.SocialPlatform> platforms, Context context, SocialKits.SocialType socialType) {
        this.platforms = platforms;
        this.context = context;
        this.socialType = socialType;
    }

    @Override
    public int getCount() {
        return platforms.size();
    }

    @Override
    public Object getItem(int position) {
        return platforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GvSocialPlatformAdapter.ViewHolder holder;

        // Recycles the cell. A new view is inflated without a parent and tagged with its holder; a
        // reused view hands back that holder from its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_social_platform, null);
            holder = new GvSocialPlatformAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GvSocialPlatformAdapter.ViewHolder) view.getTag();
        }
        holder.position = position;

        SocialView.SocialPlatform platform = platforms.get(position);

        ViewGroup.LayoutParams ivLayoutParams = holder.ivAction.getLayoutParams();

        switch (socialType) {
            case Share:
                holder.tvAction.setText(platforms.get(position).getDesc()[1]);
                holder.ivAction.setImageResource(platforms.get(position).getIcon()[1]);
                // Six icons across with seven 5dp gaps. Example: if dpToPx(5) returns 15 on a
                // 1080px display, (1080 - 105) / 6 = 975 / 6 = 162 by integer division, which
                // becomes a 162px square after the width line below.
                ivLayoutParams.height = (ScreenUtils.getDisplayWidth(context) - ScreenUtils.dpToPx(context, 5) * 7) / 6;
                // Each bind sets a new touch listener in place of the one a recycled view carried,
                // so the listener always uses this position's platform. Returning false leaves the
                // event to the view's own handling.
                holder.ivAction.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // A press shows icon[1] and a release shows icon[3]; other actions,
                            // such as a move, leave the icon as it is.
                            holder.ivAction.setImageResource(platform.getIcon()[1]);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            holder.ivAction.setImageResource(platform.getIcon()[3]);
                        }

                        return false;
                    }
                });
                break;
            case Login:
                holder.ivAction.setImageResource(platform.getIcon()[0]);
                holder.tvAction.setText(platform.getDesc()[0]);
                ivLayoutParams.height = ScreenUtils.dpToPx(context, 50);
                // The width set here is overwritten by the height further down, with the same 50dp
                // result.
                ivLayoutParams.width = ScreenUtils.dpToPx(context, 50);
                holder.ivAction.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            holder.ivAction.setImageResource(platform.getIcon()[0]);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            holder.ivAction.setImageResource(platform.getIcon()[2]);
                        }
                        return false;
                    }
                });
                break;
            default:
        }

        // Forces a square icon. For socialType values other than Share and Login, the layout's
        // existing height is reused unchanged.
        ivLayoutParams.width = ivLayoutParams.height;
        holder.ivAction.setLayoutParams(ivLayoutParams);

        return view;
    }

    public final static class ViewHolder extends LocalHolderBase {
        @Bind(R.id.iv_action)
        ImageView ivAction;
        @Bind(R.id.tv_action)
        TextView tvAction;
        public int position;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
