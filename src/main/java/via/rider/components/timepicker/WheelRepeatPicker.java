/*
 * Shows the recurring series options as wheel labels and reports the chosen option. setOptions
 * stores the options, builds a new adapter from their titles, then selects the option of the
 * requested type or else the first one. Wheel positions index the options list directly, with no
 * padding offset. Selection goes through onItemSnapped, which moves the wheel and then calls
 * onItemSelected to notify the listener.
 */
package via.rider.components.timepicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Date;
import java.util.List;

import via.rider.frontend.prescheduled.RecurringSeriesOption;
import via.rider.frontend.prescheduled.RecurringSeriesType;
import via.rider.util.CollectionUtils;
import via.rider.util.ViaLogger;

public class WheelRepeatPicker extends WheelPicker<RecurringSeriesOption> {

    public interface OnRepeatOptionSelectedListener {
        void onOptionSelected(@NonNull RecurringSeriesOption option);
    }

    private static final ViaLogger LOG = ViaLogger.create(WheelRepeatPicker.class);

    private Date startDate;
    private WheelItemAdapter adapter;
    private List<RecurringSeriesOption> options;
    private WheelRepeatPicker.OnRepeatOptionSelectedListener optionListener;

    public WheelRepeatPicker(Context context) {
        this(context, null);
    }

    public WheelRepeatPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelRepeatPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public WheelRepeatPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onItemSnapped(int position, String data) {
        // Positions outside the options list are ignored, so a snap there changes nothing.
        if (options != null && !options.isEmpty() && position >= 0 && options.size() > position) {
            setSelectedItemPosition(position);
            onItemSelected(position, data);
        }
    }

    @Override
    protected void onItemSelected(int position, String data) {
        LOG.debug2("Repeat: onItemSelected, pos = " + position + "; item = " + data);
        if (optionListener != null) {
            // With no options, the listener still gets a placeholder OT option whose text fields
            // are empty.
            optionListener.onOptionSelected(
                options != null && !options.isEmpty()
                    ? options.get(position)
                    : new RecurringSeriesOption(RecurringSeriesType.OT, "", "")
            );
        }
    }

    @Override
    protected String formatItem(RecurringSeriesOption item) {
        return item != null ? item.getTitle() : "";
    }

    @Override
    public int getDefaultItemPosition() {
        return 0;
    }

    @Override
    protected String getCurrentTimeText() {
        return null;
    }

    public RecurringSeriesOption getSelectedItem() {
        // Falls back to the same placeholder OT option when no option matches the current
        // position.
        if (options != null && getCurrentItemPosition() >= 0 && options.size() > getCurrentItemPosition()) {
            return options.get(getCurrentItemPosition());
        }
        return new RecurringSeriesOption(RecurringSeriesType.OT, "", "");
    }

    public void setOptions(@NonNull List<RecurringSeriesOption> options, @Nullable RecurringSeriesType selectedType, @Nullable Date startDate) {
        LOG.debug2("Repeat: set options");
        this.options = options;
        this.startDate = startDate;
        adapter = new WheelItemAdapter();
        // blockingGet builds the title list synchronously before the adapter is attached;
        // formatItem turns a null option into an empty label.
        adapter.replaceItems(Observable.fromIterable(options).map((Function<RecurringSeriesOption, String>) this::formatItem).toList().blockingGet());
        setAdapter(adapter);
        // Selection runs after setAdapter, so the wheel position refers to the new items.
        selectOption(options, selectedType);
    }

    public void setRepeatOptionSelectionListener(WheelRepeatPicker.OnRepeatOptionSelectedListener listener) {
        this.optionListener = listener;
    }

    public void setSelectedItem(@Nullable RecurringSeriesType type) {
        selectOption(options, type);
    }

    private void selectOption(@NonNull List<RecurringSeriesOption> options, @Nullable RecurringSeriesType selectedType) {
        if (selectedType != null && !CollectionUtils.isEmpty(options)) {
            for (int i = 0; i < options.size(); ++i) {
                // The first option with a matching type wins, and its title is passed on as the
                // snapped label.
                if (selectedType.equals(options.get(i).getType())) {
                    onItemSnapped(i, options.get(i).getTitle());
                    return;
                }
            }
        }
        // With no type or no match, the first option is selected; if options is empty, the range
        // check in onItemSnapped ignores the call.
        onItemSnapped(0, "");
    }

    public RecurringSeriesOption findOption(@NonNull RecurringSeriesType type) {
        RecurringSeriesOption result = null;
        if (options != null && !options.isEmpty()) {
            for (RecurringSeriesOption option : options) {
                // Returns the first option of the given type, or null when none matches or no
                // options are set.
                if (type.equals(option.getType())) {
                    result = option;
                    break;
                }
            }
        }
        return result;
    }
}
