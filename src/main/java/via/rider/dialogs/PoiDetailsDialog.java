/*
 * Fills an inherited POI selection layout with one POI's icon, title, description and identifier.
 * It then styles the action button and divider for either a pickup or a dropoff. The listener is
 * stored in the inherited field for the superclass to use.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.model.PickupDropoffType;
import via.rider.repository.entities.PoiEntity;

public class PoiDetailsDialog extends PoiSelectionDialog {
    private PoiEntity poi;
    private PickupDropoffType type;

    public PoiDetailsDialog(@NonNull Activity activity, @NonNull PoiEntity poi, @NonNull PickupDropoffType type, @Nullable PoiListener listener) {
        super(activity, R.style.CustomDialogThemeFloating);
        this.poi = poi;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void bindContent() {
        poiTypeIcon.setImageResource(poi.getPoiType().getPopupIconResId());
        titleView.setText(poi.getTitle());
        descriptionView.setText(poi.getDescription());
        // An identifier that is null, empty or only spaces hides both the id and the divider; for
        // example, "  " trims to "" and is hidden. isEmpty runs first, so trim is never called on
        // null.
        if(TextUtils.isEmpty(poi.getDetailedIdentifier()) || (TextUtils.isEmpty(poi.getDetailedIdentifier().trim()))) {
            poiIdView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            poiIdView.setText(poi.getDetailedIdentifier());
        }

        // Only PICKUP and DROPOFF are restyled; other types keep the layout's button text and
        // colours. The divider is recoloured even when it was hidden above.
        switch (type) {
            case PICKUP:
                actionButton.setText(R.string.set_pickup);
                actionButton.setBackgroundResource(R.drawable.custom_dialog_btn_bg);
                dividerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                break;
            case DROPOFF:
                actionButton.setText(R.string.set_dropoff);
                actionButton.setBackgroundResource(R.drawable.custom_dialog_btn_accent_bg);
                dividerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                break;
        }
    }
}
