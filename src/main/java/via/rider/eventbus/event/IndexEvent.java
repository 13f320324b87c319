/*
 * Carries one final int index, fixed at construction.
 */
package via.rider.eventbus.event;

public class IndexEvent {
    private final int index;

    public IndexEvent(int index) {
        this.index = index;
    }

    public int index() {
        return index;
    }
}
