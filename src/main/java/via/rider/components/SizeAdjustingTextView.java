/*
 * Fits the text size while measuring. onMeasure takes the width and height limits from the measure
 * specs minus the compound padding. findTextSize then binary-searches whole pixel sizes between
 * the minimum and the largest, using a TextSizeFitter that is handed this view. The chosen size is
 * set through the superclass before the normal measure runs. onMeasure and findTextSize update
 * widthLimit and textPaint just before each search, and a text change or a new minimum requests
 * layout so the next measure fits again.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Text view that shrinks its text, down to a minimum size, until it fits its bounds. setTextSize
 * sets the largest size (a plain number is taken in pixels).
 */
public class SizeAdjustingTextView extends CustomTextView {

    /** Says whether the text fits the area at a size: negative fits, positive is too big. */
    public interface TextFitCallback {
        /**
         * Receives a whole-pixel size and an area whose right and bottom are the width and height
         * limits.
         */
        int checkTextFits(int textSize, RectF availableArea);
    }

    final RectF textRect = new RectF();
    /**
     * Refreshed from the view's paint before each search.
     */
    TextPaint textPaint;
    float spacingMult = 1f;
    float spacingAdd = 0f;
    /**
     * Content width from the last constrained measure; set before findTextSize runs.
     */
    int widthLimit;

    private final RectF availableArea = new RectF();
    private TextFitCallback fitCallback;
    private float maxTextSize;
    private float minTextSize;
    /**
     * False while the superclass constructor runs, when TextView can already call setTextSize and
     * onTextChanged; those calls skip the fitting logic until the fields are set.
     */
    private boolean initialized;

    public SizeAdjustingTextView(Context context) {
        super(context);
        init();
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SizeAdjustingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint = new TextPaint(getPaint());
        spacingMult = getLineSpacingMultiplier();
        spacingAdd = getLineSpacingExtra();
        fitCallback = new TextSizeFitter(this);
        maxTextSize = getTextSize();
        // maxTextSize starts at whatever size the constructor left on the view.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        initialized = true;
    }

    String getTransformedText() {
        CharSequence text = getText();
        TransformationMethod method = getTransformationMethod();
        if (text != null && method != null) {
            text = method.getTransformation(text, this);
        }
        // Null text counts as an empty string.
        return text == null ? "" : text.toString();
    }

    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        if (!initialized) {
            // A size set while the text view is built is the starting size.
            super.setTextSize(unit, size);
            return;
        }
        // Example: 20sp at density 2 stores 40px as the largest size; the view shows 40px until
        // the next measure may shrink it.
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
    }

    public void setMinTextSize(float minTextSize) {
        // Taken in pixels as given; requestLayout makes the next measure use it.
        this.minTextSize = minTextSize;
        requestLayout();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Kept in step here because the view's spacing getters are only read once, in init.
        spacingAdd = add;
        spacingMult = mult;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (initialized) {
            // New text may need a different size; the next onMeasure picks it.
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The limits come from the space offered, not from the view's own last size, so a view
        // that wraps its content does not shrink a little more on every pass.
        if (initialized && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            widthLimit = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            // An unbounded height becomes a very large finite limit, so only the width constrains
            // the size.
            int heightLimit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? Integer.MAX_VALUE / 2
                    : MeasureSpec.getSize(heightMeasureSpec) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            if (widthLimit > 0 && heightLimit > 0) {
                int size = findTextSize(heightLimit);
                // Comparing truncated sizes avoids setting the same size again, along with the
                // layout request that setting it would cause.
                if (size != (int) getTextSize()) {
                    super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The largest size, in whole pixels, that fits; never under the minimum. */
    private int findTextSize(int heightLimit) {
        textPaint.set(getPaint());
        availableArea.set(0, 0, widthLimit, heightLimit);
        // Example: min 16, max 40 tries 28 (fits, low 29), 34 (too big, high 33), 31 (fits, low
        // 32), 32 (too big, high 31) and returns 31. If no size fits, best stays at the minimum.
        int low = (int) minTextSize;
        int high = (int) maxTextSize;
        int best = low;
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if the addition overflows int.
            int mid = (low + high) >>> 1;
            if (fitCallback.checkTextFits(mid, availableArea) < 0) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return best;
    }
}
