/*
 * Copies the search screen's main layout height onto the map container, the info views and the
 * progress layout. It does this once layout has produced a real height, then unregisters the
 * listener stored in layoutListener.
 */
package via.rider.activities;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class MapHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final AbstractAddressSearchActivity owner;

    MapHeightLayoutListener(AbstractAddressSearchActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        int height = owner.mainLayout.getHeight();

        // A height of 0 means layout has not produced a size yet. Returning leaves the listener
        // registered, so it tries again on the next layout pass.
        if (height == 0) {
            return;
        }

        // Each target can be null, so only the views that are present are resized.
        if (owner.mapContainer != null) {
            owner.mapContainer.getLayoutParams().height = height;
        }
        RelativeLayout infoViewsContainer = owner.infoViewsContainer;
        if (infoViewsContainer != null) {
            infoViewsContainer.getLayoutParams().height = height;
        }
        RelativeLayout progressLayout = owner.progressLayout;
        if (progressLayout != null) {
            progressLayout.getLayoutParams().height = height;
        }
        owner.mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(owner.layoutListener);
    }
}
