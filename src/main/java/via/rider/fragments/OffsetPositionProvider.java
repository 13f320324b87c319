/*
 * Computes a horizontal scroll position for the top scroll view in either layout direction.
 * Left-to-right is baseOffset plus one third of (scale × owner's pageScrollRange + extraOffset),
 * truncated; right-to-left mirrors it against maxScrollX minus the width of the scroll view's
 * parent.
 */
package via.rider.fragments;

import android.view.View;

import via.rider.util.DirectionalChooser;

class OffsetPositionProvider implements DirectionalChooser.DirectionalChoice<Integer> {
    final OnboardingFragment owner;
    final int baseOffset;
    final int scale;
    final int extraOffset;

    OffsetPositionProvider(OnboardingFragment fragment, int baseOffset, int scale, int extraOffset) {
        super();
        this.owner = fragment;
        this.baseOffset = baseOffset;
        this.scale = scale;
        this.extraOffset = extraOffset;
    }

    @Override
    public Integer ltrValue() {
        // Example: base 10, scale 2, range 300 and extra 0 give 10 + 600 / 3 = 210.
        return baseOffset + (int) ((scale * owner.pageScrollRange + extraOffset) / 3.0);
    }

    @Override
    public Integer rtlValue() {
        return owner.maxScrollX - ltrValue() - ((View) owner.topScrollView.getParent()).getWidth();
    }
}
