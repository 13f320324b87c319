/*
 * Shows the recurrence options for a pre-scheduled ride series and forwards the rider's choice.
 * The constructor stores the activity, listener, current recurrence, start date and option list;
 * onCreate builds a vertical RecyclerView whose RepeatScheduleAdapter reports clicks back to this
 * dialog, which logs an analytics event and passes the option to the outer listener. Closing goes
 * through dismissIfShowing, from either the close icon or the cancel listener.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

import tours.tpmr.R;

import via.rider.adapters.RepeatScheduleAdapter;
import via.rider.frontend.prescheduled.RecurringSeriesOption;
import via.rider.frontend.prescheduled.RecurringSeriesType;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ViaLogger;

/**
 * presents PreSchedule dialog with recurrence options
 */

public class RecurrenceOptionsDialog extends Dialog implements View.OnClickListener,
        RepeatScheduleAdapter.RepeatOptionListener {

    private Activity activity;
    private ImageView closeIcon;
    private RecyclerView optionsList;
    private RepeatScheduleAdapter.RepeatOptionListener listener;
    private RecurringSeriesType recurrence;
    private List<RecurringSeriesOption> options;
    private Date startDate;

    private static final ViaLogger LOG = ViaLogger.create(RecurrenceOptionsDialog.class);

    /**
     * @param activity  activity that contains dialog
     * @param listener  option clicked
     * @param recurrence     recurrence
     * @param options   list of preset options
     * @param startDate start of the series
     */
    public RecurrenceOptionsDialog(@NonNull Activity activity,
                                   @NonNull RepeatScheduleAdapter.RepeatOptionListener listener,
                                   @Nullable RecurringSeriesType recurrence,
                                   @NonNull Date startDate,
                                   @NonNull List<RecurringSeriesOption> options) {
        super(activity, R.style.CustomDialogThemeFloating);
        this.activity = activity;
        this.listener = listener;
        this.recurrence = recurrence;
        this.options = options;
        this.startDate = startDate;
    }

    /**
     * hides dialog
     */
    public void dismissIfShowing() {
        // Both the close icon and RecurrenceCancelListener call this, so the activity and showing
        // checks live here once.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivCloseIcon) {
            dismissIfShowing();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repeat_schedule_dialog);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(
                    ContextCompat.getColor(activity, R.color.colorPrimary));
        }

        // Touching outside or pressing back does not cancel; the close icon is the way out, while
        // any direct cancel still reaches dismissIfShowing.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnCancelListener(new RecurrenceCancelListener(this));

        closeIcon = (ImageView) findViewById(R.id.ivCloseIcon);
        closeIcon.setOnClickListener(this);

        optionsList = (RecyclerView) findViewById(R.id.rvSchedulerRepeatOptions);
        optionsList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // The adapter gets this dialog, not the outer listener, so each selection passes through
        // onOptionSelected for logging before being forwarded; recurrence may be null.
        optionsList.setAdapter(new RepeatScheduleAdapter(options, this, recurrence, startDate));
    }

    @Override
    public void show() {
        super.show();
        // The impression event is logged after super.show(), once for every show call.
        AnalyticsLogger.logEventName("recurrence_options_impression");
    }

    @Override
    public void onOptionSelected(RecurringSeriesOption option) {
        // Logs the option type's enum name, then forwards; with a null listener the selection is
        // only logged.
        AnalyticsLogger.logKeyValueEvent("recurrence_option_click", "recurrence_option", option.getType().name());
        if (listener != null) {
            listener.onOptionSelected(option);
        }
    }
}
