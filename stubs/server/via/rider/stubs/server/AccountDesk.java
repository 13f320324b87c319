package via.rider.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.address.model.VerificationInfo;
import via.rider.frontend.address.model.VerificationState;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.profile.AccountBalance;
import via.rider.frontend.profile.RiderAccount;
import via.rider.frontend.profile.RiderProfile;
import via.rider.frontend.responses.AccountMessage;
import via.rider.frontend.responses.AccountMessageResponse;
import via.rider.frontend.responses.CreditCardSettings;
import via.rider.frontend.responses.EmailVerificationResponse;
import via.rider.frontend.responses.EmptyResponse;
import via.rider.frontend.responses.MessageResponse;
import via.rider.frontend.responses.MessageVerifyPhoneResponse;
import via.rider.frontend.responses.NewIdentityResponse;
import via.rider.frontend.responses.SuccessResponse;
import via.rider.stubs.server.RiderServer.ApiError;
import via.rider.stubs.server.RiderServer.Exchange;

/**
 * The rider-server stand-in's account desk: sign-up (availability, phone verification by a code it
 * issues and logs, account creation with its password), log-in and log-out with sessions, the
 * account and its profile, password change and reset, e-mail verification. Accounts live in
 * RiderServer.accounts (trees of the app's RiderAccount); passwords and codes only here.
 */
public final class AccountDesk {
    private final RiderServer server;
    private final Map<Long, String> passwords = new HashMap<>();
    /** The code issued for each phone (E.164), and the phones whose code was checked. */
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> verified = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    AccountDesk(RiderServer server) {
        this.server = server;
        server.accountDesk = this;
        server.route("/account/rider/check_availability", this::checkAvailability);
        server.route("/account/rider/phone/validate", this::validatePhone);
        server.route("/account/rider/phone/verification/start", this::startVerification);
        server.route("/account/rider/phone/verification/check", this::checkVerification);
        server.route("/account/rider/create", this::create);
        server.route("/account/rider/login", this::login);
        server.route("/account/rider/logout", this::logout);
        server.route("/account/rider/get", this::get);
        server.route("/account/rider/profile/update", this::updateProfile);
        server.route("/account/rider/password/change", this::changePassword);
        server.route("/account/rider/password/forgot", this::forgotPassword);
        server.route("/account/rider/email/verification/resend", this::resendEmailVerification);
    }

    /** The last verification code issued for the phone (E.164, e.g. "+12025550123"), for a test to type. */
    public String lastVerificationCode(String phone) {
        synchronized (server) {
            return codes.get(phone);
        }
    }

    /** The rider follows the link of the verification e-mail sent to the address: that account's e-mail is verified. */
    public void verifyEmail(String email) {
        synchronized (server) {
            server.accounts.values().stream().filter(account -> email.equals(account.at("/rider_profile/contact/email").asText()))
                    .forEach(account -> ((ObjectNode) account.get("email_verification_state")).put("state", VerificationState.VERIFIED.toString()));
        }
    }

    /** A contact's phone in E.164 (the app sends the typed form in "phone", E.164 in its details). */
    private static String phone(JsonNode contact) {
        return contact.at("/phone_details/e164Format").asText(contact.path("phone").asText(null));
    }

    /** The contact with its phone as the profile shows it beside its country code: the national number (sign-up sends E.164). */
    private static JsonNode national(JsonNode contact) {
        String phone = phone(contact), code = "+" + contact.at("/phone_details/country_code").asText("").replace("+", "");
        return phone == null || code.length() < 2 || !phone.startsWith(code) ? contact
                : ((ObjectNode) contact).put("phone", phone.substring(code.length()));
    }

    /** The account with this e-mail or (e-mail null) this phone. */
    private Long accountWith(String email, String phone) {
        for (Map.Entry<Long, ObjectNode> account : server.accounts.entrySet()) {
            JsonNode contact = account.getValue().at("/rider_profile/contact");
            if (email != null ? email.equalsIgnoreCase(contact.path("email").asText()) : phone != null && phone.equals(phone(contact))) {
                return account.getKey();
            }
        }
        return null;
    }

