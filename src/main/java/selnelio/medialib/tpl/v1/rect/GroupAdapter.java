/*
 * Supplies one SurfaceContainer page per group to a ViewPager and fits the content by padding the
 * pager. reload rebuilds the containers from the groups, and attachTo watches the pager's size.
 * Each size change or reload reapplies the ratio: applyRatio works out the content width and
 * vertical offset from the configured aspect ratio and turns the space left over into even padding
 * on both sides. instantiateItem reuses the same container objects and detaches each one from any
 * old parent first.
 */
package selnelio.medialib.tpl.v1.rect;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.ui.container.SurfaceContainer;
import com.selnelio.tools.ViewKits;

import selnelio.medialib.tpl.v1.MediaManager;
import selnelio.medialib.tpl.v1.TplGroupHolder;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends PagerAdapter {
    private final Context context;                                      //应用上下文

    private final MediaManager mediaManager;                            //视频引擎管理对象

    private List<SurfaceContainer> containers = new ArrayList<>();      //视频编辑容器

    private ViewPager viewPager;                                        //从父节点引入的view

    private float viewWidth;                                            //页面计算总宽

    private float viewHeight;                                           //页面计算总高

    private float contentWidth;                                         //内容宽

    private float contentOffsetY;                                       //内容Y偏移

    public GroupAdapter(@NonNull Context context, @NonNull MediaManager mediaManager) {
        this.context = context.getApplicationContext();
        this.mediaManager = mediaManager;
    }

    private void applyRatio() {
        // With no pages, or before the pager has been measured, it only reports the data change.
        if (containers.isEmpty() || 0 == viewWidth * viewHeight) {
            notifyDataSetChanged();
            return;
        }
        float scaleRatio = viewWidth * 1.0f / viewHeight;
        int borderLeft = 0, borderTop = 0;
        // Content narrower than square caps the target width-to-height ratio at 5/6. Wider content
        // uses the pager's own ratio. For example, a 1080x1920 pager gives 0.5625, which is below
        // 5/6, so the target stays 0.5625.
        float targetScale = mediaManager.getConfig().getAspectRatio() < 1f
                ? Math.min(5f / 6, scaleRatio) : scaleRatio;
        float contentScale = mediaManager.getConfig().getAspectRatio();
        for (SurfaceContainer container : containers) {
            // In this branch the content fills the height, so contentOffsetY is 0. For example, a
            // 9:16 ratio in a 1080x1920 pager gives contentWidth 1080 and no side border.
            if (contentScale < targetScale) {
                //targetScale > contentScale,表明最终的UI将出现左右为空的情况
                contentWidth = (int) (viewHeight * contentScale);
                contentOffsetY = 0;
            } else {
                // Content width is limited by the target ratio, and the leftover height is split
                // between top and bottom. For example, square content in a 1080x1920 pager gives
                // contentWidth 1080 and contentOffsetY (1920-1080)/2 = 420.
                contentWidth = (int) (viewHeight * targetScale);
                contentOffsetY = (viewHeight - contentWidth / contentScale) / 2;
            }
            container.resetSurfaceRatio(contentScale);
            container.resetViewRatio(contentScale);
        }
        // Side padding centres the content. In the square example it is (1080-1080)/2 = 0, and the
        // top and bottom padding is 420.
        borderLeft = (int) ((viewWidth - contentWidth) / 2);
        borderTop = (int) (contentOffsetY);
        viewPager.setBackground(null);
        viewPager.setPadding(borderLeft, borderTop, borderLeft, borderTop);
        // Turning off clipToPadding lets pages draw into the padded border instead of being cut at
        // it.
        viewPager.setClipToPadding(false);
        viewPager.requestLayout();
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object content) {
        container.removeView((View) content);
    }

    public List<SurfaceContainer> getContainers() {
        return containers;
    }

    /**
     * 刷新数据源
     */
    public void reload() {
        containers.clear();
        // One container per group, in group order. bindAll relies on this order to pair containers
        // with groups by index.
        for (TplGroupHolder groupHolder : mediaManager.getGroups()) {
            SurfaceContainer container = new SurfaceContainer(this.context);
            container.setGravity(Gravity.CENTER_VERTICAL);
            container.resetRatio(mediaManager.getConfig().getAspectRatio());
            containers.add(container);
        }
        applyRatio();
    }

    @Override
    public int getCount() {
        return containers.size();
    }

    /**
     * 将ViewPager作为布局宿主载入
     */
    public void attachTo(@NonNull ViewPager parent) {
        this.viewPager = parent;
        ViewKits.observeViewSize(parent, new ViewKits.OnViewLayoutListener() {
            @Override
            public void onSizeChanged(ViewKits.ViewSize size) {
                viewWidth = size.width;
                viewHeight = size.height;
                applyRatio();
            }
        });
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = containers.get(position);
        // A container may still be attached to an earlier parent. Removing it first avoids
        // ViewGroup.addView rejecting a child that already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }
}
