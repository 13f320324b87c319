/*
 * Click handler that smooth-scrolls the drop-off suggestion list to its last item. It does nothing
 * while the owner has no adapter.
 */
package via.rider.components.map;

import android.view.View;

class DropoffScrollToEndClickListener implements View.OnClickListener {
    final DropoffSuggestionsView owner;

    @Override
    public void onClick(View view) {
        if (owner.adapter != null) {
            owner.suggestionsList.smoothScrollToPosition(owner.adapter.getItemCount() - 1);
        }
    }

    DropoffScrollToEndClickListener(DropoffSuggestionsView owner) {
        this.owner = owner;
    }
}
