/*
 * Only logs failures from an AddressFinder lookup started by FavoritesAdapter, so the card and the
 * stored place keep their placeholder state.
 */
package via.rider.adapters;

import via.rider.util.finder.base.AddressErrorListener;

/** An internal callback to handle AddressFinder errors */
class FavoriteAddressErrorHandler implements AddressErrorListener {

  final FavoritesAdapter adapter;

  FavoriteAddressErrorHandler(FavoritesAdapter adapter) {
      this.adapter = adapter;
  }

  @Override public void onError(Throwable error) {
    FavoritesAdapter.LOG.error2("AddressFinder Error", error);
  }
}
