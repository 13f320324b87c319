/*
 * Fills a text view with a row of dots sized to its current width. updateDots measures one dot,
 * divides the view's width by that, and sets the text to that many dots. The count is recomputed
 * whenever the window gains focus, so the row follows the laid-out width.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.util.FontUtils;
import via.rider.util.ViaLogger;

public class DotsTextView extends CustomTextView {
    private static final ViaLogger LOG = ViaLogger.create(DotsTextView.class);

    /**
     * Measures text width for given typeface and text size.
     *
     * @param text input text
     * @return text width in pixels
     */
    private int measureTextWidth(String text) {
        // The width comes from a fresh Paint with the regular typeface and small_text_size, not
        // from this view's own paint, so the dot count is only right if the view draws with those
        // same settings.
        Typeface font = FontUtils.getTypeface(ViaRiderApplication.getInstance(), R.string.typeface_regular);

        Paint paint = new Paint();
        paint.setTypeface(font);

        final float textSize = ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.small_text_size);
        paint.setTextSize(textSize);

        return (int) paint.measureText(text, 0, text.length());
    }

    private int getRequiredDotsNumber() {
        // Integer division drops any partial dot: a width of 302px with 5px dots gives 60 dots,
        // and a width of 0 gives none.
        return (getWidth() + 0) / getWidthOfOneDot();
    }

    /**
     * Measures the width of a single dot.
     *
     * @return width of a single dot
     */
    private int getWidthOfOneDot() {
        return measureTextWidth(".");
    }

    public void updateDots() {
        LOG.debug2("DOTS, updateDots");

        // Without a layout the view has not been measured yet, so the width would be meaningless
        // and the current text is left as it is.
        if (getLayout() == null) {
            return;
        }

        LOG.debug2("DOTS, updateDots OK");

        int requiredDotsNumber = getRequiredDotsNumber();

        String dots = "";
        for(int i=0; i<requiredDotsNumber; i++){
            dots += ".";
        }

        setText(dots);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Gaining focus is the point where the width is known, so the dots are rebuilt there;
        // losing focus changes nothing.
        if (hasWindowFocus){
            updateDots();
        }
    }

    protected DotsTextView() {
        super(ViaRiderApplication.getInstance());
    }

    public DotsTextView(Context context) {
        super(context);
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
