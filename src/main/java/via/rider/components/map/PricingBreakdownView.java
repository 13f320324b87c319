/*
 * Card with a rounded top that shows a ride's price as a header, a description, an icon for the
 * chosen ride type and a vertical list of price rows. initViews inflates the layout once per
 * construction and wires the list to a PriceBreakdownAdapter. bindPricing clears that adapter and
 * refills it in a fixed order from a PricingBreakdown, adding an extra-rider row from the
 * passenger count in PricingBreakdownRepository. With a null breakdown the list is left empty, and
 * the header, description and icon keep whatever they showed before.
 */
package via.rider.components.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tours.tpmr.R;

import via.rider.adapters.PriceBreakdownAdapter;
import via.rider.adapters.SpacingItemDecoration;
import via.rider.components.CustomTextView;
import via.rider.components.RoundedOutlineProvider;
import via.rider.frontend.entity.ride.PricingBreakdown;
import via.rider.frontend.entity.ride.PricingRideDetails;
import via.rider.frontend.entity.ride.PricingRideType;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.repository.PricingBreakdownRepository;

/**
 * Custom view for pricing breakdown.
 */

public class PricingBreakdownView extends RelativeLayout {

    /**
     * Holds the price rows; it is cleared and rebuilt on every bindPricing call.
     */
    private PriceBreakdownAdapter breakdownAdapter;
    /**
     * Last bound breakdown, kept so updateExtraRiders can read its extra-rider message and price.
     */
    private PricingBreakdown pricingBreakdown;
    /**
     * Supplier of the last bound ride type; it chooses the extra-rider wording and the icon.
     */
    private RideSupplier rideSupplier;
    /**
     * Created in initViews; supplies the passenger count for the extra-rider row.
     */
    protected PricingBreakdownRepository repository;

    private View goToProposalsButton;
    private CustomTextView headerView;
    private CustomTextView descriptionView;
    private ImageView proposalImage;

