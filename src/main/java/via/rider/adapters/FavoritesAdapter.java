/*
 * Supplies SavedPlace rows to an Android list, building one FavoriteCardView per row from the
 * adapter's own items list. Named places without an address line show a placeholder and start an
 * AddressFinder lookup by coordinates. FavoriteAddressLookup then writes the found address into
 * the card, the items list and FavoritesAddressRepository, while FavoriteAddressErrorHandler only
 * logs. Edit and delete clicks go through EditClickListener and DeleteClickListener to the
 * ActionListener given to setListener. The helper classes read items, favoritesRepository and
 * listener directly through package-private fields.
 */
package via.rider.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import tours.tpmr.R;

import via.rider.components.FavoriteCardView;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.model.SavedPlace;
import via.rider.model.SavedPlaceType;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.util.ViaLogger;
import via.rider.util.finder.AddressFinder;
import via.rider.util.finder.AddressOption;
import via.rider.util.finder.AddressRequest;

public class FavoritesAdapter extends ArrayAdapter<SavedPlace> {

  public static final ViaLogger LOG = ViaLogger.create(FavoritesAdapter.class);

  /**
   * The backing list may be null. getCount and getItem read this list rather than ArrayAdapter's
   * own storage, which the constructor leaves empty.
   */
  List<SavedPlace> items;

  FavoritesAddressRepository favoritesRepository;

  /**
   * Stays null until setListener is called; rows built while it is null get no edit or delete
   * handlers.
   */
  ActionListener listener;

  private final AddressFinder addressFinder;


  public FavoritesAdapter(Context context, List<SavedPlace> savedPlaces) {
    super(context, R.layout.favorite_card);
    // The caller's list is kept, not copied, so add and removeByName also change it.
    this.items = savedPlaces;
    this.addressFinder = new AddressFinder(context, new AddressOption(false));
    favoritesRepository = FavoritesAddressRepository.getInstance();
  }

  @Override
  public int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // convertView is ignored, so every call builds a new card.
    FavoriteCardView favoriteCardView = new FavoriteCardView(getContext());
    final SavedPlace item = getItem(position);

    if (item != null) {
      // The map loads only when both coordinates are non-zero; for example, a place at latitude 0
      // gets no map.
      if (item.getLatitude() != 0.0 && item.getLongitude() != 0.0) {
        favoriteCardView.loadStaticMap(getContext(), item.getLatitude(), item.getLongitude());
      }

      favoriteCardView.setViewType(item.getTagIndex());
      // State 0 is used for an unnamed place; state 1 shows the name and an address.
      if (TextUtils.isEmpty(item.getName())) {
        favoriteCardView.setState(0);
      } else {
        favoriteCardView.setState(1);
        favoriteCardView.setName(item.getName());

        if (TextUtils.isEmpty(item.getAddressLine())) {
          // The placeholder stays on the card unless the lookup returns an address.
          favoriteCardView.setAddress(getContext().getString(R.string.favorites_marker_location));
          Coordinates coordinates = item.toCoordinates();

          // Look up the address for the saved coordinates and fill it in when found
          addressFinder.find(new AddressRequest(coordinates, SavedPlaceType.FAVORITE),
                  new FavoriteAddressLookup(this, favoriteCardView, item),
                  new FavoriteAddressErrorHandler(this));
        } else {
          favoriteCardView.setAddress(item.getAddressLine());
        }
      }

      // Handlers are attached only if a listener is already set when the row is built.
      if (listener != null) {
        favoriteCardView.setOnDeleteClickListener(new DeleteClickListener(this, item));
        favoriteCardView.setOnEditClickListener(new EditClickListener(this, item));
      }

    }

    return favoriteCardView;
  }

  public void setListener(ActionListener listener) {
    this.listener = listener;
  }

  @Override
  public SavedPlace getItem(int position) {
    // A position outside the list throws IndexOutOfBoundsException, as List.get does.
    return items == null ? null : items.get(position);
  }

  @Override
  public void add(SavedPlace savedPlace) {
    if (items == null) {
      // Creates the list on the first add when the adapter was built with null.
      items = new ArrayList<>();
    }
    items.add(savedPlace);
    notifyDataSetChanged();
  }

  /**
   * Compares names exactly and handles every match, not only the first; entries with a null name
   * are skipped.
   */
  public void removeByName(String favoriteName) {

    if (items != null && !items.isEmpty()) {

      for (ListIterator<SavedPlace> iterator = items.listIterator(); iterator.hasNext(); ) {
        SavedPlace favoritePlace = iterator.next();
        if (favoritePlace.getName() != null && favoritePlace.getName().equals(favoriteName)) {
          // Tagged places 1 and 2 are reset to empty slots instead of being removed
          if (favoritePlace.getTagIndex() == 1) {
            iterator.set(new SavedPlace(1));
          } else if (favoritePlace.getTagIndex() == 2) {
            iterator.set(new SavedPlace(2));
          } else {
            // Removing through the iterator keeps the ongoing loop valid.
            iterator.remove();
          }
        }
      }
    }
    // Runs even when nothing matched or the list is null.
    notifyDataSetChanged();
  }

  /**
   * Called by the click listeners with the place shown on the clicked card.
   */
  public interface ActionListener {

    void onEdit(SavedPlace item);

    void onDelete(SavedPlace item);
  }
}
