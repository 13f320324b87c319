/*
 * Carries two pixel paddings in one immutable event, so a subscriber reads the bottom and top
 * values exactly as the publisher set them together.
 */
package via.rider.eventbus.event;

/**
 * Map paddings in pixels for the views over the map.
 */
public class MapPaddingEvent {
    private final int bottomPadding;
    private final int topPadding;

    public MapPaddingEvent(int bottomPadding, int topPadding) {
        this.bottomPadding = bottomPadding;
        this.topPadding = topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }
}
