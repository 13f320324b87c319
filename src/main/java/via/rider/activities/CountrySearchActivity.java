/*
 * Lets the user pick a country from an alphabetical list and returns the choice as the activity
 * result. Loaded or filtered countries go through buildIndexedList, which puts a letter header row
 * before each new first letter and records where each section starts in points; the adapter shows
 * that list. buildSideIndex groups first letters into sections and draws a strip of letter labels
 * fitted to the bar's height, and touching the strip maps the Y position to a section through
 * scrollToSection. Each filter pass rebuilds the list, points, listItemCount, adapter and side
 * index together through updateAdapter.
 */
package via.rider.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import tours.tpmr.R;

import via.rider.adapters.CountryAdapter;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.config.Country;
import via.rider.util.CountryCodeLoader;
import via.rider.util.KeyboardUtils;

public class CountrySearchActivity extends ToolbarBaseActivity implements CountryAdapter.CountrySelectListener, View.OnClickListener {
    private static final String EXTRA_START_FROM_FORGOT_PWD = "via.rider.activities.CountrySearchActivity.EXTRA_START_FROM_FORGOT_PWD";

    private List<Country> countries;
    private CountryAdapter countryAdapter;
    /**
     * Size of the indexed list including header rows; scrollToSection clamps its target row to
     * this value.
     */
    protected int listItemCount = 0; // length of all sections
    protected int sideIndexHeight;

    private ArrayList<Object[]> sections = null; // keys with their counts [A - 5, B - 8, ...]
    private int sectionCount; // number of sections in list (A...Z => 26)
    private int selectedPosition;
    /**
     * Start index of each section within the source list, one entry per header row;
     * scrollToSection indexes it by section number.
     */
    protected List<Integer> points = new ArrayList<>();

    protected GestureDetector gestureDetector;
    /**
     * Static, so the last touch point is shared by the strip's touch listener, the gesture
     * listener and every instance of this activity.
     */
    protected static float touchX;
    protected static float touchY;

    protected CustomTextView selectedIndexText;
    private ListView countriesList;
    private LinearLayout searchButton;
    private LinearLayout searchView;
    private CustomEditText searchEditText;
    private LinearLayout sideIndexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        countriesList = findViewById(R.id.countries_list);
        selectedIndexText = findViewById(R.id.selectedIndex);

        searchButton = findViewById(R.id.countries_search_btn);
        searchButton.setOnClickListener(this);
        searchView = findViewById(R.id.countries_search_view);

        countries = CountryCodeLoader.loadCountryCodes(CountrySearchActivity.this);
        updateAdapter(countries);

        sideIndexView = findViewById(R.id.sideIndex);
        sideIndexView.setOnClickListener(this);
        // Usually 0 this early because layout has not run yet; buildSideIndex falls back to the
        // display height until it is measured.
        sideIndexHeight = sideIndexView.getHeight();

        gestureDetector =
                new GestureDetector(
                        CountrySearchActivity.this,
                        new SideIndexGestureListener()
                );

        searchEditText = findViewById(R.id.countries_search_et);
        searchEditText.addTextChangedListener(new CountrySearchTextWatcher(this));

