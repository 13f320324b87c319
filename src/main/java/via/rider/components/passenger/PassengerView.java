/*
 * Builds one PassengerElementView per PassengerTypeOption and keeps the rows in display order.
 * Each row gets a callback that recounts all rows and enables or disables every add button against
 * maximumTotal. getPassengers reads the options back from the rows in the same order. Each call of
 * bindPassengerTypes replaces all rows.
 */
package via.rider.components.passenger;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import via.rider.frontend.profile.PassengerTypeOption;

/**
 * The passenger editor: one PassengerElementView row per passenger type, stacked. The rows write
 * the counts into the bound options; no add button is enabled once the total reaches the
 * maximum.
 */
public class PassengerView extends LinearLayout {
    private final List<PassengerElementView> rows = new ArrayList<>();
    /**
     * Integer.MAX_VALUE means no limit, and it stays that way until bindPassengerTypes sets one.
     */
    private int maximumTotal = Integer.MAX_VALUE;

    public PassengerView(Context context) {
        this(context, null);
    }

    public PassengerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows a row for each passenger type; the total stays at or under maximumTotal. */
    public void bindPassengerTypes(@NonNull List<PassengerTypeOption> types, int maximumTotal) {
        // Zero or a negative maximum means no limit; for example, -1 is stored as
        // Integer.MAX_VALUE.
        this.maximumTotal = maximumTotal > 0 ? maximumTotal : Integer.MAX_VALUE;
        removeAllViews();
        rows.clear();
        for (PassengerTypeOption type : types) {
            PassengerElementView row = new PassengerElementView(getContext());
            rows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The callback ignores the value it gets and recounts every row, so a change in one
            // row updates the add buttons of all rows.
            row.bindPlusOneType(type, value -> updateAddButtons());
        }
        // Run once after binding, so the buttons match the starting counts.
        updateAddButtons();
    }

    private void updateAddButtons() {
        // The test is strictly less than: with a maximum of 4 and rows at 3 and 1, the total of 4
        // is not below 4, so every add button is disabled. Lowering one row to 0 enables them
        // again.
        boolean canAdd = getTotal() < maximumTotal;
        for (PassengerElementView row : rows) {
            if (row.getPlusOneType() != null) {
                row.setAddPassengersBtnEnabled(canAdd);
            }
        }
    }

    private int getTotal() {
        int total = 0;
        for (PassengerElementView row : rows) {
            // Rows without a bound type add nothing to the total, and their buttons are left
            // alone.
            if (row.getPlusOneType() != null) {
                total += row.getCurrentPassengersCount();
            }
        }
        return total;
    }

    /** The bound passenger types, each holding the count the rider chose. */
    public List<PassengerTypeOption> getPassengers() {
        List<PassengerTypeOption> passengers = new ArrayList<>();
        for (PassengerElementView row : rows) {
            passengers.add(row.getPlusOneType());
        }
        return passengers;
    }
}
