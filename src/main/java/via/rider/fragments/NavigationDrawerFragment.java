/*
 * Builds the side menu. onViewCreated finds each menu row, sets its visibility from feature
 * toggles and menu config, then renders the cached account through onGetAccountResponse. Clicks
 * are turned into DrawerItem values and handed to the host activity through ProfileListener. The
 * fragment registers on the app event bus in onCreate and unregisters in onDestroy, and gets
 * account, email, inbox-count and next-journey-count updates on the main thread. The header photo
 * is reloaded from a stored per-user path on every resume, and a gallery or camera image goes
 * through a crop step before its path is saved and shown.
 */
package via.rider.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.soundcloud.android.crop.Crop;


import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.BaseRiderActivity;
import via.rider.components.CircleImageView;
import via.rider.components.CustomTextView;
import via.rider.config2.AppConfig;
import via.rider.config2.RiderAccountState;
import via.rider.eventbus.event.ClearEvent;
import via.rider.eventbus.event.IndexEvent;
import via.rider.eventbus.event.InboxCountChangedEvent;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.profile.RiderProfile;
import via.rider.frontend.entity.subscription.SubscriptionPurchaseOption;
import via.rider.frontend.address.model.VerificationState;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.address.view.ProfileListener;
import via.rider.model.DrawerItem;
import via.rider.model.NamedId;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.FeatureToggleRepository;
import via.rider.repository.NewViaPassRepository;
import via.rider.repository.UserPhotoRepository;
import via.rider.util.AppBadgeHelper;
import via.rider.util.ImageHelper;
import via.rider.util.Optional;
import via.rider.util.UiUtils;
import via.rider.util.UserNameFormatter;
import via.rider.util.ViaLogger;

public class NavigationDrawerFragment extends Fragment implements View.OnClickListener
{
    private static final ViaLogger LOG = ViaLogger.create(NavigationDrawerFragment.class);

    private LinearLayout buttonsContainer;
    private CustomTextView usernameView;
    private CustomTextView phoneView;
    private CircleImageView profilePhoto;
    private ImageView attentionIcon;
    private RelativeLayout menuTopLayout;
    private RelativeLayout favoritesLayout;
    private RelativeLayout promoCodesLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout billingLayout;
    private RelativeLayout rideCreditsLayout;
    private RelativeLayout viaPassLayout;
    private RelativeLayout historyLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout inboxLayout;
    private RelativeLayout externalAppLayout;
    private RelativeLayout supportCenterLayout;
    private RelativeLayout nextJourneysLayout;
    private TextView nextJourneysBadge;
    private CustomTextView inboxBadge;
    private CustomTextView inboxText;
    private ImageView backgroundImage;
    private ImageView referFriendsImage;
    private CustomTextView viaPassTitle;
    private CustomTextView promoCodeTitle;
    private ImageView supportCenterIcon;
    /**
     * URI of the image being picked or cropped. It is kept across recreation under
     * "selected_image" because the camera branch of onActivityResult reads this field instead of
     * the result intent.
     */
    protected Uri selectedImageUri;
    private CredentialsRepository credentialsRepository;
    private NewViaPassRepository viaPassRepository;
    /**
     * Host activity, cast in onAttach; it receives every DrawerItem chosen in this menu.
     */
    private ProfileListener drawerListener;
    protected FeatureToggleRepository featureToggleRepository;
    private UserPhotoRepository userPhotoRepository;
    /**
     * Lets the crop helper launch through this fragment's startActivityForResult, so the crop
     * result is delivered to this fragment's onActivityResult.
     */
    private ImageHelper.ActivityStarter imagePickerCallback = this::startActivityForResult;

    /**
     * Created on first use with the current activity, so the first call must come while the
     * fragment is attached; later calls reuse the same instance.
     */
    private CredentialsRepository getCredentialsRepository() {
        if (credentialsRepository == null) {
            credentialsRepository = new CredentialsRepository(getActivity());
        }
        return credentialsRepository;
    }

