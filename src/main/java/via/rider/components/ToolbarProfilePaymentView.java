/*
 * A toolbar form of the profile and payment view that switches between a collapsed state and an
 * expanded state showing the profile name, switch triangle and edit arrow. It moves between them
 * by animating the width of animatedContainer while fading the payment method, profile selection
 * and divider. The editable flag acts as the expanded flag: expanding sets it and makes the inner
 * views clickable. Collapsing clears it and puts a tap-to-expand listener on the container.
 * expandedWidth saved on collapse is the target for the next expand, and animateProfileName
 * resizes the container for corporate or personal profiles using offsets measured in initViews.
 */
package via.rider.components;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.AppDefaults;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.FontUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

public class ToolbarProfilePaymentView extends AbstractProfilePaymentView {

	private static final ViaLogger LOG = ViaLogger.create(ToolbarProfilePaymentView.class);

	/**
	 * Read when the view expands and again inside the delayed task, so clearing it within the 5
	 * seconds cancels the pending collapse.
	 */
	protected boolean canCollapseIfExpanded;

	@Override
	protected void initViews() {
		super.initViews();

		animatedContainer = (LinearLayout) findViewById(R.id.llViewToAnimate);
		paymentView = findViewById(R.id.tvProfileCCInfo);
		paymentDetailsView = findViewById(R.id.tvProfileCCName);

		// The width the card details add: the payment method view plus one divider.
		cardWidthOffset = measureWidth(paymentMethod) + getResources().getDimensionPixelSize(R.dimen.pu_do_passengers_divider_width);
		// The profile selection width without its current name text; adding the measured width of
		// a new name gives that name's target width.
		nameWidthOffset = measureWidth(profileSelection) - measureTextWidth(profileName.getText().toString());
	}

	private LinearLayout animatedContainer;
	// The card info and name beside the card icon: shown only while the view is expanded.
	View paymentView;
	View paymentDetailsView;
	/**
	 * Mirrors the last setVisibility call, for isProfileVisible.
	 */
	private boolean visibleFlag = false;
	/**
	 * The corporate flag last applied on the animated path, so a switch back to personal still
	 * animates.
	 */
	private boolean corporateMode = false;

	/**
	 * Width measured at the moment of collapse; 0 until set, and the end value of the expand
	 * animation.
	 */
	private int expandedWidth;

	//Used for animating the width when toggling the name and payment method
	private int cardWidthOffset;
	private int nameWidthOffset;

	public ToolbarProfilePaymentView(Context context) {
		super(context);
	}

