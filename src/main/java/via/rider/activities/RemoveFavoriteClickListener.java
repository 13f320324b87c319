/*
 * Dialog click handler that deletes a saved place by name from the repository. Only if the delete
 * reports success does it remove the place from the list adapter and log it.
 */
package via.rider.activities;

import android.content.DialogInterface;

import via.rider.model.SavedPlace;

class RemoveFavoriteClickListener implements DialogInterface.OnClickListener {
    final FavoritesActivity activity;
    final SavedPlace savedPlace;
    RemoveFavoriteClickListener(FavoritesActivity activity2, SavedPlace savedPlace2) {
        activity = activity2;
        savedPlace = savedPlace2;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.repository.deleteFavorite(savedPlace.getName())) {
            // The adapter is created if it is missing, so the removal by name has a list to work
            // on.
            if (activity.adapter == null) {
                activity.adapter = activity.createAdapter();
            }
            activity.adapter.removeByName(savedPlace.getName());
            FavoritesActivity.log.info2("Remove favorite");
        }
    }
}
