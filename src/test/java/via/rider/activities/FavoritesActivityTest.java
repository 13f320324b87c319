/*
 * Tests the saved-places list. Setup signs in, empties the shared repository by deleting every
 * place by name, adds Home and Gym, opens the activity and drains the main looper. The list shows
 * three rows, because a Work slot sits at position 1 even though no Work place is saved. The tests
 * check the intents that open the editor, saving Work from the map editor against scripted city
 * replies, applying an editor result, and confirmed removal.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tours.tpmr.R;
import via.rider.model.SavedPlace;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.testing.LocalServer;

/** J32: the rider's saved places, their editor and their removal. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    @Rule
    public LocalServer server = new LocalServer();

    private FavoritesAddressRepository repository;
    private FavoritesActivity activity;
    private ListView list;

    @Before
    public void openWithSavedPlaces() {
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(7L, "token");
        // The repository is a shared instance, so it is cleared first so that each test starts
        // with exactly these two places.
        repository = FavoritesAddressRepository.getInstance();
        for (SavedPlace place : repository.getFavoritesList()) {
            repository.deleteFavorite(place.getName());
        }
        repository.add(new SavedPlace(40.71, -74.0, "1 Main St", 2, "Home"));
        repository.add(new SavedPlace(40.75, -73.98, "5 Gym Rd", 0, "Gym"));
        activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.custom_favorites_list);
    }

    @Test
    public void listsHomeWorkAndCustomPlacesAndOpensTheEditor() {
        // Three rows from two saved places: Home, the empty Work slot, then Gym.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Home", ((SavedPlace) list.getAdapter().getItem(0)).getName());
        assertEquals("Gym", ((SavedPlace) list.getAdapter().getItem(2)).getName());

        AccountScreens.tap(activity.toolbar.findViewById(R.id.toolbar_add_favorite));
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoritePickupDropoffActivity.class.getName(), add.getComponent().getClassName());
        // The add button opens the editor with action 1 and address type 0, the same type the
        // custom Gym place uses.
        assertEquals(1, add.getIntExtra("extra.favorite.action", -1));
        assertEquals(0, add.getIntExtra("extra.favorite.address.type", -1));

        // Clicks the row at position 1, the Work slot.
        list.performItemClick(null, 1, 1);
        Intent work = shadowOf(activity).getNextStartedActivity();
        // The empty Work slot opens the editor with address type 1 and the same action as the add
        // button.
        assertEquals(1, work.getIntExtra("extra.favorite.address.type", -1));
        assertEquals(1, work.getIntExtra("extra.favorite.action", -1));
    }

    @Test
    public void workIsSavedAtThePlaceUnderTheMapsPin() {
        // City and polygon replies let the map editor load and enable saving.
        AccountScreens.answer(server, "/ops/rider/city/get", LocalServer.CITY, "/ops/rider/city/polygon/get", MapOnTheHostTest.POLYGONS);
        list.performItemClick(null, 1, 1);
        FavoritePickupDropoffActivity editor = Robolectric.buildActivity(FavoritePickupDropoffActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Saving is only possible once the map is ready and the save button is enabled.
        LocalServer.idleUntil(() -> editor.getGoogleMapController2() != null && editor.getGoogleMapController2().isReady()
                && editor.saveButton.isEnabled());
        AccountScreens.tap(editor.saveButton);
        LocalServer.idleUntil(editor::isFinishing);
        // The editor stores the place under the name "Work".
        SavedPlace work = repository.getFavoritesList().stream().filter(p -> "Work".equals(p.getName())).findFirst().orElseThrow(AssertionError::new);
        // the point under the pin, named by Google's reverse geocode (its nearest place)
        assertEquals(editor.getGoogleMapController2().getCameraTarget().latitude, work.getLatitude(), 1e-6);
        assertTrue(work.getAddressLine(), work.getAddressLine().endsWith(", New York"));
    }

    @Test
    public void editorResultReplacesTheEditedPlace() {
        // Kept so the result can name which place it replaces.
        SavedPlace original = (SavedPlace) list.getAdapter().getItem(2);
        AccountScreens.tap(list.getChildAt(2).findViewById(R.id.favorite_item_container));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // An existing place opens the editor with action 0 and is passed in as the extra.
        assertEquals(0, edit.getIntExtra("extra.favorite.action", -1));
        assertEquals("Gym", ((SavedPlace) edit.getSerializableExtra("extra.favorite")).getName());
        Intent data = new Intent().putExtra("result.favorite.extra", new SavedPlace(40.76, -73.97, "9 Pool St", 0, "Pool"))
                .putExtra("result.original.favorite.extra", original);
        // Simulates the editor returning a new place together with the original.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, data);
        assertEquals(3, activity.adapter.getCount());
        // The edited row is replaced in place, so the count stays at 3 and row 2 becomes Pool.
        assertEquals("Pool", activity.adapter.getItem(2).getName());
    }

    @Test
    public void removingAskedFirstAndEmptiesTheHomeSlot() {
        AccountScreens.tap(list.getChildAt(0).findViewById(R.id.favorite_delete));
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping delete only asks for confirmation; Home is still saved.
        assertEquals("Home", repository.getHomeFavorite().getName());
        AccountScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, the Home slot has no name left.
        assertTrue(repository.getHomeFavorite().getName() == null || repository.getHomeFavorite().getName().isEmpty());
        // The list still shows three rows after the removal.
        assertEquals(3, activity.adapter.getCount());
        // Only Gym remains saved in the repository.
        assertEquals(1, repository.getFavoritesList().size());
    }
}
