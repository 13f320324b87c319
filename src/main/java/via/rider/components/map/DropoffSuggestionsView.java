/*
 * Manages a horizontal strip of dropoff suggestions with left and right arrows that show only when
 * items lie past the visible edges. initViews reads the screen size, finds the list and arrows,
 * and attaches a horizontal layout manager, a scroll listener and arrow click listeners, each
 * built with this view. An adapter must be set before the arrow, dismiss and click-lock methods
 * can use it. The strip enters and exits by sliding and fading from the left edge, or is hidden at
 * once. setSuggestionsVisibility, hideImmediately and updateForItemCount post a
 * SuggestionsChangedEvent on the app event bus.
 */
package via.rider.components.map;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.adapters.SuggestionAdapter;
import via.rider.components.DropoffSuggestionLayoutManager;
import via.rider.eventbus.event.ResetEvent;
import via.rider.eventbus.event.SuggestionsChangedEvent;
import via.rider.util.BidiUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

public class DropoffSuggestionsView extends BaseMapLayout {
    static final ViaLogger logger =
            ViaLogger.create(DropoffSuggestionsView.class);
    /**
     * Package-private, like adapter and animatingEnter, which lets classes in this package that
     * hold this view read it directly.
     */
    RecyclerView suggestionsList;
    private LinearLayout leftArrow;
    private LinearLayout rightArrow;
    private DropoffSuggestionLayoutManager layoutManager;
    SuggestionAdapter adapter;
    /**
     * Screen size in pixels, set only in initViews within this class; getViewHeight measures
     * against it.
     */
    protected int displayWidth;
    protected int displayHeight;
    /**
     * Set to true by animateEnter and dismissSuggestions; nothing in this class sets it back to
     * false.
     */
    boolean animatingEnter = true;

    public DropoffSuggestionsView(Context context) {
        super(context);
    }

