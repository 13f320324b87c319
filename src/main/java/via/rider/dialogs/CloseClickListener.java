/*
 * Handles the close icon of the rating dialog. With a listener set, it hides the progress bar and
 * reports onClose; it does not dismiss the dialog itself.
 */
package via.rider.dialogs;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final RateSuggestionsDialog owner;

    CloseClickListener(RateSuggestionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.progressBar.setVisibility(View.GONE);
            owner.listener.onClose();
        }
    }
}
