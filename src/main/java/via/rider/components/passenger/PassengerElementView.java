/*
 * A row view that lets the rider pick how many passengers of one passenger type to book, with plus
 * and minus buttons, a count label, a title, an optional subtitle and a logo. bindPlusOneType must
 * run first, because it stores the PassengerTypeOption that holds the count and its min and max,
 * and every other count method reads it. addPassenger, removePassenger and the switch handler all
 * go through setPassengersCount. That method writes the count into the option, refreshes the label
 * and the enabled state of both buttons, and then passes the option to the callback.
 */
package via.rider.components.passenger;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import tours.tpmr.R;

import via.rider.address.view.NullableCallback;
import via.rider.components.CustomTextView;
import via.rider.frontend.profile.PassengerTypeOption;
import via.rider.util.SupplierUtils;
import via.rider.util.ViaLogger;

public class PassengerElementView extends ConstraintLayout implements CompoundButton.OnCheckedChangeListener {

    private final static ViaLogger logger = ViaLogger.create(PassengerElementView.class);

    private Group editablePassengersGroup;
    private CustomTextView titleView;
    private CustomTextView subtitleView;

    private FrameLayout addPassengerButton;
    private FrameLayout removePassengerButton;

    private CustomTextView passengersCountView;
    private CustomTextView notEditableLogoView;

    private PassengerTypeOption plusOneType;

    private NullableCallback<PassengerTypeOption> callback;

    public PassengerElementView(Context context) {
        this(context, null);
    }

    public PassengerElementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassengerElementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The views are looked up only after inflation has added them under this view. Click listeners
     * are bound last because they need the button references.
     */
    private void initViews(@NonNull Context context) {
        inflateLayout(context);

        titleView = findViewById(R.id.tvPassengerTitle);
        subtitleView = findViewById(R.id.tvPassengerSubTitle);

        editablePassengersGroup = findViewById(R.id.editablePassengersGroup);
        removePassengerButton = findViewById(R.id.flRemovePassengerBtn);

        passengersCountView = findViewById(R.id.tvPassengersCount);

        addPassengerButton = findViewById(R.id.flAddPassengerBtn);

        notEditableLogoView = findViewById(R.id.tvNotEditablePassengerLogo);

        bindClickListeners();
    }

    /**
     * Inflates the layout with this view as its parent and applies the same horizontal padding on
     * both sides. It also makes the whole row clickable and able to take focus, including in touch
     * mode.
     */
    private void inflateLayout(@NonNull Context context) {
        inflate(context, R.layout.passenger_element_view, this);

        setPadding(getResources().getDimensionPixelSize(R.dimen.pu_do_margin_right), 0,
                getResources().getDimensionPixelSize(R.dimen.pu_do_margin_right), 0);

        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void bindClickListeners() {
        setAddPassengerBtnClickListener(v -> addPassenger());
        setRemovePassengerBtnClickListener(v -> removePassenger());
    }

    private void setAddPassengerBtnClickListener(@NonNull OnClickListener listener) {
        addPassengerButton.setOnClickListener(listener);
    }

    private void setEditablePassengersCountText(@NonNull String value) {
        passengersCountView.setText(value);
    }

    private void setEditablePassengersGroupVisibility(int visibility) {
        editablePassengersGroup.setVisibility(visibility);
    }

    /**
     * The label shows the count read back from the option, not the argument that was passed in.
     * The add button is enabled only below the max, and the remove button only above the min.
     * Either limit falls back to 0 through SupplierUtils.getOrDefault. For example, with min 0,
     * max 3 and a count of 3, add is disabled and remove is enabled. The callback fires on every
     * call, including the first call made while binding.
     */
    private void setPassengersCount(@IntRange(from = 0) int count) {
        logger.debug2("PassengerElementView: setPassengersCount = " + count);
        plusOneType.setCurrentPassengersCount(count);
        setEditablePassengersCountText(String.valueOf(plusOneType.getCurrentPassengersCount()));

        setAddPassengersBtnEnabled(plusOneType.getCurrentPassengersCount() < SupplierUtils.getOrDefault(plusOneType::getMaxPassengersCount, 0));
        setRemovePassengersBtnEnabled(plusOneType.getCurrentPassengersCount() > SupplierUtils.getOrDefault(plusOneType::getMinPassengersCount, 0));

        notifyCallback(plusOneType);
    }

    private void setRemovePassengerBtnClickListener(@NonNull OnClickListener listener) {
        removePassengerButton.setOnClickListener(listener);
    }

    /**
     * A null or empty subtitle hides the view entirely, so it takes no space.
     */
    public PassengerElementView setSubtitle(@Nullable String subtitle) {
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(VISIBLE);
        }

        return this;
    }

