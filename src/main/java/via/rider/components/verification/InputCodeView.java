/*
 * Builds a horizontal row of CodeCharView cells, one per code character, and acts as their
 * listener. It routes focus moves and pasted overflow to the cell at a given position. On any cell
 * edit it joins all the cells' text and reports it to a CodeEnteredListener, with a flag that is
 * true when the joined length equals codeLength. The number of cells comes from a styled
 * attribute, default 4, read once in the constructor before the cells are built.
 */
package via.rider.components.verification;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.Styleables;
import via.rider.util.ViaLogger;

public class InputCodeView extends LinearLayout implements CodeCharView.CodeInputListener {

    private static final ViaLogger LOG = ViaLogger.create(InputCodeView.class);

    /**
     * Changed only by the attribute in the constructor. It sets how many cells are built and how
     * many getCode reads.
     */
    private int codeLength = 4;

    private CodeEnteredListener codeEnteredListener;

    public InputCodeView(Context context) {
        this(context, null);
    }

    public InputCodeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public InputCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (attrs != null) {
            TypedArray codeInputArray = getContext().obtainStyledAttributes(attrs, Styleables.InputCodeView);
            // The value is read with getInt at index 0, so the attribute has to resolve to
            // an integer for codeLength to change.
            codeLength = codeInputArray.getInt(0, codeLength);
            LOG.debug2("SMSVerification: code length = " + codeLength);
            // Recycled only after the value has been read.
            codeInputArray.recycle();
        }
        // Runs after codeLength is known, so the number of cells matches it.
        initViews(context);
    }

    private void initViews(@NonNull Context context) {
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(HORIZONTAL);

        for (int i = 0; i < codeLength; i++) {
            CodeCharView codeCharView = createCharView(context, i);
            addView(codeCharView);
        }
    }

    private CodeCharView createCharView(@NonNull Context context, int position) {
        LOG.debug2("SMSVerification: init InputCodeView");
        CodeCharView codeCharView = new CodeCharView(context, position);
        // Every cell is MATCH_PARENT with weight 1 in a horizontal row, so all cells get an equal
        // share of the width.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        codeCharView.setLayoutParams(layoutParams);
        // The position drives the cell's callbacks, while the constructor index only names its
        // tags.
        codeCharView.setPosition(position);
        codeCharView.setTag("inputCodeElement" + position);
        codeCharView.setCodeListener(this);

        return codeCharView;
    }

    public void clearCode() {
        LOG.debug2("SMSVerification: clearCode()");
        int childCount = getChildCount();

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                CodeCharView element = (CodeCharView) getChildAt(i);
                // The first cell keeps its underline visible and every other cell hides it,
                // because focusFirst then focuses the first cell. With 4 cells, cells 1 to 3 get
                // GONE underlines.
                element.resetField(i != 0);
            }
        }
        focusFirst();
    }

    public void focusFirst() {
        onFocusMove(0, true);
    }


    @Override
    public void onFocusMove(int position, boolean focus) {
        // Out-of-range positions, such as -1 from delete in the first cell or codeLength after
        // typing in the last, are ignored, so focus stays where it is.
        if (position >= 0 && getChildCount() > position) {
            CodeCharView prevView = (CodeCharView) getChildAt(position);
            prevView.focusField(focus);
        }
    }

    @Override
    public void onPasteOverflow(int nextPosition, String text) {
        if (nextPosition >= 0 && getChildCount() > nextPosition) {
            CodeCharView prevView = (CodeCharView) getChildAt(nextPosition);
            // Focuses the next cell first, then sets the remaining text. That cell's watcher trims
            // it again, so a long paste moves cell by cell until the positions run out, and
            // characters past the last cell are dropped.
            prevView.focusField(false);
            prevView.setCharacter(text);
        }
    }


    @Override
    public void onCodeChanged(String charAt) {
        // Rebuilt from all cells rather than from the changed character. With 4 cells, "12"
        // reports false and "1234" reports true.
        String code = getCode();
        if (codeEnteredListener != null) {
            codeEnteredListener.onCodeEntered(code, code.length() == codeLength);
        }
    }

    public String getCode() {
        StringBuilder code = new StringBuilder("");

        // Casts each of the first codeLength children to CodeCharView. Empty cells add nothing, so
        // a gap makes the code shorter than codeLength.
        for (int i = 0; i < codeLength; i++) {
            code.append(((CodeCharView) getChildAt(i)).getCharacter());
        }

        return code.toString();
    }

    public void setCodeEnteredListener(@Nullable CodeEnteredListener codeEnteredListener) {
        this.codeEnteredListener = codeEnteredListener;
    }

    public interface CodeEnteredListener {
        void onCodeEntered(String code, boolean valid);
    }
}
