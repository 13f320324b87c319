/*
 * Represents a card expiry typed as MM/yy. The constructor takes month and year from the raw text
 * once, while getValue re-derives a corrected display string on every call: it adds a slash, drops
 * impossible digits and trims expired dates. isComplete and isValid both accept the text only when
 * that corrected string still has five characters.
 */
package via.rider.creditcard;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import via.rider.components.payment.creditcard.CardInput;
import via.rider.util.RideDateUtils;

public class ExpiryDate implements CardInput {

    private static final Pattern expiryPattern = Pattern.compile("(0[1-9]|1[0-2])/(\\d{2})");
    private final String text;
    private final String month;
    private final String year;
    private boolean suppressSlash = false;

    public ExpiryDate(String text) {
        this.text = text;
        final Matcher matcher = expiryPattern.matcher(text);
        // Text that is not a month 01-12, a slash and a two-digit year leaves month and year as
        // "00", so format() then returns "00/00".
        if (!matcher.matches()) {
            month = "00";
            year = "00";
        } else {
            month = matcher.group(1);
            year = matcher.group(2);
        }
    }

    public ExpiryDate(String input, boolean usePartialDate) {
        this(input);
        // Only the two-character case reads suppressSlash: with it set, "05" stays "05" instead of
        // becoming "05/".
        suppressSlash = usePartialDate;
    }

    @Override
    public boolean isComplete() {
        return !TextUtils.isEmpty(text) && getValue().length() > 4;
    }

    @Override
    public String getValue() {
        String rslt = text;
        try {
            switch (text.length()) {
                case 1:
                    // A first digit of 2 to 9 cannot begin a two-digit month, so "3" becomes
                    // "03/"; "0" and "1" are left to wait for a second digit.
                    if (Integer.parseInt(text) >= 2)
                        rslt = "0" + text + "/";
                    break;
                case 2:
                    int month = Integer.parseInt(text);
                    // An impossible month such as "13" or "00" loses its second digit and goes
                    // back to one character.
                    if (month > 12 || month < 1) {
                        rslt = text.substring(0, 1);
                    } else if (!suppressSlash) {
                        rslt = text + "/";
                    }
                    break;
                case 3:
                    String first = text.substring(0, 2);
                    String second = text.substring(2, 3);
                    // "05/" becomes "05", while "052" becomes "05/2" and falls through into the
                    // decade check below.
                    if (second.equalsIgnoreCase("/")) {
                        rslt = first;
                        break;
                    } else {
                        rslt = first + "/" + second;
                    }
                // no break here;
                case 4:
                    // Compares the first year digit with the tens digit of the current year; when
                    // that tens digit is 3, "05/2" is cut back to "05/" because the whole decade
                    // has passed.
                    if (Integer.parseInt(rslt.substring(3, 4)) <
                            Integer.parseInt(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2, 3))) {
                        rslt = rslt.substring(0, 3);
                    }
                    break;
                case 5:
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");
                    // Strict parsing rejects values like "13/25", and a date before now in an
                    // earlier month loses its last digit, so an expired expiry can never reach
                    // five characters, while the current month is kept.
                    sdf.setLenient(false);
                    Date date = sdf.parse(text);
                    Date now = new Date();
                    if (date.before(now) && !RideDateUtils.isSameMonth(date, now)) {
                        rslt = text.substring(0, 4);
                    }
                    break;
                default:
                    // Longer text is cut to five characters; empty text also lands here and is
                    // returned unchanged.
                    if (text.length() > 5) {
                        rslt = text.substring(0, 5);
                    }
                    break;
            }
        } catch (ParseException | NumberFormatException e) {
            // Non-digit input or an unparseable date yields an empty string, which isComplete and
            // isValid then reject.
            e.printStackTrace();
            rslt = "";
        }

        return rslt;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(text) && getValue().length() > 4;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    /** The date as "MM/yy", the form the card requests carry. */
    public String format() {
        return month + "/" + year;
    }

    @Override
    public String toString() {
        return text;
    }
}
