/*
 * Builds the marker bitmap for a stop. setBubbleRects projects the stop to a screen point, places
 * a trial rectangle above it, and moves the bubble below if that rectangle meets any given rect.
 * getBitmap then draws the bubble, its pointer and a white dot on the chosen side, with the route
 * dot in the middle. setBubbleRects must run before getBitmap for its choice to count, otherwise
 * the bubble is drawn above. Every size comes from the dot drawable's width, or from MapMarkers.dp
 * when that width is missing.
 */
package via.rider.components.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;

import tours.tpmr.R;

import via.rider.frontend.entity.ride.StopPoint;

/**
 * Marker of the stop closest to the rider: the route dot with a pointed bubble over it, or under
 * it when the bubble would cover one of the given screen areas. The dot is at the bitmap's
 * centre, so the marker is anchored at 0.5, 0.5.
 */
public class BubbleView {
    private final Context context;
    private final StopPoint stopPoint;
    private final boolean highlighted;
    /**
     * Set again on each setBubbleRects call that gets past its null checks; a call that returns
     * early keeps the earlier value.
     */
    private boolean below;

    public BubbleView(Context context, StopPoint stopPoint, boolean highlighted) {
        this.context = context;
        this.stopPoint = stopPoint;
        this.highlighted = highlighted;
    }

    private int dotSize() {
        Drawable dot = ContextCompat.getDrawable(context, R.drawable.blue_dot);
        return dot != null && dot.getIntrinsicWidth() > 0 ? dot.getIntrinsicWidth() : MapMarkers.dp(context, 12);
    }

    /** Puts the bubble under the dot when over it, it would overlap one of the screen rects. */
    public void setBubbleRects(Rect[] rects, GoogleMap map) {
        if (rects == null || map == null || stopPoint.getLatLng() == null) {
            return;
        }
        Point point = map.getProjection().toScreenLocation(stopPoint.getLatLng().getGoogleStyleLatLng());
        int dot = dotSize();
        // The trial area is three dots wide and two tall, matching the drawn bubble plus pointer
        // (1.5 + 0.5 dots).
        int width = dot * 3;
        int height = dot * 2;
        // Example: dot 12 at point (100, 200) gives the rect (82, 170, 118, 194), which ends half
        // a dot above the point.
        Rect above = new Rect(point.x - width / 2, point.y - dot / 2 - height, point.x + width / 2, point.y - dot / 2);
        below = false;
        for (Rect rect : rects) {
            if (rect != null && Rect.intersects(rect, above)) {
                below = true;
                break;
            }
        }
    }

    public Bitmap getBitmap() {
        int dot = dotSize();
        int width = dot * 3;
        int bubbleHeight = dot * 3 / 2;
        int pointer = dot / 2;
        // Space for a bubble is reserved on both sides so the dot sits at the centre whichever
        // side is drawn. Example: dot 12 gives width 36, bubble 18, pointer 6 and height 2 * 24 +
        // 12 = 60.
        int height = 2 * (bubbleHeight + pointer) + dot;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float centerX = width / 2f;
        float centerY = height / 2f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, highlighted ? R.color.ride_visualization_polyline : R.color.main_dark_color));
        // Above, the bubble starts at the top; below, it starts past the dot and the pointer,
        // which for dot 12 is y 42 to 60.
        float top = below ? centerY + dot / 2f + pointer : 0;
        canvas.drawRoundRect(new RectF(0, top, width, top + bubbleHeight), dot / 2f, dot / 2f, paint);
        Path arrow = new Path();
        float baseY = below ? top : top + bubbleHeight;
        // The pointer's tip touches the dot's edge on the bubble's side.
        float tipY = below ? centerY + dot / 2f : centerY - dot / 2f;
        arrow.moveTo(centerX - pointer, baseY);
        arrow.lineTo(centerX + pointer, baseY);
        arrow.lineTo(centerX, tipY);
        arrow.close();
        canvas.drawPath(arrow, paint);
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        // A white circle at the bubble's centre, with a radius of a quarter of the bubble's
        // height.
        canvas.drawCircle(centerX, top + bubbleHeight / 2f, bubbleHeight / 4f, paint);

        // If the drawable is missing, the bitmap has the bubble but no route dot.
        Drawable dotDrawable = ContextCompat.getDrawable(context, R.drawable.blue_dot);
        if (dotDrawable != null) {
            dotDrawable.setBounds(Math.round(centerX - dot / 2f), Math.round(centerY - dot / 2f),
                    Math.round(centerX + dot / 2f), Math.round(centerY + dot / 2f));
            dotDrawable.draw(canvas);
        }
        return bitmap;
    }
}
