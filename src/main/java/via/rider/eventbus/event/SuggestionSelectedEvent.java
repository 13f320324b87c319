/*
 * Pairs the chosen Suggestion with its index in the list in one immutable event, so a subscriber
 * receives both values exactly as the publisher set them.
 */
package via.rider.eventbus.event;

import via.rider.model.Suggestion;

/**
 * A tapped dropoff suggestion and its position in the list.
 */
public class SuggestionSelectedEvent {
    private final Suggestion suggestion;
    private final int position;

    public SuggestionSelectedEvent(Suggestion suggestion, int position) {
        this.suggestion = suggestion;
        this.position = position;
    }

    public Suggestion getSuggestion() {
        return suggestion;
    }

    public int getPosition() {
        return position;
    }
}
