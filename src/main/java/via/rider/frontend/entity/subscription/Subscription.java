/*
 * Holds the display data and terms of a subscription as sent in JSON, set once through the
 * annotated constructor; no setters exist, so the fields keep the constructor values. Each getter
 * is annotated with the same key as its creator parameter, so serializing an instance writes the
 * same JSON shape it was read from. Values are kept as given: price and the terms are text, and
 * only id and includeTax are non-string types.
 */
package via.rider.frontend.entity.subscription;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The rider's active ride pass.
 */
public class Subscription implements Serializable {

    /**
     * Boxed Long, so a missing id stays null rather than 0.
     */
    private Long id;
    private String title;
    private String header;
    private String subHeader;
    private String info;
    private String mainDetails;
    private String secondaryDetails;
    /**
     * The price is a preformatted String; no arithmetic or currency handling happens here.
     */
    private String price;
    /**
     * Boxed Boolean gives three states: true, false, or null when includes_tax is absent.
     */
    private Boolean includeTax;
    /**
     * Passed through as a string; no colour format is parsed or checked here.
     */
    private String color;
    private String headerImageUrl;
    private String imageUrl;
    private String expirationTerm;
    /**
     * A second, shorter wording of the expiration term, held independently of expirationTerm.
     */
    private String shortExpirationTerm;
    /**
     * Field name termsStr maps to JSON key terms_string, and termsLink below to
     * subscription_terms_of_use_link.
     */
    private String termsStr;
    private String termsLink;

    /**
     * Sixteen parameters map one-to-one onto the fields; any absent key yields null, as none is
     * primitive.
     */
    @JsonCreator
    public Subscription(@JsonProperty("id") Long id,
                        @JsonProperty("title") String title,
                        @JsonProperty("header") String header,
                        @JsonProperty("sub_header") String subHeader,
                        @JsonProperty("info") String info,
                        @JsonProperty("main_details") String mainDetails,
                        @JsonProperty("secondary_details") String secondaryDetails,
                        @JsonProperty("price") String price,
                        @JsonProperty("includes_tax") Boolean includeTax,
                        @JsonProperty("color") String color,
                        @JsonProperty("header_image_url") String headerImageUrl,
                        @JsonProperty("image_url") String imageUrl,
                        @JsonProperty("expiration_term") String expirationTerm,
                        @JsonProperty("short_expiration_term") String shortExpirationTerm,
                        @JsonProperty("terms_string") String termsStr,
                        @JsonProperty("subscription_terms_of_use_link") String termsLink) {
        this.id = id;
        this.title = title;
        this.header = header;
        this.subHeader = subHeader;
        this.info = info;
        this.mainDetails = mainDetails;
        this.secondaryDetails = secondaryDetails;
        this.price = price;
        this.includeTax = includeTax;
        this.color = color;
        this.headerImageUrl = headerImageUrl;
        this.imageUrl = imageUrl;
        this.expirationTerm = expirationTerm;
        this.shortExpirationTerm = shortExpirationTerm;
        this.termsStr = termsStr;
        this.termsLink = termsLink;
    }

    @JsonProperty("id")
    public Long getId() {
        return id;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("header")
    public String getHeader() {
        return header;
    }

    @JsonProperty("sub_header")
    public String getSubHeader() {
        return subHeader;
    }

    @JsonProperty("info")
    public String getInfo() {
        return info;
    }

    @JsonProperty("main_details")
    public String getMainDetails() {
        return mainDetails;
    }

    @JsonProperty("secondary_details")
    public String getSecondaryDetails() {
        return secondaryDetails;
    }

    @JsonProperty("price")
    public String getPrice() {
        return price;
    }

    /**
     * Jackson's automatic is-getter detection covers only primitive boolean, so the explicit
     * annotation is what makes this Boolean getter a serialized property under includes_tax.
     */
    @JsonProperty("includes_tax")
    public Boolean isIncludeTax() {
        return includeTax;
    }

    @JsonProperty("color")
    public String getColor() {
        return color;
    }

    @JsonProperty("header_image_url")
    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    @JsonProperty("image_url")
    public String getImageUrl() {
        return imageUrl;
    }

    @JsonProperty("expiration_term")
    public String getExpirationTerm() {
        return expirationTerm;
    }

    @JsonProperty("short_expiration_term")
    public String getShortExpirationTerm() {
        return shortExpirationTerm;
    }

    @JsonProperty("terms_string")
    public String getTermsStr() {
        return termsStr;
    }

    @JsonProperty("subscription_terms_of_use_link")
    public String getTermsLink() {
        return termsLink;
    }
}
