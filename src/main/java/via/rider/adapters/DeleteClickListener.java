/*
 * Forwards a click on a favorite card's delete control to the adapter's current ActionListener,
 * passing the place that card shows.
 */
package via.rider.adapters;

import android.view.View;

import via.rider.model.SavedPlace;

class DeleteClickListener implements View.OnClickListener {

  final FavoritesAdapter adapter;

  final SavedPlace item;

  DeleteClickListener(FavoritesAdapter adapter, SavedPlace item) {
      this.adapter = adapter;
      this.item = item;
  }

  @Override
  public void onClick(View v) {
    adapter.listener.onDelete(item);
  }
}
