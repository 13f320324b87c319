/*
 * Strategy that turns parsed address components into a single display string.
 */
package via.rider.util.address2;

public interface AddressFormat {

    String format(AddressComponents components);
}
