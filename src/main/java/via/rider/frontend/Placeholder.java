/*
 * Empty package-private class with no fields or methods.
 */
package via.rider.frontend;

class Placeholder
{
}
