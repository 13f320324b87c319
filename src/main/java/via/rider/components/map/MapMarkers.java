/*
 * Builds a marker as a vertical LinearLayout: an optional rounded bubble with up to two
 * single-line texts, above the pin image chosen from the marker type and ride supplier. The layout
 * is not attached to any window. getBitmap measures it at its own size and draws it, so each call
 * yields a bitmap made only from the constructor's inputs. PoiMarkerView reuses dp and
 * drawToBitmap.
 */
package via.rider.components.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.config.MarkerIcon;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.repository.SeasonalConfigRepository;

/**
 * Proposal marker: a label bubble with a title and subtitle (such as the walk or the time) over
 * the pin of the marker type, laid out as views and drawn into a bitmap whose bottom centre is
 * the pin's point.
 */
public class MapMarkers {

    /**
     * ORIGIN_ST and PICKUP_ST take the shared taxi bubble colour and their own pins, while the pin
     * for PICKUP depends on the ride supplier.
     */
    public enum MarkerType {
        DESTINATION, ORIGIN, ORIGIN_ST, PICKUP, PICKUP_PUBLIC_TRANSPORT, PICKUP_ST
    }

    /**
     * The built layout, kept only so getBitmap can draw it.
     */
    private final View view;

    public MapMarkers(Activity activity, String title, String subTitle, MarkerType markerType, RideSupplier rideSupplier) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // With both texts null or empty no bubble is added and the bitmap is just the pin; with
        // one empty, addText skips it and the bubble holds one line.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(subTitle)) {
            // The side padding is 8dp and the top and bottom padding half of that: at a density of
            // 2.0 that is 16px beside the text and 8px above and below.
            int padding = dp(activity, 8);
            LinearLayout bubble = new LinearLayout(activity);
            bubble.setOrientation(LinearLayout.VERTICAL);
            bubble.setGravity(Gravity.CENTER_HORIZONTAL);
            bubble.setPadding(padding, padding / 2, padding, padding / 2);
            GradientDrawable background = new GradientDrawable();
            background.setColor(ContextCompat.getColor(activity, isSharedTaxi(markerType)
                    ? R.color.shared_taxi_dark_color : R.color.main_dark_color));
            background.setCornerRadius(dp(activity, 4));
            bubble.setBackground(background);
            addText(bubble, title, 14, Typeface.BOLD);
            addText(bubble, subTitle, 12, Typeface.NORMAL);
            root.addView(bubble);
        }
        ImageView pin = new ImageView(activity);
        // SeasonalConfigRepository resolves the MarkerIcon key, so the pin is whatever icon the
        // repository currently holds for it.
        pin.setImageDrawable(SeasonalConfigRepository.getInstance().getIcon(getIcon(markerType, rideSupplier)));
        root.addView(pin);
        view = root;
    }

    private static boolean isSharedTaxi(MarkerType type) {
        return type == MarkerType.ORIGIN_ST || type == MarkerType.PICKUP_ST;
    }

    private static MarkerIcon getIcon(MarkerType type, RideSupplier supplier) {
        switch (type) {
            case DESTINATION:
                return MarkerIcon.DESTINATION_PIN;
            case ORIGIN:
                return MarkerIcon.ORIGIN_PIN;
            case ORIGIN_ST:
                return MarkerIcon.MARKER_ORIGIN_TAXI;
            case PICKUP_ST:
                return MarkerIcon.SHARED_TAXI_MARKER;
            case PICKUP_PUBLIC_TRANSPORT:
                return MarkerIcon.PUBLIC_TRANSPORT_MARKER;
            default:
                // Reached for PICKUP. equals is called on the constant, so a null supplier, like
                // any supplier other than VIA_EXPRESS, gives PICKUP_MARKER.
                return RideSupplier.VIA_EXPRESS.equals(supplier) ? MarkerIcon.VIA_EXPRESS_MARKER : MarkerIcon.PICKUP_MARKER;
        }
    }

    /**
     * Null or empty text adds no view, so the bubble never holds a blank line.
     */
    private static void addText(LinearLayout parent, String text, int sizeSp, int style) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = new TextView(parent.getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTypeface(Typeface.DEFAULT, style);
        textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white));
        textView.setGravity(Gravity.CENTER);
        // a long address stays one short line: the bubble must not span a phone's width (the camera fits the trip beside it)
        textView.setMaxWidth(dp(parent.getContext(), 160));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(textView);
    }

    /**
     * Converts dp to whole pixels by rounding: 4dp at a density of 1.5 is 6px, and 18dp at 1.5 is
     * 27px.
     */
    static int dp(android.content.Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** Measures and lays out the view at its own size and draws it into a bitmap. */
    static Bitmap drawToBitmap(View view) {
        // UNSPECIFIED lets the view take the size its content asks for, since no parent bounds it.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // Clamped to at least 1 because Bitmap.createBitmap rejects a zero width or height, which
        // an empty view could measure to.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Measures, lays out and draws again on every call, returning a new bitmap each time.
     */
    public Bitmap getBitmap() {
        return drawToBitmap(view);
    }
}
