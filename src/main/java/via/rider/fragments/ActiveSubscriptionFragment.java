/*
 * Shows an active subscription's title, expiration term, info text and header image, plus an
 * auto-renew toggle in a row that slides in, and, when billing is enabled, the current payment
 * method. Data arrives through setSubscription and setBuyInfo, which may be called before the view
 * exists: each updater returns early while the fragment is not added, and onViewCreated runs all
 * three updaters so values set earlier still reach the views. Tapping the auto-renew checkbox
 * flips it at once and then asks for confirmation; declining flips it back, and confirming asks
 * the host's Reloadable to reload. Subscription and buy info are saved to and restored from the
 * instance state bundle.
 */
package via.rider.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.BaseRiderActivity;
import via.rider.activities.ProfilePaymentView;
import via.rider.components.AutofitTextView;
import via.rider.components.CheckableImageView;
import via.rider.components.CustomTextView;
import via.rider.config2.AppConfig;
import via.rider.config2.RiderAccountState;
import via.rider.address.view.Reloadable;
import via.rider.frontend.entity.subscription.BuySubscriptionInfo;
import via.rider.frontend.entity.subscription.Subscription;
import via.rider.util.DampedCosineInterpolator;
import via.rider.util.DialogUtils;
import via.rider.util.ImageLoader;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.ViaLogger;

public class ActiveSubscriptionFragment extends Fragment implements View.OnClickListener
{
	/**
	 * Row showing the current auto-renew state; tapping it slides autoRenewCheckRow in over it.
	 */
	RelativeLayout autoRenewInfoRow;
	RelativeLayout autoRenewCheckRow;
	private BuySubscriptionInfo buyInfo;
	private CheckableImageView autoRenewCheckBox;
	private CustomTextView autoRenewHeaderView;
	private CustomTextView autoRenewDescriptionView;
	private CustomTextView autoRenewCheckHeaderView;
	private CustomTextView autoRenewCheckDescriptionView;
	private CustomTextView purchasedView;

	/**
	 * Wanted checkbox state, kept in a field so a value set before the view exists is applied
	 * later by updateAutoRenewCheck.
	 */
	private boolean autoRenewChecked;
	private String autoRenewConfirmationText;

	private CustomTextView subscriptionTitleView;
	private AutofitTextView expirationTermView;
	private AutofitTextView subscriptionInfoView;
	private ProfilePaymentView paymentView;
	private ImageView headerImageView;
	private ImageView rideCreditBackgroundView;
	private ImageView closeArrowView;
	private View progressLayout;
	private Subscription subscription;

	/**
	 * Pixel width of the default display, read in onAttach; the slide animations use it as the
	 * off-screen x position.
	 */
	private int screenWidth;

	static final ViaLogger log = ViaLogger.create(ActiveSubscriptionFragment.class);

	/**
	 * Host activity when it implements Reloadable, otherwise null; every call site checks for null
	 * before reloading.
	 */
	private Reloadable listener;

	public ActiveSubscriptionFragment()
	{
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof Reloadable)
			listener = (Reloadable)context;

