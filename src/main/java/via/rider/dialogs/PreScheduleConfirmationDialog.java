/*
 * Full-screen dialog showing a prescheduled-ride confirmation: a title, a message and a button
 * that dismisses it. All text is prepared in the constructor, so onCreate only binds it to the
 * views. For RESERVED confirmations the message has its placeholders filled with formatted pickup
 * and drop-off times, which are bolded; other types show the response message as is.
 */
package via.rider.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.annotation.NonNull;

import java.util.Date;

import tours.tpmr.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.CustomTypefaceSpan;
import via.rider.frontend.entity.ride.ConfirmationType;
import via.rider.frontend.responses.PrescheduledConfirmationResponse;
import via.rider.util.FontUtils;
import via.rider.util.RideDateUtils;
import via.rider.util.SupplierUtils;

public class PreScheduleConfirmationDialog extends Dialog {

    private CustomTextView messageView;
    private CustomTextView titleView;
    private CustomButton gotItButton;

    private final String title;
    private final String buttonText;
    private final SpannableString message;

    public PreScheduleConfirmationDialog(@NonNull Context context, PrescheduledConfirmationResponse prescheduledResponse) {
        super(context, R.style.DialogFullScreen);
        title = prescheduledResponse.getTitle();

        if (ConfirmationType.RESERVED.equals(prescheduledResponse.getConfirmationType())) {
            message = buildMessage(prescheduledResponse);
        } else {
            message = new SpannableString(prescheduledResponse.getResponseMessage());
        }

        buttonText = prescheduledResponse.getResponseButtonText();
    }

    /**
     * Fills {pickup_time} and {dropoff_window} in the response message and bolds the inserted
     * text. Multiplying by 1000L turns seconds into the milliseconds Date expects and does the
     * math in long, so large seconds values cannot overflow int. A null formatted value leaves its
     * placeholder in place and unbolded.
     */
    private SpannableString buildMessage(PrescheduledConfirmationResponse prescheduledResponse) {
        // Timestamps are in seconds
        String pickupTime = SupplierUtils.getOrNull(() -> RideDateUtils.formatDateTime(new Date(prescheduledResponse.getPickupStartTimestamp() * 1000L)));

        String dropOffWindow = SupplierUtils.getOrNull(() -> RideDateUtils.formatDateTimeRange(new Date(prescheduledResponse.getDropoffStartTimestamp() * 1000L),
                new Date(prescheduledResponse.getDropoffEndTimestamp() * 1000L)));

        // Literal backslash-n sequences in the response text become real line breaks for the
        // platform.
        String message = prescheduledResponse.getResponseMessage().replace("\\n", System.getProperty("line.separator"));
        if(pickupTime != null) {
            message = message.replace("{pickup_time}", pickupTime);
        }

        if(dropOffWindow != null) {
            message = message.replace("{dropoff_window}", dropOffWindow);
        }

        SpannableString spannableString = new SpannableString(message);

        if(pickupTime != null) {
            // indexOf finds the first occurrence, so if the same text already appears earlier in
            // the message, that earlier copy is the one bolded.
            int foundBoldIndexPickupTime = message.indexOf(pickupTime);
            if (foundBoldIndexPickupTime > -1) {
                int endIndexPickupTime = foundBoldIndexPickupTime + pickupTime.length();
                // The bold span covers exactly the inserted text, e.g. a 7-character time found at
                // index 12 spans 12 to 19.
                spannableString.setSpan(
                        new CustomTypefaceSpan(FontUtils.getTypeface(getContext(), R.string.typeface_bold)), foundBoldIndexPickupTime, endIndexPickupTime,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        if(dropOffWindow != null) {
            int foundBoldIndexDropOffWindow = message.indexOf(dropOffWindow);
            if (foundBoldIndexDropOffWindow > -1) {
                int endIndexDropOffWindow = foundBoldIndexDropOffWindow + dropOffWindow.length();
                spannableString.setSpan(
                        new CustomTypefaceSpan(FontUtils.getTypeface(getContext(), R.string.typeface_bold)), foundBoldIndexDropOffWindow, endIndexDropOffWindow,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return spannableString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after setContentView, so lookups and text binding must follow it.
        setContentView(R.layout.dialog_preschedule_confirmation);

        gotItButton = findViewById(R.id.btnGotIt);
        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        titleView.setText(title);
        messageView.setText(message);
        gotItButton.setText(buttonText);

        gotItButton.setOnClickListener(v -> dismiss());

    }

}
