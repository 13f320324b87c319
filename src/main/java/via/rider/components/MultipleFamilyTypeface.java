/*
 * Keeps TypefaceSpan's family name but replaces how the paint is set up. Both measuring and
 * drawing go through CustomTypefaceSpan.apply with the loaded typeface, and the superclass's
 * family lookup is never called.
 */
package via.rider.components;

import android.text.TextPaint;
import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

/**
 * Typeface span for a font family name backed by a loaded typeface, so several families can be
 * mixed in one text.
 */
public class MultipleFamilyTypeface extends TypefaceSpan {
    private final Typeface typeface;

    public MultipleFamilyTypeface(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        CustomTypefaceSpan.apply(paint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        CustomTypefaceSpan.apply(paint, typeface);
    }
}
