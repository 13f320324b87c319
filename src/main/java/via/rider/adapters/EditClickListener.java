/*
 * Forwards a click on a favorite card's edit control to the adapter's current ActionListener via
 * onEdit, passing that card's saved place.
 */
package via.rider.adapters;

import android.view.View;

import via.rider.model.SavedPlace;

class EditClickListener implements View.OnClickListener {

  final FavoritesAdapter adapter;

  final SavedPlace item;

  EditClickListener(FavoritesAdapter adapter, SavedPlace item) {
     this.adapter = adapter;
     this.item = item;
  }

  @Override
  public void onClick(View v) {
    adapter.listener.onEdit(item);
  }
}
