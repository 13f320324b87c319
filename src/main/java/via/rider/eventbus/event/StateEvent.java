/*
 * Carries one StateType, either GET_SERVICE_BOUND or SERVICE_AREA_LOADED, fixed at construction.
 */
package via.rider.eventbus.event;

public class StateEvent {
    private StateType state;

    public StateEvent(StateType state) {
        this.state = state;
    }

    public StateType state() {
        return state;
    }

    public enum StateType {
        GET_SERVICE_BOUND, SERVICE_AREA_LOADED
    }
}
