/*
 * Declares an empty package-private class with no fields or methods.
 */
package via.rider.util;

class EmptyHolder {
}
