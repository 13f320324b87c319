/*
 * Outline provider that rounds only the top corners, only the bottom corners, or all four corners
 * of a view, using the app's default radius.
 */
package via.rider.components;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;

public class RoundedOutlineProvider extends ViewOutlineProvider {

    public enum OutlineSide{
        TOP,
        BOTTOM,
        DEFAULT
    }

    private OutlineSide side;
    /**
     * The radius is resolved through the application instance when the provider is created.
     */
    private int radius = ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.view_default_radius);

    public RoundedOutlineProvider(OutlineSide side) {
        this.side = side;
    }

    @Override
    public void getOutline(View view, Outline outline) {

        int topHeight = 0, bottomHeight = 0;

        // Only the chosen side keeps rounded corners; the outline is pushed past the other edge
        switch (side){
            case TOP:{
                bottomHeight = radius;
                break;
            }
            case BOTTOM:{
                topHeight = radius;
                break;
            }
            default:
                break;
        }

        // For example, TOP with radius 16 on a 100x50 view gives a rect from 0,0 to 100,66. The
        // bottom corners then sit below the view, so only the top ones show.
        outline.setRoundRect(0, -topHeight, view.getWidth(), view.getHeight() + bottomHeight, radius);
    }
}
