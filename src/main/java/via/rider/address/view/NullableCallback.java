/*
 * Generic callback whose single delivered value is allowed to be null.
 */
package via.rider.address.view;

import androidx.annotation.Nullable;

public interface NullableCallback<T> {
    void onValue(@Nullable T value);
}
