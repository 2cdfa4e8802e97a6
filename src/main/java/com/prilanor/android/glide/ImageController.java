/*
 * Plays or pauses the image requests loaded through one component's GlideLoader according to
 * visibility. Each load records its TargetController in a weak-keyed map. startVisibleTargets
 * starts those whose view overlaps the bound container on screen, and pauseTargets pauses all of
 * them. A RecyclerView container gets this object as its scroll listener, so scrolling pauses the
 * requests and coming to rest restarts the visible ones. Unbinding requires the same container
 * instance that was bound.
 */
package com.prilanor.android.glide;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.data.ReflectType;
import com.prilanor.android.system.VersionKits;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ImageController extends RecyclerView.OnScrollListener {

    /**
     * Bound to the component in the constructor; isContainerVisible calls its isVisibleToUser
     * method by name.
     */
    private final ReflectType viewComponent = ReflectType.fromName("com.prilanor.android.app.core.ViewComponent");
    private GlideLoader glideLoader;
    private ViewGroup container;
    /**
     * Weak keys let a controller drop out once nothing else holds it; only the key set is ever
     * read.
     */
    private Map<TargetController, Class> controllers = new WeakHashMap<>();

    public ImageController(Object component) {
        viewComponent.bind(component);
        glideLoader = GlideLoader.from(component);
    }

    public ImageController(Object component, @NonNull ViewGroup container) {
        this(component);
        bindContainer(container);
    }

    private static Rect getViewRect(@NonNull View view) {
        return measureViewRect(view, null);
    }

    /**
     * Fills and returns the given rect, or a new one when null is passed.
     */
    private static Rect measureViewRect(@NonNull View view, @Nullable Rect rect) {
        if (rect == null) {
            rect = new Rect();
        }
        rect.setEmpty();

        // On KitKat and later a detached view yields an empty rect. Otherwise the rect is the
        // view's size placed at its window position, e.g. a 100x50 view at (20,300) gives
        // (20,300,120,350).
        if (VersionKits.atLeastKitKat() && !view.isAttachedToWindow()) {
            return rect;
        }

        rect.set(0, 0, view.getWidth(), view.getHeight());

        int[] location = new int[2];
        view.getLocationInWindow(location);
        rect.offsetTo(location[0], location[1]);

        return rect;
    }

    /**
     * 判断相交
     *
     * @return 矩形是否不为空, 0点不算
     */
    private static boolean isViewOverlapping(@NonNull ViewGroup parent, @NonNull View self) {
        Rect parentRect = getViewRect(parent);
        Rect selfRect = getViewRect(self);

        // intersect overwrites parentRect and returns false when there is no overlap: parent
        // (0,0,100,200) with child (0,150,100,250) counts, but with child (0,250,100,300) it does
        // not.
        return !parentRect.isEmpty() && !selfRect.isEmpty() && parentRect.intersect(selfRect);
    }

    private boolean isContainerVisible() {
        try {
            if (!(boolean) viewComponent.invoke("isVisibleToUser")) {
                return false;
            }
        } catch (Exception e) {
            // A failing reflective call is only logged, and the check goes on as if the component
            // were visible.
            e.printStackTrace();
        }
        if (container == null) {
            return true;
        }
        if (container instanceof RecyclerView) {
            boolean visible = container.isShown();
            if (visible) {
                // Zero is SCROLL_STATE_IDLE, so targets start only while the list is shown and at
                // rest.
                visible = ((RecyclerView) container).getScrollState() == 0;
            }
            return visible;
        }
        return true;
    }

    public void bindContainer(@NonNull ViewGroup container) {
        // A second bind without unbinding first throws; the message names the new container.
        if (this.container != null) {
            throw new IllegalArgumentException("已绑定container：" + container.toString());
        }
        this.container = container;
        if (this.container instanceof RecyclerView) {
            ((RecyclerView) container).addOnScrollListener(this);
        }
    }

    public GlideLoader getGlideLoader() {
        return this.glideLoader;
    }

    /**
     * 加载图片
     */
    public TargetController loadImage(ImageView iv, String url, @DrawableRes int drawableId) {
        return loadImageWithPlaceholder(iv, url, drawableId, drawableId);
    }

    public TargetController loadImageWithPlaceholder(ImageView iv, String url, @DrawableRes int placeholderId, @DrawableRes int errorId) {
        TargetController controller = glideLoader.loadImageUrl(iv, url).placeholderRes(placeholderId).errorRes(errorId);
        // Recorded so later scroll and visibility changes reach this request.
        controllers.put(controller, void.class);
        return controller;
    }

    public void startVisibleTargets() {
        if (!isContainerVisible()) {
            return;
        }

        Set<TargetController> records = controllers.keySet();

        for (TargetController record : records) {
            View view = record.getView();
            if (view == null) {
                continue;
            }

            if (container != null && !isViewOverlapping(container, view)) {
                continue;
            }

            // Posted to the view, so start runs on the UI thread after this loop rather than
            // inside it.
            view.post(record::start);
        }
    }

    public void pauseTargets() {
        for (TargetController record : controllers.keySet()) {
            record.pause();
        }
    }

    public void unbindContainer(@NonNull ViewGroup container) {
        if (this.container == null) {
            return;
        }
        // Containers are compared by identity; with nothing bound the call returns without error.
        if (this.container != container) {
            throw new IllegalArgumentException("实参container：" + container.toString() + "和已绑定的container：" + this.container.toString() + "不是同一个");
        }
        this.container = null;
        if (container instanceof RecyclerView) {
            ((RecyclerView) container).removeOnScrollListener(this);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            startVisibleTargets();
        } else {
            // Any non-idle state, dragging or settling, pauses every tracked request, visible or
            // not.
            pauseTargets();
        }
    }
}
