/*
 * Robolectric tests of the rider's profile screen and the screens it leads to: logging out back to
 * onboarding, the phone with its country code, feature switches shown only when the account allows
 * them, resending the verification email, editing the name, picking and cropping a photo, and
 * opening the add-profile screen. Most tests answer LocalServer by path and check what the app
 * sent. Tests that need a real account drop the stored credentials, start RiderServer, sign up
 * against it and stop it in finally, so no later test finds it running. setUp stores rider 6 as
 * signed in, which the gallery photo test looks up by id.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.AccountScreens.*;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tours.tpmr.R;
import via.rider.ViaRiderApplication;
import via.rider.fragments.OnboardingFragment;
import via.rider.frontend.profile.RiderProfile;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.EmailVerificationRepository;
import via.rider.repository.UserPhotoRepository;
import via.rider.stubs.server.RiderServer;
import via.rider.testing.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Base account profile JSON; tests derive variants with String.replace, removing the
     * mailing-list field or swapping the first name, so those exact substrings must stay as
     * written.
     */
    private static final String PROFILE = "{\"name\":{\"first_name\":\"Ada\",\"last_name\":\"Lovelace\"},\"contact\":{\"email\":"
            + "\"ada@example.com\",\"phone\":\"(202) 555-0123\",\"phone_details\":{\"country_iso_code\":\"US\","
            + "\"e164Format\":\"+12025550123\",\"country_code\":\"+1\"},\"subscribe_to_mailing_list\":false},\"marketing_toggle_text\":\"News and offers\"}";

    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void setUp() {
        // Rider 6 is the id the gallery test later reads the saved photo for.
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(6L, "tok6");
    }

    /**
     * Ignores unknown fields so the trimmed JSON here maps onto the app's full model classes.
     */
    private static <T> T parse(String json, Class<T> type) throws Exception {
        return new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).readValue(json, type);
    }

    @Test
    public void riderLogsOutFromTheMenusProfileAndGetsTheOnboarding() throws Exception {
        // The map screen asks for polygons, points of interest and the account when it starts, so
        // all three are answered before it is built.
        answer(server, "/ops/rider/city/polygon/get", "{\"polygons\":[]}", "/rider/trip/poi/get", "{\"points_of_interest\":[]}",
                "/account/rider/get", "{\"rider_account\":{\"rider_profile\":" + PROFILE + ",\"account_balance\":{}}}");
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        // The menu opens the profile for a result; the profile is built from that same intent so
        // its result can be routed back to the map below.
        click(map, R.id.menuTopLayout);
        Intent opened = shadowOf(map).getNextStartedActivityForResult().intent;
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, opened).setup().get();
        click(profile, R.id.btnLogout);
        assertEquals(profile.getString(R.string.logout_message), dialogText());
        // Confirms the logout dialog; the logout request must go out and the profile must finish
        // before its result is delivered.
        tapDialog(R.id.btnPositive);
        sentTo(server, "/account/rider/logout");
        assertTrue(profile.isFinishing());
        // Robolectric does not pass results between activities by itself, so the profile's result
        // code and intent are handed to the map, which then clears the credentials and starts
        // HomeActivity.
        shadowOf(map).receiveResult(opened, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());

        assertFalse(new CredentialsRepository(map).getCredentials().isPresent());
        Intent home = shadowOf(map).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity start = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Fragments added during setup are attached only once the looper runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(start.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container) instanceof OnboardingFragment);
    }

    @Test
    public void theSignedUpPhoneShowsBesideItsCountryCode() {
        // Removes the rider setUp saved, so the sign-up creates a new rider on RiderServer.
        new CredentialsRepository(RuntimeEnvironment.getApplication()).drop();
        RiderServer.start();
        try {
            RiderJourneyTest.signUp("phone@example.com", "2025550144");
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            android.widget.TextView phone = profile.findViewById(R.id.cell_phone);
            // The number is filled in after the account reply arrives, so it polls until the field
            // is non-empty; the country code and the local number sit in separate views.
            LocalServer.idleUntil(() -> phone.getText().length() > 0);
            assertEquals("+1", ((android.widget.TextView) profile.findViewById(R.id.country_phone_code)).getText().toString());
            assertEquals("2025550144", phone.getText().toString());
        } finally {
            RiderServer.stop();
        }
    }

    @Test
    public void onlyTheFeaturesARiderHasShowTheirSwitchesAndTheStandInKeepsTheWavChoice() {
        // a rider without the mailing-list or WAV features: the server sends no mailing-list choice and no WAV info
        answer(server, "/account/rider/get", "{\"rider_account\":{\"rider_profile\":"
                + PROFILE.replace(",\"subscribe_to_mailing_list\":false", "") + ",\"account_balance\":{}}}");
        ProfileActivity plain = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Waits for the name so the account reply has been applied before the switches are
        // checked.
        LocalServer.idleUntil(() -> "Ada Lovelace".contentEquals(((TextView) plain.findViewById(R.id.tvName)).getText()));
        assertFalse(plain.findViewById(R.id.subcribeEmailToggle).isShown());
        assertFalse(plain.findViewById(R.id.wavToggle).isShown());

        // a rider of the stand-in, which offers wheelchair-accessible vans: the switch shows and the choice is kept
        RiderServer.start();
        // Dropped after RiderServer starts and before the sign-up, so the second half runs as a
        // newly signed-up rider.
        new CredentialsRepository(plain).drop();
        try {
            RiderJourneyTest.signUp("ada@example.com", "2025550123");
            Switch wav = Robolectric.buildActivity(ProfileActivity.class).setup().get().findViewById(R.id.wavToggle);
            LocalServer.idleUntil(wav::isShown); // once the account says the rider may ask for one
            assertFalse(wav.isChecked());
            assertTrue(wav.isEnabled());
            AccountScreens.tap(wav);
            LocalServer.idleUntil(() -> wav.isClickable()); // the switch takes taps again once the server answered
            // A new screen is built so the checked state has to come from the account the server
            // returns, not from the tapped switch.
            Switch again = Robolectric.buildActivity(ProfileActivity.class).setup().get().findViewById(R.id.wavToggle);
            LocalServer.idleUntil(() -> again.isShown() && again.isChecked());
        } finally {
            RiderServer.stop();
        }
    }

    @Test
    public void anUnverifiedEmailCanBeSentAgain() throws Exception {
        String account = "{\"rider_account\":{\"rider_profile\":" + PROFILE
                + ",\"account_balance\":{},\"email_verification_state\":{\"state\":\"not verified\"}}}";
        // The account goes into the app's cache before the screen starts, so its not-verified
        // state shows the resend row without a request.
        ViaRiderApplication.getInstance().getCacheStore().setAccount(parse(account, PurchaseOptionsResponse.class));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View resendView = profile.findViewById(R.id.resendEmailView);
        assertEquals(View.VISIBLE, resendView.getVisibility());

        // Both the resend and the account reload that follows it are answered; the state stays not
        // verified.
        answer(server, "/account/rider/email/verification/resend", "{\"email_verification_state\":{\"state\":\"not verified\"}}",
                "/account/rider/get", account);
        click(profile, R.id.btnResendEmail);
        sentTo(server, "/account/rider/email/verification/resend");
        LocalServer.idleUntil(() -> profile.findViewById(R.id.llEmailResent).getVisibility() == View.VISIBLE);
        assertEquals(profile.getString(R.string.email_resent),
                ((android.widget.TextView) ((android.view.ViewGroup) profile.findViewById(R.id.llEmailResent)).getChildAt(0)).getText().toString());
        // INVISIBLE rather than GONE, so the button keeps its space in the layout; the repository
        // records the resend as well.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.btnResendEmail).getVisibility());
        assertTrue(new EmailVerificationRepository(profile).isEmailResent());
    }

    @Test
    public void riderEditsTheNameAndTheProfileGetsTheServersMessage() throws Exception {
        // Extras are passed under literal keys, so these strings must match the keys
        // EditAccountInfoActivity reads.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditAccountInfoActivity.class)
                .putExtra("via.rider.activities.EditAccountActivity.EXTRA_RIDER_PROFILE", parse(PROFILE, RiderProfile.class))
                .putExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE", EditAccountInfoActivity.EditType.NAME);
        EditAccountInfoActivity screen = Robolectric.buildActivity(EditAccountInfoActivity.class, edit).setup().get();
        type(screen, R.id.first_name, "Augusta");
        // The reply carries the updated profile with the new first name, and its message is what
        // the screen hands back to its caller.
        server.reply(200, "{\"message\":\"Name saved\",\"updated_rider_profile\":" + PROFILE.replace("\"Ada\"", "\"Augusta\"") + "}");
        click(screen, R.id.btnAction);
        okhttp3.mockwebserver.RecordedRequest update = sent(server);
        assertEquals("/account/rider/profile/update", update.getPath());
        assertTrue(body(update).toString().contains("\"Augusta\""));
        // The screen closes only after the update reply is handled, so it waits for finishing
        // before reading the result.
        LocalServer.idleUntil(screen::isFinishing);
        assertEquals("Name saved", shadowOf(screen).getResultIntent().getStringExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE"));
    }

    @Test
    public void aPhotoFromTheGalleryIsCroppedKeptAndShown() throws Exception {
        // Camera and storage permissions are granted up front, so the photo options are not held
        // up by permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        click(profile, R.id.ivDefaultLogo);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lvPhotoOptions);
        // Position 1 is the gallery entry, which the ACTION_PICK check below confirms.
        options.performItemClick(null, 1, 1); // "choose from existing"
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // The gallery returns a content URI; the screen then starts a crop for result whose
        // EXTRA_OUTPUT names where the crop goes.
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // what the cropper writes there
        File file = new File(profile.getExternalFilesDir(Environment.DIRECTORY_PICTURES), cropped.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        // The photo stored for rider 6 is the crop URI's string; the profile image is selected
        // once loaded, and the default logo is hidden.
        assertEquals(cropped.toString(), new UserPhotoRepository(profile).getUserPhotoById(6L).getName());
        LocalServer.idleUntil(() -> profile.findViewById(R.id.ivProfileLogo).isSelected());
        assertEquals(View.GONE, profile.findViewById(R.id.ivDefaultLogo).getVisibility());
    }

    @Test
    public void withAPhotoTheProfilesRowStaysOnScreenAndOpensAddProfile() throws Exception {
        new CredentialsRepository(RuntimeEnvironment.getApplication()).drop();
        RiderServer.start();
        try {
            RiderJourneyTest.signUpWithCard("photo@example.com", "2025550177", "4111111111111111");
            // A full-size picture, registered before the screen opens, so the screen starts with
            // the photo and must still keep the profiles row on screen.
            File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png"); // a camera's 1080 px picture
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            long rider = new CredentialsRepository(RuntimeEnvironment.getApplication()).getRiderId();
            new UserPhotoRepository(RuntimeEnvironment.getApplication()).add(new via.rider.model.NamedId(rider, Uri.fromFile(photo).toString()));
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            LocalServer.idleUntil(() -> profile.findViewById(R.id.ivDefaultLogo).getVisibility() == View.GONE); // the photo shows
            androidx.recyclerview.widget.RecyclerView profiles = profile.findViewById(R.id.rvProfiles);
            // RecyclerView rows appear only after layout, so it waits for exactly one row before
            // tapping it.
            RideFromTheStartTest.runUntil(() -> profiles.getChildCount() == 1);
            tap(profiles.getChildAt(0));
            assertEquals(AddProfileActivity.class.getName(), nextScreen(profile).getComponent().getClassName());
        } finally {
            RiderServer.stop();
        }
    }
}
