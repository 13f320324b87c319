/*
 * Draws a thin divider line with a small V notch at its center, in one color with two paints. A
 * rounded outer stroke draws the two horizontal segments, and a stroke 60% as wide draws the
 * notch. onMeasure derives the height from the resolved width and stores it in dividerHeight,
 * which onDraw uses for the notch depth, so a measure pass must come before drawing.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import tours.tpmr.R;

public class CustomReferFriendsDivider extends View {

    private final Paint innerPaint;
    private final float innerStrokeWidth;
    private Paint outerPaint;
    private int dividerHeight;

    public CustomReferFriendsDivider(Context context, AttributeSet attrs) {
        super(context, attrs);

        int color = ContextCompat.getColor(context, R.color.refer_friends_divider_color);

        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(color);
        outerPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.divider_stroke_width_dp));
        outerPaint.setDither(true);
        outerPaint.setStrokeJoin(Paint.Join.ROUND);
        outerPaint.setStrokeCap(Paint.Cap.ROUND);
        outerPaint.setPathEffect(new CornerPathEffect(10));

        // 60% of the outer stroke: a 5 px outer width gives 3 px here.
        innerStrokeWidth = getResources().getDimensionPixelSize(R.dimen.divider_stroke_width_dp) * 0.6f;
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(color);
        innerPaint.setStrokeWidth(innerStrokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();

        int w = resolveSizeAndState(width, widthMeasureSpec, 1);
        float scale = 52.37f;
        // Height is the width divided by 52.37 and truncated, so a 1100 px width gives 21 px.
        dividerHeight = (int) (w / scale);

        setMeasuredDimension(w, resolveSizeAndState(dividerHeight, heightMeasureSpec, 0));

    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (outerPaint == null) {
            super.onDraw(canvas);
            return;
        }

        // The gap in the horizontal line is one 22nd of the width: 50 px at 1100, spanning x 525
        // to 575.
        float width = getMeasuredWidth() / 22f;

        // drawLines reads four floats per segment, so these eight values draw two lines, one from
        // each edge to the gap.
        float[] pts1 = new float[8];
        pts1[0] = 0; // x0
        pts1[1] = 0; // y0
        pts1[2] = getMeasuredWidth() / 2f - width / 2f; // x1
        pts1[3] = 0; // y1
        pts1[4] = getMeasuredWidth() / 2f + width / 2f; // x2
        pts1[5] = 0; // y2
        pts1[6] = getMeasuredWidth(); // x3
        pts1[7] = 0; // y3

        // These two segments run from each side of the gap down to the center point, forming the
        // V.
        float[] pts2 = new float[8];
        pts2[0] = getMeasuredWidth() / 2f - width / 2f; // x0
        pts2[1] = 0; // y0
        pts2[2] = getMeasuredWidth() / 2f; // x1
        // The notch bottom is raised by the inner stroke width; at a 1100 px width it lies at 21
        // minus innerStrokeWidth.
        pts2[3] = dividerHeight - innerStrokeWidth; // y1
        pts2[4] = getMeasuredWidth() / 2f; // x2
        pts2[5] = dividerHeight - innerStrokeWidth; // y2
        pts2[6] = getMeasuredWidth() / 2f + width / 2f; // x3
        pts2[7] = 0; // y3

        canvas.drawLines(pts1, outerPaint);
        canvas.drawLines(pts2, innerPaint);
    }
}
