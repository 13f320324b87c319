/*
 * Shows one character cell of a verification code: it inflates an edit field and an underline,
 * watches the field's text and focus, and reports to a CodeInputListener. Typing one character
 * asks the listener to focus the next position. Pasting several characters keeps the first and
 * hands the rest to the next position, and every edit reports the cell's text. Gaining focus
 * clears the cell and slides the underline in, and losing focus while empty slides it out. The
 * listener must be set before focus reaches a non-empty cell, because that path calls it without a
 * null check.
 */
package via.rider.components.verification;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import tours.tpmr.R;

import via.rider.components.TextChangeWatcher;
import via.rider.components.TextWatcherHelper;
import via.rider.util.ViaLogger;

public class CodeCharView extends LinearLayout implements TextChangeWatcher, View.OnFocusChangeListener {

    static final ViaLogger LOG = ViaLogger.create(CodeCharView.class);

    /**
     * Index of this cell in its row, used to name the next position in focus and paste callbacks.
     * It stays 0 until setPosition is called and is separate from the constructor's index, which
     * only the tag and the delete key listener read.
     */
    private int position = 0;

    private VerificationCodeEditText charEditText;

    private View progressUnderline;

    /**
     * Latest slide animations of the underline. resetField drops the show reference.
     */
    private ObjectAnimator hideAnimator;

    private ObjectAnimator showAnimator;

    private CodeInputListener codeListener;

    public CodeCharView(Context context, int index) {
        this(context, null, index);
    }

    public CodeCharView(Context context, @Nullable AttributeSet attrs, int index) {
        this(context, attrs, 0, index);
    }

