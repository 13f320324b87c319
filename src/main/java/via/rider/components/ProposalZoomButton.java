/*
 * Image view that records which framing a zoom tap should apply, the pickup walking path or origin
 * to destination, and shows a matching icon. The field starts at ORIGIN_DESTINATION, but no
 * constructor sets an image, so the icon before the first setZoomType depends on how the view was
 * declared.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import tours.tpmr.R;

import via.rider.model.OriginType;

public class ProposalZoomButton extends AppCompatImageView {
    private OriginType zoomType = OriginType.ORIGIN_DESTINATION;

    public ProposalZoomButton(Context context) {
        super(context);
    }

    public ProposalZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProposalZoomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OriginType getZoomType() {
        return zoomType;
    }

    public void setZoomType(@NonNull OriginType zoomType) {
        this.zoomType = zoomType;
        // Any value other than these two is stored but keeps the current icon.
        switch (this.zoomType){
            case ORIGIN_PICKUP:
                setImageResource(R.drawable.ic_focus_map_walking_path);
                break;
            case ORIGIN_DESTINATION:
                setImageResource(R.drawable.ic_focus_map_btn);
                break;
        }

    }
}
