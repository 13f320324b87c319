/*
 * Gives a horizontal position for both layout directions. Left-to-right is the sum of the two
 * offsets truncated to int; right-to-left mirrors it against the owner's screenWidth, also
 * subtracting the width of the bottom scroll view's parent.
 */
package via.rider.fragments;

import android.view.View;

import via.rider.util.DirectionalChooser;

class IntegerRangeProvider implements DirectionalChooser.DirectionalChoice<Integer> {
    final OnboardingFragment owner;
    final double startOffset;
    final double endOffset;

    IntegerRangeProvider(OnboardingFragment fragment, double startOffset, double endOffset) {
        super();
        this.owner = fragment;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public Integer ltrValue() {
        return (int) (startOffset + endOffset);
    }

    @Override
    public Integer rtlValue() {
        // Example: offsets 100.4 and 50.3 give 150; with screenWidth 1080 and a parent width of
        // 300 the result is 1080 - 150 - 300 = 630.
        return owner.screenWidth - ltrValue() - ((View) owner.bottomScrollView.getParent()).getWidth();
    }
}
