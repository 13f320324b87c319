/*
 * Bottom-sheet layout that shows a Taboola news feed during a ride. As the sheet slides, a
 * collapsed title fades out and the expanded scroll view fades in. Setting a new non-blank
 * publisher fetches content. Turning the view visible builds a fresh TaboolaWidget and posts it
 * into the feed container, and hiding it empties the container. Clicks on feed items are logged
 * and sent as a "newsfeed_interaction" analytics event with the current ride id.
 */
package via.rider.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.TaboolaEventListener;
import com.taboola.android.utils.SdkDetailsHelper;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.address.view.BottomSheetCallback;
import via.rider.address.view.BottomSheetDefaults;
import via.rider.components.map.BaseMapLayout;
import via.rider.util.AnalyticsLogger;
import via.rider.util.Optional;
import via.rider.util.SupplierUtils;
import via.rider.util.ViaLogger;

public class InRideTaboolaFeed extends BaseMapLayout implements BottomSheetCallback, TaboolaEventListener {
    private static final ViaLogger LOG = ViaLogger.create(InRideTaboolaFeed.class);
    /**
     * These view references stay null until initViews runs, so onSlide, getTaboolaHeaderHeight,
     * setVisibility and the other setters depend on it having run first.
     */
    private CustomTextView collapsedTitle;
    private ScrollView expandedView;
    private FrameLayout feedContainer;
    private TaboolaWidget taboolaWidget;
    /**
     * Holds the last accepted publisher, already trimmed and non-empty; setTaboolaPublisher
     * compares against it to skip repeats.
     */
    private String publisher;
    private View topDivider;

    public InRideTaboolaFeed(Context context) {
        this(context, null);
    }

    public InRideTaboolaFeed(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InRideTaboolaFeed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.in_ride_taboola_feed;
    }

    @Override
    protected void initViews() {
        super.initViews();
        topDivider = findViewById(R.id.vFeedTopDivider);
        collapsedTitle = findViewById(R.id.tvFeedCollapsedTitle);
        feedContainer = findViewById(R.id.flNewsFeedContainer);
        expandedView = findViewById(R.id.llFeedExpandedView);
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        BottomSheetDefaults.defaultOnStateChanged(this, bottomSheet, newState);
    }

    @Override
    public int getStateToPerformCloseAction() {
        return BottomSheetDefaults.defaultCloseState(this);
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        // The two alphas cross-fade: as slideOffset rises, the expanded view becomes more opaque
        // and the title fades by the same amount, measured from AppDefaults.MAX_FRACTION.
        collapsedTitle.setAlpha(AppDefaults.MAX_FRACTION - slideOffset);
        expandedView.setAlpha(slideOffset);
    }

    public void fetchTaboolaContent() {
        LOG.debug2("TaboolaFeed: fetchTaboolaContent");

        // The first call builds a widget, and creating it already fetches content. Later calls
        // only refetch on the existing widget. A widget created here is not added to
        // feedContainer; only setVisibility attaches one.
        if (taboolaWidget == null) {
            taboolaWidget = createWidget(publisher);
        } else {
            taboolaWidget.fetchContent();
        }
    }

    public int getTaboolaHeaderHeight(){
        // Measuring with 0,0 means UNSPECIFIED in both directions, so the title reports its
        // natural height no matter how the parent has constrained it.
        collapsedTitle.measure(0,0);
        return collapsedTitle.getMeasuredHeight();
    }

    public void setCollapsedTaboolaViewTitle(@NonNull String title) {
        collapsedTitle.setText(title);
    }

    public void setTaboolaPublisher(@Nullable String publisher) {
        LOG.debug2("TaboolaFeed: setTaboolaPublisher : " + publisher);
        // Input is trimmed first, so "  abc " and "abc" count as the same publisher and the second
        // call fetches nothing. Null, empty or whitespace-only input is ignored and the current
        // publisher is kept.
        publisher = publisher == null ? null : publisher.trim();

        if (TextUtils.isEmpty(publisher)){
            return;
        }

        if (publisher.equals(this.publisher)){
            return;
        }

        this.publisher = publisher;
        fetchTaboolaContent();
    }

    public void setTopDividerVisible(boolean isVisible){
        topDivider.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        LOG.debug2("TaboolaFeed: setVisibility : " + visibility);
        if (visibility == VISIBLE) {
            // A new widget is built only when going from hidden to visible. Repeated VISIBLE calls
            // keep the widget already shown.
            if (getVisibility() != VISIBLE) {
                LOG.debug2("TaboolaFeed: setVisibility, adding new feed");
                feedContainer.removeAllViews();
                taboolaWidget = createWidget(publisher);
                // Adding the view is posted to the container's message queue, so it joins the
                // hierarchy after the current call finishes rather than during it.
                feedContainer.post(()->feedContainer.addView(taboolaWidget));
            }
        } else {
            // The container is emptied when hidden, but taboolaWidget still points at the removed
            // widget, so a later fetchTaboolaContent refetches on it.
            feedContainer.removeAllViews();
        }

        // super is called last on purpose: the getVisibility check above must still see the old
        // visibility to detect the hidden-to-visible change.
        super.setVisibility(visibility);
    }

    private void trackInteraction(String url, boolean isOrganic) {
        Optional rideId = getRideRepository().getRideId();
        // The event parameters are built from this view and the ride id taken from the ride
        // repository.
        AnalyticsLogger.logEvent("newsfeed_interaction", MParticle.EventType.Other, new TaboolaFeedParams(this, rideId));
    }

    private TaboolaWidget createWidget(String publisher) {
        LOG.debug2("TaboolaFeed: getTaboolaWidget : " + publisher);
        TaboolaWidget taboolaWidget = new TaboolaWidget(getContext());
        // The widget is as wide as its parent and as tall as the device display. With auto-resize
        // turned off below, that height stays fixed.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, SdkDetailsHelper.getDisplayHeight(getContext()));

        taboolaWidget.setLayoutParams(params);
        taboolaWidget.setInterceptScroll(true);

        // The builder chain ends with fetchContent, so the returned widget has already started
        // loading with these settings, and this view gets its resize and click callbacks.
        return taboolaWidget
                .setAutoResizeHeight(false)
                .setTaboolaEventListener(this)
                .setPublisher(publisher)
                .setMode("exchange-thumbs-feed-01")
                .setPageUrl(getResources().getString(R.string.taboola_newsfeed_url))
                .setPlacement("InRideFeed-Android")
                .setPageType("home")
                .setTargetType("mix")
                .setExtraProperties(new TaboolaTemplateParams(this))
                .fetchContent();
    }

    @Override
    public void taboolaViewResizeHandler(TaboolaWidget view, int height) {
        LOG.debug2("TaboolaFeed: resized to " + height);
    }

    @Override
    public boolean taboolaViewItemClickHandler(String url, boolean isOrganic) {
        LOG.debug2("TaboolaFeed: click on " + url);
        trackInteraction(url, isOrganic);
        return false;
    }


}
