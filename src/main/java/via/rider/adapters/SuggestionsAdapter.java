/*
 * RecyclerView adapter for an address suggestion list that mixes section headers with address,
 * favorite and place rows. getItemViewType and onBindViewHolder split items on the same three
 * element types: those get a SuggestionItemViewHolder and every other type a HeaderViewHolder. The
 * casts in onBindViewHolder depend on the two checks staying in step. Rows show either a name or
 * an address, plus an icon chosen from the favorite's tag index and the pickup or dropoff location
 * type, and they report clicks through SuggestionClickListener. setItems swaps the whole list and
 * redraws it.
 */
package via.rider.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.config2.AppConfig;
import via.rider.model.SavedPlaceType;
import via.rider.model.Suggestion;
import via.rider.model.SuggestionType;
import via.rider.util.ViaLogger;

public class SuggestionsAdapter extends RecyclerView.Adapter<SuggestionsAdapter.SuggestionViewHolder> {

    public static final ViaLogger logger = ViaLogger.create(SuggestionsAdapter.class);

    protected Context context;
    /**
     * May be null, in which case the adapter reports zero rows.
     */
    @Nullable
    private List<Suggestion> items;
    /**
     * Chooses between the pickup and dropoff icon sets in onBindViewHolder. FAVORITE uses the
     * pickup set.
     */
    private SavedPlaceType locationType = SavedPlaceType.PICKUP;
    SuggestionSelectListener selectListener;

    public SuggestionsAdapter(Context context, @Nullable List<Suggestion> items, SavedPlaceType locationType, SuggestionSelectListener listener) {
        this.context = context;
        this.items = items;
        this.selectListener = listener;
        this.locationType = locationType;
    }

    public Suggestion getItem(int position) {
        return (this.items == null) ? null : this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return (this.items == null) ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow its item when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Suggestion item = this.getItem(position);
        // The item is not null-checked here. With items null, getItemCount is 0, so this is not
        // reached for a null list.
        if (item.getType() == SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT
                || item.getType() == SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT
                || item.getType() == SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT) {
            return SuggestionViewType.ITEM.ordinal();
        }

        return SuggestionViewType.HEADER.ordinal();
    }

