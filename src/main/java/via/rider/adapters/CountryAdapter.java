/*
 * Lists countries for selection, drawing entries whose name is a single character as alphabet
 * section headers and every other entry as a row with name, dial code and flag. getView recycles
 * rows through a view holder stored in the view's tag. Country data comes from the adapter's own
 * list, not ArrayAdapter's storage. Taps on a country row pass through CountryClickListener to the
 * CountrySelectListener given at construction.
 */
package via.rider.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import tours.tpmr.R;

import via.rider.config.Country;
import via.rider.components.CustomTextView;

public class CountryAdapter extends ArrayAdapter<Country> {

    private Activity activity;
    /**
     * Held as given and read by getCount, getItem, getView and indexOfCountry; the superclass
     * never receives it.
     */
    private List<Country> countries;
    CountrySelectListener listener;

    public CountryAdapter(Activity activity, List<Country> countries,
                          CountrySelectListener listener)
    {
        // Only the layout goes to the superclass, so ArrayAdapter's internal list stays empty and
        // the overrides below supply every count and item.
        super(activity, R.layout.country_element);
        this.activity = activity;
        this.countries = countries;
        this.listener = listener;
    }

    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        return countries == null ? 0 : countries.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        CountryViewHolder holder = null;

        // A new row is inflated once and its child lookups are cached in the tag; recycled rows
        // reuse them without further findViewById calls.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.country_element, null);
            holder = new CountryViewHolder();
            holder.infoContainer = convertView.findViewById(R.id.country_info_container);
            holder.nameView = convertView.findViewById(R.id.countries_name);
            holder.phoneCodeView = convertView.findViewById(R.id.countries_phone_code);
            holder.flagView = convertView.findViewById(R.id.countries_flag);
            holder.delimiterContainer = convertView.findViewById(R.id.country_delimiter_container);
            holder.delimiterLetterView = convertView.findViewById(R.id.countries_delimiter_letter);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }

        // Skips binding if the list has shrunk below the requested position.
        if (position < countries.size()) {

            Country country = countries.get(position);

            // A one-character name such as "A" marks a section header: the letter is shown and the
            // country info hidden.
            if (country != null && country.getName().length() == 1) {

                holder.delimiterContainer.setVisibility(View.VISIBLE);
                holder.infoContainer.setVisibility(View.GONE);
                holder.delimiterLetterView.setText(country.getName());

            } else {
                // Both visibilities are set on every bind because a recycled view may last have
                // been the other kind of row.
                holder.delimiterContainer.setVisibility(View.GONE);
                holder.infoContainer.setVisibility(View.VISIBLE);
                holder.nameView.setText(country.getName());
                holder.phoneCodeView.setText(country.getPhoneCode());
                holder.flagView.setImageResource(country.getFlagResId());
                // A fresh listener per bind makes a recycled row report the country it currently
                // shows.
                holder.infoContainer.setOnClickListener(new CountryClickListener(this, country));
            }
        }

        return convertView;
    }

    private static class CountryViewHolder {

        LinearLayout infoContainer;
        CustomTextView nameView, phoneCodeView;
        ImageView flagView;

        LinearLayout delimiterContainer;
        CustomTextView delimiterLetterView;
    }

    public List<Country> getCountries()
    {
        return countries;
    }

    @Override
    public Country getItem(int position) {

        // A null list gives null; an index outside the list throws from List.get.
        return countries == null ? null : countries.get(position);
    }

    /**
     * Matches ISO codes ignoring case, so "us" finds "US", and returns the first match or 0 when
     * none is found.
     */
    public int indexOfCountry(Country selectedCountry) {
        for(int i=0; i < countries.size(); i++) {
            if (countries.get(i).getIso().equalsIgnoreCase(selectedCountry.getIso())) {
                return i;
            }
        }
        return 0;
    }

    public interface CountrySelectListener
    {
        void onCountrySelected(Country c);
    }
}
