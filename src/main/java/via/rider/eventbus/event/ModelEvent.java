/*
 * Pairs a SavedPlaceType with a message string; both are fixed at construction and returned by
 * model() and message().
 */
package via.rider.eventbus.event;

import via.rider.model.SavedPlaceType;

public class ModelEvent {
    private SavedPlaceType model;
    private String message;

    public ModelEvent(SavedPlaceType model, String message) {
        this.model = model;
        this.message = message;
    }

    public String message() {
        return message;
    }

    public SavedPlaceType model() {
        return model;
    }
}
