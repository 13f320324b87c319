/*
 * Shows the details of one ride history entry and lets the rider report an issue with it. onCreate
 * reads a payment event and its ride details from the launching intent. It inflates an info card
 * and binds the time, address, driver and payment sections into it, then sets the toolbar title
 * and the support texts. Tapping the issue button either loads support actions for the ride into a
 * bottom sheet or falls back to feedback. The stored payment event is shared state that the icon,
 * time, ride id and support request all read, and after a support action runs the issue prompt is
 * swapped for a confirmation mark.
 */
package via.rider.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Collections;

import tours.tpmr.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.support.HistoryDetailsSupportBottomSheet;
import via.rider.config2.AppConfig;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.history.PaymentEvent;
import via.rider.frontend.entity.history.RideHistoryDetails;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.Optional;
import via.rider.util.RideDateUtils;
import via.rider.util.StringUtils;
import via.rider.util.ViaLogger;
import via.rider.util.address.AddressFormatter;

public class HistoryDetailsActivity extends BaseSupportActivity implements View.OnClickListener {
    private static final ViaLogger log = ViaLogger.create(HistoryDetailsActivity.class);

    private CustomTextView toolbarTitle;
    private View progressBar;
    private LinearLayout detailsRoot;

    /**
     * Bottom sheet that lists support actions; both a back press and an action click hide it when
     * it is open.
     */
    private HistoryDetailsSupportBottomSheet supportSheet;

    private View supportContainer;
    /**
     * The noShow logo and text form the confirmation mark, which showVMark shows in place of the
     * issue header and button.
     */
    private CustomTextView noShowText;
    private ImageView noShowLogo;
    private CustomTextView issueHeader;
    private CustomButton issueButton;
    /**
     * Payment event from the launching intent, set only when both history extras are present.
     * getEventIcon, bindEventTime, addInfoCard, getRideIdForRequest and the issue button click all
     * read it.
     */
    private PaymentEvent historyElement;

    /**
     * Picks the event icon from the stored event's type and its post-ride flags, and falls back to
     * the plain ride icon when no event is stored or the type has no case of its own.
     */
    @DrawableRes
    private int getEventIcon() {
        if (historyElement != null) {
            switch (historyElement.getPaymentEventType()) {
                case RIDE_CANCEL:
                    // A cancellation settled after the ride uses the recharge icon instead of the
                    // cancelled icon.
                    return historyElement.isPostRide() ? R.drawable.ic_history_recharge : R.drawable.ic_history_ride_cancelled;
                case RIDE:
                    // Waived is checked first, so a post-ride ride that is waived shows the waived
                    // icon even if it also failed. A post-ride ride that did not fail shows the
                    // recharge icon, and every other ride shows the plain ride icon.
                    if (historyElement.isPostRide() && historyElement.isWaived()) {
                        return R.drawable.ic_history_waived_ride;
                    } else if (historyElement.isPostRide() && !historyElement.isFailed()) {
                        return R.drawable.ic_history_recharge;
                    } else {
                        return R.drawable.ic_history_ride;
                    }
                case RIDE_NO_SHOW:
                    return R.drawable.ic_history_no_show;
                case REFUND:
                    return R.drawable.ic_history_refund_credit;
                case RIDE_PASSENGER_COUNT_CHANGE:
                    return R.drawable.ic_history_plus_passengers;
                default:
                    return R.drawable.ic_history_ride;
            }
        } else {
            return R.drawable.ic_history_ride;
        }
    }

    /**
     * Sets the event icon and shows only the first origin and first destination address, with
     * region suffixes removed. If either list is null or empty, neither text is set and both keep
     * their layout text.
     */
    private void bindAddresses(@NonNull RideHistoryDetails details, @NonNull View container) {
        ImageView ivIcon = container.findViewById(R.id.ivHistoryDetailsEventLogo);
        TextView originTv = container.findViewById(R.id.tvHistoryDetailsOrigin);
        TextView destinationTv = container.findViewById(R.id.tvHistoryDetailsDestination);

        ivIcon.setImageResource(getEventIcon());

        if (details.getDestinationAddress() != null && details.getOriginAddress() != null
                && !details.getDestinationAddress().isEmpty() && !details.getOriginAddress().isEmpty()) {
            originTv.setText(AddressFormatter.removeRegionSuffixes(details.getOriginAddress().get(0)));
            destinationTv.setText(AddressFormatter.removeRegionSuffixes(details.getDestinationAddress().get(0)));
        }
    }

