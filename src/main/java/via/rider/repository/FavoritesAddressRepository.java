/*
 * Keeps the rider's saved places as one JSON list in shared preferences under a single key. Every
 * read parses the whole list, and every write reads it, changes it in memory and saves it back
 * through saveObject. Home and Work are picked by tag, custom places are matched by name among
 * tag-0 entries only, and ids come from nextId as one more than the highest stored id. The methods
 * hold no list in memory between calls, so each public call sees what the previous one saved.
 */
package via.rider.repository;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import via.rider.ViaRiderApplication;
import via.rider.model.SavedPlace;

/**
 * The rider's saved places: one Home (tag 2), one Work (tag 1) and any number of custom ones
 * (tag 0) with unique names. Each saved place gets its own favorite id.
 */
public class FavoritesAddressRepository extends BaseRepository {

    private static final String FAVORITES_PREFS = "via.rider.repository.FAVORITES_PREFS";
    private static final String FAVORITES = "via.rider.repository.FAVORITES";
    /**
     * These are the values of getTagIndex; a place with any other tag is none of custom, Work or
     * Home for these lookups.
     */
    private static final int TAG_OTHER = 0;
    private static final int TAG_WORK = 1;
    private static final int TAG_HOME = 2;

    /**
     * Created lazily by getInstance; the constructor needs the application instance to exist
     * already.
     */
    private static FavoritesAddressRepository instance;

    private FavoritesAddressRepository() {
        super(ViaRiderApplication.getInstance(), FAVORITES_PREFS);
    }

    public static synchronized FavoritesAddressRepository getInstance() {
        if (instance == null) {
            instance = new FavoritesAddressRepository();
        }
        return instance;
    }

    public List<SavedPlace> getFavoritesList() {
        String json = getString(FAVORITES, "");
        // An empty or missing value gives an empty list, and Gson's null for a JSON null is also
        // turned into one below; the result is a fresh mutable ArrayList, so add and edit may
        // change it before saving.
        List<SavedPlace> favorites = TextUtils.isEmpty(json) ? null
                : new Gson().<List<SavedPlace>>fromJson(json, new TypeToken<ArrayList<SavedPlace>>() { }.getType());
        return favorites != null ? favorites : new ArrayList<>();
    }

    /**
     * Never null: without a saved Home an empty place with the Home tag is returned.
     */
    public SavedPlace getHomeFavorite() {
        return findByTag(TAG_HOME);
    }

    public SavedPlace getWorkFavorite() {
        return findByTag(TAG_WORK);
    }

