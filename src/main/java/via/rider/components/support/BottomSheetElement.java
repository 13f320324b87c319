/*
 * One row of the support options sheet, built by inflating a layout with a title text and a bottom
 * divider into this view. The view keeps references to both and offers setters for the title text
 * and for showing the divider. HistoryDetailsSupportBottomSheet creates one row per option.
 */
package via.rider.components.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.util.ViaLogger;

public class BottomSheetElement extends LinearLayout {

    private static final ViaLogger logger = ViaLogger.create(BottomSheetElement.class);

    private CustomTextView titleView;
    private View dividerView;

    public BottomSheetElement(Context context) {
        this(context, null);
    }

    public BottomSheetElement(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains down to this one, so the row layout is inflated once per
     * instance whichever constructor is used.
     */
    public BottomSheetElement(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        inflate(context, R.layout.history_details_bottom_sheet_element, this);
        titleView = findViewById(R.id.tvBottomSheetElement);
        dividerView = findViewById(R.id.bottomSheetElementDivider);
    }

    public void setBottomDividerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden divider takes no height and the parent list
        // measures smaller.
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(@NonNull String title){
        titleView.setText(title);
    }
}
