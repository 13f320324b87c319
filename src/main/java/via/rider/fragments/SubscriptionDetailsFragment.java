/*
 * Shows one subscription offer: header, price, tax note, details, terms link, an image and a
 * purchase button, with the price tinted by the offer's color. The offer, its tracking parameters
 * and the purchase flag can arrive before or after the view exists. onViewCreated and every setter
 * call updateViews, which fills the views only when the fragment is added and an offer is set, and
 * otherwise shows the progress layout. Clicks are passed to the host context as a
 * TextValueListener and reported to analytics with the tracking parameters.
 */
package via.rider.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mparticle.MParticle;

import java.util.Map;

import tours.tpmr.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.SizeAdjustingTextView;
import via.rider.frontend.responses.PromotionCardResponse;
import via.rider.address.view.TextValueListener;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ImageLoader;
import via.rider.util.ViaLogger;

public class SubscriptionDetailsFragment extends Fragment {

    private final ViaLogger log = ViaLogger.create(SubscriptionDetailsFragment.class);

    private View progressLayout;

    private ImageView subscriptionPhoto;
    private CustomTextView optionExplanationText;
    private CustomTextView priceText;
    private CustomTextView taxIncludedText;
    private SizeAdjustingTextView subHeaderText;
    private CustomTextView mainDetailsText;
    private CustomTextView secondaryDetailsText;
    private CustomTextView termsText;
    private CustomButton purchaseButton;
    private View divider;

    private PromotionCardResponse subscription;
    private TextValueListener listener;
    /**
     * Defaults to true and is reapplied to the button on every refresh.
     */
    private boolean purchaseEnabled = true;

    /**
     * Supplied together with the offer and attached to both the impression and the purchase
     * analytics events.
     */
    private Map<String, String> trackingParams;

    private int parseSubscriptionColor() {
        // -1 marks that no color has been parsed yet.
        int color = -1;
        try {
            String hexColor = subscription.getColor();
            // A value such as 1A73E8 becomes #1A73E8 before parsing.
            if (!hexColor.startsWith("#")) {
                hexColor = "#" + hexColor;
            }
            color = Color.parseColor(hexColor);
        } catch (Exception e) {
            log.warn2(String.format("Can't parse %1$s as a color", subscription.getColor()));
        }

        if (color == -1) {
            color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        }

        return color;
    }

    private void trackImpression() {
        AnalyticsLogger.logEvent("viapass_item_impression", MParticle.EventType.Other, trackingParams);
    }

    private void trackPurchaseClick() {
        AnalyticsLogger.logEvent("viapass_purchase_click", MParticle.EventType.Transaction, trackingParams);
    }

    private void updateViews() {
        // Returns early when detached; when attached but without an offer, shows the progress
        // layout instead of the content.
        if (!isAdded() || subscription == null) {
            if (isAdded()) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The image loads asynchronously, and the callback decides its final visibility.
        if (!TextUtils.isEmpty(subscription.getImageUrl())) {
            loadImage(subscription.getImageUrl(), subscriptionPhoto);
        } else {
            subscriptionPhoto.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subscription.getHeader())) {
            optionExplanationText.setText(subscription.getHeader());
            optionExplanationText.setVisibility(View.VISIBLE);
        } else {
            optionExplanationText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subscription.getPrice())) {
            priceText.setText(subscription.getPrice());
            priceText.setVisibility(View.VISIBLE);
        } else {
            priceText.setVisibility(View.GONE);
        }

        // The tax note is hidden when the price includes tax and shown otherwise.
        taxIncludedText.setVisibility(subscription.isIncludeTax() ? View.GONE : View.VISIBLE);

        if (parseSubscriptionColor() != -1) {
            priceText.setTextColor(parseSubscriptionColor());
            taxIncludedText.setTextColor(parseSubscriptionColor());
        }

        // Listeners are set only once an offer exists, since both handlers read subscription; they
        // are reassigned on each refresh.
        purchaseButton.setOnClickListener(this::onPurchaseClicked);
        purchaseButton.setEnabled(purchaseEnabled);

        if (!TextUtils.isEmpty(subscription.getSubHeader())) {
            subHeaderText.setText(subscription.getSubHeader());
            subHeaderText.setVisibility(View.VISIBLE);
        } else {
            subHeaderText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subscription.getMainDetails())) {
            mainDetailsText.setText(subscription.getMainDetails());
            mainDetailsText.setVisibility(View.VISIBLE);
        } else {
            mainDetailsText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subscription.getSecondaryDetails())) {
            secondaryDetailsText.setText(subscription.getSecondaryDetails());
            secondaryDetailsText.setVisibility(View.VISIBLE);
        } else {
            secondaryDetailsText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subscription.getTermsStr())) {
            termsText.setText(subscription.getTermsStr());
            termsText.setVisibility(View.VISIBLE);
            // The divider is shown and hidden together with the terms text.
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            termsText.setVisibility(View.GONE);
        }

        termsText.setOnClickListener(this::onTermsClicked);
        // The progress layout is hidden only after every view has been filled.
        progressLayout.setVisibility(View.GONE);
    }

    public void clearSubscription() {
        this.subscription = null;
        // With no subscription, updateViews shows only the progress layout.
        updateViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement TextValueListener; otherwise this cast throws
        // ClassCastException.
        listener = (TextValueListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_details, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscriptionPhoto = view.findViewById(R.id.ivSubscriptionPhoto);
        optionExplanationText = view.findViewById(R.id.tvSubscriptionOptionExplanation);
        priceText = view.findViewById(R.id.tvPrice);
        taxIncludedText = view.findViewById(R.id.tvTaxIncluded);
        subHeaderText = view.findViewById(R.id.tvSubHeader);
        mainDetailsText = view.findViewById(R.id.tvMainDetails);
        secondaryDetailsText = view.findViewById(R.id.tvSecondaryDetails);
        termsText = view.findViewById(R.id.btnTermsOfService);
        purchaseButton = view.findViewById(R.id.btnPurchase);
        progressLayout = view.findViewById(R.id.progress_layout);
        divider = view.findViewById(R.id.divider);

        // Views are bound before updateViews uses them, so an offer set earlier is rendered now.
        updateViews();
    }

    public void setSubscription(PromotionCardResponse subscription, Map<String, String> trackingParams) {
        this.subscription = subscription;
        this.trackingParams = trackingParams;

        // The impression is logged on every call, even before the fragment is added.
        trackImpression();
        updateViews();
    }

    public void setPurchaseEnabled(boolean purchaseEnabled) {
        this.purchaseEnabled = purchaseEnabled;
        updateViews();
    }

    private void onTermsClicked(View view) {
        AnalyticsLogger.logEventName("viapass_item_terms_link_click");

        // Passes the terms link and its text to the host.
        listener.onKeyValue(subscription.getTermsLink(), subscription.getTermsStr());
    }

    private void onPurchaseClicked(View view) {
        trackPurchaseClick();
        // Passes the offer id to the host.
        listener.onIntValue(subscription.getId());
    }

    private void loadImage(@Nullable String imageUrl, ImageView imageView) {
        // Made visible before loading; PostponedImageCallback hides it again if loading fails.
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.load(imageUrl, imageView, new PostponedImageCallback(this, imageView));
    }
}
