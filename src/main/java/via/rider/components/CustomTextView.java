/*
 * Text view that loads a font from attributes and routes all caps and input filters through an
 * emoji helper. It also caps the size of compound drawables and can rewrap its text so that lines
 * hold similar word counts. The constructor first runs initAttributes, which sets the emoji
 * transformation once and reads the drawable limits, and then reads the font and the
 * line-balancing flag. Balancing happens in onMeasure and rewrites the text itself, using
 * lastWrappedText to skip text it has already wrapped. Size changes are forwarded to an optional
 * BoundsListener.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiTextViewHelper;

import java.util.Objects;

import tours.tpmr.R;

import via.rider.Styleables;
import via.rider.address.view.BoundsListener;
import via.rider.util.FontUtils;

public class CustomTextView extends AppCompatTextView {
    private int viewState = 0;
    private boolean transformationInitialized;

    /**
     * Maximum drawable sizes in pixels; -1 or 0 means no limit on that side.
     */
    private int maxDrawableHeight;
    private int maxDrawableWidth;

    private boolean balanceLines;
    private CharSequence lastWrappedText;

    private BoundsListener sizeChangeListener;

    private EmojiTextViewHelper emojiHelper;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr, 0);
        String fontName = null;

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.CustomFontView);
            fontName = (String) a.getText(0);

            balanceLines = a.getBoolean(1, false);

            a.recycle();
        }

        if (TextUtils.isEmpty(fontName)) {
            fontName = context.getString(R.string.typeface_thin); // internal default
        }

        applyTypeface(fontName);
    }

    private EmojiTextViewHelper getEmojiTextViewHelper() {
        if (emojiHelper == null) {
            emojiHelper = new EmojiTextViewHelper(this);
        }

        return emojiHelper;
    }

    public void applyTypeface(String fontName) {
        if (fontName != null && !isInEditMode()) {
            FontUtils.applyTypeface(getContext(), fontName, this);
        }
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        this.viewState = state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence text = getText();

        // Runs only when balancing is on, the view has a width and the text differs from the last
        // wrapped result. The setText below triggers another measure, which this check then skips.
        if (balanceLines && text != null && !Objects.equals(lastWrappedText, text.toString()) && getMeasuredWidth() > 0) {
            // Line breaks are removed so that the count below measures the text as one run.
            lastWrappedText = text.toString().replace("\n", "");

            double requiredLines = 0;
            int startIndex = 0;
            while (startIndex < lastWrappedText.length()) {
                int charCounts = getPaint().breakText(
                        lastWrappedText.toString().substring(startIndex, lastWrappedText.length()),
                        true,
                        getMeasuredWidth() - getPaddingStart() - getPaddingEnd(),
                        null);

                // breakText returns 0 when not even one character fits; stopping here keeps the
                // loop from repeating at the same index.
                if (charCounts <= 0) {
                    break;
                }

                startIndex += charCounts;

                requiredLines++;
            }

            // Splitting on whitespace keeps the punctuation in the rewrapped text.
            String[] words = lastWrappedText.toString().split("\\s+");

            if (requiredLines > 0) {
                // Words are spread evenly over the counted lines: 10 words needing 3 lines give
                // ceil(10/3) = 4 per line, so the lines hold 4, 4 and 2 words.
                int maxWordsPerLine = (int) Math.ceil(words.length / requiredLines);

                if (maxWordsPerLine > 0) {
                    StringBuilder newText = new StringBuilder();
                    int wordsInLine = 0;

                    for (String word : words) {
                        if (wordsInLine == maxWordsPerLine) {
                            newText.append("\n");
                            wordsInLine = 0;
                        }

                        newText.append(" ");
                        newText.append(word);

                        wordsInLine++;
                    }

                    // trim drops the space added before the first word.
                    setText(newText.toString().trim());
                    // Storing the rewrapped text lets the next measure recognise it as already
                    // done.
                    lastWrappedText = getText().toString();
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (sizeChangeListener != null) {
            sizeChangeListener.onBoundsChanged(w, h, oldw, oldh);
        }
    }

    /**
     * The emoji transformation is set once per instance. Indices 1 and 0 give the maximum width
     * and height in pixels, and each defaults to -1.
     */
    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (!transformationInitialized) {
            transformationInitialized = true;

            getEmojiTextViewHelper().updateTransformationMethod();
        }

        TypedArray a =
                context.obtainStyledAttributes(
                        attrs, Styleables.TextViewDrawableSize, defStyleAttr, defStyleRes);

        try {
            maxDrawableWidth = a.getDimensionPixelSize(1, -1);
            maxDrawableHeight = a.getDimensionPixelSize(0, -1);
        }
        finally {
            a.recycle();
        }

        if (maxDrawableWidth > 0 || maxDrawableHeight > 0) {
            applyDrawableBounds();
        }
    }

    /**
     * Shrinks each compound drawable to fit the limits while keeping its aspect ratio, first by
     * width and then by height. For example, 48x24 with a max width of 24 becomes 24x12, and a max
     * height of 10 then makes it 20x10. A drawable within the limits keeps its size.
     */
    private void applyDrawableBounds() {
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable == null) {
                continue;
            }
            Rect bounds = drawable.getBounds();
            float aspect = bounds.height() / (float) bounds.width();
            float width = bounds.width();
            float height = bounds.height();
            if (maxDrawableWidth > 0 && width > maxDrawableWidth) {
                width = maxDrawableWidth;
                height = width * aspect;
            }
            if (maxDrawableHeight > 0 && height > maxDrawableHeight) {
                height = maxDrawableHeight;
                width = height / aspect;
            }
            bounds.right = bounds.left + Math.round(width);
            bounds.bottom = bounds.top + Math.round(height);
            drawable.setBounds(bounds);
        }

        // Setting the drawables again makes the view use the new bounds.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);

        getEmojiTextViewHelper().setAllCaps(allCaps);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        // The limits are applied again after the intrinsic bounds have reset each drawable's size.
        applyDrawableBounds();
    }

    public void setContentDescription(@StringRes int description) {
        // Resolves the string resource so callers can pass an ID instead of text.
        setContentDescription(getContext().getString(description));
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(getEmojiTextViewHelper().getFilters(filters));
    }

    public void setSizeChangeListener(BoundsListener listener) {
        sizeChangeListener = listener;
    }
}
