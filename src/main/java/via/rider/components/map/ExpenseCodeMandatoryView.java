/*
 * A map-layer form for entering an expense code and a note, with a header icon and message, a list
 * of code suggestions and a done button. Focusing or tapping either field switches it into
 * keyboard mode through updateExpenseCodeView, which hides parts of the form and can post
 * ToggleEvent(true). updateExpenseCodeView(false) and restoreInitialState return through
 * showInputFields, which shows every field and posts ToggleEvent(false). Callers supply the
 * adapter, texts, colors, icon URL and listeners through the setters, and call
 * updateDoneButtonState so the done button is enabled once both fields hold text. initViews fixes
 * the container's height once, so later mode switches change only what is visible.
 */
package via.rider.components.map;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.textfield.TextInputLayout;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.ViaRiderApplication;
import via.rider.adapters.ExpenseCodeAdapter;
import via.rider.components.CustomButton;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.RoundedOutlineProvider;
import via.rider.components.TextChangeWatcher;
import via.rider.eventbus.event.ToggleEvent;
import via.rider.model.RideRoute;
import via.rider.util.FontUtils;
import via.rider.util.KeyboardUtils;
import via.rider.util.ViaLogger;

public class ExpenseCodeMandatoryView extends BaseMapLayout {

    private static final ViaLogger logger = ViaLogger.create(ExpenseCodeMandatoryView.class);

    /**
     * Measured in initViews to size the fixed container and again in getViewHeight; it is also
     * clipped to a rounded outline.
     */
    private ConstraintLayout inputLayout;
    private Group topViewsGroup;
    private View iconBackground;
    private View messageBackground;
    private ImageView icon;
    private CustomTextView messageText;
    private TextInputLayout codeLayout;
    private TextInputLayout detailsLayout;

    private CustomEditText codeEditText;
    private CustomEditText detailsEditText;
    private CustomButton doneButton;

    private RecyclerView codesList;
    private LinearLayoutManager codesLayoutManager;
    /**
     * Wraps the form; its height is set only in initViews, and its bottom margin is zero in
     * keyboard mode and proposal_view_paddings in full mode.
     */
    private RelativeLayout fixedHeightContainer;

    /**
     * Hardware Enter or the IME done action hides the keyboard and returns true, which stops the
     * editor's default handling. event is null for plain IME actions, hence the null check. Any
     * other action returns false.
     */
    private TextView.OnEditorActionListener mEditorActionListener = (v, actionId, event) -> {

        if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
            KeyboardUtils.hideKeyboard(getContext());

            return true;
        }

