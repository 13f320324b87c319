/*
 * An empty static hook; calling it has no effect.
 */
package via.rider.util;

/**
 * The hook called last in the application's start; the start needs nothing more done there.
 */
public class Placeholder {

    public static void doNothing() {
    }
}