		// The display size is read here so screenWidth is known before any slide animation runs,
		// e.g. a 1080x1920 portrait screen gives 1080.
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
	}

	public void setSubscription(Subscription subscription)
	{
		this.subscription = subscription;
		updatePurchaseDetails();
	}

	/**
	 * Reads the checkbox rather than the field, and returns false while the fragment is not added.
	 */
	public boolean isAutoRenewChecked()
	{
		return isAdded() && autoRenewCheckBox.isChecked();
	}

	/**
	 * Stores the value and pushes it to the checkbox and header; updateAutoRenewCheck ignores the
	 * call while not added, and the field is applied later.
	 */
	public void setAutoRenewChecked(boolean autoRenewChecked)
	{
		this.autoRenewChecked = autoRenewChecked;
		updateAutoRenewCheck();
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.rlAutoRenewInfo:
				animateInAutoRenew();
				break;
			case R.id.ivCloseArrow:
				animateOutAutoRenew();
				break;
			// Checkbox tap: the state is flipped first, then confirmed or undone depending on the
			// state before the tap.
			case R.id.ivCheckAutoRenew:

				if(getActivity() == null || !isAdded())
					return;

				log.debug2("VIAPASS_DEBUG, click on autorenew");

				// The state from before the tap decides which dialog appears, e.g. unchecked means
				// the user is turning auto-renew on, so the activation dialog is shown.
				boolean autorenewCurrentValue = autoRenewCheckBox.isChecked();

				setAutoRenewChecked(!autoRenewCheckBox.isChecked());

				RiderAccountState cacheStore = ViaRiderApplication.getInstance().getCacheStore();

				// While the progress layout is visible the tap is undone by flipping again, so the
				// net state is unchanged and no dialog appears.
				if(progressLayout.getVisibility() == View.VISIBLE)
				{
					setAutoRenewChecked(!autoRenewCheckBox.isChecked());
				}
				else if(!autorenewCurrentValue)
				{
					DialogUtils.showTwoButtonAlert(getActivity(), getString(R.string.viapass_autorenew_confirmation_text,
						cacheStore.getViaPassMenuName()), getString(R.string.yes), (dialog, which) -> {

						log.debug2("Confirm autorenew activation");

						if(listener != null)
							listener.reload();
					}, getString(R.string.no), (dialog, which) -> {

						log.debug2("Decline autorenew activation");

						// Declining reverts the optimistic flip made before the dialog opened.
						setAutoRenewChecked(!autoRenewCheckBox.isChecked());

					}, false);
				}
				else if(autorenewCurrentValue)
				{
					DialogUtils.showTwoButtonAlert(getActivity(), getString(R.string.viapass_autorenew_cancellation_text,
						cacheStore.getViaPassMenuName()), getString(R.string.yes), (dialog, which) -> {

						log.debug2("Confirm autorenew cancellation");

						if(listener != null)
							listener.reload();
					}, getString(R.string.no), (dialog, which) -> {

						log.debug2("Decline autorenew cancellation");

						// Declining cancellation flips the checkbox back to checked.
						setAutoRenewChecked(!autoRenewCheckBox.isChecked());

					}, false);
				}
				else
				{
					if(listener != null)
						listener.reload();
				}

				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_active_subscription, container, false);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
        // These keys must match the ones read back in onViewCreated.
        outState.putSerializable("subscription_buy_info", buyInfo);
        outState.putSerializable("subscription", subscription);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

        // On recreation the saved objects replace whatever was set through the setters.
        if (savedInstanceState != null) {
            buyInfo = (BuySubscriptionInfo) savedInstanceState.getSerializable("subscription_buy_info");
            subscription = (Subscription) savedInstanceState.getSerializable("subscription");
        }

        paymentView = view.findViewById(R.id.profileActiveViaPassPaymentView);

		// With billing disabled both the divider and the payment view are hidden; otherwise the
		// payment view shows the current method without allowing a switch.
		if (!AppConfig.BillingConfig.isBillingEnabled())
		{
			view.findViewById(R.id.profileDivider).setVisibility(View.GONE);
			this.paymentView.setVisibility(View.GONE);
		}
		else
		{
			view.findViewById(R.id.profileDivider).setVisibility(View.VISIBLE);

			// A payment-method click listener is installed only when the host implements
			// Reloadable.
			if (this.listener != null)
			{
				this.paymentView.setPaymentMethodClickListener(v -> ActiveSubscriptionFragment.this.onPaymentClick());
			}

			// User can't change payment method on this screen.
			this.paymentView.setProfilesSwitchable(false);

			// Show current payment method.
			this.showPaymentView();
		}

		// UI
		progressLayout = view.findViewById(R.id.progress_layout);
		headerImageView = view.findViewById(R.id.ivBrand);
		rideCreditBackgroundView = view.findViewById(R.id.ivRideCreditBackground);
		subscriptionTitleView = view.findViewById(R.id.tvSubscriptionTitle);
		expirationTermView = view.findViewById(R.id.tvSubscriptionExpirationTerm);
		subscriptionInfoView = view.findViewById(R.id.tvSubscriptionInfo);
		autoRenewInfoRow = view.findViewById(R.id.rlAutoRenewInfo);
		autoRenewInfoRow.setOnClickListener(this);
		// The same flag hides the first divider and the info row, and animateInAutoRenew checks it
		// again, so the check row can't be opened when it is off.
		boolean showAutorenew = AppConfig.ViaPassConfig.showAutorenew2();
		view.findViewById(R.id.firstDivider).setVisibility(showAutorenew ? View.VISIBLE : View.GONE);
		autoRenewInfoRow.setVisibility(showAutorenew ? View.VISIBLE : View.GONE);
		autoRenewCheckRow = view.findViewById(R.id.rlAutoRenewCheck);
		autoRenewHeaderView = view.findViewById(R.id.tvAutoRenewInfoHeader);
		autoRenewDescriptionView = view.findViewById(R.id.tvAutoRenewInfoDescription);
		autoRenewCheckBox = view.findViewById(R.id.ivCheckAutoRenew);
		autoRenewCheckBox.setOnClickListener(this);
		autoRenewCheckHeaderView = view.findViewById(R.id.tvAutoRenewCheckHeader);
		autoRenewCheckDescriptionView = view.findViewById(R.id.tvAutoRenewCheckDescription);
		closeArrowView = view.findViewById(R.id.ivCloseArrow);
		closeArrowView.setOnClickListener(this);
		purchasedView = view.findViewById(R.id.tvPurchasedViaPass);

		RiderAccountState cacheStore = ViaRiderApplication.getInstance().getCacheStore();

		purchasedView.setText(getString(R.string.viapass_purchased, cacheStore.getViaPassMenuName()));

		// setLetterSpacing exists only from API 21 (Lollipop), so older devices keep the default
		// spacing.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			expirationTermView.setLetterSpacing(0.05f);
			autoRenewCheckDescriptionView.setLetterSpacing(0.05f);
			subscriptionInfoView.setLetterSpacing(0.05f);
			autoRenewDescriptionView.setLetterSpacing(0.05f);
		}

		// Order matters: updateAutoRenewCheck runs after updateAutoRenewTexts and overwrites the
		// header with the activated or deactivated string.
		updateAutoRenewTexts();
		updateAutoRenewCheck();
		updatePurchaseDetails();
	}

	/**
	 * Fills the purchase section from the subscription; it does nothing until the fragment is
	 * added and a subscription is set.
	 */
	private void updatePurchaseDetails()
	{
		if (!isAdded() || subscription == null)
			return;

		String title = subscription.getTitle();
		String expirationTerm = subscription.getExpirationTerm();
		String info = subscription.getInfo();

        // An empty or null header URL hides the image; otherwise loadHeaderImage makes it visible
        // and starts loading.
        if (!TextUtils.isEmpty(subscription.getHeaderImageUrl()))
        {
            loadHeaderImage(subscription.getHeaderImageUrl(), headerImageView);
        }
        else
        {
            headerImageView.setVisibility(View.GONE);
        }

		// Each text view is hidden when its text is empty or null and is given an empty string so
		// no stale text remains.
		subscriptionTitleView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
		subscriptionTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
		expirationTermView.setVisibility(!TextUtils.isEmpty(expirationTerm) ? View.VISIBLE : View.GONE);
		expirationTermView.setText(TextUtils.isEmpty(expirationTerm) ? "" : expirationTerm);
		subscriptionInfoView.setVisibility(!TextUtils.isEmpty(info) ? View.VISIBLE : View.GONE);
		subscriptionInfoView.setText(TextUtils.isEmpty(info) ? "" : info);
	}

	/**
	 * Copies texts from buyInfo onto the auto-renew views; only non-empty values replace the
	 * current text, and the subheader is shown in both rows.
	 */
	private void updateAutoRenewTexts()
	{
		if(!isAdded())
			return;

		autoRenewConfirmationText = buyInfo.getAutoRenewConfirmationText();

		if(!TextUtils.isEmpty(buyInfo.getAutoRenewHeader()))
			autoRenewHeaderView.setText(buyInfo.getAutoRenewHeader());

		if(!TextUtils.isEmpty(buyInfo.getAutoRenewHeaderInternal()))
			autoRenewCheckHeaderView.setText(buyInfo.getAutoRenewHeaderInternal());

		if(!TextUtils.isEmpty(buyInfo.getAutoRenewSubheader()))
		{
			autoRenewDescriptionView.setText(buyInfo.getAutoRenewSubheader());
			autoRenewCheckDescriptionView.setText(buyInfo.getAutoRenewSubheader());
		}
	}

	private void updateAutoRenewCheck()
	{
		if(!isAdded())
			return;

		autoRenewCheckBox.setChecked(autoRenewChecked);

		// The header text follows the field: activated when true, deactivated when false.
		autoRenewHeaderView.setText(getResources().getText(autoRenewChecked ? R.string.autorenew_is_activated : R.string.autorenew_is_deactivated));
	}

	/**
	 * Slides the check row in from the right edge over 700 ms with a damped cosine curve, and
	 * makes the info row non-clickable so it can't start the animation again while the check row
	 * covers it.
	 */
	private void animateInAutoRenew()
	{
		if(!AppConfig.ViaPassConfig.showAutorenew2())
			return;

		int right = screenWidth;

		autoRenewCheckRow.setVisibility(View.VISIBLE);

		autoRenewInfoRow.setClickable(false);

		// Animates the x property from screenWidth to 0, e.g. 1080 to 0 on a 1080-pixel-wide
		// screen.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(autoRenewCheckRow, "x", right, 0);

		objectAnimator.setDuration(700);
		objectAnimator.setInterpolator(new DampedCosineInterpolator());
		objectAnimator.start();
	}

	/**
	 * Reverse slide, from 0 back to screenWidth over 300 ms; an AnimationHideListener that holds
	 * this fragment is attached.
	 */
	private void animateOutAutoRenew()
	{
		int right = screenWidth;

		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(autoRenewCheckRow, "x", 0, right);
		objectAnimator.setDuration(300);
		objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		objectAnimator.start();

		objectAnimator.addListener(new AnimationHideListener(this));
	}

	/**
	 * Makes the view visible before the load starts; the ViaPassImageCallback gets both the
	 * fragment and the view.
	 */
	private void loadHeaderImage(@Nullable final String imageUrl, final ImageView imageView)
	{
		if (!this.isAdded())
			return;

		imageView.setVisibility(View.VISIBLE);
		ImageLoader.load(imageUrl, imageView, new ViaPassImageCallback(this, imageView));
	}

	/**
	 * Stores the buy info and refreshes the auto-renew texts if the fragment is added.
	 */
	public void setBuyInfo(BuySubscriptionInfo buyInfo) {
		this.buyInfo = buyInfo;
		updateAutoRenewTexts();
	}

	/**
	 * Starts the add-payment-method flow with the source tag "viapass_active" and whether the
	 * payment view is currently visible.
	 */
	public void onPaymentClick()
	{
		PaymentProfileUtils.startAddPaymentMethod((BaseRiderActivity) getActivity(), "viapass_active",
				paymentView.getVisibility() == View.VISIBLE);
	}

	/**
	 * Binds the current payment profile to paymentView with fixed flag values.
	 */
	public void showPaymentView()
	{
		PaymentProfileUtils.bindPaymentViewWithFlags(getContext(), paymentView, false, true, true, false);
	}
}
