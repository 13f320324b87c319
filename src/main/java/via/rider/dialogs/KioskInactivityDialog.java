/*
 * Shows a kiosk prompt that cannot be cancelled, drawn over a blurred and tinted snapshot of the
 * activity's screen, with a per-second countdown written into its message. The enum picks one of
 * two sets of title, message and button strings. onCreate finds the views, then sets the texts,
 * draws the background and starts the timer, in that order, because each later step writes to
 * views found first. Each tick rewrites the message on the main thread. Either button reports to
 * the callback and then dismisses, and dismiss disposes the timer subscription so no later tick
 * updates a closed dialog.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import tours.tpmr.R;

import via.rider.activities.MapActivity;
import via.rider.components.CustomTextView;
import via.rider.components.CustomTypefaceSpan;
import via.rider.util.BlurUtils;
import via.rider.util.FontUtils;
import via.rider.util.ImageHelper;
import via.rider.util.ViaLogger;

public class KioskInactivityDialog extends Dialog implements View.OnClickListener {
    private static final ViaLogger LOG = ViaLogger.create(KioskInactivityDialog.class);

    private ImageView kioskImage;
    private CustomTextView titleView;
    private CustomTextView messageView;
    private CustomTextView positiveButton;
    private CustomTextView negativeButton;

    private Activity activity;
    private int countdownSeconds;
    private Callback listener;
    private Disposable countdownSubscription;

    private InactivityType type;

    /**
     * Each constant bundles string resources for the title, message, positive button and negative
     * button. updateTexts treats -1 in any slot as absent.
     */
    public enum InactivityType {
        INACTIVITY(R.string.kiosk_mode_inactivity_title,
                R.string.kiosk_mode_inactivity_message,
                R.string.kiosk_mode_inactivity_btn_positive,
                R.string.kiosk_mode_inactivity_btn_negative),
        AFTER_BOOKING(R.string.kiosk_mode_after_booking_title,
                R.string.kiosk_mode_after_booking_message,
                R.string.kiosk_mode_after_booking_btn_positive,
                R.string.kiosk_mode_after_booking_btn_negative);

        private int titleRes;
        private int messageRes;
        private int positiveRes;
        private int negativeRes;

        InactivityType(int titleRes, int messageRes, int positiveRes, int negativeRes) {
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.positiveRes = positiveRes;
            this.negativeRes = negativeRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public int getMessageRes() {
            return messageRes;
        }

        public int getPositiveRes() {
            return positiveRes;
        }

        public int getNegativeRes() {
            return negativeRes;
        }
    }

    public KioskInactivityDialog(@NonNull Activity activity,
                                 InactivityType type,
                                 int countdownSeconds,
                                 Callback listener) {
        // The theme depends on the host: a MapActivity gets the map-specific blurred theme, and
        // any other activity gets the default announcement theme.
        super(activity, (activity instanceof MapActivity ? R.style.MapBlurredAnnouncementDialogTheme : R.style.DefaultAnnouncementDialogTheme));
        this.activity = activity;
        this.listener = listener;
        this.countdownSeconds = countdownSeconds;
        this.type = type;
    }

    /**
     * Runs after onCreate has found the views. A title or message of -1 hides its view, while a
     * button of -1 keeps the text from the layout.
     */
    private void updateTexts() {
        if (type.getTitleRes() != -1) {
            titleView.setText(activity.getString(type.getTitleRes()));
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (type.getMessageRes() != -1) {
            messageView.setText(activity.getString(type.getMessageRes()));
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (type.getPositiveRes() != -1) {
            positiveButton.setText(activity.getString(type.getPositiveRes()));
        }
        if (type.getNegativeRes() != -1) {
            negativeButton.setText(activity.getString(type.getNegativeRes()));
        }
        // The message weight follows the title: light when a title is present, regular when the
        // title is absent.
        messageView.setTypeface(FontUtils.loadTypeface(activity,
                activity.getResources()
                        .getString(type.getTitleRes() == -1 ? R.string.typeface_regular
                                : R.string.typeface_light)));
    }

    /**
     * The timer emits 0, 1, 2, … each second, mapped to countdownSeconds minus the elapsed count.
     * With countdownSeconds = 5 it shows 5, 4, 3, 2, 1, 0, and the stream completes at the
     * first negative value; dismiss may dispose the subscription
     * before that.
     */
    private void startCountdown() {
        // With zero initial delay, the full count appears at once, and the main-thread scheduler
        // lets updateCountdown change views directly. Reaching zero only stops the updates;
        // nothing here closes the dialog or calls the callback.
        countdownSubscription = Observable
                .interval(0L, 1L, TimeUnit.SECONDS,
                        AndroidSchedulers.mainThread())
                .map(seconds -> countdownSeconds - seconds)
                .takeWhile(seconds -> seconds >= 0)
                .doOnNext(this::updateCountdown)
                .subscribe();
    }

    @Override
    public void dismiss() {
        // The subscription is disposed after the window is gone, and nulling it lets a repeated
        // dismiss skip the dispose.
        super.dismiss();
        if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
            countdownSubscription.dispose();
            countdownSubscription = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, so it sees the dialog still showing. A null callback
        // just closes the dialog.
        switch (v.getId()) {
            case R.id.btnPositive:
                if(listener != null) listener.onConfirm();
                dismiss();
                break;
            case R.id.btnNegative:
                if(listener != null) listener.onCancel();
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both cancel paths off, only the two buttons close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.user_inactivity_dialog);
        kioskImage = (ImageView) findViewById(R.id.ivBlurredScreen);
        titleView = (CustomTextView) findViewById(R.id.tvTitle);
        messageView = (CustomTextView) findViewById(R.id.tvMessage);
        positiveButton = (CustomTextView) findViewById(R.id.btnPositive);
        negativeButton = (CustomTextView) findViewById(R.id.btnNegative);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        updateTexts();
        applyBlurredBackground();
        startCountdown();
    }

    private void applyBlurredBackground() {
        // Captures the host activity's content view. A null capture leaves the layout's image
        // unchanged.
        Bitmap content = ImageHelper.captureView(activity.findViewById(android.R.id.content));
        if(content != null) {
            // Scaling to a quarter of each side, for example 1080 by 1920 down to 270 by 480, cuts
            // the pixel count sixteenfold before BlurUtils blurs the copy.
            Bitmap screenshot = Bitmap.createScaledBitmap(content, (int)(content.getWidth() / 4f), (int) (content.getHeight() / 4f), true);
            Bitmap bmBlurred = BlurUtils.blurBitmap(getContext(), screenshot, 10);
            Canvas canvas = new Canvas(bmBlurred);
            // The tint is painted over the blurred image. The Canvas constructor throws on an
            // immutable bitmap, so BlurUtils must return a mutable one.
            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.kiosk_dialog_background));
            kioskImage.setImageBitmap(bmBlurred);
            // Only the full-size capture is recycled here, after the scaled copy has been made
            // from it.
            content.recycle();
        }
    }

    /**
     * Rebuilds the whole message on each tick, inserting the remaining count formatted to two
     * digits, so 5 becomes "05" and 12 stays "12". The first occurrence of those digits in the
     * result is set in a bold typeface and the dark app colour. A null value leaves the text as it
     * was.
     */
    public void updateCountdown(Long timeRemaining) {
        if (timeRemaining != null) {
            DecimalFormat numberFormat = new DecimalFormat("00");
            String remaining = numberFormat.format(timeRemaining);
            String numbersInString = getContext()
                    .getString(type == InactivityType.AFTER_BOOKING ? R.string.kiosk_mode_after_booking_message
                            : R.string.kiosk_mode_inactivity_message, remaining);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(numbersInString);

            // The span bounds are the digits' start position plus their length: if "05" starts at
            // index 20, the span covers 20 to 22.
            int startIndexOfLink = numbersInString.indexOf(String.valueOf(remaining));
            int endIndexOfLink = startIndexOfLink +String.valueOf(remaining).length();

            spannableString.setSpan(new CustomTypefaceSpan(
                    FontUtils.getTypeface(activity, R.string.typeface_bold)), startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.colorAppDark)), startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(spannableString);
        }
    }

    /**
     * Receives the positive or negative button choice. The dialog dismisses itself after calling
     * either method.
     */
    public interface Callback {
        void onConfirm();
        void onCancel();
    }
}
