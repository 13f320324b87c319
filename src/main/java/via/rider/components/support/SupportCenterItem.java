/*
 * One support center list row with text, an icon, an optional top divider and an optional top
 * spacer. It can be set up from layout XML attributes or from code. The constructors inflate the
 * row layout, look up its parts, and then apply any XML attributes through the same public setters
 * that code would call. Click listeners go to the inner container rather than to this view.
 */
package via.rider.components.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tours.tpmr.R;

import via.rider.Styleables;
import via.rider.components.CustomTextView;
import via.rider.util.ViaLogger;

public class SupportCenterItem extends LinearLayout {

    private static final ViaLogger logger = ViaLogger.create(SupportCenterItem.class);

    private View container;
    private View topPlaceholder;
    private View topDivider;
    private CustomTextView textView;
    private ImageView iconView;

    public SupportCenterItem(Context context) {
        this(context, null);
    }

    public SupportCenterItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupportCenterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SupportCenterItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        inflate(context, R.layout.support_center_list_item, this);
        container = findViewById(R.id.llSupportItemContainer);
        topPlaceholder = findViewById(R.id.supportItemTopPlaceholder);
        topDivider = findViewById(R.id.supportItemTopDivider);
        textView = findViewById(R.id.tvSupportItemText);
        iconView = findViewById(R.id.ivSupportItemIcon);

        // When built from code with no AttributeSet, nothing is applied and the inflated layout's
        // defaults stay as they are.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, Styleables.SupportCenterListItem);
            try {
                // indices into the SupportCenterListItem styleable
                String text = a.getString(3);
                @DrawableRes int icon = a.getResourceId(0, 0);

                // Missing or empty text, and an icon id of 0 (the getResourceId fallback), leave
                // the layout's own text and image untouched.
                if (!TextUtils.isEmpty(text))
                    setSupportItemText(text);
                if (icon!=0)
                    setSupportItemIcon(icon);

                // Both flags default to false, so without these attributes the divider and
                // placeholder end up GONE rather than keeping their layout state.
                setTopDividerVisible(a.getBoolean(1, false));
                setTopPlaceHolderVisible(a.getBoolean(2, false));
            }
            finally {
                // Recycling in finally returns the TypedArray even if one of the setters above
                // throws.
                a.recycle();
            }
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        // The listener goes to the inner container view, so taps are handled there and not by this
        // outer layout.
        container.setOnClickListener(onClickListener);
    }

    public void setSupportItemIcon(@DrawableRes int imageResID) {
        iconView.setImageResource(imageResID);
    }

    public void setSupportItemText(@NonNull String text){
        textView.setText(text);
    }

    public void setTagForAutomation(String tag){
        setTag(tag);
    }

    public void setTopDividerVisible(boolean visible) {
        // GONE removes the divider's space as well as hiding it; setTopPlaceHolderVisible below
        // treats the spacer the same way.
        topDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTopPlaceHolderVisible(boolean visible) {
        topPlaceholder.setVisibility(visible ? VISIBLE : GONE);
    }
}
