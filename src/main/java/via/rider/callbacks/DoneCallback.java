/*
 * Single-method listener whose onDone signals completion without carrying any data.
 */
package via.rider.callbacks;

public interface DoneCallback
{
  void onDone();
}
