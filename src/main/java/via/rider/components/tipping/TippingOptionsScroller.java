/*
 * A horizontal bar of tip options with one optional custom-amount option shown last. Items live in
 * a SortedList whose changes are buffered in a batched callback until dispatchLastEvent, and each
 * child view is bound to the item at the same index by updateOptionView. Tapping a regular option
 * selects it and notifies the DataListener, which shows a progress bar until onTipAmountReceived
 * or onTipError. Tapping the custom option animates space around it and widens an edit panel. OK,
 * close or the Done key confirm the amount, asking first when it is above 1000 cents, and then the
 * panel shrinks back.
 */
package via.rider.components.tipping;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.SortedList;

import java.util.List;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.ViaRiderApplication;
import via.rider.components.CustomHorizontalScrollView;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.TippingOption;
import via.rider.frontend.error.APIError;
import via.rider.address.view.DataListener;
import via.rider.address.view.NullableCallback;
import via.rider.address.view.SwipeListener;
import via.rider.util.DialogUtils;
import via.rider.util.KeyboardUtils;
import via.rider.util.StringUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

public class TippingOptionsScroller extends LinearLayout implements View.OnClickListener {

	static final ViaLogger LOG = ViaLogger.create(TippingOptionsScroller.class);

	/**
	 * hideCustomTip starts its 50 ms fade-out after SHORT_DURATION - TINY_DURATION = 150 ms, so
	 * the fade ends together with the 200 ms width animation.
	 */
	static final Long SHORT_DURATION = 200L;
	private static final Long LONG_DURATION = 400L;
	private static final Long TINY_DURATION = 50L;

	/**
	 * The first matching state wins: pressed or selected gives white, any other state the default
	 * option text color. The color is read from the application instance when the class is loaded,
	 * so that instance must already exist.
	 */
	protected static final ColorStateList DEFAULT_TEXT_COLORS = new ColorStateList(
			new int[][]{
					new int[]{android.R.attr.state_pressed}, // pressed
					new int[]{android.R.attr.state_selected}, // selected
					new int[]{} // default
			},
			new int[]{
					Color.WHITE,
					Color.WHITE,
					ContextCompat.getColor(ViaRiderApplication.getInstance().getApplicationContext(), R.color.tipping_option_default_text_color)
			}
	);

	/**
	 * Same state order as the default set, but pressed and selected use the shared-taxi selected
	 * color.
	 */
	private static final ColorStateList SHARED_TAXI_TEXT_COLORS = new ColorStateList(
			new int[][]{
					new int[]{android.R.attr.state_pressed}, // pressed
					new int[]{android.R.attr.state_selected}, // selected
					new int[]{} // default
			},
			new int[]{
					ContextCompat.getColor(ViaRiderApplication.getInstance().getApplicationContext(), R.color.tipping_st_selected_color),
					ContextCompat.getColor(ViaRiderApplication.getInstance().getApplicationContext(), R.color.tipping_st_selected_color),
					ContextCompat.getColor(ViaRiderApplication.getInstance().getApplicationContext(), R.color.tipping_option_default_text_color)
			});

	/**
	 * The custom tip edit panel; its width is animated between optionSize and this view's width.
	 */
	RelativeLayout customTipLayout;
	View customTipOkButton;
	CustomTipEditText customTipEditText;
	private View closeCustomTipButton;
	private CustomTextView currencyText;

	private View touchCatcher;

	private CustomTextView closeCustomTipText;

	CustomHorizontalScrollView tippingScroller;
	LinearLayout optionsContainer;

	private int defaultMargin;
	private int smallMargin;

	private String currency;

