/*
 * Map layout base that owns a profile and payment component and sets its visibility and expand or
 * collapse state from the active persona. The component is looked up by id in initViews, which the
 * base constructors call. showPaymentMethods binds the payment data, works out whether the active
 * persona is a corporate business one and which name to show, and then picks between hiding,
 * collapsing, expanding or plainly showing the component. That last step happens only when the
 * component is a ToolbarProfilePaymentView. The other public methods call straight through to the
 * component, so they depend on that lookup having found it.
 */
package via.rider.components.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import tours.tpmr.R;

import via.rider.components.AbstractProfilePaymentView;
import via.rider.components.ToolbarProfilePaymentView;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.persona.Persona;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.ViaLogger;

public abstract class BasePaymentView extends BaseMapLayout {
    private static final ViaLogger logger = ViaLogger.create(BasePaymentView.class);
    /**
     * Assigned in initViews during the base constructor. The field has no initializer, so this
     * class's own field setup, which runs afterwards, does not overwrite it.
     */
    public AbstractProfilePaymentView profilePaymentView;

    /**
     * hideView wins over every other flag. Otherwise the component is collapsed or expanded only
     * when payment is visible, the persona is not corporate, and either the profile was not yet
     * visible or isNeedExpand is set. In every other case visibility simply follows
     * isPaymentVisible. checkTopBar only gates the first corporate-label update.
     */
    public void showPaymentMethods(boolean rideFlows, boolean hideView, boolean canCollapsePaymentView, boolean isNeedExpand, boolean checkTopBar) {
        boolean isPaymentViewVisible = PaymentProfileUtils.bindPaymentView(getContext(), profilePaymentView, rideFlows, false);

        // Kept as a visibility constant rather than a boolean. It is VISIBLE only when binding
        // reported a visible view and there is more than one persona, so with a single persona it
        // is GONE even when binding succeeded.
        int isPaymentVisible = isPaymentViewVisible && PaymentProfileUtils.getPersonaCount() > 1 ? View.VISIBLE : View.GONE;

        Persona persona = PaymentProfileUtils.getActivePersona2();
        String profileName = null;
        boolean isCorporateProfile = false;

        // With no active persona, profileName stays null and isCorporateProfile stays false, so
        // the guarded label update under checkTopBar is skipped.
        if (persona != null) {

            isCorporateProfile = persona.getPersonaType() == PersonaType.CORPORATE_BUSINESS;

            if (isCorporateProfile) {
                // The corporate name is the card name of the persona's default payment method. A
                // string resource is used instead when that method, its card details or the name
                // is missing or empty.
                PaymentMethodDetails paymentMethod = PaymentProfileUtils.getPaymentMethodById(persona.getDefaultPaymentMethodId());
                if (paymentMethod != null && paymentMethod.getViewableCardDetails() != null) {
                    profileName = paymentMethod.getViewableCardDetails().getCCName();
                }

                if (TextUtils.isEmpty(profileName)) {
                    profileName = getResources().getString(R.string.default_corporate_profile_name);
                }

            } else {
                // Non-corporate personas show the text resource tied to their persona type.
                profileName = getResources().getString(persona.getPersonaType().getTextId());
            }
        }
        logger.debug2("RIDER_PROFILE, showPaymentMethods: isRideFlow = " + rideFlows + ", hideView = " + hideView + ""
                + ", canCollapsePaymentView = " + canCollapsePaymentView + ", isAnimationRequired = " + isNeedExpand);

        // All visibility handling below applies only to the toolbar variant; any other component
        // is just bound. Corporate profiles are never allowed to collapse an expanded component.
        if (profilePaymentView instanceof ToolbarProfilePaymentView) {
            ((ToolbarProfilePaymentView) profilePaymentView).setCanCollapsePaymentComponentIfExpanded(canCollapsePaymentView && !isCorporateProfile);

            if (!TextUtils.isEmpty(profileName) && checkTopBar) {
                ((ToolbarProfilePaymentView) profilePaymentView).setCorporateProfile(isCorporateProfile, profileName);
            }
            // Read before any visibility change in this call, so it reflects the earlier state. A
            // false value is what lets a first showing reach the collapse or expand branch even
            // when isNeedExpand is false.
            final boolean wasFirstTimeShown = ((ToolbarProfilePaymentView) profilePaymentView).isProfileVisible();
            logger.debug2("RIDER_PROFILE, showPaymentMethods, wasFirstTimeShown = " + wasFirstTimeShown);

            if (hideView) {
                profilePaymentView.setVisibility(View.GONE);
            } else if (isPaymentVisible != View.GONE && (!wasFirstTimeShown || isNeedExpand) && !isCorporateProfile) {

                // Here canCollapsePaymentView decides between collapsing and expanding.
                if (canCollapsePaymentView) {
                    ((ToolbarProfilePaymentView) profilePaymentView).collapseProfileView();

                } else {

                    ((ToolbarProfilePaymentView) profilePaymentView).expandProfileView();
                }

            } else {
                // Fallback branch. When any corporate business persona exists, the component is
                // also expanded unless collapsing is allowed, and its corporate label is
                // refreshed.
                profilePaymentView.setVisibility(isPaymentVisible != View.GONE ? View.VISIBLE : View.GONE);
                if (PaymentProfileUtils.hasCorporateBusinessPersona()) {
                    if (!canCollapsePaymentView) {
                        ((ToolbarProfilePaymentView) profilePaymentView).expandProfileView();
                    }
                    ((ToolbarProfilePaymentView) profilePaymentView).setCorporateProfile(isCorporateProfile, profileName);
                }
            }
        }
    }

    public BasePaymentView(Context context) {
        super(context);
    }

    public BasePaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePaymentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initViews() {
        // Must run first: the base inflates the layout, and findViewById can only find the
        // component after that.
        super.initViews();
        profilePaymentView = findViewById(R.id.profilePaymentView);

    }

    public void hidePersonaSwitchProgress() {
        profilePaymentView.hidePersonaSwitchProgress();

    }

    public boolean isPaymentViewEnabled() {
        return profilePaymentView.isEnabled();
    }

    public void hidePaymentProgress() {
        profilePaymentView.showProgress(false);
    }

    public void setPaymentMethodClickListener(View.OnClickListener listener) {
        profilePaymentView.setPaymentMethodClickListener(listener);
    }

    public void setProfilePaymentViewVisibility(int visibility) {
        profilePaymentView.setVisibility(visibility);

    }

    public void setProfileSelectionClickListener(View.OnClickListener onClickListener) {
        profilePaymentView.setProfileSelectionClickListener(onClickListener);
    }

    /**
     * Enabling or disabling affects both the component and its credit-card entries together.
     */
    public void setViewEnabled(boolean isViewEnabled) {
        profilePaymentView.setEnabled(isViewEnabled);


        profilePaymentView.setCreditCardsEnabled(isViewEnabled);

    }

    public void setPaymentProgressVisible(boolean isVisible) {
        profilePaymentView.showProgress(isVisible);
    }
}
