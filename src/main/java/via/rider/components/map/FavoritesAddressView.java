/*
 * A map-layout form for editing a saved place: a name field and a read-only address line, plus an
 * address search area (search input, title, clear button, progress bar and suggestion list) that
 * the host switches on and off. onAddressSelected swaps the address line for the search input,
 * hides the name, pulls the view up with a negative top margin and opens the keyboard.
 * animateAddressChange reverses this, clearing the input and restoring padding and margins. The
 * search input text is what formatAddress and getAddressInput return, while getFavoriteAddress
 * reads the separate address line filled by setAddress or setEditInfo. Every view field is bound
 * in initViews, so the other methods rely on it having run first.
 */
package via.rider.components.map;

import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tours.tpmr.R;

import via.rider.activities.AbstractAddressSearchActivity;
import via.rider.adapters.SuggestionsAdapter;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.address.view.AddressFieldView;
import via.rider.model.SavedPlace;
import via.rider.model.SavedPlaceType;
import via.rider.util.KeyboardUtils;
import via.rider.util.ViaLogger;
import via.rider.util.ViewAnimationUtils;

public class FavoritesAddressView extends BaseMapLayout implements AddressFieldView {
    private static final ViaLogger LOG = ViaLogger.create(FavoritesAddressView.class);
    /**
     * Called on Back while the search area is showing; while it is null, Back passes through to
     * the default handling.
     */
    private AbstractAddressSearchActivity.DismissCallback keyBackListener;
    private LinearLayout topLayout;
    /**
     * Set to this view itself in initViews, so the layout-change animations and margin changes
     * apply to the whole view.
     */
    private View container;
    private View cardView;
    private CustomEditText nameInput;
    private CustomTextView addressText;
    private ImageView searchLogo;
    private View addressLayout;
    private RecyclerView suggestionsList;
    private CustomEditText pickupInput;
    private ImageView clearButton;
    private ProgressBar progressBar;
    private View pickupTitle;
    private ImageView logoImage;
    private RelativeLayout goToSearchLayout;

    public FavoritesAddressView(Context context) {
        super(context);
    }

