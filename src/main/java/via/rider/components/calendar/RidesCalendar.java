/*
 * A month-by-month calendar made of a header and prev/next buttons above a snapping horizontal
 * RecyclerView with one page per month. After inflation, a CalendarMonthAdapter receives a
 * CalendarDaySelectionListener, which writes selectedView and selectedDate back into this class.
 * The scroll listener, the button clicks and setDays all resolve a page index. Each then passes it
 * to updateNavigationForPosition, which sets the header to that month and enables the buttons by
 * index. setDays feeds the adapter and chooses which month to show.
 */
package via.rider.components.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tours.tpmr.R;

import via.rider.adapters.CalendarMonthAdapter;
import via.rider.components.CustomTextView;
import via.rider.frontend.prescheduled.PrescheduledRide;
import via.rider.address.view.DateSelectListener;
import via.rider.util.FontUtils;
import via.rider.util.ViaLogger;

public class RidesCalendar extends LinearLayout implements View.OnClickListener {

    /**
     * Package-visible so CalendarDaySelectionListener can log under this class's tag.
     */
    static final ViaLogger LOG = ViaLogger.create(RidesCalendar.class);

    // Month name and year for the calendar header
    private static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    private ImageView prevMonthButton;
    private ImageView nextMonthButton;
    private CustomTextView headerText;
    private LinearLayout weekdaysBar;
    private RecyclerView recyclerView;
    private LinearSnapHelper snapHelper;

    /**
     * Index of the month page last used to update the header. It starts at 0 and is re-applied by
     * setVisibility when the calendar is shown again.
     */
    private int selectedPosition = 0;
    /**
     * selectedView and selectedDate are package-visible because CalendarDaySelectionListener
     * updates them on every day tap.
     */
    View selectedView = null;
    Date selectedDate = null;

    private CalendarMonthAdapter adapter;

    DateSelectListener dayClickListener;

    public RidesCalendar(Context context) {
        super(context);
        initViews();
    }

    public RidesCalendar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RidesCalendar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public RidesCalendar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Updates the header only once scrolling has settled, and only when the snapped page differs
     * from the last known one.
     */
    private class SnapScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                View currentSnapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                // When no snap view exists this is negative, and updateNavigationForPosition skips
                // it.
                int currentPosition = recyclerView.getChildLayoutPosition(currentSnapView);