    /**
     * Built with the application context, so it does not depend on the fragment's host activity.
     */
    private NewViaPassRepository getViaPassRepository() {
        if (viaPassRepository == null) {
            viaPassRepository = new NewViaPassRepository((ViaRiderApplication.getInstance().getApplicationContext()));
        }
        return viaPassRepository;
    }

    /**
     * Sets click handling and visibility for each toggleable row; onViewCreated calls it before it
     * renders the cached account.
     */
    private void setupDrawerItems() {
        applyDrawerItem(DrawerItem.DRAWER_INBOX, inboxLayout);
        applyDrawerItem(DrawerItem.DRAWER_BILLING, billingLayout);
        applyDrawerItem(DrawerItem.DRAWER_HISTORY, historyLayout);
        applyDrawerItem(DrawerItem.DRAWER_VIAPASS, viaPassLayout);
        applyDrawerItem(DrawerItem.DRAWER_RIDECREDIT, rideCreditsLayout);
        applyDrawerItem(DrawerItem.DRAWER_FAVORITES, favoritesLayout);
        applyDrawerItem(DrawerItem.DRAWER_PROMO_CODES, promoCodesLayout);
        applyDrawerItem(DrawerItem.DRAWER_SHARE, shareLayout);
        applyDrawerItem(DrawerItem.DRAWER_MY_NEXT_JOURNEYS, nextJourneysLayout);
        applyDrawerItem(DrawerItem.DRAWER_FEEDBACK, feedbackLayout);
        applyDrawerItem(DrawerItem.DRAWER_SUPPORT_CENTER, supportCenterLayout);
        applyDrawerItem(DrawerItem.DRAWER_EXTERNAL_APP_LINK, externalAppLayout);
    }