    public PassengerElementView setTitle(@NonNull String title) {
        titleView.setText(title);

        return this;
    }

    /**
     * A click at the minimum does nothing. No callback is sent and the count stays the same.
     */
    public void removePassenger() {
        if (plusOneType.getCurrentPassengersCount() > plusOneType.getMinPassengersCount()) {
            setPassengersCount(plusOneType.getCurrentPassengersCount() - 1);
        }
    }

    public int getCurrentPassengersCount() {
        return plusOneType.getCurrentPassengersCount();
    }

    public PassengerTypeOption getPlusOneType() {
        return plusOneType;
    }

    /**
     * Reacts only to the switch with the notEditablePassengerSwitch id. When the switch is
     * enabled, checked means a count of 1 and unchecked means 0.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.notEditablePassengerSwitch) {
            if(buttonView.isEnabled()) {
                setPassengersCount(isChecked ? 1 : 0);
            } else {
                //reverse the silent "check" change when the switch is disabled
                buttonView.setOnCheckedChangeListener(null);
                buttonView.setChecked(!buttonView.isChecked());
                buttonView.setOnCheckedChangeListener(this);
            }
        }
    }

    /**
     * The enabled and clickable states also check the current count against the max. Passing true
     * cannot enable the button once the max is reached.
     */
    public void setAddPassengersBtnEnabled(boolean isEnabled) {
        addPassengerButton.setEnabled(isEnabled && (getCurrentPassengersCount() < plusOneType.getMaxPassengersCount()));
        addPassengerButton.setClickable(isEnabled && (getCurrentPassengersCount() < plusOneType.getMaxPassengersCount()));
    }

    /**
     * Same rule as the add button, but checked against the min. A caller's true has no effect
     * while the count is at the min.
     */
    public void setRemovePassengersBtnEnabled(boolean isEnabled) {
        removePassengerButton.setEnabled(isEnabled && (getCurrentPassengersCount() > plusOneType.getMinPassengersCount()));
        removePassengerButton.setClickable(isEnabled && (getCurrentPassengersCount() > plusOneType.getMinPassengersCount()));
    }

    public PassengerElementView setNotEditableLogoText(@NonNull String logoText) {
        notEditableLogoView.setText(logoText);

        return this;
    }

    /**
     * A click at the maximum does nothing and sends no callback.
     */
    public void addPassenger() {
        if (plusOneType.getCurrentPassengersCount() < plusOneType.getMaxPassengersCount()) {
            setPassengersCount(plusOneType.getCurrentPassengersCount() + 1);
        }
    }

    public PassengerElementView setCallback(@NonNull NullableCallback<PassengerTypeOption> callback) {
        this.callback = callback;

        return this;
    }

    /**
     * The callback is set before the count is applied, so the new callback gets the initial count
     * right away. The initial count is raised to at least the min: a stored 0 with a min of 1
     * becomes 1. If the option has no icon, the logo text is left as it was.
     */
    public PassengerElementView bindPlusOneType(@NonNull PassengerTypeOption plusOneType, @NonNull NullableCallback<PassengerTypeOption> callback) {
        logger.debug2("PassengerElementView: setPlusOneType");
        this.plusOneType = plusOneType;

        setEditablePassengersGroupVisibility(VISIBLE);

        // Set title.
        setTitle(plusOneType.getTitle());

        // Set subtitle.
        setSubtitle(plusOneType.getSubtitle());

        // Set callback
        setCallback(callback);

        // Set passengers count
        setPassengersCount(Math.max(plusOneType.getCurrentPassengersCount(), plusOneType.getMinPassengersCount()));

        if (!TextUtils.isEmpty(plusOneType.getIcon())) {
            setNotEditableLogoText(plusOneType.getIcon());
        }

        return this;
    }

    private void notifyCallback(@NonNull PassengerTypeOption plusOneType) {
        if(callback != null) {
            callback.onValue(plusOneType);
        }
    }
}
