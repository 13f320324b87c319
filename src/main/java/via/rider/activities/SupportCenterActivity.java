package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.StickyLayoutManager;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.adapters.SupportListAdapter;
import via.rider.components.CustomTextView;
import via.rider.components.HoldClickListener;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.SupportActionItem;
import via.rider.frontend.entity.support.action.type.SupportActionType;
import via.rider.config2.ShareRequester;
import via.rider.config2.AppConfig;
import via.rider.model.option.PaymentOption;
import via.rider.model.option.DefaultPaymentOption;
import via.rider.model.option.HeaderPaymentOption;
import via.rider.util.NetworkUtils;
import via.rider.util.DialogUtils;
import via.rider.util.ViaLogger;
import via.rider.util.AppVersionText;
import via.rider.util.UiUtils;
import via.rider.util.Optional;

public class SupportCenterActivity extends SupportCenterBaseActivity implements View.OnClickListener {
    static final ViaLogger logger12 = ViaLogger.create(SupportCenterActivity.class);
    private RelativeLayout progressLayout;
    ViewGroup bottomBarFollowUs;
    private CustomTextView copyrightText;
    private CustomTextView privacyPolicyText;
    private CustomTextView termsOfUseText;
    private CustomTextView serverUrlText;
    private CustomTextView additionalLinkText;
    private CustomTextView versionText;
    private View mainLayout;
    private RecyclerView itemsList;
    private ImageView packageLogo;
    private LinearLayout platformOptionsLayout;
    private ImageView referFriendsImage;
    private LinearLayout platformsEmailButton;

    private int screenWidth;
    private int screenHeight;
    private View supportOptionsLayout;
    private View aboutPanel;
    private SupportListAdapter supportAdapter;

    /**
     * Adds NEW_TASK so a non-activity context can start it, marks the screen as started in a ride
     * and sets the origin to "in-ride", which changes how resolveRideId in SupportActionActivity
     * picks a ride id.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, SupportCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("via.rider.activities.ViaRiderActivity.EXTRA_STARTED_IN_RIDE", true);
        intent.putExtra("via.rider.activities.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN", "support_center");
        intent.putExtra("via.rider.activities.SupportCenterActivity.EXTRA_ACTIVITY_ORIGIN", "in-ride");
        return intent;
    }

    /**
     * Unlike the in-ride variant, this passes the caller's origin through and adds no task flag or
     * in-ride marker.
     */
    public static Intent createIntent(Context context, String origin) {
        Intent intent = new Intent(context, SupportCenterActivity.class);
        intent.putExtra("via.rider.activities.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN", "support_center");
        intent.putExtra("via.rider.activities.SupportCenterActivity.EXTRA_ACTIVITY_ORIGIN", origin);
        return intent;
    }

    /**
     * With the toggle off no request is made: the content shows without progress and the
     * empty-state panel takes the list's place.
     */
    final void updateSupportOptionsVisibility() {
        if (featureToggleRepository.showAdditionalSupportOptions()) {
            loadSupportActions(false);
        } else {
            showContent(false);
            showEmptyState(true);
        }
    }

    /**
     * isQuietUpdate selects the loading style and also keeps the current list when the reload is
     * empty or fails; a non-quiet load shows the empty state in those cases.
     */
    private void loadSupportActions(boolean isQuietUpdate) {
        if (NetworkUtils.isNetworkConnected(this)) {
            Optional<AccountSession> maybeSession = credentialsRepository.getCredentials();
            // Without a session nothing is requested and the screen is left as it is.
            if (maybeSession.isPresent()) {
                updateLoadingState(isQuietUpdate, true);
                submitIncidentRequest(maybeSession.get(), null, response -> {
                    logger12.debug2("SupportCenter: get support actions list response");
                    trackSupportImpression();
                    // The list is rebuilt only when actions come back. For example, three actions
                    // give five items: logo, header, then the three actions.
                    if (response.getActions() != null && !response.getActions().isEmpty()) {
                        // Logo item, header item, then one item per support action
                        supportAdapter = new SupportListAdapter(
                                (List) Observable.concat(
                                        Observable.fromCallable((Callable<PaymentOption>) () -> new DefaultPaymentOption(AppConfig.AboutConfig.showTopAppLogo2())),
                                        Observable.fromCallable((Callable<HeaderPaymentOption>) HeaderPaymentOption::new),
                                        Observable.fromIterable(response.getActions()).map(i -> new DefaultPaymentOption(true, i))
                                ).toList().blockingGet(),
                                this);
                        // A new StickyLayoutManager is built over each new adapter so its headers
                        // stay pinned while scrolling.
                        itemsList.setLayoutManager(new StickyLayoutManager(this, supportAdapter));
                        itemsList.setAdapter(supportAdapter);
                        showEmptyState(false);
                    } else if (!isQuietUpdate) {
                        showEmptyState(true);
                    }
                    // Runs for every response, so the loading state set above is always cleared.
                    updateLoadingState(isQuietUpdate, false);
                }, error -> {
                    logger12.errorMessage("SupportCenter: get support actions list error");
                    if (!isQuietUpdate) {
                        showEmptyState(true);
                    }
                    updateLoadingState(isQuietUpdate, false);
                });
            }
        } else if (!isQuietUpdate) {
            DialogUtils.showAlert(this);
            showEmptyState(true);
            showContent(false);
        }
    }

