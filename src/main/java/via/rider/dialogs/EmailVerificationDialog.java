/*
 * Non-cancelable dialog for email verification, built from an optional Announcement. onCreate
 * fills header and message, and maps a DISMISS button onto the dismiss view. It maps a
 * RESEND_EMAIL or OPEN_MAIL button onto the action view and keeps that action in pendingAction. It
 * also passes the email string to Glide as the image source for the illustration. Dismiss closes
 * the dialog and then calls dismissListener with a null view. The action button hands
 * pendingAction to the DetailsListener and then closes.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.MessageDialog;
import via.rider.components.ResizableImageView;
import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.entity.ride.AnnouncementAction;
import via.rider.frontend.entity.ride.AnnouncementButton;
import via.rider.address.view.DetailsListener;
import via.rider.util.ViaLogger;

/**
 * Dialog shown for the email verification, with a dismiss and an optional action button.
 *
 */
public class EmailVerificationDialog extends MessageDialog implements View.OnClickListener {

  private static final ViaLogger LOG = ViaLogger.create(EmailVerificationDialog.class);

  private View.OnClickListener dismissListener;
  private DetailsListener listener;
  private CustomButton dismissButton;
  private CustomButton actionButton;
  /**
   * Null skips all text and button setup, leaving the layout defaults and the delimiter as
   * inflated.
   */
  private Announcement announcement;
  private ResizableImageView illustration;
  private CustomTextView headerText;
  private CustomTextView messageText;
  /**
   * Stays null until onCreate meets a RESEND_EMAIL or OPEN_MAIL button; with several, the last one
   * wins, as its label does.
   */
  private AnnouncementAction pendingAction;
  private View buttonsDelimiter;
  /**
   * Used only as the Glide load source; null or empty skips loading.
   */
  private String email;

  /**
   * Constructor with button listeners.
   *
   * @param activity  activity where the dialog will be shown.
   * @param listener  listener called with the action of the action button
   */
  public EmailVerificationDialog(
      @NonNull final Activity activity,
      @Nullable final Announcement announcement,
      final String email,
      @NonNull final View.OnClickListener dismissListener,
      @NonNull final DetailsListener listener) {
    super(activity);
    this.listener = listener;
    this.dismissListener = dismissListener;
    this.announcement = announcement;
    this.email = email;
  }

  /**
   * TextUtils.isEmpty treats null as empty, so missing text hides the view instead of showing a
   * blank line.
   */
  private void setTextOrHide(@NonNull final CustomTextView view, @Nullable final String text) {
    if (!TextUtils.isEmpty(text)) {
      view.setText(text);
      view.setVisibility(View.VISIBLE);
    } else {
      view.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnDismiss:
        LOG.debug2("EmailVerification: welcome dialog: DISMISS");
        // Dismisses before notifying, the reverse of the action branch, and the listener receives
        // null rather than the clicked view.
        dismissIfShowing();
        if (dismissListener != null) {
          dismissListener.onClick(null);
        }
        break;

      case R.id.btnAction:
        LOG.debug2("EmailVerification: welcome dialog: ACTION");
        // pendingAction can still be null here if no matching button came with the announcement.
        if (listener != null) {
          listener.onDetails(pendingAction);
        }
        dismissIfShowing();
        break;

      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_email_verification);
    // Neither back press nor outside touch closes it, so one of the two buttons must.
    setCancelable(false);
    setCanceledOnTouchOutside(false);

    headerText = findViewById(R.id.tvWelcomeHeader);
    messageText = findViewById(R.id.tvWelcomeMessage);
    illustration = findViewById(R.id.ivWelcomeImage);
    dismissButton = findViewById(R.id.btnDismiss);
    actionButton = findViewById(R.id.btnAction);
    buttonsDelimiter = findViewById(R.id.dialogButtonsDelimiter);

    dismissButton.setOnClickListener(this);
    actionButton.setOnClickListener(this);

    if (announcement != null) {
      setTextOrHide(headerText, announcement.getTitle());
      setTextOrHide(messageText, announcement.getBody());

      // The delimiter is shown first and is turned off only by setButtonTextOrHide, when a matched
      // button has an empty label.
      buttonsDelimiter.setVisibility(View.VISIBLE);

      if (announcement.getButtons() != null) {
        for (AnnouncementButton announcementButton : announcement.getButtons()) {
          // Calling equals on the constant tolerates a null action, which then matches neither
          // branch, and the button is ignored.
          if (AnnouncementAction.DISMISS.equals(announcementButton.getAction())) {
            setButtonTextOrHide(dismissButton, announcementButton.getLabel());
          } else if (AnnouncementAction.RESEND_EMAIL.equals(announcementButton.getAction()) || AnnouncementAction.OPEN_MAIL.equals(announcementButton.getAction())) {
            pendingAction = announcementButton.getAction();
            setButtonTextOrHide(actionButton, announcementButton.getLabel());
          }
        }
      }
    }

    // The request caches the transformed result on disk, center-crops into the view and skips the
    // load animation.
    if (!TextUtils.isEmpty(email)) {
      DrawableRequestBuilder request = Glide.with(ViaRiderApplication.getInstance()).load(email);
      request.diskCacheStrategy(DiskCacheStrategy.RESULT);
      request.centerCrop();
      request.dontAnimate();
      request.into(illustration);
    }
  }

  /**
   * Besides hiding the button, an empty label hides the shared delimiter, because a separator only
   * makes sense between two buttons.
   */
  private void setButtonTextOrHide(@NonNull final CustomButton view, @Nullable final String text) {
    if (!TextUtils.isEmpty(text)) {
      view.setText(text);
      view.setVisibility(View.VISIBLE);
    } else {
      buttonsDelimiter.setVisibility(View.GONE);
      view.setVisibility(View.GONE);
    }
  }
}
