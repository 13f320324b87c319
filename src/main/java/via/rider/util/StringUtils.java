/*
 * Static string helpers. They read streams and raw resources as UTF-8 text, style text between
 * marker tags or for chosen words, and format decimals, cents, base64 and title case.
 * formatDecimal and formatCents share the single two-decimal DecimalFormat.
 */
package via.rider.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTypefaceSpan;

/**
 * Where static string utilities are stored.
 */
public class StringUtils {

    /**
     * Always two decimals: 3.5 gives "3.50" and 2 gives "2.00".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public static String readString(@NonNull InputStream inputStream) throws IOException {
        return new String(readBytes(inputStream), "UTF-8");
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // available() is only a sizing hint for the initial capacity, with a floor of 32. The loop
        // reads 8 KB chunks until read returns -1, and the caller remains responsible for the
        // stream.
        int bufSize = Math.max(32, inputStream.available());
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bufSize);
        byte[] buf = new byte[8192];
        int read;
        while ((read = inputStream.read(buf)) != -1) {
            baos.write(buf, 0, read);
        }
        return baos.toByteArray();
    }

    /**
     * Finds the indexes of a start ({@code tag}) and end ({@code tag}) within the given
     * {@link CharSequence} (defined by {@code resource}), removes the {@code tag}s and applies the
     * given {@link CharacterStyle}s to the sequence.
     *
     * @return a {@link CharSequence} that was modified, or {@code resource} if the start or end
     * {@code tag} indexes could not be found in {@code resource}.
     */
    public static CharSequence applyStyleBetween(final CharSequence resource, final String tag,
                                                 final CharacterStyle... characterStyle) {
        CharSequence modifiedResource = resource;
        final int tagLength = tag.length();
        // startIndex points just past the first tag. For "a*b*c" with tag "*", start is 2 and end
        // is 3, so the styles cover "b" and the result is "abc".
        final int startIndex = resource.toString().indexOf(tag) + tagLength;
        final int endIndex = resource.toString().indexOf(tag, startIndex);

        if (startIndex > -1 && endIndex > -1) {
            final SpannableStringBuilder stringBuilder = new SpannableStringBuilder(resource);

            for (final CharacterStyle style : characterStyle) {
                stringBuilder.setSpan(style, startIndex, endIndex, 0);
            }

            // The closing tag is deleted first so startIndex still points at the right place for
            // the second delete; existing spans shift with each deletion.
            stringBuilder.delete(endIndex, endIndex + tagLength);
            stringBuilder.delete(startIndex - tagLength, startIndex);
            modifiedResource = stringBuilder;
        }

        return modifiedResource;
    }

    /**
     * Reads the text from a raw resource file.
     *
     * @param resourceId The text file.
     * @return The text from an asset file with the given name or null if an error occurred.
     */
    @Nullable
    public static String readRawResource(@RawRes final int resourceId) {
        // Returns null after printing the stack trace if reading fails.
        final Resources resources = ViaRiderApplication.getInstance().getResources();
        final InputStream is = resources.openRawResource(resourceId);
        String content = null;

        try {
            content = StringUtils.readString(is);
        } catch (final IOException e) {
        	e.printStackTrace();
        }

        return content;
    }

    public static String formatDecimal(double d){

        return decimalFormat.format(d);
    }

    public static String base64Encode(Object object)
    {
        try {

            // Encodes the object's toString() as UTF-8 without line breaks. Any exception,
            // including from a null object, returns null.
            return Base64.encodeToString(object.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }

    }

    public static int[] scalePercents = new int[]{90, 90, 90, 90, 90, 80, 70, 60, 50};
    public static int[] textSizes = new int[]{14, 14, 12, 9, 7, 6, 5};

    public static SpannableStringBuilder applyTypefaces(@NonNull Context context, String text, List<String> wordsToStyle, int baseTypeface, int wordsTypeface){


        SpannableStringBuilder typeFaceStringBuilder = new SpannableStringBuilder(text);

        // The base typeface spans the whole text, and each word span laid over it replaces the
        // typeface for that range.
        typeFaceStringBuilder.setSpan(new CustomTypefaceSpan(FontUtils.getTypeface(context, baseTypeface)), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if(wordsToStyle!=null&&!wordsToStyle.isEmpty()) {
            for (String word : wordsToStyle) {
                if (!TextUtils.isEmpty(word)) {
                    // Only the first occurrence of each word is styled.
                    int wordStartIndex = text.indexOf(word);
                    int wordEndIndex = wordStartIndex + word.length();
                    typeFaceStringBuilder.setSpan(new CustomTypefaceSpan(FontUtils.getTypeface(context, wordsTypeface)),
                            wordStartIndex, wordEndIndex,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
        return typeFaceStringBuilder;

    }

    public static boolean containsIgnoreCase(@Nullable String containedIn, @NonNull String searchedText){
        // A null or empty haystack returns false. Both sides are lowercased in the default locale.
        if(TextUtils.isEmpty(containedIn)){
            return false;
        }

        return containedIn.toLowerCase().contains(searchedText.toLowerCase());
    }

    public static String formatCents(int costInCents){
        String finalString;

        if(costInCents > 0){
            // Whole amounts drop the decimals: 1500 gives "15" and 1550 gives "15.50". Zero or
            // negative amounts give "0".
            finalString = String.valueOf(costInCents % 100 == 0 ? costInCents/100 : decimalFormat.format((double)costInCents / (double)100));
        }else{
            finalString = String.valueOf(0);
        }

        return finalString;
    }

    public static String toTitleCase(String input) {
        // Underscores become spaces and the text is split on runs of whitespace, so "HELLO_big
        // world" becomes "Hello Big World".
        String[] exploded = input.trim().replace("_"," ").toLowerCase().split("\\s+");
        StringBuilder sb = new StringBuilder();
        for (String exploded1 : exploded) {
            // An empty input splits into a single "", which returns here before substring(0, 1)
            // could fail.
            if(exploded1.equals("")){ return sb.toString(); }
            sb.append(exploded1.substring(0, 1).toUpperCase());
            sb.append(exploded1.substring(1));
            sb.append(" ");
        }
        return sb.toString().trim();
    }
}
