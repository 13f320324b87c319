/*
 * Wraps a card number typed by the user. The constructor strips all whitespace and detects the
 * Braintree CardType once, and the other methods judge completeness and validity from that
 * stripped string and that type. getValue rebuilds the display form with four-space gaps between
 * digit groups, and getFormattedLength gives the length of a full number in that form.
 */
package via.rider.creditcard;

import java.util.ArrayList;
import java.util.List;

import com.braintreepayments.cardform.utils.CardType;
import via.rider.components.payment.creditcard.CardInput;

public class CardNumber implements CardInput {

    private final String number;
    private CardType cardType;

    public CardNumber(String number) {
        // Whitespace is removed before type detection, so "4111 1111" and "41111111" are detected
        // and stored alike.
        this.number = stripSpaces(number);
        cardType = CardType.forCardNumber(this.number);
    }

    private String stripSpaces(String number) {
        return number.replaceAll("\\s", "");
    }

    @Override
    public boolean isComplete() {
        // Complete only when the digit count equals the detected type's maximum length, so a
        // shorter number is never complete even if it is long enough to be a real card.
        return this.cardType.getMaxCardLength() == number.length();
    }

    @Override
    public String getValue() {
        String rslt = stripSpaces(this.number);
        final int length = rslt.length();

        // Four digits or fewer fill at most the first group, so they come back with no gap added.
        if (length <= 4) {
            return rslt;
        }

        List<String> formatter = new ArrayList<>();
        // Holds the sizes of the second, third and fourth groups after the fixed first group of 4:
        // Visa, Mastercard and Discover give 4-4-4-4, unknown types 4-4-4-7, and Amex 4-6-5 with
        // an empty last group and separator.
        int[] lengths = new int[]{0, 0, 0};

        switch (cardType) {
            case VISA:
            case MASTERCARD:
            case DISCOVER:
                formatter.add("    ");
                lengths[0] = 4;
                formatter.add("    ");
                lengths[1] = 4;
                formatter.add("    ");
                lengths[2] = 4;
                break;

            case UNKNOWN:
                formatter.add("    ");
                lengths[0] = 4;
                formatter.add("    ");
                lengths[1] = 4;
                formatter.add("    ");
                lengths[2] = 7;
                break;

            case AMEX:
                formatter.add("    ");
                lengths[0] = 6;
                formatter.add("    ");
                lengths[1] = 5;
                formatter.add("");
                lengths[2] = 0;
                break;

            default:
                // Do no formatting.
                return number;
        }

        // Each end index is clamped to the length, so partial input gives short or empty groups;
        // Visa "411111" splits into "4111", "11", "" and "", and trim drops the trailing gaps to
        // return "4111    11".
        String part1 = rslt.substring(0, 4);
        int next = lengths[0] + 4;
        if (next > length) {
            next = length;
        }

        String part2 = rslt.substring(4, next);
        int start = next;
        next = lengths[1] + start;
        if (next > length) {
            next = length;
        }

        String part3 = rslt.substring(start, next);
        start = next;
        next = lengths[2] + start;
        if (next > length) {
            next = length;
        }

        String part4 = rslt.substring(start, next);

        rslt = String.format("%s%s%s%s%s%s%s",
                part1, formatter.get(0), part2, formatter.get(1), part3, formatter.get(2), part4);

        return rslt.trim();
    }

    public CardType getCardType() {
        return cardType;
    }

    @Override
    public boolean isValid() {
        String noSpaces = stripSpaces(number);
        return noSpaces.length() > 4;
    }

    public String getDigits() {
        return number;
    }

    public String getLastFourDigits() {
        // A number shorter than four digits returns an empty string, so substring never gets a
        // negative start.
        if (number.length() < 4) {
            return "";
        }
        return number.substring(this.number.length() - 4);
    }

    public int getFormattedLength() {
        // A type with maximum length 16 and three space indices gives 16 + 3 * 4 = 28, matching
        // the four spaces getValue puts in each gap.
        return getCardType().getMaxCardLength() + (getCardType().getSpaceIndices().length * 4);
    }

    public String getNumberText() {
        return number;
    }

    @Override
    public String toString() {
        return number;
    }
}
