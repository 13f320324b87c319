/*
 * Carries two independent booleans; the constructor always overwrites the false initializers.
 */
package via.rider.eventbus.event;

public class DualFlagEvent {
    private boolean firstFlag = false;
    private boolean secondFlag = false;

    public DualFlagEvent(boolean firstFlag, boolean secondFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public boolean secondFlag() {
        return secondFlag;
    }

    public boolean firstFlag() {
        return firstFlag;
    }
}
