/*
 * Enumerates the client kinds: rider, driver or internal.
 */
package via.rider.frontend.client;

public enum ClientType
{
    RIDER, DRIVER, INTERNAL
}
