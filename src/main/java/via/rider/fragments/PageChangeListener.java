/*
 * Drives the onboarding pager's visuals from ViewPager callbacks. During a drag, each scroll event
 * passes the page index and pixel offset to the owner's background, overlay, subheader, header and
 * icon updates. When a page is selected, it records an impression with a 1-based page number, dims
 * the buttons, cancels running fade and logo animations, hides the overlay, updates the
 * indicators, then sets the page's title and description and fades the background in.
 */
package via.rider.fragments;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import tours.tpmr.R;

import via.rider.AppDefaults;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
	final OnboardingFragment owner;

	PageChangeListener(OnboardingFragment fragment)
	{
		super();
		this.owner = fragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		owner.updateBackgroundAlpha(position, positionOffsetPixels);
		owner.updateOverlayAlpha(position, positionOffsetPixels);
		owner.scrollSubheader(position, positionOffsetPixels);
		owner.scrollHeader(position, positionOffsetPixels);
		owner.rotateIcons(positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position)
	{
		OnboardingFragment.logger.info2("Page selected: " + (position + 1));

		// Nothing to update once the hosting activity is finishing.
		if (owner.getActivity().isFinishing())
		{
			return;
		}

		// Page numbers are 1-based here, e.g. position 0 is tracked as page 1.
		owner.trackPageImpression(position + 1);

		owner.buttonsLayout.setAlpha(AppDefaults.MIN_FRACTION);

		if (owner.fadeAnimator != null && owner.fadeAnimator.isRunning())
		{
			owner.fadeAnimator.cancel();
		}

		if (owner.logoAnimatorSet != null && owner.logoAnimatorSet.isRunning())
		{
			owner.logoAnimatorSet.cancel();
		}

		owner.overlayLayout.setVisibility(View.INVISIBLE);

		// A position greater than the number of steps is reset to the first step before indexing
		// PageStep.
		if (position > PageStep.values().length)
		{
			position = 0;
		}

		PageStep step = PageStep.values()[position];

		owner.updatePageIndicators(step);

		String title = null;
		String description = null;

		switch (step)
		{
			case PAGE_ONE:
			{
				title = owner.getResources().getString(R.string.home_first_page_title);
				description = owner.getResources().getString(R.string.home_first_page_description);
				break;
			}
			case PAGE_TWO:
			{
				title = owner.getResources().getString(R.string.home_second_page_title);
				description = owner.getResources().getString(R.string.home_second_page_description);
				break;
			}
			case PAGE_THREE:
			{
				title = owner.getResources().getString(R.string.home_third_page_title);
				description = owner.getResources().getString(R.string.home_third_page_description);
				// Only the third page brings the overlay back: the logo is reset first, then the
				// overlay is shown and faded in, and the icons are animated.
				owner.resetLogoPosition();
				owner.overlayLayout.setVisibility(View.VISIBLE);
				owner.fadeInOverlay();
				owner.animateIcons();
				break;
			}
			case PAGE_FOUR:
			{
				title = owner.getResources().getString(R.string.home_fourth_page_title);
				description = owner.getResources().getString(R.string.home_fourth_page_description);
				break;
			}
		}

		// If either string is empty, the header keeps its old text and the background fade is
		// skipped.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(description))
		{
			return;
		}

		owner.header.setText(title);
		owner.subheader.setText(description);
		owner.fadeInBackground();
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}
