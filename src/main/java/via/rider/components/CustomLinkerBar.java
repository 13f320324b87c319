/*
 * Horizontal bar, inflated from a fixed layout, that shows a question hint and a suggestion hint
 * and aligns them by a direction attribute. Every constructor calls init once super has run, and
 * init does all the wiring; setAnswerHint later replaces only the suggestion text.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import tours.tpmr.R;

import via.rider.Styleables;
import via.rider.util.ViaLogger;

public class CustomLinkerBar extends LinearLayout {

    private static final ViaLogger logger = ViaLogger.create(DotsTextView.class);

    private CustomTextView questionHint;
    private CustomTextView suggestionHint;
    private LinearLayout linkerBar;

    /**
     * This constructor inflates the layout without attributes, so the defaults apply.
     */
    public CustomLinkerBar(Context context) {
        super(context);
        init(context, null);
        logger.debug2("CustomLinkerBar, constructor without AttributeSet initialized");
    }

    public CustomLinkerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public CustomLinkerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CustomLinkerBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        inflate(context, R.layout.custom_linker_bar, this);
        questionHint = findViewById(R.id.question_hint);
        suggestionHint = findViewById(R.id.suggestion_hint);
        linkerBar = findViewById(R.id.llLinkerBar);

        String linkerQuestionHint = "";
        String linkerSuggestionHint = "";
        // 1 means left-aligned. This value holds only when no attributes are passed, because with
        // an attribute set a missing direction reads as 0, which centers the bar.
        int linkerBarDirection = 0x1;

        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, Styleables.CustomLinkerBar);
            try {
                linkerBarDirection = attributes.getInteger(1, 0);
                // Index 2 is the question hint and index 0 the suggestion hint; the finally block
                // recycles the array even if a read throws.
                linkerQuestionHint = attributes.getString(2);
                linkerSuggestionHint = attributes.getString(0);
            } finally {
                attributes.recycle();
            }
        }

        // 0 centers, 1 aligns left and 2 aligns right, each also centered vertically; any other
        // value keeps the layout's own gravity.
        switch (linkerBarDirection) {
            case 0x0:
                linkerBar.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                break;
            case 0x1:
                linkerBar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case 0x2:
                linkerBar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
        }

        linkerBar.setOrientation(LinearLayout.HORIZONTAL);
        questionHint.setText(linkerQuestionHint);
        suggestionHint.setText(linkerSuggestionHint);
    }

    /**
     * Writes the same view that the suggestion attribute filled during init.
     */
    public void setAnswerHint(String answerHint) {
        suggestionHint.setText(answerHint);
    }
}
