/*
 * Lists the rider's favorites, home and work first and then custom ones, and opens
 * FavoritePickupDropoffActivity with request code 5 to add or edit one. The adapter is rebuilt
 * from the repository on each resume. Editor results update the adapter: an edit adds the new
 * place and removes the old one by name, and an add logs an analytics event and then adds the
 * place. Deletion goes through a confirmation dialog whose confirm handler receives the favorite.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ListView;

import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tours.tpmr.R;

import via.rider.adapters.FavoritesAdapter;
import via.rider.components.CustomTextView;
import via.rider.model.Place;
import via.rider.model.SavedPlace;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.ViaLogger;

public class FavoritesActivity extends ToolbarBaseActivity implements FavoritesAdapter.ActionListener {

    static final ViaLogger log = ViaLogger.create(FavoritesActivity.class);

    private CustomTextView addFavoriteButton;

    private ListView favoritesList;

    /**
     * Replaced on every onResume and on each createAdapter call.
     */
    FavoritesAdapter adapter;

    FavoritesAddressRepository repository;

    @Override
    public int getLayoutResId() {
        return R.layout.favorites_activity;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (toolbar != null) {
            // The add button is looked up only when a toolbar exists.
            addFavoriteButton = (CustomTextView) toolbar.findViewById(R.id.toolbar_add_favorite);
            addFavoriteButton.setOnClickListener(new FavoritesClickListener(this));
        }

        favoritesList = (ListView) findViewById(R.id.custom_favorites_list);
        repository = FavoritesAddressRepository.getInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 5 is the request code passed in openFavoriteEditor.
        if (requestCode == 5) {
            // onActivityResult runs before onResume, so the adapter may not exist yet on the first
            // return and is built here.
            if (adapter == null) adapter = createAdapter();
            if (resultCode == RESULT_OK) {
                SavedPlace savedFavorite = (SavedPlace) data.getSerializableExtra("result.favorite.extra");
                // Present only when the editor saved an edit.
                Place originalFavorite = (SavedPlace) data.getSerializableExtra("result.original.favorite.extra");
                if (originalFavorite != null) {
                    adapter.add(savedFavorite);
                    adapter.removeByName(originalFavorite.getName());
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("favorite_option", "Favorite menu");
                    String tag = "Other";
                    int tagIndex = savedFavorite.getTagIndex();
                    // Tag 2 maps to "Home", 1 to "Work" and anything else to "Other".
                    if (tagIndex == 2) {
                        tag = "Home";
                    } else if (tagIndex == 1) {
                        tag = "Work";
                    }
                    map.put("favorite_type", tag);
                    AnalyticsLogger.logEvent("addfavorite", MParticle.EventType.Other, map);
                    adapter.add(savedFavorite);
                }
            }
        }
        // The base class is called for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter on each resume reflects the repository's current contents.
        adapter = createAdapter();
        favoritesList.setAdapter(adapter);
        favoritesList.setOnItemClickListener(new FavoriteItemClickListener(this));
    }

    final FavoritesAdapter createAdapter() {
        List<SavedPlace> accountFavorites = new ArrayList<>();
        // Home and work always take the first two rows, followed by the custom favorites fetched
        // with argument false.
        accountFavorites.add(repository.getHomeFavorite());
        accountFavorites.add(repository.getWorkFavorite());
        accountFavorites.addAll(repository.getCustomFavorites(false));

        // Sets the field as well as returning it, so callers that assign the result store the same
        // instance.
        adapter = new FavoritesAdapter(this, accountFavorites);
        adapter.setListener(this);
        return adapter;
    }

    /**
     * Static entry that lets other classes in the package reach the private editor opener.
     */
    static void openFavoriteEditor(FavoritesActivity activity, int type, int action, SavedPlace f) {
        activity.openFavoriteEditor(type, action, f);
    }

    @Override
    public void onEdit(SavedPlace f) {
        // An unnamed favorite opens in add mode (1) and a named one in edit mode (0); for example,
        // an empty home slot opens as an add with type equal to its tag index.
        openFavoriteEditor(f.getTagIndex(), TextUtils.isEmpty(f.getName()) ? 1 : 0, f);
    }

    private void openFavoriteEditor(int type, int action, SavedPlace f) {
        Intent intent = new Intent(this, FavoritePickupDropoffActivity.class);
        intent.putExtra("extra.favorite.action", action);
        intent.putExtra("extra.favorite.address.type", type);
        if (f != null) {
            intent.putExtra("extra.favorite", f);
            // A coordinate of exactly 0 counts as unset and is replaced by the current location;
            // latitude and longitude are checked separately, so lat 0 with lng 5 sends the current
            // latitude and 5.
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", f.getLatitude() == 0 ?
                    getCurrentLocation2().getLat() : f.getLatitude());
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", f.getLongitude() == 0 ?
                    getCurrentLocation2().getLng() : f.getLongitude());
        } else {
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", getCurrentLocation2().getLat());
            intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", getCurrentLocation2().getLng());

        }
        // The result returns to onActivityResult with request code 5.
        startActivityForResultWithAnimation(intent, 5,
                R.anim.start_activity_slide_up, R.anim.activity_hold);
    }

    @Override
    public void onDelete(final SavedPlace f) {
        // The message is formatted with the favorite's name; the cancel button has no listener,
        // and the confirm handler receives the favorite.
        DialogUtils.showTwoButtonAlert(this,
                String.format(getString(R.string.favorite_remove_confirmation_message), f.getName()),
                getString(R.string.confirm), new RemoveFavoriteClickListener(this, f),
                getString(R.string.cancel), null, false);
    }
}
