package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;

import via.rider.util.ViaLogger;

/**
 * A text input layout that resets the minimum width and height of the
 * children of its first child view.
 */
public class CustomTextInputLayout extends TextInputLayout {
    private static final ViaLogger logger = ViaLogger.create(CustomTextInputLayout.class);

    public CustomTextInputLayout(Context context) {
        super(context);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the minimum height and width of every child of the first child view group to 0.
     * Called after views are added, on measure and when the password toggle changes.
     */
    private void fixChildMinimumSizes() {
        // Any failure while touching child views is logged and ignored so layout continues.
        try {
            if (getChildCount() > 0) {
                View childLinearLayout = getChildAt(0);

                // Only the first child is examined, and only if it is a ViewGroup; its own
                // children get zero minimum sizes.
                if (childLinearLayout instanceof ViewGroup) {
                    ViewGroup linearLayoutGroup = (ViewGroup) childLinearLayout;
                    int linearLayoutChildCount = linearLayoutGroup.getChildCount();

                    if (linearLayoutChildCount > 0) {
                        for (int i = 0; i < linearLayoutChildCount; i++) {
                            View child = linearLayoutGroup.getChildAt(i);
                            child.setMinimumHeight(0);
                            child.setMinimumWidth(0);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            logger.error2("Unable to update input layout.", ex);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

    	// Rerun after each child is added, since new inner views may arrive with their own minimum
    	// sizes.
    	fixChildMinimumSizes();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Applied after measuring, so the new minimums affect the next measure pass, not this one.
        fixChildMinimumSizes();
    }

    @Override
    public void setPasswordVisibilityToggleEnabled(boolean enabled) {
        // Changing the toggle can add an inner view, so the sizes are reset again.
        super.setPasswordVisibilityToggleEnabled(enabled);

        fixChildMinimumSizes();
    }
}