	public ToolbarProfilePaymentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToolbarProfilePaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ToolbarProfilePaymentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.payment_component_toolbar;
	}

	/**
	 * Four margins plus icon, divider and card widths; with margins of 8, icon 24, divider 1 and
	 * card 30 px this gives 32 + 24 + 1 + 30 = 87 px.
	 */
	private int getCollapsedWidth(){
		return (getResources().getDimensionPixelOffset(R.dimen.toolbar_payment_margin) * 4) + getResources().getDimensionPixelSize(R.dimen.toolbar_profile_icon_size)
				+ getResources().getDimensionPixelSize(R.dimen.pu_do_passengers_divider_width) + getResources().getDimensionPixelSize(R.dimen.toolbar_profile_cc_width);
	}

	/**
	 * Sets the view to the collapsed state
	 */
	final void setCollapsedState(){
		LOG.debug2("CHECK_ANIMATION, onCollapsed");
		// WRAP_CONTENT replaces the fixed width the animation update listeners leave on the
		// container.
		animatedContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		paymentMethod.setAlpha(AppDefaults.MAX_FRACTION);
		profileSelection.setAlpha(AppDefaults.MAX_FRACTION);
		paymentDivider.setAlpha(AppDefaults.MAX_FRACTION);
		switchTriangle.setVisibility(View.GONE);
		profileName.setVisibility(View.GONE);
		setEditCCArrowVisibility(View.GONE);
	}

	final void setExpandedState(){
		//Set the current values
		animatedContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		paymentMethod.setAlpha(AppDefaults.MAX_FRACTION);
		profileSelection.setAlpha(AppDefaults.MAX_FRACTION);
		paymentDivider.setAlpha(AppDefaults.MAX_FRACTION);
		switchTriangle.setVisibility(View.VISIBLE);
		profileName.setVisibility(View.VISIBLE);
		setEditCCArrowVisibility(View.VISIBLE);

		if(canCollapseIfExpanded){
			// After 5000 ms the flag is checked again, so a flag cleared in the meantime keeps the
			// view expanded.
			UiUtils.postDelayed(() -> {
				if(canCollapseIfExpanded) {
					collapseProfileView();
				}
			}, 5000);
		}
	}

	/**
	 * Collapses the profile view back to original state, hides payment method and toggle button
	 */
	public void collapseProfileView(){
		// Measures once more if the first result is 0. Animates only when expanded (editable),
		// visible and of known width; otherwise it jumps to the collapsed state.
		int constraintLayoutWidth = measureWidth(this);

		LOG.debug2("collapseProfileView, animate: measuredWidth = " + constraintLayoutWidth);
		if (constraintLayoutWidth == 0){
			constraintLayoutWidth = measureWidth(this);
			LOG.debug2("collapseProfileView, animate_2: measuredWidth = " + constraintLayoutWidth);
		}

		boolean animate = editable && getVisibility() == View.VISIBLE && constraintLayoutWidth != 0;
		if (animate) {
			LOG.debug2("collapseProfileView, animate");
			expandedWidth = constraintLayoutWidth;
			LOG.debug2("collapseProfileView, animate: mExpandedWidth = " + expandedWidth);

			int endWidth = getCollapsedWidth();

			AnimatorSet collapseContentAnimatorSet = new AnimatorSet();
			// The fade-out, the width shrink and the fade-in all start together and each lasts 200
			// ms.
			collapseContentAnimatorSet.playTogether(
				ObjectAnimator.ofFloat(paymentMethod, View.ALPHA, AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION),
				ObjectAnimator.ofFloat(profileSelection, View.ALPHA, AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION),
				ObjectAnimator.ofFloat(paymentDivider, View.ALPHA, AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION)
			);
			collapseContentAnimatorSet.setDuration(200);

			// Shrinks from the saved expanded width to getCollapsedWidth, writing each value into
			// the container's layout width.
			ValueAnimator alphaAnim = ValueAnimator.ofInt(expandedWidth, endWidth);
			alphaAnim.addUpdateListener(valueAnimator -> {
				int animatedValue = (int)valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = animatedContainer.getLayoutParams();
				layoutParams.width = animatedValue;
				animatedContainer.setLayoutParams(layoutParams);
			});

			alphaAnim.addListener(new ToolbarPaymentHideListener(this));
			alphaAnim.setDuration(200);

			AnimatorSet fadeInAnimatorSet = new AnimatorSet();
			fadeInAnimatorSet.playTogether(
					ObjectAnimator.ofFloat(paymentMethod, "alpha", AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION),
					ObjectAnimator.ofFloat(profileSelection, "alpha", AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION),
					ObjectAnimator.ofFloat(paymentDivider, "alpha", AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION)
			);
			fadeInAnimatorSet.setDuration(200);

			AnimatorSet mainAnimatorSet = new AnimatorSet();
			mainAnimatorSet.playTogether(alphaAnim, fadeInAnimatorSet);

			AnimatorSet innerAlphaAnimationSet = new AnimatorSet();
			innerAlphaAnimationSet.playTogether(collapseContentAnimatorSet, mainAnimatorSet);
			innerAlphaAnimationSet.addListener(new ToolbarPaymentResetListener(this));
			innerAlphaAnimationSet.start();
		}
		else {
			LOG.debug2("collapseProfileView, without animation");
			// Keeps an earlier expanded width rather than overwriting it with a measurement taken
			// while collapsed.
			if (expandedWidth == 0) {
				expandedWidth = constraintLayoutWidth;
				LOG.debug2("collapseProfileView, without animation: mExpandedWidth = " + expandedWidth);
			}
			setCollapsedState();
			setVisibility(View.VISIBLE);
		}

		// Runs on both paths: the inner views stop taking taps and a tap on the container expands
		// again.
		editable = false;
		profileSelection.setClickable(false);
		paymentMethod.setClickable(false);
		animatedContainer.setOnClickListener(toggleClickListener);
	}

	private OnClickListener toggleClickListener = v -> expandProfileView();

	/**
	 * make the profile view expand back and display also the payment method
	 */
	public void expandProfileView(){
		// A disabled view ignores expand requests, including taps on the collapsed container.
		if (!isEnabled()){return;}

		// Animates only from the collapsed state while visible; otherwise it jumps straight to the
		// expanded state.
		boolean animate = !editable && getVisibility() == View.VISIBLE;

		if (animate) {

			LOG.debug2("expandProfileView, animate");

			// Grows from the current measured width back to the width saved by the last collapse.
			ValueAnimator alphaAnim = ValueAnimator.ofInt(measureWidth(this), expandedWidth);
			alphaAnim.addUpdateListener(valueAnimator -> {
				int animatedValue = (int)valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = animatedContainer.getLayoutParams();
				layoutParams.width = animatedValue;
				animatedContainer.setLayoutParams(layoutParams);
			});
			alphaAnim.setDuration(200);

			AnimatorSet fadeOutAnimationSet = new AnimatorSet();
			fadeOutAnimationSet.playTogether(
					ObjectAnimator.ofFloat(paymentMethod, View.ALPHA, AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION),
					ObjectAnimator.ofFloat(profileSelection, View.ALPHA, AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION),
					ObjectAnimator.ofFloat(paymentDivider, View.ALPHA, AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION)
			);
			fadeOutAnimationSet.setDuration(200);

			AnimatorSet mainContainerAnimationSet = new AnimatorSet();
			mainContainerAnimationSet.playTogether(alphaAnim, fadeOutAnimationSet);

			AnimatorSet fadeInAnimationSet = new AnimatorSet();
			fadeInAnimationSet.playTogether(
					ObjectAnimator.ofFloat(paymentMethod, View.ALPHA, AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION),
					ObjectAnimator.ofFloat(profileSelection, View.ALPHA, AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION),
					ObjectAnimator.ofFloat(paymentDivider, View.ALPHA, AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION)
			);
			fadeInAnimationSet.addListener(new ToolbarPaymentShowListener(this));
			fadeInAnimationSet.setDuration(200);

			AnimatorSet innerAlphaAnimationSet = new AnimatorSet();
			// The width change, fade-out and fade-in run together; the show and update listeners
			// get the end of the fade-in and of the whole set.
			innerAlphaAnimationSet.playTogether(mainContainerAnimationSet, fadeInAnimationSet);
			innerAlphaAnimationSet.addListener(new ToolbarPaymentUpdateListener(this));
			innerAlphaAnimationSet.start();
		}
		else {
			LOG.debug2("expandProfileView, without animation");
			// setExpandedState may also schedule the 5-second auto collapse.
			setExpandedState();
			setVisibility(View.VISIBLE);
		}
		editable = true;
		profileSelection.setClickable(true);
		paymentMethod.setClickable(true);
		animatedContainer.setOnClickListener(null);
	}

	/**
	 * @return a boolean if the profileView is currently visible or not
	 */
	public boolean isProfileVisible(){
		return visibleFlag;
	}

	/**
	 * Sets whether the payment component collapses again a few seconds after it was expanded
	 * @param canCollapsePaymentComponentIfExpanded if should be collapsed
	 */
	public void setCanCollapsePaymentComponentIfExpanded(boolean canCollapsePaymentComponentIfExpanded){
		canCollapseIfExpanded = canCollapsePaymentComponentIfExpanded;
	}

	@Override
	public void setCreditCardsEnabled(boolean enableSelection) {
		super.setCreditCardsEnabled(enableSelection);
		if (!editable){
			setEditCCArrowVisibility(View.GONE);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// The flag is updated on every call, so it tracks this view's own visibility only.
		super.setVisibility(visibility);
		visibleFlag = visibility == View.VISIBLE;
	}

	/**
	 * Measures text with the regular typeface at the small billing title size; empty or null text
	 * measures 0.
	 */
	private int measureTextWidth(String text) {
		int finalWidth = 0;
		if(!TextUtils.isEmpty(text)) {
			Typeface typeface = FontUtils.getTypeface(ViaRiderApplication.getInstance(), R.string.typeface_regular);
			Paint paint = new Paint();
			paint.setTypeface(typeface);
			paint.setTextSize(ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.billing_cc_small_title_size));
			finalWidth=(int)paint.measureText(text, 0, text.length());
		}

		return finalWidth;
	}

	/**
	 * Animate the profile name are and adjust the width based on the profile name string and
	 * expand or collapse the width based on profile is corporate or personal
	 * @param isCorporate boolean to indicate if the corporate name should be shown
	 * @param corpName the actual name of the corporate
	 */
	public void animateProfileName(boolean isCorporate, String corpName) {
		// Animates only when entering or leaving corporate mode; a personal-to-personal change
		// just shows the payment method.
		boolean animate = corporateMode || isCorporate;

		if (animate) {

			LOG.debug2("CHECK_ANIMATION, corporate");

			corporateMode = isCorporate;

			int startWidth = measureWidth(this);
			// For example, a nameWidthOffset of 60 and a 40 px name give 100; a personal profile
			// adds a cardWidthOffset of 50 for 150, and with no personal default method subtracts
			// a 10 px arrow for 140.
			int endWidth = nameWidthOffset + measureTextWidth(corpName);

			//Add the card nickname and type offset measure to the final width
			if (!isCorporate){
				endWidth += cardWidthOffset;
			}

			//Payment arrow offset
			if(!isCorporate && !PaymentProfileUtils.hasPersonalDefaultPaymentMethod()){
				endWidth -= getResources().getDimensionPixelSize(R.dimen.payment_arrow_width);
			}

			//Set the profile name for corporate before the animation
			if (isCorporate){
				setProfileName(corpName);
			} else { //Otherwise show the payment method again
				paymentMethod.setAlpha(AppDefaults.MAX_FRACTION);
				setPaymentMethodVisibility(View.VISIBLE);
			}

			ValueAnimator alphaAnim = ValueAnimator.ofInt(startWidth, endWidth);
			alphaAnim.addUpdateListener(valueAnimator -> {
				int animatedValue = (int)valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = animatedContainer.getLayoutParams();
				layoutParams.width = animatedValue;
				animatedContainer.setLayoutParams(layoutParams);
			});
			// The listener receives isCorporate to finish the change once the width animation
			// ends.
			alphaAnim.addListener(new CorporateWidthListener(this, isCorporate));
			alphaAnim.setDuration(200);

			alphaAnim.start();
		}

		else {
			corporateMode = false;
			LOG.debug2("CHECK_ANIMATION, no corporate");
			paymentMethod.setAlpha(AppDefaults.MAX_FRACTION);
			setPaymentMethodVisibility(View.VISIBLE);
		}
	}

	/**
	 * Makes the animation for when name changes back to corporate
	 * @param corporate indicates if corporate is selected
	 * @param profileName the actual name of the passenger or corporate
	 */
	public void setCorporateProfile(boolean corporate, String profileName){
		// Uses the same rules as animateProfileName, including no animation between two personal
		// profiles.
		animateProfileName(corporate,profileName);
	}

}
