/*
 * Button that applies a font chosen by a layout attribute, falling back to the app's thin typeface
 * string when none is given.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import tours.tpmr.R;

import via.rider.Styleables;
import via.rider.util.FontUtils;

/**
 * Button that applies a custom font, like {@link CustomTextView}.
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        // Delegating with buttonStyle keeps the theme's normal button styling when no style is
        // passed.
        this(context, null, android.R.attr.buttonStyle);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        String fontName = null;
        if (attrs != null) {
            final TypedArray array = getContext().obtainStyledAttributes(attrs, Styleables.CustomFontView);
            // Index 0 of the CustomFontView styleable holds the font name; the array is recycled
            // right after reading.
            fontName = (String) array.getText(0);
            array.recycle();
        }

        // Covers both a missing attribute and having no attribute set at all, so every button ends
        // up with a font name.
        if (TextUtils.isEmpty(fontName)) {
            fontName = context.getString(R.string.typeface_thin);
        }

        applyFont(fontName);
    }

    /**
     * Apply the font with the given name; skipped in edit mode.
     * @param fontName name of the font
     */
    public void applyFont(String fontName) {
        if (fontName != null && !isInEditMode()) {
            FontUtils.applyTypeface(getContext(), fontName, this);
        }
    }
}
