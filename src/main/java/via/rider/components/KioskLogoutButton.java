package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import tours.tpmr.R;

import via.rider.Styleables;
import via.rider.ViaRiderApplication;
import via.rider.eventbus.event.KioskLogoutEvent;

/**
 * Kiosk logout control that posts a logout event on the app event bus when tapped, with optional
 * text size, icon size and typeface taken from XML attributes.
 */
public class KioskLogoutButton extends ConstraintLayout {
    private ImageView iconView;
    private CustomTextView labelView;

    /**
     * Logout button for kiosk mode.
     *
     * @param context - Activity the button is placed in
     */
    public KioskLogoutButton(Context context) {
        super(context);
        initView(context, null);
    }

    @CallSuper
    protected void initView(Context context, AttributeSet attrs) {
        // Subclasses overriding this must call super, since the child views are inflated and found
        // here.
        inflate(getContext(), R.layout.kiosk_logout_button, this);

        setOnClickListener(v -> ViaRiderApplication.getInstance().getEventBus().post(new KioskLogoutEvent()));

        labelView = findViewById(R.id.tvLogout);
        iconView = findViewById(R.id.ivLogout);

        // Without attributes the layout's own sizes and font are kept and the defaults below are
        // not applied.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.KioskLogoutButton);

            int defaultTextSize = context.getResources().getDimensionPixelSize(R.dimen.kiosk_logout_btn_text_size);
            int defaultIconSize = context.getResources().getDimensionPixelSize(R.dimen.kiosk_logout_btn_icon_size);

            // attribute indices within Styleables.KioskLogoutButton: 2 = text size, 0 = icon size
            int textSize = typedArray.getDimensionPixelSize(2, defaultTextSize);
            int iconSize = typedArray.getDimensionPixelSize(0, defaultIconSize);

            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            // The icon is given a square size, its width and height both equal.
            LayoutParams iconLayoutParams = (LayoutParams) iconView.getLayoutParams();
            iconLayoutParams.width = iconSize;
            iconLayoutParams.height = iconSize;
            iconView.setLayoutParams(iconLayoutParams);

            // attribute index 1 = custom typeface
            String typefaceResource = (String) typedArray.getText(1);
            // An empty or missing attribute falls back to the medium typeface.
            String typeface = TextUtils.isEmpty(typefaceResource) ? context.getString(R.string.typeface_medium) : typefaceResource;

            labelView.applyTypeface(typeface);


            // The typed array is recycled only after its last read.
            typedArray.recycle();
        }
    }

    /**
     * Logout button for kiosk mode.
     *
     * @param context - Activity the button is placed in
     * @param attrs   - Attributes that defines the button's appearance
     */
    public KioskLogoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Logout button for kiosk mode.
     *
     * @param context  - Activity the button is placed in
     * @param attrs    - Attributes that defines the button's appearance
     * @param defStyle - Default style attribute
     */
    public KioskLogoutButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }
}