    @Override
    public void onBindViewHolder(final SuggestionViewHolder holder, final int position) {
        final Suggestion item = this.getItem(position);

        if (item == null) {
            return;
        }

        if (item.getType() == SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT
                || item.getType() == SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT
                || item.getType() == SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT) {

            // Each of the three element types reads getFavorite(), so each such suggestion must
            // carry one.
            if (!isBlank(item.getFavorite().getAddressLine())) {
                ((SuggestionItemViewHolder) holder).addressView.setText(item.getFavorite().getAddressLine());
                ((SuggestionItemViewHolder) holder).addressView.setVisibility(View.VISIBLE);
            } else {
                ((SuggestionItemViewHolder) holder).addressView.setVisibility(View.GONE);
            }

            // A non-blank name wins and hides the address even if it was just shown, so a row
            // shows either the name alone or the address alone.
            if (!isBlank(item.getFavorite().getName())) {
                ((SuggestionItemViewHolder) holder).nameView.setText(item.getFavorite().getName());
                ((SuggestionItemViewHolder) holder).nameView.setVisibility(View.VISIBLE);

                ((SuggestionItemViewHolder) holder).addressView.setVisibility(View.GONE);
            } else {
                ((SuggestionItemViewHolder) holder).nameView.setVisibility(View.GONE);
            }

            boolean pickup = locationType == SavedPlaceType.PICKUP || locationType == SavedPlaceType.FAVORITE;
            //set default pin icon
            int favoriteType = item.getFavorite().getTagIndex();
            // Tag indexes 2, 1 and 0 pick the home, work and custom favorite icons. Any other
            // index falls back to an icon chosen by suggestion type.
            switch (favoriteType) {
                case 2:
                    ((SuggestionItemViewHolder) holder).icon.setImageResource(pickup ? R.drawable.ic_pu_fav_home : R.drawable.ic_do_fav_home);
                    break;
                case 1:
                    ((SuggestionItemViewHolder) holder).icon.setImageResource(pickup ? R.drawable.ic_pu_fav_work : R.drawable.ic_do_fav_work);
                    break;
                case 0:
                    ((SuggestionItemViewHolder) holder).icon.setImageResource(pickup ? R.drawable.ic_pu_fav_custom : R.drawable.ic_do_fav_custom);
                    break;
                default:

                    // Place elements and any remaining type get AppConfig's getOozIconRes icon,
                    // while address elements get the recent-search icon.
                    if (item.getType() == SuggestionType.SUGGESTION_TYPE_PLACE_ELEMENT) {
                        ((SuggestionItemViewHolder) holder).icon.setImageResource(AppConfig.PickupDropoffConfig.getOozIconRes());
                    } else if (item.getType() == SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT) {
                        ((SuggestionItemViewHolder) holder).icon.setImageResource(R.drawable.ic_search_recent);
                    } else {
                        ((SuggestionItemViewHolder) holder).icon.setImageResource(AppConfig.PickupDropoffConfig.getOozIconRes());
                    }
                    break;
            }

            ((SuggestionItemViewHolder) holder).icon.setVisibility(View.VISIBLE);

            // A new listener is made on each bind and captures that bind's position.
            holder.itemView.setOnClickListener(new SuggestionClickListener(this, position, item));

        } else {
            // Header types other than these three leave the header text as it was.
            switch (item.getType()) {
                case SUGGESTION_TYPE_HEADER_SUGGESTION:
                    ((HeaderViewHolder) holder).headerText.setText(R.string.address_suggestions);
                    break;
                case SUGGESTION_TYPE_HEADER_HISTORY:
                    ((HeaderViewHolder) holder).headerText.setText(R.string.address_recent);
                    break;
                case SUGGESTION_TYPE_HEADER_FAVORITE:
                    ((HeaderViewHolder) holder).headerText.setText(R.string.address_favorites);
                    break;
            }

            // Margins are left 0, top 0 on the first row and marginBottom elsewhere, and right and
            // bottom always marginBottom. The cast requires the header text's layout params to be
            // RecyclerView.LayoutParams.
            int marginBottom = context.getResources().getDimensionPixelOffset(R.dimen.address_suggestions_header_margin);
            ((RecyclerView.LayoutParams) ((HeaderViewHolder) holder).headerText.getLayoutParams()).setMargins(0, position == 0 ? 0 : marginBottom, marginBottom, marginBottom);

        }
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated on every call, and only the one matching viewType is used.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestions_item, parent, false);
        View headerV = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestions_header_view, parent, false);

        if (viewType == SuggestionViewType.HEADER.ordinal()) {
            return new HeaderViewHolder(headerV);
        }

        return new SuggestionItemViewHolder(v);
    }

    public interface SuggestionSelectListener {
        void onSuggestionSelected(Suggestion suggestion);
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public SuggestionViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends SuggestionViewHolder {
        public CustomTextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Not recyclable, so RecyclerView does not reuse this header holder for other
            // positions.
            setIsRecyclable(false);
            headerText = (CustomTextView) itemView.findViewById(R.id.suggestions_header_text);
        }
    }

    public static class SuggestionItemViewHolder extends SuggestionViewHolder {
        public ImageView icon;
        public CustomTextView nameView;
        public CustomTextView addressView;

        public SuggestionItemViewHolder(View itemView) {
            super(itemView);
            // Not recyclable, so RecyclerView does not reuse this row holder for other positions.
            setIsRecyclable(false);
            icon = (ImageView) itemView.findViewById(R.id.favorite_suggestion_ic);
            nameView = (CustomTextView) itemView.findViewById(R.id.favorite_suggestion_name);
            addressView = (CustomTextView) itemView.findViewById(R.id.favorite_suggestion_address);
        }
    }

    /**
     * Stores the given list reference without copying and redraws every row. Null is allowed and
     * empties the list.
     */
    public void setItems(List<Suggestion> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private boolean isBlank(String string) {
        // Blank means null, empty, or nothing left after trim().
        return string == null || string.length() == 0 || TextUtils.isEmpty(string.trim());
    }

    /**
     * The ordinals 0 and 1 serve as the view type values returned by getItemViewType and checked
     * in onCreateViewHolder.
     */
    private enum SuggestionViewType {
        HEADER, ITEM
    }
}
