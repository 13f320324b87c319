/*
 * Carries optional lower and upper Integer bounds; either may be null, so unboxing one without a
 * check throws NullPointerException.
 */
package via.rider.eventbus.event;

import androidx.annotation.Nullable;

public class RangeEvent {
    private Integer lowerBound, upperBound;

    public RangeEvent(@Nullable Integer lowerBound, @Nullable Integer upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public Integer upperBound() {
        return upperBound;
    }

    public Integer lowerBound() {
        return lowerBound;
    }
}