    /**
     * Inflates against detailsRoot so that the layout params from the XML are applied, but does
     * not attach the view; the caller adds it.
     */
    private View inflateLayout(int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(detailsRoot.getContext());
        return inflater.inflate(layoutId, detailsRoot, false);
    }

    /**
     * The confirmation mark and the issue prompt are never visible together: true shows the mark
     * and hides the header and button, and false does the reverse.
     */
    private void showVMark(boolean show) {
        log.debug2("HistorySupport: show the V mark. show == " + show);
        noShowLogo.setVisibility(show ? View.VISIBLE : View.GONE);
        noShowText.setVisibility(show ? View.VISIBLE : View.GONE);

        issueHeader.setVisibility(show ? View.GONE : View.VISIBLE);
        issueButton.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Gives the base class the ride id for support requests. It is null when no event is stored or
     * the event has no ride details.
     */
    @Nullable
    @Override
    protected Long getRideIdForRequest() {
        return historyElement != null && historyElement.getRideHistoryDetails() != null ?
                historyElement.getRideHistoryDetails().getRideId() : null;
    }

    /**
     * If the support sheet is open, back only closes it; the next press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (supportSheet.isOpen()) {
            supportSheet.hide();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only the issue button is handled here. With additional support options turned on, the rider
     * gets a list of support actions; otherwise feedback is sent at once with no action and the
     * click is tracked as fallback_email.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvHistoryDetailsIssueButton) {

            if (featureToggleRepository.showAdditionalSupportOptions()) {
                requestSupportActions(historyElement);
            } else {
                sendFeedback((SupportAction) null, issueButton);
                trackIncidentClick("fallback_email");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are looked up before the intent is read, because addInfoCard needs detailsRoot and
        // the issue views must exist before support results toggle them.
        supportContainer = findViewById(R.id.llHistoryDetailsSupportContainer);
        supportContainer.setVisibility(View.VISIBLE);
        progressBar = findViewById(R.id.rlProgressBar);
        detailsRoot = findViewById(R.id.history_details_root);
        supportSheet = findViewById(R.id.hdbsSupportOptions);

        noShowLogo = findViewById(R.id.ivHistoryDetailsReviewingNoShowLogo);
        noShowText = findViewById(R.id.ivHistoryDetailsReviewingNoShowText);
        issueHeader = findViewById(R.id.tvHistoryDetailsIssueHeader);
        issueButton = findViewById(R.id.tvHistoryDetailsIssueButton);

        issueButton.setOnClickListener(this);
        // The activity was opened after the connection was lost.
        if (getIntent().hasExtra("extra_no_connection") && getIntent().getBooleanExtra("extra_no_connection", false)) {
            // The dialog's button finishes the screen, and the return skips the toolbar title and
            // support text setup.
            DialogUtils.showConnectionError(this, (dialog, which) -> finish());
            return;
        } else if (getIntent().hasExtra("extra_history_element") && getIntent().hasExtra("extra_history_details_element")) {
            // The event must be stored before addInfoCard runs, because bindEventTime reads its
            // timestamps and the payment section needs it to be non-null.
            historyElement = (PaymentEvent) getIntent().getSerializableExtra("extra_history_element");
            addInfoCard((RideHistoryDetails) getIntent().getSerializableExtra("extra_history_details_element"));
        }

        // This check is separate from the branch above, so the title and support texts are set
        // whenever the details extra exists.
        if (getIntent().hasExtra("extra_history_details_element")) {
            RideHistoryDetails historyDetails = (RideHistoryDetails) getIntent().getSerializableExtra("extra_history_details_element");
            // toolbar comes from the base class; when it is null the title is left unchanged.
            if (toolbar != null) {
                toolbarTitle = toolbar.findViewById(R.id.tvHistoryDetailsToolbarTitle);
                toolbarTitle.setText(isExpressRide(historyDetails) ? R.string.history_express_detail_toolbar_title :
                        R.string.history_detail_toolbar_title);
            }

            // When the details carry a live support component, its title and button title replace
            // the header and button labels from the layout.
            if (historyDetails.getLiveSupportComponent() != null) {
                issueHeader.setText(historyDetails.getLiveSupportComponent().getTitle());
                issueButton.setText(historyDetails.getLiveSupportComponent().getButtonTitle());
            }
        }
    }

    /**
     * This method is used to inflate the Info Card holding ride details.
     * Also used to bind data to relevant views.
     */
    private void addInfoCard(@NonNull RideHistoryDetails historyElement) {
        View infoCard = inflateLayout(R.layout.history_details_info_card);
        View eventTimeContainer = infoCard.findViewById(R.id.rlHistoryDetailsEventTime);
        View addressesContainer = infoCard.findViewById(R.id.rlHistoryDetailsAddresses);
        View driverInfoContainer = infoCard.findViewById(R.id.llHistoryDetailsDriverInfo);
        View paymentInfoContainer = infoCard.findViewById(R.id.llHistoryDetailsPaymentInfo);

        bindEventTime(historyElement, eventTimeContainer);
        bindAddresses(historyElement, addressesContainer);
        bindDriverInfo(historyElement, driverInfoContainer);

        // The payment section appears only when the ride has a non-empty cost string, an event is
        // stored and billing is enabled; otherwise it is hidden. The parameter shadows the field,
        // so the field is reached through the qualified this.
        if (!TextUtils.isEmpty(historyElement.getRideCostStr()) &&
                HistoryDetailsActivity.this.historyElement != null && AppConfig.BillingConfig.isBillingEnabled()) {
            bindPaymentInfo(HistoryDetailsActivity.this.historyElement, historyElement, paymentInfoContainer);
        } else {
            paymentInfoContainer.setVisibility(View.GONE);
        }

        // The card is added to the screen only after every section has been bound.
        detailsRoot.addView(infoCard);
    }


    /**
     * Fills the date, time, passenger icon and passenger count text of the card.
     */
    private void bindEventTime(@NonNull RideHistoryDetails historyElement, @NonNull View container) {
        TextView dateTv = container.findViewById(R.id.tvHistoryDetailsDate);
        TextView timeTv = container.findViewById(R.id.tvHistoryDetailsTime);
        TextView passengersAmountTv = container.findViewById(R.id.tvHistoryDetailsPassengersAmount);
        ImageView passengersIcon = container.findViewById(R.id.ivHistoryDetailsPassengersIcon);

        passengersIcon.setImageResource(getPassengerIcon(historyElement));

        // The pickup timestamp from the stored event's ride details is used when it is positive;
        // otherwise the event timestamp is used, so a pickup of 0 falls back to the event time.
        // Both are read from the field, not from the parameter.
        if (this.historyElement.getRideHistoryDetails() != null && this.historyElement.getRideHistoryDetails().getPickupTs() > 0) {
            dateTv.setText(RideDateUtils.formatSimpleDate(this.historyElement.getRideHistoryDetails().getPickupTs()));
            timeTv.setText(getString(R.string.support_action_ride_time,
                    RideDateUtils.formatTimestamp(this.historyElement.getRideHistoryDetails().getPickupTs())));
        } else {
            dateTv.setText(RideDateUtils.formatSimpleDate(this.historyElement.getEventTs()));
            timeTv.setText(getString(R.string.support_action_ride_time,
                    RideDateUtils.formatTimestamp(this.historyElement.getEventTs())));
        }

        // A count above 1 uses the plural text with the number filled in; 1, 0 or a negative count
        // uses the single passenger text.
        passengersAmountTv.setText(historyElement.getPassengersCount() > 1 ?
                getString(R.string.history_details_multiple_passengers, historyElement.getPassengersCount()) :
                getString(R.string.history_details_one_passenger));
    }

    /**
     * Counts 1 to 4 map to their own icons; any other count, including 0, gets the four-plus icon.
     */
    @DrawableRes
    private int getPassengerIcon(@NonNull RideHistoryDetails historyElement) {
        switch (historyElement.getPassengersCount()) {
            case 1:
                return R.drawable.ic_passengers_one_black;
            case 2:
                return R.drawable.ic_passengers_two_black;
            case 3:
                return R.drawable.ic_passengers_three_black;
            case 4:
                return R.drawable.ic_passengers_four_black;
            default:
                return R.drawable.ic_passengers_four_plus_black;
        }
    }

    /**
     * Fills the payment section. A positive direct amount shows the refund row, a negative one
     * shows the charge row, and zero or null shows neither; the ride credit rows follow the same
     * sign rule. The total label and value are always set, and the section is then made visible.
     */
    private void bindPaymentInfo(@NonNull PaymentEvent paymentEvent, @NonNull RideHistoryDetails historyDetails, @NonNull View container) {
        TextView totalTv;
        TextView totalValueTv;

        if (paymentEvent.getDirectAmount() != null) {
            if (paymentEvent.getDirectAmount() > 0) {
                LinearLayout failedOverlay = container.findViewById(R.id.history_cc_positive_value_failed_tv);
                TextView historyCcFailedPaymentPlaceholder = container.findViewById(R.id.history_cc_failed_positive_payment_placeholder);
                RelativeLayout creditCardCharged = container.findViewById(R.id.hist_details_cc_positive);
                TextView priceTv = container.findViewById(R.id.history_cc_positive_value_tv);
                TextView chargedDetailTv = container.findViewById(R.id.history_cc_positive_info_tv);

                // On failure the overlay is shown and the placeholder is made invisible rather
                // than gone, so it still takes up space; otherwise both are gone. A failed amount
                // is also drawn in red.
                failedOverlay.setVisibility(paymentEvent.isFailed() ? View.VISIBLE : View.GONE);
                historyCcFailedPaymentPlaceholder.setVisibility(paymentEvent.isFailed() ? View.INVISIBLE : View.GONE);
                creditCardCharged.setVisibility(View.VISIBLE);
                priceTv.setText(paymentEvent.getDirectAmountStr());
                priceTv.setTextColor(paymentEvent.isFailed() ? ContextCompat.getColor(this, R.color.colorHistoryCardRed) : ContextCompat.getColor(this, R.color.breakdown_text_color));

                if (paymentEvent.getPaymentMethodType() != null) {
                    // The refund text depends on the method type: PayPal has its own text,
                    // card-like methods show the last four digits, and any other type or a null
                    // type gets the generic refunded text.
                    switch (paymentEvent.getPaymentMethodType()) {
                        case PAYPAL:
                            chargedDetailTv.setText(R.string.history_details_refunded_to_paypal);
                            break;

                        case GOOGLE_PAY:
                        case CREDIT_CARD:
                            // Google Pay and credit card share the card text. Empty digits are
                            // replaced by an empty string, and the digits are passed to
                            // applyTypefaces together with the light and medium typefaces.
                            chargedDetailTv.setText(StringUtils.applyTypefaces(this, getString(R.string.history_details_refunded_to_card,
                                    !TextUtils.isEmpty(paymentEvent.getCardFourDigits()) ? paymentEvent.getCardFourDigits() : ""),
                                    Collections.singletonList(paymentEvent.getCardFourDigits()), R.string.typeface_light, R.string.typeface_medium));
                            break;

                        default:
                            chargedDetailTv.setText(R.string.history_details_refunded);
                            break;
                    }
                } else {
                    chargedDetailTv.setText(R.string.history_details_refunded);
                }
            } else if (paymentEvent.getDirectAmount() < 0 ) {
                LinearLayout failedOverlay = container.findViewById(R.id.history_cc_negative_value_failed_tv);
                TextView historyCcFailedPaymentPlaceholder = container.findViewById(R.id.history_cc_failed_payment_placeholder);
                RelativeLayout creditCardCharged = container.findViewById(R.id.hist_details_cc_negative);
                TextView priceTv = container.findViewById(R.id.history_cc_negative_value_tv);
                TextView chargedDetailTv = container.findViewById(R.id.history_cc_negative_info_tv);

                // Same failure handling as the refund row, applied to the charge row's views.
                failedOverlay.setVisibility(paymentEvent.isFailed() ? View.VISIBLE : View.GONE);
                historyCcFailedPaymentPlaceholder.setVisibility(paymentEvent.isFailed() ? View.INVISIBLE : View.GONE);
                creditCardCharged.setVisibility(View.VISIBLE);
                priceTv.setText(paymentEvent.getDirectAmountStr());
                priceTv.setTextColor(paymentEvent.isFailed() ? ContextCompat.getColor(this, R.color.colorHistoryCardRed) : ContextCompat.getColor(this, R.color.breakdown_text_color));

                if (paymentEvent.getPaymentMethodType() != null) {
                    // Without a payment method name, the text comes from the method type. With a
                    // name, credit cards use the template with the name and last four digits, and
                    // every other type uses the plain name template.
                    String paymentMethodName = paymentEvent.getPaymentMethodName();
                    if (TextUtils.isEmpty(paymentMethodName)) {
                        switch (paymentEvent.getPaymentMethodType()) {
                            case PAYPAL:
                                chargedDetailTv.setText(R.string.history_details_charged_to_paypal);
                                break;

                            case CREDIT_CARD:
                                chargedDetailTv.setText(StringUtils.applyTypefaces(this, getString(R.string.history_details_charged_to_card,
                                        !TextUtils.isEmpty(paymentEvent.getCardFourDigits()) ? paymentEvent.getCardFourDigits() : ""),
                                        Collections.singletonList(paymentEvent.getCardFourDigits()), R.string.typeface_light, R.string.typeface_bold));
                                break;

                            case VOUCHER:
                                priceTv.setText(R.string.history_details_charged_to_voucher);
                                break;

                            case OPAL_PAY:
                                chargedDetailTv.setText(R.string.history_details_charged_to_opalpay);
                                break;

                            case CASH:
                                chargedDetailTv.setText(R.string.history_details_charged_to_cash);
                                break;

                            default:
                                chargedDetailTv.setText(getString(R.string.history_details_charged_to_card, ""));
                                break;
                        }
                    } else if (paymentEvent.getPaymentMethodType().equals(PaymentMethodType.CREDIT_CARD)) {
                        chargedDetailTv.setText(StringUtils.applyTypefaces(this, getString(R.string.history_details_charged_to_card_template,
                                paymentMethodName, !TextUtils.isEmpty(paymentEvent.getCardFourDigits()) ? paymentEvent.getCardFourDigits() : ""),
                                Collections.singletonList(paymentEvent.getCardFourDigits()), R.string.typeface_light, R.string.typeface_bold));
                    } else {
                        chargedDetailTv.setText(getString(R.string.history_details_charged_to_template, paymentMethodName));
                    }
                } else {
                    // With no method type at all, the card text is shown with empty digits.
                    chargedDetailTv.setText(getString(R.string.history_details_charged_to_card, ""));
                }
            }
        }

        // Only the credit row that matches the sign of the credit amount is made visible; a null
        // or zero credit leaves both rows as laid out.
        if (paymentEvent.getCreditAmount() != null) {
            if (paymentEvent.getCreditAmount() > 0) {
                RelativeLayout rideCreditPositiveLayout = container.findViewById(R.id.hist_details_ride_credit_positive);
                TextView historyRideCreditPositiveTv = container.findViewById(R.id.history_ride_credit_positive_value_tv);

                rideCreditPositiveLayout.setVisibility(View.VISIBLE);
                historyRideCreditPositiveTv.setText(paymentEvent.getCreditAmountStr());
            } else if (paymentEvent.getCreditAmount() < 0 ) {
                RelativeLayout rideCreditNegativeLayout = container.findViewById(R.id.hist_details_ride_credit_negative);
                TextView historyRideCreditNegativeTv = container.findViewById(R.id.history_ride_credit_negative_value_tv);

                rideCreditNegativeLayout.setVisibility(View.VISIBLE);
                historyRideCreditNegativeTv.setText(paymentEvent.getCreditAmountStr());
            }
        }

        totalTv = container.findViewById(R.id.tvHistoryDetailsTotal);
        totalValueTv = container.findViewById(R.id.tvHistoryDetailsTotalValue);

        // The label depends on whether the payment came after the ride; the value comes from
        // getAmountText.
        totalTv.setText(paymentEvent.isPostRide() ? R.string.history_details_total_post_ride : R.string.history_details_total_pre_ride);
        totalValueTv.setText(getAmountText(historyElement, historyDetails));
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides the progress bar.
     *
     * @param isLoading Indicates whether the progress bar should be shown or not.
     */
    @Override
    public void setLoading(boolean isLoading) {
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Falls back to feedback with no action when the device is offline, no event is given or no
     * credentials are stored, and tracks each fallback as fallback_email.
     */
    private void requestSupportActions(@Nullable PaymentEvent paymentEvent) {
        Optional<AccountSession> credentials = credentialsRepository.getCredentials();
        final boolean isConnected = NetworkUtils.isNetworkConnected(this);

        if (!isConnected || paymentEvent == null || !credentials.isPresent()) {
            sendFeedback((SupportAction) null, issueButton);
            trackIncidentClick("fallback_email");
            return;
        }

        // The progress bar stays visible until the response or error callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        submitIncidentRequest(credentials.get(), paymentEvent.getRideHistoryDetails().getRideId(),
                response -> {
                    setLoading(false);
                    progressBar.setVisibility(View.GONE);
                    log.errorMessage("HistorySupport: response received");

                    // A non-empty action list fills the sheet, and its clicks go to
                    // onSupportActionClick; a null or empty list falls back to feedback like the
                    // offline case.
                    if (response.getActions() != null && !response.getActions().isEmpty()) {
                        supportSheet.setOptions(response.getActions(), this::onSupportActionClick);
                    } else {
                        sendFeedback((SupportAction) null, issueButton);
                        trackIncidentClick("fallback_email");
                    }
                }, error -> {
                    // On error the progress bar is hidden and the rider falls back to feedback
                    // with no action.
                    log.errorMessage("HistorySupport: get support actions list error");
                    progressBar.setVisibility(View.GONE);
                    sendFeedback((SupportAction) null, issueButton);
                    trackIncidentClick("fallback_email");
                });
    }

    /**
     * Null-safe: true only when the details exist and their supplier is VIA_EXPRESS. onCreate uses
     * it to choose the toolbar title.
     */
    private boolean isExpressRide(RideHistoryDetails historyDetails) {
        return historyDetails != null && historyDetails.getRideSupplier() != null &&
                historyDetails.getRideSupplier().equals(RideSupplier.VIA_EXPRESS);
    }

    /**
     * This method use to show or hide the vMark
     */
    @Override
    protected void onSupportActionExecuted(boolean success) {
        // A successful action shows the confirmation mark; a failed one brings the issue prompt
        // back.
        log.debug2("HistorySupport: onSupportActionExecuted, success == " + success);
        showVMark(success);
    }

    /**
     * The driver row is shown only when the driver info toggle is on. The driver name is put into
     * the text and is also passed to applyTypefaces with the light and medium typefaces.
     */
    private void bindDriverInfo(@NonNull RideHistoryDetails historyDetails, @NonNull View container) {
        if (featureToggleRepository.showDriverInfoInWaitForRide()) {
            TextView driverNameTv = container.findViewById(R.id.tvHistoryDetailsDriverName);
            driverNameTv.setText(StringUtils.applyTypefaces(this, getString(R.string.history_details_driver,
                    historyDetails.getDriverName()), Collections.singletonList(historyDetails.getDriverName()), R.string.typeface_light, R.string.typeface_medium));
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }
    /**
     * Prefers the event's amount string, then the details' ride cost string, and returns an empty
     * string when both inputs are null. A non-null event whose amount string is null still wins.
     */
    protected String getAmountText(PaymentEvent historyElement, RideHistoryDetails historyDetails) {
        return historyElement != null ? historyElement.getAmountStr() :
                historyDetails != null ? historyDetails.getRideCostStr() : "";
    }

    @Override
    public void onSupportActionClick(@NonNull SupportAction action) {
        log.debug2("HistorySupport: onSupportActionClick");

        // The open sheet is hidden before the base class handles the chosen action.
        if (supportSheet.isOpen()) {
            supportSheet.hide();
        }

        super.onSupportActionClick(action);
    }

    /**
     *
     * @return Layout ID.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.history_details_activity;
    }

    /**
     *
     * @return Toolbar ID.
     */
    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }
}
