/*
 * Text view that hands automatic text resizing to an AutofitHelper, created from the view's
 * attributes in initAttributes with this view registered as its listener. Size bounds, precision
 * and the size-to-fit flag are forwarded to the helper. The overrides of setLines, setMaxLines and
 * setTextSize keep the helper's line limit and base size in step with the view.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AutofitTextView extends CustomTextView implements AutofitHelper.AutofitListener {

    private AutofitHelper autofitHelper;

    public AutofitTextView(Context context) {
        super(context);
    }

    public AutofitTextView(Context context, AttributeSet set) {
        super(context, set);
    }

    public AutofitTextView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attributeSet, int attributeSetId, int defStyle) {
        super.initAttributes(context, attributeSet, attributeSetId, defStyle);

        // The helper is built from the same attribute set the base class reads, and stays null
        // until this line runs.
        autofitHelper = AutofitHelper.create(this, attributeSet, attributeSetId);
        autofitHelper.addListener((AutofitHelper.AutofitListener) this);
    }

    public AutofitHelper getAutofitHelper() {
        return autofitHelper;
    }

    public float getMaxTextSize() {
        return autofitHelper.getMaxTextSize();
    }

    public float getMinTextSize() {
        return autofitHelper.getMinTextSize();
    }

    public float getPrecision() {
        return autofitHelper.getPrecision();
    }

    @Override
    public void onTextSizeChanged(float textSize, float oldTextSize) {

    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
        // Null until initAttributes has created the helper, so calls made before that reach only
        // the base class and are not forwarded.
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(int lines) {
        super.setMaxLines(lines);
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(lines);
        }
    }

    public void setMaxTextSize(float maxTextSize) {
        // Unlike setMinTextSize, no unit is passed here; the value goes to the helper as given.
        autofitHelper.setMaxTextSize(maxTextSize);
    }

    public void setMinTextSize(int minTextSize) {
        // The int is read as scaled pixels (sp).
        autofitHelper.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, minTextSize);
    }

    public void setPrecision(float precision) {
        autofitHelper.setPrecision(precision);
    }

    public void setSizeToFit(boolean sizeToFit) {
        autofitHelper.setSizeToFit(sizeToFit);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (autofitHelper != null) {
            autofitHelper.setTextSize(unit, size);
        }
    }
}
