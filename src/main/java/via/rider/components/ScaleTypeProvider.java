/*
 * Gives FavoriteCardView its background scale type by layout direction: FIT_END for left-to-right
 * and FIT_START for right-to-left, which anchors the image to the end edge in both cases.
 */
package via.rider.components;

import android.widget.ImageView;

import via.rider.util.DirectionalChooser;

class ScaleTypeProvider implements DirectionalChooser.DirectionalChoice<ImageView.ScaleType>
{
    final FavoriteCardView favoriteCard;

    ScaleTypeProvider(FavoriteCardView favoriteCardView)
    {
        favoriteCard = favoriteCardView;
    }

    @Override
    public ImageView.ScaleType ltrValue()
    {
        return ImageView.ScaleType.FIT_END;
    }

    @Override
    public ImageView.ScaleType rtlValue()
    {
        return ImageView.ScaleType.FIT_START;
    }
}
