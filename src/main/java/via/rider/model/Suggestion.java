/*
 * One entry of a place suggestion list: a type, the place as a SavedPlace and an optional label.
 * Each constructor picks the type that fits its input, and setType can change it later.
 */
package via.rider.model;

import android.location.Address;

public class Suggestion {

    private SuggestionType type;
    private SavedPlace favorite;
    private String label;
    /**
     * Integer.MIN_VALUE as tag index keeps tag checks for 0, 1 or 2 from matching places that are
     * not favorites.
     */
    public Suggestion(Place place) {
        favorite =  new SavedPlace(place, Integer.MIN_VALUE);
        type = SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT;
    }
    public void setType(SuggestionType type) {
        this.type = type;
    }
    public SavedPlace getFavorite() {
        return favorite;
    }

    public SuggestionType getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A null name makes SavedPlace fall back to the Address feature name.
     */
    public Suggestion(Address address, String label) {
        favorite = new SavedPlace(address, Integer.MIN_VALUE,null);
        type = SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT;
        this.label = label;
    }
    public Suggestion(SavedPlace place)
    {
        favorite = place;
        type = SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT;
    }
    /**
     * Favorite and label stay null, so getFavorite returns null for entries built this way.
     */
    public Suggestion(SuggestionType type)
    {
        this.type = type;
    }
}
