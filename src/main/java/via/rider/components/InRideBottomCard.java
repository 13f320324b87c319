/*
 * Bottom-sheet card shown during a ride, grouping a drawer arrow, an optional text header, a
 * Taboola feed and a tipping view. The constructors inflate the layout and look up each child
 * once. After that, setters change the header text and the visibility of the feed and tipping
 * view, and getters return the measured heights of the arrow and headers. As a
 * BottomSheetCallback, the card forwards sheet state and slide changes to the feed and switches
 * the arrow drawable's state to match.
 */
package via.rider.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import tours.tpmr.R;

import via.rider.address.view.BottomSheetCallback;
import via.rider.address.view.BottomSheetDefaults;
import via.rider.components.tipping.TippingView;
import via.rider.util.SupplierUtils;
import via.rider.util.ViaLogger;

public class InRideBottomCard extends LinearLayout implements BottomSheetCallback
{
    /**
     * inflateLayout fills each child reference below once, and the setters and getters use them
     * directly without null checks.
     */
    private View drawerArrowButton;
    private ImageView arrowImage;
    private CustomTextView drawerHeader;
    private InRideTaboolaFeed taboolaFeed;
    private TippingView tippingView;
    private View bottomView;

    private static final ViaLogger logger = ViaLogger.create(InRideBottomCard.class);

    public InRideBottomCard(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so inflation runs once for
        // every entry point.
        this(context, null);
    }

    public InRideBottomCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InRideBottomCard(@NonNull Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        inflateLayout(context);
    }

    private void inflateLayout(@NonNull Context context) {

        // Inflates with this view as the parent, so the layout's top-level children become
        // children of this LinearLayout.
        inflate(context, R.layout.in_ride_bottom_card, this);
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        // A clickable, focusable card consumes the touches that land on it instead of passing them
        // to views underneath.
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        bottomView = findViewById(R.id.bottomView);
        tippingView = (TippingView) findViewById(R.id.inRideTippingView);
        taboolaFeed = (InRideTaboolaFeed) findViewById(R.id.twTaboolaFeedView);
        arrowImage = (ImageView) findViewById(R.id.tvFeedBottomSheetArrow);
        drawerArrowButton = findViewById(R.id.rlFeedArrowButton);
        drawerHeader = (CustomTextView) findViewById(R.id.tvFeedDrawerHeader);

        // Rounds only the top corners of bottomView and clips its content to that outline.
        bottomView.setOutlineProvider(new RoundedOutlineProvider(RoundedOutlineProvider.OutlineSide.TOP));
        bottomView.setClipToOutline(true);

        // Posted because the parent assigns layout params only after the view is added to it. The
        // lambda casts them to LinearLayout.LayoutParams and sets width MATCH_PARENT and height
        // WRAP_CONTENT. A new LayoutParams with the same sizes is passed as the default.
        post(() -> setLayoutParams(SupplierUtils.getOrDefault(()->{
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            return layoutParams;
            },
            new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))));
    }

    public int getDrawerArrowImageHeight() {
        // measure(0, 0) passes an UNSPECIFIED spec in both directions, so the result is the
        // button's own desired height, not its laid-out height.
        drawerArrowButton.measure(0, 0);
        return drawerArrowButton.getMeasuredHeight();
    }

    public int getDrawerHeaderHeight() {
        int result;
        // Any state other than VISIBLE, including INVISIBLE, yields 0 without measuring.
        if (drawerHeader.getVisibility() == VISIBLE) {
            drawerHeader.measure(0, 0);
            result = drawerHeader.getMeasuredHeight();
        }
        else
            result = 0;
        return result;
    }

    public int getTaboolaHeaderHeight() {
        return taboolaFeed.getTaboolaHeaderHeight();
    }

    public int getTippingHeaderHeight() {
        return tippingView.getTippingHeaderHeight();
    }

    public TippingView getTippingView() {
        return tippingView;
    }

    public void setArrowClickListener(OnClickListener listener) {
        drawerArrowButton.setOnClickListener(listener);
    }

    public void setCollapsedTaboolaViewTitle(@NonNull String header) {
        logger.debug2("InRideView: setCollapsedTaboolaViewTitle " + header);
        taboolaFeed.setCollapsedTaboolaViewTitle(header);
    }

    public void setDrawerHeader(@Nullable String header) {
        logger.debug2("InRideView: set drawer header " + header);
        // TextUtils.isEmpty is true for both null and an empty string, so either one hides the
        // header.
        if (TextUtils.isEmpty(header))
            drawerHeader.setVisibility(GONE);
        else {
            drawerHeader.setText(header);
            drawerHeader.setVisibility(VISIBLE);
        }
    }

    public void setTaboolaPublisher(@Nullable String publisherId) {
        logger.debug2("InRideView: setTaboolaPublisher " + publisherId);
        taboolaFeed.setTaboolaPublisher(publisherId);
    }

    public void setTaboolaVisible(boolean visible) {
        logger.debug2("InRideView: setTaboolaVisible " + visible);
        // setVisibility is called only when the requested state differs from the current one. For
        // example, visible=true on a GONE feed sets VISIBLE, while on a VISIBLE feed it does
        // nothing.
        int visibility = taboolaFeed.getVisibility();
        if ((visible ? VISIBLE : GONE) != visibility) {
            visibility = visible ? VISIBLE : GONE;
            taboolaFeed.setVisibility(visibility);
        }
    }

    public void setTippingVisible(boolean visible) {
        tippingView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Each known state sets a state set in which a negative attribute means that state is absent.
     * For example, EXPANDED turns expanded on and collapsed and dragging off. Any other state,
     * such as settling, leaves the arrow unchanged.
     */
    private void setBottomSheetArrowState(int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_EXPANDED:
                arrowImage.setImageState(new int[] { -R.attr.state_collapsed, -R.attr.state_dragging, R.attr.state_expanded }, true);
                break;
            case BottomSheetBehavior.STATE_DRAGGING:
                arrowImage.setImageState(new int[] { -R.attr.state_collapsed, R.attr.state_dragging, -R.attr.state_expanded }, true);
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                arrowImage.setImageState(new int[] { R.attr.state_collapsed, -R.attr.state_dragging, -R.attr.state_expanded }, true);
                break;
            default:
        }
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {

        taboolaFeed.onStateChanged(bottomSheet, newState);

        setBottomSheetArrowState(newState);
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        taboolaFeed.onSlide(bottomSheet, slideOffset);
    }

    @Override
    public int getStateToPerformCloseAction() {
        // The close-action state is delegated to BottomSheetDefaults, with this card as the
        // argument.
        return BottomSheetDefaults.defaultCloseState(this);
    }
}
