/*
 * Shows subscription purchase options in a RecyclerView and forwards the user's choice to the
 * host's OptionSelectListener. Options and analytics parameters arrive through setOptions or are
 * restored from saved state in onViewCreated. Each refresh logs an impression event with the item
 * count, and measures the widest price text to give the adapter a common padding. It then either
 * creates and attaches the adapter or updates the existing one.
 */
package via.rider.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import tours.tpmr.R;

import via.rider.activities.BaseRiderActivity;
import via.rider.adapters.SubscriptionOptionsAdapter;
import via.rider.frontend.entity.subscription.SubscriptionPurchaseOption;
import via.rider.address.view.OptionSelectListener;
import via.rider.util.AnalyticsLogger;
import via.rider.util.FontUtils;
import via.rider.util.StringUtils;

public class SubscriptionOptionsFragment extends Fragment {
    /**
     * Starts empty so that refreshList can run before setOptions; it is replaced by a copy in
     * setOptions, or by the saved list after recreation.
     */
    private ArrayList<SubscriptionPurchaseOption> options = new ArrayList<>();
    private OptionSelectListener selectionListener;
    private SubscriptionOptionsAdapter adapter;
    private RecyclerView optionsList;
    /**
     * Analytics parameters supplied with the options; each impression event sends a copy of them
     * plus the item count.
     */
    private HashMap<String, String> eventInfoMap;

    private void refreshList() {
        // While detached nothing is drawn or logged; onViewCreated calls refreshList again once a
        // view exists.
        if (!isAdded()) {
            return;
        }

        trackListImpression(options.size());

        int optionTextPadding = 0;
        TextPaint paint = new TextPaint();
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ride_big_price_size));
        paint.setTypeface(FontUtils.loadTypeface(getContext(), getResources().getString(R.string.typeface_light)));

        // calculate max width
        for(SubscriptionPurchaseOption option : options)
        {
            float textWidth = 0f;
            if(option != null && option.getAmountToPayInCents() != null)
                textWidth = paint.measureText(StringUtils.formatCents(option.getAmountToPayInCents().intValue()));

            // The padding grows to the widest price seen plus one density unit, which is 1 dp in
            // pixels, truncated to int. For a 120.4 px price at density 2.0 it becomes 122.
            if(optionTextPadding < textWidth)
                optionTextPadding = (int)(textWidth + getResources().getDisplayMetrics().density);
        }

        if(adapter== null) {
            // The adapter receives the list itself here, while later updates pass a copy.
            adapter = new SubscriptionOptionsAdapter((BaseRiderActivity)getActivity(), options, this::onOptionSelected, optionTextPadding);
            optionsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.updateItems(new ArrayList<>(options), optionTextPadding);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OptionSelectListener; otherwise this cast fails at attach time.
        selectionListener = (OptionSelectListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subscriptions_list, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable("event_info_map", this.eventInfoMap);
        outState.putSerializable("options", this.options);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

// Restore data for recreated fragment
        if (savedInstanceState != null) {
            eventInfoMap = (HashMap<String, String>) savedInstanceState.getSerializable("event_info_map");

            options = (ArrayList<SubscriptionPurchaseOption>) savedInstanceState.getSerializable("options");
        }
        optionsList = view.findViewById(R.id.subscription_options_list);
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        optionsList.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        optionsList.setLayoutManager(layoutManager);
        // A recreated view holds a new RecyclerView, so the old adapter is dropped and refreshList
        // builds and attaches a new one.
        adapter = null;
        refreshList();
    }

    private void onOptionSelected(SubscriptionPurchaseOption option, int index) {
        selectionListener.onOptionSelected(option, index, false);
    }

    public void setOptions(Collection<SubscriptionPurchaseOption> options, Map<String, String> eventParamsMap) {
        // Both inputs are copied, so later changes by the caller do not affect the list or the
        // analytics parameters.
        this.options = new ArrayList<>(options);
        this.eventInfoMap = new HashMap<>(eventParamsMap);
        refreshList();
    }

    private void trackListImpression(int numberOfItems) {
        // Copied so that the num_items_in_list entry is not written into eventInfoMap.
        Map<String, String> impressionParamsMap = new HashMap<>(this.eventInfoMap);
        impressionParamsMap.put("num_items_in_list", String.valueOf(numberOfItems));
        AnalyticsLogger.logEvent("viapass_list_impression",
                MParticle.EventType.Other, impressionParamsMap);
    }
}
