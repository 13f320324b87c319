/*
 * Text field that applies a font from its attributes and registers a text watcher when built. It
 * offers two extras: scrolling an enclosing ScrollView when the soft keyboard would cover it, and
 * delayed accessibility announcements of larger text changes. announceTextChange compares each
 * text with the one kept in lastText and, while touch exploration is on, keeps at most one
 * announcement pending on the shared Handler. An optional autofill type replaces the framework
 * value until it is cleared with null.
 */
package via.rider.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityManager;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;

import tours.tpmr.R;

import via.rider.Styleables;
import via.rider.ViaRiderApplication;
import via.rider.util.FontUtils;
import via.rider.util.ViaLogger;

public class CustomEditText extends AppCompatEditText {
    private static final ViaLogger logger = ViaLogger.create(CustomEditText.class);
    private TextChangeWatcher textWatcher = new EditTextWatcher(this);
    private AccessibilityManager accessibilityManager;
    private String lastText;
    private Handler handler = new Handler();
    private Runnable pendingAnnouncement;
    private Integer autofillType;

    public CustomEditText(Context context) {
        this(context, null, 0);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        String fontName = null;
        if (attrs != null) {
            // Index 0 of CustomFontView holds the font name; a missing or empty value falls back
            // to the thin typeface below.
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.CustomFontView);
            fontName = (String) a.getText(0);

            a.recycle();
        }

        if (TextUtils.isEmpty(fontName)) {
            fontName = context.getString(R.string.typeface_thin); // internal default
        }

        applyTypeface(fontName);

        addTextChangedListener(textWatcher);

        accessibilityManager = (AccessibilityManager) ViaRiderApplication.getInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    public void scrollOnKeyboardShown(Window window, ScrollView scrollView) {
        final View activityRootView = window.getDecorView().getRootView();

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            activityRootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = activityRootView.getHeight();

            // Keyboard height is the part of the root view outside the visible frame: a 2000 px
            // root with a visible frame from 0 to 1100 gives 900.
            int keypadHeight = screenHeight - (r.bottom - r.top);

            int layoutHeight = CustomEditText.this.getHeight();
            int[] location = new int[2];
            CustomEditText.this.getLocationInWindow(location);

            // Scroll only when the keyboard takes more than a third of the screen and the field's
            // bottom reaches the keyboard's top. With a keypad of 900 the visible bottom is 1100,
            // so a field at y 1050 that is 100 tall (ending at 1150) scrolls by 100.
            if (keypadHeight > screenHeight / 3 && (screenHeight - keypadHeight) <= location[1] + layoutHeight) {
                new Handler().postDelayed(() -> scrollView.smoothScrollBy(0, layoutHeight), 20);
            }
        });
    }

    public void applyTypeface(String fontName) {
        if (fontName != null && !isInEditMode()) {
            FontUtils.applyTypeface(getContext(), fontName, this);
        }
    }

    @Override
    public int getAutofillType() {
        return autofillType == null ? super.getAutofillType() : autofillType;
    }

    public void setAutoFillType(Integer autoFillType) {
        this.autofillType = autoFillType;
    }

    public void announceTextChange(Editable text) {
        String currentText = text.toString();
        // Announce only while touch exploration is on and the change is at least three characters:
        // from empty (null included) to 3 or more, or a length change of 3 either way, such as 2
        // to 5.
        if(accessibilityManager.isTouchExplorationEnabled() &&
                ((TextUtils.isEmpty(lastText) && text.length() >= 3) || (!TextUtils.isEmpty(lastText) && Math.abs(lastText.length() - text.length()) >= 3))) {
            // Cancelling the older announcement means only the latest text is read, 2 s after the
            // last qualifying change.
            if(pendingAnnouncement != null){
                handler.removeCallbacks(pendingAnnouncement);
            }
            pendingAnnouncement = new AccessibilityAnnouncer(this, currentText);
            handler.postDelayed(pendingAnnouncement, 2000);
        }
        // Updated on every call, so each change is measured against the text just before it.
        lastText = currentText;
    }
}
