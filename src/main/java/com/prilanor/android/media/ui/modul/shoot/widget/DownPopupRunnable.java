/*
 * Places the tour's slot-0 popup (flPop) from the anchor values stored in the tour's arrays, then
 * starts its bobbing animation, in the same way positionUpPopup's action does for slot 1.
 */
package com.prilanor.android.media.ui.modul.shoot.widget;

import com.prilanor.android.system.DeviceKits;

class DownPopupRunnable implements Runnable
{
    final MediaDialogShootTour tour;

    DownPopupRunnable(MediaDialogShootTour tour)
    {
        this.tour = tour;
    }

    @Override
    public void run()
    {
        if (tour.alignRight[0]) {
            // Right alignment centers the popup on the anchor. Example: anchor 500 with a popup
            // width of 200 gives x 400.
            tour.xPositions[0] = tour.anchorX[0] - tour.flPop.getMeasuredWidth() / 2;
        } else {
            tour.xPositions[0] = tour.anchorX[0];
        }

        // Example: anchorY 900 with a 60 px status bar gives y 840.
        tour.yPositions[0] = tour.anchorY[0] - DeviceKits.getStatusBarHeight(tour.getActivity());

        tour.startAnimation(0);
    }
}
