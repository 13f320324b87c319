/*
 * Click handler that smooth-scrolls the owner's drop-off suggestion list back to its first item.
 */
package via.rider.components.map;

import android.view.View;

class DropoffScrollToTopClickListener implements View.OnClickListener {
    final DropoffSuggestionsView owner;

    @Override
    public void onClick(View view) {
        owner.suggestionsList.smoothScrollToPosition(0);
    }

    DropoffScrollToTopClickListener(DropoffSuggestionsView owner) {
        this.owner = owner;
    }
}