    public FavoritesAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoritesAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FavoritesAddressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void animateAddressChange(SavedPlaceType addressField, AnimatorListenerAdapter animatorListenerAdapter) {
        // Clears and hides the search input first, so the address line is showing again before the
        // layout animates back.
        hidePickupInput();
        KeyboardUtils.hideKeyboard(getContext());
        topLayout.setPadding(0, 0, 0, 0);
        nameInput.setVisibility(VISIBLE);
        ViewAnimationUtils.animateLayoutChange(container, animatorListenerAdapter);
        // Restores zero margins and equal padding on all four sides, undoing the negative top
        // margin and zero bottom padding set by onAddressSelected.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        container.setLayoutParams(params);
        int margin = getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style);
        setPadding(margin, margin, margin, margin);
    }

    public void hidePickupInput() {
        // Empties the query before hiding it; setText also fires any TextWatcher added through
        // setTextChangeListener.
        pickupInput.setText("");
        pickupTitle.setVisibility(GONE);
        addressText.setVisibility(VISIBLE);
        pickupInput.setVisibility(GONE);
        this.addressLayout.setVisibility(GONE);
        clearButton.setVisibility(GONE);
        // Puts back the edit icon that showPickupInput replaced with the search icon.
        setEditSearchImage(R.drawable.ic_pu_edit);
    }

    @Override
    public String formatAddress(SavedPlaceType type) {
        // Ignores the type and returns the raw search input text, not the address line that shows
        // when the search area is hidden.
        return pickupInput.getText().toString();
    }

    @Override
    public void sendSearchAccessibilityEvent(int eventType) {
        sendAccessibilityEvent(eventType);
    }

    @Override
    public void setSuggestionsListHidden(boolean hidden) {
        suggestionsList.setVisibility(hidden ? GONE : VISIBLE);
    }

    @Override
    public void setAddressText(SavedPlaceType type, String text) {
        // Writes into the search input, not the address line, so registered TextWatchers see this
        // text as well.
        pickupInput.setText(text);
    }

    @Override
    public void setAddressEnabled(boolean enabled, SavedPlaceType type) {
        return;
    }

    @Override
    public void onAddressSelected(final SavedPlaceType savedPlaceType) {
        showPickupInput(savedPlaceType);
        nameInput.setVisibility(GONE);
        topLayout.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.favorites_margin_top), 0, 0);
        final float distance = getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style) + getResources()
                .getDimensionPixelOffset(R.dimen.favorites_margin_top);
        ViewAnimationUtils.animateLayoutChange(container, null);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // The top margin is minus the sum of the two dimensions: with a 16 px side margin and a 24
        // px top margin the view is pulled up by 40 px, while topLayout gets the 24 px back as top
        // padding.
        params.setMargins(0, -((int) distance), 0, 0);
        container.setLayoutParams(params);
        int margin = getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style);
        // Bottom padding is dropped to zero while searching and restored by animateAddressChange.
        setPadding(margin, margin, margin, 0);
    }

    public void showPickupInput(SavedPlaceType type) {
        searchLogo.setImageResource(R.drawable.ic_pu_search);
        addressText.setVisibility(GONE);
        pickupInput.setVisibility(VISIBLE);
        // Focusable flags are set before the focus requests, since a view that cannot take focus
        // ignores requestFocus.
        pickupInput.setFocusable(true);
        pickupTitle.setVisibility(VISIBLE);
        pickupInput.setFocusableInTouchMode(true);
        pickupInput.requestFocus();
        pickupInput.requestFocusFromTouch();
        KeyboardUtils.showKeyboard(pickupInput, getContext());
        // Announces the focused search input to accessibility services.
        pickupInput.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        addressLayout.setVisibility(VISIBLE);
    }

    @Override
    public void setTextChangeListener(TextWatcher textWatcher) {
        // Adds rather than replaces, so each call stacks another watcher on the search input.
        pickupInput.addTextChangedListener(textWatcher);
    }

    @Override
    public String getAddressInput() {
        // Covers a call made before initViews has bound the input; null or empty text both give an
        // empty string.
        if (pickupInput != null && !TextUtils.isEmpty(pickupInput.getText())) {
            return pickupInput.getText().toString();
        } else {
            return "";
        }
    }

    @Override
    public View getAddressView() {
        // The search area container; its visibility also decides whether Back goes to
        // keyBackListener.
        return addressLayout;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.favorites_address_view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = this;
        topLayout = (LinearLayout) findViewById(R.id.llTop);
        cardView = findViewById(R.id.pu_do_card_view);
        logoImage = (ImageView) findViewById(R.id.favorite_logo);
        nameInput = (CustomEditText) findViewById(R.id.favorite_name);
        addressText = (CustomTextView) findViewById(R.id.favorite_address);
        goToSearchLayout = (RelativeLayout) findViewById(R.id.rlGoToAddressSearch);
        searchLogo = (ImageView) findViewById(R.id.favorite_search_logo);
        addressLayout = findViewById(R.id.rlAddress);
        pickupTitle = findViewById(R.id.tvPickupTitle);
        suggestionsList = (RecyclerView) findViewById(R.id.address_suggestions_list_view);
        pickupInput = (CustomEditText) findViewById(R.id.pickup_input_text);
        clearButton = (ImageView) findViewById(R.id.ivClearAddressInput);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_addresses);
        // Clearing goes through setText, so watchers see the empty query too.
        clearButton.setOnClickListener(v -> pickupInput.setText(""));
    }

    public void setEditInfo(SavedPlace savedPlace) {
        // A null place leaves both the name and the address unchanged.
        if (savedPlace != null) {
            nameInput.setText(savedPlace.getName());
            setAddress(savedPlace.getAddressLine());
        }
    }

    public void setEditSearchImage(@DrawableRes int drawable) {
        searchLogo.setImageResource(drawable);
    }

    public void setAddress(String address) {
        addressText.setText(address);
    }

    public String getFavoriteAddress() {
        return addressText.getText().toString();
    }

    public void setFavoritesType(int type) {
        // Types 1 and 2 fill in a fixed name and lock the name field; any other value only sets
        // the custom icon and leaves the name text and its enabled state as they were.
        switch (type) {
            case 1:
                logoImage.setImageResource(R.drawable.ic_pu_fav_work);
                nameInput.setText(R.string.favorites_work);
                nameInput.setEnabled(false);
                break;
            case 2:
                logoImage.setImageResource(R.drawable.ic_pu_fav_home);
                nameInput.setText(R.string.favorites_home);
                nameInput.setEnabled(false);
                break;
            default:
                logoImage.setImageResource(R.drawable.ic_pu_fav_custom);
                break;
        }
    }

    public String getFavoriteName() {
        // Trimmed, so a name of only spaces comes back empty.
        return nameInput.getText().toString().trim();
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Back is consumed only when the search area is visible and a listener is set. Handling it
        // before the input method means that press reaches the listener instead of only closing
        // the keyboard.
        if (addressLayout.getVisibility() == VISIBLE && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (keyBackListener != null) {
                keyBackListener.onDismiss();
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public void setKeyBackListener(AbstractAddressSearchActivity.DismissCallback listener) {
        this.keyBackListener = listener;
    }

    @Override
    public void setAddressSuggestionsAdapter(SuggestionsAdapter suggestionsAdapter) {
        // A new vertical LinearLayoutManager is set on every call, together with the adapter.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        suggestionsList.setLayoutManager(layoutManager);
        suggestionsList.setAdapter(suggestionsAdapter);
    }

    public void setClearAddressVisibility(int visibility) {
        clearButton.setVisibility(visibility);
    }

    @Override
    public void setSearchAddressProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * Moves focus to the name field and opens the keyboard.
     */
    public void focusNameInput() {
        nameInput.requestFocus();
        KeyboardUtils.showKeyboard(getContext());
    }

    public void setOnSearchFavoriteAddressClickListener(@NonNull OnClickListener onSearchFavoriteAddressClickListener) {
        // The listener goes on the card view, not on this view.
        this.cardView.setOnClickListener(onSearchFavoriteAddressClickListener);
    }


}
