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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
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
    private static final long TOKEN_LIFETIME_SECONDS = 3600;
    private static final long MB = 1024L * 1024L;
    private static final DateTimeFormatter PLAN_DATE = DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.US);
    private static final DateTimeFormatter BALANCE_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US);

    private final ObjectMapper mapper = new ObjectMapper();
    private final DataStore store;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private volatile boolean paymentsAccepted;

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
                break;
            case "GET account/3":
                if (p[2].equals("details")) return ok(accountDetails(token, p[1]));
                if (p[2].equals("paymentsources")) return ok(creditCards(token, p[1]));
                if (p[2].equals("paymentmethods")) return new Reply(200, paymentMethods(token, p[1]));
                break;
            case "POST account/3":
                if (p[2].equals("paymentsources")) return ok(addPaymentSource(token, p[1], request));
                break;
            case "PUT account/4":
                if (p[2].equals("paymentsources")) return ok(updatePaymentSource(token, p[1], p[3], request));
                break;
            case "DELETE account/4":
                if (p[2].equals("paymentsources")) return ok(deletePaymentSource(token, p[1], p[3]));
                if (p[2].equals("devices")) return ok(deleteDevice(token, p[1], p[3]));
                break;
            case "DELETE paymentmethods/2":
                return ok(deletePaymentSource(token, query.get("accountId"), p[1]));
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
                break;
            case "POST product-order/2":
                if (p[1].equals("estimate")) return ok(estimate(request));
                break;
            case "POST product-order/1":
            case "POST service-order/1":
                return ok(order(p[0], request));
            case "POST reserve/3":
                if (p[1].equals("pincards") && p[2].equals("redeem")) return ok(redeemPin(request));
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
        tokens.put(accessToken, new Token(clientId, accountId, email, false, System.currentTimeMillis() + TOKEN_LIFETIME_SECONDS * 1000));
        ObjectNode answer = mapper.createObjectNode();
        answer.put("access_token", accessToken);
        answer.put("token_type", "Bearer");
        answer.put("expires_in", TOKEN_LIFETIME_SECONDS);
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
            throw new Failure(200, "404", "No device with " + kind + " " + value);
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
        if (plan != null) {
            json.put("servicePlanName", plan.path("planName").asText());
            json.put("servicePlanDescription", plan.path("planDescription").asText());
            json.put("servicePlanDescription2", plan.path("planDescription2").asText());
            json.put("servicePlanDescription3", plan.path("planDescription3").asText());
            json.put("servicePlanDescription4", plan.path("planDescription4").asText());
            json.put("planPartNumber", plan.path("planPartNumber").asText());
        }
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
            devices.add(deviceJson(account, (ObjectNode) device));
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
        response.put("accountStatus", "VALID_ACCOUNT");
        response.put("status", device == null ? "ACTIVE" : device.path("deviceStatus").asText().replaceFirst("^DEVICE_", ""));
        response.put("email", account.path("email").asText());
        response.put("isAccountVerified", account.path("verified").asBoolean() ? "Y" : "N");
        ObjectNode recovery = response.putObject("recoveryInfo");
        recovery.put("name", "userName");
        recovery.put("value", account.path("username").asText());
        return response;
    }

    private ObjectNode deleteDevice(Token token, String accountId, String esn) throws Failure {
        ObjectNode account = owned(token, accountId);
        if (!remove(account.withArrayProperty("devices"), "deviceEsn", esn)) {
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
            throw new Failure(200, "400", "The nickname is empty");
        }
        group.put("groupName", nickName);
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
            long total = unlimited(dataUnits) ? 0 : Math.round(Double.parseDouble(dataUnits) * 1024) * MB;
            long used = usage.path("dataUsedMB").asLong() * MB;
            String left = String.valueOf(Math.max(0, total - used));
            balanceItem(servicePlan, "serviceSpecification", "SERVICE_PLAN_DATA", "bytes", String.valueOf(total));
            balanceItem(servicePlan, "serviceCharacteristics", "SERVICE_PLAN_DATA_USAGE", "bytes", String.valueOf(used));
            balanceItem(servicePlan, "serviceCharacteristics", "DATA_BALANCE", "bytes", left);
            balanceItem(servicePlan, "serviceCharacteristics", "TOTAL_DATA_BALANCE", "bytes", left);
            String voice = remaining(plan.path("planVoiceUnits").asText(), usage.path("voiceUsed").asLong());
            String text = remaining(plan.path("planSmsUnits").asText(), usage.path("textUsed").asLong());
            balanceItem(servicePlan, "serviceCharacteristics", "VOICE_BALANCE", "minutes", voice);
            balanceItem(servicePlan, "serviceCharacteristics", "TOTAL_VOICE_BALANCE", "minutes", voice);
            balanceItem(servicePlan, "serviceCharacteristics", "TEXT_BALANCE", "messages", text);
            balanceItem(servicePlan, "serviceCharacteristics", "TOTAL_TEXT_BALANCE", "messages", text);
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
        if (!number.matches("[0-9]{12,19}")) {
            throw new Failure(200, "400", "The card number is not valid");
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

    private static void clearDefault(ArrayNode sources) {
        for (JsonNode source : sources) {
            ((ObjectNode) source).put("isDefault", false);
        }
    }

    // ---------------------------------------------------------------- payments

    private void requirePayment() throws Failure {
        if (!paymentsAccepted) {
            throw new Failure(200, "402", "Payment declined: the payment was not accepted");
        }
    }

    /** Total of the plans in the order, once payments are accepted. */
    private ObjectNode estimate(JsonNode request) throws Failure {
        requirePayment();
        double total = 0;
        for (JsonNode item : request.path("orderItems")) {
            total += item.path("plan").path("planPrice").asDouble();
        }
        ObjectNode response = mapper.createObjectNode();
        response.putArray("orderItems");
        response.putObject("orderPrice").putObject("price").put("amount", total).put("currencyCode", "USD");
        return response;
    }

    /** A paid order: each item's plan goes onto its device (service plans add their days, data add-ons their data) and the order is recorded. */
    private ObjectNode order(String type, JsonNode request) throws Failure {
        requirePayment();
        ObjectNode order = store.orders().addObject();
        order.put("orderId", store.newId("ORD"));
        order.put("type", type);
        ArrayNode items = order.putArray("items");
        double total = 0;
        for (JsonNode item : request.path("orderItems")) {
            ObjectNode device = store.device("esn", item.path("device").path("deviceEsn").asText(null));
            ObjectNode plan = store.plan(item.path("plan").path("planId").asText(null));
            if (device == null || plan == null) {
                continue;
            }
            if (plan.path("planType").asText().startsWith("ADD_ON")) {
                ObjectNode usage = device.withObjectProperty("usage");
                usage.put("addOnDataMB", usage.path("addOnDataMB").asLong() + Math.round(plan.path("planDataUnits").asDouble() * 1024));
            } else {
                device.put("servicePlanId", plan.path("planId").asText());
                device.put("serviceDaysLeft", device.path("serviceDaysLeft").asInt() + plan.path("planServiceDays").asInt());
            }
            items.addObject().put("esn", device.path("deviceEsn").asText()).put("planId", plan.path("planId").asText());
            total += plan.path("planPrice").asDouble();
        }
        order.put("total", total);
        ObjectNode response = mapper.createObjectNode();
        response.putArray("orderItems");
        response.putObject("orderPrice").putObject("price").put("amount", total).put("currencyCode", "USD");
        return response;
    }

    /** Uses one PIN of the device's reserve: the current plan's days are added. */
    private ObjectNode redeemPin(JsonNode request) throws Failure {
        requirePayment();
        ObjectNode device = store.device("esn", request.path("esn").asText(null));
        if (device == null) {
            device = store.device("min", request.path("min").asText(null));
        }
        if (device == null) {
            throw new Failure(200, "404", "No such device");
        }
        if (device.path("reserveCount").asInt() <= 0) {
            throw new Failure(200, "400", "No service card on reserve");
        }
        ObjectNode plan = planOf(device);
        device.put("reserveCount", device.path("reserveCount").asInt() - 1);
        device.put("serviceDaysLeft", device.path("serviceDaysLeft").asInt() + plan.path("planServiceDays").asInt());
        ObjectNode order = store.orders().addObject();
        order.put("orderId", store.newId("ORD"));
        order.put("type", "reserve-redeem");
        order.putArray("items").addObject().put("esn", device.path("deviceEsn").asText()).put("planId", plan.path("planId").asText());
        return null;
    }

    // ---------------------------------------------------------------- remote config

    /** Flat key to string map; the backend, protection host and kill-switch addresses point here. */
    private ObjectNode remoteConfigValues() {
        ObjectNode config = store.remoteConfig().deepCopy();
        config.withObjectProperty("system_parameters")
                .put("backend_url", baseUrl())
                .put("backend_url_V2", "127.0.0.1:" + http.getAddress().getPort());
        config.withObjectProperty("application_urls").put("impervaKillSwitch", killSwitchUrl());
        ObjectNode values = mapper.createObjectNode();
        for (Iterator<Map.Entry<String, JsonNode>> it = config.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> entry = it.next();
            values.put(entry.getKey(), entry.getValue().isValueNode() ? entry.getValue().asText() : entry.getValue().toString());
        }
        return values;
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
