/*
 * Forwards a tap on a country row to the adapter's select listener with the country captured at
 * bind time, and does nothing without a listener.
 */
package via.rider.adapters;

import android.view.View;

import via.rider.config.Country;

class CountryClickListener implements View.OnClickListener
{
    final CountryAdapter adapter;
    final Country country;

    CountryClickListener(CountryAdapter adapter, Country country) {
        this.adapter = adapter;
        this.country = country;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onCountrySelected(country);
        }
    }
}