    private void refuseTaken(String email, String phone, Long self) throws ApiError {
        Long byEmail = email == null ? null : accountWith(email, null);
        if (byEmail != null && !byEmail.equals(self)) {
            throw new ApiError(400, "AccountExistsError", "An account with the e-mail " + email + " already exists");
        }
        Long byPhone = accountWith(null, phone);
        if (byPhone != null && !byPhone.equals(self)) {
            throw new ApiError(400, "AccountExistsError", "An account with the phone " + phone + " already exists");
        }
    }

    private Object checkAvailability(Exchange exchange) throws ApiError {
        refuseTaken(exchange.at("/rider_account/email").asText(null), phone(exchange.at("/rider_account")), null);
        return new CreditCardSettings(null, null, null, null, true,
                BillingType.valueOf(server.settings.path("signup_billing_type").asText("NONE")));
    }

    private Object validatePhone(Exchange exchange) throws ApiError {
        Long self = null;
        if (exchange.at("/whos_asking/auth_token").isTextual()) {
            self = server.riderId(exchange);
        }
        String phone = exchange.at("/phone_details/e164Format").asText(exchange.at("/phone_number").asText(null));
        refuseTaken(null, phone, self);
        boolean changed = self == null || !phone(server.accounts.get(self).at("/rider_profile/contact")).equals(phone);
        return new MessageVerifyPhoneResponse(null, null, changed);
    }

    private Object startVerification(Exchange exchange) {
        String phone = exchange.at("/phone_number").asText();
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        verified.remove(phone);
        // Nothing is sent to the phone, though the answer says a code was sent: the code is only
        // printed to standard output and the Android log, and a test reads it back through
        // lastVerificationCode.
        System.out.println("RiderServer: verification code for " + phone + " : " + code);
        android.util.Log.i("RiderServer", "verification code for " + phone + " : " + code);
        return new SuccessResponse(null, true, "We sent a code to " + phone);
    }

    private Object checkVerification(Exchange exchange) throws ApiError {
        String phone = exchange.at("/phone_number").asText();
        String code = codes.get(phone);
        if (code == null || !code.equals(exchange.at("/verification_code").asText())) {
            ApiError error = new ApiError(400, "PhoneVerificationUserError", "The code is not right, please try again");
            error.body.put("illegal_phone", code == null);
            throw error;
        }
        verified.add(phone);
        return new SuccessResponse(null, true, null);
    }

    private Object create(Exchange exchange) throws ApiError {
        JsonNode request = exchange.at("/new_rider_account");
        String email = request.at("/contact/email").asText(null);
        String phone = phone(request.at("/contact"));
        refuseTaken(email, phone, null);
        if (!verified.contains(phone)) {
            throw new ApiError(400, "PhoneVerificationGeneralError", "Please verify your phone number first");
        }
        if (request.at("/payment_method/credit_card").isObject()) {
            server.payments.addCard(nextId, request.get("payment_method")); // a refused card makes no account
        }
        String password = request.at("/password").asText();
        long id = nextId++;
        ObjectNode profile = server.tree(new RiderProfile(null, null, null,
                "Send me news and offers", false));
        profile.set("name", request.at("/person_name"));
        profile.set("contact", national(request.at("/contact")));
        ObjectNode account = server.tree(new RiderAccount(null,
                new AccountBalance(0, 0d, "$0.00", "$0.00", false, "$0.00", "$0.00", BillingType.NONE),
                true, "RIDE" + id, false, null, new java.util.ArrayList<>(),
                new VerificationInfo(VerificationState.NOT_VERIFIED, "Resend verification e-mail",
                        "Please verify your e-mail " + email)));
        account.set("rider_profile", profile);
        server.accounts.put(id, account);
        passwords.put(id, password);
        String first = request.at("/person_name/first_name").asText("");
        AccountMessage answer = new AccountMessage(null, null, session(id), "Welcome " + first,
                null, null, null, null, null, null);
        return server.tree(answer).set("account", server.riderAccount(id));
    }