        // Scrolls the list to the caller's current country, using the adapter's index for it in
        // the indexed list.
        if (getIntent().getSerializableExtra("original.country.extra") != null) {
            Country selectedCountry = (Country) getIntent().getSerializableExtra("original.country.extra");
            countriesList.setSelection(countryAdapter.indexOfCountry(selectedCountry));
        }
    }

    @Override
    protected int getHomeContentDescriptionResId() {
        // hint for accessibility, tell the user that back will go to forgot password activity
        if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_START_FROM_FORGOT_PWD, false)) {
            return R.string.talkback_back_to_forgot_pwd;
        }
        return super.getHomeContentDescriptionResId();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Rebuilt on each focus change, by which time the strip has usually been laid out and has
        // its real height.
        buildSideIndex();
    }

    /**
     * Rebuilds the indexed list, its size, the adapter and the side index together, so the scroll
     * math matches what is on screen.
     */
    private void updateAdapter(List<Country> countries) {
        List<Country> all = buildIndexedList(countries);
        listItemCount = all.size();

        countryAdapter = new CountryAdapter(CountrySearchActivity.this, all, CountrySearchActivity.this);
        countriesList.setAdapter(countryAdapter);
        buildSideIndex();
    }

    /**
     * Builds the list shown to the user, with a header item before each new first letter.
     */
    private List<Country> buildIndexedList(List<Country> mCountries) {
        List<Country> countries = new ArrayList<>();
        String firstPosLetter = null;
        points.clear();

        for (int i = 0; i < mCountries.size(); i++) {
            Country country = mCountries.get(i);
            String firstLetter = country.getName().substring(0, 1).toLowerCase();

            // Example: Albania, Algeria, Belgium gives [A, Albania, Algeria, B, Belgium] with
            // points [0, 2].
            if (!firstLetter.equalsIgnoreCase(firstPosLetter)) {
                // A header row is a Country whose name is the upper-case letter, with empty codes
                // and 0.
                countries.add(new Country(firstLetter.toUpperCase(), "", "", 0)); // Add section as item.
                // Records the section start as an index into the source list, not the indexed
                // list. scrollToSection adds the section number to account for the headers in
                // between. points is cleared at the start of each rebuild.
                points.add(i);
                // Finish section.
                firstPosLetter = firstLetter;
            }
            countries.add(country);
        }
        return countries;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.countries_search_btn) {
            searchView.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
            searchEditText.requestFocus();
            KeyboardUtils.showKeyboard(this);
        }
    }


    public void scrollToSection() {
        // Height of one section on the strip: a 780 px bar with 26 sections gives 30 px, so touchY
        // 95 selects section 3.
        double prevY = (double) sideIndexHeight / sectionCount;
        int position = (int) (touchY / prevY);


        // if sidebar is touched at the top or bottom
        if (position < 0) {
            position = 0;
        } else if (position >= points.size()) {
            position = points.size() - 1;
        }


        // Looks up the letter by section number from the sections of the latest build.
        selectedIndexText.setText(sections.get(position)[0].toString());

        ListView list = findViewById(R.id.countries_list);

        // Adds the section number to skip the header rows above it: with points [0, 2], section 1
        // maps to row 2 + 1 = 3, the B header.
        selectedPosition = points.get(position) + position;
        // Keeps the target within the indexed list's size.
        if (selectedPosition > listItemCount) {
            selectedPosition = listItemCount;
        }
        list.setSelection(selectedPosition);
    }


    /**
     * Tracks a drag by subtracting each scroll delta from the stored touch point, and scrolls only
     * while both coordinates stay non-negative.
     */
    private class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // scroll, and register the selection
            touchX -= distanceX;
            touchY -= distanceY;

            if (touchX >= 0 && touchY >= 0) {
                scrollToSection();
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }


    public void buildSideIndex() {

        final LinearLayout sideIndex = findViewById(R.id.sideIndex);
        int height = sideIndex.getHeight();
        // Side index height feeds both the label count here and the per-section height in
        // scrollToSection.
        sideIndexHeight = height;
        // not measured yet, fall back to the display height
        if (sideIndexHeight == 0) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            sideIndexHeight = size.y;
        }


        sideIndex.removeAllViews();


        final List<Country> countries;

        // Uses the adapter's countries when an adapter exists, otherwise the raw loaded list.
        if (countryAdapter != null) {
            countries = countryAdapter.getCountries();
        } else {
            countries = this.countries;
        }

        // size of index bar
        int indexSize = countries.size();


        // group starting letters
        String[] firstLetters = new String[indexSize];
        int k = 0;
        for (Country country : countries) {
            // First letters keep their case; groupSections compares them ignoring case.
            firstLetters[k++] = country.getName().substring(0, 1);
        }


        sections = groupSections(firstLetters);
        sectionCount = sections.size();

        TextView textView;

        // Each label is given about 25 px, so a 400 px bar fits 16 labels.
        int maxNumberOfTextViews = (int) Math.floor(sideIndexHeight / 25);

        // group into smaller sets if there are many number of keys (sections)
        int groupLength = sectionCount;

        if (groupLength > 0) {

            // Halves until the labels fit, then turns the count into a step: 26 sections with room
            // for 16 gives 13, then 26 / 13 = 2, so sections 1, 3, 5 and so on up to 25 get
            // labels.
            while (groupLength > maxNumberOfTextViews) {
                groupLength /= 2;
            }

            groupLength = sectionCount / groupLength;

            for (double i = 1; i <= sectionCount; i = i + groupLength) {
                Object[] data = sections.get((int) i - 1);
                String key = data[0].toString();

                // side index text view
                textView = new CustomTextView(this);
                textView.setText(key);
                textView.setTextColor(ContextCompat.getColor(CountrySearchActivity.this, R.color.colorPrimary));
                textView.setGravity(Gravity.CENTER);

                // Weight 1.0 on every label makes them split the strip's height evenly.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);


                textView.setLayoutParams(params);

                sideIndex.addView(textView);

            }


            // set the touch listener for the whole view
            sideIndex.setOnTouchListener((v, event) -> {
                touchX = event.getX();
                touchY = event.getY();
                scrollToSection();
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_UP) {
                    selectedIndexText.setText("");
                }
                return false;
            });

        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search first and leaves the screen only on the next press.
        if (searchView.getVisibility() == View.VISIBLE) {
            closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCountrySelected(Country country) {
        Intent i = new Intent();
        // The chosen country goes back to the caller under this extra key.
        i.putExtra("result.selected.country.extra", country);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.country_search_activity;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    private void closeSearch() {
        searchView.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        // Clearing the text also drops the query that was filtering the list.
        searchEditText.getText().clear();
        KeyboardUtils.hideKeyboard(this);
    }

    void filterCountries(String s) {
        // A null or blank query restores the full loaded list.
        if (s != null && !s.trim().isEmpty()) {
            List<Country> data = new ArrayList<>();
            for (Country country : countries) {
                // match on name prefix or phone code first; if nothing is found,
                // fall back to names containing the query
                if (matchesQuery(country, s)) {
                    data.add(country);
                }
            }
            // Only when no name prefix or phone code matches does it fall back to names containing
            // the query, e.g. land finding Finland.
            if (data.isEmpty()) {
                for (Country country : countries) {
                    if (country.getName().toLowerCase().contains(s.toLowerCase())) {
                        data.add(country);
                    }
                }
            }
            updateAdapter(data);
        } else {
            updateAdapter(countries);
        }
    }

    private boolean matchesQuery(Country country, String query) {
        // Removes +, -, ., ^, :, commas and ASCII letters to keep the number part, e.g. +44
        // becomes 44 and Fr becomes empty.
        String phoneQuery = query.replaceAll("[-+.^:,a-zA-Z]", "");
        // With nothing left, only the name prefix counts, since an empty string is contained in
        // every phone code.
        if (TextUtils.isEmpty(phoneQuery)) {
            return country.getName().toLowerCase().startsWith(query.toLowerCase());
        }
        return country.getName().toLowerCase().startsWith(query.toLowerCase())
                || country.getPhoneCode().contains(phoneQuery);
    }

    /**
     * Returns one [letter, first index, last index] entry per run of equal letters: A, A, B gives
     * [A, 0, 1] and [B, 2, 2].
     */
    private ArrayList<Object[]> groupSections(String[] letters) {
        String lastKey = "";
        int pos = 0;
        int lastKeyIndex = 0;
        ArrayList<Object[]> groupedKeys = new ArrayList<Object[]>();

        for (String aLetter : letters) {
            if (!aLetter.equalsIgnoreCase(lastKey)) {
                groupedKeys.add(new Object[]{lastKey, lastKeyIndex - 1, pos - 1});
                lastKey = aLetter;

                lastKeyIndex = pos + 1;
            }
            pos++;
        }

        // Closes the last run, which the loop never reaches because no later letter differs from
        // it.
        groupedKeys.add(new Object[]{lastKey, lastKeyIndex - 1, letters.length - 1});

        // remove invalid section
        if (groupedKeys.size() > 0) {
            // Drops the placeholder entry made for the empty starting key; empty input therefore
            // yields an empty list.
            groupedKeys.remove(0);
        }
        return groupedKeys;
    }
}
