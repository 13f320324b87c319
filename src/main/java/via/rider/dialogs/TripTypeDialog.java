/*
 * Lists trip types as selectable rows and reports either the chosen type or a close. onCreate adds
 * one ManualSelectionItem per entry, bound to its index in the list, with this dialog as the row's
 * listener. onSelected maps the index back to the entry.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.List;

import tours.tpmr.R;

import via.rider.components.ManualSelectionItem;
import via.rider.frontend.entity.ride.TravelReasonDetails;

public class TripTypeDialog extends BaseDialog implements ManualSelectionItem.SelectionListener {

    public interface TripTypeListener {
        void onTripTypeSelected(TravelReasonDetails tripType);
        void onClose();
    }

    private final String title;
    private final List<TravelReasonDetails> tripTypes;
    private final TripTypeListener listener;

    public TripTypeDialog(@NonNull Activity activity, String title, List<TravelReasonDetails> tripTypeList, TripTypeListener listener) {
        super(activity);
        this.title = title;
        this.tripTypes = tripTypeList;
        this.listener = listener;
    }

    /**
     * Reports onClose before dismissing; both the close icon and a cancel use it.
     */
    private void dismissWithCallback() {
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_type_list_dialog);
        setCanceledOnTouchOutside(false);
        // A back press cancels and reaches the cancel listener, but an outside touch does not.
        setCancelable(true);

        setOnCancelListener(ignored -> dismissWithCallback());

        findViewById(R.id.ivTripTypeClose).setOnClickListener(v -> dismissWithCallback());

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ((TextView)findViewById(R.id.tvDialogTitle)).setText(title);

        LinearLayout linearLayout = findViewById(R.id.lstScrollContainer);

        int position = 0;
        // tripTypes must be non-null. Example: three entries give rows with positions 0, 1 and 2.
        for(TravelReasonDetails tripType: tripTypes) {
            ManualSelectionItem item = new ManualSelectionItem(getContext());
            item.bind(tripType.getTravelReasonText(), position++);
            item.listener = this;
            linearLayout.addView(item);
        }

    }

    @Override
    public void onSelected(int position) {
        if (listener != null) {
            listener.onTripTypeSelected(tripTypes.get(position));
        }
        this.dismiss();
    }
}
