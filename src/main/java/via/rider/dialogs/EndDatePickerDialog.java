/*
 * Floating dialog offering a wheel of candidate days for the end of a ride repetition. onCreate
 * loads days into the WheelDayPicker and preselects selectedDate when the picker finds it. The
 * update control reports the wheel's current date to DateSelectionListener and then dismisses. The
 * close icon only dismisses, and both paths go through dismissIfActive.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import tours.tpmr.R;

import via.rider.components.timepicker.WheelDayPicker;
import via.rider.util.ViaLogger;

/**
 * Dialog to pick the end date of a ride repetition.
 *
 */
public class EndDatePickerDialog extends Dialog implements View.OnClickListener {
  private static final ViaLogger LOG = ViaLogger.create(EndDatePickerDialog.class);

  private List<Calendar> days;
  private Activity activity;
  private WheelDayPicker datePicker;
  private ImageView closeIcon;
  private LinearLayout updateButton;
  private DateSelectionListener listener;
  /**
   * Sets only the initial wheel position; later choices are read from the picker, not stored here.
   */
  private Date selectedDate;

  /**
   * On date selected listener.
   */
  public interface DateSelectionListener {
    /**
     * On date selected
     * @param date selected date
     */
    void onDateSelected(Date date);
  }
  /**
   * Constructor with button listeners.
   *
   * @param activity activity where the dialog will be shown.
   */
  public EndDatePickerDialog(@NonNull final Activity activity, @NonNull final List<Calendar> days,
                             @NonNull final Date selectedDate, @NonNull final DateSelectionListener listener) {
    super(activity, R.style.CustomDialogThemeFloating);
    this.activity = activity;
    this.listener = listener;
    this.days = days;
    this.selectedDate = selectedDate;
  }

  /**
   * Returns the selected date.
   * @return selected date.
   */
  public Date getSelectedDate() {
    // Reads the wheel directly, so it is only valid after onCreate has bound datePicker.
    return datePicker.getCurrentDate();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ivCloseIcon:
        dismissIfActive();
        break;
      // Falls through into default, which only breaks, so no extra step runs after dismissing.
      case R.id.llUpdateEndDateBtn:
        if (listener != null) {
          listener.onDateSelected(getSelectedDate());
        }
        dismissIfActive();
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.end_ride_repetition_layout);

    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
    }

    datePicker = findViewById(R.id.dpEndDatePicker);
    datePicker.setShowNow(false);
    datePicker.setDays(days);
    if (selectedDate != null) {
      // -1 means the date is not among days, and the wheel then keeps its default position.
      int selectedPosition = datePicker.findDayPosition(selectedDate);
      if (selectedPosition != -1) {
        datePicker.setSelectedItemPosition(selectedPosition);
      }
    }

    closeIcon = findViewById(R.id.ivCloseIcon);
    closeIcon.setOnClickListener(this);

    updateButton = findViewById(R.id.llUpdateEndDateBtn);
    updateButton.setOnClickListener(this);

    setCanceledOnTouchOutside(false);
    setCancelable(false);
    // Cancel is disabled just above, so this listener only acts if cancelable is enabled again
    // later; it then dismisses without notifying the listener.
    setOnCancelListener(dialog -> dismissIfActive());
  }

  /**
   * Dismiss the dialog if necessary.
   */
  public void dismissIfActive() {
    // Skips dismiss once the activity is finishing or the dialog is already hidden, so repeated
    // calls do nothing.
    if (activity != null && !activity.isFinishing()) {
      if (isShowing()) {
        dismiss();
      }
    }
  }
}
