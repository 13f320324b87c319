/*
 * Greets the rider at a named place, showing the place name and a pickup icon that depends on
 * whether the place is an airport. create takes both values from LocationInfo. The got-it button
 * and the close icon dismiss the dialog, and a touch outside cancels it. Construction is logged
 * with the place name.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.location.LocationInfo;
import via.rider.util.ViaLogger;

public class WelcomeDialog extends BaseDialog implements View.OnClickListener {
    private static final ViaLogger LOG = ViaLogger.create(WelcomeDialog.class);
    private CustomButton confirmButton;
    private ImageView closeView;
    private Activity activity;
    private String locationName;
    private boolean isAirport;

    protected WelcomeDialog(Activity activity, String locationName, boolean isAirport) {
        super(activity, R.style.CustomDialogThemeFloating);
        // This runs at creation, before show, so it logs dialogs that may never appear on screen.
        LOG.debug2("BOOK_FLOW, create welcome dialog for " + locationName);
        this.activity = activity;
        this.locationName = locationName;
        this.isAirport = isAirport;
    }

    public static WelcomeDialog create(Activity activity, LocationInfo info) {
        return new WelcomeDialog(activity, info.getLabel(), info.isAirport());
    }

    @Override
    public void onClick(View view) {
        // Both ids fall into the same block, and any other view id is ignored.
        switch (view.getId()) {
            case R.id.btnWelcomeGotIt:
            case R.id.ivWelcomeClose: {
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.manual_selection_welcome_dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }

        CustomTextView tvLocationName = (CustomTextView) findViewById(R.id.txtLocationName);
        tvLocationName.setText(locationName);

        confirmButton = (CustomButton) findViewById(R.id.btnWelcomeGotIt);
        closeView = (ImageView) findViewById(R.id.ivWelcomeClose);

        ImageView logoView = (ImageView) findViewById(R.id.ivManualSelectionPlaneLogo);

        // Always shows the pickup icon, airport or generic according to isAirport.
        logoView.setImageResource(getPickupIcon(isAirport));

        confirmButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    protected int getPickupIcon(boolean isAirport) {
        return isAirport ? R.drawable.ic_pu_airport : R.drawable.ic_pu_details;
    }
}
