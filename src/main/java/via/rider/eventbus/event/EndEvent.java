/*
 * An IntPairEvent subtype that forwards an index and a length unchanged.
 */
package via.rider.eventbus.event;

public class EndEvent extends IntPairEvent {
    public EndEvent(int index, int length) {
        super(index, length);
    }
}