    /**
     * The inbox and next-journeys rows follow server feature toggles, and every other item follows
     * the static menu config. A null view is skipped, so an item whose row is absent from the
     * layout causes no error. featureToggleRepository must already exist; onViewCreated creates it
     * first.
     */
    protected void applyDrawerItem(DrawerItem drawerItem, View v) {
        boolean isVisible;
        switch (drawerItem) {
            case DRAWER_INBOX:
                isVisible = featureToggleRepository.showNotificationsCenter();
                break;
            case DRAWER_MY_NEXT_JOURNEYS:
                isVisible = featureToggleRepository.allowPreschedulingRides();
                break;
            default:
                isVisible = AppConfig.MenuConfig.isMenuItemVisible(drawerItem);
                break;
        }

        if (v != null) {
            v.setOnClickListener(this);
            v.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs on every resume. It refreshes the header text from the cached account, then looks up
     * the stored photo path for the signed-in user by id. With no stored path it shows the default
     * icon and the unselected border. With a path, Glide loads it center-cropped with no
     * animation, and the selected border is set. If there are no credentials, the user is logged
     * out instead.
     */
    public void loadProfilePhoto()
    {
        // Recreated here as well as in onViewCreated; updateProfilePhoto later writes through
        // whichever instance is current.
        userPhotoRepository = new UserPhotoRepository(getActivity());

        // Retrieve Account information
        PurchaseOptionsResponse accountDetails = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        showAccountDetails(accountDetails);

        Optional<AccountSession> credentials = getCredentialsRepository().getCredentials();

        if (credentials.isPresent())
        {
            long userId = credentials.get().getId();
            NamedId userPhoto = userPhotoRepository.getUserPhotoById(userId);
            // A record whose name is empty counts as no photo.
            if (userPhoto == null || TextUtils.isEmpty(userPhoto.getName())) {
                profilePhoto.setImageResource(R.drawable.ic_default_user_icon);
                profilePhoto.setBorderColor(ContextCompat.getColor(getContext(), R.color.profile_photo_unselected_bg_color));
                return;}

            DrawableTypeRequest<String> req = Glide.with(ViaRiderApplication.getInstance()).load(userPhoto.getName());
            // RESULT caches the decoded and transformed image rather than the source, so repeat
            // loads at the same size skip decoding.
            req.diskCacheStrategy(DiskCacheStrategy.RESULT);
            req.placeholder(R.drawable.ic_default_user_icon);
            req.centerCrop();
            req.dontAnimate();
            req.into(profilePhoto);
            profilePhoto.setBorderColor(ContextCompat.getColor(getContext(), R.color.profile_photo_selected_bg_color));
        }
        else
        {
            // With no stored session there is no user id to look up a photo for, so the user is
            // sent through logout.
            UiUtils.logout(getActivity());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results end here, so nothing below runs unless resultCode is
        // RESULT_OK.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }

        switch (requestCode) {
            // image picked from the gallery
            case 10:
                selectedImageUri = data.getData();
                ImageHelper.startCrop(getActivity(), selectedImageUri, this.imagePickerCallback);
                break;

            // image taken with the camera
            case 11:
                // Unlike the gallery case, the intent is not read; the crop uses the URI already
                // held in selectedImageUri, which onCreate may have restored.
                ImageHelper.startCrop(getActivity(), selectedImageUri, this.imagePickerCallback);
                break;

            // crop finished
            case Crop.REQUEST_CROP:
                // The cropped URI is read from data inside handleCropResult.
                handleCropResult(resultCode, data);
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The host must implement ProfileListener; any other host fails here at attach time
            // rather than on the first menu click.
            drawerListener = (ProfileListener) activity;
        } catch (ClassCastException e) {
            throw new IllegalAccessError("Activity MUST implement IDrawerItemSelectedListener");
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each listed row id maps to one DrawerItem; a click from any other view falls to default
        // and is ignored.
        switch (v.getId())
        {
            case R.id.drawer_inbox_btn: {
                notifyDrawerItemSelected(DrawerItem.DRAWER_INBOX);
                break;
            }
            case R.id.menuTopLayout: {
                LOG.info2("Click on Menu");
                notifyDrawerItemSelected(DrawerItem.DRAWER_EDIT_PROFILE);
                break;
            }
            case R.id.rlDrawerSupportCenter: {
                LOG.info2("Click on support center");
                notifyDrawerItemSelected(DrawerItem.DRAWER_SUPPORT_CENTER);
                break;
            }
            case R.id.rlDrawerFeedbackBtn: {
                LOG.info2("Click on Send feedback");
                notifyDrawerItemSelected(DrawerItem.DRAWER_FEEDBACK);
                break;
            }
            case R.id.rlDrawerExternalAppBtn: {
                LOG.info2("Click on external app");
                notifyDrawerItemSelected(DrawerItem.DRAWER_EXTERNAL_APP_LINK);
                break;
            }
            case R.id.drawer_my_next_journeys_btn: {
                LOG.info2("Click on My Next Journeys");
                notifyDrawerItemSelected(DrawerItem.DRAWER_MY_NEXT_JOURNEYS);
                break;
            }
            case R.id.drawer_share_btn: {
                LOG.info2("Click on Share");
                notifyDrawerItemSelected(DrawerItem.DRAWER_SHARE);
                break;
            }
            case R.id.drawer_history_btn: {
                LOG.info2("Click on History");
                notifyDrawerItemSelected(DrawerItem.DRAWER_HISTORY);
                break;
            }
            case R.id.drawer_billing_btn: {
                LOG.info2("Click on Billing");
                notifyDrawerItemSelected(DrawerItem.DRAWER_BILLING);
                break;
            }
            case R.id.drawer_via_pass_btn: {
                LOG.info2("Click on ViaPass");
                // Marks ViaPass as shown before the host reacts to the selection.
                getViaPassRepository().setViaPassShown(true);
                notifyDrawerItemSelected(DrawerItem.DRAWER_VIAPASS);
                break;
            }
            case R.id.drawer_ridecredits_btn: {
                LOG.info2("Click on Ride Credits");
                notifyDrawerItemSelected(DrawerItem.DRAWER_RIDECREDIT);
                break;
            }
            case R.id.drawer_promocodes_btn: {
                LOG.info2("Click on Promo Code");
                notifyDrawerItemSelected(DrawerItem.DRAWER_PROMO_CODES);
                break;
            }
            case R.id.drawer_favorites_btn: {
                LOG.info2("Click on Favorites");
                notifyDrawerItemSelected(DrawerItem.DRAWER_FAVORITES);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the URI written by onSaveInstanceState, so a camera or crop result that arrives
        // after recreation still has its image.
        if (savedInstanceState != null && savedInstanceState.getString("selected_image") != null) {
            selectedImageUri = Uri.parse(savedInstanceState.getString("selected_image"));
        }
        // Registration lasts for the fragment's whole lifetime and is paired with unregister in
        // onDestroy.
        ViaRiderApplication.getInstance().getEventBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    @Override
    public void onDestroy() {
        ViaRiderApplication.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Recomputes only the email warning icon from the cached account, without reading the event.
     * The icon shows only when the state is NOT_VERIFIED; a missing account or missing
     * verification state hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailVerifiedEvent(ClearEvent event) {
        PurchaseOptionsResponse accountDetails = ViaRiderApplication.getInstance().getCacheStore().getAccount();

        VerificationState emailVerificationState = null;
        boolean isEmailVerified;

        if(accountDetails!=null && accountDetails.getRiderAccount().getEmailVerificationState()!=null)
            emailVerificationState = accountDetails.getRiderAccount().getEmailVerificationState().getState();

        isEmailVerified = !VerificationState.NOT_VERIFIED.equals(emailVerificationState);

        if (!isEmailVerified) {
            attentionIcon.setVisibility(View.VISIBLE);
        } else {
            attentionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the event bus, and directly from onViewCreated with the cached account; a null
     * response changes nothing. ViaPass is shown when there is at least one purchase option or an
     * active subscription, and billing follows app config. Custom menu titles from the cache store
     * replace the layout text only when they are non-empty.
     */
    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN)
    public void onGetAccountResponse(PurchaseOptionsResponse response) {
        LOG.debug2("DrawerOptions: onGetAccountResponse.");
        if (response != null) {
            showAccountDetails(response);

            // Configure ViaPass menu
            if ((response.getSubscriptionPurchaseOptions() != null && !response.getSubscriptionPurchaseOptions().isEmpty())
                    || response.getRiderAccount().getActiveSubscription() != null) {
                viaPassLayout.setVisibility(View.VISIBLE);
                LOG.debug2("DrawerOptions: onGetAccountResponse, show viaPass menu");
                // Runs off the main thread and waits for each image in turn so that they are in
                // the cache before ViaPass opens. The context and sizes are read here on the main
                // thread, so the fragment does not need to stay attached while it runs.
                final Context appContext = ViaRiderApplication.getInstance().getApplicationContext();
                final int imageWidth = getResources().getDimensionPixelSize(R.dimen.viapass_brand_icon_width);
                final int imageHeight = getResources().getDimensionPixelSize(R.dimen.viapass_brand_icon_height);
                AsyncTask.execute(() -> {
                    List<SubscriptionPurchaseOption> purchaseOptions = response.getSubscriptionPurchaseOptions();
                    if (purchaseOptions == null) {
                        return;
                    }
                    // Preload the header images of the purchase options
                    for (SubscriptionPurchaseOption option : purchaseOptions) {
                        if (TextUtils.isEmpty(option.getHeaderImageUrl())) {
                            continue;
                        }

                        // into(width, height) gives a future target, so get() blocks this
                        // background thread until the image is loaded or fails.
                        Future<?> imageFuture = Glide
                                .with(appContext)
                                .load(option.getHeaderImageUrl())
                                .into(imageWidth, imageHeight);

                        // A failed image is logged and the loop moves on to the next option, so
                        // one bad URL does not stop the rest.
                        try {
                            imageFuture.get();
                        } catch (InterruptedException | ExecutionException e) {
                            LOG.errorMessage(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                LOG.debug2("DrawerOptions: onGetAccountResponse, hide viaPass menu");
                viaPassLayout.setVisibility(View.GONE);
            }

            // Configure Billing menu
            LOG.debug2("DrawerOptions: onGetAccountResponse, update billing menu");
            billingLayout.setVisibility(AppConfig.BillingConfig.isBillingEnabled() ? View.VISIBLE : View.GONE);
            RiderAccountState riderAccountState = ViaRiderApplication.getInstance().getCacheStore();
            if(!TextUtils.isEmpty(riderAccountState.getViaPassMenuName()))
            viaPassTitle.setText(riderAccountState.getViaPassMenuName());
            if(!TextUtils.isEmpty(riderAccountState.getPromoMenuName()))
            promoCodeTitle.setText(riderAccountState.getPromoMenuName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInboxCountChange(InboxCountChangedEvent event) {
        // The count comes from AppBadgeHelper, not from the event. With the notifications center
        // off nothing changes, matching the hidden inbox row.
        if (featureToggleRepository.showNotificationsCenter()) {
            int unreadCount = AppBadgeHelper.getUnreadCount();
            updateInboxBadge(unreadCount);
            LOG.debug2("INBOX_CHECK, setInboxBadge2 = " + unreadCount);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNextJourneysCountChange(IndexEvent event) {
        // The event's index is used as the number of next journeys shown in the badge.
        LOG.debug2("Prescheduled rides badge count change. New value = " + event.index());
        showNextJourneysBadge(event.index());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on each resume picks up a photo or account change made while another screen
        // was in front.
        loadProfilePhoto();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Nothing is saved when no image is in progress, so onCreate then leaves the field null.
        if(this.selectedImageUri != null)
            outState.putString("selected_image", this.selectedImageUri.toString());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The repositories are created before any view setup because applyDrawerItem and the inbox
        // checks below need featureToggleRepository.
        userPhotoRepository = new UserPhotoRepository(getActivity());
        featureToggleRepository = new FeatureToggleRepository(getActivity());

        buttonsContainer = view.findViewById(R.id.drawer_buttons_container);

        usernameView = view.findViewById(R.id.drawer_username);
        phoneView = view.findViewById(R.id.drawer_phone);

        menuTopLayout = view.findViewById(R.id.menuTopLayout);
        menuTopLayout.setOnClickListener(this);

        profilePhoto = view.findViewById(R.id.drawer_profile_photo);
        attentionIcon = view.findViewById(R.id.ivAttention);

        favoritesLayout = view.findViewById(R.id.drawer_favorites_btn);
        promoCodesLayout = view.findViewById(R.id.drawer_promocodes_btn);
        shareLayout = view.findViewById(R.id.drawer_share_btn);
        rideCreditsLayout = view.findViewById(R.id.drawer_ridecredits_btn);
        viaPassLayout = view.findViewById(R.id.drawer_via_pass_btn);
        billingLayout = view.findViewById(R.id.drawer_billing_btn);
        historyLayout = view.findViewById(R.id.drawer_history_btn);
        inboxLayout = view.findViewById(R.id.drawer_inbox_btn);
        supportCenterLayout = view.findViewById(R.id.rlDrawerSupportCenter);
        externalAppLayout = view.findViewById(R.id.rlDrawerExternalAppBtn);
        viaPassTitle = view.findViewById(R.id.tvViaPassTitle);
        promoCodeTitle = view.findViewById(R.id.tvPromoCodeTitle);

        supportCenterIcon = view.findViewById(R.id.ivDrawerSupportCenter);
        // The icon and the text padding are chosen together: with the icon shown the text gets 0
        // start padding, and without it the text is indented by help_center_text_margin.
        supportCenterIcon.setVisibility(AppConfig.MenuConfig.showMenuContactIcon2() ?
                View.VISIBLE : View.GONE);

        TextView supportCenterText = view.findViewById(R.id.tvHelpCenter);
        int startPadding = AppConfig.MenuConfig.showMenuContactIcon2() ?
                0 : getResources().getDimensionPixelOffset(R.dimen.help_center_text_margin);
        supportCenterText.setPadding(startPadding, 0, 0, 0);

        int statusBarHeight = UiUtils.getStatusBarHeight(getActivity());
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        menuTopLayout.setPadding(0, statusBarHeight, 0, 0);

        nextJourneysLayout = view.findViewById(R.id.drawer_my_next_journeys_btn);
        nextJourneysBadge = view.findViewById(R.id.tvDrawerNextJourneysBadge);

        feedbackLayout = view.findViewById(R.id.rlDrawerFeedbackBtn);
        backgroundImage = view.findViewById(R.id.ivBackground);
        backgroundImage.setImageResource(AppConfig.MenuConfig.getMenuBgRes());

        // Refer Friends Item
        referFriendsImage = (ImageView) view.findViewById(R.id.drawer_referfriends);
        referFriendsImage.setImageResource(AppConfig.ReferFriendsConfig.getMenuIconRes());

        // The buttons container's top margin depends on the inbox: with the inbox row shown the
        // margin is 0, and without it the container is pushed down by menu_var_margin_top.
        RelativeLayout.LayoutParams buttonsLayoutParams = (RelativeLayout.LayoutParams) buttonsContainer.getLayoutParams();

        if (featureToggleRepository.showNotificationsCenter()) {
            inboxLayout.setVisibility(View.VISIBLE);
            // The badge and text views are looked up only here. When the notifications center is
            // off they stay null, and updateInboxBadge returns early for the rest of the
            // fragment's life.
            inboxBadge = view.findViewById(R.id.tvDrawerInboxBadge);
            inboxText = view.findViewById(R.id.tvInbox);
            buttonsLayoutParams.setMargins(0, 0, 0, 0);
            int unreadCount = AppBadgeHelper.getUnreadCount();
            updateInboxBadge(unreadCount);
            LOG.debug2("INBOX_CHECK, setInboxBadge1 = " + unreadCount);
        } else {
            int topMargin = getResources().getDimensionPixelOffset(R.dimen.menu_var_margin_top);
            buttonsLayoutParams.setMargins(0, topMargin, 0, 0);
            inboxLayout.setVisibility(View.GONE);
        }

        setupDrawerItems();

        //Render Current Account In Header
        PurchaseOptionsResponse accountDetails = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        // Rendering the cached account after setupDrawerItems lets account-based ViaPass and
        // billing visibility override the menu config applied above; with no cached account
        // nothing is overridden.
        onGetAccountResponse(accountDetails);

        ImageView creditIcon = view.findViewById(R.id.drawer_ridecredit_iv);
        creditIcon.setImageResource(R.drawable.ic_menu_ride_credit);
    }

    /**
     * drawerListener is null only before onAttach has run; a selection made then is dropped.
     */
    protected void notifyDrawerItemSelected(DrawerItem drawerItem) {
        if (drawerListener != null) {
            drawerListener.onProfile(drawerItem);
        }
    }

    /**
     * On RESULT_OK the cropped URI replaces selectedImageUri, and updateProfilePhoto then runs
     * with whatever URI the field holds.
     */
    private void handleCropResult(int resultCode, Intent data)
    {
        if(resultCode == Activity.RESULT_OK)
        {
            this.selectedImageUri = Crop.getOutput(data);
        }
        else if (resultCode == Crop.RESULT_ERROR)
        {
            Toast.makeText(getActivity(), Crop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
        }

        updateProfilePhoto();
    }

    public void updateProfilePhoto()
    {
        // Turns the URI into a file path; that path, not the URI, is what gets stored and loaded.
        String imagePath = ImageHelper.getRealPathFromUri(getActivity(), selectedImageUri);

        // Could not get the image path
        if (TextUtils.isEmpty(imagePath))
        {
            return;
        }

        // Save user photo to the storage
        CredentialsRepository credentialsRepository = getCredentialsRepository();

        // Update the image only if the credentials repository has credentials.
        if(credentialsRepository != null &&
                credentialsRepository.getCredentials() != null && credentialsRepository.getCredentials().get() != null)
        {
            long userId = getCredentialsRepository().getCredentials().get().getId();
            // Stored under the user id, so loadProfilePhoto finds it on the next resume.
            userPhotoRepository.add(new NamedId(userId, imagePath));

            DrawableTypeRequest<String> req = Glide.with(ViaRiderApplication.getInstance()).load(imagePath);
            req.diskCacheStrategy(DiskCacheStrategy.RESULT);
            req.placeholder(R.drawable.ic_default_user_icon);
            req.centerCrop();
            req.dontAnimate();
            req.into(profilePhoto);
        }
    }

    /**
     * Fills the username, the phone and the email warning icon from an account response; a null
     * response does nothing. The host activity must be a BaseRiderActivity, because its rider
     * configuration feeds the name formatter.
     */
    public void showAccountDetails(PurchaseOptionsResponse accountDetails)
    {
        if (accountDetails != null)
        {
            RiderProfile riderProfile = accountDetails.getRiderAccount().getRiderProfile();

            if (usernameView != null)
            {
                BaseRiderActivity baseRiderActivity = (BaseRiderActivity)getActivity();
                String formatedUserName = UserNameFormatter.formatUserName(baseRiderActivity, baseRiderActivity.getRiderConfiguration(), riderProfile.getName());
                usernameView.setText(formatedUserName);
            }

            // The phone text is left unchanged when the profile has no phone details.
            if (phoneView != null && riderProfile.getContact().getPhoneDetails() != null)
            {
                phoneView.setText(riderProfile.getContact().getPhoneDetails().getE164Format());
            }

            VerificationState emailVerificationState = null;

            if(accountDetails!=null && accountDetails.getRiderAccount().getEmailVerificationState()!=null)
                emailVerificationState = accountDetails.getRiderAccount().getEmailVerificationState().getState();

            // Only an explicit NOT_VERIFIED state shows the warning; a missing state is treated
            // like a verified one.
            if (VerificationState.NOT_VERIFIED.equals(emailVerificationState)) {
                attentionIcon.setVisibility(View.VISIBLE);
            } else {
                attentionIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the badge only for a positive count. For example, 3 unread shows the
     * unreadNotifications plural text for 3, while 0 hides the badge and restores the plain inbox
     * label.
     */
    private void updateInboxBadge(int unreadCount) {
        if (inboxBadge == null || inboxText == null) {
            return;
        }

        inboxBadge.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);

        // This local string shadows the inboxText field, so the view is reached through this
        // below.
        String inboxText = getResources().getQuantityString(
                R.plurals.unreadNotifications, unreadCount, unreadCount);
        if (unreadCount > 0) {
            this.inboxText.setText(inboxText);
        } else {
            this.inboxText.setText(getResources().getString( R.string.action_inbox));
        }
    }

    private void showNextJourneysBadge(int journeysCount) {
        String journeysCounterString = String.valueOf(journeysCount);
        // The badge is hidden for a zero or negative count, but its text is still set.
        nextJourneysBadge.setVisibility(journeysCount > 0 ? View.VISIBLE : View.GONE);
        Spannable counterStringWithParentheses = new SpannableString(getString(
                        R.string.menu_next_journeys_counter, journeysCounterString));
        // Colors the characters from index 1 up to but not including length + 1. That covers the
        // count when the formatted text puts exactly one character before it; for 12 it covers
        // indices 1 and 2.
        counterStringWithParentheses.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorNotification)),
                1, journeysCounterString.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nextJourneysBadge.setText(counterStringWithParentheses);
    }
}
