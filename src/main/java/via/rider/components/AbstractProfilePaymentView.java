/*
 * Drives a compact bar that holds a profile selector and a payment method entry. initViews binds
 * the child views by id, and the public setters then change their text, icons, click listeners,
 * visibility and alpha. The setters and progress methods dereference those bound fields, so
 * initViews must have run before they are called. showPersonaSwitchProgress and
 * hidePersonaSwitchProgress lock and unlock the whole bar around a profile change. showProgress
 * picks one of two spinners depending on whether the profile selector is visible. When the
 * instance is a ToolbarProfilePaymentView, the logo, the arrow's alpha and the arrow's visibility
 * follow separate rules.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.activities.ProfilePaymentView;
import via.rider.components.map.BaseMapLayout;
import via.rider.util.KeyboardUtil;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.ViaLogger;

public abstract class AbstractProfilePaymentView extends BaseMapLayout {

    private static final ViaLogger logger = ViaLogger.create(ProfilePaymentView.class);

    protected View profileSelection;
    protected ImageView profileLogo;
    protected CustomTextView profileName;
    protected View paymentMethod;
    protected ImageView creditCardIcon;
    protected View paymentDivider;
    protected ImageView switchTriangle;
    protected ImageView paymentArrow;

    /**
     * Gate for setCardEditable: while false, that method leaves the card's click state and arrow
     * unchanged. Starts true.
     */
    protected boolean editable = true;
    private ImageView chooseProfileProgress;
    /**
     * The layout may not contain this spinner, so showProgress checks it for null;
     * chooseProfileProgress is used without a check.
     */
    private ImageView paymentMethodsProgress;

    public AbstractProfilePaymentView(Context context) {
        super(context);
    }

    public AbstractProfilePaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractProfilePaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbstractProfilePaymentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Looked up in this view's own hierarchy, so the layout must already be inflated and
        // contain these ids; a missing id leaves its field null.
        profileSelection = findViewById(R.id.llProfileSelection);
        profileLogo = (ImageView) findViewById(R.id.ivProfileLogo);
        chooseProfileProgress = (ImageView) findViewById(R.id.ivChooseProfileProgress);
        paymentMethodsProgress = (ImageView) findViewById(R.id.ivPaymentMethodsProgress);
        profileName = (CustomTextView) findViewById(R.id.tvProfileName);
        paymentMethod = findViewById(R.id.rlPaymentMethod);
        creditCardIcon = (ImageView) findViewById(R.id.ivProfileCC);
        paymentDivider = findViewById(R.id.paymentDividerVertical);
        switchTriangle = (ImageView) findViewById(R.id.ivSwitchProfileTriangle);
        paymentArrow = (ImageView) findViewById(R.id.ivPaymentArrow);
    }

    /**
     * Undoes showPersonaSwitchProgress: restores clicks, full alpha and hides and stops the profile
     * spinner. In the toolbar variant it shows the logo again, since the spinner took its place.
     */
    public void hidePersonaSwitchProgress() {
        profileSelection.setClickable(true);
        paymentMethod.setClickable(true);
        // Disables this whole view as well as the two click targets; setCreditCardsEnabled then
        // restores full alpha on the card icon.
        setEnabled(true);
        setCreditCardsEnabled(true);
        chooseProfileProgress.setVisibility(INVISIBLE);
        if (this instanceof ToolbarProfilePaymentView) {
            profileLogo.setVisibility(VISIBLE);
        }
        // The spinner is stopped only when its drawable is Animatable; any other drawable is just
        // hidden.
        final Drawable drawable = chooseProfileProgress.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    /**
     * Locks the strip, dims the card and shows the running profile spinner while a change is
     * pending.
     */
    public void showPersonaSwitchProgress() {
        profileSelection.setClickable(false);
        paymentMethod.setClickable(false);
        setEnabled(false);
        setCreditCardsEnabled(false);
        chooseProfileProgress.setVisibility(VISIBLE);
        // In the toolbar variant the spinner takes the logo's place, so the logo is hidden while
        // the spinner runs.
        if (this instanceof ToolbarProfilePaymentView) {
            profileLogo.setVisibility(INVISIBLE);
        }
        final Drawable drawable = chooseProfileProgress.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged; the height argument is replaced by the pixel
        // value dpToPx returns for 42 dp.
        super.onMeasure(widthMeasureSpec, (int) KeyboardUtil.dpToPx(getContext(), 42f));
    }

    /**
     * Set the editability of the CC.
     */
    public void setCardEditable(boolean editable) {
        // Acts only while the editable field is true. The arrow goes through
        // setEditCCArrowVisibility, so the toolbar rule still applies: editable=true in the
        // toolbar with no active payment method leaves the card clickable but the arrow GONE.
        if (this.editable) {
            paymentMethod.setClickable(editable);
            setEditCCArrowVisibility(editable ? View.VISIBLE : View.GONE);
        }
    }

    public void setCreditCardIcon(@DrawableRes int resource) {
        creditCardIcon.setImageResource(resource);
    }

    public void setCreditCardsEnabled(boolean enabled) {
        // The disabled state is shown as half alpha on the card icon; outside the toolbar variant
        // the payment arrow dims with it.
        creditCardIcon.setAlpha(enabled ? AppDefaults.MAX_FRACTION : AppDefaults.HALF_FRACTION);
        if (!(this instanceof ToolbarProfilePaymentView)) {
            paymentArrow.setAlpha(enabled ? AppDefaults.MAX_FRACTION : AppDefaults.HALF_FRACTION);
        }
    }

    public void setCreditCardsVisible(boolean visible) {
        // Passing true hides both the profile selection and the divider, and false shows both; the
        // payment method view itself is untouched.
        profileSelection.setVisibility(visible ? GONE : VISIBLE);
        paymentDivider.setVisibility(!visible ? VISIBLE : GONE);
    }

    public void setEditCCArrowVisibility(int visibility) {
        // The toolbar variant shows no arrow when there is no active persona payment method,
        // whatever visibility was requested.
        if (PaymentProfileUtils.getActivePersonaPaymentMethod() == null && this instanceof ToolbarProfilePaymentView) {
            visibility = View.GONE;
        }

        paymentArrow.setVisibility(visibility);
    }

    public void setPaymentMethodClickListener(OnClickListener listener) {
        paymentMethod.setOnClickListener(listener);
    }

    public void setPaymentMethodVisibility(int visibility) {
        // The divider always mirrors the payment method's visibility.
        paymentMethod.setVisibility(visibility);
        paymentDivider.setVisibility(visibility);
    }

    public void setProfileIcon(@DrawableRes int resource) {
        profileLogo.setImageResource(resource);
    }

    public void setProfileName(@Nullable String name) {
        profileName.setText(name);
        // Tagging runs after every text change, including a null name.
        PaymentProfileUtils.tagProfileNameView(profileName);
    }

    public void setProfileSelectionClickListener(OnClickListener listener) {
        profileSelection.setOnClickListener(listener);
    }

    /**
     * Set whether the profiles are clickable and can be switched.
     */
    public void setProfilesSwitchable(boolean switchable) {
        profileSelection.setClickable(switchable);
        // The triangle is the visible cue that the selector can be tapped, so it is shown or
        // removed together with clickability.
        switchTriangle.setVisibility(switchable ? VISIBLE : GONE);
    }

    public void showProgress(boolean show) {
        logger.debug2("PROFILES, showProgress: " + show + ", profilesVisible = " + (profileSelection.getVisibility() == View.VISIBLE));

        // The spinner is chosen from profileSelection's visibility at each call, so a hide call
        // reaches the same spinner as its show only if that visibility has not changed in between.
        // When the selector is not VISIBLE and the layout has no payment methods spinner, the call
        // does nothing.
        if (show) {
            if (profileSelection.getVisibility() == View.VISIBLE) {
                chooseProfileProgress.setVisibility(VISIBLE);

                final Drawable drawable = chooseProfileProgress.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            } else if (paymentMethodsProgress != null) {
                paymentMethodsProgress.setVisibility(VISIBLE);

                final Drawable drawable = paymentMethodsProgress.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
            }
        } else {
            if (profileSelection.getVisibility() == View.VISIBLE) {
                chooseProfileProgress.setVisibility(INVISIBLE);

                final Drawable drawable = chooseProfileProgress.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).stop();
                }
            } else if (paymentMethodsProgress != null) {
                paymentMethodsProgress.setVisibility(INVISIBLE);

                final Drawable drawable = paymentMethodsProgress.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).stop();
                }
            }
        }
    }
}
