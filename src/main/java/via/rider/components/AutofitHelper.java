/*
 * Keeps a text view's size as large as possible while its text still fits. autofit measures the
 * displayed text with a private copy of the view's paint. It tries the largest size first and
 * otherwise binary-searches between the minimum and largest sizes, then applies the result in
 * pixels and tells the listeners. setSizeToFit attaches a text watcher and a layout listener, so
 * every edit or width change runs autofit again, and every setter does too. The autofitting flag
 * is raised around the helper's own size change, so a setTextSize that comes back here during it
 * is ignored instead of overwriting the largest size.
 */
package via.rider.components;

import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks the text of a text view, between a minimum and a maximum size, until it fits the view's
 * width in its maximum number of lines. The maximum is the size the view is given.
 */
public class AutofitHelper {

    /**
     * Called after each size change the helper applies, with the new and old sizes both in pixels.
     */
    public interface AutofitListener {
        void onTextSizeChanged(float textSize, float oldTextSize);
    }

    /**
     * Default smallest size, converted to pixels through the display metrics in the constructor.
     */
    private static final int DEFAULT_MIN_TEXT_SIZE_SP = 8;
    /**
     * Fitting stops once the search range is this many pixels wide or less.
     */
    private static final float DEFAULT_PRECISION = 0.5f;

    private final TextView textView;
    /**
     * Scratch paint copied from the view's paint before each fit, so measuring at trial sizes
     * never changes the paint the view draws with.
     */
    private final TextPaint paint = new TextPaint();
    private final List<AutofitListener> listeners = new ArrayList<>();
    private float minTextSize;
    private float maxTextSize;
    private float precision = DEFAULT_PRECISION;
    private int maxLines;
    private boolean enabled;
    /**
     * True only while applySize sets the view's size; setTextSize ignores calls made during that
     * window.
     */
    private boolean autofitting;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, so the size follows the text as it is typed or replaced.
            autofit();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private final View.OnLayoutChangeListener layoutListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                // Only a width change fits again; changes to height or position alone are ignored.
                if (right - left != oldRight - oldLeft) {
                    autofit();
                }
            };

    /**
     * Starts with the view's current size as the largest size and the view's max lines as the line
     * limit.
     */
    private AutofitHelper(TextView view) {
        textView = view;
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE_SP,
                view.getResources().getDisplayMetrics());
        maxTextSize = view.getTextSize();
        maxLines = view.getMaxLines();
    }

    /** Makes a helper for the view, sizing to fit from the start. */
    public static AutofitHelper create(TextView view, AttributeSet attrs, int defStyle) {
        // Fitting is switched on at once, which attaches the listeners; if the view has no width
        // yet, the layout listener does the first fit once the width changes.
        AutofitHelper helper = new AutofitHelper(view);
        helper.setSizeToFit(true);
        return helper;
    }

    public AutofitHelper addListener(AutofitListener listener) {
        listeners.add(listener);
        return this;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public float getPrecision() {
        return precision;
    }

    /** Sets the largest size, in sp. */
    public AutofitHelper setMaxTextSize(float size) {
        // Unlike setMinTextSize, the unit here is always sp.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, textView.getResources().getDisplayMetrics());
        autofit();
        return this;
    }

    public AutofitHelper setMinTextSize(int unit, float size) {
        minTextSize = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
        autofit();
        return this;
    }

    public AutofitHelper setPrecision(float precision) {
        this.precision = precision;
        autofit();
        return this;
    }

    public AutofitHelper setMaxLines(int lines) {
        maxLines = lines;
        autofit();
        return this;
    }

    /** A size set on the view while it is not being fitted becomes the largest size. */
    public void setTextSize(int unit, float size) {
        if (autofitting) {
            return;
        }
        // Example: setTextSize(COMPLEX_UNIT_SP, 20) at density 2 and font scale 1 stores 40px as
        // the largest size, and the refit that follows may apply a smaller size.
        maxTextSize = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
        autofit();
    }

    public AutofitHelper setSizeToFit(boolean sizeToFit) {
        // Calling again with the same value returns early, so the watcher and the layout listener
        // are never added twice.
        if (enabled == sizeToFit) {
            return this;
        }
        enabled = sizeToFit;
        if (sizeToFit) {
            textView.addTextChangedListener(textWatcher);
            textView.addOnLayoutChangeListener(layoutListener);
            autofit();
        } else {
            textView.removeTextChangedListener(textWatcher);
            textView.removeOnLayoutChangeListener(layoutListener);
            // Turning fitting off puts back the largest size.
            applySize(maxTextSize);
        }
        return this;
    }

    private void autofit() {
        if (!enabled) {
            return;
        }
        // Before the first layout the width is 0, so nothing is fitted; the layout listener tries
        // again when the width changes.
        int width = availableWidth();
        if (width <= 0) {
            return;
        }
        CharSequence text = textView.getText();
        // Measures what is actually drawn, such as the masked or all-caps form of the text.
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, textView);
        }
        paint.set(textView.getPaint());
        float size = maxTextSize;
        // Text that fits at the largest size costs only one measurement.
        if (!fits(text, size, width)) {
            // Binary search down to the precision; the low end always fits or is the minimum.
            float low = minTextSize;
            float high = maxTextSize;
            // Example: min 16, max 48, precision 0.5 tries 32 first, and the range halves on each
            // step (32, 16, 8, 4, 2, 1, 0.5), so it stops after six trials.
            while (high - low > precision) {
                float mid = (low + high) / 2;
                if (fits(text, mid, width)) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            size = low;
        }
        // If even the minimum does not fit, low never moves and the minimum is applied anyway.
        applySize(Math.max(size, minTextSize));
    }

    /**
     * The width the text may take: the view's own, or for a view that wraps its content the
     * parent's inner width, so that a shrunk text does not narrow its own limit.
     */
    private int availableWidth() {
        int width = textView.getWidth();
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        // Example: a parent 400px wide with 16px padding and 8px margins on each side gives 352px,
        // before the view's own padding is taken off.
        if (params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT && textView.getParent() instanceof View) {
            View parent = (View) textView.getParent();
            width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                width -= ((ViewGroup.MarginLayoutParams) params).leftMargin + ((ViewGroup.MarginLayoutParams) params).rightMargin;
            }
        }
        return width - textView.getPaddingLeft() - textView.getPaddingRight();
    }

    private boolean fits(CharSequence text, float size, int width) {
        paint.setTextSize(size);
        // A single line is judged by its measured width alone, without wrapping.
        if (maxLines == 1) {
            return paint.measureText(text, 0, text.length()) <= width;
        }
        // Several lines are wrapped at the width and the line count is compared; a maxLines of
        // zero or less treats every size as fitting, so the largest size is kept.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        return maxLines <= 0 || layout.getLineCount() <= maxLines;
    }

    private void applySize(float size) {
        float oldSize = textView.getTextSize();
        // An equal size skips both the call and the listeners, so listeners only hear about real
        // changes.
        if (oldSize == size) {
            return;
        }
        autofitting = true;
        // Pixels are used because every stored size has already been converted.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        autofitting = false;
        for (AutofitListener listener : listeners) {
            listener.onTextSizeChanged(size, oldSize);
        }
    }
}
