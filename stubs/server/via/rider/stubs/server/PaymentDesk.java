package via.rider.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import via.rider.stubs.server.RiderServer.ApiError;
import via.rider.stubs.server.RiderServer.Exchange;

/**
 * Part of the rider-server stand-in: the payments desk, standing in for the server's billing
 * (cards, payment profiles, promo codes, ride credit and passes). Cards come encrypted with the
 * session's public key (Braintree client-side encryption): the desk decrypts them and refuses a
 * number that fails the Luhn check or an expired card. Promo codes, ride credit options and passes
 * come from prices.json. It is a billing service: a purchase answers unpaid (PaymentError) unless
 * the server takes payment. What payments keep of an account is given by server.wallet as a part
 * of the account answer (rider_account's balance, payment methods and pass, the personas and the
 * purchase options), for the accounts desk to merge into /account/rider/get.
 */
final class PaymentDesk {
    private static final int MAX_CARDS = 5;

    private final RiderServer server;
    private final RideDesk rides;
    private final KeyPair keys;
    private final Map<Long, Wallet> wallets = new HashMap<>();

    static final class Wallet {
        long account, credit, activePersona;
        boolean autoRefill, autoRenew;
        JsonNode pass;
        final List<ObjectNode> cards = new ArrayList<>();
        final List<ObjectNode> personas = new ArrayList<>();
        final Set<String> promos = new HashSet<>();
    }

