/*
 * Lists a place's candidate locations as tappable rows under the place name, with a pickup or
 * dropoff heading and icon, and returns the chosen item to a listener. onCreate finds the views
 * and builds one row per location, each row carrying its list index. A tapped row comes back
 * through onSelected, which dismisses the dialog and reports the item at that index together with
 * the flow type. The close icon, the background container and the back button all go through
 * cancel, whose listener reports onClose. Touches outside the dialog do not cancel it.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.List;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.components.ManualSelectionItem;
import via.rider.frontend.entity.location.EndpointType;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.entity.ride.LocationItem;

public class ManualSelectionDialog extends BaseDialog implements View.OnClickListener, ManualSelectionItem.SelectionListener {

    private ImageView closeView;
    protected CustomTextView titleView;
    protected CustomTextView locationTypeTitle;
    protected ImageView logoView;
    private RelativeLayout containerLayout;

    protected Activity activity;
    private String locationName;
    private boolean isAirport;
    private List<LocationItem> locations;
    private EndpointType selectedFlow;

    /**
     * Package-visible so ManualSelectionCancelListener can call onClose. onSelected calls it with
     * no null check, so it must be set before any row is tapped.
     */
    SelectionListener listener;

    protected ManualSelectionDialog(Activity activity,
                                    List<LocationItem> locations,
                                    EndpointType selectedFlow,
                                    SelectionListener listener,
                                    String locationName,
                                    boolean isAirport) {
        super(activity, R.style.CustomDialogThemeFloating);
        this.activity = activity;
        this.locations = locations;
        this.selectedFlow = selectedFlow;
        this.listener = listener;
        this.locationName = locationName;
        this.isAirport = isAirport;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        // For a window-state change, the spoken text is built here and true is returned without
        // calling super. With labels A and B, it reads: prompt, divider, divider, A, divider, B,
        // divider, close, divider.
        if(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED){
            String talkBack = "";

            String devider = activity.getResources().getString(R.string.talkback_divider);

            talkBack += activity.getResources().getString(R.string.talkback_pu_select_exact);
            talkBack += devider;

            for (LocationItem item: locations) {
                talkBack += devider;
                talkBack += item.getLabel();
            }

            talkBack += devider;
            talkBack += activity.getResources().getString(R.string.button_close);
            talkBack += devider;

            event.getText().add(talkBack);

            return true;
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public void onClick(View view) {
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_selection_list_dialog);
        setCanceledOnTouchOutside(false);
        // Back presses cancel the dialog, and the cancel listener then reports onClose and
        // dismisses.
        setCancelable(true);
        setOnCancelListener(new ManualSelectionCancelListener(this));

        // Status bar colouring exists only from Lollipop on, which is why the version is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(activity,R.color.colorPrimary));
        }

        containerLayout = (RelativeLayout) findViewById(R.id.rlManualSelectionContainer);
        // A tap on the container behind the content cancels the dialog, just as the close icon
        // does.
        containerLayout.setOnClickListener(this);

        titleView = (CustomTextView) findViewById(R.id.txtLocationName);
        titleView.setText(locationName);

        locationTypeTitle = (CustomTextView) findViewById(R.id.tvLocationTypeTitle);
        logoView = (ImageView) findViewById(R.id.ivManualSelectionLogo);
        // applyFlowType writes to locationTypeTitle and logoView, so both must be found before
        // this call.
        applyFlowType(selectedFlow);

        closeView = (ImageView) findViewById(R.id.ivManualSelectionClose);
        closeView.setOnClickListener(this);

        LinearLayout scrollContainer = (LinearLayout) findViewById(R.id.lstScrollContainer);

        for (LocationItem item : locations) {
            ManualSelectionItem v = new ManualSelectionItem(getContext());
            // indexOf gives the position of the first equal item. For distinct items, that is the
            // item's own index, which onSelected later uses.
            v.bind(item.getLabel(), locations.indexOf(item));
            v.listener = this;
            scrollContainer.addView(v);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public static ManualSelectionDialog create(Activity activity, List<LocationItem> locations, EndpointType selectedFlow, LocationInfo info, SelectionListener listener){
        // Reads the label and airport flag from LocationInfo, so info must be non-null.
        return new ManualSelectionDialog(activity, locations, selectedFlow, listener, info.getLabel(), info.isAirport());
    }

    protected void applyFlowType(EndpointType flowType) {
        // Only PICKUP and DROPOFF are handled. Any other flow leaves the layout's heading and logo
        // in place.
        switch (flowType) {
            case PICKUP: {
                locationTypeTitle.setText(R.string.select_pickup_location);
                logoView.setImageResource(getPickupIcon(isAirport));
                break;
            }
            case DROPOFF: {
                locationTypeTitle.setText(R.string.select_dropoff_location);
                logoView.setImageResource(getDropoffIcon(isAirport));
                break;
            }
        }
    }

    @Override
    public void onSelected(int index) {
        // Dismisses before reporting, so the listener runs while the dialog is already closing.
        // The index must lie within locations.
        dismiss();
        listener.onLocationSelected(locations.get(index), selectedFlow);
    }

    /**
     * Airport places get the airport icon and others get the generic one. The method is protected,
     * so a subclass can change the icons that applyFlowType uses.
     */
    protected int getDropoffIcon(boolean isAirport) {
        return isAirport ? R.drawable.ic_do_airport : R.drawable.ic_do_details;
    }

    protected int getPickupIcon(boolean isAirport) {
        return isAirport ? R.drawable.ic_pu_airport : R.drawable.ic_pu_details;
    }

    public interface SelectionListener {
        void onLocationSelected(LocationItem item, EndpointType selectedFlow);

        void onClose();
    }
}
