/*
 * Adds no behaviour: all three constructors pass straight to CustomEditText, so the class serves
 * only as its own type for the comment field.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Comment field of the rating dialog.
 */
public class FeedbackEditText extends CustomEditText {

    public FeedbackEditText(Context context) {
        super(context);
    }

    public FeedbackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedbackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
