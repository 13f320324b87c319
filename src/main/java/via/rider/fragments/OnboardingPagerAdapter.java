/*
 * Supplies a ViewPager with blank pages, one per PageStep constant; each page is made on demand,
 * added to the container and used as its own key.
 */
package via.rider.fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * One page per PageStep. The pages are empty views the rider swipes; what a page shows (texts,
 * indicators, overlay) lies outside the pager and follows PageChangeListener.
 */
class OnboardingPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        // Adding or removing a PageStep constant changes the page count with no other change here.
        return PageStep.values().length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The position is ignored, so every page is an identical blank View.
        final View page = new View(container.getContext());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A plain identity check is enough because instantiateItem returns the very View it added.
        return view == object;
    }
}
