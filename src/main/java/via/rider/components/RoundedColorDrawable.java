/*
 * Drawable that fills its canvas with one color as an anti-aliased rounded rectangle, with the
 * corner radius taken from the view_default_radius dimension.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tours.tpmr.R;

public class RoundedColorDrawable extends Drawable {

    private Paint paint;
    private final Context context;

    public RoundedColorDrawable(Context context, int color) {
        // The color is fixed at construction, and only draw reads the paint.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.context = context;

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The radius is read from resources on every draw, and the rectangle spans the whole
        // canvas rather than getBounds().
        int radius = context.getResources().getDimensionPixelSize(R.dimen.view_default_radius);
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
