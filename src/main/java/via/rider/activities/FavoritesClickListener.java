/*
 * Click handler that opens the favorite editor with index 0, flag 1 and no saved place.
 */
package via.rider.activities;

import android.view.View;

class FavoritesClickListener implements View.OnClickListener {
    final FavoritesActivity activity;
    FavoritesClickListener(FavoritesActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onClick(View v) {
        FavoritesActivity.openFavoriteEditor(activity, 0, 1, null);
    }
}
