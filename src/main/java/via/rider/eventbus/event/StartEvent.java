/*
 * An IntPairEvent subtype that forwards an index and a length unchanged.
 */
package via.rider.eventbus.event;

public class StartEvent extends IntPairEvent {

    public StartEvent(int index, int length) {
        super(index, length);
    }
}
