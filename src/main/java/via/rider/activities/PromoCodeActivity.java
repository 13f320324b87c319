/*
 * Lets the rider type a promo code and hands it back to the calling activity without sending any
 * request. onCreate wires the field, the Done button and the toolbar title, and can prefill the
 * field from a promo_code intent extra. Tapping Done returns the field text as RESULT_OK, hides
 * the keyboard and finishes.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.config2.AppConfig;
import via.rider.config2.RiderAccountState;
import via.rider.util.KeyboardUtils;

public class PromoCodeActivity extends ToolbarBaseActivity implements View.OnClickListener {

    private CustomEditText promoCodeField;
    CustomTextView doneButton;
    private CustomTextView titleView;

    @Override
    public int getLayoutResId() {
        return R.layout.promo_code_activity;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    /**
     * True only when there is an intent and its promo_code extra is neither null nor empty.
     */
    final boolean hasPromoCodeExtra() {
        return getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("promo_code"));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.toolbarDone:
                final Intent result = new Intent();
                result.putExtra("PromoCodeActivity.PROMOCODE.EXTRA", promoCodeField.getText().toString());
                setResult(RESULT_OK, result);
                KeyboardUtils.hideKeyboard(this);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        promoCodeField = (CustomEditText) findViewById(R.id.promo_code_et);
        doneButton = (CustomTextView) findViewById(R.id.toolbarDone);
        doneButton.setOnClickListener(this);

        // The content description is set only on API levels up to JELLY_BEAN.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            promoCodeField.setContentDescription(getResources().getString(R.string.talkback_promo_code));
        }

        promoCodeField.addTextChangedListener(new PromoCodeTextWatcher(this));
        if (toolbar != null) {
            titleView = (CustomTextView) toolbar.findViewById(R.id.tvScreenTitle);
            RiderAccountState riderAccountState = ViaRiderApplication.getInstance().getCacheStore();
            // The default title is replaced only when the cached promo menu name is non-empty.
            if(!TextUtils.isEmpty(riderAccountState.getPromoMenuName())){
                titleView.setText(riderAccountState.getPromoMenuName());
            }
        }

        // A prefilled code puts the cursor after its last character and enables Done;
        // hasPromoCodeExtra has already ensured the code is not empty.
        if (hasPromoCodeExtra()) {
            String promoCode = getIntent().getStringExtra("promo_code");
            promoCodeField.setText(promoCode);
            promoCodeField.setSelection(promoCode.length());
            doneButton.setEnabled(true);
        }
        // Footer image visibility follows the profile config flag.
        findViewById(R.id.ivBottom).setVisibility(AppConfig.ProfileConfig.showFooterImage2() ? View.VISIBLE : View.GONE);
    }
}
