/*
 * Maps a tap in the photo options list to the matching listener call by comparing the tapped text
 * with localized option strings. It then closes the dialog if its activity is still alive.
 */
package via.rider.dialogs;

import android.view.View;
import android.widget.AdapterView;

import tours.tpmr.R;

/**
 * Click listener for the options list in the photo dialog.
 */
class PhotoOptionClickListener implements AdapterView.OnItemClickListener {

    final PhotoOptionsDialog owner;

    PhotoOptionClickListener(PhotoOptionsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter holding Strings, as PhotoOptionsDialog sets it up.
        String selectedItem = (String) parent.getItemAtPosition(position);

        // Matching is by displayed text, so the options array must hold exactly these localized
        // strings. An unmatched entry calls nothing but still closes the dialog.
        if (selectedItem.equals(owner.activity.getString(R.string.take_new_photo))) {
            if (owner.listener != null) {
                owner.listener.onTakePhoto();
            }
        } else if (selectedItem.equals(owner.activity.getString(R.string.choose_from_existing))) {
            if (owner.listener != null) {
                owner.listener.onChooseExisting();
            }

        } else if (selectedItem.equals(owner.activity.getString(R.string.delete_current_photo))) {
            if (owner.listener != null) {
                owner.listener.onDeletePhoto();
            }
        }

        owner.dismissIfActive();
    }
}
