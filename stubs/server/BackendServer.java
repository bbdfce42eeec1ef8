// Stand-in for the app's servers: the REST backend (RestfulURL paths and the OAuth token endpoint), the remote-config source and the kill-switch file, on loopback.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1 at a free port. Backend answers carry the status block
 * {responseType, responseCode, responseDescription, responseMessage} the app parses; a business
 * failure is HTTP 200 with responseType FAILURE, an unknown or expired token HTTP 401, a token of
 * another account HTTP 403, an unknown path HTTP 404. Payments are declined until
 * setPaymentsAccepted(true).
 */
public class BackendServer {

    private static final String API = "/api/v1";
    private static final String REMOTE_CONFIG_PATH = "/remoteconfig";
    private static final String KILL_SWITCH_PATH = "/killswitch";
    private static final String PEGA_PATH = "/pega";
    private volatile long tokenLifetimeSeconds = 3600;
    private static final long MB = 1024L * 1024L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter PLAN_DATE = DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.US);
    private static final DateTimeFormatter BALANCE_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US);

    private final ObjectMapper mapper = new ObjectMapper();
    private final DataStore store;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private volatile boolean paymentsAccepted;
    /** The protection service's stand-in, at the address the remote config names as backend_url_V2. */
    private final ProtectionService protectionService = ProtectionService.start();

    private record Token(String clientId, String accountId, String email, boolean refresh, long expiresAt) {
    }

    private record Reply(int http, JsonNode body) {
    }

    /** Ends a request with this HTTP status and a FAILURE status block. */
    private static class Failure extends Exception {
        final int http;
        final String code;

        Failure(int http, String code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    private BackendServer(DataStore store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free loopback port with the data of DataStore.defaultDataFile(). */
    public static BackendServer start() throws IOException {
        return start(DataStore.defaultDataFile());
    }

    public static BackendServer start(Path dataFile) throws IOException {
        return new BackendServer(DataStore.load(dataFile));
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        protectionService.stop();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String remoteConfigUrl() {
        return baseUrl() + REMOTE_CONFIG_PATH;
    }

    public String killSwitchUrl() {
        return baseUrl() + KILL_SWITCH_PATH;
    }

    public DataStore store() {
        return store;
    }

    /** The lifetime in seconds of the access tokens issued from now on. */
    public void setTokenLifetime(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    /** Forgets every refresh token, as when the server ends all sessions; access tokens run to their expiry. */
    public void revokeRefreshTokens() {
        tokens.values().removeIf(Token::refresh);
    }

    public void setPaymentsAccepted(boolean accepted) {
        paymentsAccepted = accepted;
    }

    /** Sets one brand flag of the kill-switch file: net10, selnonia, straightTalk, totalWireless, simpleMobile or walmartFamily. */
    public void setKillSwitch(String brandField, boolean enabled) {
        synchronized (store) {
            store.killSwitch().put(brandField, enabled);
        }
    }

    /** The remote-config android_versions.minimum_required_version; a higher one than the app's forces the update screen. */
    public void setMinimumVersion(int version) {
        synchronized (store) {
            store.remoteConfig().withObjectProperty("android_versions").put("minimum_required_version", version);
        }
    }

    /** Turns one remote-config android_feature_enables flag (multiLine, lrpEnable, ...) on or off. */
    public void setFeatureEnabled(String feature, boolean enabled) {
        synchronized (store) {
            store.remoteConfig().withObjectProperty("android_feature_enables").put(feature, enabled);
        }
    }

    public void setSuggestedVersion(int version) {
        synchronized (store) {
            store.remoteConfig().withObjectProperty("android_versions").put("suggested_version", version);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (store) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        parseForm(exchange.getRequestURI().getRawQuery()), body,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Failure f) {
            reply = new Reply(f.http, failure(f.code, f.getMessage()));
        } catch (Exception e) {
            reply = new Reply(500, failure("500", "Server error: " + e));
        }
        byte[] bytes = mapper.writeValueAsBytes(reply.body());
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.http(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(String method, String path, Map<String, String> query, String body, String authorization) throws Exception {
        if (method.equals("GET") && path.equals(REMOTE_CONFIG_PATH)) {
            return new Reply(200, remoteConfigValues());
        }
        if (method.equals("GET") && path.equals(KILL_SWITCH_PATH)) {
            ObjectNode file = success();
            file.putObject("response").set("impervaFeatureEnable", store.killSwitch().deepCopy());
            return new Reply(200, file);
        }
        if (method.equals("POST") && path.startsWith(PEGA_PATH + "/")) {
            return new Reply(200, pega(path.substring(PEGA_PATH.length() + 1), mapper.readTree(body)));
        }
        if (!path.startsWith(API + "/")) {
            throw notFound(method, path);
        }
        String[] p = path.substring(API.length() + 1).split("/");
        String route = method + " " + p[0] + "/" + p.length;
        if (route.equals("POST oauth/2") && p[1].equals("token")) {
            return token(parseForm(body));
        }
        Token token = bearer(authorization);
        if (token == null) {
            throw new Failure(401, "401", "Invalid or expired access token");
        }
        JsonNode request = body.isEmpty() ? mapper.createObjectNode() : mapper.readTree(body).path("request");
        switch (route) {
            case "GET device/3":
                if (p[1].equals("min") || p[1].equals("esn") || p[1].equals("sim")) {
                    return ok(validateDevice(p[1], p[2]));
                }
                if (p[2].equals("capacity")) return capacity(p[1]);
                break;
            case "GET account/3":
                if (p[2].equals("details")) return ok(accountDetails(token, p[1]));
                if (p[2].equals("paymentsources")) return ok(creditCards(token, p[1]));
                if (p[2].equals("paymentmethods")) return new Reply(200, paymentMethods(token, p[1]));
                if (p[2].equals("payment-history")) return new Reply(200, paymentHistoryV2(token, p[1], query));
                break;
            case "GET account/4":
                if (p[2].equals("payment-history") && p[3].equals("multiline")) return ok(paymentHistory(token, p[1], query));
                break;
            case "GET customer/3":
                if (p[2].equals("profile")) return ok(profile(token, p[1]));
                if (p[2].equals("mfa-qualified-lines")) return new Reply(200, qualifiedLines(token, p[1]));
                if (p[2].equals("line-lock")) return new Reply(200, lineLock(token, p[1], null));
                break;
            case "POST device/3":
                if (p[2].equals("settings-instructions")) return ok(settingsInstructions(p[1], request));
                break;
            case "GET marketing-segment/3":
                if (p[1].equals("zipcode")) return new Reply(200, marketingSegment(p[2]));
                break;
            case "GET zipcode/2":
                return ok(zipCode(p[1], query.get("country")));
            case "GET device/4":
                if (p[1].equals("esn") && p[3].equals("transactions")) return ok(transactions(token, p[2]));
                break;
            case "GET payment-details/2":
                return ok(paymentDetails(token, p[1]));
            case "GET tickets/1":
                return ok(tickets(token, query.get("min"), query.get("deviceKey")));
            case "POST account/3":
                if (p[2].equals("paymentsources")) return ok(addPaymentSource(token, p[1], request));
                if (p[2].equals("devices")) return ok(addDevice(token, p[1], request));
                break;
            case "PUT account/4":
                if (p[2].equals("paymentsources")) return ok(updatePaymentSource(token, p[1], p[3], request));
                break;
            case "DELETE account/4":
                if (p[2].equals("paymentsources")) return ok(deletePaymentSource(token, p[1], p[3]));
                if (p[2].equals("devices")) return ok(deleteDevice(token, p[1], p[3], Boolean.parseBoolean(query.get("multiLine"))));
                if (p[2].equals("staged-devices")) return ok(deleteStagedDevice(token, p[1], p[3]));
                break;
            case "DELETE paymentmethods/2":
                return ok(deletePaymentSource(token, query.get("accountId"), p[1]));
            case "PUT device/4":
                if (p[1].equals("esn") && p[3].equals("nickname")) return ok(deviceNickname(token, p[2], request));
                if (p[1].equals("esn") && p[3].equals("ota-pending")) return ok(otaPending(token, p[2], query.get("min")));
                break;
            case "GET rewards/6":
                if (p[1].equals("token")) return ok(rewardsToken(token, p[5]));
                break;
            case "GET account-details/2":
                return ok(deviceAccountDetails(token, p[1], query.get("type")));
            case "GET plans/1":
                return ok(plans(query));
            case "PUT group/3":
                if (p[2].equals("nickname")) return ok(groupNickname(token, p[1], request));
                break;
            case "GET service-details/2":
                return ok(serviceDetails(token, p[1], query.get("accountId")));
            case "GET balance/2":
                if (p[1].equals("unified") || p[1].equals("ild")) return ok(balance(token, query, p[1].equals("ild")));
                break;
            case "GET account-status/2":
                return ok(accountStatus(null, null, p[1]));
            case "GET account-status/3":
                if (p[1].equals("email")) return ok(accountStatus(p[2], null, null));
                if (p[1].equals("accountId")) return ok(accountStatus(null, p[2], null));
                break;
            case "PUT customer/3":
                if (p[2].equals("biometric")) return ok(biometric(token, p[1], mapper.readTree(body)));
                if (p[1].equals("email-verification")) return ok(startEmailVerification(p[2]));
                if (p[2].equals("contact-info")) return ok(contactInfo(token, p[1], request));
                if (p[2].equals("login-info")) return ok(loginInfo(token, p[1], request));
                if (p[2].equals("line-lock")) return new Reply(200, lineLock(token, p[1], mapper.readTree(body).path("customer")));
                break;
            case "POST customer/1":
                return ok(createAccount(request));
            case "PUT customer/2":
                if (p[1].equals("password-reset")) return ok(resetPassword(request));
                break;
            case "POST verification-code/2":
                if (p[1].equals("send") && request.isMissingNode()) return ok(sendRecoveryCode(mapper.readTree(body)));
                if (p[1].equals("send")) return ok(sendVerificationCode(request));
                if (p[1].equals("validate-email")) return ok(validateEmailCode(mapper.readTree(body)));
                if (p[1].equals("validate")) return ok(validateVerificationCode(mapper.readTree(body)));
                break;
            case "POST product-order/2":
                if (p[1].equals("estimate")) return ok(estimate(token, request));
                break;
            case "POST product-order/1":
            case "POST service-order/1":
                if (request.path("orderItems").path(0).path("productCategory").asText().equals("LOYALTY_REWARDS")) return ok(rewardsEnroll(token, request));
                if (ACTIVATION_ACTIONS.contains(request.path("orderAction").asText())) return ok(activationOrder(token, p[0], request));
                return ok(order(p[0], request));
            case "POST service-qualification/1":
                return ok(serviceQualification(request));
            case "POST activation/2":
                if (p[1].equals("phone-branding")) return ok(phoneBranding(mapper.readTree(body)));
                if (p[1].equals("byop-register")) return ok(byopRegister(request));
                break;
            case "GET activation/2":
                if (p[1].equals("service-providers")) return ok(serviceProviders());
                break;
            case "GET braintree/2":
                if (p[1].equals("client-token")) return new Reply(200, success().put("token", clientToken()));
                break;
            case "POST promotions/2":
                if (p[1].equals("validate")) return ok(validatePromotion(request));
                break;
            case "GET byop/2":
                if (p[1].equals("coverage")) return ok(byopCoverage(query));
                break;
            case "GET byop/5":
            case "GET byop/7":
                if (p[1].equals("service-qualification")) return ok(byopQualification(p));
                break;
            case "GET port/2":
                if (p[1].equals("carrier-config")) return ok(portCarrierConfig(query.get("carrierName"), query.get("lineType")));
                if (p[1].equals("carriers")) return ok(portCarriers());
                break;
            case "POST address/2":
                if (p[1].equals("validate")) return ok(validateAddress(request));
                break;
            case "POST reserve/3":
                if (p[1].equals("pincards") && p[2].equals("redeem")) return ok(redeemPin(request));
                break;
            case "PUT reserve/3":
                if (p[1].equals("pincards") && p[2].equals("top")) return ok(reservePinToTop(request));
                break;
            case "GET reserve/4":
                if (p[1].equals("pincards")) return ok(reservePins(p[2], p[3]));
                break;
            case "GET broadband-facts/1":
                return new Reply(200, broadbandFacts(query.getOrDefault("filter", "")));
            case "POST fees-by-location/1":
                return new Reply(200, feesByLocation(mapper.readTree(body)));
            case "POST retention-matrix/1":
                return ok(retentionMatrix(request));
            case "GET vas-counter/3":
                return ok(vasCounter(p[1], p[2], query.get("eventId")));
            case "PUT vas-counter/3":
                return ok(vasCounterIncrement(p[1], p[2], request));
            case "GET enrollment/4":
                if (p[1].equals("current-plan")) return ok(currentEnrollment(p[2], p[3]));
                break;
            case "GET enrollment/2":
                if (p[1].equals("deenrollment-reasons")) return ok(disEnrollmentReasons());
                if (p[1].equals("renewal-inquiry")) return ok(renewalInquiry(token, query.get("account")));
                break;
            case "POST enrollment/2":
                if (p[1].equals("deenroll")) return ok(deEnroll(token, request));
                break;
            case "GET scripts/2":
                return ok(scripts(p[1]));
            case "POST notifications/2":
                if (p[1].equals("message-status")) return ok(messageStatus(request));
                break;
            default:
                break;
        }
        throw notFound(method, path);
    }

    private static Failure notFound(String method, String path) {
        return new Failure(404, "404", "No service at " + method + " " + path);
    }

    // ---------------------------------------------------------------- OAuth

    private Reply token(Map<String, String> form) {
        String clientId = form.get("client_id");
        ObjectNode client = store.client(clientId);
        if (client == null || (client.has("clientSecret") && !client.get("clientSecret").asText().equals(form.get("client_secret")))) {
            return oauthError("invalid_client", "Unknown client or wrong client secret");
        }
        String grant = String.valueOf(form.get("grant_type"));
        switch (grant) {
            case "client_credentials":
                return new Reply(200, issue(clientId, null, null));
            case "password": {
                ObjectNode account = store.accountByLogin(String.valueOf(form.get("username")));
                if (account == null) {
                    account = store.accountOfDevice("min", form.get("username"));
                }
                if (account == null || !account.path("password").asText().equals(form.get("password"))) {
                    return oauthError("invalid_grant", "Invalid username or password");
                }
                return new Reply(200, issue(clientId, account, null));
            }
            case "refresh_token": {
                String refreshToken = form.get("refresh_token");
                Token issued = refreshToken == null ? null : tokens.get(refreshToken);
                ObjectNode account = issued == null ? null : store.account(issued.accountId());
                if (issued == null || !issued.refresh() || !issued.clientId().equals(clientId) || account == null) {
                    return oauthError("invalid_grant", "Unknown or expired refresh token");
                }
                return new Reply(200, issue(clientId, account, refreshToken));
            }
            default:
                return oauthError("unsupported_grant_type", "Grant type " + grant + " is not supported");
        }
    }

    /** A new access token, with a refresh token, the account id and the e-mail for a user. */
    private ObjectNode issue(String clientId, ObjectNode account, String refreshToken) {
        String accountId = account == null ? null : account.path("accountId").asText();
        String email = account == null ? null : account.path("email").asText();
        String accessToken = UUID.randomUUID().toString();
        tokens.put(accessToken, new Token(clientId, accountId, email, false, System.currentTimeMillis() + tokenLifetimeSeconds * 1000));
        ObjectNode answer = mapper.createObjectNode();
        answer.put("access_token", accessToken);
        answer.put("token_type", "Bearer");
        answer.put("expires_in", tokenLifetimeSeconds);
        if (account != null) {
            if (refreshToken == null) {
                refreshToken = UUID.randomUUID().toString();
                tokens.put(refreshToken, new Token(clientId, accountId, email, true, Long.MAX_VALUE));
            }
            answer.put("refresh_token", refreshToken);
            answer.put("accountId", accountId);
            answer.put("email", email);
        }
        return answer;
    }

    private Reply oauthError(String error, String description) {
        ObjectNode answer = mapper.createObjectNode();
        answer.put("error", error);
        answer.put("error_description", description);
        return new Reply(401, answer);
    }

    private Token bearer(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        Token token = tokens.get(authorization.substring("Bearer ".length()).trim());
        if (token == null || token.refresh() || System.currentTimeMillis() >= token.expiresAt()) {
            return null;
        }
        return token;
    }

    /** The account, when the token was issued to its user. */
    private ObjectNode owned(Token token, String accountId) throws Failure {
        ObjectNode account = store.account(accountId);
        if (account == null) {
            throw new Failure(200, "404", "Account " + accountId + " not found");
        }
        if (!accountId.equals(token.accountId())) {
            throw new Failure(403, "403", "The token does not belong to account " + accountId);
        }
        return account;
    }

    // ---------------------------------------------------------------- devices and accounts

    private ObjectNode validateDevice(String kind, String value) throws Failure {
        ObjectNode account = store.accountOfDevice(kind, value);
        if (account == null) {
            ObjectNode stock = store.findDevice(store.inventory(), kind, value);
            if (stock == null) {
                throw new Failure(200, "10100", "No device with " + kind + " " + value);
            }
            return deviceJson(store.inventory(), stock).put("validatedDeviceAccountStatus", "NO_ACCOUNT");
        }
        return deviceJson(account, store.findDevice(account, kind, value));
    }

    /** A stored device as the app's Device: group, plan texts and service dates filled in. */
    private ObjectNode deviceJson(ObjectNode account, ObjectNode device) {
        ObjectNode json = device.deepCopy();
        json.remove(List.of("usage", "groupId", "serviceDaysLeft"));
        ObjectNode group = groupJson(account, device.path("groupId").asText(null));
        if (group != null) {
            json.set("group", group);
        }
        ObjectNode plan = store.plan(device.path("servicePlanId").asText(null));
        json.put("deviceMin", device.path("deviceMin").asText(""));
        if (plan == null) {
            plan = mapper.createObjectNode();
        }
        json.put("servicePlanName", plan.path("planName").asText());
        json.put("servicePlanDescription", plan.path("planDescription").asText());
        json.put("servicePlanDescription2", plan.path("planDescription2").asText());
        json.put("servicePlanDescription3", plan.path("planDescription3").asText());
        json.put("servicePlanDescription4", plan.path("planDescription4").asText());
        json.put("planPartNumber", plan.path("planPartNumber").asText());
        int days = device.path("serviceDaysLeft").asInt();
        String endDate = LocalDate.now().plusDays(days).format(PLAN_DATE);
        json.put("currentPlanEndDate", endDate);
        json.put("lastDayService", endDate);
        json.put("daysRemaining", String.valueOf(days));
        json.put("validateDeviceAccountId", account.path("accountId").asText());
        json.put("validatedDeviceAccountStatus", "VALID_ACCOUNT");
        return json;
    }

    private ObjectNode groupJson(ObjectNode account, String groupId) {
        ObjectNode group = store.group(account, groupId);
        if (group == null) {
            return null;
        }
        List<JsonNode> members = new ArrayList<>();
        for (JsonNode device : account.withArrayProperty("devices")) {
            if (groupId.equals(device.path("groupId").asText(null))) {
                members.add(device);
            }
        }
        ObjectNode json = group.deepCopy();
        json.put("groupDeviceCount", members.size());
        json.put("availableCapacity", Math.max(0, group.path("numberOfLines").asInt() - members.size()));
        if (!members.isEmpty()) {
            json.put("masterEsn", members.get(0).path("deviceEsn").asText());
            json.put("masterEsnStatus", members.get(0).path("deviceStatus").asText());
        }
        return json;
    }

    private ObjectNode accountDetails(Token token, String accountId) throws Failure {
        ObjectNode account = owned(token, accountId);
        ObjectNode response = mapper.createObjectNode();
        ArrayNode devices = response.putArray("devices");
        int activeLines = 0;
        for (JsonNode device : account.withArrayProperty("devices")) {
            // A line outside a group carries an empty group, as the app's Device defaults do.
            ObjectNode line = deviceJson(account, (ObjectNode) device);
            line.withObjectProperty("group");
            devices.add(line);
            if (device.path("deviceStatus").asText().equals("DEVICE_ACTIVE")) {
                activeLines++;
            }
        }
        ObjectNode billing = response.putObject("billingAccountMultiLine");
        billing.put("id", account.path("billingAccountId").asText());
        billing.putObject("billingAccountExtension").put("activeLines", String.valueOf(activeLines));
        if (account.has("loyalty")) {
            response.set("loyaltyRewardsInfo", account.get("loyalty").deepCopy());
        }
        response.put("isLoyaltyRewardsEnrolled", account.has("loyalty"));
        return response;
    }

    /** Account of a line (type LINE), a handset (HANDSET) or an account id (accountID). */
    private ObjectNode deviceAccountDetails(Token token, String id, String type) throws Failure {
        ObjectNode account = "LINE".equals(type) ? store.accountOfDevice("min", id)
                : "HANDSET".equals(type) ? store.accountOfDevice("esn", id) : store.account(id);
        if (account == null) {
            throw new Failure(200, "404", "No account for " + type + " " + id);
        }
        owned(token, account.path("accountId").asText());
        ObjectNode response = mapper.createObjectNode();
        ArrayNode devices = response.putArray("devices");
        int activeLines = 0;
        boolean enrolled = false;
        for (JsonNode device : account.withArrayProperty("devices")) {
            devices.add(deviceSummary(device));
            activeLines += device.path("deviceStatus").asText().equals("DEVICE_ACTIVE") ? 1 : 0;
            enrolled |= device.path("autoRefill").asBoolean();
        }
        response.put("accountStatus", "VALID_ACCOUNT");
        response.put("status", "ACTIVE");
        response.put("totalActiveLines", String.valueOf(activeLines));
        response.put("isEnrolled", enrolled);
        response.putObject("billingAccount").put("id", account.path("billingAccountId").asText());
        return response;
    }

    private ObjectNode deviceSummary(JsonNode device) {
        ObjectNode summary = mapper.createObjectNode();
        summary.put("last4digitsofEsn", last(device.path("deviceEsn").asText(), 4));
        summary.put("last4digitsofMin", last(device.path("deviceMin").asText(), 4));
        summary.put("activationZipCode", device.path("zipcode").asText());
        summary.put("transactionPending", "false");
        summary.put("status", device.path("deviceStatus").asText().replaceFirst("^DEVICE_", ""));
        summary.put("deviceType", device.path("deviceType").asText());
        return summary;
    }

    /** Account status by line, handset or SIM number, by e-mail or by account id. */
    private ObjectNode accountStatus(String email, String accountId, String number) {
        ObjectNode account = null;
        ObjectNode device = null;
        if (email != null) {
            account = store.accountByLogin(email);
        } else if (accountId != null) {
            account = store.account(accountId);
        } else {
            for (String kind : new String[]{"min", "esn", "sim"}) {
                account = store.accountOfDevice(kind, number);
                if (account != null) {
                    device = store.findDevice(account, kind, number);
                    break;
                }
            }
        }
        ObjectNode response = mapper.createObjectNode();
        ArrayNode summaries = response.putArray("deviceSummary");
        if (account == null) {
            response.put("accountStatus", "NO_ACCOUNT");
            response.put("status", "NOT_FOUND");
            response.put("email", "");
            response.put("isAccountVerified", "N");
            return response;
        }
        for (JsonNode each : account.withArrayProperty("devices")) {
            summaries.add(deviceSummary(each));
        }
        response.put("accountStatus", account.path("dummy").asBoolean() ? "DUMMY_ACCOUNT" : "VALID_ACCOUNT");
        response.put("status", device == null ? "ACTIVE" : device.path("deviceStatus").asText().replaceFirst("^DEVICE_", ""));
        response.put("email", account.path("email").asText());
        response.put("isAccountVerified", account.path("verified").asBoolean() ? "Y" : "N");
        ObjectNode recovery = response.putObject("recoveryInfo");
        recovery.put("name", "userName");
        recovery.put("value", account.path("username").asText());
        return response;
    }

    private ObjectNode deleteDevice(Token token, String accountId, String esn, boolean fromGroupOnly) throws Failure {
        ObjectNode account = owned(token, accountId);
        ObjectNode device = store.findDevice(account, "esn", esn);
        if (fromGroupOnly && device != null) {
            device.remove("groupId");
        } else if (!remove(account.withArrayProperty("devices"), "deviceEsn", esn)) {
            throw new Failure(200, "404", "No device " + esn + " on account " + accountId);
        }
        return null;
    }

    private ObjectNode groupNickname(Token token, String groupId, JsonNode request) throws Failure {
        ObjectNode account = owned(token, request.path("accountId").asText());
        ObjectNode group = store.group(account, groupId);
        if (group == null) {
            throw new Failure(200, "404", "No group " + groupId + " on this account");
        }
        String nickName = request.path("nickName").asText("").trim();
        if (nickName.isEmpty()) {
            throw new Failure(200, "14100", "The nickname is empty");
        }
        group.put("groupName", nickName);
        return null;
    }

    /** The account's active, message-capable lines, which may receive a two-step verification code. */
    private ObjectNode qualifiedLines(Token token, String accountId) throws Failure {
        ObjectNode account = owned(token, accountId);
        ObjectNode answer = success();
        ArrayNode products = answer.putObject("customer").putArray("products");
        for (JsonNode device : account.withArrayProperty("devices")) {
            if (messageCapable(device)) {
                products.addObject().put("productCategory", "Line").put("productSerialNumber", device.path("deviceMin").asText());
            }
        }
        return answer;
    }

    private static boolean messageCapable(JsonNode device) {
        return device.path("deviceStatus").asText().equals("DEVICE_ACTIVE") && !device.path("deviceMin").asText().isEmpty()
                && List.of("SMARTPHONE", "BYOP", "FEATURE_PHONE").contains(device.path("deviceType").asText());
    }

    /** The account password must be given; the fields sent non-blank replace the stored contact information. */
    private ObjectNode contactInfo(Token token, String accountId, JsonNode request) throws Failure {
        ObjectNode account = owned(token, accountId);
        requirePassword(account, request.path("password").asText());
        ObjectNode contact = account.withObjectProperty("contactInfo");
        String[][] fields = {{"streetAddress", "address1"}, {"city", "city"}, {"state", "state"}, {"zipCode", "zipcode"},
                {"phoneNumber", "contactPhoneNumber"}, {"alternativePhoneNumber", "alternativePhoneNumber"}, {"email", "email"}};
        for (String[] field : fields) {
            if (!request.path(field[0]).asText().isBlank()) {
                contact.put(field[1], request.path(field[0]).asText().trim());
            }
        }
        String[] name = request.path("legalName").asText().trim().split(" ", 2);
        if (!name[0].isEmpty()) {
            account.put("firstName", name[0]);
            account.put("lastName", name.length > 1 ? name[1] : "");
        }
        return null;
    }

    /** The current password must be given; a new sign-in e-mail, password, security question and PIN replace the stored ones. */
    private ObjectNode loginInfo(Token token, String accountId, JsonNode request) throws Failure {
        ObjectNode account = owned(token, accountId);
        requirePassword(account, request.path("currentPassword").asText());
        String email = request.path("email").asText().trim();
        if (!email.isEmpty()) {
            ObjectNode other = store.accountByLogin(email);
            if (other != null && other != account) {
                throw new Failure(200, "11000", "The e-mail " + email + " belongs to another account");
            }
            account.put("email", email);
            account.put("username", email);
            account.put("verified", false);
        }
        for (String field : new String[]{"password", "securityQuestionId", "securityAnswer", "pin"}) {
            if (!request.path(field).asText().isEmpty()) {
                account.put(field, request.path(field).asText());
            }
        }
        return null;
    }

    private static void requirePassword(ObjectNode account, String password) throws Failure {
        if (!account.path("password").asText().equals(password)) {
            throw new Failure(200, "11001", "The password is not correct");
        }
    }

    /** A new six-digit code for the phone line (SMS) or the account e-mail, stored until it is validated. */
    private ObjectNode sendVerificationCode(JsonNode request) throws Failure {
        boolean email = request.path("checkPointType").asText().equals("EMAIL");
        String target = request.path(email ? "email" : "phone").asText("").trim();
        if (target.isEmpty()) {
            throw new Failure(200, "400", "An e-mail or a line to send the code to is needed");
        }
        ObjectNode device = email ? null : anyDevice("min", target);
        if (email ? store.accountByLogin(target) == null : device == null || !messageCapable(device)) {
            throw new Failure(200, email ? "90055" : "10017", "No " + (email ? "account with e-mail " : "message-capable line ") + target);
        }
        ArrayNode codes = store.verificationCodes();
        remove(codes, "target", target);
        codes.addObject().put("target", target).put("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        return null;
    }

    /** Checks a code against the one stored for the line (resource serial number) or the e-mail (username); a valid code is used up. */
    private ObjectNode validateVerificationCode(JsonNode body) throws Failure {
        JsonNode resource = body.path("resource").path(0);
        String target = resource.isMissingNode() ? body.path("customer").path("individualIdentification").path("username").asText()
                : resource.path("serialNumber").asText();
        String code = (resource.isMissingNode() ? body : resource).path("checkPointValue").path("verificationCode").asText();
        ObjectNode stored = DataStore.find(store.verificationCodes(), "target", target);
        if (stored == null || !stored.path("code").asText().equals(code.trim())) {
            throw new Failure(200, "12404", "The verification code is not valid");
        }
        remove(store.verificationCodes(), "target", target);
        return null;
    }

    private ObjectNode biometric(Token token, String accountId, JsonNode body) throws Failure {
        ObjectNode account = owned(token, accountId);
        for (JsonNode preference : body.path("customer").path("preferences")) {
            if (preference.has("biometrics")) {
                account.put("biometrics", Boolean.parseBoolean(preference.path("biometrics").asText()));
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- plans, service, balance

    private ObjectNode plans(Map<String, String> query) throws Failure {
        String min = query.getOrDefault("min", "");
        String esn = query.getOrDefault("esn", "");
        if ((!min.isEmpty() || !esn.isEmpty()) && store.device("esn", esn) == null && store.device("min", min) == null) {
            throw new Failure(200, "404", "No device with min " + min + " or esn " + esn);
        }
        String partNumber = query.get("partNumber");
        ObjectNode response = mapper.createObjectNode();
        ArrayNode plans = response.putArray("plan");
        for (JsonNode plan : store.plans()) {
            if (partNumber == null || partNumber.equals(plan.path("planPartNumber").asText())) {
                ObjectNode json = plan.deepCopy();
                json.remove("displayConfigId");
                json.put("promoSavings", plan.has("enrollmentPromotion")
                        ? cents(plan.path("planPrice").asDouble() - plan.path("enrollmentPromotion").path("planPromoPrice").asDouble()) : 0.0);
                plans.add(json);
            }
        }
        response.set("servicePlanCategories", store.planCategories().deepCopy());
        return response;
    }

    private ObjectNode deviceOf(ObjectNode account, String kind, String id) throws Failure {
        ObjectNode device = store.findDevice(account, kind, id);
        if (device == null) {
            throw new Failure(200, "404", "No device " + id + " on account " + account.path("accountId").asText());
        }
        return device;
    }

    private ObjectNode planOf(ObjectNode device) throws Failure {
        ObjectNode plan = store.plan(device.path("servicePlanId").asText(null));
        if (plan == null) {
            throw new Failure(200, "404", "The device has no service plan");
        }
        return plan;
    }

    private ObjectNode serviceDetails(Token token, String esn, String accountId) throws Failure {
        ObjectNode device = deviceOf(owned(token, accountId), "esn", esn);
        ObjectNode plan = planOf(device);
        ObjectNode service = mapper.createObjectNode();
        service.put("category", "SERVICE_PLAN");
        ArrayNode characteristics = service.putArray("serviceCharacteristics");
        characteristic(characteristics, "DATA", "GB", plan.path("planDataUnits").asText());
        characteristic(characteristics, "VOICE", "MIN", plan.path("planVoiceUnits").asText());
        characteristic(characteristics, "TEXT", "SMS", plan.path("planSmsUnits").asText());
        characteristic(characteristics, "PRICE", "USD", plan.path("planPrice").asText());
        characteristic(characteristics, "DAYSREMAINING", "DAYS", device.path("serviceDaysLeft").asText());
        ObjectNode specification = service.putObject("serviceSpecification");
        specification.put("brand", device.path("brand").asText());
        specification.put("isUnlimitedHighSpeed", unlimited(plan.path("planDataUnits").asText()));
        specification.put("isUnlimitedVoice", unlimited(plan.path("planVoiceUnits").asText()));
        specification.put("isUnlimitedText", unlimited(plan.path("planSmsUnits").asText()));
        specification.put("isILDSupported", plan.path("ildSupportedFlag").asBoolean());
        ObjectNode response = mapper.createObjectNode();
        response.putArray("serviceList").add(service);
        return response;
    }

    private static void characteristic(ArrayNode list, String name, String type, String value) {
        list.addObject().put("name", name).put("type", type).put("value", value);
    }

    private static boolean unlimited(String units) {
        return units.equalsIgnoreCase("Unlimited");
    }

    /** Balance of a line or handset: the plan's allowance less the usage stored with the device. */
    private ObjectNode balance(Token token, Map<String, String> query, boolean ild) throws Failure {
        ObjectNode account = owned(token, query.get("accountId"));
        ObjectNode device = deviceOf(account, "LINE".equals(query.get("type")) ? "min" : "esn", query.get("identifier"));
        ObjectNode plan = planOf(device);
        JsonNode usage = device.path("usage");
        String updatedOn = LocalDateTime.now().format(BALANCE_DATE);
        ArrayNode services = mapper.createArrayNode();
        ObjectNode servicePlan = relatedService(services, "SERVICE_PLAN", updatedOn);
        balanceItem(servicePlan, "serviceCharacteristics", "BI_STATUS", "string", "Completed");
        if (ild) {
            ObjectNode addOn = relatedService(services, "ILD_ADDON", updatedOn);
            balanceItem(addOn, "serviceCharacteristics", "ILD_BALANCE", "USD", usage.path("ildBalance").asText("0.00"));
        } else {
            String dataUnits = plan.path("planDataUnits").asText();
            // The line's data figures come in bytes, or in MB where its usage names that unit.
            String unit = usage.path("dataUnit").asText("bytes");
            long scale = unit.equals("MB") ? 1 : MB;
            long total = unlimited(dataUnits) ? 0 : Math.round(Double.parseDouble(dataUnits) * 1024) * scale;
            long used = usage.path("dataUsedMB").asLong() * scale;
            String left = String.valueOf(Math.max(0, total - used));
            balanceItem(servicePlan, "serviceSpecification", "SERVICE_PLAN_DATA", unit, String.valueOf(total));
            balanceItem(servicePlan, "serviceCharacteristics", "SERVICE_PLAN_DATA_USAGE", unit, String.valueOf(used));
            balanceItem(servicePlan, "serviceCharacteristics", "DATA_BALANCE", unit, left);
            balanceItem(servicePlan, "serviceCharacteristics", "TOTAL_DATA_BALANCE", unit, left);
            String voice = remaining(plan.path("planVoiceUnits").asText(), usage.path("voiceUsed").asLong());
            String text = remaining(plan.path("planSmsUnits").asText(), usage.path("textUsed").asLong());
            balanceItem(servicePlan, "serviceCharacteristics", "VOICE_BALANCE", "minutes", voice);
            balanceItem(servicePlan, "serviceCharacteristics", "TOTAL_VOICE_BALANCE", "minutes", voice);
            balanceItem(servicePlan, "serviceCharacteristics", "TEXT_BALANCE", "messages", text);
            balanceItem(servicePlan, "serviceCharacteristics", "TOTAL_TEXT_BALANCE", "messages", text);
            tetheredBalance(servicePlan, plan, usage, unit, scale);
            if (usage.path("addOnDataMB").asLong() > 0) {
                ObjectNode addOn = relatedService(services, "DATA_ADDON", updatedOn);
                balanceItem(addOn, "serviceCharacteristics", "ADDON_DATA_BALANCE", "bytes", String.valueOf(usage.path("addOnDataMB").asLong() * MB));
                balanceItem(addOn, "serviceCharacteristics", "EXPIRATION_INFO", "string", "");
            }
        }
        ObjectNode response = mapper.createObjectNode();
        ObjectNode configuration = response.putObject("configuration");
        configuration.put("displayConfigId", plan.path("displayConfigId").asText("1001"));
        configuration.put("instruction", "");
        configuration.put("disclaimer", "");
        configuration.put("balanceUpdatedOn", updatedOn);
        configuration.put("biConfiguration", "");
        response.putArray("customerAccount").addObject().putObject("service").putArray("products").addObject().set("relatedServices", services);
        return response;
    }

    /** A plan with a hotspot allowance (planTetheredUnits, in GB) reports it, the line's tethered use and what is left. */
    private static void tetheredBalance(ObjectNode servicePlan, JsonNode plan, JsonNode usage, String unit, long scale) {
        if (plan.has("planTetheredUnits")) {
            long total = Math.round(plan.path("planTetheredUnits").asDouble() * 1024) * scale;
            long used = usage.path("tetheredUsedMB").asLong() * scale;
            balanceItem(servicePlan, "serviceCharacteristics", "TETHERED_DATA", unit, String.valueOf(total));
            balanceItem(servicePlan, "serviceCharacteristics", "TETHERED_DATA_USAGE", unit, String.valueOf(used));
            balanceItem(servicePlan, "serviceCharacteristics", "TETHERED_DATA_BALANCE", unit, String.valueOf(Math.max(0, total - used)));
        }
    }

    private static ObjectNode relatedService(ArrayNode services, String category, String updatedOn) {
        ObjectNode service = services.addObject();
        service.put("category", category);
        service.put("balanceUpdatedOn", updatedOn);
        service.putArray("serviceCharacteristics");
        service.putArray("serviceSpecification");
        return service;
    }

    private static void balanceItem(ObjectNode service, String list, String name, String valueType, String value) {
        service.withArrayProperty(list).addObject().put("name", name).put("value", value).put("valueType", valueType);
    }

    private static String remaining(String units, long used) {
        try {
            return String.valueOf(Math.max(0, Long.parseLong(units) - used));
        } catch (NumberFormatException e) {
            return units;
        }
    }

    // ---------------------------------------------------------------- payment sources

    private ObjectNode creditCards(Token token, String accountId) throws Failure {
        ObjectNode account = owned(token, accountId);
        ObjectNode response = mapper.createObjectNode();
        ArrayNode cards = response.putArray("creditCard");
        for (JsonNode source : account.withArrayProperty("paymentSources")) {
            if (!source.path("type").asText().equals("CREDITCARD")) {
                continue;
            }
            ObjectNode card = cards.addObject();
            card.put("ccPaymentSourceId", source.path("id").asText());
            card.put("ccType", source.path("cardType").asText());
            card.put("ccNickName", source.path("nickName").asText());
            card.put("ccPartialNumber", last(source.path("lastDigits").asText(), 4));
            card.put("ccDefaultSource", source.path("isDefault").asBoolean());
            ObjectNode expiration = card.putObject("ccExpirationDate");
            expiration.put("expirationMonth", source.path("expirationMonth").asText());
            expiration.put("expirationYear", source.path("expirationYear").asText());
        }
        return response;
    }

    /** The list shape of the payment methods call: status and list side by side, no "response". */
    private ObjectNode paymentMethods(Token token, String accountId) throws Failure {
        ObjectNode account = owned(token, accountId);
        ObjectNode answer = success();
        ArrayNode list = answer.putArray("responsePaymentMethodsList");
        for (JsonNode source : account.withArrayProperty("paymentSources")) {
            ObjectNode entry = list.addObject();
            entry.put("id", source.path("id").asText());
            entry.put("type", source.path("type").asText());
            entry.put("nickName", source.path("nickName").asText());
            entry.put("isDefault", source.path("isDefault").asBoolean());
            entry.set("billingAddress", source.path("billingAddress").deepCopy());
            if (source.path("type").asText().equals("CREDITCARD")) {
                ObjectNode card = entry.putObject("paymentMethodCC");
                card.put("type", source.path("cardType").asText());
                card.put("cardLast4", last(source.path("lastDigits").asText(), 4));
                card.put("cardLast5", last(source.path("lastDigits").asText(), 5));
            } else {
                ObjectNode wallet = entry.putObject("paymentMethodDW");
                wallet.put("name", source.path("walletName").asText());
                wallet.put("service", source.path("walletService").asText());
            }
        }
        return answer;
    }

    /** Stores a card; only its last five digits are kept. */
    private ObjectNode addPaymentSource(Token token, String accountId, JsonNode request) throws Failure {
        ObjectNode account = owned(token, accountId);
        String number = request.path("cardNumber").asText("").replaceAll("[ -]", "");
        if (!number.matches("[0-9]{12,19}") || !luhn(number)) {
            throw new Failure(200, "11101", "The card number is not valid");
        }
        ArrayNode sources = account.withArrayProperty("paymentSources");
        ObjectNode source = mapper.createObjectNode();
        source.put("id", store.newId("PS"));
        String type = request.path("paymentSourceType").asText("");
        source.put("type", type.isEmpty() ? "CREDITCARD" : type);
        source.put("cardType", request.path("cardType").asText());
        source.put("nickName", request.path("nickName").asText());
        source.put("lastDigits", last(number, 5));
        source.put("expirationMonth", request.path("expirationMonth").asText());
        source.put("expirationYear", request.path("expirationYear").asText());
        source.put("firstName", request.path("firstName").asText());
        source.put("lastName", request.path("lastName").asText());
        source.put("contactNumber", request.path("contactNumber").asText());
        ObjectNode address = source.putObject("billingAddress");
        address.put("addressLine1", request.path("addressLine1").asText());
        address.put("addressLine2", request.path("addressLine2").asText());
        address.put("city", request.path("city").asText());
        address.put("stateOrProvince", request.path("state").asText());
        address.put("country", request.path("country").asText());
        address.put("zipcode", request.path("zipCode").asText());
        boolean makeDefault = request.path("isDefault").asBoolean() || sources.isEmpty();
        if (makeDefault) {
            clearDefault(sources);
        }
        source.put("isDefault", makeDefault);
        sources.add(source);
        return null;
    }

    private ObjectNode updatePaymentSource(Token token, String accountId, String sourceId, JsonNode request) throws Failure {
        ArrayNode sources = owned(token, accountId).withArrayProperty("paymentSources");
        ObjectNode source = DataStore.find(sources, "id", sourceId);
        if (source == null) {
            throw new Failure(200, "404", "No payment source " + sourceId);
        }
        if (request.hasNonNull("cardType") && !CARD_TYPES.contains(request.get("cardType").asText())) {
            throw new Failure(200, "11102", "Unknown card type " + request.get("cardType").asText());
        }
        for (String field : new String[]{"expirationMonth", "expirationYear", "nickName", "cardType"}) {
            if (request.hasNonNull(field)) {
                source.put(field, request.get(field).asText());
            }
        }
        if (request.path("isDefault").asBoolean()) {
            clearDefault(sources);
            source.put("isDefault", true);
        }
        return null;
    }

    private ObjectNode deletePaymentSource(Token token, String accountId, String sourceId) throws Failure {
        if (!remove(owned(token, accountId).withArrayProperty("paymentSources"), "id", sourceId)) {
            throw new Failure(200, "404", "No payment source " + sourceId);
        }
        return null;
    }

    /** The card number's check digit (mod 10). */
    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        return sum % 10 == 0;
    }

    private static void clearDefault(ArrayNode sources) {
        for (JsonNode source : sources) {
            ((ObjectNode) source).put("isDefault", false);
        }
    }

    // ---------------------------------------------------------------- profile, zip code, history

    private ObjectNode profile(Token token, String accountId) throws Failure {
        ObjectNode account = owned(token, accountId);
        ObjectNode response = mapper.createObjectNode();
        ObjectNode contact = account.path("contactInfo").isObject() ? account.get("contactInfo").deepCopy() : mapper.createObjectNode();
        contact.put("firstName", account.path("firstName").asText());
        contact.put("lastName", account.path("lastName").asText());
        response.set("contactInfo", contact);
        return response;
    }

    /** A US zip code has five digits and is not 00000; other countries need a non-blank code. */
    private ObjectNode zipCode(String zip, String country) throws Failure {
        boolean usa = country == null || country.equals("USA");
        if (usa ? !zip.matches("[0-9]{5}") || zip.equals("00000") : zip.isBlank()) {
            throw new Failure(200, "30001", "The zip code " + zip + " is not valid");
        }
        return null;
    }

    /**
     * The account's payments, newest first: its seeded entries (dated daysAgo before today) and the
     * orders made for its devices, with what each line was charged. Each entry: id, date, type, status, esn, planId, amount,
     * tax (with its taxLineItems), otherTax, discount, the card used (source: type, nickName, lastDigits), and paid false for an
     * order that charged nothing.
     */
    private List<ObjectNode> history(ObjectNode account) {
        List<ObjectNode> entries = new ArrayList<>();
        for (JsonNode seeded : account.withArrayProperty("paymentHistory")) {
            ObjectNode entry = seeded.deepCopy();
            entry.put("date", LocalDate.now().minusDays(seeded.path("daysAgo").asLong()).toString());
            entries.add(entry);
        }
        for (JsonNode order : store.orders()) {
            for (JsonNode item : order.path("items")) {
                if (store.findDevice(account, "esn", item.path("esn").asText()) == null) {
                    continue;
                }
                ObjectNode plan = store.plan(item.path("planId").asText());
                ObjectNode entry = mapper.createObjectNode();
                entry.put("id", order.path("orderId").asText() + "-" + item.path("esn").asText());
                entry.put("date", order.path("date").asText(LocalDate.now().toString()));
                entry.put("type", order.path("type").asText().toUpperCase(Locale.US));
                entry.put("status", "Approved");
                // PIN and reserve redemptions and service orders (activations by PIN, upgrades) charge nothing.
                entry.put("paid", order.path("type").asText().equals("product-order"));
                entry.put("esn", item.path("esn").asText());
                entry.put("planId", item.path("planId").asText());
                JsonNode price = item.path("price");
                JsonNode tax = price.path("tax");
                entry.put("amount", price.isMissingNode() ? (plan == null ? 0 : plan.path("planPrice").asDouble()) : price.path("price").path("amount").asDouble());
                entry.put("tax", tax.path("totalMandatoryTaxAmount").asDouble());
                entry.put("otherTax", tax.path("totalOtherTaxAmount").asDouble());
                entry.put("discount", tax.path("totalDiscount").asDouble());
                ArrayNode lines = entry.putArray("taxLineItems");
                for (JsonNode line : tax.path("taxLineItems")) {
                    // Named as the store's payments name their taxes.
                    lines.add(((ObjectNode) line.deepCopy()).put("taxName", DataStore.find(store.taxRates(), "fee", line.path("taxName").asText()).path("taxName").asText()));
                }
                JsonNode card = order.path("storedCreditCard");
                entry.putObject("source")
                        .put("type", card.path("ccType").asText())
                        .put("nickName", card.path("ccNickName").asText())
                        .put("lastDigits", last(card.path("ccPartialNumber").asText(), 4));
                entries.add(entry);
            }
        }
        entries.sort((a, b) -> b.path("date").asText().compareTo(a.path("date").asText()));
        return entries;
    }

    /** The payments (entries that charged) dated from startDate to endDate, both given in the pattern. */
    private List<ObjectNode> history(ObjectNode account, Map<String, String> query, DateTimeFormatter pattern) throws Failure {
        LocalDate start;
        LocalDate end;
        try {
            start = LocalDate.parse(query.get("startDate"), pattern);
            end = LocalDate.parse(query.get("endDate"), pattern);
        } catch (Exception e) {
            throw new Failure(200, "400", "Invalid startDate or endDate");
        }
        List<ObjectNode> entries = new ArrayList<>();
        for (ObjectNode entry : history(account)) {
            LocalDate date = LocalDate.parse(entry.path("date").asText());
            if (entry.path("paid").asBoolean(true) && !date.isBefore(start) && !date.isAfter(end)) {
                entries.add(entry);
            }
        }
        return entries;
    }

    private static double total(JsonNode entry) {
        return Math.round((entry.path("amount").asDouble() + entry.path("tax").asDouble() + entry.path("otherTax").asDouble() - entry.path("discount").asDouble()) * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Payment history in the orders shape: status and orders side by side, dates yyyy-MM-dd. */
    private ObjectNode paymentHistoryV2(Token token, String accountId, Map<String, String> query) throws Failure {
        List<ObjectNode> entries = history(owned(token, accountId), query, DateTimeFormatter.ISO_LOCAL_DATE);
        ObjectNode answer = success();
        ArrayNode orders = answer.putArray("orders");
        for (ObjectNode entry : entries) {
            ObjectNode payment = orders.addObject().putObject("billingAccount").putObject("payment");
            payment.put("id", entry.path("id").asText());
            payment.put("type", entry.path("type").asText());
            payment.put("status", entry.path("status").asText());
            payment.put("paymentDate", entry.path("date").asText());
            payment.put("baseAmount", entry.path("amount").asDouble());
            payment.put("discountAmount", entry.path("discount").asDouble());
            payment.put("totalAmount", total(entry));
            payment.put("totalMandatoryTaxAmount", entry.path("tax").asDouble());
            payment.put("totalOtherTaxAmount", entry.path("otherTax").asDouble());
            payment.putObject("taxes").set("taxLineItems", entry.withArrayProperty("taxLineItems").deepCopy());
            ObjectNode method = payment.putObject("paymentMethod");
            method.put("type", "CREDITCARD");
            method.putObject("creditCard")
                    .put("type", entry.path("source").path("type").asText())
                    .put("nickName", entry.path("source").path("nickName").asText())
                    .put("accountNumber", entry.path("source").path("lastDigits").asText());
        }
        return answer;
    }

    /** Payment history in the transaction shape, dates MM-dd-yyyy. */
    private ObjectNode paymentHistory(Token token, String accountId, Map<String, String> query) throws Failure {
        List<ObjectNode> entries = history(owned(token, accountId), query, PLAN_DATE);
        ObjectNode response = mapper.createObjectNode();
        ArrayNode transactions = response.putArray("transaction");
        for (ObjectNode entry : entries) {
            ObjectNode transaction = transactions.addObject();
            transaction.put("tTransactionId", entry.path("id").asText());
            transaction.put("tTransactionDate", LocalDate.parse(entry.path("date").asText()).format(PLAN_DATE));
            transaction.put("tTransactionType", entry.path("type").asText());
            transaction.put("tTransactionTotal", money(total(entry)));
            transaction.put("tTransactionStatus", entry.path("status").asText());
            transaction.put("tDiscountTotal", money(entry.path("discount").asDouble()));
            transaction.put("totalMandatoryTaxAmount", entry.path("tax").asDouble());
            transaction.put("totalOtherTaxAmount", entry.path("otherTax").asDouble());
            transaction.putObject("pPaymentSource")
                    .put("pPaymentSourceNumberMask", entry.path("source").path("lastDigits").asText())
                    .put("pPaymentSourceNickName", entry.path("source").path("nickName").asText())
                    .put("pPaymentSourceType", entry.path("source").path("type").asText());
            ObjectNode taxes = transaction.putObject("taxes");
            taxes.put("totalAmountWithDiscountAndTax", money(total(entry)));
            taxes.put("totalMandatoryTaxAmount", entry.path("tax").asDouble());
            taxes.put("totalOtherTaxAmount", entry.path("otherTax").asDouble());
            taxes.set("taxLineItems", entry.withArrayProperty("taxLineItems").deepCopy());
        }
        return response;
    }

    /** The per-line breakdown of one payment of the token's account. */
    private ObjectNode paymentDetails(Token token, String transactionId) throws Failure {
        ObjectNode account = owned(token, String.valueOf(token.accountId()));
        for (ObjectNode entry : history(account)) {
            if (entry.path("id").asText().equals(transactionId)) {
                ObjectNode device = store.findDevice(account, "esn", entry.path("esn").asText());
                ObjectNode plan = store.plan(entry.path("planId").asText());
                ObjectNode response = mapper.createObjectNode();
                ObjectNode transaction = response.putArray("transactions").addObject();
                transaction.put("transactionTotal", money(entry.path("amount").asDouble()));
                transaction.put("serviceDays", plan == null ? "" : plan.path("planServiceDays").asText());
                transaction.putObject("device").put("min", device == null ? "" : device.path("deviceMin").asText());
                ObjectNode taxes = transaction.putObject("taxes");
                taxes.set("taxLineItems", entry.withArrayProperty("taxLineItems").deepCopy());
                taxes.put("totalAmountWithDiscountAndTax", money(total(entry)));
                taxes.put("totalMandatoryTaxAmount", entry.path("tax").asDouble());
                taxes.put("totalOtherTaxAmount", entry.path("otherTax").asDouble());
                transaction.putObject("discounts");
                return response;
            }
        }
        throw new Failure(200, "11901", "No payment " + transactionId);
    }

    /** The handset's payments, newest first, with its plan and line; code 11900 when it has none. */
    private ObjectNode transactions(Token token, String esn) throws Failure {
        ObjectNode account = store.accountOfDevice("esn", esn);
        if (account == null) {
            throw new Failure(200, "404", "No device with esn " + esn);
        }
        owned(token, account.path("accountId").asText());
        ObjectNode device = store.findDevice(account, "esn", esn);
        ObjectNode group = store.group(account, device.path("groupId").asText(null));
        ObjectNode response = mapper.createObjectNode();
        ArrayNode transactions = response.putArray("transaction");
        for (ObjectNode entry : history(account)) {
            if (!entry.path("esn").asText().equals(esn)) {
                continue;
            }
            ObjectNode plan = store.plan(entry.path("planId").asText());
            ObjectNode transaction = transactions.addObject();
            transaction.put("tTransactionId", entry.path("id").asText());
            transaction.put("tTransactionDate", LocalDate.parse(entry.path("date").asText()).format(PLAN_DATE));
            transaction.put("tTransactionType", entry.path("type").asText());
            transaction.put("tServicePlanDescription", plan == null ? "" : plan.path("planName").asText());
            transaction.put("tServicePlanDescription2", plan == null ? "" : plan.path("planDescription").asText());
            transaction.put("tServicePlanDescription3", plan == null ? "" : plan.path("planDescription2").asText());
            transaction.putObject("deviceInfo").put("devNickName", device.path("deviceNickName").asText()).put("devMin", device.path("deviceMin").asText());
            if (group != null) {
                transaction.putObject("groupInfo").put("groupName", group.path("groupName").asText());
            }
        }
        if (transactions.isEmpty()) {
            throw new Failure(200, "11900", "No transaction found");
        }
        return response;
    }

    /** Tickets of a line or handset, creation times as ISO 8601 (daysAgo before now). */
    private ObjectNode tickets(Token token, String min, String esn) throws Failure {
        ObjectNode account = store.accountOfDevice("esn", esn);
        ObjectNode device = account == null ? null : store.findDevice(account, "esn", esn);
        if (device == null || !device.path("deviceMin").asText().equals(min)) {
            throw new Failure(200, "404", "No device with min " + min + " and esn " + esn);
        }
        owned(token, account.path("accountId").asText());
        ObjectNode response = mapper.createObjectNode();
        ArrayNode list = response.putArray("ticket");
        for (JsonNode seeded : account.withArrayProperty("tickets")) {
            if (seeded.path("esn").asText().equals(esn)) {
                ObjectNode ticket = seeded.deepCopy();
                ticket.remove(List.of("esn", "daysAgo"));
                ticket.put("creationDatetime", LocalDateTime.now().minusDays(seeded.path("daysAgo").asLong()).withNano(0).toString());
                ticket.put("deviceNickname", device.path("deviceNickName").asText());
                list.add(ticket);
            }
        }
        return response;
    }

    // ---------------------------------------------------------------- activation, BYOP and port-in

    private static final List<String> ACTIVATION_ACTIONS = List.of("ACTIVATION", "REACTIVATION", "PORT", "PHONE_UPGRADE");

    /** A device of an account or of the inventory (no account yet). */
    private ObjectNode anyDevice(String kind, String value) {
        ObjectNode device = store.device(kind, value);
        return device != null ? device : store.findDevice(store.inventory(), kind, value);
    }

    /**
     * Service qualification of the related resources (SIM_CARD, HANDSET, LINE, AIRTIME_CARD) for one
     * serviceCategory. ACTIVATION gives the execution plan (a line to keep: an internal port when
     * another handset of this brand has it, a phone upgrade when that handset is on the same account,
     * else an external port; no line: activation of a new device, reactivation of a used one) and
     * the PIN scenario (service days left: no PIN needed; a PIN on reserve: optional; else required).
     */
    private ObjectNode serviceQualification(JsonNode request) throws Failure {
        String sim = null;
        String esn = null;
        String min = null;
        String pin = null;
        for (JsonNode resource : request.path("relatedResources")) {
            switch (resource.path("type").asText()) {
                case "SIM_CARD": sim = resource.path("serialNumber").asText(); break;
                case "HANDSET": esn = resource.path("serialNumber").asText(); break;
                case "LINE": min = resource.path("serialNumber").asText(); break;
                case "AIRTIME_CARD": pin = resource.path("productIdentifier").asText(); break;
                default: break;
            }
        }
        ObjectNode device = anyDevice("esn", esn);
        ObjectNode response = mapper.createObjectNode();
        ArrayNode characteristics = response.putArray("serviceCharacteristics");
        boolean qualified = device != null;
        switch (request.path("serviceCategory").asText()) {
            case "TECHNOLOGY":
                ObjectNode simOwner = sim == null || sim.isEmpty() ? null : anyDevice("sim", sim);
                qualified &= simOwner == null || simOwner == device;
                break;
            case "ACTIVATION": {
                if (device == null) {
                    throw new Failure(200, "10100", "No device with esn " + esn);
                }
                String plan;
                if (min != null && !min.isEmpty()) {
                    ObjectNode lineAccount = store.accountOfDevice("min", min);
                    ObjectNode line = lineAccount == null ? null : store.findDevice(lineAccount, "min", min);
                    if (line == null) {
                        plan = "EXTERNAL_PORT";
                    } else {
                        plan = lineAccount == store.accountOfDevice("esn", esn) ? "PHONE_UPGRADE" : "INTERNAL_PORT";
                        characteristic(characteristics, "currentZipCode", line.path("zipcode").asText());
                        characteristic(characteristics, "currentBrand", line.path("brand").asText());
                        characteristic(characteristics, "currentSIM", line.path("sim").path("iccid").asText());
                        characteristic(characteristics, "fromPhoneSerialNumber", line.path("deviceEsn").asText());
                    }
                } else {
                    plan = device.path("deviceStatus").asText().equals("DEVICE_NEW") ? "ACTIVATION" : "REACTIVATION";
                }
                response.put("executionPlan", plan);
                characteristic(characteristics, "flowScenario", device.path("serviceDaysLeft").asInt() > 0 ? "PIN_NOT_REQUIRED"
                        : device.path("reserveCount").asInt() > 0 ? "PIN_OPTIONAL" : "PIN_REQUIRED");
                break;
            }
            case "LRP_ELIGIBILITY":
                qualified = rewardsEligible(request.path("relatedParties").path(0).path("party").path("individual").path("id").asText());
                break;
            case "SIM_COMPATIBILITY": {
                ObjectNode kit = sim == null || sim.isEmpty() ? null : anyDevice("sim", sim);
                qualified &= kit != null && (kit == device || kit.path("deviceType").asText().equals("BYOP") && store.accountOfDevice("sim", sim) == null);
                break;
            }
            case "PHONE_UPGRADE": {
                ObjectNode line = store.device("min", min);
                qualified &= line != null && store.accountOfDevice("min", min) == store.accountOfDevice("esn", esn);
                characteristic(characteristics, "flowScenario", line != null && line.path("serviceDaysLeft").asInt() > 0 ? "PIN_NOT_REQUIRED" : "PIN_REQUIRED");
                break;
            }
            case "PORT_COVERAGE":
                characteristic(characteristics, "activationEligible", coveringCarriers(request.path("zipCode").asText("")).isEmpty() ? "N" : "Y");
                break;
            case "SERVICE_COMPATIBILITY": {
                ObjectNode card = DataStore.find(store.airtimePins(), "pin", pin);
                if (card == null || card.path("redeemed").asBoolean()) {
                    throw new Failure(200, "10300", "The PIN " + pin + " is not valid or was already used");
                }
                characteristic(characteristics, "servicePlanId", card.path("planId").asText());
                characteristic(characteristics, "activationEligible", String.valueOf(qualified));
                characteristic(characteristics, "allowedCapacityLines", "1");
                break;
            }
            default:
                break;
        }
        response.put("qualificationResult", qualified ? "qualified" : "not qualified");
        return response;
    }

    private static void characteristic(ArrayNode list, String name, String value) {
        list.addObject().put("name", name).put("value", value);
    }

    /** Home internet capacity: reserved while the device's zip code has one. */
    private Reply capacity(String esn) throws Failure {
        ObjectNode device = anyDevice("esn", esn);
        if (device == null) {
            throw new Failure(200, "10100", "No device with esn " + esn);
        }
        ObjectNode answer = success();
        answer.put("capacityReserved", device.path("capacityReserved").asBoolean());
        answer.put("zipCode", device.path("zipcode").asText());
        return new Reply(200, answer);
    }

    /** Brands a GENERIC handset or SIM with the brand of the request. */
    private ObjectNode phoneBranding(JsonNode body) throws Failure {
        JsonNode physical = body.path("resource").path("physicalResource");
        ObjectNode device = anyDevice(physical.path("resourceCategory").asText().equals("SIM_CARD") ? "sim" : "esn", physical.path("serialNumber").asText());
        if (device == null) {
            throw new Failure(200, "10100", "No device with serial " + physical.path("serialNumber").asText());
        }
        device.put("brand", body.path("resource").path("resourceSpecification").path("brand").asText());
        return null;
    }

    private ObjectNode serviceProviders() {
        ObjectNode response = mapper.createObjectNode();
        ArrayNode specifications = response.putArray("specifications");
        for (JsonNode carrier : store.carriers()) {
            specifications.addObject().put("name", carrier.path("code").asText()).put("type", "CARRIER").put("value", carrier.path("name").asText());
        }
        return response;
    }

    /** Takes a device off an account it was staged on (a placeholder account), back into the inventory. */
    private ObjectNode deleteStagedDevice(Token token, String accountId, String esn) throws Failure {
        ObjectNode account = store.account(accountId);
        ObjectNode device = account == null ? null : store.findDevice(account, "esn", esn);
        if (device == null) {
            throw new Failure(200, "404", "No device " + esn + " on account " + accountId);
        }
        remove(account.withArrayProperty("devices"), "deviceEsn", esn);
        store.inventory().withArrayProperty("devices").add(device);
        return null;
    }

    private ObjectNode validatePromotion(JsonNode request) throws Failure {
        if (DataStore.find(store.promoCodes(), "code", request.path("promotionCode").asText()) == null) {
            throw new Failure(200, "12500", "The promotion code is not valid");
        }
        return null;
    }

    /** The carriers whose coverage reaches the zip code (the carriers' zip code prefixes). */
    private ObjectNode byopCoverage(Map<String, String> query) throws Failure {
        String zip = query.getOrDefault("zipCode", "");
        ObjectNode response = mapper.createObjectNode();
        ArrayNode qualified = response.putArray("qualifiedCarriers");
        for (JsonNode carrier : store.carriers()) {
            for (JsonNode prefix : carrier.path("coverageZipPrefixes")) {
                if (zip.startsWith(prefix.asText()) && carrier.path("byopSim").asBoolean()) {
                    qualified.add(carrier.path("code").asText());
                    break;
                }
            }
        }
        if (qualified.isEmpty()) {
            throw new Failure(200, "11020", "No coverage at zip code " + zip);
        }
        return response;
    }

    /**
     * BYOP eligibility of a handset (IMEI/MEID) on a carrier: eligible when the handset is known and
     * is unlocked or locked to that carrier; its LTE and eSIM capability and lifecycle status come along.
     * A handset with no LTE is refused (11029): no carrier can take it.
     */
    private ObjectNode byopQualification(String[] p) throws Failure {
        String serial = p[2];
        String carrier = p[p.length - 1];
        ObjectNode handset = DataStore.find(store.byopHandsets(), "imei", serial);
        if (handset != null && !handset.path("lte").asBoolean()) {
            throw new Failure(200, "11029", "The device " + serial + " is not compatible with any carrier");
        }
        boolean eligible = handset != null && (handset.path("lockedTo").asText().isEmpty() || handset.path("lockedTo").asText().equals(carrier));
        ObjectNode response = mapper.createObjectNode();
        response.putObject("serviceSpecification").put("lifecycleStatus", handset == null ? "" : handset.path("lifecycleStatus").asText());
        ArrayNode characteristics = response.putArray("serviceCharacteristics");
        characteristic(characteristics, "isBYOPEligible", eligible ? "Yes" : "No");
        characteristic(characteristics, "isLTE", handset != null && handset.path("lte").asBoolean() ? "Yes" : "No");
        characteristic(characteristics, "deviceCapability", handset == null ? "PSIM" : handset.path("capability").asText("PSIM"));
        return response;
    }

    /** What the losing carrier needs for a port-in of this line type: the carrier's port fields. */
    private ObjectNode portCarrierConfig(String carrierName, String lineType) throws Failure {
        ObjectNode carrier = DataStore.find(store.carriers(), "name", carrierName);
        if (carrier == null) {
            carrier = DataStore.find(store.carriers(), "code", carrierName);
        }
        if (carrier == null) {
            throw new Failure(200, "10400", "Unknown carrier " + carrierName);
        }
        ObjectNode response = mapper.createObjectNode();
        ArrayNode specifications = response.putArray("specifications");
        for (JsonNode field : carrier.path("portFields")) {
            specifications.addObject().put("name", field.asText()).put("type", lineType).put("value", "true");
        }
        return response;
    }

    /** A US address with a street, a city (the zip code's, where the data knows it), a state (code or name) and a five-digit zip code is verified. */
    private ObjectNode validateAddress(JsonNode request) throws Failure {
        String line1 = request.path("addrLine1").asText("").trim();
        String city = request.path("city").asText("").trim();
        String state = request.path("stateOrProvince").asText("").trim().toUpperCase(Locale.US);
        String zip = request.path("zipCode").asText("").trim();
        if (line1.isEmpty() || city.isEmpty() || !state.matches("[A-Z]{2}|[A-Z ]{4,}") || !zip.matches("[0-9]{5}")
                || !city.equalsIgnoreCase(store.zipCodeStates().path(zip.substring(0, 3)).path("city").asText(city))) {
            throw new Failure(200, "10500", "The address could not be verified");
        }
        ObjectNode response = mapper.createObjectNode();
        response.put("verificationLevel", "Verified");
        ObjectNode parsed = response.putObject("parsedAddress");
        parsed.put("addressLine1", line1.toUpperCase(Locale.US));
        parsed.put("addressLine2", request.path("addrLine2").asText("").trim().toUpperCase(Locale.US));
        parsed.put("city", city.toUpperCase(Locale.US));
        parsed.put("stateOrProvince", state);
        parsed.put("zipCode", zip);
        parsed.put("country", request.path("country").asText("USA"));
        response.putArray("ref");
        return response;
    }

    /**
     * An activation, reactivation, port-in or phone upgrade (paid when it is a product order): the
     * device gets the ported line (moved off the handset that had it; an upgrade takes its service
     * too) or a new number, the plan of its PIN card (then redeemed) or of the order, its SIM
     * and zip code, and becomes active on its account (an inventory device joins the account of the
     * order's billing account, else the signed-in user's).
     */
    private ObjectNode activationOrder(Token token, String type, JsonNode request) throws Failure {
        if (type.equals("product-order")) {
            requirePayment();
        }
        JsonNode details = request.path("details");
        String esn = details.path("esn").asText();
        ObjectNode account = store.accountOfDevice("esn", esn);
        ObjectNode device = account != null ? store.findDevice(account, "esn", esn) : store.findDevice(store.inventory(), "esn", esn);
        if (device == null) {
            throw new Failure(200, "10100", "No device with esn " + esn);
        }
        if (device.path("deviceStatus").asText().equals("DEVICE_ACTIVE")) {
            throw new Failure(200, "10007", "The device is already active");
        }
        if (account == null) {
            account = DataStore.find(store.accounts(), "billingAccountId", details.path("billingAccountId").asText(null));
            if (account == null) {
                account = store.account(token.accountId());
            }
            if (account == null) {
                throw new Failure(200, "10270", "The device has no account to activate on");
            }
        }
        ObjectNode card = null;
        ObjectNode plan;
        String pin = details.path("airTimePin").asText("");
        if (!pin.isEmpty()) {
            card = DataStore.find(store.airtimePins(), "pin", pin);
            if (card == null || card.path("redeemed").asBoolean()) {
                throw new Failure(200, "10300", "The PIN " + pin + " is not valid or was already used");
            }
            plan = store.plan(card.path("planId").asText());
        } else {
            plan = store.plan(request.path("orderItems").path(0).path("plan").path("planId").asText(null));
        }
        String min = details.path("currentMin").asText("");
        String action = request.path("orderAction").asText();
        ObjectNode line = action.equals("PORT") || action.equals("PHONE_UPGRADE") ? store.device("min", min) : null;
        if (line != null && action.equals("PHONE_UPGRADE")) {
            device.put("servicePlanId", line.path("servicePlanId").asInt()).put("serviceDaysLeft", line.path("serviceDaysLeft").asInt());
        }
        if (plan == null && device.path("serviceDaysLeft").asInt() <= 0) {
            throw new Failure(200, "10280", "No service plan for the activation");
        }
        if (line == null && (min.isEmpty() || store.device("min", min) != null)) {
            for (int n = 200; min.isEmpty() || store.device("min", min) != null; n++) {
                min = "305555" + String.format(Locale.US, "%04d", n);
            }
        }
        if (card != null) {
            card.put("redeemed", true);
        }
        if (line != null) {
            line.remove("deviceMin");
            line.put("deviceStatus", "DEVICE_INACTIVE").put("serviceDaysLeft", 0);
        }
        if (store.findDevice(account, "esn", esn) == null) {
            remove(store.inventory().withArrayProperty("devices"), "deviceEsn", esn);
            account.withArrayProperty("devices").add(device);
        }
        device.put("deviceMin", min);
        device.put("deviceStatus", "DEVICE_ACTIVE");
        device.remove("lifecycleStatus");
        if (!details.path("sim").asText("").isEmpty()) {
            device.withObjectProperty("sim").put("iccid", details.path("sim").asText()).put("status", "SIM_ACTIVE");
        }
        if (!details.path("zipCode").asText("").isEmpty()) {
            device.put("zipcode", details.path("zipCode").asText());
        }
        if (plan != null) {
            device.put("servicePlanId", plan.path("planId").asInt());
            device.put("serviceDaysLeft", device.path("serviceDaysLeft").asInt() + plan.path("planServiceDays").asInt());
        }
        ObjectNode order = store.orders().addObject();
        order.put("orderId", store.newId("ORD"));
        order.put("type", type);
        order.put("date", LocalDate.now().toString());
        order.put("action", request.path("orderAction").asText());
        order.putArray("items").addObject().put("esn", esn).put("planId", device.path("servicePlanId").asText());
        ObjectNode response = mapper.createObjectNode();
        ObjectNode item = response.putArray("orderItems").addObject();
        item.putArray("orderItemExtension").addObject().put("name", "currentMIN").put("value", min);
        ObjectNode product = item.putObject("product");
        product.put("productSerialNumber", esn);
        ObjectNode services = product.putObject("relatedServices");
        services.putObject("validFor").put("endDatetime", LocalDate.now().plusDays(device.path("serviceDaysLeft").asInt()).format(PLAN_DATE));
        ObjectNode current = store.plan(device.path("servicePlanId").asText(null));
        ArrayNode specification = services.putArray("serviceSpecification");
        if (current != null) {
            specification.addObject().put("name", "serviceDays").put("value", current.path("planServiceDays").asText()).put("valueType", "DAYS");
            specification.addObject().put("name", "data").put("value", current.path("planDataUnits").asText()).put("valueType", "GB");
        }
        services.putArray("serviceExtension").addObject().put("name", "generalInstruction").put("value", "Restart the phone to start using line " + min + ".");
        if (plan != null) {
            item.putObject("orderItemPrice").putObject("price").put("amount", plan.path("planPrice").asDouble()).put("currencyCode", "USD");
        }
        response.putObject("billingAccount").put("id", account.path("billingAccountId").asText());
        return response;
    }

    // ---------------------------------------------------------------- payments

    private void requirePayment() throws Failure {
        if (!paymentsAccepted) {
            throw new Failure(200, "25014", "Payment declined: the payment was not accepted");
        }
    }

    /**
     * What the order would cost: one item per line ordered (for a renewal of the billing account,
     * each of the account's lines with its plan or the one the order changes it to), plan prices,
     * the auto-refill discount and taxes.
     */
    private ObjectNode estimate(Token token, JsonNode request) throws Failure {
        ObjectNode response = mapper.createObjectNode();
        ArrayNode items = response.putArray("orderItems");
        JsonNode ordered = request;
        if ("REDEEM_BAN".equals(request.path("type").asText())) {
            ordered = accountLines(token, request);
        }
        for (JsonNode item : ordered.path("orderItems")) {
            ObjectNode device = store.device("esn", item.path("device").path("deviceEsn").asText(null));
            ObjectNode plan = store.plan(item.path("plan").path("planId").asText(null));
            if (device != null && plan != null) {
                items.add(estimateItem(device, plan, ordered));
            }
        }
        response.set("orderPrice", orderPrice(ordered));
        return response;
    }

    /** A paid order: each item's plan goes onto its device (service plans add their days, data add-ons their data) and the order is recorded. */
    private ObjectNode order(String type, JsonNode request) throws Failure {
        if (!request.path("details").path("airTimeCardSerialNumber").asText("").isEmpty()) {
            return pinOrder(request);
        }
        if (request.path("isManageFlow").asBoolean()) {
            enroll(request);
            return orderResponse(request, null);
        }
        requirePayment();
        boolean paidWithPoints = request.path("details").path("isRewardPointsPayment").asBoolean();
        int points = paidWithPoints ? spendPoints(request) : 0;
        if (request.path("isEnrollment").asBoolean() || request.path("details").path("purchaseType").asText().equals("PurchaseEnrollReUp")) {
            enroll(request);
        }
        ObjectNode order = store.orders().addObject();
        order.put("orderId", store.newId("ORD"));
        order.put("type", type);
        order.put("date", LocalDate.now().toString());
        order.set("storedCreditCard", request.path("details").path("storedCreditCard").deepCopy());
        ArrayNode items = order.putArray("items");
        double total = 0;
        for (JsonNode item : request.path("orderItems")) {
            ObjectNode device = store.device("esn", item.path("device").path("deviceEsn").asText(null));
            ObjectNode plan = store.plan(item.path("plan").path("planId").asText(null));
            if (device == null || plan == null) {
                continue;
            }
            if (plan.path("planGroup").asText().startsWith("ADD_ON")) {
                ObjectNode usage = device.withObjectProperty("usage");
                usage.put("addOnDataMB", usage.path("addOnDataMB").asLong() + Math.round(plan.path("planDataUnits").asDouble() * 1024));
            } else {
                device.put("servicePlanId", plan.path("planId").asInt());
                device.put("serviceDaysLeft", device.path("serviceDaysLeft").asInt() + plan.path("planServiceDays").asInt());
            }
            // What the line was charged, as the estimate prices it on its own (the order's promo code and add-ons
            // with its first line); an order paid with points charges no dollars.
            ObjectNode line = request.deepCopy();
            line.putArray("orderItems").add(item.deepCopy());
            if (!items.isEmpty()) {
                line.withObjectProperty("details").remove(List.of("promoCode", "selectedVasPlans"));
            }
            items.addObject().put("esn", device.path("deviceEsn").asText()).put("planId", plan.path("planId").asText())
                    .set("price", paidWithPoints ? mapper.createObjectNode() : orderPrice(line));
            total += plan.path("planPrice").asDouble();
        }
        order.put("total", total);
        ObjectNode response = orderResponse(request, order.path("orderId").asText());
        if (paidWithPoints) {
            // Paid with reward points: the bill charges no dollars; a multi-line account's order (the only one that names a
            // type) states the points spent there, as its summary reads them.
            response.withObjectProperty("billingAccount").withObjectProperty("customerBill").withObjectProperty("tax")
                    .put("totalAmountWithDiscountAndTax", money(request.hasNonNull("type") ? points : 0));
        }
        return response;
    }

    /** The lines with their plans, the price and, for a charged order, the bill. */
    private ObjectNode orderResponse(JsonNode request, String billNo) {
        ObjectNode response = mapper.createObjectNode();
        ArrayNode orderItems = response.putArray("orderItems");
        for (JsonNode item : request.path("orderItems")) {
            ObjectNode device = store.device("esn", item.path("device").path("deviceEsn").asText(null));
            ObjectNode plan = store.plan(item.path("plan").path("planId").asText(null));
            if (device != null && plan != null) {
                orderItems.add(orderItem(device, plan, false).set("orderItemPrice", itemPrice(plan, request)));
            }
        }
        ObjectNode price = orderPrice(request);
        response.set("orderPrice", price);
        if (billNo != null) {
            response.putObject("billingAccount").putObject("customerBill").put("billNo", billNo).set("tax", price.get("tax").deepCopy());
        }
        return response;
    }

    /** Records a push message's read receipt (its name/value properties). */
    private ObjectNode messageStatus(JsonNode request) throws Failure {
        JsonNode properties = request.path("messagePropertiesList");
        if (!properties.isArray() || properties.isEmpty()) {
            throw new Failure(200, "400", "No message properties");
        }
        store.messageStatuses().add(properties.deepCopy());
        return null;
    }

    /** Uses the PIN at the top of the device's reserve: its plan's days are added now, or it stays in the reserve. */
    private ObjectNode redeemPin(JsonNode request) throws Failure {
        ObjectNode device = store.device("esn", request.path("esn").asText(null));
        if (device == null) {
            device = store.device("min", request.path("min").asText(null));
        }
        if (device == null) {
            throw new Failure(200, "404", "No such device");
        }
        ArrayNode pins = device.withArrayProperty("reservePins");
        if (pins.isEmpty()) {
            throw new Failure(200, "10700", "No service card on reserve");
        }
        ObjectNode plan = store.plan(pins.get(0).path("planId").asText());
        if (request.path("isRedeemNow").asBoolean()) {
            pins.remove(0);
            device.put("reserveCount", pins.size());
            device.put("servicePlanId", plan.path("planId").asInt());
            device.put("serviceDaysLeft", device.path("serviceDaysLeft").asInt() + plan.path("planServiceDays").asInt());
            ObjectNode order = store.orders().addObject();
            order.put("orderId", store.newId("ORD"));
            order.put("type", "reserve-redeem");
            order.put("date", LocalDate.now().toString());
            order.putArray("items").addObject().put("esn", device.path("deviceEsn").asText()).put("planId", plan.path("planId").asText());
        }
        return mapper.createObjectNode().put("planId", plan.path("planId").asText())
                .put("serviceEndDate", LocalDate.now().plusDays(device.path("serviceDaysLeft").asInt()).format(PLAN_DATE));
    }

    // ---------------------------------------------------------------- re-up, redemption, auto-refill

    /**
     * The port and SIM freeze of each line of the account (GET), or, with the customer's products of a
     * PUT, the freeze set on those lines; the answer lists the lines asked about.
     */
    private ObjectNode lineLock(Token token, String accountId, JsonNode customer) throws Failure {
        ObjectNode account = owned(token, accountId);
        List<ObjectNode> devices = new ArrayList<>();
        if (customer == null) {
            account.withArrayProperty("devices").forEach(device -> devices.add((ObjectNode) device));
        }
        for (JsonNode product : customer == null ? mapper.createArrayNode() : customer.path("products")) {
            ObjectNode device = deviceOf(account, "esn", product.path("productSerialNumber").asText());
            device.put("lineLocked", product.path("preferences").path(0).path("portFreeze").asBoolean());
            device.put("lineLockUpdated", LocalDateTime.now(ZoneOffset.ofHours(-4)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            devices.add(device);
        }
        ObjectNode answer = success();
        ObjectNode json = answer.putObject("customer").put("id", accountId);
        ArrayNode products = json.putArray("products");
        for (ObjectNode device : devices) {
            ObjectNode product = products.addObject();
            product.put("productCategory", "LINE");
            product.put("productSerialNumber", device.path("deviceEsn").asText());
            product.putArray("relatedResources").addObject().put("type", "LINE").put("serialNumber", device.path("deviceMin").asText());
            product.putArray("preferences").addObject().put("type", "LINE_LOCK")
                    .put("portFreeze", device.path("lineLocked").asBoolean()).put("simFreeze", device.path("lineLocked").asBoolean());
            ArrayNode characteristics = product.putArray("characteristics");
            if (device.has("lineLockUpdated")) {
                characteristics.addObject().put("name", "updateTime").put("value", device.path("lineLockUpdated").asText());
            }
        }
        return answer;
    }

    /**
     * APN settings of a line or handset: first the operating systems to pick from, then, for the one
     * picked, its instructions and the settings of the line's carrier.
     */
    private ObjectNode settingsInstructions(String id, JsonNode request) throws Failure {
        ObjectNode device = store.device("esn", id);
        device = device != null ? device : store.device("min", id);
        if (device == null) {
            throw new Failure(200, "12801", "No device with number " + id);
        }
        JsonNode apn = store.apnSettings();
        ObjectNode response = mapper.createObjectNode();
        ArrayNode systems = response.putArray("operatingSystem");
        String systemId = request.path("operatingSystemId").asText("");
        if (systemId.isEmpty()) {
            for (JsonNode system : apn.path("operatingSystems")) {
                systems.addObject().put("operatingSystemId", system.path("operatingSystemId").asText())
                        .put("operatingSystemDesc", system.path("operatingSystemDesc").asText());
            }
            return response;
        }
        JsonNode system = DataStore.find((ArrayNode) apn.path("operatingSystems"), "operatingSystemId", systemId);
        JsonNode carrier = apn.path("carriers").path(device.path("sim").path("carrier").asText());
        if (system == null || carrier.isMissingNode()) {
            throw new Failure(200, "10100", "No APN settings for this device");
        }
        ObjectNode settings = response.putObject("apnSettings");
        settings.put("instructions", system.path("instructions").asText());
        ArrayNode list = settings.putArray("settings");
        carrier.fields().forEachRemaining(e -> list.addObject().put("settingName", e.getKey()).put("settingValue", e.getValue().asText()));
        return response;
    }

    /** The state (and city) of a zip code, by the zip prefixes of the store; location and market stand beside the status. */
    private ObjectNode marketingSegment(String zip) throws Failure {
        for (Iterator<Map.Entry<String, JsonNode>> it = store.zipCodeStates().fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            if (zip.startsWith(entry.getKey())) {
                ObjectNode response = success();
                response.putObject("location").put("state", entry.getValue().path("state").asText()).put("city", entry.getValue().path("city").asText());
                response.putObject("market");
                return response;
            }
        }
        throw new Failure(200, "404", "Zip code " + zip + " not found");
    }

    /** The broadband facts label of each plan (or of the plan a PART_NUMBER:x filter names): part number, price and data allowance. */
    private ObjectNode broadbandFacts(String filter) {
        ObjectNode answer = success();
        ArrayNode cards = answer.putArray("fccCards");
        for (JsonNode plan : store.plans()) {
            if (filter.startsWith("PART_NUMBER:") && !filter.substring(12).equals(plan.path("planPartNumber").asText())) {
                continue;
            }
            ObjectNode card = cards.addObject();
            card.setAll(store.section("broadbandFacts").deepCopy());
            card.put("clfyPartNumber", plan.path("planPartNumber").asText());
            card.put("clfyPartClass", plan.path("planPartClassNumber").asText());
            card.put("uniqueId", "F" + plan.path("planPartNumber").asText());
            card.put("fccHeading", "Broadband Facts");
            card.putObject("planDescription")
                    .put("planHeading", plan.path("planName").asText())
                    .put("monthlyPlanPriceLabel", "Monthly Price")
                    .put("monthlyPlanPriceValue", "$" + plan.path("planPrice").asText())
                    .put("planDescription", plan.path("planDescription").asText())
                    .put("broadbandType", "Mobile Broadband");
            card.putObject("dataIncluded")
                    .put("dataIncludedWithMonthlyPriceLabel", "Data included with monthly price")
                    .put("dataIncludedWithMonthlyPriceValue", plan.path("planDataUnits").asText() + "GB");
        }
        return answer;
    }

    /** Each plan's fees at the store's tax rates (in dollars, as "$1.75"), by the fee each rate is shown as. */
    private ObjectNode feesByLocation(JsonNode request) {
        ObjectNode answer = success();
        ArrayNode items = answer.putArray("planFeesByLocation");
        ObjectNode labels = answer.putObject("labels");
        for (JsonNode detail : request.path("planDetailsList")) {
            ObjectNode item = items.addObject();
            item.set("planDetail", detail.deepCopy());
            ObjectNode fee = item.putObject("fee");
            for (JsonNode rate : store.taxRates()) {
                fee.put(rate.path("fee").asText(), "$" + money(detail.path("price").asDouble() * rate.path("rate").asDouble()));
                labels.put(rate.path("fee").asText() + "Label", rate.path("taxName").asText());
            }
        }
        return answer;
    }

    /** Plan price less the auto-refill promotion when the order enrolls and less the promotion code's discount, taxed at the store's rates: each tax by its fee code, its display name as the label the estimate names it by; and the plans' reward points when each can be paid with points. */
    private ObjectNode orderPrice(JsonNode request) {
        double subtotal = 0;
        double discount = 0;
        int points = 0;
        boolean payableWithPoints = !request.path("orderItems").isEmpty();
        for (JsonNode item : request.path("orderItems")) {
            ObjectNode plan = store.plan(item.path("plan").path("planId").asText(null));
            if (plan == null) {
                continue;
            }
            points += plan.path("lrpPoints").asInt();
            payableWithPoints &= plan.path("isLrpRedeemable").asBoolean();
            subtotal += plan.path("planPrice").asDouble();
            if (request.path("isEnrollment").asBoolean() && plan.has("enrollmentPromotion")) {
                discount += plan.path("planPrice").asDouble() - plan.path("enrollmentPromotion").path("planPromoPrice").asDouble();
            }
        }
        for (JsonNode vas : request.path("details").path("selectedVasPlans")) {
            subtotal += vas.path("planPrice").asDouble();
        }
        JsonNode promo = DataStore.find(store.promoCodes(), "code", request.path("details").path("promoCode").asText(null));
        double promoDiscount = promo == null ? 0 : promo.path("discount").asDouble();
        discount += promoDiscount;
        ObjectNode price = mapper.createObjectNode();
        price.putObject("price").put("amount", cents(subtotal)).put("currencyCode", "USD");
        ArrayNode discounts = price.putArray("discounts");
        if (discount - promoDiscount > 0) {
            discounts.addObject().putObject("specification").put("name", "AUTOREFILL_DISCOUNT").put("value", money(discount - promoDiscount));
        }
        if (promoDiscount > 0) {
            discounts.addObject().putObject("specification").put("name", promo.path("code").asText()).put("value", money(promoDiscount));
        }
        ObjectNode tax = price.putObject("tax");
        ArrayNode lines = tax.putArray("taxLineItems");
        ArrayNode labels = price.putArray("orderPriceExtensions");
        double mandatory = 0;
        double other = 0;
        for (JsonNode rate : store.taxRates()) {
            double value = cents((subtotal - discount) * rate.path("rate").asDouble());
            lines.addObject().put("taxName", rate.path("fee").asText()).put("taxValue", value).put("taxType", rate.path("taxType").asText());
            labels.addObject().put("name", rate.path("estimateLabel").asText()).put("value", rate.path("taxName").asText());
            if (rate.path("taxType").asText().equals("0")) {
                mandatory += value;
            } else {
                other += value;
            }
        }
        tax.put("totalTaxes", money(mandatory + other));
        tax.put("totalDiscount", money(discount));
        tax.put("totalAmountWithDiscountAndTax", money(subtotal - discount + mandatory + other));
        tax.put("totalMandatoryTaxAmount", cents(mandatory));
        tax.put("totalOtherTaxAmount", cents(other));
        if (payableWithPoints) {
            labels.addObject().put("name", "totalPriceAfterDiscount").put("valueType", "POINTS").put("value", String.valueOf(points));
        }
        return price;
    }

    private static double cents(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** The order item the summary lists: the line, its plan and its new service end date. */
    private ObjectNode orderItem(ObjectNode device, ObjectNode plan, boolean reserved) {
        ObjectNode item = mapper.createObjectNode();
        ObjectNode product = item.putObject("product");
        product.put("productSerialNumber", device.path("deviceEsn").asText());
        ObjectNode services = product.putObject("relatedServices");
        services.putObject("validFor").put("endDatetime", LocalDate.now().plusDays(device.path("serviceDaysLeft").asInt()).format(PLAN_DATE));
        services.putArray("serviceSpecification").addObject().put("name", "serviceDays").put("valueType", "string").put("value", plan.path("planServiceDays").asText());
        services.putArray("serviceExtension").addObject().put("name", "transactionMsg")
                .put("value", reserved ? "The plan was added to the line's reserve." : "The plan was added to the line.");
        ArrayNode extensions = item.putArray("orderItemExtension");
        extensions.addObject().put("name", "currentMIN").put("value", device.path("deviceMin").asText());
        extensions.addObject().put("name", "planDescription").put("value", plan.path("planName").asText());
        extensions.addObject().put("name", "isEnrolled").put("value", String.valueOf(device.path("autoRefill").asBoolean()));
        return item;
    }

    /** A PIN card of the store that has not been used yet. */
    private ObjectNode unusedPin(String pin) throws Failure {
        ObjectNode card = DataStore.find(store.airtimePins(), "pin", pin);
        if (card == null || card.path("redeemed").asBoolean()) {
            throw new Failure(200, "10300", "The PIN " + pin + " is not valid or was already used");
        }
        return card;
    }

    /** Puts the plan on the line now (days added) or, when the line still has service and the order does not redeem now, into its reserve. */
    private boolean applyOrReserve(ObjectNode device, ObjectNode plan, String pin, boolean redeemNow) {
        if (!redeemNow && device.path("serviceDaysLeft").asInt() > 0) {
            device.withArrayProperty("reservePins").addObject().put("pin", pin).put("planId", plan.path("planId").asText());
            device.put("reserveCount", device.withArrayProperty("reservePins").size());
            return true;
        }
        device.put("servicePlanId", plan.path("planId").asInt());
        device.put("serviceDaysLeft", device.path("serviceDaysLeft").asInt() + plan.path("planServiceDays").asInt());
        return false;
    }

    /** A PIN redemption: the PIN's plan goes onto each line of the order, or into its reserve. */
    private ObjectNode pinOrder(JsonNode request) throws Failure {
        ObjectNode card = unusedPin(request.path("details").path("airTimeCardSerialNumber").asText());
        ObjectNode plan = store.plan(card.path("planId").asText());
        ObjectNode order = store.orders().addObject();
        order.put("orderId", store.newId("ORD"));
        order.put("type", "pin-redemption");
        order.put("date", LocalDate.now().toString());
        ArrayNode items = order.putArray("items");
        ObjectNode response = mapper.createObjectNode();
        ArrayNode orderItems = response.putArray("orderItems");
        for (JsonNode item : request.path("orderItems")) {
            ObjectNode device = store.device("esn", item.path("device").path("deviceEsn").asText(null));
            if (device == null) {
                throw new Failure(200, "404", "No such device");
            }
            boolean reserved = applyOrReserve(device, plan, card.path("pin").asText(), request.path("details").path("isRedeemNow").asBoolean());
            items.addObject().put("esn", device.path("deviceEsn").asText()).put("planId", plan.path("planId").asText());
            orderItems.add(orderItem(device, plan, reserved));
        }
        card.put("redeemed", true);
        return response;
    }

    /** Enrolls the order's lines in auto-refill with the order's plan and card. */
    private void enroll(JsonNode request) {
        for (JsonNode item : request.path("orderItems")) {
            ObjectNode device = store.device("esn", item.path("device").path("deviceEsn").asText(null));
            ObjectNode plan = store.plan(item.path("plan").path("planId").asText(null));
            if (device != null && plan != null) {
                device.put("autoRefill", true);
                device.put("enrolledPlanId", plan.path("planId").asText());
                device.put("enrolledPaymentSourceId", request.path("details").path("storedCreditCard").path("ccPaymentSourceId").asText(""));
            }
        }
    }

    /**
     * What the user may do with the plan or PIN: with service days left, add it now or to the reserve
     * (enroll now or on the due date for enrollments), with a warning; a line without service only
     * takes it now.
     */
    private ObjectNode retentionMatrix(JsonNode request) throws Failure {
        ObjectNode device = store.device("esn", request.path("esn").asText(null));
        if (device == null) {
            device = store.device("min", request.path("min").asText(null));
        }
        if (device == null) {
            throw new Failure(200, "404", "No such device");
        }
        String pin = request.path("purchasePinCard").asText("");
        ObjectNode plan = pin.isEmpty() ? store.plan(request.path("servicePlanId").asText(null)) : null;
        if (!pin.isEmpty() && !"MANAGE_RESERVE".equals(request.path("retentionContext").asText())) {
            plan = store.plan(unusedPin(pin).path("planId").asText());
        }
        String context = request.path("retentionContext").asText();
        boolean enrollment = context.contains("ENROLL") || context.equals("SWITCH_PLAN") || context.equals("CHANGE_VALUE_PLAN");
        int days = device.path("serviceDaysLeft").asInt();
        ObjectNode actions = mapper.createObjectNode();
        actions.put("planActionPlanID", plan == null ? 0 : plan.path("recurringPlanId").asInt());
        actions.put("planActionPinCard", pin);
        ArrayNode list = actions.putArray("planActionAction");
        if (context.equals("MANAGE_RESERVE")) {
            list.add("APPLY_NOW");
            actions.put("planDisplayWarning", String.valueOf(days > 0));
            actions.put("planActionWarning", days > 0 ? "The line still has " + days + " days of service. Apply the reserved plan now?" : "");
        } else if (days > 0) {
            list.add(enrollment ? "ENROLL_NOW" : "ADD_NOW").add(enrollment ? "ENROLL_ON_DUE_DATE" : "ADD_TO_RESERVE");
            actions.put("planDisplayWarning", "true");
            actions.put("planActionWarning", "The line still has " + days + " days of service. "
                    + (enrollment ? "Enroll now to start the plan today, or on the due date." : "Add it now to start the plan today, or add it to the reserve for later."));
        } else {
            list.add(enrollment ? "ENROLL_NOW" : "ADD_NOW");
            actions.put("planDisplayWarning", "false");
            actions.put("planActionWarning", "");
        }
        ObjectNode response = mapper.createObjectNode();
        response.set("planActions", actions);
        return response;
    }

    private ObjectNode vasCounter(String kind, String id, String eventId) throws Failure {
        ObjectNode device = store.device(kind, id);
        if (device == null) {
            throw new Failure(200, "404", "No device with " + kind + " " + id);
        }
        return mapper.createObjectNode().put("eventCount", device.path("vasCounters").path(String.valueOf(eventId)).asInt());
    }

    private ObjectNode vasCounterIncrement(String kind, String id, JsonNode request) throws Failure {
        ObjectNode device = store.device(kind, id);
        if (device == null) {
            throw new Failure(200, "404", "No device with " + kind + " " + id);
        }
        ObjectNode counters = device.withObjectProperty("vasCounters");
        String eventId = request.path("eventId").asText();
        counters.put(eventId, counters.path(eventId).asInt() + request.path("step").asInt(1));
        return mapper.createObjectNode().put("eventCount", counters.path(eventId).asInt());
    }

    /** The line's auto-refill: its plan, the card charged and the next charge date. */
    private ObjectNode currentEnrollment(String kind, String id) throws Failure {
        ObjectNode device = store.device(kind, id);
        if (device == null) {
            throw new Failure(200, "404", "No device with " + kind + " " + id);
        }
        ObjectNode plan = store.plan(device.path("enrolledPlanId").asText(device.path("servicePlanId").asText()));
        if (!device.path("autoRefill").asBoolean() || plan == null) {
            throw new Failure(200, "13403", "The line is not enrolled in auto-refill");
        }
        ObjectNode response = mapper.createObjectNode();
        response.put("nextChargeDate", LocalDate.now().plusDays(device.path("serviceDaysLeft").asInt()).format(PLAN_DATE));
        ObjectNode account = store.accountOfDevice(kind, id);
        ObjectNode source = DataStore.find(account.withArrayProperty("paymentSources"), "id", device.path("enrolledPaymentSourceId").asText(null));
        if (source == null) {
            source = DataStore.find(account.withArrayProperty("paymentSources"), "isDefault", "true");
        }
        if (source != null) {
            response.putObject("paymentSource")
                    .put("paymentSourceNumberMask", "****" + last(source.path("lastDigits").asText(), 4))
                    .put("paymentSourceNickName", source.path("nickName").asText());
        }
        response.set("plan", plan.deepCopy());
        return response;
    }

    private ObjectNode disEnrollmentReasons() {
        ObjectNode response = mapper.createObjectNode();
        ArrayNode reasons = response.putArray("disEnrollmentReasons");
        for (JsonNode reason : store.disEnrollmentReasons()) {
            reasons.addObject().put("reason", reason.asText());
        }
        return response;
    }

    /** Ends the line's auto-refill, or that of each line of a multi-line billing account, for one of the known reasons. */
    private ObjectNode deEnroll(Token token, JsonNode request) throws Failure {
        ObjectNode account = request.path("isMultiLine").asBoolean()
                ? DataStore.find(store.accounts(), "billingAccountId", request.path("billingAccountId").asText()) : null;
        if (account != null) {
            boolean ended = false;
            for (JsonNode line : account.withArrayProperty("devices")) {
                if (line.path("autoRefill").asBoolean()) {
                    deEnroll(token, ((ObjectNode) request.deepCopy()).put("isMultiLine", false).put("esn", line.path("deviceEsn").asText()));
                    ended = true;
                }
            }
            if (!ended) {
                throw new Failure(200, "13403", "No line of the account is enrolled in auto-refill");
            }
            return null;
        }
        ObjectNode device = store.device("esn", request.path("esn").asText(null));
        if (device == null) {
            device = store.device("min", request.path("min").asText(null));
        }
        if (device == null) {
            throw new Failure(200, "404", "No such device");
        }
        owned(token, store.accountOfDevice("esn", device.path("deviceEsn").asText()).path("accountId").asText());
        boolean known = false;
        for (JsonNode reason : store.disEnrollmentReasons()) {
            known |= reason.asText().equals(request.path("reason").asText());
        }
        if (!known) {
            throw new Failure(200, "400", "Choose a reason for leaving auto-refill");
        }
        if (!device.path("autoRefill").asBoolean()) {
            throw new Failure(200, "13403", "The line is not enrolled in auto-refill");
        }
        device.put("autoRefill", false);
        device.remove(List.of("enrolledPlanId", "enrolledPaymentSourceId"));
        return null;
    }

    private ObjectNode reservePins(String kind, String id) throws Failure {
        ObjectNode device = store.device(kind, id);
        if (device == null) {
            throw new Failure(200, "404", "No device with " + kind + " " + id);
        }
        ObjectNode response = mapper.createObjectNode();
        ArrayNode list = response.putArray("reservePinCard");
        for (JsonNode pin : device.withArrayProperty("reservePins")) {
            ObjectNode plan = store.plan(pin.path("planId").asText());
            list.addObject().put("rpPinCard", pin.path("pin").asText())
                    .put("rpServicePlanId", plan.path("recurringPlanId").asText())
                    .put("rpServicePlanDesc", plan.path("planName").asText())
                    .put("rpServicePlanDesc2", plan.path("planDescription2").asText())
                    .put("rpServiceDays", plan.path("planServiceDays").asText())
                    .put("rpPrice", plan.path("planPrice").asDouble());
        }
        return response;
    }

    /** Moves a PIN of the reserve to the top, so it is the next one used. */
    private ObjectNode reservePinToTop(JsonNode request) throws Failure {
        ObjectNode device = store.device("esn", request.path("esn").asText(null));
        if (device == null) {
            device = store.device("min", request.path("min").asText(null));
        }
        ArrayNode pins = device == null ? mapper.createArrayNode() : device.withArrayProperty("reservePins");
        ObjectNode pin = DataStore.find(pins, "pin", request.path("pinCard").asText(null));
        if (pin == null) {
            throw new Failure(200, "404", "The PIN is not in the line's reserve");
        }
        remove(pins, "pin", pin.path("pin").asText());
        pins.insert(0, pin);
        return null;
    }


    // ---------------------------------------------------------------- dashboard

    private ObjectNode deviceNickname(Token token, String esn, JsonNode request) throws Failure {
        ObjectNode device = store.findDevice(owned(token, request.path("accountId").asText()), "esn", esn);
        if (device == null) {
            throw new Failure(200, "404", "No device " + esn + " on this account");
        }
        String nickName = request.path("nickName").asText("").trim();
        if (nickName.isEmpty()) {
            throw new Failure(200, "12000", "The nickname is empty");
        }
        device.put("deviceNickName", nickName);
        return null;
    }

    /** The line's pending carrier update goes through: the line is active again. */
    private ObjectNode otaPending(Token token, String esn, String min) throws Failure {
        ObjectNode account = store.accountOfDevice("esn", esn);
        ObjectNode device = account == null ? null : store.findDevice(account, "esn", esn);
        if (device == null || !device.path("deviceMin").asText().equals(min)) {
            throw new Failure(200, "404", "No line " + min + " with device " + esn);
        }
        owned(token, account.path("accountId").asText());
        if (!device.path("deviceStatus").asText().equals("DEVICE_OTA_PENDING")) {
            throw new Failure(200, "409", "No carrier update is pending for " + min);
        }
        device.put("deviceStatus", "DEVICE_ACTIVE");
        return null;
    }

    /**
     * Offer service (Pega): Container answers the line's ranked offers that have no final outcome
     * yet; CaptureResponse keeps the outcome (Clicked, Accepted, Rejected) on the offer.
     */
    private ObjectNode pega(String service, JsonNode body) throws Failure {
        ArrayNode offers = store.section("pega").withArrayProperty("offers");
        String customer = body.path("CustomerID").asText();
        ObjectNode answer = mapper.createObjectNode().put("Status", "OK");
        if (service.equals("Container")) {
            ObjectNode container = answer.putArray("ContainerList").addObject()
                    .put("ContainerName", body.path("ContainerName").asText()).put("Status", "OK");
            ArrayNode ranked = container.putArray("RankedResults");
            for (JsonNode offer : offers) {
                String outcome = offer.path("Outcome").asText();
                if (offer.path("CustomerID").asText().equals(customer) && !outcome.equals("Accepted") && !outcome.equals("Rejected")) {
                    ranked.add(offer.deepCopy());
                }
            }
            if (ranked.isEmpty()) {
                container.put("Message", "No offers available");
            }
            return answer;
        }
        if (service.equals("CaptureResponse")) {
            for (JsonNode result : body.path("RankedResults")) {
                ObjectNode offer = DataStore.find(offers, "InteractionID", result.path("InteractionID").asText());
                if (offer == null || !offer.path("CustomerID").asText().equals(customer)) {
                    throw new Failure(404, "404", "No offer " + result.path("InteractionID").asText() + " for " + customer);
                }
                offer.put("Outcome", result.path("Outcome").asText());
            }
            return answer;
        }
        throw notFound("POST", PEGA_PATH + "/" + service);
    }

    /** A device of no account (by ESN, else by SIM or line) joins this account, and the group when one is named. */
    private ObjectNode addDevice(Token token, String accountId, JsonNode request) throws Failure {
        ObjectNode account = owned(token, accountId);
        String esn = request.path("esn").asText("");
        String simOrMin = request.path("simOrMin").asText("");
        ObjectNode inventory = store.inventory();
        ObjectNode device = !esn.isEmpty() ? store.findDevice(inventory, "esn", esn)
                : store.findDevice(inventory, simOrMin.startsWith("89") ? "sim" : "min", simOrMin);
        if (device == null) {
            throw new Failure(200, "90550", "The device is on an account already or is not known");
        }
        String groupId = request.path("groupId").asText("");
        if (!groupId.isEmpty()) {
            if (store.group(account, groupId) == null) {
                throw new Failure(200, "404", "No group " + groupId + " on this account");
            }
            device.put("groupId", groupId);
        }
        remove(inventory.withArrayProperty("devices"), "deviceEsn", device.path("deviceEsn").asText());
        account.withArrayProperty("devices").add(device);
        return null;
    }

    /** An account may join the rewards program when it is not a member yet and has an active line. */
    private boolean rewardsEligible(String accountId) {
        ObjectNode account = store.account(accountId);
        if (account == null || account.has("loyalty")) {
            return false;
        }
        for (JsonNode device : account.withArrayProperty("devices")) {
            if (device.path("deviceStatus").asText().equals("DEVICE_ACTIVE")) {
                return true;
            }
        }
        return false;
    }

    /** Joins the rewards program: no payment is taken; the account starts with no points and gets a site token. */
    private ObjectNode rewardsEnroll(Token token, JsonNode request) throws Failure {
        String accountId = request.path("details").path("accountId").asText();
        ObjectNode account = owned(token, accountId);
        if (!rewardsEligible(accountId)) {
            throw new Failure(200, "90640", "The account cannot join the rewards program");
        }
        account.putObject("loyalty").put("totalPoints", 0).put("pendingPoints", 0).put("availablePoints", 0)
                .put("enrolledOn", LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        return rewardsToken(token, accountId);
    }

    /** A token for the rewards site, for a member account. */
    private ObjectNode rewardsToken(Token token, String accountId) throws Failure {
        ObjectNode account = owned(token, accountId);
        if (!account.has("loyalty")) {
            throw new Failure(200, "404", "Account " + accountId + " is not in the rewards program");
        }
        return mapper.createObjectNode().put("accessToken", "rewards-" + UUID.randomUUID());
    }

    // ---------------------------------------------------------------- payments: Braintree client token, card types

    private static final List<String> CARD_TYPES = List.of("VISA", "MASTERCARD", "AMEX", "DISCOVER");

    /**
     * A client token in Braintree's form (Base64 of its JSON) for the data's merchant, with a new
     * authorization fingerprint each time. Braintree's client API is not rebuilt: the token's
     * configuration URL lies on this server outside the backend's paths, so it answers "not found"
     * and the SDK fails as it does without its server.
     */
    private String clientToken() {
        ObjectNode token = store.section("braintree").deepCopy();
        String merchant = baseUrl() + "/braintree/merchants/" + token.path("merchantId").asText();
        token.put("version", 2)
                .put("authorizationFingerprint", UUID.randomUUID().toString())
                .put("configUrl", merchant + "/client_api/v1/configuration")
                .put("clientApiUrl", merchant + "/client_api");
        return Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- log in and account: recovery, e-mail verification, password reset, new account

    /** The one-time code of account recovery, sent by SMS to the line of the request's resource. */
    private ObjectNode sendRecoveryCode(JsonNode body) throws Failure {
        String line = body.path("twoStepVerificationCodeRequest").path("resource").path(0).path("serialNumber").asText();
        return sendVerificationCode(mapper.createObjectNode().put("checkPointType", "SMS").put("phone", line));
    }

    /** Starts the verification of an account's e-mail: a code is sent to it, as the send-code service does. */
    private ObjectNode startEmailVerification(String email) throws Failure {
        return sendVerificationCode(mapper.createObjectNode().put("checkPointType", "EMAIL").put("email", email));
    }

    /** A valid e-mail code also marks the account of that e-mail verified. */
    private ObjectNode validateEmailCode(JsonNode body) throws Failure {
        validateVerificationCode(body);
        ObjectNode account = store.accountByLogin(body.path("customer").path("individualIdentification").path("username").asText());
        if (account != null) {
            account.put("verified", true);
        }
        return null;
    }

    /** The code sent to the account's e-mail sets a new, non-blank password; the code is used up. */
    private ObjectNode resetPassword(JsonNode request) throws Failure {
        String email = request.path("email").asText().trim();
        ObjectNode stored = DataStore.find(store.verificationCodes(), "target", email);
        ObjectNode account = store.accountByLogin(email);
        if (account == null || stored == null || !stored.path("code").asText().equals(request.path("verificationCode").asText().trim())) {
            throw new Failure(200, "12404", "The verification code is not valid");
        }
        if (request.path("password").asText().isBlank()) {
            throw new Failure(200, "11001", "The new password is empty");
        }
        account.put("password", request.path("password").asText());
        remove(store.verificationCodes(), "target", email);
        return null;
    }

    /**
     * A new account for a sign-in e-mail no account has, with a non-blank password; the device of
     * the ESN (or SIM) being activated moves from the inventory into it, with the zip code given.
     */
    private ObjectNode createAccount(JsonNode request) throws Failure {
        String email = request.path("email").asText().trim();
        if (email.isEmpty() || request.path("password").asText().isBlank()) {
            throw new Failure(200, "10400", "An e-mail and a password are needed");
        }
        if (store.accountByLogin(email) != null) {
            throw new Failure(200, "11000", "The e-mail " + email + " belongs to another account");
        }
        ObjectNode device = null;
        for (String kind : new String[]{"esn", "sim"}) {
            String value = request.path(kind).asText(null);
            if (device == null && value != null) {
                if (store.accountOfDevice(kind, value) != null) {
                    throw new Failure(200, "10012", "The device " + value + " belongs to another account");
                }
                device = store.findDevice(store.inventory(), kind, value);
            }
        }
        ObjectNode account = store.accounts().addObject();
        account.put("accountId", store.newId("2000")).put("username", email).put("email", email)
                .put("password", request.path("password").asText()).put("firstName", "").put("lastName", "").put("verified", false);
        account.putObject("contactInfo").put("contactPhoneNumber", request.path("contactNumber").asText(""))
                .put("zipcode", request.path("zipCode").asText(""));
        account.putArray("groups");
        ArrayNode devices = account.putArray("devices");
        if (device != null) {
            remove(store.inventory().withArrayProperty("devices"), "deviceEsn", device.path("deviceEsn").asText());
            devices.add(device.put("zipcode", request.path("zipCode").asText("")));
        }
        return mapper.createObjectNode().put("accountId", account.path("accountId").asText());
    }

    // ---------------------------------------------------------------- re-up and redemption: scripts, renewal of all lines, paying with points

    /** The scripts of the comma-separated ids that the store has, with their texts. */
    private ObjectNode scripts(String ids) {
        ObjectNode response = mapper.createObjectNode();
        ArrayNode list = response.putArray("scripts");
        for (String id : ids.split(",")) {
            ObjectNode script = DataStore.find(store.scripts(), "scriptId", id);
            if (script != null) {
                list.add(script.deepCopy());
            }
        }
        return response;
    }

    /** The lines of the token's account, each with its current plan or the plan the request gives it, as order items of a renewal of the billing account. */
    private JsonNode accountLines(Token token, JsonNode request) throws Failure {
        ObjectNode ordered = request.deepCopy();
        ArrayNode items = ordered.putArray("orderItems");
        for (JsonNode device : owned(token, token.accountId()).withArrayProperty("devices")) {
            String planId = device.path("servicePlanId").asText();
            for (JsonNode changed : request.path("orderItems")) {
                if (changed.path("device").path("deviceEsn").asText().equals(device.path("deviceEsn").asText())) {
                    planId = changed.path("plan").path("planId").asText();
                }
            }
            ObjectNode item = items.addObject();
            item.putObject("device").put("deviceEsn", device.path("deviceEsn").asText());
            item.putObject("plan").put("planId", planId);
        }
        return ordered;
    }

    /** A line of the estimate: its number, the plan offered, whether the plan is still sold and the plan's price. */
    private ObjectNode estimateItem(ObjectNode device, ObjectNode plan, JsonNode request) {
        ObjectNode item = mapper.createObjectNode();
        item.putObject("orderProductInfo").put("productSerialNumber", device.path("deviceMin").asText());
        item.putObject("productOffering").put("id", plan.path("planPartNumber").asText()).put("name", plan.path("planName").asText());
        ArrayNode flags = item.putArray("characteristicSpecification");
        flags.addObject().put("name", "isNotPlanAvailableChannel").put("value", plan.path("notSold").asBoolean() ? "NOT AVAILABLE" : "AVAILABLE");
        flags.addObject().put("name", "scriptTextBlockChannel").put("value", plan.path("notSold").asBoolean() ? plan.path("planName").asText() + " is no longer offered." : "");
        item.set("orderPrice", itemPrice(plan, request));
        return item;
    }

    /**
     * The price of one line's plan: in reward points when the order is paid with points, otherwise in dollars,
     * with the plan's price and its price after the auto-refill promotion when the order enrolls.
     */
    private ObjectNode itemPrice(ObjectNode plan, JsonNode request) {
        ObjectNode price = mapper.createObjectNode();
        if (request.path("details").path("isRewardPointsPayment").asBoolean()) {
            price.putObject("price").put("amount", plan.path("lrpPoints").asDouble()).put("currencyCode", "POINTS");
        } else {
            price.putObject("price").put("amount", plan.path("planPrice").asDouble()).put("currencyCode", "USD");
            boolean promotion = request.path("isEnrollment").asBoolean() && plan.has("enrollmentPromotion");
            ArrayNode extensions = price.putArray("orderItemPriceExtensions");
            extensions.addObject().put("name", "price").put("value", money(plan.path("planPrice").asDouble()));
            extensions.addObject().put("name", "totalPriceAfterDiscount").put("value", money(promotion
                    ? plan.path("enrollmentPromotion").path("planPromoPrice").asDouble() : plan.path("planPrice").asDouble()));
        }
        return price;
    }

    /** The billing account's next renewal: the charge date is the earliest service end date of its lines, the total with taxes the estimate's price of renewing all of them. */
    private ObjectNode renewalInquiry(Token token, String billingAccountId) throws Failure {
        ObjectNode account = DataStore.find(store.accounts(), "billingAccountId", billingAccountId);
        if (account == null) {
            throw new Failure(200, "404", "No billing account " + billingAccountId);
        }
        owned(token, account.path("accountId").asText());
        int days = Integer.MAX_VALUE;
        for (JsonNode device : account.withArrayProperty("devices")) {
            days = Math.min(days, device.path("serviceDaysLeft").asInt());
        }
        ObjectNode response = mapper.createObjectNode();
        ObjectNode bill = response.putObject("billingAccount").put("id", billingAccountId).putObject("customerBill");
        bill.putObject("customerBillingCycle")
                .put("chargeDate", LocalDate.now().plusDays(days == Integer.MAX_VALUE ? 0 : days) + "T00:00:00");
        bill.putObject("tax").put("totalAmountsWithDiscountAndTaxes",
                orderPrice(accountLines(token, mapper.createObjectNode())).path("tax").path("totalAmountWithDiscountAndTax").asText());
        return response;
    }

    /** Takes the plans' reward points of an order paid with points from the account's available points; returns the points spent. */
    private int spendPoints(JsonNode request) throws Failure {
        ObjectNode account = null;
        int points = 0;
        for (JsonNode item : request.path("orderItems")) {
            ObjectNode plan = store.plan(item.path("plan").path("planId").asText(null));
            account = store.accountOfDevice("esn", item.path("device").path("deviceEsn").asText(null));
            if (plan == null || account == null || !plan.path("isLrpRedeemable").asBoolean()) {
                throw new Failure(200, "10400", "The plan cannot be paid with reward points");
            }
            points += plan.path("lrpPoints").asInt();
        }
        ObjectNode loyalty = account == null ? null : account.withObjectProperty("loyalty");
        if (loyalty == null || loyalty.path("availablePoints").asInt() < points) {
            throw new Failure(200, "10401", "Not enough reward points");
        }
        loyalty.put("availablePoints", loyalty.path("availablePoints").asInt() - points);
        loyalty.put("totalPoints", loyalty.path("totalPoints").asInt() - points);
        return points;
    }

    // ---------------------------------------------------------------- remote config

    /** Flat key to string map; the backend, protection host and kill-switch addresses point here. */
    private ObjectNode remoteConfigValues() {
        ObjectNode config = store.remoteConfig().deepCopy();
        config.withObjectProperty("system_parameters")
                .put("backend_url", baseUrl())
                .put("backend_url_V2", "127.0.0.1:" + protectionService.port());
        config.withObjectProperty("application_urls").put("impervaKillSwitch", killSwitchUrl()).put("pegaUrl", baseUrl() + PEGA_PATH);
        ObjectNode values = mapper.createObjectNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = config.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            values.put(entry.getKey(), entry.getValue().isValueNode() ? entry.getValue().asText() : entry.getValue().toString());
        }
        return values;
    }

    // ---------------------------------------------------------------- activation: port-in carriers and coverage

    /** The carriers a wireless number can be ported in from (external ports). */
    private ObjectNode portCarriers() {
        ObjectNode response = mapper.createObjectNode();
        ArrayNode specifications = response.putArray("specifications");
        for (JsonNode carrier : store.carriers()) {
            specifications.addObject().put("name", carrier.path("code").asText()).put("type", "External")
                    .put("value", carrier.path("name").asText()).put("description", "Wireless");
        }
        return response;
    }

    /** The brand's carriers (those that take its SIMs) whose coverage reaches the zip code. */
    private List<String> coveringCarriers(String zip) {
        List<String> codes = new ArrayList<>();
        for (JsonNode carrier : store.carriers()) {
            for (JsonNode prefix : carrier.path("coverageZipPrefixes")) {
                if (zip.startsWith(prefix.asText()) && carrier.path("byopSim").asBoolean() && !codes.contains(carrier.path("code").asText())) {
                    codes.add(carrier.path("code").asText());
                }
            }
        }
        return codes;
    }

    // ---------------------------------------------------------------- activation: bring your own phone

    /**
     * Registers a BYOP handset (IMEI/MEID of the data's BYOP handsets) on the brand: it takes the
     * unattached SIM kit named, or, with no SIM, an eSIM profile ("e" and the handset's number), and
     * stays in the inventory as a new device until its activation.
     */
    private ObjectNode byopRegister(JsonNode request) throws Failure {
        String esn = request.path("esn").asText();
        String sim = request.path("sim").asText("");
        if (DataStore.find(store.byopHandsets(), "imei", esn) == null || anyDevice("esn", esn) != null) {
            throw new Failure(200, "10100", "No handset " + esn + " to register");
        }
        ObjectNode kit = sim.isEmpty() ? null : store.findDevice(store.inventory(), "sim", sim);
        if (!sim.isEmpty() && (kit == null || !kit.path("deviceEsn").asText().isEmpty())) {
            throw new Failure(200, "10100", "No unattached SIM " + sim);
        }
        if (kit == null) {
            kit = store.inventory().withArrayProperty("devices").addObject().put("deviceNickName", "").put("deviceStatus", "DEVICE_NEW")
                    .put("deviceType", "BYOP").put("devicePartClass", "").put("brand", request.path("brand").asText()).put("zipcode", "")
                    .put("reserveCount", 0).put("serviceDaysLeft", 0);
            kit.putObject("sim").put("iccid", "e" + esn).put("carrier", request.path("carrier").asText()).put("status", "SIM NEW");
        }
        kit.put("deviceEsn", esn);
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private Reply ok(ObjectNode response) {
        ObjectNode answer = success();
        if (response != null) {
            answer.set("response", response);
        }
        return new Reply(200, answer);
    }

    private ObjectNode success() {
        ObjectNode answer = mapper.createObjectNode();
        status(answer, "SUCCESS", "0", "Success");
        return answer;
    }

    private ObjectNode failure(String code, String message) {
        ObjectNode answer = mapper.createObjectNode();
        status(answer, "FAILURE", code, message);
        return answer;
    }

    private static void status(ObjectNode answer, String type, String code, String message) {
        answer.putObject("status")
                .put("responseType", type)
                .put("responseCode", code)
                .put("responseDescription", message)
                .put("responseMessage", message);
    }

    private static boolean remove(ArrayNode array, String field, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).path(field).asText().equals(value)) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    private static String last(String text, int count) {
        return text.length() <= count ? text : text.substring(text.length() - count);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }
}