    public DropoffSuggestionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropoffSuggestionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DropoffSuggestionsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.dropoff_suggestions_view;
    }

    /**
     * Shows the left arrow only when the first fully visible index is above 1. Shows the right
     * arrow only when the last fully visible index is below itemCount - 2; with 10 items, a last
     * index of 7 shows it and 8 hides it. A GONE list hides both arrows, and with no adapter the
     * right arrow stays hidden.
     */
    public void updateArrowVisibility() {
        final int visibility = suggestionsList.getVisibility();
        if (visibility == View.GONE) {
            hideArrows();
        } else {
            int firstItemVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastItemVisible = layoutManager.findLastCompletelyVisibleItemPosition();

            leftArrow.setVisibility(firstItemVisible > 1 ? View.VISIBLE : View.GONE);
            rightArrow.setVisibility(adapter != null && lastItemVisible < (adapter.getItemCount() - 2) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Uses absolute rotation, so repeated calls leave the arrow at 180 degrees rather than
     * flipping it back. The grandchild's own 180 degrees inside the rotated container cancels its
     * orientation on screen. Assumes the first child is a LinearLayout.
     */
    private void rotateArrow(LinearLayout arrow) {
        arrow.setRotation(180);
        // Rotate the nested child view as well
        ((LinearLayout) arrow.getChildAt(0)).getChildAt(0).setRotation(180);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Get screen dimensions
        final WindowManager screen = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final Display display = screen.getDefaultDisplay();
        final Point size = new Point();
        // Display.getSize reports the area available to the app, which can exclude system bars.
        display.getSize(size);
        displayWidth = size.x;
        displayHeight = size.y;

        suggestionsList = (RecyclerView) findViewById(R.id.dropoffSuggestions);
        leftArrow = (LinearLayout) findViewById(R.id.llLeftArrowDropoff);
        rightArrow = (LinearLayout) findViewById(R.id.llRightArrowDropoff);

        // Runs after the views are found, since the layout manager and listeners are attached to
        // the list and each is handed this view.
        layoutManager = new DropoffLayoutManager(this, getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        suggestionsList.setLayoutManager(layoutManager);
        DropoffScrollListener scrollListener = new DropoffScrollListener(this);
        suggestionsList.addOnScrollListener(scrollListener);

        leftArrow.setOnClickListener(new DropoffScrollToTopClickListener(this));

        rightArrow.setOnClickListener(new DropoffScrollToEndClickListener(this));

    }

    /**
     * The adapter must not be null, since notifyDataSetChanged is called on it. The stored
     * reference is what updateArrowVisibility, dismissSuggestions and the click-lock methods read.
     */
    public void setDropoffSuggestionsAdapter(SuggestionAdapter adapter) {
        this.adapter = adapter;
        suggestionsList.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    public void setSuggestionsVisibility(int visibility) {
        suggestionsList.setVisibility(visibility);
        // Posts the event even when the visibility did not actually change.
        ViaRiderApplication.getInstance().getEventBus().post(new SuggestionsChangedEvent());
    }

    /**
     * Puts the list one screen width to the left at zero alpha, then slides it to x 0 while fading
     * in over 500 ms. The delayed runnable fires at 300 ms, partway through the slide. new
     * Handler() binds to the calling thread's looper, so this must run on a looper thread such as
     * the main thread.
     */
    public void animateEnter(AnimationEndCallback callback) {
        logger.debug2("1CLICK_STEP2, Animate enter");
        animatingEnter = true;
        new Handler().postDelayed(new DropoffScrollToTopRunnable(this), 300);
        suggestionsList.setVisibility(View.VISIBLE);
        suggestionsList.setAlpha(0);
        suggestionsList.setX(-getResources().getDisplayMetrics().widthPixels);
        suggestionsList.animate().alpha(1).x(0).setDuration(500).setListener(new DropoffEnterAnimationListener(this, callback)).start();
    }

    /**
     * Forces the fully shown state at x 0 first, so an interrupted enter animation still exits
     * from the shown position; the exit listener runs when the 500 ms slide ends.
     */
    private void slideOutAndHide() {
        suggestionsList.setAlpha(1);
        suggestionsList.setX(0);
        suggestionsList.animate().alpha(0).x(-getResources().getDisplayMetrics().widthPixels).setDuration(500)
                .setListener(new DropoffExitAnimationListener(this)).start();
    }

    /**
     * With items present it returns true: it cancels any running slide, hides the arrows,
     * smooth-scrolls to the last item and slides out 200 ms later. With no adapter or zero items
     * it hides at once, posts a ResetEvent and returns false.
     */
    public boolean dismissSuggestions() {
        if (adapter != null && adapter.getItemCount() > 0) {
            animatingEnter = true;
            hideArrows();
            logger.debug2("1CLICK_STEP2, Hide suggestions with animation");
            suggestionsList.animate().cancel();
            suggestionsList.smoothScrollToPosition(adapter.getItemCount() - 1);
            new Handler().postDelayed(this::slideOutAndHide, 200);
            return true;
        } else {
            hideImmediately();

            ViaRiderApplication.getInstance().getEventBus().post(new ResetEvent());

            return false;
        }
    }

    /**
     * Measures at exactly the display width and at most the display height, and returns the list's
     * natural height without laying it out. It needs initViews to have run first.
     */
    public int getViewHeight() {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(displayHeight, View.MeasureSpec.AT_MOST);

        suggestionsList.measure(widthSpec, heightSpec);

        return suggestionsList.getMeasuredHeight();
    }

    /**
     * Locks the strip so it cannot be clicked or scrolled;
     * enableClickable undoes it. Both methods need an adapter set first.
     */
    public void disableClickable() {

        suggestionsList.setClickable(false);

        layoutManager.setHorizontalScrollEnabled(false);

        leftArrow.setClickable(false);
        rightArrow.setClickable(false);
        adapter.setClickEnabled(false);
    }

    public void enableClickable() {
        suggestionsList.setClickable(true);

        layoutManager.setHorizontalScrollEnabled(true);
        leftArrow.setClickable(true);
        rightArrow.setClickable(true);
        adapter.setClickEnabled(true);
    }

    public void hideArrows() {
        // Hide both arrows
        leftArrow.setVisibility(View.GONE);
        rightArrow.setVisibility(View.GONE);
    }

    /**
     * Cancels any running slide before going GONE. Alpha and x stay where they were; animateEnter
     * sets both again before showing.
     */
    public void hideImmediately() {
        hideArrows();
        logger.debug2("1CLICK_STEP2, Hide suggestions without animation");
        suggestionsList.animate().cancel();
        suggestionsList.setVisibility(View.GONE);
        ViaRiderApplication.getInstance().getEventBus().post(new SuggestionsChangedEvent());
    }

    /**
     * Only VISIBLE counts as showing, so INVISIBLE returns false.
     */
    public boolean isShowing() {
        return (suggestionsList.getVisibility() == View.VISIBLE);
    }

    /**
     * Hides the arrows now and starts the enter animation 160 ms later, with no completion
     * callback.
     */
    public void resetAndShow() {
        hideArrows();
        UiUtils.postDelayed2(() -> animateEnter(null), 160);
    }

    /**
     * Sizes the list and arrow areas from the item layout and picks the starting arrow state from
     * how many items fit. It then jumps to the last item and posts a SuggestionsChangedEvent.
     */
    public void updateForItemCount(int count) {
        // A throwaway item, inflated with no parent and measured with UNSPECIFIED specs (0, 0),
        // gives the item's natural height.
        View dummy = LayoutInflater.from(getContext()).inflate(R.layout.dropoff_suggestion_item, null);
        dummy.measure(0, 0);
        final int height = dummy.getMeasuredHeight();
        final int itemWidth = getContext().getResources().getDimensionPixelSize(R.dimen.dropoff_suggestion_item_width);
        suggestionsList.getLayoutParams().height = height;

        int shadowWidth = getContext().getResources().getDimensionPixelSize(R.dimen.dropoff_suggestion_shadow_width);
        // Each arrow's hit area is the item height less the shadow width, for example 200 - 12 =
        // 188 px.
        leftArrow.findViewById(R.id.llArrowArea).getLayoutParams().height = height - shadowWidth;
        rightArrow.findViewById(R.id.llArrowArea).getLayoutParams().height = height - shadowWidth;

        // If every item fits across the screen, both arrows are hidden; 3 items of 120 px take 360
        // px on a 1080 px screen. With 10 items (1200 px), the right arrow shows and the left
        // stays hidden.
        if (count * itemWidth <= getContext().getResources().getDisplayMetrics().widthPixels) {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        }

        // Mirrors both arrows in right-to-left layouts; rotateArrow is absolute, so repeat calls
        // don't undo it.
        if (BidiUtils.isRtlEnabled(getContext())) {
            rotateArrow(leftArrow);
            rotateArrow(rightArrow);
        }

        suggestionsList.scrollToPosition(count - 1);
        ViaRiderApplication.getInstance().getEventBus().post(new SuggestionsChangedEvent());
    }

    /**
     * Completion hook passed to animateEnter, which hands it to its enter animation listener.
     */
    public interface AnimationEndCallback {
        void onComplete();
    }
}