    public CodeCharView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int index) {
        this(context, attrs, defStyleAttr, 0, index);
    }

    public CodeCharView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int index) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflates input_code_element into this layout. The two lookups below expect that layout
        // to contain codeProgressUnderline and tvCodeCharacter.
        LinearLayout.inflate(context, R.layout.input_code_element, this);
        progressUnderline = findViewById(R.id.codeProgressUnderline);
        charEditText = findViewById(R.id.tvCodeCharacter);
        // This view is both the text watcher and the focus listener of its own field.
        charEditText.addTextChangedListener(this);
        charEditText.setOnFocusChangeListener(this);
        charEditText.setTag(String.valueOf("autoEtCodeChar_" + index));

        // Delete in an empty cell moves focus to the previous cell. Returning false still lets the
        // field handle the key itself.
        charEditText.setOnKeyListener((v, keyCode, event) -> {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && charEditText.length() == 0) {
                    if (codeListener != null)
                        codeListener.onFocusMove(index - 1, false);
                }
            }

            return false;
        });
    }

    /**
     * The flag is not read. The underline follows from onFocusChange once focus lands.
     */
    public void focusField(boolean showUnderline) {
        charEditText.requestFocus();
    }

    /**
     * Detaches this watcher while clearing, so the clear neither moves focus nor reports a code
     * change. With animate true the underline is set GONE, so a later focus can slide it in; with
     * false it stays visible.
     */
    public void resetField(boolean animate) {
        charEditText.removeTextChangedListener(this);
        setCharacter("");
        showAnimator = null;
        progressUnderline.setVisibility(animate ? GONE : VISIBLE);
        charEditText.addTextChangedListener(this);
    }

    /**
     * Slides the view's x from -toView to 0 over 100 ms, and only when the view is not already
     * visible. ShowAnimatorListener makes it visible at the start. For example, toView 350 starts
     * it 350 px to the left.
     */
    private void animateIn(View view, int toView) {
        if (view.getVisibility() != View.VISIBLE) {
            showAnimator = ObjectAnimator
                    .ofFloat(view, "x", -toView, 0)
                    .setDuration(100);
            showAnimator.setInterpolator(new LinearInterpolator());
            showAnimator.addListener(new ShowAnimatorListener(this, view));
            showAnimator.start();
        }
    }

    /**
     * Runs only when the view is visible: it slides to -toView, and HideAnimatorListener sets it
     * GONE at the end.
     */
    private void animateOut(View view, int toView) {
        if (view.getVisibility() == View.VISIBLE) {
            hideAnimator = ObjectAnimator
                    .ofFloat(view, "x", 0, -toView)
                    .setDuration(100);
            hideAnimator.setInterpolator(new LinearInterpolator());
            hideAnimator.addListener(new HideAnimatorListener(this, view));
            hideAnimator.start();
        }
    }


    @Override
    public void onFocusChange(View v, boolean focus) {
        // Fallback width of 350 px, used when the cell has not been laid out and getWidth returns
        // 0.
        int focusedUnderlineDefaultWidth = 350;
        if (focus) {
            int focusedUnderlineWidth = getWidth() != 0 ? getWidth() : focusedUnderlineDefaultWidth;
            animateIn(progressUnderline, focusedUnderlineWidth);
            // A non-empty cell is cleared with the watcher detached, so no forward focus move
            // fires, and the listener is told of the change directly. This lets the rider retype a
            // cell by focusing it.
            if (charEditText.length() > 0) {
                charEditText.removeTextChangedListener(this);
                charEditText.getText().clear();
                codeListener.onCodeChanged(charEditText.getText().toString());
                charEditText.addTextChangedListener(this);
            } else {
                charEditText.getText().clear();
            }
        } else {
            // hide UI if no code
            if (charEditText.length() == 0) {
                int unfocusedUnderlineWidth = getWidth() != 0 ? getWidth() : focusedUnderlineDefaultWidth;
                animateOut(progressUnderline, unfocusedUnderlineWidth);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        TextWatcherHelper.beforeTextChanged(this, charSequence, start, before, count);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        LOG.debug2("SMSVerification: onTextChanged: " + charSequence);
        int focusedUnderlineDefaultWidth = 350;
        // More than one character means a paste or fast input: the field keeps the first character
        // and the rest goes to the next position. For example, "1234" in position 0 keeps "1" and
        // passes "234" to position 1, which splits it again.
        if (charSequence.length() > 1) {
            // Detached while trimming, so setText does not re-enter this method.
            charEditText.removeTextChangedListener(this);

            charEditText.requestFocus();
            if (charSequence.toString().length() > 0)
                charEditText.setText(charSequence.toString().substring(0, 1));
            charEditText.addTextChangedListener(this);

            // text overflow to parent
            if (codeListener != null && charSequence.length() > 0)
                codeListener.onPasteOverflow(position + 1, charSequence.toString().substring(1));

        } else if (charSequence.length() == 0 && !charEditText.hasFocus()) {
            // An empty cell without focus slides its underline out, for example when its text is
            // set empty while focus is elsewhere.
            int unfocusedUnderlineWidth = getWidth() == 0 ? focusedUnderlineDefaultWidth : getWidth();
            animateOut(progressUnderline, unfocusedUnderlineWidth);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        LOG.debug2("SMSVerification: afterTextChanged: " + editable.toString());
        if (codeListener != null) {
            if (editable.length() > 0) {
                // Only exactly one character moves focus forward. The code change below is
                // reported for every edit, empty or not.
                if (editable.length() == 1) // focus to next when 1 char added
                    codeListener.onFocusMove(position + 1, true);
            }
            // A cleared cell keeps the focus: the previous cell clears itself when focused, so
            // moving back here would erase two characters. Delete in the empty cell moves back.

            codeListener.onCodeChanged(editable.toString());
        }
    }

    public String getCharacter() {
        return charEditText.getText().toString();
    }

    public void setCharacter(String text) {
        charEditText.setText(text);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCodeListener(CodeInputListener codeListener) {
        this.codeListener = codeListener;
    }

    /**
     * Callbacks that a row of cells implements. Cells can pass -1 (delete in the first cell) or a
     * position past the last cell, so implementers must range-check.
     */
    public interface CodeInputListener {

        void onFocusMove(int position, boolean forward);

        void onPasteOverflow(int position, String text);

        void onCodeChanged(String charAt);
    }

    public void setText(String text) {
        charEditText.setText(text);
    }
}
