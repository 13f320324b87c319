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
        int checkTextFits(int textSize, RectF availableArea);
    }

    final RectF textRect = new RectF();
    TextPaint textPaint;
    float spacingMult = 1f;
    float spacingAdd = 0f;
    int widthLimit;

    private final RectF availableArea = new RectF();
    private TextFitCallback fitCallback;
    private float maxTextSize;
    private float minTextSize;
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
        fitCallback = new TextSizeFitter(this);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        initialized = true;
        adjustTextSize();
    }

    String getTransformedText() {
        CharSequence text = getText();
        TransformationMethod method = getTransformationMethod();
        if (text != null && method != null) {
            text = method.getTransformation(text, this);
        }
        return text == null ? "" : text.toString();
    }

    @Override
    public void setTextSize(float size) {
        maxTextSize = size;
        adjustTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        maxTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        adjustTextSize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        adjustTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        spacingAdd = add;
        spacingMult = mult;
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        adjustTextSize();
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        adjustTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            adjustTextSize();
        }
    }

    private void adjustTextSize() {
        if (!initialized) {
            return;
        }
        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        widthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (widthLimit <= 0 || heightLimit <= 0) {
            // Not laid out yet: show the largest size, the fit runs once the size is known.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxTextSize);
            return;
        }
        textPaint.set(getPaint());
        availableArea.set(0, 0, widthLimit, heightLimit);
        // Binary search for the largest size that fits, never under the minimum.
        int low = (int) minTextSize;
        int high = (int) maxTextSize;
        int best = low;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (fitCallback.checkTextFits(mid, availableArea) < 0) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
    }
}
