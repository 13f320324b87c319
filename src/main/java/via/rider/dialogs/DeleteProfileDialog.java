/*
 * Confirmation dialog for deleting the profile, with cancel, delete and close controls. Only the
 * delete button reaches Callback.onConfirm, through notifyResult. Cancel, close and a cancel event
 * all pass false, which notifies nobody. Each click reports its result first and then dismisses
 * through dismissIfActive.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.util.ViaLogger;

/**
 * Dialog asking the user to confirm the profile deletion.
 *
 */
public class DeleteProfileDialog extends BaseDialog implements View.OnClickListener {
  protected static final ViaLogger LOG = ViaLogger.create(DeleteProfileDialog.class);

  /**
   * Needed for string resources, the status bar color and the finishing check.
   */
  protected Activity activity;
  private View negativeButton;
  private View positiveButton;
  private ImageView closeIcon;
  /**
   * May be null, in which case confirming only dismisses the dialog.
   */
  private Callback callback;

  /**
   * On Delete confirm.
   */
  public interface Callback {
    /**
     * Triggered on delete confirmed.
     */
    void onConfirm();
  }

  /**
   * Constructor.
   *
   * @param activity activity where we try to show the dialog.
   */
  public DeleteProfileDialog(final Activity activity, Callback callback) {
    super(activity, R.style.CustomDialogTheme);
    this.activity = activity;
    this.callback = callback;
  }

  /**
   * Dismiss the dialog if necessary.
   */
  public void dismissIfActive() {
    // Skips dismiss if the activity is finishing or the dialog is already hidden, so repeated
    // calls do nothing.
    if (activity != null && !activity.isFinishing()) {
      if (isShowing()) {
        dismiss();
      }
    }
  }

  @Override
  public boolean dispatchPopulateAccessibilityEvent(@androidx.annotation.NonNull AccessibilityEvent event) {
    // When the window appears, TalkBack gets a single string: the message, cancel label and delete
    // label, each followed by the divider, as message+d+cancel+d+delete+d. Returning true without
    // calling super keeps the child views' text out of the event.
    if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
      final String delimiterString = activity.getResources().getString(R.string.talkback_divider);
      String message = "";
      message += activity.getResources().getString(R.string.profile_delete_message);
      message += delimiterString;
      message += activity.getResources().getString(R.string.cancel);
      message += delimiterString;
      message += activity.getResources().getString(R.string.delete);
      message += delimiterString;

      event.getText().add(message);

      return true;
    }
    return super.dispatchPopulateAccessibilityEvent(event);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnNegative:
        notifyResult(false);
        dismissIfActive();
        break;
      case R.id.btnPositive:
        notifyResult(true);
        dismissIfActive();
        break;
      case R.id.ivDeleteProfileClose:
        notifyResult(false);
        dismissIfActive();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.delete_profile_dialog);

    // setStatusBarColor exists only from API 21, hence the version check.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
    }
    // A cancel, such as a back press while the dialog is cancelable, reports false like the cancel
    // button.
    setOnCancelListener(new CancelDismissListener(this));

    closeIcon = findViewById(R.id.ivDeleteProfileClose);
    closeIcon.setOnClickListener(this);

    negativeButton = findViewById(R.id.btnNegative);
    positiveButton = findViewById(R.id.btnPositive);
    negativeButton.setOnClickListener(this);
    positiveButton.setOnClickListener(this);
  }

  /**
   * Only true produces a call; false is silent, so the caller learns nothing about a decline.
   */
  final void notifyResult(final boolean delete) {
    if (callback != null ) {
      if (delete) {
        callback.onConfirm();
      }
    }
  }
}
