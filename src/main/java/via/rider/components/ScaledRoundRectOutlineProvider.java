/*
 * Builds a view's outline as a rounded rectangle taken from its background bounds. The rectangle
 * is shrunk or grown about the centre by separate width and height percentages and then moved down
 * by a fixed offset.
 */
package via.rider.components;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;

public class ScaledRoundRectOutlineProvider extends ViewOutlineProvider  {
    private int cornerRadius, verticalOffset;
    private float widthScale, heightScale;
    private Rect bounds = new Rect();

    private void insetBounds() {
        float outlineWidth = bounds.width() * widthScale;
        float outlineHeight = bounds.height() * heightScale;

        // Half the size change goes on each side to keep the centre: a 200 px width at 90% gives
        // 180 px, insetting 10 px per side.
        float horizontalInset = (bounds.width() - outlineWidth) / 2f;
        float verticalInset = (bounds.height() - outlineHeight) / 2f;

        bounds.set((int) (bounds.left + horizontalInset), (int) (bounds.top + verticalInset),
                (int) (bounds.right - horizontalInset), (int) (bounds.bottom - verticalInset));
    }

    public ScaledRoundRectOutlineProvider(int cornerRadius, int scalePercentX, int scalePercentY, int offsetBottom) {
        super();

        this.cornerRadius = cornerRadius;
        verticalOffset = offsetBottom;
        widthScale = percentToScale(scalePercentX);
        heightScale = percentToScale(scalePercentY);
    }

    @Override
    public void getOutline(View view, Outline outline) {
        Drawable background = view.getBackground();
        // The shared bounds rect is overwritten on every call.
        background.copyBounds(bounds);
        insetBounds();
        bounds.offset(0, verticalOffset);
        outline.setRoundRect(bounds, cornerRadius);
    }

    private float percentToScale(int percent) {
        // Equals percent / 100, so 100 keeps the size and 90 gives 0.9.
        return (percent - 100f) / 100f + 1f;
    }
}
