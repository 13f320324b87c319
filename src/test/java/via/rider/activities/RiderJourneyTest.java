/*
 * Drives the rider app's screens under Robolectric against a local rider server, feeding the
 * Intent that one activity started into the next activity it opens, so each test walks a whole
 * account journey. The shared helpers form the sign-up path. fromOnboarding opens the home screen
 * and presses an onboarding button. toPaymentStep fills the form and the phone code read back from
 * the server. signUp and signUpWithCard finish at the map. The tests then check what the server
 * and the stored credentials hold, polling with LocalServer.idleUntil until asynchronous answers
 * reach the views. The type, click, tap, nextScreen, dialogText and tapDialog helpers come from
 * the static import of AccountScreens.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static via.rider.activities.AccountScreens.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import tours.tpmr.R;
import via.rider.dialogs.AddProfileDialog;
import via.rider.fragments.OnboardingFragment;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.components.verification.InputCodeView;
import via.rider.frontend.requests.LogOutRequest;
import via.rider.repository.CredentialsRepository;
import via.rider.stubs.server.RiderServer;
import via.rider.testing.LocalServer;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.UiUtils;

/**
 * A new rider's account against the rider-server stand-in: signs up (skipping the card, or with one), logs out
 * and in again; a session the server ended; the default card; a new business profile.
 */
@RunWith(RobolectricTestRunner.class)
public class RiderJourneyTest {

    @Rule
    public LocalServer local = new LocalServer();

    /**
     * The server is started before each test and stopped after it, so every test gets its own
     * running server.
     */
    @Before
    public void startServer() {
        RiderServer.start();
    }

    @After
    public void stopServer() {
        RiderServer.stop();
    }

    /**
     * Asserting the Intent's target class first makes a journey that reached the wrong screen fail
     * here, naming both classes, instead of failing later in a findViewById; setup() takes the
     * activity through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The onboarding of a rider without a session, and the screen its button opens. */
    private static Intent fromOnboarding(Intent home, int button) {
        HomeActivity activity = open(HomeActivity.class, home);
        // The onboarding button may not exist right after setup, so the test polls until it does
        // before clicking it.
        LocalServer.idleUntil(() -> activity.findViewById(button) != null);
        click(activity, button);
        return nextScreen(activity);
    }

