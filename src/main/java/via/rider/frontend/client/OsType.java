/*
 * Enumerates client operating systems, with OTHER for the rest.
 */
package via.rider.frontend.client;

public enum OsType
{
    IOS, ANDROID, OTHER
}
