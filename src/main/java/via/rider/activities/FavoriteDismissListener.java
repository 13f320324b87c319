package via.rider.activities;

import android.content.DialogInterface;

/**
 * Dialog click listener that dismisses the favorites address search, as the back key does.
 */
class FavoriteDismissListener implements DialogInterface.OnClickListener {

    final FavoritePickupDropoffActivity activity;

    FavoriteDismissListener(FavoritePickupDropoffActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.closeSearch(false);
    }
}
