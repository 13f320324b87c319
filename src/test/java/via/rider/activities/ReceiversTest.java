/*
 * Checks two pieces of screen machinery through SoftwareLicensesActivity. Its broadcast receivers
 * post a SessionResetEvent on the app's event bus when connectivity or location providers change,
 * but only while the screen is resumed. ImageHelper.launchCamera creates an empty .jpg in the
 * app's external Pictures directory and gives the camera a FileProvider URI with write permission.
 * The test instance subscribes to the bus itself and collects the events in resets.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import via.rider.ViaRiderApplication;
import via.rider.eventbus.event.SessionResetEvent;
import via.rider.util.ImageHelper;

/** E5 network / location-provider receivers of every rider screen, E6 the camera photo FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * Each test runs on a new instance, so the list starts empty and its size counts the resets.
     */
    public final List<Object> resets = new ArrayList<>();

    @Subscribe
    public void onReset(SessionResetEvent event) {
        resets.add(event);
    }

    @Test
    public void networkOrLocationComingBackResetsTheSessionOnlyWhileTheScreenIsShown() {
        // Registered before the screen starts so no reset is missed, and unregistered at the end.
        ViaRiderApplication.getInstance().getEventBus().register(this);
        ActivityController<SoftwareLicensesActivity> screen = Robolectric.buildActivity(SoftwareLicensesActivity.class).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Receivers run on the main looper, so each broadcast needs an idle before counting; each
        // broadcast gives exactly one reset.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, resets.size());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, resets.size());

        // Once paused, the screen's receivers no longer react, so the count stays at 2.
        screen.pause();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, resets.size());
        ViaRiderApplication.getInstance().getEventBus().unregister(this);
    }

    @Test
    public void cameraWritesThePhotoThroughTheFileProvider() throws Exception {
        SoftwareLicensesActivity activity = Robolectric.buildActivity(SoftwareLicensesActivity.class).setup().get();
        List<Intent> started = new ArrayList<>();
        // External storage is marked mounted so launchCamera can create its file in the external
        // files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The lambda replaces starting an activity and records the camera intent instead.
        Uri photo = ImageHelper.launchCamera(activity, null, (intent, code) -> started.add(intent));
        assertEquals("tours.tpmr.fileprovider", photo.getAuthority());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.get(0).getAction());
        assertEquals(photo, started.get(0).getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The write grant lets the camera app write through the provider URI.
        assertTrue((started.get(0).getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // launchCamera must have created exactly one .jpg in the Pictures directory.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        assertEquals(1, files.length);
        // Three bytes are written so the provider's reported size of 3 and display name prove the
        // URI maps to this file.
        Files.write(files[0].toPath(), new byte[] {1, 2, 3});
        try (Cursor shared = activity.getContentResolver().query(photo, null, null, null, null)) {
            assertTrue(shared.moveToFirst());
            assertEquals(files[0].getName(), shared.getString(shared.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, shared.getLong(shared.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
