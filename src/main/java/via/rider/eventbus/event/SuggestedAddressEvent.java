/*
 * Carries one address choice: the chosen SavedPlace, the text the user typed, a favorite id and
 * four flags describing how the choice was made. All values are set once in the constructor and
 * are only read afterwards.
 */
package via.rider.eventbus.event;

import via.rider.model.SavedPlace;

public class SuggestedAddressEvent {

    private SavedPlace address;
    private int selectedFavId;
    private boolean isSelectedFav;
    private boolean selected;
    private boolean isSelectedSuggestion;
    private String userInputAddress;
    private boolean isManuallySelected;

    /**
     * The boolean parameters come in the order isSelectedFav, isSelectedSuggestion, selected,
     * isManuallySelected, which differs from the field order; since all are booleans, swapped
     * arguments still compile, so callers must follow this order.
     */
    public SuggestedAddressEvent(SavedPlace address, int selectedFavId, boolean isSelectedFav, boolean isSelectedSuggestion, boolean selected, String userInputAddress, boolean isManuallySelected) {
        this.address = address;
        this.selectedFavId = selectedFavId;
        this.isSelectedFav = isSelectedFav;
        this.selected = selected;
        this.isSelectedSuggestion = isSelectedSuggestion;
        this.userInputAddress = userInputAddress;
        this.isManuallySelected = isManuallySelected;
    }

    public SavedPlace getAddress() {
        return address;
    }

    public String getUserInputAddress() {
        return userInputAddress;
    }

    public boolean isManuallySelected() {
        return isManuallySelected;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isSelectedFav() {
        return isSelectedFav;
    }

    public boolean isSelectedSuggestion() {
        return isSelectedSuggestion;
    }

    @Override
    public String toString() {
        // Prints every field, including selectedFavId, which has no getter, and wraps
        // userInputAddress in quotes.
        return "SuggestedAddressEvent{" +
                "address=" + address +
                ", selectedFavId=" + selectedFavId +
                ", isSelectedFav=" + isSelectedFav +
                ", selected=" + selected +
                ", isSelectedSuggestion=" + isSelectedSuggestion +
                ", userInputAddress='" + userInputAddress + '\'' +
                ", isManuallySelected=" + isManuallySelected +
                '}';
    }
}
