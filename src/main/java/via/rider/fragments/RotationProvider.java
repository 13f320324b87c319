/*
 * Gives an icon's rotation in degrees per scrolled pixel, index × 360 / owner's pageScrollRange,
 * negated for right-to-left layouts. Example: index 2 and a range of 720 give 1 degree.
 */
package via.rider.fragments;

import via.rider.util.DirectionalChooser;

class RotationProvider implements DirectionalChooser.DirectionalChoice<Float> {
    final OnboardingFragment owner;
    final int index;

    RotationProvider(OnboardingFragment fragment, int index) {
        super();
        this.owner = fragment;
        this.index = index;
    }

    @Override
    public Float ltrValue() {
        return index * 360f / owner.pageScrollRange;
    }

    @Override
    public Float rtlValue() {
        return ltrValue() * -1f;
    }
}
