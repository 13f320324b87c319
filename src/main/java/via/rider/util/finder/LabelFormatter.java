package via.rider.util.finder;

import via.rider.model.SavedPlaceType;

/**
 * Turns a saved-place type into a display label string.
 */
public interface LabelFormatter {

    String formatLabel(SavedPlaceType type);
}
