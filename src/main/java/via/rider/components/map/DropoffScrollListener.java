/*
 * Scroll listener that refreshes the drop-off suggestion view's arrows on every scroll. While the
 * enter animation runs it does nothing, and the enter listener updates the arrows at the end.
 */
package via.rider.components.map;

import androidx.recyclerview.widget.RecyclerView;

class DropoffScrollListener extends RecyclerView.OnScrollListener {
    final DropoffSuggestionsView owner;

    DropoffScrollListener(DropoffSuggestionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!owner.animatingEnter) {
            owner.updateArrowVisibility();
        }
    }
}
