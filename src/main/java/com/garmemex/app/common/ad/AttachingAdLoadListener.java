/*
 * Extends LocalAdLoader.InterstitialAdLoadListener so that, after a successful load, the first
 * returned ad is attached to a given ViewGroup and the whole batch is recorded in the owning
 * loader's adInfos, which releaseAds later detaches. The attach runs as a task posted to that
 * view, and the task checks the loader's destroyed flag first, so a load that finishes after
 * destroy attaches nothing.
 */
package com.garmemex.app.common.ad;

import android.view.ViewGroup;

import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.anroid.third.ad.core.ADType;
import com.prilanor.anroid.third.ad.core.AdEventListener;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdLoadListener;
import com.prilanor.anroid.third.ad.core.AdSource;

import java.util.List;

class AttachingAdLoadListener extends LocalAdLoader.InterstitialAdLoadListener {
  final LocalAdLoader loader;
  
  final ViewGroup group;
  
  final AdEventListener listener11;
  
  AttachingAdLoadListener(LocalAdLoader loader, AdSource source, ADType type, AdLoadListener listener, ViewGroup group, AdEventListener listener11) {
    super(source, type, listener);
    this.loader = loader;
    this.group = group;
    this.listener11 = listener11;
  }

  private void showAds(List<AdInfo> adInfoList, ViewGroup adContainer, AdEventListener listener) {
    if (loader.destroyed) {
      return;
    }
    AdInfo adInfo = adInfoList.get(0);
    adInfo.attachContainer(adContainer);
    loader.adInfos.addAll(adInfoList);
    if (null != listener) {
      listener.onAdLoaded();
    }
  }
  
  @Override
  public void onLoadSuccess(List<AdInfo> list) {
    super.onLoadSuccess(list);
    if (CheckNullHelper.isCollectionEmpty(list))
      return; 
    // The inner listener has already been told by super. An empty list returns above and keeps
    // earlier recorded ads, while a non-empty one clears them before the posted task refills the
    // list.
    this.loader.adInfos.clear();
    ViewGroup viewGroup = this.group;
    AdEventListener adEventListener = this.listener11;
    viewGroup.post(() -> showAds(list, viewGroup, adEventListener));
  }
}
