/*
 * Carries a boxed Long id, which may therefore be null.
 */
package via.rider.eventbus.event;

public class IdEvent  {
    private Long id;

    public IdEvent(Long id) {
        this.id = id;
    }

    public Long id() {
        return id;
    }
}
