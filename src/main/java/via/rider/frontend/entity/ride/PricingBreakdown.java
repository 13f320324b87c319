/*
 * Binds the price explanation of a ride offer as text only. Every amount, message and header is a
 * String exactly as received, and the class does no arithmetic, so total is never checked against
 * the other lines. PricingRideType holds one under its pricing_breakdown key. Amounts come in
 * pairs with their message texts, for example base_price with base_price_message.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The lines of a ride price as the server words them.
 */
public class PricingBreakdown implements Serializable {

    /**
     * Under Jackson's defaults every field stays null when its key is absent, so callers deciding
     * whether to show a line have to test for null themselves.
     */
    private String breakdownHeader;
    private String description;
    private String basePrice;
    private String basePriceMessage;
    /**
     * The field name and JSON key differ here: bookingFeePrice is bound from booking_fee, so
     * searching for the key will not find the field by name.
     */
    private String bookingFeePrice;
    private String bookingFeeMessage;
    private String extraRiderPrice;
    private String extraRiderMessage;
    private String priceChange;
    private String priceChangeMessage;
    /**
     * A plain string, not an enum, so any value the server sends is accepted and kept without
     * validation.
     */
    private String priceChangeType;
    /**
     * surcharge and surchargeMessage come from the payment_type_surcharge keys; the shorter Java
     * names drop that prefix.
     */
    private String surcharge;
    private String surchargeMessage;
    private String tax;
    private String taxMessage;
    private String tollHeader;
    private String tollMessage;
    private String total;

    /**
     * Jackson matches arguments by their annotated keys, not by order. Java callers, however, pass
     * eighteen Strings by position, so swapping two adjacent ones compiles silently and mislabels
     * a line.
     */
    @JsonCreator
    public PricingBreakdown(@JsonProperty("breakdown_header") String breakdownHeader,
                            @JsonProperty("description") String description,
                            @JsonProperty("base_price") String basePrice,
                            @JsonProperty("base_price_message") String basePriceMessage,
                            @JsonProperty("booking_fee") String bookingFeePrice,
                            @JsonProperty("booking_fee_message") String bookingFeeMessage,
                            @JsonProperty("extra_rider_price") String extraRiderPrice,
                            @JsonProperty("extra_rider_message") String extraRiderMessage,
                            @JsonProperty("price_change") String priceChange,
                            @JsonProperty("price_change_message") String priceChangeMessage,
                            @JsonProperty("price_change_type") String priceChangeType,
                            @JsonProperty("payment_type_surcharge") String surcharge,
                            @JsonProperty("payment_type_surcharge_message") String surchargeMessage,
                            @JsonProperty("tax") String tax,
                            @JsonProperty("tax_message") String taxMessage,
                            @JsonProperty("toll_header") String tollHeader,
                            @JsonProperty("toll_message") String tollMessage,
                            @JsonProperty("total") String total) {
        this.breakdownHeader = breakdownHeader;
        this.description = description;
        this.basePrice = basePrice;
        this.basePriceMessage = basePriceMessage;
        this.bookingFeePrice = bookingFeePrice;
        this.bookingFeeMessage = bookingFeeMessage;
        this.extraRiderPrice = extraRiderPrice;
        this.extraRiderMessage = extraRiderMessage;
        this.priceChange = priceChange;
        this.priceChangeMessage = priceChangeMessage;
        this.priceChangeType = priceChangeType;
        this.surcharge = surcharge;
        this.surchargeMessage = surchargeMessage;
        this.tax = tax;
        this.taxMessage = taxMessage;
        this.tollHeader = tollHeader;
        this.tollMessage = tollMessage;
        this.total = total;
    }

    /**
     * Each getter repeats its constructor key, so serializing an instance writes back the keys it
     * was read from, including booking_fee and payment_type_surcharge for the renamed fields.
     */
    @JsonProperty("breakdown_header")
    public String getBreakdownHeader() {
        return breakdownHeader;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("base_price")
    public String getBasePrice() {
        return basePrice;
    }

    @JsonProperty("base_price_message")
    public String getBasePriceMessage() {
        return basePriceMessage;
    }

    @JsonProperty("booking_fee")
    public String getBookingFeePrice() {
        return bookingFeePrice;
    }

    @JsonProperty("booking_fee_message")
    public String getBookingFeeMessage() {
        return bookingFeeMessage;
    }

    @JsonProperty("extra_rider_price")
    public String getExtraRiderPrice() {
        return extraRiderPrice;
    }

    @JsonProperty("extra_rider_message")
    public String getExtraRiderMessage() {
        return extraRiderMessage;
    }

    @JsonProperty("price_change")
    public String getPriceChange() {
        return priceChange;
    }

    @JsonProperty("price_change_message")
    public String getPriceChangeMessage() {
        return priceChangeMessage;
    }

    @JsonProperty("price_change_type")
    public String getPriceChangeType() {
        return priceChangeType;
    }

    /**
     * Exposes the payment-type surcharge; like the field, the getter name omits the payment_type
     * prefix of its key.
     */
    @JsonProperty("payment_type_surcharge")
    public String getSurcharge() {
        return surcharge;
    }

    @JsonProperty("payment_type_surcharge_message")
    public String getSurchargeMessage() {
        return surchargeMessage;
    }

    @JsonProperty("tax")
    public String getTax() {
        return tax;
    }

    @JsonProperty("tax_message")
    public String getTaxMessage() {
        return taxMessage;
    }

    @JsonProperty("toll_header")
    public String getTollHeader() {
        return tollHeader;
    }

    @JsonProperty("toll_message")
    public String getTollMessage() {
        return tollMessage;
    }

    /**
     * Returns the total text as received; it is never recomputed from the lines above.
     */
    @JsonProperty("total")
    public String getTotal() {
        return total;
    }
}
