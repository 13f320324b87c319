/*
 * Implemented by anything that can be dismissed through one argument-free call.
 */
package via.rider.address.view;

public interface Dismissable {
    void dismiss();
}
