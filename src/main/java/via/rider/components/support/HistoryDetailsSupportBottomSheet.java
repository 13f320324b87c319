/*
 * Shows a trip's support options as rows that fade and grow open, and collapse when the
 * surrounding container is tapped. setOptions rebuilds the rows, measures their natural height
 * into contentHeight and calls show(). show() and hide() each run an alpha ObjectAnimator on the
 * sheet together with a view Animation that resizes the list. The helper animation and listener
 * classes read and write the package-private optionsList, contentHeight and animating fields.
 * animating stays true from the start of either transition until its alpha animator ends.
 */
package via.rider.components.support;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.activities.HistoryDetailsActivity;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.address.view.NullableCallback;
import via.rider.util.ViaLogger;

/**
 * Bottom sheet listing the support options of a trip. The list expands when options are set
 * and collapses when the container is clicked.
 */
public class HistoryDetailsSupportBottomSheet extends RelativeLayout{

    private static final ViaLogger logger = ViaLogger.create(HistoryDetailsActivity.class);

    private static final Long slowDuration = 300L;
    private static final Long fastDuration = 200L;

    private View container;
    LinearLayout optionsList;
    /**
     * Natural height of the filled list, set in setOptions; both resize animations scale it, so it
     * must be measured before show().
     */
    int contentHeight;
    /**
     * Set by show() and hide(), cleared by the animator listeners when the alpha animation ends.
     */
    boolean animating;

    public HistoryDetailsSupportBottomSheet(Context context) {
        this(context, null);
    }

    public HistoryDetailsSupportBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoryDetailsSupportBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HistoryDetailsSupportBottomSheet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        inflate(context, R.layout.history_details_bottom_sheet, this);
        container = findViewById(R.id.llHistoryDetailsBottomSheetContainer);
        container.setOnClickListener(v -> {
            // isOpen() is false while a transition runs, so taps then are ignored instead of
            // starting hide() over a running animation.
            if (isOpen())
                hide();
        });
        optionsList = findViewById(R.id.llHistoryDetailsBottomSheetOptionsList);
    }

    public void setOptions(List<SupportAction> options, NullableCallback<SupportAction> onActionClick) {
        clearOptions();
        for (int i = 0; i < options.size(); i++) {
            final BottomSheetElement element = new BottomSheetElement(getContext());
            final SupportAction action = options.get(i);
            element.setTitle(action.getItemTitle());
            element.setOnClickListener(new OptionClickListener(this, onActionClick, action));
            // Only the last row, index size - 1, has its divider hidden; with three options rows 0
            // and 1 keep theirs.
            element.setBottomDividerVisible(i < options.size() - 1);
            element.setTag(action.getActionId());
            optionsList.addView(element);
        }
        // UNSPECIFIED specs yield the list's full natural height, independent of the sheet's own
        // size, which the resize animations use as their full extent.
        optionsList.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        contentHeight = optionsList.getMeasuredHeight();
        show();
    }

    public void clearOptions() {
        optionsList.removeAllViews();
    }

    public boolean isOpen() {
        return getVisibility() == VISIBLE && !animating;
    }

    public void show() {
        animating = true;
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, View.ALPHA, AppDefaults.MIN_FRACTION,
                AppDefaults.MAX_FRACTION).setDuration(slowDuration);
        anim.addListener(new ExpandAnimatorListener(this));
        // The height is shrunk before the list is made visible, so the list does not flash at full
        // size before the first expand frame.
        optionsList.getLayoutParams().height = 1;
        optionsList.setVisibility(View.VISIBLE);
        Animation a = new ExpandAnimation(this);
        a.setDuration(slowDuration);
        anim.start();
        optionsList.startAnimation(a);
    }

    public void hide() {
        animating = true;
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, View.ALPHA, AppDefaults.MAX_FRACTION,
                AppDefaults.MIN_FRACTION).setDuration(fastDuration);
        anim.addListener(new CollapseAnimatorListener(this));
        Animation a = new CollapseAnimation(this);
        a.setDuration(fastDuration);
        anim.start();
        // hide() leaves the height as it is; CollapseAnimation computes each frame from
        // contentHeight instead.
        optionsList.startAnimation(a);
    }
}
