/*
 * Builds StateListDrawables that switch between two images by view state: selected versus
 * unselected for payment card icons, and enabled versus disabled for pickup and dropoff marker
 * icons. Card icons come from the CardIcon enum, which pairs a dark and a light drawable resource
 * per payment type; the dark one is shown when selected. Marker icons take their resources from
 * AppConfig.PickupDropoffConfig, and both markers use the Ooz icon as their disabled image. The
 * context-based methods return null for a null context.
 */
package via.rider.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.io.Serializable;

import tours.tpmr.R;

import via.rider.config2.AppConfig;

/**
 * Creates state list drawables based on two vector drawables, one for selected state
 * The other for not selected state
 */
public class StateDrawableFactory
{
    /**
     * Create card selected icon
     * @param context context
     * @param cardIcon CardIcon to use whether to use the dark or light theme
     * @return StateListDrawable to use with selection
     */
    public static StateListDrawable createCardIcon(Context context, CardIcon cardIcon)
    {
        // Left unassigned here; the try and the catch both assign them before they are used.
        Drawable selectedDrawable;
        Drawable unselectedDrawable;

        if(context != null)
        {
            try
            {
                // If loading either resource as a vector throws Resources.NotFoundException, the
                // catch reloads both through ResourcesCompat, not just the one that failed.
                selectedDrawable = VectorDrawableCompat.create(context.getResources(), cardIcon.getDarkIconRes(), context.getTheme());
                unselectedDrawable = VectorDrawableCompat.create(context.getResources(), cardIcon.getLightIconRes(), context.getTheme());
            }
            catch (Resources.NotFoundException ex)
            {
                selectedDrawable = ResourcesCompat.getDrawable(context.getResources(), cardIcon.getDarkIconRes(), context.getTheme());
                unselectedDrawable = ResourcesCompat.getDrawable(context.getResources(), cardIcon.getLightIconRes(), context.getTheme());
            }

            // The dark drawable becomes the selected image and the light one the unselected image.
            return createSelectedStateList(selectedDrawable, unselectedDrawable);
        }
        return null;
    }

    /**
     * create a state list drawable for card icon
     * @param selected selected drawable
     * @param unselected unselected drawable
     * @return {@link StateListDrawable}
     */
    public static StateListDrawable createSelectedStateList(Drawable selected, Drawable unselected)
    {
        // StateListDrawable uses the first entry whose state set matches the view, so the order of
        // the addState calls matters.
        StateListDrawable drawable = new StateListDrawable();

        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{-android.R.attr.state_selected}, unselected);
        // An empty state set matches any state, so this last entry falls back to the selected
        // image.
        drawable.addState(new int[]{}, selected);

