/*
 * Draws a row or column of filled circles, centered across the view, as many as fit with the
 * configured radius and spacing. Spacing, radius, color and orientation are read once in the
 * constructor from the theme-styled attributes. setDotsColorResource later changes the paint color
 * and redraws.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import via.rider.Styleables;

public class CirclesView extends View {

    public static int ORIENTATION_HORIZONTAL;

    private float spacing;
    private float radius;
    private int dotsColor;
    private Paint paint;
    private int orientation;

    public CirclesView(Context context) {
        this(context, null);
    }

    public CirclesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.CirclesView, 0, 0);
        try {
            // The attribute defaults are 5 pixels for spacing and radius and black for the color.
            spacing = a.getDimensionPixelSize(1, 5);
            radius = a.getDimensionPixelOffset(3, 5);
            dotsColor = a.getColor(0, Color.BLACK);
            orientation = a.getInt(2, ORIENTATION_HORIZONTAL);
        } finally {
            a.recycle();
        }

        paint = new Paint();
        paint.setColor(dotsColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float diameter = radius * 2;
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The count is how many diameter+spacing steps fit, with one spacing added back
            // because the last circle has none after it. With radius 5 and spacing 5 on a 110 px
            // width: (110+5)/15 = 7 circles; offset = (110-70-30)/2 = 5, so the centers run 10,
            // 25, ... 100. A width of 0 gives 0 circles.
            final int numCircles = (int) ((getWidth() + spacing) / (diameter + spacing));
            final float offset = (getWidth() - (numCircles * diameter) - ((numCircles - 1) * spacing)) * 0.5f;

            for (int i = 0; i < numCircles; ++i) {
                canvas.drawCircle(i * (diameter + spacing) + offset + radius, getHeight() * 0.5f, radius, paint);
            }
        } else {
            // Same layout along the height, with the circles centered horizontally.
            final int numCircles = (int) ((getHeight() + spacing) / (diameter + spacing));
            final float offset = (getHeight() - (numCircles * diameter) - ((numCircles - 1) * spacing)) * 0.5f;

            for (int ix = 0; ix < numCircles; ix++) {
                canvas.drawCircle(getWidth() * 0.5f, ix * (diameter + spacing) + offset + radius, radius, paint);
            }
        }
    }

    public void setDotsColorResource(@ColorRes int colorResId) {
        dotsColor = ContextCompat.getColor(getContext(), colorResId);
        paint.setColor(dotsColor);
        invalidate();
    }
}
