/*
 * Builds the referral screen from several parts: a background chosen by app config, an optional
 * promo code section, and sharing channels and referral text that come from an asynchronous share
 * configuration request. It also shows an optional personal promo code passed in the launching
 * intent. The request hands its result to a ShareResultCallback holding this activity, while
 * populateChannels and setReferralText are the methods that fill in the channel list, the text and
 * the capping notice. Tapping the personal code copies it to the clipboard.
 */
package via.rider.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.forter.mobile.fortersdk.models.TrackType;

import java.util.List;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.components.DynamicShareItemView;
import via.rider.frontend.entity.sharing.SharingOption;
import via.rider.config2.AppConfig;
import via.rider.config2.ShareRequester;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ViaLogger;
import via.rider.util.share.ShareItem;
import via.rider.util.share.ShareItemFactory;

public class SpreadTheLoveActivity extends ToolbarBaseActivity {
    private static final ViaLogger log = ViaLogger.create(SpreadTheLoveActivity.class);

    private RelativeLayout sharingLayout;
    private LinearLayout topLayout;
    private View promoCodeLayout;
    /**
     * cappingLayout and cappingText are used by showCapping, so they must be assigned before
     * setReferralText runs.
     */
    private View cappingLayout;
    private CustomTextView cappingText;
    private View personalPromoCodeLayout;
    private CustomTextView personalPromoCodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.logEventName("Opening the referral screen");

        log.debug2("onCreate()");

        sharingLayout = findViewById(R.id.rlSharing);
        LayoutInflater mInflater = LayoutInflater.from(this);

        topLayout = findViewById(R.id.llTop);

        // Inflated without a parent, so the root's layout_ attributes in that resource are not
        // applied; addView then gives it the container's default layout params.
        View background = mInflater.inflate(AppConfig.ReferFriendsConfig.getBackgroundLayoutRes(), null, false);
        topLayout.addView(background);

        promoCodeLayout = findViewById(R.id.llPromoCode);
        promoCodeLayout.setVisibility(AppConfig.ReferFriendsConfig.showPromoCode2() ? View.VISIBLE : View.GONE);

        cappingLayout = findViewById(R.id.llCappingLayout);
        cappingText = findViewById(R.id.tvCappingText);

        // populate by request
        ShareRequester shareRequester = new ShareRequester();
        shareRequester.requestShareConfiguration(this, getRider(), true, new ShareResultCallback(this));

        personalPromoCodeLayout = findViewById(R.id.personal_promo_code_layout);
        personalPromoCodeText = findViewById(R.id.personal_promo_code_text);

        // The extra is present only when createIntent received a non-empty code, so an empty code
        // hides the personal code row.
        if (getIntent().hasExtra("PromoCodeExtra")) {
            personalPromoCodeText.setText(getIntent().getStringExtra("PromoCodeExtra"));
            personalPromoCodeLayout.setVisibility(View.VISIBLE);
        } else {
            personalPromoCodeLayout.setVisibility(View.GONE);
        }
        personalPromoCodeText.setOnClickListener(v -> {
            String promoCode = personalPromoCodeText.getText().toString();
            // Empty text skips the copy, the analytics event and the toast.
            if (!TextUtils.isEmpty(promoCode)) {
                AnalyticsLogger.logForterEvent(TrackType.SHARE, "COPY_REFERRAL_CODE");
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The label only describes the clip; the copied value is the code itself.
                ClipData clipData = ClipData.newPlainText("promo_code", promoCode);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(this, getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    /**
     * Null and empty both hide the notice; for example showCapping("") sets it GONE, while any
     * non-empty text is shown as given.
     */
    private void showCapping(@Nullable String cappingText) {
        if (TextUtils.isEmpty(cappingText)) {
            this.cappingLayout.setVisibility(View.GONE);
        } else {
            this.cappingText.setText(cappingText);
            this.cappingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty promoCode adds no extra, so createIntent(ctx, "") yields an intent that hides the
     * personal code row; the argument must not be null since isEmpty is called on it.
     */
    public static Intent createIntent(Context context, @NonNull String promoCode) {
        Intent intent = new Intent(context, SpreadTheLoveActivity.class);
        if (!promoCode.isEmpty()) {
            intent.putExtra("PromoCodeExtra", promoCode);
        }
        return intent;
    }

    /**
     * Each call appends a new vertical container to sharingLayout, so calling it twice shows the
     * channels twice.
     */
    void populateChannels(@NonNull List<SharingOption> sharingOptionList) {
        LinearLayout llp = new LinearLayout(this);
        // The channels are stacked top to bottom.
        llp.setOrientation(LinearLayout.VERTICAL);

        DynamicShareItemView itemView;
        ShareItem shareItem;
        // Read once so every item in this pass uses the same link style.
        boolean isTextStyleLink = AppConfig.ReferFriendsConfig.isTextStyleLink2();
        for (SharingOption sharingOption : sharingOptionList) {
            shareItem = ShareItemFactory.create(sharingOption);
            // Options the factory cannot turn into a ShareItem are skipped, so an empty or fully
            // unmapped list adds an empty container.
            if (shareItem != null) {
                itemView = new DynamicShareItemView(this);
                itemView.bindShareItem(this, shareItem, isTextStyleLink);
                llp.addView(itemView);
            }
        }
        sharingLayout.addView(llp);
    }

    /**
     * Null or empty referralText falls back to the default help string; for example
     * setReferralText(null, "") shows that string and hides the capping notice.
     */
    final void setReferralText(@Nullable String referralText, @Nullable String cappingText) {
        CustomTextView referFriendTxt = findViewById(R.id.promo_refer_friends);
        referFriendTxt.setText(TextUtils.isEmpty(referralText)
                ? getResources().getString(R.string.refer_friends_help)
                : referralText);
        showCapping(cappingText);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.spread_the_love;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }
}