                if (selectedPosition != currentPosition) {
                    selectedPosition = currentPosition;
                    updateNavigationForPosition(selectedPosition);
                }
            }
        }
    }

    /**
     * Refreshes the header from the page the snap helper currently centres. If no page is centred
     * but items exist, it falls back to page 0. With no items it leaves the header unchanged.
     */
    private void updateHeaderFromSnap() {
        if (recyclerView == null || snapHelper == null) return;
        View currentSnapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
        int currentPosition = recyclerView.getChildLayoutPosition(currentSnapView);
        if (currentPosition < 0 && getItemsCount() > 0) {
            currentPosition = 0;
            updateNavigationForPosition(currentPosition);
        } else if (currentPosition >= 0) {
            updateNavigationForPosition(currentPosition);
        }
    }

    private int getItemsCount() {
        // Returns 0 when there is no adapter, so callers need no null check.
        return (recyclerView != null && recyclerView.getAdapter() != null) ? recyclerView.getAdapter().getItemCount() : 0;
    }

    @Override
    public void onClick(View view) {
        // This local shadows the selectedPosition field and is read fresh from the snapped view.
        // When nothing is snapped it is -1, so Next targets page 0 and Prev does nothing.
        int selectedPosition = recyclerView.getChildLayoutPosition(snapHelper.findSnapView(recyclerView.getLayoutManager()));
        switch (view.getId()) {
            case R.id.ivCalendarNextMonthBtn:
                LOG.debug2("on NEXT month click");

                int nextItemPos = selectedPosition + 1;
                // The bounds checks keep scrolls inside the adapter. On the last page Next is
                // ignored, and on page 0 Prev is ignored.
                if (nextItemPos < getItemsCount()) {
                    recyclerView.smoothScrollToPosition(nextItemPos);
                }
                break;
            case R.id.ivCalendarPrevMonthBtn:
                LOG.debug2("on PREV month click");

                int prevItemPos = selectedPosition - 1;
                if (prevItemPos >= 0) {
                    recyclerView.smoothScrollToPosition(prevItemPos);
                }
                break;
        }
    }

    public boolean hasSelectedDate() {
        return getSelectedDate() != null;
    }

    /**
     * A date counts as selected only while its view is still marked selected. A day toggled off
     * therefore reports null even if selectedDate was not yet cleared.
     */
    public Date getSelectedDate() {
        return selectedView == null || !selectedView.isSelected() ? null : selectedDate;
    }

    public void setDayClickListener(DateSelectListener dayClickListener) {
        this.dayClickListener = dayClickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            // Re-showing the calendar jumps back to the last known month page without animation.
            recyclerView.scrollToPosition(selectedPosition);
        }
    }

    private void initViews() {
        LinearLayout.inflate(getContext(), R.layout.rides_calendar_layout, this);

        prevMonthButton = findViewById(R.id.ivCalendarPrevMonthBtn);
        prevMonthButton.setOnClickListener(this);

        nextMonthButton = findViewById(R.id.ivCalendarNextMonthBtn);
        nextMonthButton.setOnClickListener(this);

        headerText = findViewById(R.id.tvCalendarHeaderText);

        weekdaysBar = findViewById(R.id.llWeekdaysBar);

        recyclerView = findViewById(R.id.rvCalendar);
        recyclerView.setHasFixedSize(true); // the RecyclerView's size does not depend on its adapter contents
        // The weekday row is filled before the RecyclerView is configured. Both need their views
        // from the inflated layout above.
        addWeekdayHeaders();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The header shows the current month until the adapter has dates to map a page index to.
        headerText.setText(MONTH_FORMAT.format(new Date()));

        adapter = new CalendarMonthAdapter(new CalendarDaySelectionListener(this));
        recyclerView.addOnScrollListener(new SnapScrollListener());
        recyclerView.setLayoutManager(new CalendarLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // The snap helper is attached after the adapter and layout manager are set, so it can find
        // pages to centre.
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.scrollToPosition(selectedPosition);
        updateNavigationForPosition(selectedPosition);
    }

    private void addWeekdayHeaders() {
        String[] weekdays = getResources().getStringArray(R.array.weekdays);
        for (String weekday : weekdays) {
            CustomTextView textView = new CustomTextView(getContext());
            textView.setTypeface(FontUtils.getTypeface(getContext(), R.string.typeface_regular));
            textView.setGravity(Gravity.CENTER);
            textView.setText(weekday);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.small_text_size));
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPreschedulingPrimary));

            LinearLayout.LayoutParams weekdayParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            weekdaysBar.addView(textView, weekdayParams);
        }
    }

    /**
     * Loads new availability into the adapter and chooses the month to show. By default it stays
     * on the currently snapped page. A positive selected position from the adapter wins over it.
     * If the result is still negative and no minDate was given, it falls back to the page holding
     * today.
     */
    public void setDays(List<PrescheduledRide> availabilityList, @Nullable Date minDate, @Nullable Date maxDate, boolean highlighted) {

        int currentItemPos = (recyclerView != null && snapHelper != null)
                ? recyclerView.getChildLayoutPosition(snapHelper.findSnapView(recyclerView.getLayoutManager()))
                : 0;
        if (adapter != null) {
            // A null minDate is replaced with now, so the adapter always gets a lower bound.
            adapter.updateDates(availabilityList, minDate == null ? new Date() : minDate, maxDate, highlighted);
            // Only a positive value counts, so an adapter selection at page 0 never overrides the
            // snapped page. After jumping to the selection, highlighting is switched off.
            if (adapter.getSelectedPosition() > 0) {
                currentItemPos = adapter.getSelectedPosition();
                adapter.setHighlighted(false);
            }
            // With an explicit minDate, a negative position is left as is and is handled by
            // updateHeaderFromSnap below.
            if (currentItemPos < 0) {
                if (minDate == null) {
                    currentItemPos = adapter.findPosition(new Date());
                }
            }
        }

        // Page 0 and negative positions skip the scroll and only refresh the header from the snap.
        // For example, page 3 scrolls to 3 and updates the header only if 3 differs from
        // selectedPosition.
        if (currentItemPos > 0) {
            final int pos = currentItemPos;
            // The scroll is posted so it runs after the RecyclerView has processed the adapter
            // update.
            recyclerView.post(() -> recyclerView.scrollToPosition(pos));
            if (currentItemPos != selectedPosition) {
                selectedPosition = currentItemPos;
                updateNavigationForPosition(selectedPosition);
            }
        } else {
            updateHeaderFromSnap();
        }
    }

    /**
     * Sets the header and button states from a page index.
     */
    private void updateNavigationForPosition(int currentPosition) {
        // Skips positions outside the date list, leaving the header and buttons unchanged.
        if (currentPosition >= 0 && adapter != null && adapter.getDates() != null && adapter.getDates().size() > currentPosition) {
            Date currentDate = adapter.getDates().get(currentPosition);

            headerText.setText(MONTH_FORMAT.format(currentDate));

            int size = getItemsCount();
            // With one page both buttons are off. On the last page only Prev is on, on page 0 only
            // Next, and on any middle page both. For 5 pages, index 4 disables Next and index 0
            // disables Prev.
            if (size == 1) {
                nextMonthButton.setEnabled(false);
                prevMonthButton.setEnabled(false);
            } else if (currentPosition == size - 1) {
                nextMonthButton.setEnabled(false);
                prevMonthButton.setEnabled(true);
            } else if (currentPosition == 0) {
                nextMonthButton.setEnabled(true);
                prevMonthButton.setEnabled(false);
            } else {
                nextMonthButton.setEnabled(true);
                prevMonthButton.setEnabled(true);
            }
        }
    }
}