	/**
	 * When false, updateOptionSizes leaves option sizes alone; clearOptions turns it back on.
	 */
	private boolean allowDynamicSize = true;
	private int maxOptionSize = ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.tipping_option_size);
	/**
	 * Current option size in pixels; starts at the maximum, may be shrunk by updateOptionSizes,
	 * and serves as the collapsed panel width and in the space animations.
	 */
	private int optionSize = maxOptionSize;
	private RideSupplier rideSupplier = RideSupplier.VIA;

	/**
	 * Integer.MIN_VALUE means nothing is selected; getSelectedTip returns null for any negative
	 * value.
	 */
	private int selectedPosition = Integer.MIN_VALUE;
	private DataListener tippingSelectionListener;
	SwipeListener customTipAnimationListener;
	/**
	 * Changes made to tippingOptions are held here until dispatchLastEvent is called, as
	 * setTippingOptions and clearOptions do at their end.
	 */
	private SortedList.BatchedCallback batchedCallback = new SortedList.BatchedCallback<>(new TippingOptionsListCallback(this));
	private SortedList<TippingOption> tippingOptions = new SortedList<>(TippingOption.class, batchedCallback);
	private Activity parentActivity;
	/**
	 * Last tip value passed to onTipAmountReceived; onTipError uses it as the position to
	 * reselect.
	 */
	private Integer pendingAmount = null;
	private boolean progressBarEnabled = false;

	public TippingOptionsScroller(@NonNull Context context) {
		super(context);
		init(context, null, 0, 0);
	}

	public TippingOptionsScroller(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0, 0);
	}

	public TippingOptionsScroller(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr, 0);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TippingOptionsScroller(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Scans from the end, so the last custom item wins; returns null for an empty list or one
	 * without a custom item.
	 */
	@Nullable
	private TippingOption getCustomTippingObject() {
		if (tippingOptions != null && tippingOptions.size() > 0) {
			for (int c = tippingOptions.size() - 1; c >= 0; c--) {
				if (tippingOptions.get(c).isCustom()) {
					return tippingOptions.get(c);
				}
			}

		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Re-running the sizing after each measure pass lets option sizes follow changes in this
		// view's width.
		updateOptionSizes();
	}

	private int getLastElementPosition() {
		return getItemsCount() - 1;
	}

	private int getSuggestedItemMargin() {
		return getItemsCount() > 4 ? smallMargin : defaultMargin;
	}

	/**
	 * Fits up to four options into the width. Example: width 1000, a right space of 20 px read
	 * from the first view and 4 items give (1000 - 80) / 4 = 230 px, capped at maxOptionSize. A
	 * zero width falls back to the measured width, and a result of zero or less keeps the old
	 * sizes.
	 */
	private void updateOptionSizes() {
		if (getItemsCount() > 4 || !allowDynamicSize || optionsContainer.getChildCount() <= 0) {
			return;
		}
		int spaceItemsSize = getOptionView(0).getRightSpace() * getItemsCount();
		int expectedOptionsWidth = (getWidth() > 0 ? getWidth() : getMeasuredWidth()) - spaceItemsSize;
		int newItemSize = expectedOptionsWidth / getItemsCount();
		if (newItemSize > 0) {
			optionSize = Math.min(newItemSize, maxOptionSize);
			int c;
			for (c = 0; c < optionsContainer.getChildCount(); c++) {
				getOptionView(c).setSize(optionSize);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.customTipOkBtn:
				submitCustomTip(true);
				break;

			case R.id.llCloseCustomTipBtn:
				// Closing still runs the confirm path with applyTipping false, so the panel
				// collapses without storing or selecting the typed amount.
				submitCustomTip(false);
				break;
		}
	}

	/**
	 * Init view component
	 */
	private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle, int defStyleRes) {
		// Inflates the layout into this view before any child lookups, which all depend on it.
		inflate(getContext(), R.layout.tipping_scroller, this);
		defaultMargin = context.getResources().getDimensionPixelSize(R.dimen.tipping_item_default_margin);
		smallMargin = context.getResources().getDimensionPixelSize(R.dimen.tipping_item_small_margin);
		tippingScroller = findViewById(R.id.hsvTippingScroller);
		tippingScroller.setSmoothScrollingEnabled(false);
		optionsContainer = findViewById(R.id.llTippingOptions);
		touchCatcher = findViewById(R.id.tippingTouchCatcher);
		touchCatcher.setVisibility(View.GONE);
		customTipLayout = findViewById(R.id.rlCustomTip);
		customTipOkButton = customTipLayout.findViewById(R.id.customTipOkBtn);
		customTipOkButton.setBackgroundResource(getOkButtonBackground(rideSupplier));
		customTipOkButton.setOnClickListener(this);
		customTipEditText = customTipLayout.findViewById(R.id.etCustomTip);
		customTipEditText.getBackground().setColorFilter(ContextCompat.getColor(getContext(), R.color.tipping_custom_value_underline_color), PorterDuff.Mode.SRC_IN);
		// Added alongside the watcher the edit text registers on itself, so both see each change.
		customTipEditText.addTextChangedListener(new TippingOptionsTextWatcher(this));
		// Every editor action is consumed by returning true; only Done submits.
		customTipEditText.setOnEditorActionListener((v, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				submitCustomTip(true);
			}

			return true;
		});
		currencyText = customTipLayout.findViewById(R.id.tvCustomTipCurrency);
		closeCustomTipButton = customTipLayout.findViewById(R.id.llCloseCustomTipBtn);
		closeCustomTipButton.setOnClickListener(this);
		closeCustomTipText = customTipLayout.findViewById(R.id.tvCloseCustomTipBtnText);
	}

	/**
	 * Get tipping color based on Ride Supplier
	 */
	protected ColorStateList getTextColorFor(@NonNull RideSupplier supplier) {
		// A null supplier falls back to the default colors, as do the two methods below.
		return (supplier != null && supplier.equals(RideSupplier.SHARED_TAXI)) ? SHARED_TAXI_TEXT_COLORS : DEFAULT_TEXT_COLORS;
	}

	@DrawableRes
	protected int getOptionBackground(@NonNull RideSupplier supplier) {
		return (supplier != null && supplier.equals(RideSupplier.SHARED_TAXI)) ? R.drawable.tipping_option_st_bg : R.drawable.tipping_option_bg;
	}

	@DrawableRes
	protected int getOkButtonBackground(@NonNull RideSupplier supplier) {
		return (supplier != null && supplier.equals(RideSupplier.SHARED_TAXI)) ? R.drawable.custom_st_tip_ok_btn : R.drawable.custom_tip_ok_btn;
	}

	/**
	 * Setters
	 */
	public void setTippingOptions(@Nullable List<TippingOption> options) {
		LOG.debug2("Tipping: Set tipping options");
		TippingOption customTipOption = getCustomTippingObject();

		if (options == null || options.isEmpty()) {
			tippingOptions.clear();

		} else {
			if (tippingOptions.size() <= 0) {
				tippingOptions.addAll(options);

			} else {
				//sync
				int freezeOptions = options.size();
				for (int item = 0; item < options.size(); item++) {
					if (tippingOptions.size() > item) {
						TippingOption optionsItem = options.get(item);
						boolean isCustom = customTipOption != null && optionsItem.isCustom();

						if (isCustom) {
							//merge missing values
							optionsItem = mergeTip(customTipOption, optionsItem);
						}

						tippingOptions.updateItemAt(item, optionsItem);

					} else {
						tippingOptions.add(options.get(item));
					}
				}

				int currentSize = tippingOptions.size();
				if (currentSize > freezeOptions) {
					// remove from the end so the remaining indices stay valid
					for (int i = currentSize - 1; i >= freezeOptions; i--) {
						tippingOptions.removeItemAt(i);
					}
				}
			}
		}

		// Flushes the buffered change to the batched callback.
		batchedCallback.dispatchLastEvent();
	}

	/**
	 * - if values with some items are null try to find from previous options and fill data
	 *
	 * @param previous cached element
	 * @param newItem  currently handled element
	 * @return merged element
	 */
	private TippingOption mergeTip(@NonNull TippingOption previous, @NonNull TippingOption newItem) {
		if (newItem.getAmount() == null) {
			newItem.setAmount(previous.getAmount());
		}

		if (TextUtils.isEmpty(newItem.getSubtext())) {
			newItem.setSubtext(previous.getSubtext());
		}


		if (TextUtils.isEmpty(newItem.getTitle())) {
			newItem.setTitle(previous.getTitle());
		}

		if (TextUtils.isEmpty(newItem.getSubtitle())) {
			newItem.setSubtitle(previous.getSubtitle());
		}

		if (TextUtils.isEmpty(newItem.getBackButtonTitle())) {
			newItem.setBackButtonTitle(previous.getBackButtonTitle());
		}

		return newItem;
	}

	public void setSelectedPosition(int position) {
		selectPosition(position, true);
	}

	/**
	 * Views are updated before the field is stored; with notify the listener gets the position,
	 * the item's amount and the item, which also shows the progress bar.
	 */
	public void selectPosition(int position, boolean notify) {
		LOG.debug2("Tipping: Set selected position to " + position);
		updateSelection(position, true);
		selectedPosition = position;
		if (notify) {
			TippingOption selectedTip = getTipAt(position);
			if (selectedTip != null) {
				notifySelectionListener(position, selectedTip.getAmount(), selectedTip);
			}
		}
	}

	public void setTippingCurrency(@NonNull String currencyCode) {
		LOG.debug2("Tipping: set currency: " + currencyCode);
		currencyText.setText(currencyCode);
		currency = currencyCode;
	}

	/**
	 * The clear is dispatched before the views are removed, and the edit text and panel are reset
	 * too.
	 */
	public void clearOptions() {
		LOG.debug2("Tipping: Clear options");
		selectedPosition = Integer.MIN_VALUE;
		tippingOptions.clear();
		batchedCallback.dispatchLastEvent();
		optionsContainer.removeAllViews();

		customTipEditText.getText().clear();
		customTipLayout.setVisibility(GONE);

		setProgressBarVisibility(View.GONE);
		// setProgressBarVisibility returns early once the views are gone, so the touch catcher is
		// hidden here directly.
		touchCatcher.setVisibility(View.GONE);
		pendingAmount = null;
		allowDynamicSize = true;
	}

	public void clearSelection() {
		LOG.debug2("Tipping: Clear selected value");
		// Passing false deselects every option view, not only the stored one.
		updateSelection(selectedPosition, false);
		selectedPosition = Integer.MIN_VALUE;
	}

	/**
	 * Closes at once without animation: the panel returns to optionSize and hides, scrolling is
	 * enabled again, and the expanded view's spaces are set to 0. The edit text is then reloaded
	 * from the stored custom item and the animation listener's onOpen is called.
	 */
	public void closeCustomTip() {
		customTipLayout.getLayoutParams().width = optionSize;
		customTipLayout.requestLayout();
		customTipLayout.setVisibility(GONE);
		tippingScroller.setScrollEnabled(true);
		TippingOptionItemView expandedView = getExpandedView();
		if (expandedView != null) {
			applySpaceAnimation(expandedView, null);
			expandedView.setViewExpanded(false);
		}
		refreshCustomTip();
	}

	public boolean isCustomTipShown() {
		return customTipLayout.getVisibility() == VISIBLE;
	}

	public void setTippingSelectionListener(@Nullable DataListener listener) {
		this.tippingSelectionListener = listener;
	}

	public void setCustomTipAnimationListener(SwipeListener listener) {
		this.customTipAnimationListener = listener;
	}

	public void setParentActivity(Activity parentActivity) {
		this.parentActivity = parentActivity;
	}

	/**
	 * Set Ride Supplier
	 */
	public void setRideSupplier(@NonNull RideSupplier aSupplier) {
		LOG.debug2("Tipping: Set ride supplier = " + aSupplier);
		rideSupplier = aSupplier;
		customTipOkButton.setBackgroundResource(getOkButtonBackground(aSupplier));
	}

	/**
	 * Spaces inside options bar
	 */
	public void setTippingSpaceDefaultSize(int spaceWidth) {
		this.defaultMargin = spaceWidth;
	}

	public void setMaxTippingOptionSize(@IntRange(from = 0L) int optionsMaxSize) {
		this.maxOptionSize = optionsMaxSize;
		// Re-sizes at once so the new maximum takes effect without waiting for a measure pass.
		updateOptionSizes();
	}

	public void setAllowDynamicOptionsSize(boolean allowSize) {
		allowDynamicSize = allowSize;
	}

	public void setProgressBarEnabled(boolean enabled) {
		progressBarEnabled = enabled;
	}

	private TippingOptionItemView getOptionView(int position) {
		return (TippingOptionItemView) optionsContainer.getChildAt(position);
	}

	public int getItemsCount() {
		return tippingOptions == null ? 0 : tippingOptions.size();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Nullable
	public TippingOption getSelectedTip() {
		return selectedPosition >= 0 && tippingOptions != null && tippingOptions.size() > selectedPosition ? tippingOptions.get(selectedPosition) : null;
	}

	/**
	 * Does nothing unless enabled and options are shown. Only a selected view gets the requested
	 * visibility, the others are hidden, and the touch catcher gets the same visibility to match.
	 */
	private void setProgressBarVisibility(int visibility) {
		LOG.debug2("Tipping: setProgressBarVisibility: " + visibility);

		if (!progressBarEnabled || optionsContainer == null || optionsContainer.getChildCount() <= 0) {
			return;
		}

		int c;
		for (c = 0; c < optionsContainer.getChildCount(); c++) {
			TippingOptionItemView optionView = getOptionView(c);
			optionView.setProgressBarVisibility(optionView.isOptionSelected() ? visibility : View.GONE);
			touchCatcher.setVisibility(visibility);
		}
	}

	@Nullable
	public String getSelectedTippingText() {
		return getSelectedTip() == null ? null : getSelectedTip().getTitle();
	}

	private TippingOption getTipAt(int position) {
		return tippingOptions == null ? null : tippingOptions.get(position);
	}

	/**
	 * Returns the first child that updateOptionView marked as the custom tip, or null.
	 */
	@Nullable
	public TippingOptionItemView getCustomTipView() {
		if (optionsContainer.getChildCount() > 0) {
			for (int c = 0; c < optionsContainer.getChildCount(); c++) {
				TippingOptionItemView optionView = getOptionView(c);
				if (optionView.isCustomTip()) {
					return optionView;
				}
			}
		}

		return null;
	}

	@Nullable
	public TippingOptionItemView getExpandedView() {
		TippingOptionItemView customTipOption = getCustomTipView();
		return (customTipOption != null && customTipOption.isViewExpanded()) ? customTipOption : null;
	}

	private String getString2(@StringRes int stringId) {
		return getResources().getString(stringId);
	}

	/**
	 * Binds the item at position to the child view at the same index and returns early if either
	 * is missing. An item counts as custom only at the last position. While the view is expanded
	 * its right space is left alone so the animated space is not reset. The click listener keeps
	 * this option and position as they are when bound.
	 */
	void updateOptionView(final int position) {
		LOG.debug2("Tipping: update item #" + position);
		if (optionsContainer.getChildCount() <= position || getItemsCount() <= position) {
			return;
		}
		final TippingOptionItemView optionView = getOptionView(position);
		final TippingOption option = getTipAt(position);

		if (option == null || optionView == null) {
			return;
		}

		optionView.setPosition(position);
		boolean isCustom = option.isCustom() && position == getLastElementPosition();
		optionView.setIsCustomTip(isCustom);
		optionView.setTag(isCustom ? "custom_tipping_option" : null);

		if (!optionView.isViewExpanded()) {
			// The last view gets no right space; the others get smallMargin when there are more
			// than four items, else defaultMargin.
			optionView.setRightSpaceWidth(position == getLastElementPosition() ? 0 : getSuggestedItemMargin());
		}

		optionView.setOptionBackground(getOptionBackground(rideSupplier));
		optionView.setOptionSelected(position == selectedPosition);
		optionView.setMainText(option.getTitle());

		// Only a positive stored amount is shown on the custom view and copied into the edit text.
		if (option.isCustom() && option.getAmount() != null && option.getAmount() > 0 && position == getLastElementPosition()) {
			optionView.setCustomTipValue(option.getAmount(), currency);
			setCustomAmountEditText(option.getAmount());
		}

		if (TextUtils.isEmpty(option.getSubtitle())) {
			optionView.setSecondaryTippingVisibility(GONE);
		} else {
			optionView.setSecondaryText(option.getSubtitle());
		    optionView.setSecondaryTippingVisibility(VISIBLE);
		}

		optionView.setMainTextColor(getTextColorFor(rideSupplier));
		optionView.setSecondaryTextColor(getTextColorFor(rideSupplier));
		optionView.setOnClickListener(view -> {
			if (option.isCustom() && position == getLastElementPosition()) {
				LOG.debug2("Tipping: Click on custom tip option");
				closeCustomTipText.setText(TextUtils.isEmpty(option.getBackButtonTitle())
						? getResources().getString(R.string.custom_tip_back) : option.getBackButtonTitle());
				// A second tap while expanded does not restart the expand animation.
				if (!optionView.isViewExpanded()) {
					expandOptionSpace(optionView);
				}
			} else {
				LOG.debug2("Tipping: Click on regular tip option");
				selectedPosition = position;
				updateSelection(position, true);
				notifySelectionListener(selectedPosition, null, option);
			}
		});
	}

	/**
	 * Custom tip
	 */
	private void setCustomAmountEditText(@Nullable Integer amountCents) {
		String amount = "";
		if (amountCents != null && amountCents > 0) {
			amount = StringUtils.formatDecimal(amountCents / 100.00f);
		}
		customTipEditText.setText(amount);
	}

	final void refreshCustomTip() {
		TippingOption tipWithCustomValue = getCustomTippingObject();
		if (tipWithCustomValue != null) {
			setCustomAmountEditText(tipWithCustomValue.getAmount());
		}
		if (customTipAnimationListener != null) {
			customTipAnimationListener.onOpen();
		}
	}

	/**
	 * Fades the panel in over 50 ms while its width grows from optionSize to this view's width
	 * over 200 ms.
	 */
	final void showCustomTip(@NonNull TippingOptionItemView optionView) {
		AnimatorSet animation = new AnimatorSet();
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(customTipLayout, View.ALPHA, AppDefaults.MIN_FRACTION.floatValue(), AppDefaults.MAX_FRACTION.floatValue()).setDuration(TINY_DURATION);
		ValueAnimator widthAnimation = ValueAnimator.ofInt(optionSize, getWidth()).setDuration(SHORT_DURATION);
		widthAnimation.addUpdateListener(valueAnimator -> {
			customTipLayout.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
			customTipLayout.requestLayout();
		});

		animation.playTogether(fadeIn, widthAnimation);
		animation.addListener(new CustomTipFocusListener(this));
		animation.start();
	}

	/**
	 * Reverses showCustomTip: the width shrinks over 200 ms and the fade-out runs in the last 50
	 * ms.
	 */
	private void hideCustomTip(@NonNull TippingOptionItemView optionView) {
		AnimatorSet animation = new AnimatorSet();
		ValueAnimator fadeOut = (ValueAnimator) ObjectAnimator.ofFloat(customTipLayout, View.ALPHA, AppDefaults.MAX_FRACTION.floatValue(), AppDefaults.MIN_FRACTION.floatValue()).setDuration(TINY_DURATION);
		fadeOut.setStartDelay(SHORT_DURATION - TINY_DURATION);
		ValueAnimator widthAnimation = ValueAnimator.ofInt(getWidth(), optionSize).setDuration(SHORT_DURATION);
		widthAnimation.addUpdateListener(valueAnimator -> {
			customTipLayout.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
			customTipLayout.requestLayout();
		});

		animation.playTogether(fadeOut, widthAnimation);
		animation.addListener(new ItemCollapseListener(this, optionView));
		animation.start();
	}

	/**
	 * Asks for confirmation only with a parent activity, when applying, and when the text parses
	 * to more than 1000 cents. Example: "12.50" gives 1250 and shows the dialog; "10" gives
	 * exactly 1000 and saves straight away. "No" keeps the panel open and shows the keyboard
	 * again.
	 */
	private void confirmCustomTip(boolean applyTipping, NullableCallback<Boolean> acceptTipCallback) {
		String amountSTR = customTipEditText.getText().toString();

		if (parentActivity != null && applyTipping && !TextUtils.isEmpty(amountSTR) && parseAmountCents(amountSTR) != null && parseAmountCents(amountSTR) > 1000) {
			KeyboardUtils.hideKeyboard(parentActivity, customTipEditText);
			DialogUtils.showTwoButtonAlert(parentActivity,
					getResources().getString(R.string.custom_tip_warning, currency, amountSTR),
					getString2(R.string.yes),
					(dialog, which) -> finishCustomTip(true, applyTipping, acceptTipCallback),
					getString2(R.string.no),
					(dialog, which) -> {
						finishCustomTip(false, applyTipping, acceptTipCallback);
						KeyboardUtils.showKeyboard(parentActivity);
					}, false);
		} else {
			finishCustomTip(true, applyTipping, acceptTipCallback);
		}
	}

	/**
	 * The callback receives whether the amount was saved.
	 */
	private void finishCustomTip(
			boolean save,
			boolean applyTipping,
			NullableCallback<Boolean> acceptTipCallback
	) {
		if (save) {
			setAndCloseCustomTip(applyTipping);
		}
		if (acceptTipCallback != null) {
			acceptTipCallback.onValue(save);
		}
	}

	private void submitCustomTip(boolean applyTipping) {
		confirmCustomTip(applyTipping, null);
	}

	public void submitCustomTipCallback(NullableCallback<Boolean> acceptTipCallback) {
		confirmCustomTip(true, acceptTipCallback);
	}

	/**
	 * Without an expanded custom view only the keyboard is hidden. Otherwise the parsed cents and
	 * the view's subtitle are stored on the custom item, and the collapse starts after
	 * SHORT_DURATION.
	 */
	private void setAndCloseCustomTip(boolean applyTipping) {
		TippingOptionItemView optionView = getExpandedView();
		String amountSTR = customTipEditText.getText().toString();
		KeyboardUtils.hideKeyboard(getContext(), customTipEditText);

		if (optionView != null) {
			if (applyTipping && !TextUtils.isEmpty(amountSTR)) {
				optionView.setCustomTipValue(parseAmountCents(amountSTR), currency);
				TippingOption sourceObject = getCustomTippingObject();
				if (sourceObject != null) {
					sourceObject.setAmount(parseAmountCents(amountSTR));
					sourceObject.setSubtitle(optionView.getSecondaryText());
				}
			}

			optionView.setSecondaryTippingVisibility(TextUtils.isEmpty(optionView.getSecondaryText()) ? GONE : VISIBLE);
			UiUtils.postDelayed2(() -> hideCustomTip(optionView), SHORT_DURATION);

			if (applyTipping) {
				applyCustomAmount(optionView, amountSTR);
			}
		}
	}

	/**
	 * Text that does not parse leaves the selection as it is. On success the listener gets no
	 * position but the amount, so the progress bar is shown.
	 */
	private void applyCustomAmount(@NonNull TippingOptionItemView optionView, @NonNull String amountSTR) {
		Integer amountInt = parseAmountCents(amountSTR);
		if (amountInt != null) {
			selectedPosition = optionView.getPosition();
			updateSelection(optionView.getPosition(), true);

			if (tippingSelectionListener != null) {
				TippingOption sourceObject = getTipAt(optionView.getPosition());

				if (sourceObject != null) {
					sourceObject.setAmount(amountInt);
					notifySelectionListener(null, amountInt, sourceObject);
				}
			}
		}
	}

	/**
	 * A comma counts as the decimal point: "12,5" gives 1250. Rounding corrects products such as
	 * 0.29 * 100 that land just under the whole number. Text like "1,234.50" turns into
	 * "1.234.50", fails to parse and returns null.
	 */
	@Nullable
	Integer parseAmountCents(@NonNull String amountString) {
		try {
			double amountDouble = Double.parseDouble(amountString.replace(",", ".")) * 100;
			return Double.valueOf(Math.round(amountDouble)).intValue();
		} catch (NumberFormatException | NullPointerException e) {
			LOG.debug2("Tipping: Unable to convert value = " + amountString + " to int value");
		}
		return null;
	}

	/**
	 * Hides the progress and remembers the given value for restoring the selection after an error
	 */
	public void onTipAmountReceived(@Nullable Integer tip) {
		setProgressBarVisibility(View.GONE);
		if (tip != null) {
			pendingAmount = tip;
		}
	}

	/**
	 * tipping restore - API error received - we must select previously selected item
	 */
	public void onTipError(@NonNull APIError error) {
		setProgressBarVisibility(View.GONE);
		selectedPosition = pendingAmount == null ? Integer.MIN_VALUE : pendingAmount;
		updateSelection(pendingAmount == null ? 0 : pendingAmount, pendingAmount != null);
		notifySelectionListener(null, null, getSelectedTip());
	}

	/**
	 * Shows the progress when a position or an amount is sent and notifies the selection listener
	 */
	private void notifySelectionListener(
			@Nullable Integer position,
			@Nullable Integer amount,
			@Nullable TippingOption option
	) {
		// Without a listener nothing happens, not even the progress bar.
		if (tippingSelectionListener != null) {
			if (position != null || amount != null) {
				setProgressBarVisibility(View.VISIBLE);
			}
			tippingSelectionListener.onLoaded(position, amount, option);
		}
	}

	/**
	 * Both sides get the same animated width, or 0 with no animator; scrolling to the right edge
	 * is posted so it runs after the new layout.
	 */
	private void applySpaceAnimation(@Nullable TippingOptionItemView optionView, @Nullable ValueAnimator animation) {
		if (optionView != null) {
			optionView.setLeftSpaceWidth(animation == null ? 0 : (Integer) animation.getAnimatedValue());
			optionView.setRightSpaceWidth(animation != null ? (Integer) animation.getAnimatedValue() : 0);
			optionsContainer.requestLayout();

			optionsContainer.post(() -> tippingScroller.fullScroll(View.FOCUS_RIGHT));
		}
	}

	/**
	 * Shrinks each side space from half the free width to 0 over 400 ms. Example: width 1000 and
	 * optionSize 200 start at 400 px per side, so 400 + 200 + 400 fills the bar.
	 */
	void collapseOptionSpace(@NonNull TippingOptionItemView optionView) {
		ValueAnimator costomTipSpaceAnimation = ValueAnimator.ofInt((getWidth() - optionSize) / 2, 0).setDuration(LONG_DURATION);
		costomTipSpaceAnimation.addUpdateListener(animation -> applySpaceAnimation(optionView, animation));
		costomTipSpaceAnimation.addListener(new ItemCollapseEndListener(this, optionView));
		costomTipSpaceAnimation.start();
	}

	/**
	 * Marked expanded before animating, so rebinding keeps its spaces and a repeated tap does not
	 * start another expansion; the grow starts after 50 ms.
	 */
	private void expandOptionSpace(@NonNull TippingOptionItemView optionView) {
		optionView.setViewExpanded(true);
		ValueAnimator animation = ValueAnimator.ofInt(0, (getWidth() - optionSize) / 2).setDuration(LONG_DURATION);
		animation.addUpdateListener(animator -> applySpaceAnimation(optionView, animator));
		animation.setStartDelay(TINY_DURATION);
		animation.addListener(new ItemExpandListener(this, optionView));
		animation.start();
	}

	/**
	 * Only the view at position gets the given state; any other view, or all views when position
	 * is out of range, is deselected.
	 */
	private void updateSelection(int position, boolean selection) {
		LOG.debug2("Tipping: selection change. pos: " + position + ", selected: " + selection);

		if (optionsContainer == null || optionsContainer.getChildCount() <= 0) {
			return;
		}
		int c;
		for (c = 0; c < optionsContainer.getChildCount(); c++) {
			TippingOptionItemView optionView = getOptionView(c);
			if (c == position) {
				optionView.setOptionSelected(selection);
			} else {
				optionView.setOptionSelected(false);
			}
		}
	}

	/**
	 * Returns the custom view's value only while that view is selected, otherwise null.
	 */
	@Nullable
	public Integer getCustomTipCents() {
		TippingOptionItemView customView = getCustomTipView();
		return customView != null && customView.isOptionSelected() ? customView.getCustomTipValue() : null;
	}
}