        return drawable;
    }

    /**
     * Creates state list drawable for the secondary marker image
     * @param context context
     * @return StateListDrawable to use
     */
    public static StateListDrawable createSecondaryStateList(Context context)
    {
        VectorDrawableCompat enableDrawable = null;
        VectorDrawableCompat disableDrawable = null;

        if(context != null)
        {
            // Enabled shows the set-pickup icon and disabled shows the Ooz icon, both resolved
            // with the context's theme.
            enableDrawable = VectorDrawableCompat.create(context.getResources(), AppConfig.PickupDropoffConfig.getSetPickupIconRes(), context.getTheme());
            disableDrawable = VectorDrawableCompat.create(context.getResources(), AppConfig.PickupDropoffConfig.getOozIconRes(), context.getTheme());

            // Unlike createEnabledStateList, no empty catch-all entry is added here.
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_enabled}, enableDrawable);
            drawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
            return drawable;
        }
        return null;
    }

    /**
     * create a state list drawable for primary marker image
     * @param enable {@link Drawable} as enabled drawable
     * @param disable {@link Drawable} as disabled drawable
     * @return {@link StateListDrawable}
     */
    public static StateListDrawable createEnabledStateList(Drawable enable, Drawable disable)
    {
        StateListDrawable drawable = new StateListDrawable();

        // Same layout as createSelectedStateList, keyed on state_enabled; the empty set at the end
        // falls back to the enabled image.
        drawable.addState(new int[]{android.R.attr.state_enabled}, enable);
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disable);
        drawable.addState(new int[]{}, enable);

        return drawable;
    }

    /**
     * Creates state list drawable for the primary marker image
     * @param context context
     * @return StateListDrawable to use
     */
    public static StateListDrawable createPrimaryStateList(Context context)
    {
        VectorDrawableCompat enableDrawable = null;
        VectorDrawableCompat disableDrawable = null;

        if(context != null)
        {
            // Same as createSecondaryStateList except that the enabled image is the set-dropoff
            // icon; the disabled image is still the Ooz icon.
            enableDrawable = VectorDrawableCompat.create(context.getResources(), AppConfig.PickupDropoffConfig.getSetDropoffIconRes(), context.getTheme());
            disableDrawable = VectorDrawableCompat.create(context.getResources(), AppConfig.PickupDropoffConfig.getOozIconRes(), context.getTheme());

            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_enabled}, enableDrawable);
            drawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
            return drawable;
        }
        return null;
    }

    /**
     * Each constant lists its dark resource first and its light resource second; createCardIcon
     * uses dark for selected and light for unselected.
     */
    public enum CardIcon implements Serializable
    {
        CORPORATE(R.drawable.ic_card_buisness_payment_method_dark, R.drawable.ic_card_buisness_payment_method_light),
        CB(R.drawable.ic_card_cb_dark, R.drawable.ic_card_cb_light),
        AMEX(R.drawable.ic_card_amex_dark, R.drawable.ic_card_amex_light),
        DISCOVER(R.drawable.ic_card_discover_dark, R.drawable.ic_card_discover_light),
        MASTER_CARD(R.drawable.ic_card_master_dark, R.drawable.ic_card_master_light),
        VISA(R.drawable.ic_card_visa_dark, R.drawable.ic_card_visa_light),
        JCB(R.drawable.ic_card_jcb_dark, R.drawable.ic_card_jcb_light),
        VENMO(R.drawable.ic_card_venmo_dark, R.drawable.ic_card_venmo_light),
        /**
         * GPAY uses the same light drawable for both states, so its icon looks the same whether or
         * not it is selected.
         */
        GPAY(R.drawable.ic_card_google_pay_light, R.drawable.ic_card_google_pay_light),
        PAYPAL(R.drawable.ic_card_pay_pal_dark, R.drawable.ic_card_pay_pal_light),
        OPAL_PAY(R.drawable.ic_card_opal_pay_dark, R.drawable.ic_card_opal_pay_light),
        CASH(R.drawable.ic_card_cash_dark, R.drawable.ic_card_cash_light),
        VOUCHER(R.drawable.ic_card_voucher_dark, R.drawable.ic_card_voucher_light),
        /**
         * APPLE_PAY uses the same dark drawable for both states, so its icon also stays the same
         * across selection.
         */
        APPLE_PAY(R.drawable.ic_card_apple_pay_dark, R.drawable.ic_card_apple_pay_dark),
        DEFAULT(R.drawable.ic_card_default_dark, R.drawable.ic_card_default_light),
        GENERIC(R.drawable.ic_general_payment_icon_dark, R.drawable.ic_general_payment_icon);

        @DrawableRes
        private int darkIconRes;

        @DrawableRes
        private int lightIconRes;

        CardIcon(@DrawableRes int darkIconRes, @DrawableRes int lightIconRes)
        {
            this.darkIconRes = darkIconRes;
            this.lightIconRes = lightIconRes;
        }

        @DrawableRes
        public int getDarkIconRes()
        {
            return darkIconRes;
        }

        @DrawableRes
        public int getLightIconRes() { return lightIconRes; }
    }
}
