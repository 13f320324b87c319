/*
 * Shows a list of photo actions with a cancel button and hands each choice to a
 * PhotoOptionListener. onCreate finds the list and the button, then setupList attaches an adapter
 * over the given strings along with the two click listeners, which read activity and listener from
 * this dialog. Showing and dismissing both check the activity first, so the dialog is neither
 * shown nor closed for an activity that is finishing.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import tours.tpmr.R;

import via.rider.components.CustomButton;

/**
 * Simple list dialog.
 */
public class PhotoOptionsDialog extends BaseDialog {

    protected Activity activity;

    private ListView listView;

    private CustomButton cancelButton;

    private String[] options;

    /**
     * Package-visible so PhotoOptionClickListener can call it. It may be null, and that listener
     * checks for this.
     */
    PhotoOptionListener listener;

    public interface PhotoOptionListener {
        void onTakePhoto();

        void onChooseExisting();

        void onDeletePhoto();
    }

    public PhotoOptionsDialog(@NonNull Activity activity, String[] options, PhotoOptionListener listener) {
        super(activity, R.style.CustomDialogThemeFloating);
        this.activity = activity;
        this.options = options;
        this.listener = listener;
    }

    private void setupList() {
        ArrayAdapter<String> itemsAdapter =
                new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, options);

        listView.setAdapter(itemsAdapter);

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new PhotoOptionClickListener(this));

        cancelButton.setOnClickListener(new PhotoCancelClickListener(this));
    }

    public void dismissIfActive() {
        // Returns quietly when the activity is null or finishing, and dismisses only a dialog that
        // is showing, so repeated calls do no harm.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (isShowing()) {
            dismiss();
        }
    }

    public PhotoOptionsDialog showIfAlive() {
        if (!activity.isFinishing()) {
            show();
        }
        // Returns this whether or not the dialog was shown, so a caller can create, show and keep
        // the dialog in one expression.
        return this;
    }


    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            String talkBack = "";

            String devider = activity.getResources().getString(R.string.talkback_divider);

            // Each option is followed by a divider, then one extra divider and the cancel label
            // come last. Options A and B read: A, divider, B, divider, divider, cancel.
            for (int i = 0; i < options.length; i++) {
                talkBack += options[i];
                talkBack += devider;
            }

            talkBack += devider;

            talkBack += activity.getString(R.string.cancel);

            event.getText().add(talkBack);

            return true;
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_dialog);

        listView = (ListView) findViewById(R.id.lvPhotoOptions);

        cancelButton = (CustomButton) findViewById(R.id.btnNegative);

        setupList();
    }
}
