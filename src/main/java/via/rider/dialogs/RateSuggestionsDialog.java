/*
 * Lets the rider pick one rating suggestion from a list or close the dialog. onCreate fills the
 * title and list from FeedbackDetails and attaches SuggestionItemClickListener and
 * CloseClickListener, which read the package-private fields. The list view's tag holds a
 * ClickState that lets one selection through. It then blocks further taps while a progress bar
 * shows, until resetLoading opens the list again.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import tours.tpmr.R;

import via.rider.adapters.SuggestionListAdapter;
import via.rider.frontend.entity.ride.FeedbackDetails;
import via.rider.frontend.model.general.Suggestion;

public class RateSuggestionsDialog extends BaseDialog {

    /**
     * Stored as the list view's tag to gate item clicks.
     */
    enum ClickState {
        ENABLE_CLICK, DISABLE_CLICK
    }

    private TextView titleView;

    ListView suggestionsList;
    SuggestionListAdapter adapter;

    private ImageView closeIcon;
    ProgressBar progressBar;
    private Activity hostActivity;
    RateListener listener;
    private FeedbackDetails suggestions;

    public interface RateListener {
        void onSuggestionSelected(String suggestionText);

        void onClose();
    }

    public RateSuggestionsDialog(Activity activity, FeedbackDetails suggestions, RateListener listener) {
        super(activity, R.style.CustomDialogTheme);
        this.hostActivity = activity;
        this.listener = listener;
        this.suggestions = suggestions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_suggestions_layout);
        if (Build.VERSION.SDK_INT >= 21) {
            // Status bar coloring needs API 21 and is skipped on older devices.
            getWindow().setStatusBarColor(ContextCompat.getColor(hostActivity, R.color.colorPrimary));
        }
        titleView = findViewById(R.id.tvTitle);
        if (suggestions != null) {
            // An empty or missing title leaves the layout's text in place.
            if (!TextUtils.isEmpty(suggestions.getTitle())) {
                titleView.setText(suggestions.getTitle());
            }
        }

        suggestionsList = findViewById(R.id.lvSuggestions);
        suggestionsList.setTag(ClickState.ENABLE_CLICK);
        suggestionsList.setEnabled(true);

        // The options are copied into a new list, so null details or null options give the adapter
        // an empty list instead of null.
        List<Suggestion> suggestionsDataList = new ArrayList<>();
        if (suggestions != null && suggestions.getOptions() != null) {
            suggestionsDataList.addAll(suggestions.getOptions());
        }
        progressBar = findViewById(R.id.progress_in_dialog);
        adapter = new SuggestionListAdapter(hostActivity, suggestionsDataList);
        suggestionsList.setAdapter(adapter);

        suggestionsList.setOnItemClickListener(new SuggestionItemClickListener(this));
        closeIcon = findViewById(R.id.ivCloseIcon);
        closeIcon.setOnClickListener(new CloseClickListener(this));
    }

    public void dismissIfShowing() {
        if (hostActivity != null && !hostActivity.isFinishing()) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Call this after a selection has been handled, to hide the progress bar and accept clicks
     * again. It needs onCreate to have run, because it reads views set there.
     */
    public void resetLoading() {
        progressBar.setVisibility(View.GONE);
        suggestionsList.setTag(ClickState.ENABLE_CLICK);
        suggestionsList.setEnabled(true);
    }
}