    private AccountSession session(long id) {
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, id);
        return new AccountSession(null, id, token);
    }

    private Object login(Exchange exchange) throws ApiError {
        Long id = accountWith(exchange.at("/email").asText(""), null);
        if (id == null || !passwords.get(id).equals(exchange.at("/password").asText())) {
            throw new ApiError(401, "AuthError", "Wrong e-mail or password");
        }
        String first = server.accounts.get(id).at("/rider_profile/name/first_name").asText("");
        return server.tree(new AccountMessageResponse(null, null, session(id), "Welcome back " + first))
                .set("account", server.riderAccount(id));
    }

    private Object logout(Exchange exchange) throws ApiError {
        server.riderId(exchange);
        server.sessions.remove(exchange.at("/whos_asking/auth_token").asText());
        return new EmptyResponse(null);
    }

    /**
     * The account with its purchase options; the options, passes and WAV text come from the
     * settings keys "credit_purchase_options", "subscription_purchase_options", "buy_rides_info",
     * "buy_subscription_info" when the settings file has them.
     */
    private Object get(Exchange exchange) throws ApiError {
        long id = server.riderId(exchange);
        ObjectNode answer = server.mapper.createObjectNode();
        answer.set("rider_account", server.riderAccount(id));
        answer.put("waive_surcharge_threshold", 0);
        answer.put("server_provider", 0);
        answer.putObject("wav_info").put("wav_title", "Wheelchair accessible vehicle")
                .put("is_wav_required", server.accounts.get(id).at("/rider_profile/is_wav_required").asBoolean());
        // the cards, credit, passes, payment profiles and purchase options that the payments desk keeps
        ObjectNode payments = server.wallet.apply(id);
        payments.remove("rider_account");
        answer.setAll(payments);
        return answer;
    }

    private Object updateProfile(Exchange exchange) throws ApiError {
        long id = server.riderId(exchange);
        ObjectNode profile = (ObjectNode) server.accounts.get(id).get("rider_profile");
        JsonNode update = exchange.at("/rider_profile");
        String phone = phone(update.at("/contact"));
        refuseTaken(update.at("/contact/email").asText(null), phone, id);
        if (phone != null && !phone.equals(phone(profile.at("/contact"))) && !verified.contains(phone)) {
            throw new ApiError(400, "PhoneVerificationGeneralError", "Please verify your new phone number first");
        }
        update.fields().forEachRemaining(field -> {
            if (!field.getValue().isNull()) {
                profile.set(field.getKey(), field.getValue());
            }
        });
        ObjectNode answer = server.mapper.createObjectNode();
        answer.set("updated_rider_profile", profile);
        return answer.put("message", "Your profile was updated");
    }

    private Object changePassword(Exchange exchange) throws ApiError {
        long id = server.riderId(exchange);
        if (!passwords.get(id).equals(exchange.at("/current_password").asText())) {
            throw new ApiError(400, "IncorrectIdentificationDetailsError", "The current password is not right");
        }
        passwords.put(id, exchange.at("/new_password").asText());
        server.sessions.values().removeIf(rider -> rider == id);
        return new NewIdentityResponse(null, session(id), "Your password was changed");
    }

    private Object forgotPassword(Exchange exchange) throws ApiError {
        String email = exchange.at("/email").asText(null);
        Long id = accountWith(email, exchange.at("/phone_number").asText(null));
        if (id == null) {
            throw new ApiError(400, "IncorrectIdentificationDetailsError", email != null
                    ? "No rider with this e-mail" : "No rider with this number");
        }
        String token = UUID.randomUUID().toString();
        // No e-mail or SMS goes out, though the answer says one did: the reset link is only
        // printed, and its token is not kept anywhere, so the link is not tied to any reset on
        // this desk.
        System.out.println("RiderServer: password reset link for rider " + id + " : https://127.0.0.1/reset/" + token);
        return new MessageResponse(null, email != null ? "We sent you an e-mail with a link to reset your password"
                : "We sent you an SMS with a link to reset your password");
    }

    private Object resendEmailVerification(Exchange exchange) throws ApiError {
        long id = server.riderId(exchange);
        JsonNode state = server.accounts.get(id).get("email_verification_state");
        // No e-mail is sent here either: the address is only printed, and the verification state
        // is returned unchanged; verifyEmail, called by a test, is what marks the e-mail verified.
        System.out.println("RiderServer: verification e-mail sent to " + server.accounts.get(id).at("/rider_profile/contact/email").asText());
        return new EmailVerificationResponse(null, server.mapper.convertValue(state, VerificationInfo.class));
    }
}
