package via.rider.dialogs;

import android.view.View;

/**
 * Click listener for the cancel button in the photo dialog list.
 */
class PhotoCancelClickListener implements View.OnClickListener {
    /**
     * Closes the photo options dialog without notifying the listener.
     */
    final PhotoOptionsDialog owner;

    PhotoCancelClickListener(PhotoOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissIfActive();
    }
}
