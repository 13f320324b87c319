/*
 * Maps one payment-history entry of eighteen fields from JSON through a Jackson creator and writes
 * the same keys back through annotated getters. Every field has a boxed or object type, so any key
 * the server omits stays null. Money appears twice: as an Integer and as a ready-made string, for
 * the total, the credit part and the direct part. The nested referral and ride objects are present
 * only when the JSON carries them.
 */
package via.rider.frontend.entity.history;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.payment.PaymentMethodType;

/**
 * One entry of the rider's payment history, with the ride it belongs to when there is one.
 */
public class PaymentEvent implements Serializable {

    /**
     * A Double as sent under event_ts; no unit conversion happens here, so callers convert it
     * themselves.
     */
    private Double eventTs;
    private PaymentEventType paymentEventType;
    private String eventDescription;
    /**
     * Each Integer amount sits beside its string form; the two are stored independently and
     * nothing here derives one from the other.
     */
    private Integer amount;
    private String amountStr;
    /**
     * Credit and direct amounts each have their own Integer and formatted string pair.
     */
    private Integer creditAmount;
    private String creditAmountStr;
    private Integer directAmount;
    private String directAmountStr;
    /**
     * A String, unlike the Integer amounts, so the balance arrives preformatted and cannot be
     * added to them here.
     */
    private String creditBalance;
    private String cardFourDigits;
    /**
     * Parsed from payment_method_type into the PaymentMethodType enum; the name and card digits
     * are separate strings.
     */
    private PaymentMethodType paymentMethodType;
    private String paymentMethodName;
    /**
     * Boolean objects, so each flag can be true, false or null; unboxing a null in a condition
     * throws a NullPointerException.
     */
    private Boolean failed;
    private Boolean waived;
    private Boolean postRide;
    private ReferralDetails referralDetails;
    /**
     * Read from and written to the ride_details key, not a key matching the field name.
     */
    private RideHistoryDetails rideHistoryDetails;

    @JsonCreator
    public PaymentEvent(@JsonProperty("event_ts") Double eventTs,
                        @JsonProperty("event_type") PaymentEventType paymentEventType,
                        @JsonProperty("event_description") String eventDescription,
                        @JsonProperty("amount") Integer amount,
                        @JsonProperty("amount_str") String amountStr,
                        @JsonProperty("credit_amount") Integer creditAmount,
                        @JsonProperty("credit_amount_str") String creditAmountStr,
                        @JsonProperty("direct_amount") Integer directAmount,
                        @JsonProperty("direct_amount_str") String directAmountStr,
                        @JsonProperty("credit_balance") String creditBalance,
                        @JsonProperty("card_four_digits") String cardFourDigits,
                        @JsonProperty("payment_method_type") PaymentMethodType paymentMethodType,
                        @JsonProperty("payment_method_name") String paymentMethodName,
                        @JsonProperty("failed") Boolean failed,
                        @JsonProperty("waived") Boolean waived,
                        @JsonProperty("post_ride") Boolean postRide,
                        @JsonProperty("referral_details") ReferralDetails referralDetails,
                        @JsonProperty("ride_details") RideHistoryDetails rideHistoryDetails) {
        this.eventTs = eventTs;
        this.paymentEventType = paymentEventType;
        this.eventDescription = eventDescription;
        this.amount = amount;
        this.amountStr = amountStr;
        this.creditAmount = creditAmount;
        this.creditAmountStr = creditAmountStr;
        this.directAmount = directAmount;
        this.directAmountStr = directAmountStr;
        this.creditBalance = creditBalance;
        this.cardFourDigits = cardFourDigits;
        this.paymentMethodType = paymentMethodType;
        this.paymentMethodName = paymentMethodName;
        this.failed = failed;
        this.waived = waived;
        this.postRide = postRide;
        this.referralDetails = referralDetails;
        this.rideHistoryDetails = rideHistoryDetails;
    }

    @JsonProperty("event_ts")
    public Double getEventTs() {
        return eventTs;
    }

    @JsonProperty("event_type")
    public PaymentEventType getPaymentEventType() {
        return paymentEventType;
    }

    @JsonProperty("event_description")
    public String getEventDescription() {
        return eventDescription;
    }

    @JsonProperty("amount")
    public Integer getAmount() {
        return amount;
    }

    @JsonProperty("amount_str")
    public String getAmountStr() {
        return amountStr;
    }

    @JsonProperty("credit_amount")
    public Integer getCreditAmount() {
        return creditAmount;
    }

    @JsonProperty("credit_amount_str")
    public String getCreditAmountStr() {
        return creditAmountStr;
    }

    @JsonProperty("direct_amount")
    public Integer getDirectAmount() {
        return directAmount;
    }

    @JsonProperty("direct_amount_str")
    public String getDirectAmountStr() {
        return directAmountStr;
    }

    @JsonProperty("credit_balance")
    public String getCreditBalance() {
        return creditBalance;
    }

    @JsonProperty("card_four_digits")
    public String getCardFourDigits() {
        return cardFourDigits;
    }

    @JsonProperty("payment_method_type")
    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }

    @JsonProperty("payment_method_name")
    public String getPaymentMethodName() {
        return paymentMethodName;
    }

    @JsonProperty("failed")
    public Boolean isFailed() {
        // Returns the raw Boolean, null included; Boolean.TRUE.equals treats null as false.
        return failed;
    }

    @JsonProperty("waived")
    public Boolean isWaived() {
        return waived;
    }

    @JsonProperty("post_ride")
    public Boolean isPostRide() {
        return postRide;
    }

    @JsonProperty("referral_details")
    public ReferralDetails getReferralDetails() {
        return referralDetails;
    }

    @JsonProperty("ride_details")
    public RideHistoryDetails getRideHistoryDetails() {
        // Null for entries whose JSON has no ride_details object.
        return rideHistoryDetails;
    }
}