    /**
     * Custom favorites in the order they were saved, or by name when sorted is true.
     */
    public List<SavedPlace> getCustomFavorites(boolean sorted) {
        List<SavedPlace> custom = new ArrayList<>();
        for (SavedPlace place : getFavoritesList()) {
            if (place.getTagIndex() == TAG_OTHER) {
                custom.add(place);
            }
        }
        if (sorted) {
            // String.valueOf turns a null name into the text "null", so a nameless place sorts as
            // if named that instead of throwing.
            Collections.sort(custom, (a, b) -> String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName())));
        }
        return custom;
    }

    public List<SavedPlace> getCustomFavoritesOrdered() {
        return getCustomFavorites(true);
    }

    /**
     * Home and Work when saved, then the custom favorites by name.
     */
    public List<SavedPlace> getFavoritesForDropoffSuggestion() {
        List<SavedPlace> result = new ArrayList<>();
        for (SavedPlace place : new SavedPlace[]{getHomeFavorite(), getWorkFavorite()}) {
            // The Home and Work getters return a blank placeholder when none is saved; an empty
            // name marks it, so the placeholder is left out, and so is a saved one without a name.
            if (!TextUtils.isEmpty(place.getName())) {
                result.add(place);
            }
        }
        result.addAll(getCustomFavoritesOrdered());
        return result;
    }

    /**
     * Saves the place and returns its new favorite id, or -1 when a custom favorite of that name
     * exists. A new Home or Work replaces the old one.
     */
    public int add(SavedPlace place) {
        List<SavedPlace> favorites = getFavoritesList();
        if (place.getTagIndex() != TAG_OTHER) {
            // A null name matches any name, so every entry with this tag is removed and at most
            // one Home and one Work remain after the add.
            removeWhere(favorites, place.getTagIndex(), null);
        } else if (indexOfName(favorites, place.getName()) >= 0) {
            return -1;
        }
        // Example: stored ids 1, 4 and 2 give id 5; a deleted id comes back only if it was the
        // highest.
        int id = nextId(favorites);
        // withId copies the fields into a new place, so the caller's object keeps its own id.
        favorites.add(withId(place, id));
        saveObject(FAVORITES, favorites);
        return id;
    }

    /**
     * Replaces the original with the edited place; returns the edited place's id, or -1 when the
     * original is not saved or the new name is taken by another custom favorite.
     */
    public int edit(SavedPlace original, SavedPlace edited) {
        List<SavedPlace> favorites = getFavoritesList();
        // indexOf matches by favorite id when the original has a positive one, otherwise by tag
        // plus name.
        int index = indexOf(favorites, original);
        if (index < 0) {
            return -1;
        }
        int sameName = indexOfName(favorites, edited.getName());
        // Only custom names must be unique; finding the name at the original's own index means it
        // is unchanged, e.g. saving "Gym" as "Gym" with a new address is allowed.
        if (edited.getTagIndex() == TAG_OTHER && sameName >= 0 && sameName != index) {
            return -1;
        }
        // The stored entry's id is kept, not the edited place's, so the place keeps both its id
        // and its position in the list.
        int id = favorites.get(index).getFavoriteId();
        favorites.set(index, withId(edited, id));
        saveObject(FAVORITES, favorites);
        return id;
    }

    public void updateAddress(SavedPlace original, SavedPlace updated) {
        edit(original, updated);
    }

    public boolean deleteFavorite(String name) {
        List<SavedPlace> favorites = getFavoritesList();
        for (int i = 0; i < favorites.size(); i++) {
            // Matches on name only, whatever the tag, and removes just the first match in list
            // order.
            if (TextUtils.equals(favorites.get(i).getName(), name)) {
                favorites.remove(i);
                saveObject(FAVORITES, favorites);
                return true;
            }
        }
        return false;
    }

    private SavedPlace findByTag(int tag) {
        for (SavedPlace place : getFavoritesList()) {
            if (place.getTagIndex() == tag) {
                return place;
            }
        }
        // This placeholder is not stored; it is saved only if a caller passes it to add.
        return new SavedPlace(tag);
    }

    private static int indexOf(List<SavedPlace> favorites, SavedPlace place) {
        for (int i = 0; i < favorites.size(); i++) {
            SavedPlace saved = favorites.get(i);
            // Example: an original with id 3 matches only the entry with id 3, while one with id 0
            // matches the first entry with its tag and name.
            if (place.getFavoriteId() > 0 ? saved.getFavoriteId() == place.getFavoriteId()
                    : saved.getTagIndex() == place.getTagIndex() && TextUtils.equals(saved.getName(), place.getName())) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfName(List<SavedPlace> favorites, String name) {
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getTagIndex() == TAG_OTHER && TextUtils.equals(favorites.get(i).getName(), name)) {
                return i;
            }
        }
        return -1;
    }

    private static void removeWhere(List<SavedPlace> favorites, int tag, String name) {
        // Walks backwards so that removing an entry does not shift the indexes still to be
        // visited.
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (favorites.get(i).getTagIndex() == tag && (name == null || TextUtils.equals(favorites.get(i).getName(), name))) {
                favorites.remove(i);
            }
        }
    }

    private static int nextId(List<SavedPlace> favorites) {
        int max = 0;
        for (SavedPlace place : favorites) {
            // With an empty list max stays 0, so the first id is 1; ids from add are therefore
            // always positive, which indexOf relies on.
            max = Math.max(max, place.getFavoriteId());
        }
        return max + 1;
    }

    private static SavedPlace withId(SavedPlace place, int id) {
        return new SavedPlace(id, place.getLatitude(), place.getLongitude(), place.getAddressLine(), place.getTagIndex(), place.getName());
    }
}