    /**
     * Quiet updates toggle just the progress overlay via setLoading; full loads swap the progress
     * layout and the main layout through showContent.
     */
    private void updateLoadingState(boolean isQuietUpdate, boolean isLoading) {
        if (isQuietUpdate) {
            setLoading(isLoading);
        } else {
            showContent(isLoading);
        }
    }

    /**
     * Progress and main content are never visible together: one is VISIBLE, the other GONE.
     */
    private void showContent(boolean showProgress) {
        progressLayout.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        mainLayout.setVisibility(showProgress ? View.GONE : View.VISIBLE);
    }

    /**
     * While the empty state shows, a hold on the platform options panel starts an email support
     * action; the listener is removed when the list is shown again.
     */
    private void showEmptyState(boolean isVisible) {
        itemsList.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        platformOptionsLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        platformOptionsLayout
                .setOnTouchListener(isVisible ?
                        new HoldClickListener(v -> onSupportActionClick(new SupportAction(
                                null,
                                null,
                                null,
                                new SupportActionItem(SupportActionType.ActionTypeEmail, null, null),
                                null)
                        ), AppDefaults.SHORT_DELAY_MS)
                        : null);
        // Heights are recomputed each time, since showing the list or the panel changes how much
        // the options take.
        adjustLayoutHeights(isVisible);
    }