    /**
     * creates the view
     *
     * @param context - app context
     */
    public PricingBreakdownView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Init views. get all the references to the inflated graphical components.
     */
    private void initViews() {
        RelativeLayout.inflate(getContext(), R.layout.pricing_breakdown_layout, this);
        // Clips the whole card to an outline rounded on the top side only.
        setOutlineProvider(new RoundedOutlineProvider(RoundedOutlineProvider.OutlineSide.TOP));
        setClipToOutline(true);
        repository = new PricingBreakdownRepository(getContext());

        goToProposalsButton = findViewById(R.id.btnGoToProposals);
        proposalImage = findViewById(R.id.ivProposal);
        headerView = findViewById(R.id.tvHeader);
        descriptionView = findViewById(R.id.tvDescription);
        RecyclerView breakdownList = findViewById(R.id.rvPriceBreakdown);
        // Row spacing comes from a dimension resource.
        breakdownList.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.pricing_breakdown_items_space)));
        breakdownList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        breakdownAdapter = new PriceBreakdownAdapter(getContext());
        breakdownList.setAdapter(breakdownAdapter);
    }

    /**
     * Update the extra riders data and show/hide accordingly
     */
    private void updateExtraRiders() {
        // Shared-taxi rides add the extra-rider row with the message as is. Other suppliers prefix
        // it with the number of extra riders. With one passenger no row is added in either case.
        if (rideSupplier == RideSupplier.SHARED_TAXI) {
            if (repository.getPassengersCount() > 1) {
                breakdownAdapter.addItem(pricingBreakdown.getExtraRiderMessage(), pricingBreakdown.getExtraRiderPrice(), true);
            }

        } else if (repository.getPassengersCount() > 1) {
            // Evaluated left to right, so the subtraction happens before string joining. For
            // example, 3 passengers give (3 - 1) + " " + message, that is "2 " followed by the
            // message.
            breakdownAdapter.addItem(repository.getPassengersCount() - 1 + " " + pricingBreakdown.getExtraRiderMessage(), pricingBreakdown.getExtraRiderPrice(), true);
        }
    }

    public void setGoToProposalsButtonClickListener(OnClickListener clickListener) {
        goToProposalsButton.setOnClickListener(clickListener);
    }

    /**
     * creates the view
     *
     * @param context - app context
     * @param attrs   - view attributes
     */
    public PricingBreakdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * creates the view
     *
     * @param context      - app context
     * @param attrs        - view attributes
     * @param defStyleAttr - style res
     */
    public PricingBreakdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * creates the view
     *
     * @param context      - app context
     * @param attrs        - view attributes
     * @param defStyleAttr - style res
     * @param defStyleRes  - default style
     */
    public PricingBreakdownView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Rebinds the card for one ride type. rideType must be non-null, because its supplier is read
     * before any null check; pricingRideDetails may be null. selectingsharedTaxi only matters for
     * VIA and FLEX rides that are neither airport express nor low emission.
     */
    public void bindPricing(PricingBreakdown pricingBreakdown, PricingRideType rideType, PricingRideDetails pricingRideDetails, boolean selectingsharedTaxi) {
        this.pricingBreakdown = pricingBreakdown;
        this.rideSupplier = rideType.getRideSupplier();
        // Cleared before the null check, so a null breakdown leaves the list empty.
        breakdownAdapter.clear();

        if (this.pricingBreakdown != null) {

            // The header and body from pricingRideDetails are used only when both are non-empty.
            // Otherwise the breakdown's own header and description are shown, each hidden when
            // empty.
            if (pricingRideDetails == null || TextUtils.isEmpty(pricingRideDetails.getHeader()) || TextUtils.isEmpty(pricingRideDetails.getBody())) {
                if (!TextUtils.isEmpty(this.pricingBreakdown.getBreakdownHeader())) {
                    headerView.setText(this.pricingBreakdown.getBreakdownHeader());
                    headerView.setVisibility(View.VISIBLE);

                } else {
                    headerView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(this.pricingBreakdown.getDescription())) {
                    descriptionView.setText(this.pricingBreakdown.getDescription());
                    descriptionView.setVisibility(View.VISIBLE);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }

            } else {
                headerView.setText(pricingRideDetails.getHeader());
                descriptionView.setText(pricingRideDetails.getBody());
                headerView.setVisibility(View.VISIBLE);
                descriptionView.setVisibility(View.VISIBLE);
            }

            // Row order is fixed: base price, surcharge, booking fee, extra riders, price change,
            // tax, toll, then total.
            breakdownAdapter.addItem(this.pricingBreakdown.getBasePriceMessage(), this.pricingBreakdown.getBasePrice(), true);
            breakdownAdapter.addItem(this.pricingBreakdown.getSurchargeMessage(), this.pricingBreakdown.getSurcharge(), false);
            breakdownAdapter.addItem(this.pricingBreakdown.getBookingFeeMessage(), this.pricingBreakdown.getBookingFeePrice(), false);

            updateExtraRiders();

            Drawable drawable = null;
            // The null check is needed because a switch on a null String throws
            // NullPointerException. Only the exact strings "increase" and "decrease" pick an up or
            // down icon; any other value leaves the price-change row without one.
            if (this.pricingBreakdown.getPriceChangeType() != null) {
                switch (this.pricingBreakdown.getPriceChangeType()) {
                    case "increase":
                        drawable = ResourcesCompat.getDrawable(getContext().getResources(),
                                R.drawable.ic_dynamic_pricing_up, null);
                        break;
                    case "decrease":
                        drawable = ResourcesCompat.getDrawable(getContext().getResources(),
                                R.drawable.ic_dynamic_pricing_down, null);
                        break;
                    default:
                }
            }
            breakdownAdapter.addItem(this.pricingBreakdown.getPriceChangeMessage(), this.pricingBreakdown.getPriceChange(), false, drawable);

            breakdownAdapter.addItem(this.pricingBreakdown.getTaxMessage(), this.pricingBreakdown.getTax(), false);
            // For this row the toll header is the label and the toll message takes the value
            // position.
            breakdownAdapter.addItem(this.pricingBreakdown.getTollHeader(), this.pricingBreakdown.getTollMessage(), true);
            // The total row uses a localized label and the four-argument addItem overload.
            breakdownAdapter.addItem(getResources().getString(R.string.total), this.pricingBreakdown.getTotal(), true, true);

            // The icon is picked by priority: first airport express (VIA, FLEX or VIA_EXPRESS with
            // isAirportExpress), then low emission (VIA or FLEX only), then a per-supplier icon.
            // getProposal is only read for VIA and FLEX because of short-circuit evaluation.
            boolean selectingAipportExpress = (rideSupplier.equals(RideSupplier.VIA) || rideSupplier.equals(RideSupplier.FLEX) || rideSupplier.equals(RideSupplier.VIA_EXPRESS)) &&
                    rideType.isAirportExpress();
            boolean selectingEvia = ((rideSupplier.equals(RideSupplier.VIA) || rideSupplier.equals(RideSupplier.FLEX)) && rideType.getProposal().isLowEmission());

            if (selectingAipportExpress) {
                proposalImage.setImageResource(R.drawable.ic_airport_express_proposal_selected);
            } else if (selectingEvia) {
                proposalImage.setImageResource(R.drawable.ic_evia_proposal_selected);
            } else {
                // Any supplier without a case here keeps the icon set by an earlier bind.
                switch (rideSupplier) {

                    case VIA:

                    case VIA_PRIVATE:

                    case FLEX:
                        // VIA_PRIVATE and FLEX fall through into this shared case. For example, a
                        // FLEX ride with selectingsharedTaxi true gets the shared icon.
                        int resId = selectingsharedTaxi ? R.drawable.ic_proposal_shared_selected : R.drawable.ic_proposal_selected;

                        // VIA_PRIVATE always gets its own icon, whatever the value of
                        // selectingsharedTaxi.
                        if (RideSupplier.VIA_PRIVATE.equals(rideSupplier)) {
                            resId = R.drawable.ic_via_private_selected;
                        }

                        proposalImage.setImageResource(resId);
                        break;

                    case VIA_EXPRESS:
                        proposalImage.setImageResource(R.drawable.ic_via_express_selected);

                        break;

                    case SHARED_TAXI:
                        proposalImage.setImageResource(R.drawable.ic_shared_taxi_selected);
                        break;


                }
            }
        }
    }


}
