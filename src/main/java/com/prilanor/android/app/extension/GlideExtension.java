/*
 * Adds one plain Fragment per view component, with no container, as a child of the activity's box
 * fragment, and relays some of the component's callbacks to the fragments nested inside it. bind
 * looks up or registers this callback under a tag built from the component's hash code, then asks
 * it for the fragment; getOrAddFragment adds the fragment on first use and reuses it while it is
 * alive. The fragment is held only weakly, and onLeave removes it from the box fragment and drops
 * the reference, so a later bind adds a fresh one.
 */
package com.prilanor.android.app.extension;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.annotation.DoNotStripName;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.ViewComponent;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

@DoNotStripName
class GlideExtension extends ComponentCallback {
    /**
     * Weak so this callback does not keep the fragment alive; null until the first add and null
     * again after onLeave.
     */
    private WeakReference<Fragment> fragmentRef;

    /**
     * Returns null when the component is gone, or when no fragment is referenced and the box
     * fragment is null. commitNowAllowingStateLoss attaches the new fragment before it is
     * returned, even after the activity state was saved.
     */
    private Fragment getOrAddFragment(String tag) {
        ViewComponent component = getComponent3();
        if (component == null) {
            return null;
        }
        Fragment fragment = component.getTheActivity().getBoxFragment();
        Fragment glideFragment = fragmentRef != null ? fragmentRef.get() : null;
        if(fragment != null && glideFragment == null) {
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            glideFragment = new Fragment();
            transaction.add(glideFragment, tag).commitNowAllowingStateLoss();
            fragmentRef = new WeakReference<>(glideFragment);
        }
        return glideFragment;
    }

    /**
     * Returns a read-only view of the referenced fragment's children; empty when nothing was added
     * yet or the fragment has been collected.
     */
    private List<Fragment> getChildFragments() {
        Fragment fragment = fragmentRef != null ? fragmentRef.get() : null;
        if (fragment == null) {
            return Collections.emptyList();
        } else {
            return Collections.unmodifiableList(fragment.getChildFragmentManager().getFragments());
        }
    }

    /**
     * Returns null for anything that is not an available ViewComponent. The tag is both the
     * callback key and the fragment tag (hash code 12345 gives "12345_glide"), so repeated binds
     * on one component share one callback and one fragment.
     */
    @DoNotStrip
    public static Fragment bind(Object object) {
        if (!(object instanceof ViewComponent)) return null;
        ViewComponent component = (ViewComponent) object;
        if(!component.isAvailable()) {
            return null;
        }
        String tag = object.hashCode() + "_glide";
        GlideExtension extension = (GlideExtension) component.getCallback(tag);
        if (extension == null) {
            extension = new GlideExtension();
            component.addCallback(tag, extension);
        }
        return extension.getOrAddFragment(tag);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        for (Fragment fragment : getChildFragments()) {
            fragment.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Fragment fragment : getChildFragments()) {
            fragment.onResume();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Starts each nested fragment whenever the component is shown.
        for (Fragment fragment : getChildFragments()) {
            fragment.onStart();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        for (Fragment fragment : getChildFragments()) {
            fragment.onStop();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Only the change to visible is relayed; a change to hidden does nothing here.
        if (visible) {
            for (Fragment fragment : getChildFragments()) {
                fragment.onStart();
            }
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        ViewComponent component = getComponent3();
        if (component == null) {
            return;
        }
        // Removal runs only while the fragment is still added, but the reference is cleared either
        // way, so the next bind adds a new fragment.
        if(fragmentRef != null && fragmentRef.get() != null) {
            Fragment fragment = fragmentRef.get();
            if (fragment.isAdded()) {
                component.getTheActivity().getBoxFragment().getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            fragmentRef = null;
        }
    }
}