    /** A new rider signs up through the onboarding's Sign up and the phone code the stand-in issued, up to the city's payment step. */
    static AddPaymentMethodActivity toPaymentStep(String email, String phone) {
        SignUpActivity form = open(SignUpActivity.class, fromOnboarding(
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), R.id.btnSignUp));
        type(form, R.id.etFirstName, "Ada");
        type(form, R.id.etLastName, "Lovelace");
        type(form, R.id.etEmail, email);
        type(form, R.id.etPassword, "secret1");
        type(form, R.id.etPhone, phone);
        click(form, R.id.btnNext);
        EnterVerificationCodeActivity verify = open(EnterVerificationCodeActivity.class, nextScreen(form));
        // The code is looked up by the number with a "+1" prefix, while the phone field was typed
        // without it.
        String code = RiderServer.get().accountDesk.lastVerificationCode("+1" + phone);
        InputCodeView input = verify.findViewById(R.id.inputCodeView);
        // Each character goes into its own field, found by the tag autoEtCodeChar_ plus its index;
        // a four-character code, for example, fills tags 0 to 3. No button is pressed: the next
        // line expects the screen to have started the payment step once the characters are set.
        for (int i = 0; i < code.length(); i++) {
            ((TextView) input.findViewWithTag("autoEtCodeChar_" + i)).setText(code.substring(i, i + 1));
        }
        AddPaymentMethodActivity payment = open(AddPaymentMethodActivity.class, nextScreen(verify));
        // The progress layout disappears once the payment step has loaded, and only then are
        // btnSkip and paymentMethodsView ready to use.
        LocalServer.idleUntil(() -> payment.findViewById(R.id.rlProgressLayout).getVisibility() == View.GONE);
        return payment;
    }

    /** A new rider signs up, skips the card (the city lets it) and gets the map. */
    static AddPaymentMethodActivity signUp(String email, String phone) {
        AddPaymentMethodActivity payment = toPaymentStep(email, phone);
        tap(payment.findViewById(R.id.btnSkip));
        assertEquals(MapActivity.class.getName(), nextScreen(payment).getComponent().getClassName());
        return payment;
    }

    /** A new rider signs up with the card and gets the map. */
    static AddPaymentMethodActivity signUpWithCard(String email, String phone, String card) {
        AddPaymentMethodActivity payment = toPaymentStep(email, phone);
        // The first child of the first row opens card entry; saveCard then types the number with
        // the expiry "1239".
        tap(((ViewGroup) payment.paymentMethodsView.getChildAt(0)).getChildAt(0));
        AddPaymentMethodActivityTest.saveCard(payment.paymentMethodsView, card, "1239");
        assertEquals(MapActivity.class.getName(), nextScreen(payment).getComponent().getClassName());
        return payment;
    }

    @Test
    public void riderSignsUpLogsOutAndLogsInAgainWithTheSamePassword() {
        AddPaymentMethodActivity signedUp = signUp("ada@example.com", "2025550123");

        // the profile's log-out: the server ends the session, the app forgets it
        new LogOutRequest(signedUp.getRider(), signedUp.getCityId2(), signedUp.getSettingsProvider(), r -> { }, e -> { }).send();
        UiUtils.logout(signedUp);
        assertFalse(new CredentialsRepository(signedUp).getCredentials().isPresent());

        // The Intent that the log-out started is used as the home Intent, and open asserts that it
        // targets HomeActivity.
        LoginActivity login = open(LoginActivity.class, fromOnboarding(nextScreen(signedUp), R.id.btnLogin));
        type(login, R.id.etEmail, "ada@example.com");
        // A wrong password comes first, to check the error dialog and that dismissing it leaves
        // the form ready for a retry.
        type(login, R.id.etPassword, "secret2");
        click(login, R.id.tvNext);
        assertEquals("Wrong e-mail or password", dialogText());
        tapDialog(R.id.btnPositive);
        type(login, R.id.etPassword, "secret1");
        click(login, R.id.tvNext);
        // With credentials now stored, the home screen goes straight on to the map.
        HomeActivity loggedIn = open(HomeActivity.class, nextScreen(login));
        assertTrue(new CredentialsRepository(login).getCredentials().isPresent());
        assertEquals(MapActivity.class.getName(), nextScreen(loggedIn).getComponent().getClassName());
    }

    @Test
    public void aSessionTheServerEndedGetsLogInAgainAtStartThenTheOnboarding() {
        AddPaymentMethodActivity signedUp = signUp("ada@example.com", "2025550123");
        // the session ends on the server (a log-out on another phone); this phone keeps its token
        boolean[] ended = {false};
        // Only the server ends the session here, and the test waits for the success callback; the
        // credentials stored on the device are kept.
        new LogOutRequest(signedUp.getRider(), signedUp.getCityId2(), signedUp.getSettingsProvider(), r -> ended[0] = true, e -> { }).send();
        LocalServer.idleUntil(() -> ended[0]);

        // The activity is built without an Intent, as at a fresh start, so it checks the stored
        // token, which the server now refuses.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Please log in again", dialogText());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        // After the dialog is confirmed, the home screen must swap in the onboarding fragment and
        // drop the credentials.
        LocalServer.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container) instanceof OnboardingFragment);
        assertFalse(new CredentialsRepository(home).getCredentials().isPresent());
    }

    @Test
    public void riderSignsUpWithACardAfterABadNumberIsRefused() {
        AddPaymentMethodActivity payment = toPaymentStep("card@example.com", "2025550144");
        tap(((ViewGroup) payment.paymentMethodsView.getChildAt(0)).getChildAt(0));
        AddPaymentMethodActivityTest.saveCard(payment.paymentMethodsView, "4111111111111121", "1239"); // fails the check digit
        assertEquals("This card number isn't valid.", dialogText());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        // No credentials are stored after the refused card, so the sign-up has not completed yet.
        assertFalse(new CredentialsRepository(payment).getCredentials().isPresent());

        AddPaymentMethodActivityTest.saveCard(payment.paymentMethodsView, "4111111111111111", "1239");
        assertEquals(MapActivity.class.getName(), nextScreen(payment).getComponent().getClassName());
        // The server's record holds exactly one card, the accepted one ending in "1111"; the
        // refused number was never stored.
        JsonNode cards = RiderServer.get().riderAccount(new CredentialsRepository(payment).getRiderId()).get("payment_methods_details");
        assertEquals(1, cards.size());
        assertEquals("1111", cards.get(0).at("/card_details/last_four_digits").asText());
    }

    /** The list's screen laid out as on a phone (its rows are made then). */
    private static RecyclerView laidOut(RecyclerView list) {
        View screen = list.getRootView();
        android.util.DisplayMetrics size = list.getResources().getDisplayMetrics(); // the screen's own size: what lies beyond is not on screen
        // Measuring with EXACTLY specs at the display size and then laying out makes RecyclerView
        // attach the rows that fit, and without this getChildCount returns 0.
        screen.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, size.widthPixels, size.heightPixels);
        return list;
    }

    /** The row of the card with these last digits in the laid-out card list. */
    private static View cardRow(RecyclerView list, String digits) {
        laidOut(list);
        // Only attached rows are searched, so a card laid out below the screen ends in "no card".
        // The match is exact text, such as "1111".
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView info = list.getChildAt(i).findViewById(R.id.credit_card_info);
            if (info != null && digits.equals(info.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + digits);
    }

    @Test
    public void settingTheDefaultCardMovesTheCardListsCheck() {
        signUpWithCard("cards@example.com", "2025550155", "4111111111111111");
        // The card is added through the edit screen, which is built without an Intent and is
        // usable once its progress layout is gone.
        EditPaymentMethodsActivity add = Robolectric.buildActivity(EditPaymentMethodsActivity.class).setup().get();
        LocalServer.idleUntil(() -> add.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        tap(((ViewGroup) add.paymentMethodsView.getChildAt(0)).getChildAt(0));
        AddPaymentMethodActivityTest.saveCard(add.paymentMethodsView, "5555555555554444", "1239");
        // The screen finishes once the card is saved, so waiting for isFinishing waits for the
        // server's answer.
        LocalServer.idleUntil(add::isFinishing);

        EditCreditCardActivity billing = Robolectric.buildActivity(EditCreditCardActivity.class).setup().get();
        RecyclerView list = billing.findViewById(R.id.rvCards);
        // Both the sign-up card and the new one must be listed before rows are looked up.
        LocalServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // The card added at sign-up starts as the default.
        assertTrue(((android.widget.Checkable) cardRow(list, "1111").findViewById(R.id.first_card_checkbox)).isChecked());
        tap(cardRow(list, "4444").findViewById(R.id.card_one_clickable));
        assertEquals(billing.getString(R.string.edit_card_set_default_confirmation), dialogText());
        tapDialog(R.id.btnPositive);
        // The adapter is compared by reference: a new adapter object means the list was loaded
        // again after the change.
        RecyclerView.Adapter<?> before = list.getAdapter();
        LocalServer.idleUntil(() -> list.getAdapter() != before); // the list is loaded again
        assertTrue(((android.widget.Checkable) cardRow(list, "4444").findViewById(R.id.first_card_checkbox)).isChecked());
        assertFalse(((android.widget.Checkable) cardRow(list, "1111").findViewById(R.id.first_card_checkbox)).isChecked());
    }

    @Test
    public void aNewBusinessProfileIsSwitchedTo() {
        signUpWithCard("biz@example.com", "2025550166", "4111111111111111");
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
        ProfileActivity profile = screen.get();
        RecyclerView profiles = profile.findViewById(R.id.rvProfiles);
        LocalServer.idleUntil(() -> profiles.getAdapter().getItemCount() == 1); // the business profile, to be added
        // The list is laid out first so that its only row exists to be tapped.
        tap(laidOut(profiles).getChildAt(0));
        Intent toAdd = nextScreen(profile);
        AddProfileActivity add = open(AddProfileActivity.class, toAdd);
        type(add, R.id.etEmail, "ada@work.example.com");
        tap(add.findViewById(R.id.btnNext));
        Intent toChoose = nextScreen(add);
        ChangePaymentMethodActivity choose = open(ChangePaymentMethodActivity.class, toChoose);
        RecyclerView cards = choose.findViewById(R.id.rvCards);
        LocalServer.idleUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        tap(cardRow(cards, "1111").findViewById(R.id.card_one_clickable));
        tap(choose.findViewById(R.id.btnCreate));
        LocalServer.idleUntil(choose::isFinishing);
        // Robolectric does not deliver activity results by itself, so the chooser's result code
        // and Intent are handed to the add screen, which must then finish.
        shadowOf(add).receiveResult(toChoose, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(add.isFinishing());

        // back on the profile screen, which loads the account again, tells of the new profile and switches to it
        screen.pause().stop();
        shadowOf(profile).receiveResult(toAdd, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        screen.restart().resume();
        LocalServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AddProfileDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Switch to your business profile now?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
        tapDialog(R.id.btnPositive);
        // Confirming the dialog must make the business persona active, and the test polls because
        // the switch is asynchronous.
        LocalServer.idleUntil(() -> PaymentProfileUtils.getActivePersona2().getPersonaType() == PersonaType.SELF_BUSINESS);
    }

    @Test
    public void autoRefillKeepsTheWholeAccountThatTheProfileShows() {
        signUpWithCard("refill@example.com", "2025550199", "4111111111111111");
        RideCreditActivity credit = Robolectric.buildActivity(RideCreditActivity.class).setup().get();
        // The credit screen can be tapped only once its progress layout is gone.
        LocalServer.idleUntil(() -> credit.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        tap(credit.findViewById(R.id.billing_auto_refill));
        assertEquals("Refill your credit automatically?", dialogText());
        tapDialog(R.id.btnPositive);
        // The test polls with PayScreens' dialogText until the confirmation text appears, which
        // shows that the refill answer has arrived.
        LocalServer.idleUntil(() -> "Auto refill is on".equals(PayScreens.dialogText()));
        // the answer's account is now the cached one, which the profile screen shows
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The email typed at sign-up must still be shown, so the account cached from the refill
        // answer is the complete one.
        assertEquals("refill@example.com", ((TextView) profile.findViewById(R.id.tvEmail)).getText().toString());
    }
}
