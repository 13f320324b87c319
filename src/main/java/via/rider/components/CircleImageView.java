/*
 * Draws the drawable into an off-screen bitmap the size of the padded content area, then paints a
 * circle filled through a bitmap shader, so only the round part of the image shows. setBorderColor
 * prepares a stroke paint, and onDraw adds it as a ring inside the circle's edge. The bitmap, its
 * canvas and the shader are kept between draws and rebuilt only when the content size changes.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that shows its image center-cropped into a circle, with an optional ring around it.
 */
public class CircleImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Its stroke width stays 0 until setBorderColor is called, so no ring is drawn before that.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Draws a ring of this colour, 2dp wide, around the image. */
    public void setBorderColor(int color) {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // The shader reads the bitmap's pixels when it draws, so redrawing into the same bitmap
        // needs no new shader.
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Cleared on each draw so a smaller or transparent image leaves nothing of the previous
        // one behind.
        bitmap.eraseColor(Color.TRANSPARENT);
        // Center crop: the image covers the whole area, its overflow is cut.
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            // Example: a 100x100 area and a 200x100 image give scale max(0.5, 1) = 1, size 200x100
            // and left -50, so 50px is cut from each side.
            float scale = Math.max(width / (float) intrinsicWidth, height / (float) intrinsicHeight);
            int scaledWidth = Math.round(intrinsicWidth * scale);
            int scaledHeight = Math.round(intrinsicHeight * scale);
            int left = (width - scaledWidth) / 2;
            int top = (height - scaledHeight) / 2;
            drawable.setBounds(left, top, left + scaledWidth, top + scaledHeight);
        } else {
            // A drawable with no intrinsic size, such as a plain colour, is stretched over the
            // area.
            drawable.setBounds(0, 0, width, height);
        }
        drawable.draw(bitmapCanvas);
        canvas.save();
        // The shader's origin is the canvas origin, so moving by the padding lines the bitmap up
        // with the content area.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        // A non-square area gets a centred circle whose diameter is the shorter side.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        if (borderPaint.getColor() != Color.TRANSPARENT && borderPaint.getStrokeWidth() > 0) {
            float stroke = borderPaint.getStrokeWidth();
            // The radius is shrunk by half the stroke so the ring lies wholly inside the circle's
            // edge.
            canvas.drawCircle(width / 2f, height / 2f, radius - stroke / 2f, borderPaint);
        }
        canvas.restore();
    }
}
