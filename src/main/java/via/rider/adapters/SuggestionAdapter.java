/*
 * Shows drop-off suggestions in a RecyclerView, with a header row at position 0 and a footer row
 * after the last suggestion. Each suggestion row gets a title, icon, text color and spoken
 * description. These depend on the suggestion's type and, for favorites, on its tag index. Taps go
 * through SuggestionClickListener2, which reads this adapter's listener and click flag when the
 * click happens. Holders are sized when created, from the screen width and the current number of
 * suggestions, so the footer fills the width the suggestions leave empty.
 */
package via.rider.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.model.Suggestion;
import via.rider.model.SuggestionType;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.BaseSuggestionViewHolder> {

    private Activity activity;
    private List<Suggestion> suggestions = new ArrayList<>();
    /**
     * Package-private so that SuggestionClickListener2 can read it when a click happens.
     */
    OnSuggestionClickListener listener;
    /**
     * Read when a click happens, so changing it affects rows that are already bound.
     */
    boolean clickEnabled = true;

    /**
     * Screen width in pixels, read once in the constructor and used to size the footer.
     */
    private int screenWidth;
    private int itemWidth;
    /**
     * Subtracted from the measured row height when sizing the clickable areas of the header and
     * footer.
     */
    private int shadowWidth;

    /**
     * The ordinals are used as view-type ints. The list always has one header, then the
     * suggestions, then one footer.
     */
    private enum SuggestionViewType {
        HEADER,
        SUGGESTION,
        FOOTER
    }


    public SuggestionAdapter(Activity activity, OnSuggestionClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        this.itemWidth = activity.getResources().getDimensionPixelSize(R.dimen.dropoff_suggestion_item_width);
        this.shadowWidth = activity.getResources().getDimensionPixelSize(R.dimen.dropoff_suggestion_shadow_width);
    }

    public interface OnSuggestionClickListener {
        void onSuggestionClick(Suggestion suggestion, int position);
    }

    /**
     * Shifts by one to skip the header. With 3 suggestions, position 1 maps to index 0 and
     * position 3 to index 2. Positions 0 and 4 are the header and footer, and onBindViewHolder
     * does not pass them here.
     */
    public Suggestion getItem(int position) {
        return suggestions == null ? null : suggestions.get(position-1);
    }

    @Override
    public int getItemCount() {
        // Adds one header and one footer, so an empty list still yields 2 rows.
        return suggestions.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 suggestions: position 0 is the header, 4 is the footer, and 1–3 are
        // suggestions.
        if (position == 0) {
            return SuggestionViewType.HEADER.ordinal();
        } else if (position == suggestions.size() + 1) {
            return SuggestionViewType.FOOTER.ordinal();
        }
        return SuggestionViewType.SUGGESTION.ordinal();
    }

    @Override
    public void onBindViewHolder(BaseSuggestionViewHolder holder, final int position) {
        // Header and footer holders are subclasses of SuggestionViewHolder, so they must be
        // filtered out before the casts below.
        if (holder instanceof HeaderViewHolder) {
            return;
        } else if (holder instanceof FooterViewHolder) {
            return;
        }

        final Suggestion suggestion = getItem(position);
        if (suggestion != null) {
            // The title is the first non-empty value among the favorite's name, its subtitle and
            // its address line.
            String title = null;
            if (!TextUtils.isEmpty(suggestion.getFavorite().getName())) {
                title = suggestion.getFavorite().getName();
            }
            if (TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(suggestion.getFavorite().getSubtitle())){
                    title =  suggestion.getFavorite().getSubtitle();
                } else {
                    title = suggestion.getFavorite().getAddressLine();
                }
            }
            if (suggestion.getType() == SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT) {
                switch (suggestion.getFavorite().getTagIndex()) {
                    case 1: // work
                        // An unnamed work favorite becomes an add-work prompt, with the add text
                        // color, the disabled icon and its own spoken label.
                        if (TextUtils.isEmpty(suggestion.getFavorite().getName())) {
                            ((SuggestionViewHolder) holder).description.setTextColor(ContextCompat.getColor(activity, R.color.dropoff_add_text_color));
                            title = activity.getResources().getString(R.string.add_work_address);
                            ((SuggestionViewHolder) holder).clickableArea.setContentDescription(activity.getString(R.string.talkback_do_add_work_address));
                            holder.icon.setImageResource(R.drawable.ic_do_fav_work_disabled);

                        } else {
                            ((SuggestionViewHolder) holder).description.setTextColor(ContextCompat.getColor(activity, R.color.inputTextColor));
                            holder.icon.setImageResource(R.drawable.ic_do_fav_work);
                            ((SuggestionViewHolder) holder).clickableArea.setContentDescription(String.format(activity.getString(R.string.talkback_do_suggestion), title + activity.getResources().getString(R.string.talkback_divider) + suggestion.getFavorite().getAddressLine()));
                        }
                        break;
                    case 2: // home
                        // Works like the work case, using the home strings and icons.
                        if (TextUtils.isEmpty(suggestion.getFavorite().getName())) {
                            ((SuggestionViewHolder) holder).description.setTextColor(ContextCompat.getColor(activity, R.color.dropoff_add_text_color));
                            title = activity.getResources().getString(R.string.add_home_address);
                            ((SuggestionViewHolder) holder).clickableArea.setContentDescription(activity.getString(R.string.talkback_do_add_home_address));
                            holder.icon.setImageResource(R.drawable.ic_do_fav_home_disabled);
                        } else {
                            ((SuggestionViewHolder) holder).description.setTextColor(ContextCompat.getColor(activity, R.color.inputTextColor));
                            holder.icon.setImageResource(R.drawable.ic_do_fav_home);
                            ((SuggestionViewHolder) holder).clickableArea.setContentDescription(String.format(activity.getString(R.string.talkback_do_suggestion),
                                    title + activity.getResources().getString(R.string.talkback_divider) + suggestion.getFavorite().getAddressLine()));
                        }
                        break;
                    case 0: // custom
                        holder.icon.setImageResource(R.drawable.ic_do_fav_custom);
                        ((SuggestionViewHolder) holder).clickableArea.setContentDescription(String.format(activity.getString(R.string.talkback_do_suggestion),
                                title + activity.getResources().getString(R.string.talkback_divider) + suggestion.getFavorite().getAddressLine()));
                        break;
                    default:
                        // Unknown tag indexes use the clock icon, the same icon used for the last
                        // branch below.
                        holder.icon.setImageResource(getClockIconRes());
                        ((SuggestionViewHolder) holder).clickableArea.setContentDescription(String.format(activity.getString(R.string.talkback_do_suggestion),
                                title + activity.getResources().getString(R.string.talkback_divider) + suggestion.getFavorite().getAddressLine()));
                }
            } else if (suggestion.getType() == SuggestionType.SUGGESTION_TYPE_AIRPORT_ELEMENT) {
                ((SuggestionViewHolder) holder).description.setTextColor(ContextCompat.getColor(activity, R.color.inputTextColor));
                // Airport and manual rows speak only the title, without the address line.
                holder.icon.setImageResource(getAirportIconRes());
                ((SuggestionViewHolder) holder).clickableArea.setContentDescription(String.format(activity.getString(R.string.talkback_do_suggestion),
                        title));
            } else if (suggestion.getType() == SuggestionType.SUGGESTION_TYPE_MANUAL_ELEMENT) {
                ((SuggestionViewHolder) holder).description.setTextColor(ContextCompat.getColor(activity, R.color.inputTextColor));
                holder.icon.setImageResource(R.drawable.ic_do_fav_custom);
                ((SuggestionViewHolder) holder).clickableArea.setContentDescription(String.format(activity.getString(R.string.talkback_do_suggestion),
                        title));
            } else {
                ((SuggestionViewHolder) holder).description.setTextColor(ContextCompat.getColor(activity, R.color.inputTextColor));
                // Any other suggestion type shows the clock icon and speaks only the address line,
                // while the visible text is still the title.
                holder.icon.setImageResource(getClockIconRes());
                ((SuggestionViewHolder) holder).clickableArea.setContentDescription(String.format(activity.getString(R.string.talkback_do_suggestion), suggestion.getFavorite().getAddressLine()));
            }
            ((SuggestionViewHolder) holder).description.setText(title);
            ((SuggestionViewHolder) holder).clickableArea.setOnClickListener(new SuggestionClickListener2(this, suggestion, position));
        }
    }


    @NonNull
    @Override
    public BaseSuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three layouts are inflated for every view type, because the header and footer sizes
        // depend on the measured suggestion row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dropoff_suggestion_item, parent, false);
        View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dropoff_suggestion_footer_item, parent, false);
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dropoff_suggestion_header_item, parent, false);

        // Zero specs mean UNSPECIFIED, so each view measures to its natural size without a parent.
        headerView.measure(0, 0);
        view.measure(0, 0);
        footerView.measure(0, 0);

        int footerWidth = footerView.getMeasuredWidth();
        int headerWidth = 0;

        ViewGroup.LayoutParams headerLayoutParams = headerView.getLayoutParams();
        // The header gets zero width, so it takes no horizontal space.
        headerLayoutParams.width = headerWidth;

        // The footer fills the width the suggestions leave free. Example: with a 1080 px screen
        // and 300 px items, 3 suggestions take 900, so the footer gets 180. With 4 suggestions
        // they take 1200, more than the screen, so the footer gets 0. The list size is read when
        // the holder is created.
        if (itemWidth * suggestions.size() <= screenWidth) {
            footerWidth = screenWidth - itemWidth * suggestions.size();
            footerView.findViewById(R.id.llClickableArea).getLayoutParams().width = footerWidth;

        } else {
            footerWidth = 0;
            footerView.findViewById(R.id.llClickableArea).getLayoutParams().width = footerWidth;

        }

        // The clickable areas of the header and footer match the suggestion row's measured height
        // minus the shadow width.
        headerView.findViewById(R.id.llClickableArea).getLayoutParams().height = view.getMeasuredHeight() - shadowWidth;
        footerView.findViewById(R.id.llClickableArea).getLayoutParams().height = view.getMeasuredHeight() - shadowWidth;


        if (viewType == SuggestionViewType.HEADER.ordinal()) {
            return new HeaderViewHolder(headerView);
        } else if (viewType == SuggestionViewType.FOOTER.ordinal()) {

            return new FooterViewHolder(footerView);
        }

        return new SuggestionViewHolder(view);
    }

    public void setSuggestions(ArrayList<Suggestion> suggestions) {
        // Holders created after this call size the footer from the new count, and
        // notifyDataSetChanged rebinds every row.
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    public void setClickEnabled(boolean flag) {
        this.clickEnabled = flag;
    }

    /**
     * Protected and non-final, so a subclass may return another icon for history rows and
     * unknown-tag rows.
     */
    protected int getClockIconRes() {
        return R.drawable.ic_do_clock;
    }


    /**
     * Protected and non-final, so a subclass may return another airport icon.
     */
    protected int getAirportIconRes() {
        return R.drawable.ic_dropoff_airport;
    }

    public static class BaseSuggestionViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public View clickableArea;

        public BaseSuggestionViewHolder(View itemView) {
            super(itemView);
            // Kept out of RecyclerView's shared pool, so a holder is never reused for another
            // position.
            setIsRecyclable(false);
            icon = itemView.findViewById(R.id.ivType);
            clickableArea = itemView.findViewById(R.id.llClickableArea);
        }
    }

    public static class SuggestionViewHolder extends BaseSuggestionViewHolder {
        public CustomTextView description;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
            description = itemView.findViewById(R.id.tvDescription);
        }
    }

    /**
     * Header and footer reuse the suggestion holder's view lookups, but onBindViewHolder binds
     * nothing to them.
     */
    public static class HeaderViewHolder extends SuggestionViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends SuggestionViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
