/*
 * Map overlay card that shows the pickup and dropoff addresses and switches one of them into
 * inline text editing, with an address suggestions list and progress bar placed below the card.
 * initViews binds the child views and caches screen-derived sizes (addressWidth, displayHeight)
 * that the measuring helpers use as measure specs. onAddressSelected and enterEditMode open
 * editing for one place type. animateAddressChange and exitEditMode bring the card back to showing
 * both rows. pickupDescribeHeight is shared state: it is recorded when dropoff editing opens and
 * added back when that editing closes. The single textWatcher is detached in setAddressText so
 * that text set by code does not reach it, and the back key is intercepted before the IME while
 * the address layout is visible.
 */
package via.rider.components.map;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionListenerAdapter;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.ViaRiderApplication;
import via.rider.activities.AbstractAddressSearchActivity;
import via.rider.adapters.SuggestionsAdapter;
import via.rider.address.view.AddressFieldView;
import via.rider.components.CirclesView;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.EmailVerificationWarningView;
import via.rider.eventbus.event.ModelEvent;
import via.rider.frontend.address.model.VerificationState;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.model.SavedPlaceType;
import via.rider.repository.FeatureToggleRepository;
import via.rider.util.KeyboardUtils;
import via.rider.util.StateDrawableFactory;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

/**
 * Map overlay with the pickup and dropoff address fields and the address suggestions list.
 */
public class PickupDropoffAddressView extends BaseMapLayout implements AddressFieldView {

    /**
     * Logger used by dispatchKeyEventPreIme to record when a back press dismisses address editing.
     */
    private static final ViaLogger LOG = ViaLogger.create(PickupDropoffAddressView.class);

    /**
     * Kept so setAddressText can detach and re-attach this same watcher around text set by code;
     * it stays null until setTextChangeListener is called.
     */
    private TextWatcher textWatcher;

    private ImageView clearPickupButton;
    private ImageView clearDropoffButton;
    protected CirclesView dottedCirclesView;
    protected View pickupDescribeLayout;
    protected View dropoffDescribeLayout;
    private CustomTextView pickupTitle;
    private CustomTextView dropoffTitle;
    protected CustomTextView pickupAddressText;
    protected CustomTextView dropoffAddressText;
    protected ImageView pickupFavoritesButton;
    protected ImageView dropoffFavoritesButton;
    /**
     * Pixel size of the row icons, read once in initViews and used by updateDottedCirclesLayout to
     * place the dotted connector between the two icons.
     */
    protected int imageSize;
    /**
     * Screen width minus the side margin on both sides, computed once in initViews and not updated
     * afterwards; it is the width spec in all measuring helpers.
     */
    protected int addressWidth;
    protected int displayHeight;
    private EmailVerificationWarningView emailVerificationWarningView;
    private View cardView;
    View pickupDropoffLayout;

    private View addressLayout;
    private RecyclerView suggestionsList;
    private ProgressBar addressProgress;

    private CustomEditText pickupInput;
    private CustomEditText dropoffInput;

    protected ImageView pickupDescriptionIcon;
    protected ImageView dropoffDescriptionIcon;

    private FeatureToggleRepository featureToggles;
    private AccessibilityManager accessibilityManager;
    private View rootView;

    /**
     * Height of the pickup row, captured when dropoff editing opens in onAddressSelected and added
     * back to the card in animateAddressChange; it stays 0 until the first dropoff opening, so a
     * dropoff close before then animates no height change.
     */
    private int pickupDescribeHeight = 0;
    /**
     * Callback run on back press while address editing is shown; null turns that handling off.
     */
    private AbstractAddressSearchActivity.DismissCallback keyBackListener;
    /**
     * One editor-action listener instance, built with this view and attached to both inputs by the
     * key-listener setters.
     */
    private TextView.OnEditorActionListener editorActionListener = new EditorActionListener(this);

    @Override
    protected int getLayoutResourceId() {
        return R.layout.pickup_dropoff_view;
    }

    public PickupDropoffAddressView(Context context) {
        super(context);
    }

    public PickupDropoffAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickupDropoffAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PickupDropoffAddressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Taken from the application context; setDescribeDropoffVisibility checks it for null
        // before asking about touch exploration.
        accessibilityManager = (AccessibilityManager) ViaRiderApplication.getInstance().getSystemService(Context
                .ACCESSIBILITY_SERVICE);

        featureToggles = new FeatureToggleRepository(getContext());

        rootView = this;
        pickupDropoffLayout = findViewById(R.id.rlPickupDropoff);
        cardView = findViewById(R.id.pu_do_card_view);
        clearPickupButton = findViewById(R.id.ivClearPickupInput);
        clearDropoffButton = findViewById(R.id.ivClearDropoffInput);
        dottedCirclesView = findViewById(R.id.cvDropoffDotted);
        pickupDescribeLayout = findViewById(R.id.llDescribePickup);
        dropoffDescribeLayout = findViewById(R.id.llDescribeDropoff);
        pickupAddressText = findViewById(R.id.tvPickupLocationAddress);
        dropoffAddressText = findViewById(R.id.tvDropoffLocationAddress);
        pickupTitle = findViewById(R.id.tvPickupTitle);
        dropoffTitle = findViewById(R.id.tvMapDropoffTitle);
        pickupFavoritesButton = findViewById(R.id.ivPickupShowFavoritesBtn);
        dropoffFavoritesButton = findViewById(R.id.ivDropoffShowFavoritesBtn);