        return false;
    };

    public ExpenseCodeMandatoryView(Context context) {
        super(context);
    }

    public ExpenseCodeMandatoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpenseCodeMandatoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpenseCodeMandatoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.expense_code_mandatory_view;
    }

    /**
     * Measures the input layout
     *
     * @return the required height by this component
     */
    public int getViewHeight() {
        final int padding = getResources().getDimensionPixelOffset(R.dimen.proposal_view_paddings);
        // Measures at exactly the screen width minus padding on both sides, with height allowed up
        // to the screen height. Only one padding is added back: with a 1080 screen and 32 padding
        // the width is 1016, and a measured 600 returns 632.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth - padding * 2, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);

        inputLayout.measure(widthSpec, heightSpec);

        return inputLayout.getMeasuredHeight() + padding;
    }

    /**
     * Focused fields get the bold typeface and unfocused fields the light one, each named by a
     * string resource.
     */
    private void setFieldTypeface(TextInputLayout layout, boolean hasFocus) {
        layout.setTypeface(FontUtils.loadTypeface(getContext(),
                getResources().getString(
                        hasFocus ? R.string.typeface_bold : R.string.typeface_light)));
    }

    /**
     * Switches the form between keyboard mode and full mode. With the
     * keyboard open, focus on the code field shows only the code field and the suggestion list;
     * focus on the note field shows everything except the list. The margin is also removed so the
     * container sits on the keyboard.
     */
    public void updateExpenseCodeView(boolean isKeyboardOpen) {
        logger.debug2("updateExpenseCodeView: isKeyboardOpen = " + isKeyboardOpen);

        if (isKeyboardOpen) {
            logger.debug2("updateExpenseCodeView: mExpenseCodeEditText = " + codeEditText.hasFocus() +
                    ", , mExpenseNoteEditText = " + detailsEditText.hasFocus());

            // These three follow the code field's focus: hidden while it is focused, shown
            // otherwise, including when neither field has focus. codeLayout is left as it is here.
            detailsLayout.setVisibility(codeEditText.hasFocus() ? View.GONE : View.VISIBLE);
            doneButton.setVisibility(codeEditText.hasFocus() ? View.GONE : View.VISIBLE);
            topViewsGroup.setVisibility(codeEditText.hasFocus() ? View.GONE : View.VISIBLE);

            // The suggestion list does the opposite and shows only while the code field has focus.
            codesList.setVisibility(codeEditText.hasFocus() ? View.VISIBLE : View.GONE);

            // Update margins
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fixedHeightContainer.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            fixedHeightContainer.setLayoutParams(params);

            // Only notify while this view is visible
            if (getVisibility() == View.VISIBLE) {
                ViaRiderApplication.getInstance().getEventBus().post(new ToggleEvent(true));
            }
        } else {
            // Unlike the keyboard branch, this path posts ToggleEvent(false) whether or not this
            // view is visible.
            showInputFields();
        }
    }

    /**
     * Restores full mode: both fields, the done button and the header are shown, the list is
     * hidden and the bottom margin comes back. It always ends by posting ToggleEvent(false).
     */
    private void showInputFields() {
        codeLayout.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        topViewsGroup.setVisibility(View.VISIBLE);
        codesList.setVisibility(View.GONE);

        // Update margins
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fixedHeightContainer.getLayoutParams();
        params.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.proposal_view_paddings));
        fixedHeightContainer.setLayoutParams(params);

        ViaRiderApplication.getInstance().getEventBus().post(new ToggleEvent(false));
    }

    @Override
    protected void initViews() {
        super.initViews();

        inputLayout = findViewById(R.id.constraintLayoutInput);
        topViewsGroup = findViewById(R.id.topViews);
        iconBackground = findViewById(R.id.expenseCodeIconBackground);
        messageBackground = findViewById(R.id.expenseCodeMessageBackground);
        icon = findViewById(R.id.ivExpenseCode);
        messageText = findViewById(R.id.tvExpenseCodeMessage);

        codeLayout = findViewById(R.id.code);
        detailsLayout = findViewById(R.id.details);

        codeEditText = findViewById(R.id.etExpenseCode);
        detailsEditText = findViewById(R.id.etExpenseCodeDetails);
        doneButton = findViewById(R.id.btnDone);
        codesList = findViewById(R.id.rvExpenseCodes);

        codesLayoutManager = new LinearLayoutManager(getContext());
        codesList.setLayoutManager(codesLayoutManager);
        // With no item animator, list changes appear at once, without change or move animations.
        codesList.setItemAnimator(null);

        // Clip the input layout to its outline
        inputLayout.setOutlineProvider(new RoundedOutlineProvider(RoundedOutlineProvider.OutlineSide.DEFAULT));
        inputLayout.setClipToOutline(true);

        // Setup the on focus changed listeners in order to adjust the fields style depending on focus status
        codeEditText.setOnFocusChangeListener((v, hasFocus) -> {
            logger.debug2("mExpenseCodeEditText: hasFocus = " + hasFocus);
            // The typeface follows both gaining and losing focus, but only gaining focus enters
            // keyboard mode; losing focus does not restore full mode.
            setFieldTypeface(codeLayout, hasFocus);
            if (hasFocus) {
                updateExpenseCodeView(true);
            }
        });
        detailsEditText.setOnFocusChangeListener((v, hasFocus) -> {
            logger.debug2("mExpenseNoteEditText: hasFocus = " + hasFocus);
            setFieldTypeface(detailsLayout, hasFocus);
            if (hasFocus) {
                updateExpenseCodeView(true);
            }
        });

        // Handle click events on the fields
        codeEditText.setOnClickListener(v -> {
            // Tapping a field that already has focus fires no focus change, so this applies
            // keyboard mode again, for example after full mode was restored while the field kept
            // focus.
            if (codeEditText.hasFocus()) {
                updateExpenseCodeView(true);
            }
        });
        detailsEditText.setOnClickListener(v -> {
            if (detailsEditText.hasFocus()) {
                updateExpenseCodeView(true);
            }
        });

        // Handle the done action event
        codeEditText.setOnEditorActionListener(mEditorActionListener);
        detailsEditText.setOnEditorActionListener(mEditorActionListener);

        // Add input listener to the details field
        detailsEditText.addTextChangedListener(new ExpenseCodeTextWatcher(this));

        fixedHeightContainer = findViewById(R.id.rlFixedHeight);

        // Measures once, with the views in their inflated visibility, at most the full screen
        // width and height; unlike getViewHeight, no padding is subtracted. It relies on
        // screenWidth and screenHeight already holding values when initViews runs.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);

        inputLayout.measure(widthSpec, heightSpec);

        // Update the fixed container height
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fixedHeightContainer.getLayoutParams();
        layoutParams.height = inputLayout.getMeasuredHeight();

        fixedHeightContainer.setLayoutParams(layoutParams);
    }

    /**
     * @return true if this view and both input fields are visible
     */
    public boolean areBothFieldsShown() {
        return getVisibility() == View.VISIBLE && codeLayout.getVisibility() == View.VISIBLE &&
                detailsLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * @return true if this view is visible and at least one input field is hidden
     */
    public boolean isShownWithFieldHidden() {
        // Only GONE counts as hidden, so an INVISIBLE field does not. This class only ever sets
        // codeLayout to VISIBLE, so here the result turns on detailsLayout being GONE, which
        // happens in keyboard mode while the code field has focus.
        return getVisibility() == View.VISIBLE && (codeLayout.getVisibility() == View.GONE || detailsLayout.getVisibility() == View.GONE);
    }

    /**
     * Set the form to the initial state
     */
    public void restoreInitialState() {
        logger.debug2("restoreInitialState");

        // Clearing the texts fires every attached TextWatcher, including the details watcher and
        // any added through setOnCodeChangeListener.
        showInputFields();

        codeEditText.setText("");
        detailsEditText.setText("");
    }

    /**
     * Hide the keyboard
     */
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getContext());
    }

    //------------------------------------------------------------------------------------
    // Getters / Setters
    //------------------------------------------------------------------------------------

    public String getExpenseNote() {
        // Returns the raw text without trimming; an empty field gives an empty string.
        return detailsEditText.getText().toString();
    }

    public String getSelectedExpenseCode() {
        return codeEditText.getText().toString();
    }

    public void setAdapter(ExpenseCodeAdapter adapter) {
        codesList.setAdapter(adapter);
    }

    public void setExpenseCode(String code) {
        codeEditText.setText(code);
        // Puts the cursor at the end of the new text; code must not be null, since its length is
        // read.
        codeEditText.setSelection(code.length());
    }

    public void setExpenseCodeButtonText(String text) {
        doneButton.setText(text);
    }

    public void setExpenseCodeDetailsHint(String hint) {
        detailsLayout.setHint(hint);
    }

    public void setExpenseCodeDoneButtonClickListener(OnClickListener listener) {
        doneButton.setOnClickListener(listener);
    }

    public void setExpenseCodeHint(String hint) {
        codeLayout.setHint(hint);
    }

    public void setExpenseCodeIcon(String url) {
        // Loading through the application object ties the request to the app's lifecycle rather
        // than to this view. The transformed result is disk-cached, and the default expense-code
        // drawable serves as placeholder and error image. The image is center-cropped with no
        // fade-in.
        DrawableTypeRequest<String> request = Glide.with(ViaRiderApplication.getInstance()).load(url);
        request.diskCacheStrategy(DiskCacheStrategy.RESULT);
        request.placeholder(R.drawable.ic_expense_code_default);
        request.error(R.drawable.ic_expense_code_default);
        request.dontAnimate();
        request.centerCrop();
        request.into(icon);
    }

    public void setExpenseCodeMessage(String message) {
        messageText.setText(message);
    }

    public void setIconColor(String color) {
        // -1 marks that there is no usable color. It stays -1 when color is null or empty, or when
        // parseColor throws IllegalArgumentException, and the supportCasePrimaryDark resource
        // color then replaces it.
        int iconColor = -1;

        if (!TextUtils.isEmpty(color)) {
            try {
                iconColor = Color.parseColor(color);
            } catch (IllegalArgumentException iae) {
                logger.debug2("Unknown color");
            }
        }

        // Default if not set explicitly or an invalid color is specified
        if (iconColor == -1) {
            iconColor = ContextCompat.getColor(getContext(), R.color.supportCasePrimaryDark);
        }

        iconBackground.setBackgroundColor(iconColor);
    }

    public void setOnCodeChangeListener(TextChangeWatcher listener) {
        // Each call adds another watcher; earlier ones are not removed.
        codeEditText.addTextChangedListener(listener);
    }

    /**
     * Fill in the expense code and expense note from the last available expense code
     *
     * @param lastKnownRidePoints may be null
     */
    public void setRecentCode(RideRoute lastKnownRidePoints) {
        // The code field takes the route's pickup name and the note field its dropoff name. A null
        // route leaves both fields as they are.
        if (lastKnownRidePoints != null) {
            logger.debug2("EXPENSE_CODE, setRecentCode");
            codeEditText.setText(lastKnownRidePoints.getPickupName());
            detailsEditText.setText(lastKnownRidePoints.getDropoffName());
        }
    }

    public void setTitleBackgroundColor(String color) {
        // Same fallback scheme as setIconColor, but it defaults to the profile_bg_color resource
        // and colors the message background.
        int bgColor = -1;

        if (!TextUtils.isEmpty(color)) {
            try {
                bgColor = Color.parseColor(color);
            } catch (IllegalArgumentException iae) {
                logger.debug2("Unknown color");
            }
        }

        // Default if not set explicitly or an invalid color is specified
        if (bgColor == -1) {
            bgColor = ContextCompat.getColor(getContext(), R.color.profile_bg_color);
        }

        messageBackground.setBackgroundColor(bgColor);
    }

    /**
     * Updates the done button state. The button is enabled and fully
     * opaque only when both fields hold text, and is otherwise disabled at half opacity.
     */
    public void updateDoneButtonState() {
        // Enable the done button only when both fields have input
        final boolean allFieldsFilled = codeEditText != null && detailsEditText != null &&
                codeEditText.length() > 0 && detailsEditText.length() > 0;
        // length counts any character, so a field holding only spaces counts as filled.
        doneButton.setEnabled(allFieldsFilled);
        doneButton.setAlpha(allFieldsFilled ? AppDefaults.MAX_FRACTION : AppDefaults.HALF_FRACTION);
    }
}
