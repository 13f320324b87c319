/*
 * Builds three inputs in two rows: the number beside an optional scan button, then the expiry
 * beside the security code. Each input has a FieldWatcher that rewrites the text into the shown
 * value of CardNumber or ExpiryDate, then runs onFieldChanged. onFieldChanged moves focus on from
 * a complete field and reports to the single cardFilledListener. getInput and getCreditCard parse
 * the inputs anew on every call, so the fields are the only state. The three watchers share the
 * formatting and deleting flags.
 */
package via.rider.components.payment.creditcard;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import tours.tpmr.R;

import via.rider.components.CustomEditText;
import via.rider.creditcard.CardNumber;
import via.rider.creditcard.CvvInput;
import via.rider.creditcard.ExpiryDate;

/**
 * The card form: number (grouped as typed, with a camera button to scan the card), expiry date
 * (MM/yy) and security code. Each change is checked and reported to the card listener; a field
 * that is complete hands the focus on to the next.
 */
public class CreditCardFormView extends LinearLayout {

    /** A listener of the form's changes: a CardStateListener or a CardValidationListener. */
    public interface CardFilledListener {
    }

    /** Hears each change of the fields. */
    public interface CardStateListener extends CardFilledListener {
        /**
         * Called after every change to any field, with the parsed number, expiry and code.
         */
        void onCardStateChanged(CreditCardInput creditCard);

        /**
         * Called after onCardStateChanged on each change where the number is complete but not
         * valid.
         */
        void onInvalidCard();
    }

    /** Hears when the form holds a whole card, valid or not. */
    public interface CardValidationListener extends CardFilledListener {
        /**
         * Called on every change while the whole card is valid, so typing into a card that is
         * already valid calls it again.
         */
        void onCardValidated(CreditCard card);

        /**
         * Called only when all fields are complete but the card is not valid; an incomplete form
         * triggers neither method.
         */
        void onCardInvalid();
    }

    private final EditText numberInput;
    private final EditText expiryInput;
    private final EditText cvvInput;
    private final ImageView scanButton;
    private final List<String> commuterBenefitBins = new ArrayList<>();
    /**
     * Either kind may be set. One that implements neither hears nothing, and one that implements
     * both is treated only as a CardStateListener.
     */
    @Nullable
    private CardFilledListener cardFilledListener;
    /**
     * True while a watcher writes its own formatted text back, so the change that write causes is
     * neither formatted nor reported again.
     */
    private boolean formatting;
    /**
     * Set before each change: true when the change removes more characters than it adds.
     */
    private boolean deleting;

    public CreditCardFormView(Context context) {
        this(context, null);
    }

