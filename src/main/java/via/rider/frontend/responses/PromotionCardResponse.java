/*
 * Describes a promotion card as sent by the server: header texts, a formatted price with a tax
 * flag, detail lines, a terms link and label, an image URL, an id and a colour. Every field is
 * final and assigned once in the constructor from the JSON keys on its parameters. Each getter
 * repeats that key, so the object serializes back with the same names. No value is parsed,
 * validated or defaulted here.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PromotionCardResponse extends BaseResponse {
    private final String mHeader;
    private final String mPrice;
    /**
     * This is a primitive boolean, so under Jackson's default settings a missing "includes_tax"
     * key reads as false.
     */
    private final boolean mIncludeTax;
    private final String mSubHeader;
    private final String mMainDetails;
    private final String mSecondaryDetails;
    private final String mTermsLink;
    private final String mTermsStr;
    private final String mImageUrl;
    /**
     * This is a boxed Integer, unlike the tax flag, so an absent "id" stays null and callers must
     * check before unboxing.
     */
    private final Integer mId;
    private final String mColor;

    public PromotionCardResponse(@JsonProperty("uuid") String uuid,
                                 @JsonProperty("header") String header,
                                 @JsonProperty("formatted_price") String price,
                                 @JsonProperty("includes_tax") boolean includeTax,
                                 @JsonProperty("extended_sub_header") String subHeader,
                                 @JsonProperty("main_details") String mainDetails,
                                 @JsonProperty("secondary_details") String secondaryDetails,
                                 @JsonProperty("terms_url") String termsLink,
                                 @JsonProperty("terms_string") String termsStr,
                                 @JsonProperty("image_url") String imageUrl,
                                 @JsonProperty("id") Integer id,
                                 @JsonProperty("color") String Color) {
        super(uuid);
        mHeader = header;
        mPrice = price;
        mIncludeTax = includeTax;
        mSubHeader = subHeader;
        mMainDetails = mainDetails;
        mSecondaryDetails = secondaryDetails;
        mTermsLink = termsLink;
        mTermsStr = termsStr;
        mImageUrl = imageUrl;
        mId = id;
        mColor = Color;
    }

    @JsonProperty("color")
    public String getColor() {
        return mColor;
    }

    @JsonProperty("header")
    public String getHeader() {
        return mHeader;
    }

    @JsonProperty("id")
    public Integer getId() {
        return mId;
    }

    @JsonProperty("image_url")
    public String getImageUrl() {
        return mImageUrl;
    }

    @JsonProperty("main_details")
    public String getMainDetails() {
        return mMainDetails;
    }

    @JsonProperty("formatted_price")
    public String getPrice() {
        return mPrice;
    }

    @JsonProperty("secondary_details")
    public String getSecondaryDetails() {
        return mSecondaryDetails;
    }

    @JsonProperty("extended_sub_header")
    public String getSubHeader() {
        return mSubHeader;
    }

    @JsonProperty("terms_url")
    public String getTermsLink() {
        return mTermsLink;
    }

    @JsonProperty("terms_string")
    public String getTermsStr() {
        return mTermsStr;
    }

    /**
     * The annotation makes this boolean serialize as "includes_tax" and not under the bean name
     * that the is-prefix would give.
     */
    @JsonProperty("includes_tax")
    public boolean isIncludeTax() {
        return mIncludeTax;
    }
}
