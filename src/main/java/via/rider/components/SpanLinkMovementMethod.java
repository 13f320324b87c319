/*
 * Link movement method that tracks which ColorClickableSpan a touch started on and marks that span
 * pressed and selected. The click goes through only if the finger lifts without leaving the span.
 */
package via.rider.components;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanLinkMovementMethod extends LinkMovementMethod
{
    /**
     * The span under the current touch, set on down and cleared when the touch leaves it or the
     * gesture ends.
     */
    private ColorClickableSpan pressedSpan;

    private ColorClickableSpan findSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Converts the touch point to layout coordinates by removing padding and adding the scroll
        // back.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // A zero-length range returns the spans touching the offset, and only the first one is
        // checked.
        ColorClickableSpan[] link = buffer.getSpans(off, off, ColorClickableSpan.class);
        ColorClickableSpan result = null;
        if (link.length > 0) {
            if (isOffsetInSpan(off, buffer, link[0])) {
                result = link[0];
            }
        }
        return result;
    }

    private boolean isOffsetInSpan(int off, Spannable buffer, Object span) {
        // Both ends are inclusive, so an offset just past the span's last character still counts.
        return off >= buffer.getSpanStart(span)
                && off <= buffer.getSpanEnd(span);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpanAt(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan),
                        buffer.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            ColorClickableSpan currentSpan = findSpanAt(widget, buffer, event);
            if (pressedSpan != null && currentSpan != pressedSpan) {
                pressedSpan.setPressed(false);
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            // Covers up, cancel and any other action. super.onTouchEvent runs only if the press
            // survived; on ACTION_UP the base class clicks the span under the finger.
            if (pressedSpan != null) {
                pressedSpan.setPressed(false);
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Always returns true, so the widget consumes every touch event.
        return true;
    }
}
