/*
 * One tip choice offered to the rider, deserialized from JSON through the annotated constructor
 * and written back under the same keys by the annotated getters. After parsing, callers may
 * rewrite its text fields, amount and custom flag through the setters, so an instance is not fixed
 * once read.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class TippingOption implements Serializable {

    /**
     * Boxed, so a missing amount stays null; the code sets no unit or range for it.
     */
    private Integer amount;
    private String title;
    private String subtitle;
    private String subtext;
    private String backButtonTitle;
    /**
     * Primitive: with Jackson's default settings a missing is_custom key becomes false.
     */
    private boolean custom;
    /**
     * The key names the unit as cents, so 250 would mean 2.50 in major units; null when absent.
     */
    private Integer flatTipAmountCents;
    /**
     * A plain String, so any server value is accepted unchecked.
     */
    private String type;

    @JsonCreator
    public TippingOption(@JsonProperty("amount") Integer amount,
                         @JsonProperty("title") String title,
                         @JsonProperty("subtitle") String subtitle,
                         @JsonProperty("subtext") String subtext,
                         @JsonProperty("back_button_title") String backButtonTitle,
                         @JsonProperty("is_custom") boolean custom,
                         @JsonProperty("flat_tip_amount_cents") Integer flatTipAmountCents,
                         @JsonProperty("type") String type) {
        this.amount = amount;
        this.title = title;
        this.subtitle = subtitle;
        this.subtext = subtext;
        this.backButtonTitle = backButtonTitle;
        this.custom = custom;
        this.flatTipAmountCents = flatTipAmountCents;
        this.type = type;
    }

    @JsonProperty("amount")
    public Integer getAmount() {
        return amount;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("subtitle")
    public String getSubtitle() {
        return subtitle;
    }

    @JsonProperty("subtext")
    public String getSubtext() {
        return subtext;
    }

    @JsonProperty("back_button_title")
    public String getBackButtonTitle() {
        return backButtonTitle;
    }

    @JsonProperty("is_custom")
    public boolean isCustom() {
        return custom;
    }

    @JsonProperty("flat_tip_amount_cents")
    public Integer getFlatTipAmountCents() {
        return flatTipAmountCents;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    /**
     * Only these six fields have setters; flatTipAmountCents and type always keep the values given
     * to the constructor.
     */
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public void setBackButtonTitle(String backButtonTitle) {
        this.backButtonTitle = backButtonTitle;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
