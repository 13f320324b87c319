/*
 * Inflates a vertical or horizontal driver card, chosen by an orientation attribute. It records
 * the view IDs for that layout so the getters find the photo, call button and name whichever
 * layout is in use.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import tours.tpmr.R;

import via.rider.Styleables;

public class DriverInfoView extends ConstraintLayout {
    @IdRes
    private int photoId;
    @IdRes
    private int callButtonId;
    @IdRes
    private int nameId;

    public DriverInfoView(Context context) {
        super(context);
        init(null);
    }

    public DriverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public DriverInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // 1 selects the vertical layout
        int orientation = 1;

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.DriverInfoView);
            // A missing attribute also defaults to 1, so only an explicit other value picks the
            // horizontal layout.
            orientation = a.getInt(0, 1);

            a.recycle();
        }

        int layoutId;
        // The IDs must match the layout chosen here, because each layout uses its own set.
        if(orientation == 1) {
            layoutId = R.layout.view_driver_info_vertical;
            photoId = R.id.ivDriverPhoto;
            callButtonId = R.id.ivCallDriver;
            nameId = R.id.tvDriverName;
        }
        else {
            layoutId = R.layout.view_driver_info_horizontal;
            photoId = R.id.ivDriverPhotoHorizontal;
            callButtonId = R.id.ivCallDriverHorizontal;
            nameId = R.id.tvDriverNameHorizontal;
        }

        ViewGroup.inflate(getContext(), layoutId, this);
    }

    /**
     * Looks the view up on each call, so it returns null if the inflated layout lacks the ID.
     */
    public CallDriverView getCallDriverView() {
        return findViewById(callButtonId);
    }

    public CircleImageView getDriverImageView() {
        return findViewById(photoId);
    }

    public TextView getDriverNameTextView() {
        return findViewById(nameId);
    }
}
