/*
 * Holds one flag; when it is true, the finder drops responses older than the latest one used for
 * the same location type.
 */
package via.rider.util.finder;

public class AddressOption {

    private final boolean enabled;

    public AddressOption(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
