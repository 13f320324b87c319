/*
 * Builds a billing row from an inflated layout holding a title, a body text and an optional left
 * icon, with fixed billing padding, background and height. Values come from XML attributes at
 * construction or from the setters, and every change re-applies all three through refreshViews,
 * which needs the child views found during readAttributes.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;

import tours.tpmr.R;

import via.rider.Styleables;

public class PaymentMethodItem extends RelativeLayout{

    private CustomTextView textView;
    private CustomTextView titleView;
    private ImageView leftDrawableView;

    private String text;
    private String title;
    private int drawableLeftResId;


    public PaymentMethodItem(Context context) {
        super(context);
        readAttributes(null);

    }

    public PaymentMethodItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public PaymentMethodItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Shared by all constructors; with null attrs only the inflation and styling run. Inflation
     * must come before the child lookups and refreshViews.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs != null){
            final TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.PaymentMethodItem);

            // attributes are read by their index in the styleable
            text = a.getString(1);
            title = a.getString(2);
            // A missing icon attribute yields -1, which refreshViews treats as no icon and hides
            // the image.
            drawableLeftResId = a.getResourceId(0, -1);
            a.recycle();
        }

        inflate(getContext(), R.layout.payment_method_item_view, this);
        setBackgroundResource(R.drawable.billing_divider_background);
        setPadding(getResources().getDimensionPixelOffset(R.dimen.billing_items_margin_left),
                getResources().getDimensionPixelOffset(R.dimen.billing_items_margin_top_bottom),
                getResources().getDimensionPixelOffset(R.dimen.billing_items_margin_right),
                getResources().getDimensionPixelOffset(R.dimen.billing_items_margin_top_bottom));
        titleView = (CustomTextView) findViewById(R.id.title);
        textView = (CustomTextView) findViewById(R.id.text);
        leftDrawableView = (ImageView) findViewById(R.id.leftDrawable);

        refreshViews();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Overrides whatever height the layout params carried, on every attach; it relies on the
        // parent having set layout params by then.
        getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.billing_items_height);
    }

    public void setDrawableLeft(int drawableLeftResId) {
        this.drawableLeftResId = drawableLeftResId;
        refreshViews();
    }

    public void setText(String text) {
        this.text = text;
        refreshViews();
    }

    public void setTitle(String title) {
        this.title = title;
        refreshViews();
    }

    public void setTitle(@StringRes int titleResId) {
        this.title = getResources().getString(titleResId);
        refreshViews();
    }

    /**
     * Null or empty text and title leave the previous value in place, so setting an empty string
     * does not clear a shown value. Any resource id above 0 shows the icon; 0 or less hides it
     * with GONE so it takes no space.
     */
    private void refreshViews() {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (drawableLeftResId > 0) {
            leftDrawableView.setImageResource(drawableLeftResId);
            leftDrawableView.setVisibility(VISIBLE);
        } else {
            leftDrawableView.setVisibility(GONE);
        }

    }

}