    PaymentDesk(RiderServer server, RideDesk rides) {
        this.server = server;
        this.rides = rides;
        try {
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
            rsa.initialize(2048);
            keys = rsa.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        server.wallet = account -> part(wallet(account));
        server.payments = this;
        server.route("/ops/rider/payment_method/client_token/get", ex -> rides.o("client_token", token(ex, "client")));
        server.route("/account/rider/payment_method/create_session", ex -> rides.o("payment_provider",
                ex.at("/payment_provider").asText("BRAINTREE"), "result", rides.o("client_token", token(ex, "client"),
                        "client_enc_key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()),
                        "payment_session", token(ex, "session"), "currency_name", rides.currency(), "provider_locale", "en_US")));
        server.route("/account/rider/payment_method/available_methods", ex -> {
            ArrayNode methods = rides.arr(rides.o("name", "Credit or debit card", "payment_method_type", "CREDIT_CARD",
                    "generic_payment_method", false, "promo_code_field_placeholder", "Promo code"));
            return rides.o("payment_provider", "BRAINTREE", "available_payment_methods", methods, "available_payment_methods_details", methods);
        });
        server.route("/account/rider/credit_card/add", this::addCard);
        server.route("/account/rider/credit_card/edit", this::editCard);
        server.route("/account/rider/credit_card/remove", this::removeCard);
        server.route("/account/rider/credit_card/commuter_benefits", ex -> rides.o("commuter_benefits_bins", rides.prices.path("commuter_benefit_bins")));
        server.route("/account/rider/persona/validate_email", ex -> {
            checkWorkEmail(ex.at("/email").asText());
            return rides.o();
        });
        server.route("/account/rider/persona/add", this::addPersona);
        server.route("/account/rider/persona/update", this::updatePersona);
        server.route("/account/rider/persona/delete", ex -> {
            Wallet w = wallet(ex);
            ObjectNode persona = persona(w, ex.at("/persona_id").asLong());
            if ("PERSONAL".equals(persona.path("persona_type").asText())) {
                throw new ApiError(400, "InvalidPersona", "Your personal profile can't be deleted.");
            }
            w.personas.remove(persona);
            if (w.activePersona == persona.path("persona_id").asLong()) {
                w.activePersona = w.personas.get(0).path("persona_id").asLong();
            }
            return rides.o("personas", personas(w));
        });
        server.route("/account/rider/persona/choose", ex -> {
            Wallet w = wallet(ex);
            w.activePersona = persona(w, ex.at("/persona_id").asLong()).path("persona_id").asLong();
            return rides.o("personas", personas(w));
        });
        server.route("/account/rider/promo_code/apply", this::promo);
        server.route("/account/rider/purchase/make", this::purchase);
        server.route("/account/rider/credit/autorefill", ex -> {
            Wallet w = wallet(ex);
            w.autoRefill = ex.at("/do_auto_refill").asBoolean();
            return rides.o("message", w.autoRefill ? "Auto refill is on" : "Auto refill is off", "rider_account", server.riderAccount(w.account));
        });
        server.route("/account/rider/subscription/auto_renew", ex -> {
            Wallet w = wallet(ex);
            if (w.pass == null) {
                throw new ApiError(400, "MustHaveSubscriptionToAutoRenewError", "Buy a pass to renew it automatically.");
            }
            w.autoRenew = ex.at("/auto_renew").asBoolean();
            return rides.o("message", w.autoRenew ? "Your pass renews automatically" : "Your pass ends with its term", "rider_account", server.riderAccount(w.account));
        });
        server.route("/account/rider/subscription/get", ex -> {
            JsonNode pass = option(ex.at("/purchase_option_id").asInt());
            if (pass == null || !pass.has("days")) {
                throw new ApiError(400, null, "No such pass.");
            }
            return rides.o("id", pass.path("id").asInt(), "header", pass.path("title").asText(), "extended_sub_header", pass.path("rides").asInt()
                    + " rides in " + pass.path("days").asInt() + " days", "formatted_price", rides.money(pass.path("price_cents").asLong()),
                    "main_details", "Up to " + pass.path("rides").asInt() + " shared rides", "secondary_details", "Valid " + pass.path("days").asInt() + " days",
                    "terms_string", "Terms of use", "terms_url", "https://example.com/pass-terms", "includes_tax", false, "color", "#1E88E5");
        });
    }

    private String token(Exchange ex, String kind) {
        return kind + "_" + Long.toHexString(RideDesk.account(ex) * 7919 + System.nanoTime());
    }

    // ---- the account's wallet

    private Wallet wallet(Exchange ex) {
        return wallet(RideDesk.account(ex));
    }

    private Wallet wallet(long account) {
        return wallets.computeIfAbsent(account, a -> {
            Wallet w = new Wallet();
            w.account = a;
            w.activePersona = a * 10 + 1;
            w.personas.add(rides.o("persona_id", w.activePersona, "persona_type", "PERSONAL", "email", null,
                    "default_payment_method_id", null, "autorefill", false, "autorenew", false));
            return w;
        });
    }

    private ObjectNode persona(Wallet w, long id) throws ApiError {
        for (ObjectNode persona : w.personas) {
            if (persona.path("persona_id").asLong() == id) {
                return persona;
            }
        }
        throw new ApiError(400, "InvalidPersona", "No such payment profile.");
    }

    private ObjectNode personas(Wallet w) {
        return rides.o("active_persona_id", w.activePersona, "can_add_new_persona", w.personas.size() < 2,
                "personas", rides.arr(w.personas.toArray()));
    }

    /** The part of rider_account that payments keep; billing is on, a card optional (NONE would turn the app's billing off). */
    private ObjectNode account(Wallet w) {
        return rides.o("activated", true, "account_balance", rides.o("balance", w.credit, "balance_str", rides.money(w.credit),
                "balance_ride_credit", (double) w.credit, "balance_ride_credit_left_str", rides.money(w.credit) + " left",
                "balance_without_subscription_str", rides.money(w.credit), "billing_type", "OPTIONAL",
                "do_auto_refill", w.autoRefill), "payment_methods_details", rides.arr(w.cards.toArray()),
                "active_subscription", w.pass, "auto_renew_subscription", w.autoRenew);
    }

    /** The part of the account answer that payments keep: rider_account's part, the personas and the purchase options. */
    private ObjectNode part(Wallet w) {
        ArrayNode credit = server.mapper.createArrayNode(), passes = server.mapper.createArrayNode();
        for (JsonNode option : rides.prices.path("ride_credit")) {
            credit.add(rides.o("id", option.path("id").asInt(), "amount_to_pay_in_cents", option.path("price_cents").asInt(),
                    "amount_granted_in_cents", option.path("credit_cents").asInt(), "currency", rides.currency(),
                    "option_body", option.path("title").asText(), "option_body_new", option.path("title").asText(),
                    "option_explanation", "Pay " + rides.money(option.path("price_cents").asLong()), "option_explanation_new", option.path("title").asText(),
                    "option_confirmation", "Buy " + rides.money(option.path("credit_cents").asLong()) + " of credit for "
                            + rides.money(option.path("price_cents").asLong()) + "?"));
        }
        for (JsonNode option : rides.prices.path("passes")) {
            passes.add(rides.o("id", option.path("id").asInt(), "amount_to_pay_in_cents", option.path("price_cents").asInt(),
                    "currency", rides.currency(), "includes_tax", false, "term_days", option.path("days").asInt(), "type", "PASS",
                    "option_body", option.path("title").asText(), "option_body_new", option.path("title").asText(),
                    "option_explanation", option.path("title").asText(), "option_confirmation", "Buy the " + option.path("title").asText()
                            + " for " + rides.money(option.path("price_cents").asLong()) + "?"));
        }
        return rides.o("rider_account", account(w), "personas", personas(w), "credit_purchase_options_new", credit,
                "subscription_purchase_options", passes, "buy_rides_info", rides.o("autorefill_header", "Auto refill",
                        "autorefill_sub_header", "Top up when your credit runs low", "autorefill_confirmation_text", "Refill your credit automatically?"),
                "buy_subscription_info", rides.o("autorenew_header", "Auto renew", "autorenew_sub_header", "Renew your pass when it ends",
                        "autorenew_confirmation_text", "Renew your pass automatically?", "menu_name", "Passes"),
                "promo_codes_info", rides.o("menu_name", "Promo codes"));
    }

    // ---- cards

    private Object addCard(Exchange ex) throws ApiError {
        Wallet w = wallet(ex);
        if (w.cards.size() >= MAX_CARDS) {
            throw new ApiError(400, "NumberOfCreditCardsExceededError", "You can keep up to " + MAX_CARDS + " cards.");
        }
        return addCard(w.account, ex.at("/credit_card_details"));
    }

    /** Decrypts and checks a card the app sent (credit_card/add, a new account's payment method) and keeps it on the account. */
    ObjectNode addCard(long account, JsonNode method) throws ApiError {
        Wallet w = wallet(account);
        JsonNode sensitive = method.path("credit_card").path("sensitive_data");
        JsonNode viewable = method.path("credit_card").path("viewable_data");
        String number = decrypt(sensitive.path("encrypted_card_number").asText());
        YearMonth expiry = YearMonth.of(2000 + Integer.parseInt(decrypt(sensitive.path("encrypted_card_expiration_year").asText())) % 100,
                Integer.parseInt(decrypt(sensitive.path("encrypted_card_expiration_month").asText())));
        if (!luhn(number)) {
            throw new ApiError(400, "CreditCardInvalid", "This card number isn't valid.");
        }
        if (expiry.isBefore(YearMonth.now())) {
            throw new ApiError(400, "CreditCardInvalid", "This card has expired.");
        }
        boolean commuter = false;
        for (JsonNode bin : rides.prices.path("commuter_benefit_bins")) {
            commuter |= number.startsWith(bin.asText());
        }
        boolean isDefault = w.cards.isEmpty() || method.path("is_default").asBoolean();
        String type = number.startsWith("4") ? "VISA" : number.matches("5[1-5].*|2[2-7].*") ? "MASTER_CARD" : number.matches("3[47].*") ? "AMEX"
                : number.matches("6(011|5).*") ? "DISCOVER" : number.startsWith("35") ? "JCB" : viewable.path("credit_card_type").asText(null);
        ObjectNode details = rides.o("last_four_digits", number.substring(number.length() - 4), "credit_card_type", type,
                "expiration", String.format("%02d/%02d", expiry.getMonthValue(), expiry.getYear() % 100), "is_commuter_benefits", commuter,
                "is_default", isDefault, "is_corporate_only", false);
        ObjectNode card = rides.o("id", rides.nextId++, "payment_method_type", "CREDIT_CARD", "is_default", isDefault, "card_details", details,
                "payment_method_name", "Card ending " + details.path("last_four_digits").asText(), "generic_payment_method", false, "supports_redeem", false);
        if (isDefault) {
            makeDefault(w, card);
        }
        w.cards.add(card);
        ObjectNode persona = persona(w, method.path("persona_id").isNumber() ? method.path("persona_id").asLong() : w.activePersona);
        if (isDefault || persona.path("default_payment_method_id").isNull()) {
            persona.put("default_payment_method_id", card.path("id").asLong());
        }
        return rides.o("message", "Card added", "credit_card", rides.o("viewable_data", details), "payment_method_details", card);
    }

    /** A value the app encrypted with the session key: "$" + RSA-wrapped AES key + "$" + iv and ciphertext. */
    private String decrypt(String value) throws ApiError {
        try {
            String[] parts = value.split("\\$");
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            byte[] key = rsa.doFinal(Base64.getDecoder().decode(parts[1]));
            byte[] ivData = Base64.getDecoder().decode(parts[2]);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(ivData, 0, 16));
            return new String(aes.doFinal(ivData, 16, ivData.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new ApiError(400, "CreditCardInvalid", "We couldn't read this card, please enter it again.");
        }
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    private ObjectNode card(Wallet w, long id) throws ApiError {
        for (ObjectNode card : w.cards) {
            if (card.path("id").asLong() == id) {
                return card;
            }
        }
        throw new ApiError(400, "CardDoesNotBelongToRiderError", "This card isn't on your account.");
    }

    private void makeDefault(Wallet w, ObjectNode card) {
        for (ObjectNode other : w.cards) {
            other.put("is_default", false);
            ((ObjectNode) other.path("card_details")).put("is_default", false);
        }
        card.put("is_default", true);
        ((ObjectNode) card.path("card_details")).put("is_default", true);
    }

    private Object editCard(Exchange ex) throws ApiError {
        Wallet w = wallet(ex);
        ObjectNode card = card(w, ex.at("/credit_card_id").asLong());
        if (ex.at("/new_payment_method/is_default").asBoolean()) {
            makeDefault(w, card);
        }
        if (ex.at("/new_payment_method/persona_id").isNumber()) {
            persona(w, ex.at("/new_payment_method/persona_id").asLong()).put("default_payment_method_id", card.path("id").asLong());
        }
        return rides.o("message", "Card updated", "credit_card", rides.o("viewable_data", card.path("card_details")), "payment_method_details", card);
    }

    /** The last card stays while auto refill or auto renew charges it; a removed default passes to the next card. */
    private Object removeCard(Exchange ex) throws ApiError {
        Wallet w = wallet(ex);
        ObjectNode card = card(w, ex.at("/credit_card_id").asLong());
        if (w.cards.size() == 1 && (w.autoRefill || w.autoRenew)) {
            throw new ApiError(400, "CannotRemoveLastCreditCardError", "Turn off auto refill and auto renew before removing your last card.");
        }
        w.cards.remove(card);
        if (card.path("is_default").asBoolean() && !w.cards.isEmpty()) {
            makeDefault(w, w.cards.get(0));
        }
        for (ObjectNode persona : w.personas) {
            if (persona.path("default_payment_method_id").asLong() == card.path("id").asLong()) {
                persona.set("default_payment_method_id", w.cards.isEmpty() ? null : w.cards.get(0).path("id"));
            }
        }
        Long next = w.cards.isEmpty() ? null : w.cards.get(0).path("id").asLong();
        return rides.o("message", "Card removed", "default_credit_card_id", next, "default_payment_id", next);
    }

    // ---- payment profiles

    private void checkWorkEmail(String email) throws ApiError {
        String domain = email.contains("@") ? email.substring(email.indexOf('@') + 1).toLowerCase() : "";
        if (!domain.contains(".") || domain.matches("(gmail|yahoo|hotmail|outlook|aol|icloud)\\..*")) {
            throw new ApiError(400, "InvalidPersonaEmail", "Use your work e-mail address for a business profile.");
        }
    }

    private Object addPersona(Exchange ex) throws ApiError {
        Wallet w = wallet(ex);
        JsonNode wanted = ex.at("/new_persona");
        String type = wanted.path("persona_type").asText("CORPORATE_BUSINESS");
        for (ObjectNode persona : w.personas) {
            if (type.equals(persona.path("persona_type").asText())) {
                throw new ApiError(400, "TooManyPersonas", "You already have a profile of this kind.");
            }
        }
        checkWorkEmail(wanted.path("email").asText());
        long id = w.personas.stream().mapToLong(p -> p.path("persona_id").asLong()).max().getAsLong() + 1;
        w.personas.add(rides.o("persona_id", id, "persona_type", type, "email", wanted.path("email").asText(),
                "default_payment_method_id", wanted.path("default_payment_method_id").isNumber() ? wanted.path("default_payment_method_id") : null,
                "autorefill", false, "autorenew", false));
        return rides.o("new_persona_id", id, "personas", personas(w), "message", "Profile added",
                "announcement", rides.announcement("Business profile added", "Switch to your business profile now?"));
    }

    private Object updatePersona(Exchange ex) throws ApiError {
        Wallet w = wallet(ex);
        JsonNode wanted = ex.at("/updated_persona");
        ObjectNode persona = persona(w, wanted.path("persona_id").asLong());
        if (wanted.path("email").isTextual() && !"PERSONAL".equals(persona.path("persona_type").asText())) {
            checkWorkEmail(wanted.path("email").asText());
            persona.put("email", wanted.path("email").asText());
        }
        if (wanted.path("default_payment_method_id").isNumber()) {
            ObjectNode card = card(w, wanted.path("default_payment_method_id").asLong());
            persona.put("default_payment_method_id", card.path("id").asLong());
            if (persona.path("persona_id").asLong() == w.activePersona) {
                makeDefault(w, card); // the active profile's default is the account's default card
            }
        }
        return rides.o("personas", personas(w), "message", "Profile updated");
    }

    // ---- promo codes and purchases

    private Object promo(Exchange ex) throws ApiError {
        Wallet w = wallet(ex);
        String code = ex.at("/promo_code").asText().trim().toUpperCase();
        JsonNode promo = server.settings.path("promo_codes").path(code);
        if (promo.isMissingNode()) {
            throw new ApiError(400, "InvalidPromoCode", "This promo code isn't valid.");
        }
        if (!w.promos.add(code)) {
            throw new ApiError(400, "InvalidPromoCode", "You already used this promo code.");
        }
        w.credit += promo.path("credit_cents").asLong();
        return rides.o("message", promo.path("message").asText(), "rider_account", server.riderAccount(w.account), "is_wav_code", false);
    }

    private JsonNode option(int id) {
        for (JsonNode option : rides.prices.path("ride_credit")) {
            if (option.path("id").asInt() == id) {
                return option;
            }
        }
        for (JsonNode option : rides.prices.path("passes")) {
            if (option.path("id").asInt() == id) {
                return option;
            }
        }
        return null;
    }

    private Object purchase(Exchange ex) throws ApiError {
        Wallet w = wallet(ex);
        JsonNode option = option(ex.at("/purchase_option_id").asInt());
        if (option == null) {
            throw new ApiError(400, null, "This offer is no longer available.");
        }
        if (w.cards.isEmpty() && !ex.at("/payment_method_info/nonce").isTextual() || !server.takePayment) {
            ApiError unpaid = new ApiError(402, "PaymentError", "Your payment was declined.");
            unpaid.body.put("announcement", rides.announcement("Your payment was declined", "Check your payment method and try again.",
                    rides.button("Payment methods", "OPEN_BILLING")));
            throw unpaid;
        }
        String message;
        if (option.has("days")) {
            w.pass = rides.o("id", option.path("id").asLong(), "title", option.path("title").asText(), "header", option.path("title").asText(),
                    "sub_header", option.path("rides").asInt() + " rides", "price", rides.money(option.path("price_cents").asLong()),
                    "expiration_term", option.path("days").asInt() + " days", "short_expiration_term", option.path("days").asInt() + "d",
                    "main_details", "Up to " + option.path("rides").asInt() + " shared rides", "terms_string", "Terms of use", "includes_tax", false);
            message = "Your " + option.path("title").asText() + " is active";
        } else {
            w.credit += option.path("credit_cents").asLong();
            message = rides.money(option.path("credit_cents").asLong()) + " of ride credit added";
        }
        return rides.o("message", message, "account", server.riderAccount(w.account), "message_new", rides.o("title", "Thank you", "header", message,
                "subtitle", "Charged " + rides.money(option.path("price_cents").asLong())));
    }
}