    // Gives the support options their measured height and stretches the about panel over the rest,
    // unless both don't fit or the empty state is shown.
    private void adjustLayoutHeights(boolean isEmptyState) {
        int contentHeight = measureContentHeight();
        int supportOptionsHeight = measureSupportOptionsHeight();
        int aboutPanelHeight = measureAboutPanelHeight();
        // Example: content 1500, options 900, about 400 gives 1300, which fits, so options get 900
        // and the about panel grows to 600. With options at 1200 the sum 1600 overflows, so
        // options get 1100 and the about panel keeps its own height.
        if (contentHeight < supportOptionsHeight + aboutPanelHeight || isEmptyState) {
            supportOptionsLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    contentHeight - aboutPanelHeight));
        } else {
            supportOptionsLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    supportOptionsHeight));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) aboutPanel.getLayoutParams();
            params.height = contentHeight - supportOptionsHeight;
            aboutPanel.setLayoutParams(params);
        }
    }

    // Height available below the status bar and the toolbar.
    private int measureContentHeight() {
        // The toolbar is measured first so its measured height below is current.
        toolbar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Measuring the main layout with an exact screen height makes its measured height the
        // screen height; with a screen of 2000, a status bar of 60 and a toolbar of 150 this
        // returns 1790.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        mainLayout.measure(widthSpec, heightSpec);
        return mainLayout.getMeasuredHeight() - UiUtils.getStatusBarHeight(this) - toolbar.getMeasuredHeight();
    }

    private int measureSupportOptionsHeight() {
        // Exact screen width with height capped at the screen height gives the options' natural
        // height, never more than the screen.
        supportOptionsLayout.measure(
                View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        return supportOptionsLayout.getMeasuredHeight();
    }

    private int measureAboutPanelHeight() {
        // Unspecified specs give the panel's natural height without any cap.
        aboutPanel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return aboutPanel.getMeasuredHeight();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_support_center;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    @Override
    @Nullable
    protected Long getRideIdForRequest() {
        // This screen is not tied to a ride, so no ride id is supplied.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Every click, including the legal links, is refused with a connection error when offline.
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showConnectionError(this, null);
        } else {
            switch (v.getId()) {
                case R.id.ivGoToReferFriends:
                    openShareActivity();
                    break;
                case R.id.tvTermsOfUSe:
                    logger12.info2("SupportCenter: onTermsOfUseClick");
                    Intent terms = new Intent(this, LegalAgreementsWebViewActivity.class);
                    terms.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", getResources().getString(R.string.terms_of_use_title));
                    terms.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", getRiderConfiguration().getTermsOfUseLink());
                    startActivityWithSlide(terms);
                    break;
                case R.id.tvPrivacyPolicy:
                    logger12.info2("SupportCenter: onPrivacyPolicyClick");
                    Intent privacyInt = new Intent(this, LegalAgreementsWebViewActivity.class);
                    privacyInt.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", getRiderConfiguration().getPrivacyPolicyLink());
                    privacyInt.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", getResources().getString(R.string.privacy_policy_title));
                    startActivityWithSlide(privacyInt);
                    break;
                case R.id.tvAdditionalLink:
                    // The link is read again at click time; a null link makes the click do
                    // nothing.
                    AppConfig.AboutConfig.AboutLink additionalLink = AppConfig.AboutConfig.getAdditionalLink();
                    if (additionalLink != null) {
                        Intent intent = new Intent(this, LegalAgreementsWebViewActivity.class);
                        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", additionalLink.getUrl());
                        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", getResources().getString(additionalLink.getTitleRes()));
                        startActivityWithSlide(intent);
                    }
                    break;
                case R.id.llPlatformsEmailBtn:
                    logger12.info2("SupportCenter: click on platforms email");
                    // Fallback email with no action; the button is passed to sendFeedback along
                    // with the null.
                    sendFeedback(null, platformsEmailButton);
                    trackIncidentClick("fallback_email");
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screen size is read once here and feeds every later height measurement.
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;

        // These views must be found before updateSupportOptionsVisibility runs, because
        // showEmptyState, showContent and adjustLayoutHeights all use them.
        mainLayout = findViewById(R.id.llMainLayout);
        progressLayout = findViewById(R.id.rlProgressLayout);
        supportOptionsLayout = findViewById(R.id.llSupportOptions);
        itemsList = findViewById(R.id.rvSupportItemsList);
        aboutPanel = findViewById(R.id.llAboutBottomPanel);

        bottomBarFollowUs = findViewById(R.id.llBottomBarFollowUs);
        // The follow-us bar starts hidden.
        bottomBarFollowUs.setVisibility(View.GONE);
        packageLogo = findViewById(R.id.ivSupportPlatformLogo);
        packageLogo.setVisibility(AppConfig.AboutConfig.showTopAppLogo2() ? View.VISIBLE : View.INVISIBLE);
        platformOptionsLayout = findViewById(R.id.llSupportPlatformOptions);

        platformsEmailButton = findViewById(R.id.llPlatformsEmailBtn);
        platformsEmailButton.setOnClickListener(this);
        // In kiosk mode the fallback email button is removed from the layout.
        int emailBtnVisibility = AppConfig.KioskConfig.isKioskModeEnabled() ? View.GONE : View.VISIBLE;
        platformsEmailButton.setVisibility(emailBtnVisibility);

        // Starts either the server load or the empty state before the about panel texts below are
        // set.
        updateSupportOptionsVisibility();
        versionText = findViewById(R.id.about_version);
        versionText.setText(AppVersionText.getVersionText(this));
        serverUrlText = findViewById(R.id.tvServerUrl);
        serverUrlText.setText(FakeVerificationFlag.getServerUrl());
        // The server URL is filled in but kept hidden.
        serverUrlText.setVisibility(View.GONE);
        copyrightText = findViewById(R.id.tvCopyright);
        copyrightText.setText(getResources().getString(R.string.about_copyright, Calendar.getInstance().get(Calendar.YEAR)));
        termsOfUseText = findViewById(R.id.tvTermsOfUSe);
        termsOfUseText.setPaintFlags(termsOfUseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsOfUseText.setOnClickListener(this);
        privacyPolicyText = findViewById(R.id.tvPrivacyPolicy);
        privacyPolicyText.setPaintFlags(privacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyText.setOnClickListener(this);
        AppConfig.AboutConfig.AboutLink additionalLink = AppConfig.AboutConfig.getAdditionalLink();
        additionalLinkText = findViewById(R.id.tvAdditionalLink);
        if (additionalLink != null) {
            additionalLinkText.setText(additionalLink.getTitleRes());
        }
        additionalLinkText.setPaintFlags(additionalLinkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        additionalLinkText.setOnClickListener(this);
        int additionalInfoLinkVisibility;
        // The extra link shows only when the config allows it and a link is defined.
        if (AppConfig.AboutConfig.showAdditionalLink2()) {
            additionalInfoLinkVisibility = additionalLink != null ? View.VISIBLE : View.GONE;
        } else {
            additionalInfoLinkVisibility = View.GONE;
        }
        additionalLinkText.setVisibility(additionalInfoLinkVisibility);
        if (toolbar != null) {
            referFriendsImage = toolbar.findViewById(R.id.ivGoToReferFriends);
            // The refer friends icon is wired only when the toolbar holds it; it shows only when
            // sharing is visible and the about config puts it in the toolbar.
            if (referFriendsImage != null) {
                referFriendsImage.setImageResource(AppConfig.ReferFriendsConfig.getToolbarIconRes());
                if(AppConfig.MenuConfig.isShareVisible() && AppConfig.AboutConfig.showReferFriendsInToolbar2()){
                    referFriendsImage.setVisibility(View.VISIBLE);
                } else {
                    referFriendsImage.setVisibility(View.GONE);
                }
                referFriendsImage.setOnClickListener(this);
            }
        }

        ShareRequester shareRequester = new ShareRequester();
        // Requests the share configuration for the current rider, with FollowUsCallback receiving
        // the result.
        shareRequester.requestShareConfiguration(this, getRider(), true, new FollowUsCallback(this));
    }

    /**
     * After a support action: success starts a quiet reload of the list, failure does nothing.
     */
    @Override
    protected void onSupportActionExecuted(boolean success) {
        logger12.debug2("SupportCenter: onSupportActionExecuted. success == " + success);
        if (success) {
            // Quiet, so the current list stays on screen and only the progress overlay shows while
            // it reloads.
            loadSupportActions(true);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Unlike showContent, this leaves the main layout visible under the overlay.
        progressLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

}