        pickupDescriptionIcon = findViewById(R.id.ivPickupDescriptionIcon);
        dropoffDescriptionIcon = findViewById(R.id.ivDropoffDescriptionIcon);

        // The factory may return null, in which case the icon keeps the drawable it got from the
        // layout; pickup uses the secondary state list and dropoff the primary one.
        StateListDrawable stateListSecondary = StateDrawableFactory.createSecondaryStateList(getContext());
        if (stateListSecondary != null) {
            pickupDescriptionIcon.setImageDrawable(stateListSecondary);
        }
        StateListDrawable stateListPrimary = StateDrawableFactory.createPrimaryStateList(getContext());
        if (stateListPrimary != null) {
            dropoffDescriptionIcon.setImageDrawable(stateListPrimary);
        }

        imageSize = getResources().getDimensionPixelSize(R.dimen.pu_do_image_size);

        // Screen size in pixels from the default display, read once here and kept in addressWidth
        // and displayHeight.
        Display display = ((WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Example: a 1080 px wide screen with a 48 px side margin gives 1080 - 96 = 984 px of
        // address width.
        addressWidth = size.x - (getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style) * 2);
        displayHeight = size.y;

        //Address layout
        addressLayout = findViewById(R.id.rlAddress);
        suggestionsList = findViewById(R.id.address_suggestions_list_view);
        addressProgress = findViewById(R.id.progress_bar_addresses);

        pickupInput = findViewById(R.id.pickup_input_text);
        dropoffInput = findViewById(R.id.dropoff_input_text);
        // Clearing with setText("") leaves the watcher attached, so any registered TextWatcher
        // sees the cleared text.
        clearPickupButton.setOnClickListener(v -> pickupInput.setText(""));
        clearDropoffButton.setOnClickListener(v -> dropoffInput.setText(""));

        emailVerificationWarningView = findViewById(R.id.cvEmailNotVerified);
    }

    /**
     * Counterpart of disableClickable; it makes both address rows respond to taps again.
     */
    public void enableClickable() {
        pickupDescribeLayout.setClickable(true);
        dropoffDescribeLayout.setClickable(true);
    }

    /**
     * Override it in order to collapse address input view by back press
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Runs before the IME gets the key, so a back press while editing dismisses editing
        // instead of only closing the soft keyboard. Only ACTION_DOWN is consumed, and only when a
        // listener is set; the matching ACTION_UP and every other key go to the normal dispatch.
        if (addressLayout.getVisibility() == VISIBLE
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && keyBackListener != null) {
            LOG.debug2("CHECK_BACK_ADDRESS, onKeyBackPressed");
            keyBackListener.onDismiss();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Leave address editing: the card goes back to showing both addresses
     */
    public void exitEditMode() {
        // The keyboard is hidden first. The dotted connector comes back only when the dropoff row
        // is visible, so a card with just the pickup row shows no connector. Clearing the inputs
        // with the watcher attached also notifies it.
        KeyboardUtils.hideKeyboard(getContext());
        pickupDescribeLayout.setVisibility(View.VISIBLE);
        if (dropoffDescribeLayout.getVisibility() == View.VISIBLE) {
            dottedCirclesView.setVisibility(View.VISIBLE);
        }

        pickupInput.setText("");
        dropoffInput.setText("");

        pickupAddressText.setVisibility(View.VISIBLE);
        pickupDescribeLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);

