/*
 * Size test for SizeAdjustingTextView. For a candidate text size, it measures the view's
 * transformed text with the view's shared paint and reports by sign whether the text fits the
 * available area. As side effects it writes the view's textPaint size and textRect.
 */
package via.rider.components;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;

class TextSizeFitter implements SizeAdjustingTextView.TextFitCallback
{
    final SizeAdjustingTextView view;

    TextSizeFitter(SizeAdjustingTextView view)
    {
        this.view = view;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int checkTextFits(int textSize, RectF availableArea)
    {
        view.textPaint.setTextSize(textSize);
        String text = view.getTransformedText();
        // With maxLines 1 the text is measured as a single line: the height is the font spacing
        // and the width is the full text width.
        boolean singleLine = view.getMaxLines() == 1;

        if (singleLine) {
            view.textRect.bottom = view.textPaint.getFontSpacing();
            view.textRect.right = view.textPaint.measureText(text);
        }

        // Multiline
        else
        {
            StaticLayout layout =
                    new StaticLayout(text, view.textPaint, view.widthLimit, Layout.Alignment.ALIGN_NORMAL,
                            view.spacingMult, view.spacingAdd, true);

            // A maxLines of -1 means no line cap. Going over a cap returns too big before any size
            // is measured.
            if (view.getMaxLines() != -1 && layout.getLineCount() > view.getMaxLines()) {
                return 1;
            }

            view.textRect.bottom = layout.getHeight();
            // The width is the widest line, truncated to int.
            int maxWidth = -1;
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (maxWidth < layout.getLineWidth(i)) {
                    maxWidth = (int) layout.getLineWidth(i);
                }
            }

            view.textRect.right = maxWidth;
        }

        // Moved to the origin so that contains compares size only.
        view.textRect.offsetTo(0, 0);

        if (availableArea.contains(view.textRect)) {
            return -1; // May be too small, don't worry.
        } else {
            return 1; // Too big, definitely need to shrink.
        }
    }
}
