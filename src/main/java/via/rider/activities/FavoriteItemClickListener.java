/*
 * Opens the favorite editor for a tapped saved place whose tag index is 1 or 2; any other index is
 * ignored.
 */
package via.rider.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import via.rider.model.SavedPlace;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final FavoritesActivity activity;

    FavoriteItemClickListener(FavoritesActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        SavedPlace savedPlace = activity.adapter.getItem(position);
        // The tag index becomes the editor's second argument, and the third is 1 when the place's
        // name is empty, else 0; e.g. an unnamed place with index 2 gives (2, 1).
        switch (savedPlace.getTagIndex()) {
            case 1:
                FavoritesActivity.openFavoriteEditor(
                            activity,
                                1,
                                TextUtils.isEmpty(savedPlace.getName()) ? 1 : 0,
                                savedPlace
                    );
                return;

            case 2:
                // Last case, so it leaves the switch without a return.
                FavoritesActivity.openFavoriteEditor(
                        activity,
                            2,
                            TextUtils.isEmpty(savedPlace.getName()) ? 1 : 0,
                            savedPlace
                    );
        }
    }
}