        dropoffAddressText.setVisibility(View.VISIBLE);
        dropoffDescribeLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);

        // Inputs become INVISIBLE rather than GONE, so they keep their layout space. With both
        // invisible, getAddressInput reads the dropoff input.
        pickupInput.setVisibility(View.INVISIBLE);
        pickupFavoritesButton.setVisibility(View.VISIBLE);

        dropoffInput.setVisibility(View.INVISIBLE);
        dropoffFavoritesButton.setVisibility(View.VISIBLE);

        addressLayout.setVisibility(View.GONE);

        clearDropoffButton.setVisibility(View.GONE);
        clearPickupButton.setVisibility(View.GONE);

        // Both left buttons get the edit icon again; enterEditMode and the animations may have
        // hidden or faded them.
        setPickupLeftImage(R.drawable.ic_pu_edit);

        setDropoffLeftImage(R.drawable.ic_do_edit);

    }

    /**
     * Hide Email Verification Warning
     */
    public void hideEmailWarning() {
        emailVerificationWarningView.collapseImmediately();
    }

    /**
     * Check is address view visible
     */
    public boolean isAddressViewVisible() {
        return addressLayout.getVisibility() == VISIBLE;
    }

    /**
     * get address input
     */
    @Override
    public String getAddressInput() {
        // The pickup input is chosen only while it is visible; otherwise the dropoff input is
        // read. A null or empty text gives "" rather than null.
        AppCompatEditText editText = pickupInput.getVisibility() == View.VISIBLE ? pickupInput : dropoffInput;
        return (editText != null && !TextUtils.isEmpty(editText.getText())) ? editText.getText().toString() : "";
    }

    /**
     * get address view
     */
    @Override
    public View getAddressView() {
        return addressLayout;
    }

    /**
     * get address view height
     */
    public int getAddressViewHeight() {
        // AT_MOST specs let the layout report its wrap-content height within the cached screen
        // size; onAddressSelected uses this value as the target of its opening animation.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(addressWidth, View.MeasureSpec.AT_MOST);
        final int heightSpec = MeasureSpec.makeMeasureSpec(displayHeight, View.MeasureSpec.AT_MOST);
        addressLayout.measure(widthSpec, heightSpec);
        return addressLayout.getMeasuredHeight();
    }

    /**
     * get dropoff address
     */
    public String getDropoffAddress() {
        return dropoffAddressText.getText().toString();
    }

    /**
     * get dropoff address textview
     */
    public CustomTextView getDropoffAddressTextView() {
        return dropoffAddressText;
    }

    /**
     * get dropoff view height
     */
    public int getDropoffViewHeight() {
        // The dropoff row is measured at exactly the address width. The result adds the full
        // pickup height, which includes padding and margin, to the bare dropoff row height.
        // Example: a pickup height of 152 plus a 120 px dropoff row gives 272.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(addressWidth, View.MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(displayHeight, View.MeasureSpec.AT_MOST);

        dropoffDescribeLayout.measure(widthSpec, heightSpec);

        return getPickupViewHeight() + dropoffDescribeLayout.getMeasuredHeight();
    }

    /**
     * get pickup address
     */
    public String getPickupAddress() {
        return pickupAddressText.getText().toString();
    }

    /**
     * get pickup address textview
     */
    public CustomTextView getPickupAddressTextView() {
        return pickupAddressText;
    }

    /**
     * get pickup view height
     */
    public int getPickupViewHeight() {
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(addressWidth, View.MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(displayHeight, View.MeasureSpec.AT_MOST);
        pickupDescribeLayout.measure(widthSpec, heightSpec);
        // The vertical padding is doubled for top and bottom. Example: a 120 px row, a 16 px
        // bottom margin and 8 px padding give 120 + 16 + 16 = 152.
        final int paddingVertical = getResources().getDimensionPixelOffset(R.dimen.pu_do_vertical_padding) * 2;
        int margin = getResources().getDimensionPixelOffset(R.dimen.pu_do_margin_bottom);
        final int measuredHeight = pickupDescribeLayout.getMeasuredHeight();
        return measuredHeight + margin + paddingVertical;
    }

    /**
     * isEmailWarningVisible
     */
    public boolean isEmailWarningVisible() {
        return emailVerificationWarningView.getVisibility() == View.VISIBLE;
    }

    /**
     * isDropoffDescribeVisible
     */
    public boolean isDropoffDescribeVisible() {
        return dropoffDescribeLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * update dotted circles layout
     */
    public void updateDottedCirclesLayout() {
        // Sizes the dotted connector so it runs from the bottom of the pickup icon down to the top
        // of the dropoff icon. Both rows are measured at the exact address width first.
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(addressWidth, View.MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(displayHeight, View.MeasureSpec.AT_MOST);

        pickupDescribeLayout.measure(widthSpec, heightSpec);
        dropoffDescribeLayout.measure(widthSpec, heightSpec);

        pickupDescriptionIcon.measure(widthSpec, heightSpec);
        dropoffDescriptionIcon.measure(widthSpec, heightSpec);

        // This is half the pickup row height plus half the icon, which is the bottom edge of a
        // vertically centred icon, plus half the card margin. Example: a 100 px row, a 24 px icon
        // and a 16 px margin give 62 + 8 = 70, with integer division truncating.
        final int topMargin = (pickupDescribeLayout.getMeasuredHeight() + imageSize) / 2
                + (getResources().getDimensionPixelSize(R.dimen.pu_do_margin)) / 2;

        // This is the gap below the pickup icon plus the gap above the dropoff icon. Example: two
        // 100 px rows with a 24 px icon give 38 + 38 = 76 px of connector height.
        final int imageHeightMin =
                (pickupDescribeLayout.getMeasuredHeight() - imageSize) / 2
                        + (dropoffDescribeLayout.getMeasuredHeight() - imageSize) / 2;

        RelativeLayout.LayoutParams dottedCirclesViewNewParams = (RelativeLayout.LayoutParams) dottedCirclesView
                .getLayoutParams();

        dottedCirclesViewNewParams.height = imageHeightMin;
        // The left margin is the full card margin, the same dimension whose half is added to the
        // top margin above.
        dottedCirclesViewNewParams.setMargins(getResources().getDimensionPixelSize(R.dimen.pu_do_margin), topMargin, 0, 0);

        dottedCirclesView.setLayoutParams(dottedCirclesViewNewParams);

    }

    /**
     * showEmailWarning
     */
    public void showEmailWarning() {
        // The refresh button is enabled before the warning expands, so it is usable as soon as it
        // appears.
        setRefreshEmailVerificationButtonEnabled(true);
        emailVerificationWarningView.expandImmediately();
    }

    /**
     * Set address suggestions adapter
     */
    @Override
    public void setAddressSuggestionsAdapter(SuggestionsAdapter suggestionsAdapter) {
        // Each call sets a new LinearLayoutManager and replaces the adapter that was set before.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        suggestionsList.setLayoutManager(llm);
        suggestionsList.setAdapter(suggestionsAdapter);
    }

    /**
     * Set category icon enabled
     */
    public void setCategoryIconEnabled(boolean enable) {
        // The pickup icon stays enabled whenever the dropoff row is visible, whatever the flag
        // says. Example: dropoff visible and enable false leaves pickup enabled and dropoff
        // disabled.
        pickupDescriptionIcon.setEnabled(isDropoffDescribeVisible() || enable);
        dropoffDescriptionIcon.setEnabled(enable);
    }

    /**
     * Set the visibility of the clear dropoff button
     */
    public void setClearDropoffVisibility(int visibility) {
        clearDropoffButton.setVisibility(visibility);
    }

    /**
     * Set the visibility of the clear pickup button
     */
    public void setClearPickupVisibility(int visibility) {
        clearPickupButton.setVisibility(visibility);
    }

    /**
     * Set describe dropoff visibility
     */
    public void setDescribeDropoffVisibility(int visibility) {
        dropoffDescribeLayout.setVisibility(visibility);
        // Only when touch exploration is on does this post an AccessibilityRunnable, built with
        // this view and the new visibility, to run 500 ms later.
        if (accessibilityManager != null && accessibilityManager.isTouchExplorationEnabled()) {
            UiUtils.postDelayed2(new AccessibilityRunnable(this, visibility),
                    500L);
        }

        // Both branches give the connector the same visibility as the dropoff row; only the
        // visible case recomputes its geometry from fresh row measurements.
        if (visibility == View.VISIBLE) {
            dottedCirclesView.setVisibility(visibility);
            updateDottedCirclesLayout();
        } else {
            dottedCirclesView.setVisibility(visibility);
        }
    }

    /**
     * Set dropoff address
     *
     * @param address name of address
     */
    public void setDropoffAddress(@Nullable String address) {
        // The description is set from the argument and then set again from the text view's
        // content. A null, empty or default address gives the "no address" description. The
        // isEmpty check comes first, so equals is never called on null.
        final String defaultDropoffAddress = getContext().getString(R.string.dropoff_default_address);
        dropoffAddressText.setText(address);

        if (TextUtils.isEmpty(address) || address.equals(defaultDropoffAddress)) {
            dropoffDescribeLayout.setContentDescription(getResources().getString(R.string.talkback_do_no_address_selected));
        } else {
            dropoffDescribeLayout.setContentDescription(String.format(getResources().getString(R.string.talkback_do_requested), address));
        }

        // The edit icon and the ModelEvent happen only for a real address while address editing is
        // not shown. While editing, the description stays "no address" even for a real address.
        if (TextUtils.isEmpty(dropoffAddressText.getText()) || dropoffAddressText.getText().equals(defaultDropoffAddress) || isAddressViewVisible()) {
            dropoffDescribeLayout.setContentDescription(getResources().getString(R.string.talkback_do_no_address_selected));
        } else {
            setDropoffLeftImage(R.drawable.ic_do_edit);
            dropoffDescribeLayout.setContentDescription(String.format(getResources().getString(R.string.talkback_do_requested), dropoffAddressText.getText()));
            // Posts the new dropoff text on the application event bus, tagged DROPOFF.
            ViaRiderApplication.getInstance().getEventBus().post(new ModelEvent(SavedPlaceType.DROPOFF, dropoffAddressText.getText().toString()));
        }
    }

    /**
     * Set dropoff address title
     *
     * @param title title string
     */
    public void setDropoffAddressTitle(String title) {
        dropoffTitle.setText(title);
    }

    /**
     * Set dropoff edit text key listener
     *
     * @param keyListener text key listener
     */
    public void setDropoffEtKeyListener(View.OnKeyListener keyListener) {
        // Besides the caller's key listener, this attaches the editor-action listener shared with
        // the pickup input.
        dropoffInput.setOnKeyListener(keyListener);
        dropoffInput.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Set dropoff left image resource
     *
     * @param imageRes image resource
     */
    public void setDropoffLeftImage(@DrawableRes int imageRes) {
        dropoffFavoritesButton.setImageResource(imageRes);
    }

    /**
     * Set email verification warning text
     *
     * @param text text
     */
    public void setEmailVerificationWarningText(String text) {
        emailVerificationWarningView.setEmailVerificationWarningText(text);
    }

    /**
     * Set key back listener
     *
     * @param listener back listener
     */
    @Override
    public void setKeyBackListener(AbstractAddressSearchActivity.DismissCallback listener) {
        // Read by dispatchKeyEventPreIme on each back press; passing null stops the view from
        // consuming back presses.
        keyBackListener = listener;
    }

    /**
     * Set describe dropoff click listener
     */
    public void setOnDescribeDropoffClickListener(@NonNull OnClickListener onClickListener) {
        dropoffDescribeLayout.setOnClickListener(onClickListener);
    }

    /**
     * Set describe pickup click listener
     */
    public void setOnDescribePickupClickListener(@NonNull OnClickListener onClickListener) {
        pickupDescribeLayout.setOnClickListener(onClickListener);
    }

    /**
     * Set pickup address
     *
     * @param address name of address
     */
    public void setPickupAddress(@Nullable String address) {
        // The description is formatted from the argument before any check, so it is set even for
        // an empty or default address.
        pickupAddressText.setText(address);
        pickupDescribeLayout.setContentDescription(String.format(getResources().getString(R.string.talkback_pu_requested), address));

        final String defaultPickupAddress = getContext().getString(R.string.pickup_default_address);
        // An empty text, the default pickup text, or an open address layout returns early, with no
        // edit icon and no event.
        if (TextUtils.isEmpty(pickupAddressText.getText()) || pickupAddressText.getText().equals(defaultPickupAddress) || isAddressViewVisible()) {
            return;
        }
        setPickupLeftImage(R.drawable.ic_pu_edit);
        pickupDescribeLayout.setContentDescription(String.format(getResources().getString(R.string.talkback_pu_requested), pickupAddressText.getText()));
        // Posts the new pickup text on the application event bus, tagged PICKUP.
        ViaRiderApplication.getInstance().getEventBus().post(new ModelEvent(SavedPlaceType.PICKUP, pickupAddressText.getText().toString()));
    }

    /**
     * Set pickup address title
     *
     * @param pickupTitleRes pickup title resource id
     */
    public void setPickupAddressTitle(@StringRes int pickupTitleRes) {
        pickupTitle.setText(pickupTitleRes);
    }

    /**
     * Set pickup edit text key listener
     *
     * @param keyListener text key listener
     */
    public void setPickupEtKeyListener(View.OnKeyListener keyListener) {
        pickupInput.setOnKeyListener(keyListener);
        pickupInput.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Set pickup left image resource
     *
     * @param imageRes image resource
     */
    public void setPickupLeftImage(@DrawableRes int imageRes) {
        pickupFavoritesButton.setImageResource(imageRes);
    }

    /**
     * Set refresh email click listener
     */
    public void setRefreshEmailClickListener(OnClickListener onClickListener) {
        emailVerificationWarningView.setRefreshEmailClickListener(onClickListener);
    }

    /**
     * set refresh email verification button enabled
     *
     * @param enabled - refresh email button enabled
     */
    public void setRefreshEmailVerificationButtonEnabled(boolean enabled) {
        emailVerificationWarningView.setRefreshEmailVerificationButtonEnabled(enabled);
    }

    /**
     * Set progress while search addresses
     *
     * @param visibility progress visibility
     */
    @Override
    public void setSearchAddressProgressVisibility(int visibility) {
        addressProgress.setVisibility(visibility);
    }

    /**
     * Set text change listener
     *
     * @param watcher text watcher
     */
    @Override
    public void setTextChangeListener(TextWatcher watcher) {
        // The same watcher goes on both inputs, so its callbacks cannot tell which input changed.
        textWatcher = watcher;
        pickupInput.addTextChangedListener(textWatcher);
        dropoffInput.addTextChangedListener(textWatcher);
    }

    /**
     * Not used by this view
     *
     * @param enabled      enabled/disabled
     * @param savedPlaceType pickup/dropoff location
     */
    @Override
    public void setAddressEnabled(boolean enabled, SavedPlaceType savedPlaceType) {

    }

    /**
     * Turns off taps on both address rows until enableClickable is called.
     */
    public void disableClickable() {
        pickupDescribeLayout.setClickable(false);
        dropoffDescribeLayout.setClickable(false);
    }

    /**
     * Set address text
     */
    @Override
    public void setAddressText(final SavedPlaceType savedPlaceType, String address) {
        // The watcher is removed around setText so text placed by code does not reach it. The
        // cursor then moves to the end. Example: "Main St" puts the selection at 7. Empty or null
        // text skips setSelection.
        switch (savedPlaceType) {
            case PICKUP:
                pickupInput.removeTextChangedListener(textWatcher);
                pickupInput.setText(address);
                pickupInput.addTextChangedListener(textWatcher);
                if (!TextUtils.isEmpty(address)) {
                    pickupInput.setSelection(address.length());
                }
                break;
            case DROPOFF:
                dropoffInput.removeTextChangedListener(textWatcher);
                dropoffInput.setText(address);
                dropoffInput.addTextChangedListener(textWatcher);
                if (!TextUtils.isEmpty(address)) {
                    dropoffInput.setSelection(address.length());
                }
                break;
        }
    }

    /**
     * Prepare view for address input
     */
    public void enterEditMode(final SavedPlaceType savedPlaceType) {
        // Pickup editing swaps only the pickup text for its input. Dropoff editing also hides the
        // whole pickup row and the connector, so only the dropoff input is left in the card.
        switch (savedPlaceType) {
            case PICKUP:
                pickupAddressText.setVisibility(View.GONE);
                // The row is removed from accessibility so TalkBack focus goes to the input, to
                // which the accessibility-focused event below is sent.
                pickupDescribeLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                pickupInput.setVisibility(View.VISIBLE);

                pickupFavoritesButton.setVisibility(View.GONE);
                // Both focusable flags are set again here because disableEditing clears focusable
                // at the end of editing; focus is then requested and the keyboard shown.
                pickupInput.setFocusable(true);
                pickupInput.setFocusableInTouchMode(true);
                pickupInput.requestFocus();
                pickupInput.requestFocusFromTouch();
                KeyboardUtils.showKeyboard(pickupInput, getContext());
                pickupInput.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case DROPOFF:
                pickupDescribeLayout.setVisibility(View.GONE);
                dottedCirclesView.setVisibility(View.GONE);
                dropoffAddressText.setVisibility(View.GONE);
                dropoffDescribeLayout.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                dropoffInput.setVisibility(View.VISIBLE);

                dropoffFavoritesButton.setVisibility(View.GONE);
                dropoffInput.setFocusable(true);
                dropoffInput.setFocusableInTouchMode(true);
                dropoffInput.requestFocus();
                dropoffInput.requestFocusFromTouch();
                KeyboardUtils.showKeyboard(dropoffInput, getContext());
                dropoffInput.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
        }

        // The padding uses the side margin on left, top and right, with no bottom padding.
        final int px = getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style);
        setPadding(px, px, px, 0);

        // The address layout gets new params: full width, wrap height, placed below the card with
        // a top margin. Any height an earlier animation wrote into the old params is dropped.
        RelativeLayout.LayoutParams addressParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addressParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.address_suggestions_margin_top), 0, 0);

        addressParams.addRule(RelativeLayout.BELOW, R.id.pu_do_card_view);
        addressLayout.setLayoutParams(addressParams);

        // Scrollbars are on while editing; playAnimations turns them off for the opening
        // animation.
        suggestionsList.setVerticalScrollBarEnabled(true);

    }

    /**
     * Finish editing
     */
    public void disableEditing(final SavedPlaceType savedPlaceType) {
        // Only the input for the given place type stops being focusable; enterEditMode makes it
        // focusable again.
        switch (savedPlaceType) {
            case PICKUP:
                pickupInput.setFocusable(false);
                break;
            case DROPOFF:
                dropoffInput.setFocusable(false);
                break;
        }
    }

    @Override
    public void sendSearchAccessibilityEvent(int eventType) {
        // Forwards the event type to this view's own accessibility event dispatch.
        sendAccessibilityEvent(eventType);
    }

    /**
     * Animate selecting address from the suggestion list
     *
     * @param animationListener animation listener
     */
    @Override
    public void animateAddressChange(final SavedPlaceType savedPlaceType, final AnimatorListenerAdapter animationListener) {
        // Closing takes twice the opening duration: 150 × 2 = 300 ms for pickup and 200 × 2 = 400
        // ms for dropoff.
        int duration = savedPlaceType == SavedPlaceType.PICKUP ? 150 : 200;
        duration *= 2;

        // The suggestions area shrinks from its current measured height to 0 after a 50 ms delay,
        // writing the height into its layout params on every frame.
        ValueAnimator animLayoutHeight = ValueAnimator.ofInt(addressLayout.getMeasuredHeight(), 0);
        animLayoutHeight.addUpdateListener(valueAnimator -> {
            int animatedValue = (int) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams lp = addressLayout.getLayoutParams();
            lp.height = animatedValue;
            addressLayout.setLayoutParams(lp);
        });
        animLayoutHeight.setStartDelay(50L);
        animLayoutHeight.setDuration(duration);
        // A HideAnimationListener, built with this view and the place type, watches the collapse
        // of the suggestions area.
        animLayoutHeight.addListener(new HideAnimationListener(this, savedPlaceType));

        final ObjectAnimator animInput,
                animInputText,
                animFavoritesButton;
        // Stays null for pickup. For dropoff it grows the card back by pickupDescribeHeight, with
        // no duration set, so the animator's default is used. Example: 180 px plus an 80 px row
        // animates from 180 to 260.
        ValueAnimator animHeight = null;
        switch (savedPlaceType) {
            case PICKUP:
                // The input fades from MAX_FRACTION to MIN_FRACTION while the address text and the
                // favorites button fade the opposite way.
                animInput = ObjectAnimator.ofFloat(pickupInput, View.ALPHA, AppDefaults.MAX_FRACTION.floatValue(), AppDefaults.MIN_FRACTION.floatValue());
                animInputText = ObjectAnimator.ofFloat(pickupAddressText, View.ALPHA, AppDefaults.MIN_FRACTION.floatValue(), AppDefaults.MAX_FRACTION.floatValue());
                animFavoritesButton = ObjectAnimator.ofFloat(pickupFavoritesButton, View.ALPHA, AppDefaults.MIN_FRACTION.floatValue(), AppDefaults.MAX_FRACTION.floatValue());
                break;
            case DROPOFF:
                animHeight = ValueAnimator.ofInt(pickupDropoffLayout.getMeasuredHeight(),
                        pickupDropoffLayout.getMeasuredHeight() + pickupDescribeHeight);
                animHeight.addUpdateListener(valueAnimator -> {
                    int animatedValue = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams lp = pickupDropoffLayout.getLayoutParams();
                    lp.height = animatedValue;
                    pickupDropoffLayout.setLayoutParams(lp);
                });
                animHeight.addListener(new DropoffHideListener(this));
                animInput = ObjectAnimator.ofFloat(dropoffInput, View.ALPHA, AppDefaults.MAX_FRACTION.floatValue(), AppDefaults.MIN_FRACTION.floatValue());
                animInputText = ObjectAnimator.ofFloat(dropoffAddressText, View.ALPHA, AppDefaults.MIN_FRACTION.floatValue(), AppDefaults.MAX_FRACTION.floatValue());
                animFavoritesButton = ObjectAnimator.ofFloat(dropoffFavoritesButton, View.ALPHA, AppDefaults.MIN_FRACTION.floatValue(), AppDefaults.MAX_FRACTION.floatValue());
                break;
            default:
                animInput = null;
                animInputText = null;
                animFavoritesButton = null;
        }

        // Any other place type returns here without starting anything, so animationListener is
        // never notified.
        if (animInput == null || animInputText == null || animFavoritesButton == null) {
            return;
        }

        // The input fades at once over 100 ms; the text and button start 50 ms later and also run
        // 100 ms.
        animInput.setDuration(100L);
        animInputText.setDuration(100L);
        animInputText.setStartDelay(50L);
        animFavoritesButton.setDuration(100L);
        animFavoritesButton.setStartDelay(50L);
        // An EmailHideListener, built with this view, is attached to the address-text fade.
        animInputText.addListener(new EmailHideListener(this));

        final AnimatorSet animButtons = new AnimatorSet();
        final AnimatorSet animItems = new AnimatorSet();
        // The card height animator joins the fades only for dropoff, the one case that builds it.
        if (animHeight == null) {
            animItems.playTogether(animInput, animInputText, animFavoritesButton);
        } else {
            animItems.playTogether(animInput, animInputText, animFavoritesButton, animHeight);
        }
        // A PickupHideListener is also attached to the suggestions collapse, alongside
        // HideAnimationListener, for both place types.
        animLayoutHeight.addListener(new PickupHideListener(this));
        animButtons.playTogether(animLayoutHeight, animItems);
        // The caller's listener is on the outer set, so it is notified for the set as a whole, not
        // for each animator.
        animButtons.addListener(animationListener);
        animButtons.start();
    }

    /**
     * The address layout becomes visible before the set starts, so the height growth from 0 can be
     * seen. The connector is hidden and scrollbars are off while the set runs.
     */
    void playAnimations(final AnimatorSet animItems) {
        addressLayout.setVisibility(View.VISIBLE);
        dottedCirclesView.setVisibility(View.GONE);
        suggestionsList.setVerticalScrollBarEnabled(false);
        animItems.start();
    }

    /**
     * Hide the suggestions list when true, show it otherwise
     *
     * @param hidden - hide the suggestions list
     */
    @Override
    public void setSuggestionsListHidden(boolean hidden) {
        suggestionsList.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Animate opening the address input
     *
     * @param savedPlaceType pickup/dropoff type
     */
    @Override
    public void onAddressSelected(final SavedPlaceType savedPlaceType) {
        // Opening uses the undoubled duration, 150 ms for pickup and 200 ms for dropoff. The
        // height is zeroed first so the layout starts collapsed when it is shown.
        int duration = savedPlaceType == SavedPlaceType.PICKUP ? 150 : 200;
        addressLayout.getLayoutParams().height = 0;

        // The target height is measured by getAddressViewHeight with the cached screen limits.
        ValueAnimator animLayoutHeight = ValueAnimator.ofInt(0, getAddressViewHeight());
        animLayoutHeight.addUpdateListener(valueAnimator -> {
            int animatedValue = (int) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams lp = addressLayout.getLayoutParams();
            lp.height = animatedValue;
            addressLayout.setLayoutParams(lp);
        });
        animLayoutHeight.setDuration(duration);
        animLayoutHeight.addListener(new ShowAnimationListener(this, savedPlaceType));

        final ObjectAnimator animAddressText,
                animFavoritesButton,
                animInput;
        ValueAnimator animHeight = null;
        switch (savedPlaceType) {
            case PICKUP:
                animAddressText = ObjectAnimator.ofFloat(pickupAddressText, View.ALPHA, AppDefaults.MAX_FRACTION.floatValue(), AppDefaults.MIN_FRACTION.floatValue());
                animFavoritesButton = ObjectAnimator.ofFloat(pickupFavoritesButton, View.ALPHA, AppDefaults.MAX_FRACTION.floatValue(), AppDefaults.MIN_FRACTION.floatValue());
                animInput = ObjectAnimator.ofFloat(pickupInput, View.ALPHA, AppDefaults.MIN_FRACTION.floatValue(), AppDefaults.MAX_FRACTION.floatValue());
                break;
            case DROPOFF:
                // The pickup row height is saved here so animateAddressChange can add it back. The
                // card shrinks by that amount over half the duration. Example: 260 px with an 80
                // px row goes to 180 px in 100 ms.
                pickupDescribeHeight = pickupDescribeLayout.getMeasuredHeight();
                animHeight = ValueAnimator.ofInt(pickupDropoffLayout.getMeasuredHeight(),
                        pickupDropoffLayout.getMeasuredHeight() - pickupDescribeHeight);
                animHeight.addUpdateListener(valueAnimator -> {
                    int animatedValue = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams lp = pickupDropoffLayout.getLayoutParams();
                    lp.height = animatedValue;
                    pickupDropoffLayout.setLayoutParams(lp);
                });
                animHeight.setDuration(duration / 2);
                animHeight.addListener(new DropoffShowListener(this));
                animAddressText = ObjectAnimator.ofFloat(dropoffAddressText, View.ALPHA, AppDefaults.MAX_FRACTION.floatValue(), AppDefaults.MIN_FRACTION.floatValue());
                animFavoritesButton = ObjectAnimator.ofFloat(dropoffFavoritesButton, View.ALPHA, AppDefaults.MAX_FRACTION.floatValue(), AppDefaults.MIN_FRACTION.floatValue());
                animInput = ObjectAnimator.ofFloat(dropoffInput, View.ALPHA, AppDefaults.MIN_FRACTION.floatValue(), AppDefaults.MAX_FRACTION.floatValue());
                break;
            default:
                animAddressText = null;
                animFavoritesButton = null;
                animInput = null;
        }

        // Any other place type returns without animating or showing the address layout.
        if (animAddressText == null || animInput == null || animFavoritesButton == null) {
            return;
        }

        // The text and button fade out over 100 ms at once; the input fades in 50 ms later over
        // 100 ms.
        animAddressText.setDuration(100L);
        animFavoritesButton.setDuration(100L);
        animInput.setStartDelay(50L);
        animInput.setDuration(100L);

        final AnimatorSet animButtons = new AnimatorSet();

        if (animHeight == null) {
            animButtons.playTogether(animAddressText, animFavoritesButton, animInput, animLayoutHeight);
        } else {
            animButtons.playTogether(animAddressText, animFavoritesButton, animInput, animLayoutHeight, animHeight);
        }

        // For pickup, the email warning collapses first, with a PickupShowListener holding the
        // built set. For dropoff, the set starts immediately through playAnimations.
        if (SavedPlaceType.PICKUP.equals(savedPlaceType)) {
            emailVerificationWarningView.collapse(new PickupShowListener(this, animButtons));
        } else {
            playAnimations(animButtons);
        }
    }

    /**
     * Refresh email warning according to the current state
     *
     * @param savedPlaceType pickup/dropoff type
     */
    public void refreshEmailWarning(SavedPlaceType savedPlaceType) {
        // Acts only for pickup; for dropoff the warning is left as it is.
        if (SavedPlaceType.PICKUP.equals(savedPlaceType)) {
            final PurchaseOptionsResponse purchaseOptions = ViaRiderApplication.getInstance().getCacheStore().getAccount();
            // The warning is shown only when a cached account exists, its email verification state
            // is present and that state is NOT_VERIFIED; in every other case it collapses.
            final boolean showEmailVerificationWarning = (purchaseOptions != null && purchaseOptions.getRiderAccount().getEmailVerificationState() != null
                    && VerificationState.NOT_VERIFIED.equals(purchaseOptions.getRiderAccount().getEmailVerificationState().getState()));
            if (showEmailVerificationWarning) {
                emailVerificationWarningView.expandImmediately();
            } else {
                emailVerificationWarningView.collapseImmediately();
            }
        }
    }

    /**
     * Get address text
     *
     * @param savedPlaceType pickup/dropoff type
     */
    @Override
    public String formatAddress(SavedPlaceType savedPlaceType) {
        // Returns the raw input text without formatting; for a place type other than PICKUP or
        // DROPOFF it returns null.
        String input = null;
        switch (savedPlaceType) {
            case PICKUP:
                input = pickupInput.getText().toString();
                break;
            case DROPOFF:
                input = dropoffInput.getText().toString();
                break;
        }
        return input;
    }

    /**
     * Collapse the email warning view with the given transition listener
     *
     * @param transitionListener TransitionListener
     */
    public void addTransitionListener(TransitionListenerAdapter transitionListener) {
        emailVerificationWarningView.collapse(transitionListener);
    }

    public interface Listener {}
}
