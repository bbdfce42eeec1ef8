// Stand-in for the backend's database: accounts, devices, groups, plans, payment sources, orders and settings, seeded from data.json.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The data file as a mutable JSON tree. Lookups return the stored nodes themselves, so a change
 * made through them is the stored change. Callers that change data hold the lock of this object.
 */
public class DataStore {

    /** System property naming another data file. */
    public static final String DATA_FILE_PROPERTY = "backend.data";
    private static final String DEFAULT_DATA_FILE = "stubs/server/data.json";

    private final ObjectNode root;
    private int nextId = 1;

    private DataStore(ObjectNode root) {
        this.root = root;
    }

    /** The file named by the property, else stubs/server/data.json below the working folder. */
    public static Path defaultDataFile() {
        return Paths.get(System.getProperty(DATA_FILE_PROPERTY, DEFAULT_DATA_FILE));
    }

    public static DataStore load(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            return new DataStore((ObjectNode) new ObjectMapper().readTree(in));
        }
    }

    public synchronized ArrayNode accounts() {
        return root.withArrayProperty("accounts");
    }

    public synchronized ArrayNode plans() {
        return root.withArrayProperty("plans");
    }

    public synchronized ArrayNode planCategories() {
        return root.withArrayProperty("planCategories");
    }

    public synchronized ArrayNode clients() {
        return root.withArrayProperty("clients");
    }

    public synchronized ArrayNode orders() {
        return root.withArrayProperty("orders");
    }

    public synchronized ObjectNode killSwitch() {
        return root.withObjectProperty("killSwitch");
    }

    /** The read receipts of push messages, each the list of its name/value properties. */
    public synchronized ArrayNode messageStatuses() {
        return root.withArrayProperty("messageStatuses");
    }

    /** Devices and SIM cards of no account yet (new phones, SIM kits), as {"devices": [...]}. */
    public synchronized ObjectNode inventory() {
        return root.withObjectProperty("inventory");
    }

    /** Carriers: code, name, coverage zip code prefixes, whether a BYOP SIM is sold for them, the fields a port-in from them needs. */
    public synchronized ArrayNode carriers() {
        return root.withArrayProperty("carriers");
    }

    public synchronized ArrayNode promoCodes() {
        return root.withArrayProperty("promoCodes");
    }

    /** Handsets a customer may bring: imei, the carrier it is locked to ("" when unlocked), LTE, eSIM capability, lifecycle status. */
    public synchronized ArrayNode byopHandsets() {
        return root.withArrayProperty("byopHandsets");
    }

    /** Airtime PIN cards: pin, planId and whether it was redeemed. */
    public synchronized ArrayNode airtimePins() {
        return root.withArrayProperty("airtimePins");
    }

    /** Tax lines of an order: taxName, taxType ("0" mandatory, "1" other) and rate of the price after discounts. */
    public synchronized ArrayNode taxRates() {
        return root.withArrayProperty("taxRates");
    }

    /** The reasons a customer may give for leaving auto-refill. */
    public synchronized ArrayNode disEnrollmentReasons() {
        return root.withArrayProperty("disEnrollmentReasons");
    }

    /** Two-step verification codes sent and not yet validated: target (phone line or e-mail) and code. */
    public synchronized ArrayNode verificationCodes() {
        return root.withArrayProperty("verificationCodes");
    }

    public synchronized ObjectNode remoteConfig() {
        return root.withObjectProperty("remoteConfig");
    }

    /** APN settings: operatingSystems (operatingSystemId, operatingSystemDesc, instructions) and carriers (code to setting name/value). */
    public synchronized ObjectNode apnSettings() {
        return root.withObjectProperty("apnSettings");
    }

    /** Zip code prefix to {state, city}. */
    public synchronized ObjectNode zipCodeStates() {
        return root.withObjectProperty("zipCodeStates");
    }

    /** A top-level object of the data file by its key (broadbandFacts, pega, braintree). */
    public synchronized ObjectNode section(String name) {
        return root.withObjectProperty(name);
    }

    /** The texts of the terms and tax scripts, by script id. */
    public synchronized ArrayNode scripts() {
        return root.withArrayProperty("scripts");
    }

    public synchronized ObjectNode account(String accountId) {
        return find(accounts(), "accountId", accountId);
    }

    /** The account whose username or e-mail is this login, ignoring case. */
    public synchronized ObjectNode accountByLogin(String login) {
        for (JsonNode account : accounts()) {
            if (account.path("username").asText().equalsIgnoreCase(login) || account.path("email").asText().equalsIgnoreCase(login)) {
                return (ObjectNode) account;
            }
        }
        return null;
    }

    /** The device whose ESN, MIN or SIM (kind "esn", "min" or "sim") is this value. */
    public synchronized ObjectNode device(String kind, String value) {
        ObjectNode account = accountOfDevice(kind, value);
        return account == null ? null : findDevice(account, kind, value);
    }

    public synchronized ObjectNode accountOfDevice(String kind, String value) {
        for (JsonNode account : accounts()) {
            if (findDevice((ObjectNode) account, kind, value) != null) {
                return (ObjectNode) account;
            }
        }
        return null;
    }

    public ObjectNode findDevice(ObjectNode account, String kind, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonNode device : account.withArrayProperty("devices")) {
            String stored = kind.equals("sim") ? device.path("sim").path("iccid").asText()
                    : device.path(kind.equals("min") ? "deviceMin" : "deviceEsn").asText();
            if (value.equals(stored)) {
                return (ObjectNode) device;
            }
        }
        return null;
    }

    public ObjectNode group(ObjectNode account, String groupId) {
        return find(account.withArrayProperty("groups"), "groupId", groupId);
    }

    public synchronized ObjectNode plan(String planId) {
        return find(plans(), "planId", planId);
    }

    public synchronized ObjectNode client(String clientId) {
        return find(clients(), "clientId", clientId);
    }

    /** A new id, unique in this store, with the given prefix. */
    public synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    public static ObjectNode find(JsonNode array, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonNode node : array) {
            if (value.equals(node.path(field).asText(null))) {
                return (ObjectNode) node;
            }
        }
        return null;
    }
}
