/*
 * Keeps the recent places as one JSON list under a single key in its own preferences file. Every
 * change reads the whole list, edits it in memory and writes it back, so add and delete each cost
 * a full load and save.
 */
package via.rider.repository;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;

import via.rider.model.Place;

/**
 * The addresses the rider chose lately, newest first and unique by address line.
 */
public class AddressHistoryRepository extends BaseRepository {

    private static final String ADDRESS_HISTORY_PREFS = "via.rider.repository.ADDRESS_HISTORY_PREFS";
    private static final String HISTORY = "via.rider.repository.HISTORY";
    private static final int MAX_SIZE = 10;

    public AddressHistoryRepository(Context context) {
        super(context, ADDRESS_HISTORY_PREFS);
    }

    public ArrayList<Place> getHistory() {
        String json = getString(HISTORY, "");
        // A missing or empty entry, or JSON that parses to null, gives a new empty list, so
        // callers never get null.
        ArrayList<Place> history = TextUtils.isEmpty(json) ? null
                : new Gson().<ArrayList<Place>>fromJson(json, new TypeToken<ArrayList<Place>>() { }.getType());
        return history != null ? history : new ArrayList<>();
    }

    public void add(Place place) {
        ArrayList<Place> history = getHistory();
        // Removing before inserting keeps address lines unique: adding a place that is already
        // third moves it to the front instead of duplicating it.
        removeLine(history, place.getAddressLine());
        history.add(0, place);
        // Trims from the end; with ten stored and one added, the eleventh and oldest is dropped.
        while (history.size() > MAX_SIZE) {
            history.remove(history.size() - 1);
        }
        saveObject(HISTORY, history);
    }

    public void delete(String addressLine) {
        ArrayList<Place> history = getHistory();
        removeLine(history, addressLine);
        saveObject(HISTORY, history);
    }

    private static void removeLine(ArrayList<Place> history, String addressLine) {
        // Walks backwards so that a removal does not shift the indices still to visit;
        // TextUtils.equals also treats two null lines as equal.
        for (int i = history.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(history.get(i).getAddressLine(), addressLine)) {
                history.remove(i);
            }
        }
    }
}
