/*
 * Pricing-breakdown dialog: the caller builds it with a PricingSchemeResponse, sets miles,
 * passenger count and passengers fare through the setters, then shows it. onCreate binds the views
 * and calls updatePricing, which fills them from those fields. The setters therefore need to be
 * called before the dialog is created, because values changed later are not redrawn. The close
 * icon dismisses through dismissIfActive.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.pricing.PricingType;
import via.rider.frontend.responses.PricingSchemeResponse;

public class ProposalDialog extends BaseDialog implements View.OnClickListener{

    private LinearLayout passengersLayout;
    private LinearLayout peakNightLayout;
    private LinearLayout promoLayout;
    private LinearLayout basePriceLayout;
    private LinearLayout distanceLayout;

    private ImageView passengersIcon;

    private ImageView closeButton;

    private CustomTextView totalText;
    private CustomTextView typeText;
    private CustomTextView typeCostText;
    private CustomTextView distanceText;
    private CustomTextView distanceCostText;
    private CustomTextView passengersText;
    private CustomTextView passengersCostText;
    private CustomTextView promoCostText;
    private CustomTextView basePriceCostText;


    private Activity activity;
    private PricingSchemeResponse pricingInfo;

    private float passengersFare = 0;
    private float totalFare = 0;
    private int passengerCount = 0;
    private float distanceFare = 0;
    private float basePrice = 0;
    /**
     * These fields are read only by updatePricing, once, during onCreate.
     */
    private double miles;

    public ProposalDialog(Activity activity, PricingSchemeResponse pricingInfo) {
        super(activity, R.style.CustomDialogTheme);
        this.activity = activity;
        this.pricingInfo = pricingInfo;
    }

    /**
     * Fills the breakdown from the fields and pricingInfo. Optional rows are shown only when they
     * apply, and the final if/else makes exactly one of the promo, peak/night or base-price rows
     * visible.
     */
    private void updatePricing(){
        closeButton.setOnClickListener(this);
        // The distance row is made visible only for a positive distance fare; otherwise it keeps
        // the visibility the layout gives it.
        if (distanceFare > 0) {
            distanceText.setText(ViaRiderApplication.getInstance().getString(R.string.pricing_view_miles, miles));
            distanceCostText.setText(ViaRiderApplication.getInstance().getString(R.string.pricing_view_cost, distanceFare, pricingInfo.getCurrency()));
            distanceLayout.setVisibility(View.VISIBLE);
        }


        totalText.setText(ViaRiderApplication.getInstance().getString(R.string.pricing_view_total, totalFare, pricingInfo.getCurrency()));
        passengersCostText.setText(ViaRiderApplication.getInstance().getString(R.string.pricing_view_cost, passengersFare, pricingInfo.getCurrency()));
        passengersText.setText(ViaRiderApplication.getInstance().getString(R.string.pricing_view_riders, passengerCount));

        // Icon chosen by rider count: 2, 3 and 4 map to passengers_1, _2 and _3; a count of 1 or
        // any other value keeps the layout's icon.
        switch (passengerCount) {
            case 1:
                break;
            case 2:
                passengersIcon.setImageResource(R.drawable.ic_pricing_passengers_1);
                break;
            case 3:
                passengersIcon.setImageResource(R.drawable.ic_pricing_passengers_2);
                break;
            case 4:
                passengersIcon.setImageResource(R.drawable.ic_pricing_passengers_3);
                break;
        }

        // The passenger row appears only for two or more riders.
        passengersLayout.setVisibility(passengerCount > 1 ? View.VISIBLE : View.GONE);

        // The price change arrives in cents and is shown in currency units, e.g. 250 becomes 2.5.
        float promo = pricingInfo.getScheme().getPriceChangeCents() / 100f;
        PricingType type = PricingType.NA.getPricingType(pricingInfo.getPricingType());
        // A decrease shows as a promo line. An increase shows as a peak or night line only when
        // the pricing type is PEAK or NIGHT. Anything else, including an increase of another type,
        // falls back to the base-price row.
        if(pricingInfo.getScheme().getPriceChangeType().equalsIgnoreCase("decrease")){
            promoCostText.setText(String.format(getContext().getString(R.string.promo_cost), ViaRiderApplication.getInstance().getString(R.string.pricing_view_cost, promo, pricingInfo.getCurrency())));
            promoLayout.setVisibility(View.VISIBLE);
        } else if(pricingInfo.getScheme().getPriceChangeType().equalsIgnoreCase("increase") && (type == PricingType.PEAK || type == PricingType.NIGHT)){
            typeCostText.setText(ViaRiderApplication.getInstance().getString(R.string.pricing_view_cost, promo, pricingInfo.getCurrency()));
            typeText.setText(type.getText());
            peakNightLayout.setVisibility((View.VISIBLE));
        }else{
            basePriceLayout.setVisibility(View.VISIBLE);
            basePriceCostText.setText(ViaRiderApplication.getInstance().getString(R.string.pricing_view_cost, basePrice, pricingInfo.getCurrency()));
        }


    }

    public void setMiles(double miles) {
        this.miles = miles;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Only the close icon is registered with this listener, in updatePricing.
            case R.id.ivCloseDialog:
                dismissIfActive();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pricing_info_dialog);

        // Window.setStatusBarColor exists only from API 21, so older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }

        passengersLayout = findViewById(R.id.passengers_ll);
        peakNightLayout = findViewById(R.id.ll_peak_night_info);
        promoLayout = findViewById(R.id.ll_promote_info);
        basePriceLayout = findViewById(R.id.ll_base_price_info);
        distanceLayout = findViewById(R.id.ll_distance_info);

        passengersIcon = findViewById(R.id.iv_additional_passengers);
        closeButton = findViewById(R.id.ivCloseDialog);

        totalText = findViewById(R.id.tv_pricing_info_total);
        typeText = findViewById(R.id.tv_pricing_info_type);
        typeCostText = findViewById(R.id.tv_pricing_info_type_cost);
        distanceText = findViewById(R.id.tv_pricingi_info_distance);
        distanceCostText = findViewById(R.id.tv_pricingi_info_distance_cost);
        passengersText = findViewById(R.id.tv_prcing_info_passengers);
        passengersCostText = findViewById(R.id.tv_prcing_info_passengers_cost);
        promoCostText = findViewById(R.id.tv_prcing_info_promo_cost);
        basePriceCostText = findViewById(R.id.tv_base_price_info_cost);

        updatePricing();
    }

    public void setPassengersFare(float passengersFare) {
        this.passengersFare = passengersFare;
    }

    /**
     * Dismisses only while the activity is not finishing and the dialog is showing, so a late
     * close tap, or a call made while the activity is finishing, does nothing.
     */
    public void dismissIfActive() {
        if (this.activity != null && !this.activity.isFinishing() && this.isShowing()) {
            this.dismiss();
        }
    }


}
