package via.rider.components.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.frontend.entity.support.SupportButtonConfig;
import via.rider.address.view.NullableCallback;

/**
 * Trip support button with an icon, a "get help" text and a notification badge.
 *
 * Display changes from the default state are controlled by passing a relevant
 * SupportButtonConfig object to this view.
 */
public class TripSupportButton extends RelativeLayout {

    private ImageView icon;
    private CustomTextView helpText;
    private CustomTextView badgeView;
    private SupportButtonConfig config;
    private boolean firstUpdate = true;

    public TripSupportButton(Context context) {
        this(context, null);
    }

    public TripSupportButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripSupportButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TripSupportButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        inflate(getContext(),R.layout.trip_support_button_layout, this);
        icon = findViewById(R.id.ivTripSupportIcon);
        helpText = findViewById(R.id.tvTripSupportGetHelpButton);
        badgeView = findViewById(R.id.tvTripSupportNotificationDot);
    }

    /**
     * Falls back to "none" when no config has been applied yet.
     */
    public String getIconStateForMParticle() {
        if (config == null) {
            return "none";
        }
        else {
            return config.isShowChatSupportIcon() ? "online" :
                    "offline";
        }
    }

    public void setBadgeCount(int newCount) {
        badgeView.setText(String.valueOf(newCount));
    }

    public void setBadgeVisibility(int visibility) {
        badgeView.setVisibility(visibility);
    }

    /**
     * Applies the config: button text (with a fallback), visibility and icon status.
     */
    public void setButtonConfig(@Nullable SupportButtonConfig config) {
        this.config = config;
        // An empty or missing help text falls back to the string resource.
        String newText = config != null && !TextUtils.isEmpty(config.getGetHelpText()) ?
                config.getGetHelpText() :
                getResources().getString(R.string.trip_support_get_help_fallback_text);

        setButtonText(newText);
        // A null config hides the button entirely.
        setVisibility(config != null && config.isShowHelpCenter() ? VISIBLE : GONE);
        setIconStatus(config != null && config.isShowChatSupportIcon());
    }

    public void setButtonText(@NonNull String text) {
        helpText.setText(text);
    }

    public void setIcon(@DrawableRes int resImage) {
        icon.setImageResource(resImage);
    }

    public void setIconStatus(boolean online) {
        if (online) {
            // Negative attribute ids mark the state as absent, so exactly one of online or offline
            // is active in the drawable state.
            icon.setImageState(new int[]{R.attr.state_online, -R.attr.state_offline}, true);
        }
        else {
            icon.setImageState(new int[]{-R.attr.state_online, R.attr.state_offline}, true);
        }
    }

    /**
     * Gets possible height/offset of this view based on whether it's visible, and also
     * if requested, whether or not the bottom offset/padding should be accounted for
     *
     * @param accountForPadding whether to remove the padding from the computation
     * @return height of visible view, 0 if not visible
     */
    public int measureVisibleHeight(boolean accountForPadding) {
        // GONE and INVISIBLE both count as zero height, so callers can use the result as an offset
        // directly.
        if (getVisibility() == VISIBLE) {
            // Measured unconstrained, so the height reflects the content and not the parent's
            // limits.
            measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            return getMeasuredHeight() - (accountForPadding ? getPaddingBottom() : 0);
        }
        return 0;
    }

    /**
     * Applies the specified config to this view, and calls onUpdate with whether the visibility
     * has changed as a result
     *
     * @param onUpdate Callback receiving whether the visibility of this view changed
     * @return whether this was the first time config was applied
     */
    public boolean applyConfig(@Nullable SupportButtonConfig config, NullableCallback<Boolean> onUpdate) {
        // Both values are read before setButtonConfig, which may change visibility and clears the
        // first-update flag.
        boolean wasFirstUpdate = firstUpdate;
        boolean wasVisible = getVisibility() == VISIBLE;
        setButtonConfig(config);
        firstUpdate = false;
        boolean isVisible = getVisibility() == VISIBLE;
        // Called on every apply, with false when visibility stayed the same.
        onUpdate.onValue(wasVisible != isVisible);
        return wasFirstUpdate;
    }
}