    public CreditCardFormView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout numberRow = new LinearLayout(context);
        // A width of 0 with weight 1 lets the input fill the row beside the scan button; 31 caps
        // the number together with its separators.
        numberInput = addInput(numberRow, R.string.talkback_card_number, 1f, 31);
        scanButton = new ImageView(context);
        scanButton.setImageResource(android.R.drawable.ic_menu_camera);
        // Stays hidden until setScanCardClickListener receives a listener.
        scanButton.setVisibility(GONE);
        numberRow.addView(scanButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(numberRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout dateRow = new LinearLayout(context);
        // MM/yy is five characters including the separator, hence the limit of 5.
        expiryInput = addInput(dateRow, R.string.talkback_expiration_date, 1f, 5);
        // a number field's key listener drops the "/" of MM/yy, also when the form inserts it
        expiryInput.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        // The security code is limited to four digits.
        cvvInput = addInput(dateRow, R.string.talkback_cvv, 1f, 4);
        // Done on the last field; setOnEditListenerToCvv sets who hears that action.
        cvvInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addView(dateRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The text is parsed through CardNumber and written back in its shown form, which may
        // differ from what was typed.
        numberInput.addTextChangedListener(new FieldWatcher() {
            @Override
            String format(String text) {
                return new CardNumber(text).getValue();
            }
        });
        expiryInput.addTextChangedListener(new FieldWatcher() {
            @Override
            String format(String text) {
                return new ExpiryDate(text).getValue();
            }
        });
        cvvInput.addTextChangedListener(new FieldWatcher() {
            @Override
            String format(String text) {
                // The security code is kept exactly as typed.
                return text;
            }
        });
    }

    private EditText addInput(LinearLayout row, int hint, float weight, int maxLength) {
        EditText input = new CustomEditText(getContext());
        input.setHint(hint);
        input.setContentDescription(getContext().getString(hint));
        input.setSingleLine(true);
        // Digits only; the expiry input replaces this type right after.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        row.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return input;
    }

    /** Rewrites the field in its shown form, then reports the change. */
    private abstract class FieldWatcher implements TextWatcher {
        abstract String format(String text);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // For example, a backspace over one character has count 1 and after 0, so deleting
            // becomes true.
            deleting = after < count;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Skips the nested call caused by the replace below.
            if (formatting) {
                return;
            }
            String text = editable.toString();
            String formatted = format(text);
            // Deleting is not reformatted, so a separator the rider removes stays removed.
            if (!deleting && !formatted.equals(text)) {
                formatting = true;
                // The replace fires this watcher again; that pass returns at once because of the
                // flag, and this pass does the reporting.
                editable.replace(0, editable.length(), formatted);
                formatting = false;
            }
            // Reported even when the text needed no formatting or was a deletion.
            onFieldChanged();
        }
    }

    private void onFieldChanged() {
        CreditCardInput input = getInput();
        // Focus moves only forward from the focused field, so after each edit of a complete number
        // the focus jumps to the expiry again.
        if (numberInput.hasFocus() && input.getCardNumber().isComplete()) {
            expiryInput.requestFocus();
        } else if (expiryInput.hasFocus() && input.getExpiration().isComplete()) {
            cvvInput.requestFocus();
        }
        if (cardFilledListener instanceof CardStateListener) {
            CardStateListener listener = (CardStateListener) cardFilledListener;
            listener.onCardStateChanged(input);
            if (input.getCardNumber().isComplete() && !input.getCardNumber().isValid()) {
                listener.onInvalidCard();
            }
        } else if (cardFilledListener instanceof CardValidationListener) {
            CardValidationListener listener = (CardValidationListener) cardFilledListener;
            // getCreditCard parses the fields again, with no postal code.
            CreditCard card = getCreditCard();
            if (card.isValid()) {
                listener.onCardValidated(card);
            } else if (input.isFormComplete()) {
                listener.onCardInvalid();
            }
        }
    }

    /**
     * Builds a fresh CreditCardInput from the current text each time; nothing is cached.
     */
    private CreditCardInput getInput() {
        return new CreditCardInput(new CardNumber(numberInput.getText().toString()),
                new ExpiryDate(expiryInput.getText().toString()), new CvvInput(cvvInput.getText().toString()));
    }

    public CreditCard getCreditCard() {
        // The postal code is always null here, so it never affects isValid.
        return new CreditCard(new CardNumber(numberInput.getText().toString()),
                new ExpiryDate(expiryInput.getText().toString()), new CvvInput(cvvInput.getText().toString()), null);
    }

    public void setCardFilledListener(@Nullable CardFilledListener listener) {
        cardFilledListener = listener;
    }

    /** Keeps the BINs of commuter benefit cards (nothing in the form reads them yet). */
    public void setCommuterBenefitBins(@Nullable List<String> bins) {
        commuterBenefitBins.clear();
        if (bins != null) {
            commuterBenefitBins.addAll(bins);
        }
    }

    public void setOnEditListenerToCvv(@Nullable TextView.OnEditorActionListener listener) {
        cvvInput.setOnEditorActionListener(listener);
    }

    public void setScanCardClickListener(@Nullable OnClickListener listener) {
        scanButton.setOnClickListener(listener);
        // Shown only while a listener is set; passing null hides it again.
        scanButton.setVisibility(listener != null ? VISIBLE : GONE);
    }

    /** Fills the form with a card read by the camera. */
    public void setScannedCardResults(@Nullable io.card.payment.CreditCard card) {
        if (card == null) {
            return;
        }
        // setText runs the watchers, so each field is formatted and reported, and focus may hop,
        // before focusCardInput settles it.
        numberInput.setText(card.cardNumber);
        // The expiry is written only when both parts are positive, as MM/yy: a month of 3 becomes
        // 03, and only the last two digits of the year are kept.
        if (card.expiryMonth > 0 && card.expiryYear > 0) {
            expiryInput.setText(String.format(java.util.Locale.US, "%02d/%02d", card.expiryMonth, card.expiryYear % 100));
        }
        // A null code leaves the security code field as it was.
        if (card.cvv != null) {
            cvvInput.setText(card.cvv);
        }
        focusCardInput();
    }

    /** Shows the form and puts the focus on its first field that is not complete. */
    public void activate() {
        setVisibility(VISIBLE);
        focusCardInput();
    }

    public void focusCardInput() {
        CreditCardInput input = getInput();
        // The first field that is not complete gets the focus; when all are complete, the security
        // code does.
        if (!input.getCardNumber().isComplete()) {
            numberInput.requestFocus();
        } else if (!input.getExpiration().isComplete()) {
            expiryInput.requestFocus();
        } else {
            cvvInput.requestFocus();
        }
    }
}
