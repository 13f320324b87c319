/*
 * Layout manager for the drop-off suggestion list. It lets the owner switch horizontal scrolling
 * off, and it refreshes the owner's arrows after each layout pass except while the enter animation
 * runs.
 */
package via.rider.components.map;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import via.rider.components.DropoffSuggestionLayoutManager;

class DropoffLayoutManager extends DropoffSuggestionLayoutManager {
    final DropoffSuggestionsView owner;

    private boolean scrollable = true;

    DropoffLayoutManager(DropoffSuggestionsView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void setHorizontalScrollEnabled(boolean enabled) {
        scrollable = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Horizontal scrolling needs both the base manager's answer and the flag, which starts
        // true.
        return super.canScrollHorizontally() && scrollable;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Skipped during the enter animation; the enter listener updates the arrows when that
        // animation ends.
        if (!owner.animatingEnter) {
            owner.updateArrowVisibility();
        }
    }
}
