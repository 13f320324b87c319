/*
 * Package-private class that declares no fields, methods or constructors.
 */
package via.rider.components;

@SuppressWarnings("unused")
class ComponentPlaceholder
{
    // Empty
}
