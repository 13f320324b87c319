/*
 * A single tipping option that inflates its layout into itself, keeps references to the child
 * views, and maps its setters and getters onto them. Size and spacing are stored in the children's
 * layout params, so getSize and the space getters read back what the setters wrote, and each
 * setter requests layout to apply the change. Selection state is kept on the clickable area, not
 * on this view. A custom tip item also stores a value in cents and a currency label that build its
 * secondary text.
 */
package via.rider.components.tipping;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.legacy.widget.Space;

import tours.tpmr.R;

import via.rider.components.CustomTextView;

public class TippingOptionItemView extends RelativeLayout {
    private CustomTextView mainText;
    private CustomTextView secondaryText;
    private LinearLayout contentLayout;
    private Space leftSpace;
    private Space rightSpace;
    private ProgressBar progressBar;
    private boolean viewExpanded = false;
    private boolean customTip = false;
    /**
     * Null until setCustomTipValue is called, or when it is called with null; in that case the
     * secondary text shows zero.
     */
    private Integer customTipValue;
    private String customTipLabel;

    private RelativeLayout clickableArea;

    /**
     * Stays Integer.MIN_VALUE until setPosition is called, so getPosition returns that value for a
     * view that was never bound.
     */
    private int position = Integer.MIN_VALUE;

    public TippingOptionItemView(@NonNull Context context) {
        super(context);

        // This is the only constructor, so initViews always gets null attributes and zero styles;
        // initViews does not read them.
        initViews(context, null, 0, 0);
    }

    private void initViews(@NonNull Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr,
                           int defStyleRes) {
        // Inflates with this view as the root, so the findViewById lookups below resolve views
        // inside this item.
        TippingOptionItemView.inflate(getContext(), R.layout.tipping_option_item, this);

        contentLayout = findViewById(R.id.llTippingOptionItem);
        leftSpace = findViewById(R.id.tippingLeftSpace);
        rightSpace = findViewById(R.id.tippingRightSpace);
        clickableArea = findViewById(R.id.rlTippingClickableArea);
        mainText = findViewById(R.id.tvTippingOptionMainText);
        secondaryText = findViewById(R.id.tvTippingOptionSecondatyText);
        progressBar = findViewById(R.id.pbTippingOptionProgress);
    }

    public void setIsCustomTip(boolean customTip) {
        this.customTip = customTip;
    }

    public void setLeftSpaceWidth(int width) {
        // Changes the width on the existing layout params object and then requests layout, because
        // editing the params alone does not remeasure the view.
        leftSpace.getLayoutParams().width = width;
        leftSpace.requestLayout();
    }

    public void setMainText(@NonNull String text) {
        mainText.setText(text);
    }

    public void setMainTextColor(@NonNull ColorStateList colorStateList) {
        mainText.setTextColor(colorStateList);
    }

    public void setOptionBackground(@DrawableRes int backgroundId) {
        clickableArea.setBackgroundResource(backgroundId);
    }

    public void setOptionSelected(boolean isSelected) {
        clickableArea.setSelected(isSelected);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProgressBarVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void setRightSpaceWidth(int width) {
        rightSpace.getLayoutParams().width = width;
        rightSpace.requestLayout();
    }

    public void setSecondaryText(@NonNull String text) {
        secondaryText.setText(text);
    }

    public void setSecondaryTextColor(@NonNull ColorStateList colorStateList) {
        secondaryText.setTextColor(colorStateList);
    }

    public void setSecondaryTippingVisibility(int visibility) {
        secondaryText.setVisibility(visibility);
    }

    public void setSize(int optionSize) {
        // Every part gets the same value: the item's height, the content height, a square
        // clickable area, and the height of both spaces. The item must already have layout params,
        // or this fails with a null pointer.
        getLayoutParams().height = optionSize;
        contentLayout.getLayoutParams().height = optionSize;
        clickableArea.getLayoutParams().width = optionSize;
        clickableArea.getLayoutParams().height = optionSize;
        leftSpace.getLayoutParams().height = optionSize;
        rightSpace.getLayoutParams().height = optionSize;

        contentLayout.requestLayout();
        clickableArea.requestLayout();
        leftSpace.requestLayout();
        rightSpace.requestLayout();
        requestLayout();
    }

    public void setViewExpanded(boolean viewExpanded) {
        this.viewExpanded = viewExpanded;
    }

    public int getLeftSpace() {
        return leftSpace.getLayoutParams().width;
    }

    public int getPosition() {
        return position;
    }

    public int getRightSpace() {
        return rightSpace.getLayoutParams().width;
    }

    public String getSecondaryText() {
        return secondaryText.getText().toString();
    }

    public int getSize() {
        // Reads the clickable area's width, which setSize sets to the option size.
        return clickableArea.getLayoutParams().width;
    }

    public boolean isCustomTip() {
        return customTip;
    }

    public boolean isOptionSelected() {
        // Reports the clickable area's selected state, which setOptionSelected sets.
        return clickableArea.isSelected();
    }

    public boolean isViewExpanded() {
        return viewExpanded;
    }

    public void setCustomTipValue(Integer valueInCents, String currency) {
        customTipValue = valueInCents;
        customTipLabel = currency;

        // Cents are turned into units by dividing by 100 as a double, so 250 gives 2.5, which
        // fills the format string together with the currency label. A null value shows 0.
        setSecondaryText(getResources().getString(R.string.custom_tip_value_format, customTipLabel, customTipValue != null ? valueInCents / 100d : 0d));
    }

    public Integer getCustomTipValue() {
        return customTipValue;
    }
}
