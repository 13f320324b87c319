/*
 * Records the last known status of each runtime permission, using the permission string itself as
 * the key. Permissions that were never stored read as UNKNOWN.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PermissionsRepository extends BaseRepository {
    /**
     * Equal to Integer.MIN_VALUE, which keeps it distinct from the small non-negative status codes
     * below.
     */
    public static final int UNKNOWN = -0x80000000;
    public static final int PERMISSION_GRANTED = 0;
    public static final int PERMISSION_DENIED = 1;
    public static final int PERMISSION_DENIED_PERMANENTLY = 2;

    /**
     * Source retention means this only guides lint checks; setPermissionStatus accepts any int at
     * runtime.
     */
    @IntDef({UNKNOWN, PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_DENIED_PERMANENTLY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PermissionStatus {}

    public PermissionsRepository(@NonNull Context context) {
        // The store name is the class's simple name, so renaming the class would point at a new,
        // empty store.
        super(context, PermissionsRepository.class.getSimpleName());
    }

    public void setPermissionStatus(@NonNull String permission, @PermissionStatus int permissionStatus) {
        setInt(permission, permissionStatus);
    }

    @PermissionStatus
    public int getPermissionStatus(@NonNull String permission) {
        return getInt(permission, UNKNOWN);
    }

    public boolean isPermissionDeniedPermanently(@NonNull String permission) {
        return getPermissionStatus(permission) == PERMISSION_DENIED_PERMANENTLY;
    }
}
