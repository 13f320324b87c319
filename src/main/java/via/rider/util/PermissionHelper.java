/*
 * Each request either answers at once when already granted or stores its callback under the
 * request code until handleRequestResult delivers the system's answer. That method also records
 * each permission's outcome in PermissionsRepository, and the requests read those records to
 * decide whether to ask again or to point to the settings screen. The pending callbacks live in
 * the instance, so the same PermissionHelper must both send a request and receive its result.
 */
package via.rider.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import via.rider.ViaRiderApplication;
import via.rider.repository.PermissionsRepository;

/**
 * Asks for runtime permissions and hands each answer to the callback of its request code. Answers
 * are remembered in PermissionsRepository, so a permanent denial sends the rider to the settings.
 */
public class PermissionHelper {

    public static final String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The same array instance as locationPermissions, under a second name; the same holds for
     * STORAGE_PERMISSIONS below.
     */
    public static final String[] LOCATION_PERMISSIONS = locationPermissions;
    public static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String[] STORAGE_PERMISSIONS = storagePermissions;
    public static final String[] callPermissions = {Manifest.permission.CALL_PHONE};

    /**
     * Gets true when every permission asked for is granted.
     */
    public interface PermissionCallback {
        void onResult(Boolean granted);
    }

    /**
     * A new request with a code that is already pending replaces the earlier callback, which then
     * never runs.
     */
    private final SparseArray<PermissionCallback> pending = new SparseArray<>();

    /**
     * With no permissions given the loop does not run, so the result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums the lengths first, then copies each array in order. For example, location plus camera
     * gives three entries: fine, coarse, camera.
     */
    public static String[] concatArrays(String[]... arrays) {
        int size = 0;
        for (String[] array : arrays) {
            size += array.length;
        }
        String[] result = new String[size];
        int index = 0;
        for (String[] array : arrays) {
            System.arraycopy(array, 0, result, index, array.length);
            index += array.length;
        }
        return result;
    }

    public static void openPermissionsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK is needed when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Explains why the permission is needed and offers the app settings; the callback gets true
     * when the rider chose to go there.
     */
    public static Dialog askToGrantPermissionsThroughSettings(Context context, String message, PermissionCallback callback) {
        // Dismissing the dialog with back or an outside tap runs neither button listener, so the
        // callback is not called then.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> callback.onResult(true))
                .setNegativeButton(android.R.string.cancel, (d, which) -> callback.onResult(false))
                .create();
        dialog.show();
        return dialog;
    }

    private static PermissionsRepository repository() {
        // A new repository is made over the application context on every call.
        return new PermissionsRepository(ViaRiderApplication.getInstance());
    }

    /**
     * True when any of the permissions was denied for good, so only the settings can grant it.
     */
    public boolean getPermissionStatus(String[] permissions) {
        PermissionsRepository repository = repository();
        for (String permission : permissions) {
            if (repository.isPermissionDeniedPermanently(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean arePermissionsNotDeniedPermanently(String[] permissions) {
        return !getPermissionStatus(permissions);
    }

    public void requestPermissions(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
        // When everything is already granted the callback runs synchronously, no system dialog is
        // shown and nothing is stored.
        if (hasPermissions(activity, permissions)) {
            callback.onResult(true);
            return;
        }
        pending.put(requestCode, callback);
        // The callback runs only when handleRequestResult is later called on this same instance
        // with this code.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void requestPermissions2(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
        requestPermissions(activity, requestCode, callback, permissions);
    }

    /**
     * Asks for one permission; when it was denied for good the message offers the settings
     * instead, and the callback gets false.
     */
    public void askAndRequestPermission2(Activity activity, String message, int requestCode, PermissionCallback callback, String permission) {
        // The settings path is taken only when the permission is missing and a permanent denial
        // was recorded; otherwise the normal request runs, and it also handles the already-granted
        // case.
        if (!hasPermissions(activity, permission) && getPermissionStatus(new String[]{permission})) {
            askToGrantPermissionsThroughSettings(activity, message, goToSettings -> {
                if (goToSettings) {
                    openPermissionsSettings(activity);
                }
                // The callback always gets false on this path, because the outcome on the settings
                // screen is not known here.
                callback.onResult(false);
            });
        } else {
            requestPermissions(activity, requestCode, callback, permission);
        }
    }

    public void requestPermission(Activity activity, String message, int requestCode, PermissionCallback callback, String permission) {
        askAndRequestPermission2(activity, message, requestCode, callback, permission);
    }

    /**
     * Records the answers and passes the result to the callback of the request code.
     */
    public void handleRequestResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionsRepository repository = repository();
        // An interrupted request delivers empty results, which count as not granted.
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                repository.setPermissionStatus(permissions[i], PermissionsRepository.PERMISSION_GRANTED);
            } else {
                granted = false;
                // After a denial, a rationale still offered means the system will ask again. No
                // rationale means the denial is recorded as permanent, so later requests route
                // through settings.
                repository.setPermissionStatus(permissions[i],
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])
                                ? PermissionsRepository.PERMISSION_DENIED : PermissionsRepository.PERMISSION_DENIED_PERMANENTLY);
            }
        }
        PermissionCallback callback = pending.get(requestCode);
        if (callback != null) {
            // The entry is removed before the callback runs, so the callback can start a new
            // request with the same code. A code with no pending entry still gets its answers
            // recorded.
            pending.remove(requestCode);
            callback.onResult(granted);
        }
    }
}
