package via.rider.adapters;

import via.rider.components.FavoriteCardView;
import via.rider.model.AddressInfo;
import via.rider.model.SavedPlace;
import via.rider.util.finder.AddressResult;
import via.rider.util.finder.base.AddressResultListener;

/** Shows the address found for a favorite on its card and stores it in the adapter and repository */
class FavoriteAddressLookup implements AddressResultListener {

  final FavoritesAdapter adapter;

  final FavoriteCardView card;

  final SavedPlace item;

  FavoriteAddressLookup(FavoritesAdapter adapter, FavoriteCardView card, SavedPlace item) {
      this.adapter = adapter;
      this.card = card;
      this.item = item;
  }

  @Override public void onResult(AddressResult result) {
    FavoritesAdapter.LOG.debug2("AddressFinder result: " + result.toString());
    final AddressInfo addressInfo = result.getEntity();
    if (addressInfo != null) {
      String defaultAddress = addressInfo.getDefaultAddress();
      card.setAddress(defaultAddress);
      // Copies every field except the address, so the card keeps its id, coordinates, tag and
      // name.
      SavedPlace newItem = new SavedPlace(item.getFavoriteId(), item.getLatitude(),
          item.getLongitude(), defaultAddress, item.getTagIndex(), item.getName());
      // Replaces the entry wherever it sits now, since the list may have changed while the
      // lookup was pending.
      int currentPosition = adapter.items.indexOf(item);
      if (currentPosition >= 0) {
        adapter.items.set(currentPosition, newItem);
      }
      adapter.favoritesRepository.updateAddress(item, newItem);
    }
  }
}
