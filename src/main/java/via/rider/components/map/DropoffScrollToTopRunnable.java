/*
 * Runnable form of the scroll-to-top action: it smooth-scrolls the owner's suggestion list to
 * position 0.
 */
package via.rider.components.map;

class DropoffScrollToTopRunnable implements Runnable {
    final DropoffSuggestionsView owner;

    @Override
    public void run() {
        owner.suggestionsList.smoothScrollToPosition(0);
    }

    DropoffScrollToTopRunnable(DropoffSuggestionsView owner) {
        this.owner = owner;
    }
}
