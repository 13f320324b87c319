/*
 * Fills the shared views of a PoiSelectionDialog with a public-transport notice: a bus-station
 * icon, a fixed title, the line and pickup station when given, the message, and a "got it" button.
 * onCreate turns off cancelling, so the back key and taps outside the dialog do not close it.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tours.tpmr.R;

import via.rider.frontend.entity.ride.Transport;

public class PublicTransportDialog extends PoiSelectionDialog {

    private Transport transport;
    private String message;

    public PublicTransportDialog(@NonNull Activity activity, Transport transport,
                                 String message, @Nullable PoiListener listener) {
        super(activity, R.style.CustomDialogThemeFloating);
        this.transport = transport;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void bindContent() {
        // The line id view and separator are made visible even when there is no transport or line
        // id. In that case the view keeps its layout text.
        lineIdView.setVisibility(View.VISIBLE);
        separatorView.setVisibility(View.VISIBLE);

        poiTypeIcon.setImageResource(R.drawable.ic_bus_station_popup_icon);

        titleView.setText(activity.getString(R.string.public_transport_dialog_title));

        actionButton.setText(activity.getString(R.string.got_it));

        if (transport != null) {
            // Each id is formatted into its string resource only when it is non-empty. Otherwise
            // that view's text is left unchanged.
            if (!TextUtils.isEmpty(transport.getLineId())) {
                lineIdView.setText(activity.getString(R.string.public_transport_line_id, transport.getLineId()));
            }

            if (!TextUtils.isEmpty(transport.getPickupStationId())) {
                poiIdView.setText(activity.getString(R.string.public_transport_bus_station, transport.getPickupStationId()));
            }
        }

        descriptionView.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With both set to false, neither the back key nor a tap outside the dialog closes it.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }
}
