/*
 * Kinds of entries in a suggestion list. LocationSelectionTracker.recordSuggestion tracks ADDRESS
 * as "recent", FAVORITE as "favorites", AIRPORT and MANUAL as "service-suggestions", and all
 * others as "N/A".
 */
package via.rider.model;

public enum SuggestionType {
    SUGGESTION_TYPE_HEADER_SUGGESTION,
    SUGGESTION_TYPE_HEADER_FAVORITE,
    SUGGESTION_TYPE_HEADER_HISTORY,
    SUGGESTION_TYPE_ADDRESS_ELEMENT,
    SUGGESTION_TYPE_FAVORITE_ELEMENT,
    SUGGESTION_TYPE_PLACE_ELEMENT,
    SUGGESTION_TYPE_AIRPORT_ELEMENT,
    SUGGESTION_TYPE_MANUAL_ELEMENT
}
