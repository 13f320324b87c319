package via.rider.components.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import via.rider.repository.RideRepository;
import via.rider.util.ViaLogger;

/**
 * Base layout that inflates its content and keeps the screen size.
 */
public abstract class BaseMapLayout extends RelativeLayout {

    /**
     * Subclasses inflate during construction, so their own field initializers have not run yet
     * when initViews is called.
     */
    private static final ViaLogger logger8 = ViaLogger.create(BaseMapLayout.class);

    protected int screenWidth;
    protected int screenHeight;
    private RideRepository rideRepository;

    /**
     * creates the view
     *
     * @param context - app context
     */
    public BaseMapLayout(Context context) {
        super(context);
        initViews();
    }

    /**
     * creates the view
     *
     * @param context - app context
     * @param attrs   - view attributes
     */
    public BaseMapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * creates the view
     *
     * @param context      - app context
     * @param attrs        - view attributes
     * @param defStyleAttr - style res
     */
    public BaseMapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * creates the view
     *
     * @param context      - app context
     * @param attrs        - view attributes
     * @param defStyleAttr - style res
     * @param defStyleRes  - default style
     */
    public BaseMapLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates the layout and sets the screen width and height.
     */
    @CallSuper
    protected void initViews() {
        // Called from the super constructor, so overrides run before subclass fields are set;
        // getLayoutResourceId must not depend on them.
        RelativeLayout.inflate(getContext(), getLayoutResourceId(), this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns the layout resource id.
     *
     * @return int - layout resource id.
     */
    protected abstract int getLayoutResourceId();

    /**
     * Calculates the measured width of a child.
     *
     * @param child - child to calculate the width for.
     *
     * @return int - the measured width.
     */
    public int measureWidth(View child) {
        // Bounded by the screen size measured at inflation time, with AT_MOST so the child can be
        // smaller.
        child.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
        return child.getMeasuredWidth();
    }

    /**
     * Returns the ride repository if null a new instance for is created.
     *
     * @return RideRepository - Return's the ride repository
     */
    protected RideRepository getRideRepository() {
        // Created on first use and reused after that.
        if (rideRepository == null) {
            rideRepository = new RideRepository(getContext());
        }
        return rideRepository;
    }
}
