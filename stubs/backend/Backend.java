// Stand-in for the app's web backend (the manifest service and the release server), which can't be had here.
// It keeps its state in memory, seeded at start from a small data file (seed.txt beside it), and computes every
// reply from that state and the request, in the formats the app's parsers read (XML with root <xml>, or JSON).
// It is not the real system: it answers only the calls listed in routes(), with plain rules of its own.
// Run from the project root: java -Dkeystore=target/standin/server.p12 stubs/backend/Backend.java stubs/backend/seed.txt
// (HTTPS on 127.0.0.1:443, -Dport to change; key store password "changeit"; certs.sh makes the key store).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.*;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {

    // ---------------------------------------------------------------- state (seeded from the data file)

    record Release(String version, boolean requireUpdate, String note, String overview) {}

    record Dropzone(String id, String name, int gatewayType, String currency, String country, String unitsWeight) {}

    static final class Jumper {
        String id, internalId, email, password, lastDz = "", deviceId = "", pin = "";
        int tempPassword;  // 1: signed in with a temporary password, which must be changed
        int needChangePassword;  // 1: the password has expired; login asks for a new one
        final List<String> dropzones = new ArrayList<>();
    }

    // the logbook (entries, their images, the jumper's logbook preferences)
    static final class LogEntry {
        String id, jumperId, date, dropzoneId, loadName, numJumpers, formation, canopy, altitude, freefall, description;
        String savedExit, savedOpening;  // the jumper's default altitudes when the entry was made
        final List<String> images = new ArrayList<>();  // file names
    }

    static final Map<String, LogEntry> logEntries = new LinkedHashMap<>();      // by id
    static final Map<String, Map<String, String>> logPrefs = new HashMap<>();  // by jumper_id: update_preference keys
    static final List<String> LOG_PREF_KEYS = List.of("start_jump_number", "start_freefall_time", "meters_feet",
            "default_opening_altitude", "default_exit_altitude", "default_canopy", "default_formation");

    static final Map<String, Release> releases = new HashMap<>();         // by platform
    static final Map<String, Dropzone> dropzones = new LinkedHashMap<>();  // by id
    static final Map<String, Jumper> jumpers = new LinkedHashMap<>();      // by jumper_id
    static final Map<String, Jumper> sessions = new HashMap<>();           // by access_key

    /** One line of a jumper's ledger: kind is jump, payment or other; a charge has a negative amount. */
    record Entry(int id, String jumperId, LocalDate date, String kind, BigDecimal amount, String item, int quantity,
                 String loadName, String description) {}

    static final List<Entry> ledger = new ArrayList<>();                  // in date order once loaded
    static final Map<String, Map<String, Integer>> tickets = new HashMap<>(); // jumper_id -> ticket name -> quantity

    /** A load a videographer is to film, for one customer (video_shred_qr may be empty). */
    record VideoLoad(String videographer, long loadId, String loadName, long loadTime, String firstName,
                     String lastName, long customerId, long customerLedgerId, String customerLedgerName,
                     long staffLedgerId, long packageId, String packageStatus, String qr) {}

    static final List<VideoLoad> videoLoads = new ArrayList<>();            // video work, per jumper
    static final long started = System.currentTimeMillis() / 1000;          // seeded load times count from here

    // add money. The backend's side: surcharge per dropzone, each jumper's MX customer and linked cards
    // per dropzone, Adyen client keys, payment methods, stored methods and payment sessions.
    static final Map<String, BigDecimal> surcharges = new HashMap<>();      // dropzone id -> surcharge rate (percent)
    static final Map<String, Long> mxCustomerOf = new HashMap<>();          // jumper_id|dropzone_id -> MX customer id
    static final Map<String, Set<String>> mxCardsOf = new HashMap<>();      // jumper_id|dropzone_id -> linked MX card ids
    static final Map<String, String> adyenKeys = new HashMap<>();           // dropzone id -> Adyen client key
    static final Map<String, List<Map<String, Object>>> adyenMethods = new HashMap<>(); // dropzone id -> methods
    record StoredMethod(String jumperId, String dz, String id, String brand, int lastFour, int month, int year,
                        String holder) {}
    static final List<StoredMethod> storedMethods = new ArrayList<>();
    record AdyenSession(Jumper jumper, String dz, String amount, String currency, List<Integer> attempts) {}
    static final Map<String, AdyenSession> adyenSessions = new HashMap<>(); // by hash
    static int attempts = 0;

    // The MX Merchant stand-in (billing): customers and their card accounts are kept for real; every payment is
    // declined, except with a card whose number a seed's mx_approve record names (test seeds only).
    static final class MxCard {
        long id;
        String cardId, token, number, name, month, year;
    }
    record MxPayment(long id, MxCard card, BigDecimal amount, String status) {}
    static final Map<Long, String> mxCustomers = new LinkedHashMap<>();     // customer id -> name
    static final Map<Long, List<MxCard>> mxCards = new HashMap<>();         // customer id -> card accounts
    static final Map<Long, MxPayment> mxPayments = new HashMap<>();
    static final Set<String> mxApproved = new HashSet<>();                  // card numbers whose payments are approved
    static final Set<Long> mxRecorded = new HashSet<>();                    // MX payments the backend has recorded

    // the dropzone menu. What check-in shows of a jumper (dates MM/dd/yyyy), who is checked in and lets
    // others organize them, each dropzone's Covid check-in questions and the jumpers who passed them, the loads
    record CheckinProfile(String firstName, String lastName, int totalJumps, String lastJumped, String uspaExpires,
                          String medicalExpires, String reserveExpires, String eWaiverExpires, String pWaiverExpires) {}
    record CovidQuestion(String type, String answer, String text) {}  // type Text: a number below answer; else Yes/No
    record Load(String id, String name, long takeOff, List<String> jumperIds) {}  // takeOff in epoch seconds

    static final Map<String, CheckinProfile> checkinProfiles = new HashMap<>(); // by jumper_id
    static final Set<String> checkedIn = new HashSet<>();                      // jumper ids
    static final Map<String, String> organizePermission = new HashMap<>();     // jumper_id -> "1" / "0"
    static final Map<String, List<CovidQuestion>> covidQuestions = new HashMap<>(); // by dropzone id
    static final Set<String> covidPassed = new HashSet<>();                    // jumper_id|dropzone_id
    static final List<Load> loads = new ArrayList<>();
    static long mxNextId = 40001;
    // profile, settings, credentials, Merit (Sigma), leaderboard
    record Profile(String firstName, String lastName) {}
    record CredType(String id, String name, String region, String description) {}
    record Organization(int id, String name, String region, String description) {}
    /** A credential from get_credentials2: source -1 Norribex, 47 Merit. */
    record SigmaCred(String jumperId, int id, int organizationId, int sourceId, String longName, String memberId,
                     String license, String expires, String errorMsg) {}

    static final Map<String, Profile> profiles = new HashMap<>();                  // by jumper_id
    static final Map<String, Integer> jumpsThisYear = new HashMap<>();             // by jumper_id
    static final Map<String, String> waiverLinks = new HashMap<>();                // by dropzone_id
    static final Map<String, Map<String, Object>> privacySettings = new HashMap<>(); // by jumper_id
    static final Map<String, List<String>> phones = new HashMap<>();               // by jumper_id: device tokens
    static final Map<String, CredType> credTypes = new LinkedHashMap<>();          // by id
    static String defaultCredType = "";
    static final Map<String, Map<String, Map<String, String>>> credentials = new HashMap<>(); // jumper -> type -> field
    static final List<Organization> organizations = new ArrayList<>();
    static final List<SigmaCred> sigmaCreds = new ArrayList<>();
    static final Map<String, String> meritUsers = new HashMap<>();                 // jumper_id -> auth0 user id
    static final Map<String, Map<String, Integer>> meritConnections = new HashMap<>(); // jumper -> dropzone ("-1" master) -> allow
    // chat (conversations, their participants and messages) and each jumper's notifications
    record ChatLine(String jumperId, String text, long createdOn) {}
    static final class Conversation {
        String id, dropzoneId, creatorId;
        long createdOn;
        final List<String> jumperIds = new ArrayList<>();  // the participants, the one who started it first
        final Set<String> deletedBy = new HashSet<>();     // participants who deleted it from their list
        final List<ChatLine> lines = new ArrayList<>();
    }
    /** A notification kept for its owner; jumperId is the jumper it is about (type 14 shows their location). */
    record Notice(int id, String owner, String dropzoneId, String jumperId, int type, String payload, long createdOn,
                  String createdBy, String text) {}
    static final Map<String, Conversation> conversations = new LinkedHashMap<>();  // by id
    static final List<Notice> notices = new ArrayList<>();
    static final int NOTICE_PAGE = 20;
    // teams, who may organize whom (modes, organizer lists and ratings), organizers' notes on their jumpers,
    // the jump and pay types a dropzone offers
    record Team(String id, String owner, String name, List<String> members) {}  // members: jumper ids, in order
    record JumpType(String id, String name, String shortName, String cost) {}
    static final Map<String, Team> teams = new LinkedHashMap<>();                   // by id
    static int nextTeamId = 1;
    static final Map<String, String> organizerMode = new HashMap<>();               // jumper_id -> 1 any, 2 no one, 3 organizers
    static final Map<String, Map<String, String>> organizersOf = new HashMap<>();   // jumper_id -> organizer_id -> rating
    static final Map<String, String[]> jumperNotes = new HashMap<>();               // organizer|jumper -> {note, max group}
    static final Map<String, List<JumpType>> jumpTypes = new HashMap<>();           // by dropzone id
    static final Map<String, Map<String, String>> payTypes = new HashMap<>();       // dropzone id -> pay type id -> name
    // loads joined and left. Each load's slots and whether jumpers manifest themselves on it, who leads
    // each jumper on a load (absent: themselves) and their formation (absent: 0), the stand-by list, the formations
    // (each dropzone's jump and pay types)
    record StandBy(String jumperId, String leaderId, String timeRequired) {}
    static final Map<String, Integer> maxSlots = new HashMap<>();             // load id -> slots
    static final Set<String> manifestOnly = new HashSet<>();                   // load ids jumpers can't leave themselves
    static final Map<String, String> leaderOf = new HashMap<>();               // load id|jumper id -> leader id
    static final Map<String, String> formationOf = new HashMap<>();            // load id|jumper id -> formation id
    static final List<StandBy> standby = new ArrayList<>();
    static final Map<String, String> formations = new LinkedHashMap<>();       // id -> name

    // help and a jumper's last location. Each dropzone's emergency number and blocked jumpers, and each
    // jumper's last location sent (status 1 hurt, 2 walking back, 3 riding back; date MM/dd/yyyy, time HH:mm).
    record LastLocation(String lat, String lng, String status, String date, String time) {}
    static final Map<String, String> emergencyNumbers = new HashMap<>();   // dropzone id -> phone number
    static final Set<String> dzBlocked = new HashSet<>();                   // dropzone_id|jumper_id
    static final Map<String, LastLocation> lastLocations = new HashMap<>(); // by jumper_id

    static void load(Path seed) throws IOException {
        int n = 0;
        for (String line : Files.readAllLines(seed, UTF_8)) {
            n++;
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            try {
                switch (f[0]) {
                    case "release" -> releases.put(f[1].toLowerCase(Locale.ROOT),
                            new Release(f[2], f[3].equals("1"), f[4], f[5]));
                    case "dropzone" -> dropzones.put(number(f[1]),
                            new Dropzone(f[1], f[2], Integer.parseInt(f[3]), f[4], f[5], f[6]));
                    case "jumper" -> {
                        Jumper j = new Jumper();
                        j.id = number(f[1]);
                        j.internalId = number(f[2]);
                        j.email = f[3];
                        j.password = f[4];
                        for (String d : f[5].split(",")) if (!d.isBlank()) j.dropzones.add(d.trim());
                        j.lastDz = f[6];
                        j.tempPassword = f.length > 7 && f[7].equals("1") ? 1 : 0;
                        j.needChangePassword = f.length > 8 && f[8].equals("1") ? 1 : 0;
                        jumpers.put(j.id, j);
                    }
                    case "session" -> sessions.put(f[1], Objects.requireNonNull(jumpers.get(f[2]), "no jumper " + f[2]));
                    case "ledger" -> ledger.add(new Entry(ledger.size() + 1, number(f[1]), seedDate(f[2]), kind(f[3]),
                            new BigDecimal(f[4]), f[5], Integer.parseInt(f[6]), f[7], f[8]));
                    case "ticket" -> tickets.computeIfAbsent(number(f[1]), k -> new LinkedHashMap<>())
                            .merge(f[2], Integer.parseInt(f[3]), Integer::sum);
                    case "video" -> videoLoads.add(new VideoLoad(Objects.requireNonNull(jumpers.get(f[1]), "no jumper "
                            + f[1]).id, Long.parseLong(f[2]), f[3], started + Long.parseLong(f[4]), f[5], f[6],
                            Long.parseLong(f[7]), Long.parseLong(f[8]), f[9], Long.parseLong(f[10]),
                            Long.parseLong(f[11]), f[12], f[13]));
                    case "logpref" -> {
                        Map<String, String> m = new HashMap<>();
                        for (int i = 0; i < LOG_PREF_KEYS.size(); i++) m.put(LOG_PREF_KEYS.get(i), f[i + 2]);
                        logPrefs.put(Objects.requireNonNull(jumpers.get(f[1]), "no jumper " + f[1]).id, m);
                    }
                    case "log" -> {
                        LogEntry e = new LogEntry();
                        e.id = number(f[1]);
                        e.jumperId = Objects.requireNonNull(jumpers.get(f[2]), "no jumper " + f[2]).id;
                        e.date = f[3].startsWith("today-")
                                ? java.time.LocalDate.now().minusDays(Long.parseLong(f[3].substring(6))).format(LOG_DATE)
                                : java.time.LocalDate.parse(f[3], LOG_DATE).format(LOG_DATE);
                        e.dropzoneId = f[4]; e.loadName = f[5]; e.numJumpers = f[6]; e.formation = f[7]; e.canopy = f[8];
                        e.altitude = f[9]; e.freefall = f[10]; e.description = f[11];
                        Map<String, String> pref = logPrefs.getOrDefault(e.jumperId, Map.of());
                        e.savedExit = pref.getOrDefault("default_exit_altitude", "");
                        e.savedOpening = pref.getOrDefault("default_opening_altitude", "");
                        logEntries.put(e.id, e);
                    }
                    case "surcharge" -> surcharges.put(number(f[1]), new BigDecimal(f[2]));
                    case "adyen_key" -> adyenKeys.put(number(f[1]), f[2]);
                    case "adyen_method" -> adyenMethods.computeIfAbsent(number(f[1]), k -> new ArrayList<>())
                            .add(obj("type", f[2], "name", f[3], "brands", List.of(f[4].split(","))));
                    case "adyen_stored" -> storedMethods.add(new StoredMethod(number(f[1]), number(f[2]), f[3], f[4],
                            Integer.parseInt(f[5]), Integer.parseInt(f[6]), Integer.parseInt(f[7]), f[8]));
                    case "mx_customer" -> {
                        mxCustomers.put(Long.parseLong(f[1]), f[2]);
                        mxNextId = Math.max(mxNextId, Long.parseLong(f[1]) + 1);  // new ids don't take a seeded one
                    }
                    case "mx_card" -> newMxCard(Long.parseLong(f[1]), f[2], f[3], f[4], f[5]);
                    case "jumper_mx_customer" -> mxCustomerOf.put(number(f[1]) + "|" + number(f[2]), Long.parseLong(f[3]));
                    case "jumper_mx_card" -> mxCardsOf.computeIfAbsent(number(f[1]) + "|" + number(f[2]),
                            k -> new LinkedHashSet<>()).add(mxCardByNumber(f[3]).cardId);
                    case "mx_approve" -> mxApproved.add(f[1]);
                    case "emergency_number" -> emergencyNumbers.put(number(f[1]), f[2]);
                    case "dz_blocked" -> dzBlocked.add(number(f[1]) + "|" + number(f[2]));
                    case "last_location" -> lastLocations.put(number(f[1]), new LastLocation(f[2], f[3], f[4], f[5], f[6]));
                    case "profile" -> profiles.put(known(f[1]), new Profile(f[2], f[3]));
                    case "jumps" -> jumpsThisYear.put(known(f[1]), Integer.parseInt(f[2]));
                    case "waiver" -> waiverLinks.put(number(f[1]), f[2]);
                    case "setting" -> settingsOf(known(f[1])).put(f[2], SETTING_DEFAULTS.get(f[2]) instanceof String
                            ? f[3] : (Object) Integer.parseInt(f[3]));
                    case "credtype" -> {
                        credTypes.put(number(f[1]), new CredType(f[1], f[2], f[3], f[4]));
                        if (f[5].equals("1")) defaultCredType = f[1];
                    }
                    case "credential" -> credentials.computeIfAbsent(known(f[1]), k -> new HashMap<>()).put(f[2],
                            new HashMap<>(Map.of("member_number", f[3], "license_type", f[4], "license_number", f[5],
                                    "membership_expires", f[6])));
                    case "organization" -> organizations.add(new Organization(Integer.parseInt(f[1]), f[2], f[3], f[4]));
                    case "sigmacred" -> sigmaCreds.add(new SigmaCred(known(f[1]), Integer.parseInt(f[2]),
                            Integer.parseInt(f[3]), Integer.parseInt(f[4]), f[5], f[6], f[7], f[8], f[9]));
                    case "merit" -> {
                        meritUsers.put(known(f[1]), f[2]);
                        meritConnections.computeIfAbsent(f[1], k -> new HashMap<>()).put("-1", Integer.parseInt(f[3]));
                    }
                    case "meritdz" -> meritConnections.computeIfAbsent(known(f[1]), k -> new HashMap<>())
                            .put(number(f[2]), Integer.parseInt(f[3]));
                    case "checkin" -> {
                        checkinProfiles.put(Objects.requireNonNull(jumpers.get(f[1]), "no jumper " + f[1]).id,
                                new CheckinProfile(f[2], f[3], Integer.parseInt(f[4]), mdy(f[5]), mdy(f[6]), mdy(f[7]),
                                        mdy(f[8]), mdy(f[9]), mdy(f[10])));
                        if (f[11].equals("1")) checkedIn.add(f[1]);
                        organizePermission.put(f[1], f[12]);
                    }
                    case "covid" -> covidQuestions.computeIfAbsent(number(f[1]), k -> new ArrayList<>())
                            .add(new CovidQuestion(f[2], f[3], f[4]));
                    case "load" -> {
                        loads.add(new Load(number(f[1]), f[2], started + Long.parseLong(f[3]),
                                new ArrayList<>(List.of(f[4].split(",")))));  // jumpers join and leave
                        maxSlots.put(f[1], f.length > 5 ? Integer.parseInt(f[5]) : 10);
                        if (f.length > 6 && f[6].equals("0")) manifestOnly.add(f[1]);
                    }
                    case "formation" -> formations.put(number(f[1]), f[2]);
                    case "conversation" -> {
                        Conversation c = new Conversation();
                        c.id = number(f[1]);
                        c.dropzoneId = number(f[2]);
                        c.creatorId = known(f[3]);
                        c.createdOn = started - Long.parseLong(f[4]);
                        for (String id : f[5].split(",")) c.jumperIds.add(known(id));
                        conversations.put(c.id, c);
                    }
                    case "chat" -> conversations.get(f[1]).lines.add(new ChatLine(known(f[2]),
                            f[4], started - Long.parseLong(f[3])));
                    case "notification" -> notices.add(new Notice(notices.size() + 1, known(f[1]), number(f[2]),
                            known(f[3]), Integer.parseInt(f[4]), f[5], started - Long.parseLong(f[6]), known(f[7]), f[8]));
                    // teams and organizers
                    case "team" -> {
                        teams.put(number(f[1]), new Team(f[1], known(f[2]), f[3],
                                new ArrayList<>(f[4].isEmpty() ? List.of() : List.of(f[4].split(",")))));
                        nextTeamId = Math.max(nextTeamId, Integer.parseInt(f[1]) + 1);
                    }
                    case "orgmode" -> organizerMode.put(known(f[1]), f[2]);
                    case "organizer" -> organizersOf.computeIfAbsent(known(f[1]), k -> new LinkedHashMap<>())
                            .put(known(f[2]), f[3]);
                    case "note" -> jumperNotes.put(known(f[1]) + "|" + known(f[2]), new String[]{f[3], f[4]});
                    case "jumptype" -> jumpTypes.computeIfAbsent(number(f[1]), k -> new ArrayList<>())
                            .add(new JumpType(number(f[2]), f[3], f[4], f[5]));
                    case "paytype" -> payTypes.computeIfAbsent(number(f[1]), k -> new LinkedHashMap<>()).put(f[2], f[3]);
                    default -> throw new IllegalArgumentException("unknown record " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(seed + ":" + n + ": " + e.getMessage() + ": " + line, e);
            }
        }
        ledger.sort(Comparator.comparing(Entry::date));
    }

    static String number(String s) { Long.parseLong(s); return s; }  // ids must be numbers (the app parses them)

    // ---------------------------------------------------------------- routing

    record Reply(int code, String type, String body) {}

    interface Handler { Reply handle(Map<String, String> p); }

    /** Path suffix (after the host and any version prefix) -> handler. Add new endpoints here. */
    static final Map<String, Handler> routes = new LinkedHashMap<>();

    static void routes() {
        routes.put("releases/release_info", Backend::releaseInfo);               // core.vendor.example
        routes.put("cfe_auth/check_access_key", Backend::checkAccessKey);
        routes.put("cfe_auth/jumper_login", Backend::jumperLogin);
        routes.put("cfe_auth/select_dropzone", Backend::selectDropzone);
        routes.put("cfe_jumper/get_all_dropzones", Backend::getAllDropzones);
        routes.put("cfe_jumper/get_available_dropzones", Backend::getAvailableDropzones);
        routes.put("cfe_jumper/add_to_dropzone", Backend::addToDropzone);
        routes.put("cfe_register/change_expired_password", Backend::changeExpiredPassword);
        routes.put("cfe_register/reset_password", Backend::resetPassword);
        routes.put("cfe_register/check2", Backend::checkEmail);
        routes.put("cfe_register/register", Backend::register);                 // the sign-up's last step
        // removing a dropzone from the jumper's list
        routes.put("cfe_jumper/remove_from_dz", Backend::removeFromDz);
        // transactions and account summary
        routes.put("cfe_jumpers/get_jumper_activities", Backend::jumperActivities);
        routes.put("cfe_jumper/get_available_balance", Backend::availableBalance);
        routes.put("cfe_jumper/get_jumper_account_summary", Backend::accountSummary);
        // video work loads
        routes.put("cfe_jumper/get_video_work_loads", Backend::getVideoWorkLoads);
        routes.put("cfe_jumper/get_load_time", Backend::getLoadTime);
        // the logbook
        routes.put("cfe_log_books/get_list", Backend::logList);
        routes.put("cfe_log_books/get_total", Backend::logTotal);
        routes.put("cfe_log_books/delete", Backend::logDelete);
        routes.put("cfe_log_books/upload_image", Backend::logUploadImage);
        routes.put("cfe_log_books/update_preference", Backend::logUpdatePreference);
        routes.put("cfe_log_books/save", Backend::logSave);                     // a new or changed entry (LogActivity)
        // add money (surcharge, MX customer and cards, MX payments recorded, Adyen refused), and the
        // MX Merchant stand-in (served on its hosts like every other path)
        routes.put("cfe_jumper/get_payment_config", Backend::paymentConfig);
        routes.put("cfe_jumper/get_jumper_mx_customer_id", Backend::mxCustomerId);
        routes.put("cfe_jumper/get_jumper_mx_cards/format/json", Backend::jumperMxCards);
        routes.put("cfe_jumper/add_mx_customer_id_to_jumper", Backend::addMxCustomer);
        routes.put("cfe_jumper/add_mx_card_to_jumper", Backend::addMxCard);
        routes.put("cfe_jumper/remove_mx_card/format/json", Backend::removeMxCard);
        routes.put("cfe_payment/mx_payment", Backend::mxPaymentRecord);
        routes.put("cfe_dropzone/dropzone_adyen_credentials", Backend::adyenCredentials);
        routes.put("Adyen_payment/list_payment_methods", Backend::adyenPaymentMethods);
        routes.put("Adyen_payment/submit_payment", Backend::adyenSubmit);
        routes.put("Adyen_payment/submit_payment_details", Backend::adyenSubmitDetails);
        routes.put("Adyen_payment/delete_stored_payment_method", Backend::adyenDeleteStored);
        routes.put("checkout/v3/customer", Backend::mxCreateCustomer);
        routes.put("checkout/v3/customercardaccount", Backend::mxCardAccount);
        routes.put("checkout/v3/payment", Backend::mxPay);
        // help (send my location, the dropzone's emergency number) and a jumper's last location
        routes.put("tracker/send_jumper_location", Backend::sendJumperLocation);
        routes.put("tracker/get_dz_emergency_contact_number", Backend::emergencyNumber);
        routes.put("tracker/get_jumper_last_location", Backend::jumperLastLocation);
        // profile, settings, credentials, Merit (Sigma), leaderboard
        routes.put("cfe_jumper/profile", Backend::profile);
        routes.put("cfe_jumper/change_email", Backend::changeEmail);
        routes.put("cfe_jumper/change_password", Backend::changePassword);
        routes.put("cfe_jumper/change_pin", Backend::changePin);
        routes.put("cfe_dropzone/sport_waiver_link/format/json", Backend::waiverLink);
        routes.put("cfe_notifications/get_notification_status", Backend::notificationStatus);
        routes.put("cfe_privacy/get_settings", Backend::getSettings);
        routes.put("cfe_privacy/save_settings", Backend::saveSettings);
        routes.put("tracker/set_location_phone", Backend::setLocationPhone);
        routes.put("cfe_jumper/get_credentials", Backend::credentialTypes);
        routes.put("cfe_jumper/get_credential", Backend::getCredential);
        routes.put("cfe_jumper/edit_credential", Backend::editCredential);
        routes.put("cfe_credential/get_credentials2", Backend::sigmaCredentials);
        routes.put("cfe_credential/get_customer_merits_information", Backend::meritInformation);
        routes.put("cfe_credential/get_organizations", Backend::getOrganizations);
        routes.put("cfe_credential/get_jumper_sigma_connections", Backend::meritConnectionsOf);
        routes.put("cfe_credential/get_customer_merits_disconnect_link", Backend::meritDisconnectLink);
        routes.put("cfe_credential/get_merits_facilities", Backend::meritFacilities);
        routes.put("cfe_credential/modify_jumper_sigma_connection", Backend::modifyMeritConnections);
        routes.put("me/get_leader_board", Backend::leaderBoard);
        // the dropzone menu (check-in with the Covid questions, check-out, organize permission, load timer)
        routes.put("cfe_jumper/checkin", Backend::checkin);
        routes.put("cfe_jumper/checkout", Backend::checkout);
        routes.put("cfe_dropzone/dropzone_covid_checkin", Backend::covidCheckin);
        routes.put("covid/get_questions", Backend::covidQuestionList);
        routes.put("covid/update_log", Backend::covidUpdateLog);
        routes.put("cfe_jumper/set_organize_permission", Backend::setOrganizePermission);
        routes.put("cfe_jumpers/get_soonest_load", Backend::soonestLoad);
        // chat and notifications
        routes.put("cfe_chat/get_conversations", Backend::getConversations);
        routes.put("cfe_chat/delete_conversation", Backend::deleteConversation);
        routes.put("cfe_chat/start_conversation", Backend::startConversation);
        routes.put("cfe_chat/send_message", Backend::sendMessage);
        routes.put("cfe_chat/get_messages", Backend::getMessages);
        routes.put("cfe_jumper/get_notifications", Backend::getNotifications);
        // teams, my organizers, my managed jumpers (and a team's check-in and pay types for a load)
        routes.put("cfe_teams/get_list", Backend::teamList);
        routes.put("cfe_teams/get_team_info", Backend::teamInfo);
        routes.put("cfe_teams/add_jumpers", Backend::teamAdd);
        routes.put("cfe_teams/remove_jumpers", Backend::teamRemove);
        routes.put("cfe_teams/create_team", Backend::teamCreate);
        routes.put("cfe_teams/delete_team", Backend::teamDelete);
        routes.put("cfe_jumper/get_organizable_jumpers", Backend::organizableJumpers);
        routes.put("cfe_jumper/get_dz_organizer_status", Backend::organizerStatus);
        routes.put("cfe_jumper/update_dz_organizer_status", Backend::updateOrganizerStatus);
        routes.put("cfe_jumper/get_my_organizers", Backend::myOrganizers);
        routes.put("cfe_jumper/remove_jumper_from_list", Backend::removeOrganizer);
        routes.put("cfe_jumper/edit_organizers_rating", Backend::rateOrganizer);
        routes.put("cfe_jumper/edit_jumper_in_list", Backend::editJumperNote);
        routes.put("cfe_jumpers/get_pay_types", Backend::payTypeList);
        routes.put("cfe_jumpers/get_checkin_status", Backend::checkinStatus);
        // joining a load with a group, stand-by, leaving a load, formations
        routes.put("cfe_jumpers/get_jumpers_info", Backend::jumpersInfo);
        routes.put("cfe_loads/get_list", Backend::loadList);                     // the loads to join (JoinLoadActivity)
        routes.put("cfe_loads/get_mine", Backend::myLoads);
        routes.put("cfe_loads/get_mine_jumpers", Backend::loadJumpers);
        routes.put("cfe_loads/get_leader_jumpers", Backend::standbyJumpers);
        routes.put("cfe_loads/add_jumpers", Backend::addJumpers);
        routes.put("cfe_loads/add_jumpers_to_standby", Backend::addToStandby);
        routes.put("cfe_loads/remove_jumpers", Backend::removeJumpers);
        routes.put("cfe_loads/remove_jumpers_from_standby", Backend::removeFromStandby);
        routes.put("cfe_loads/update_jumper_formation", Backend::updateFormation);
        routes.put("cfe_jumper/get_formations", Backend::getFormations);
    }

    /** Every host is served alike; the handler is chosen by the end of the path ("//" counts as "/"). */
    static synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
        Reply r;
        try {
            Handler h = routes.entrySet().stream().filter(e -> path.endsWith("/" + e.getKey()))
                    .map(Map.Entry::getValue).findFirst().orElse(null);
            if (h == null) {
                r = new Reply(404, "text/plain", "the stand-in has no endpoint " + path + "\n");
            } else {
                Map<String, String> p = params(ex.getRequestURI().getRawQuery());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                if (type == null || type.contains("x-www-form-urlencoded")) p.putAll(params(body));
                else if (type.contains("json")) p.putAll(jsonFields(body));  // JSON bodies, top-level keys
                p.put(":method", ex.getRequestMethod());
                r = h.handle(p);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain", e + "\n");
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " -> " + r.code());
        byte[] b = r.body().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type() + "; charset=utf-8");
        ex.sendResponseHeaders(r.code(), b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** Query string or form body -> map (URL-decoded; values the app left unencoded are kept as they came). */
    static Map<String, String> params(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            if (!k.isEmpty()) m.put(decode(k), decode(v));
        }
        return m;
    }

    static String decode(String s) {
        try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    // ---------------------------------------------------------------- reply formats

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A text element; an empty value gives the self-closed form. */
    static String el(String name, Object value) {
        return node(name, esc(value));
    }

    /** An element holding already rendered children; none gives the self-closed form (<dropzones/>). */
    static String node(String name, String... children) {
        String inner = String.join("", children);
        return inner.isEmpty() ? "<" + name + "/>" : "<" + name + ">" + inner + "</" + name + ">";
    }

    /** Root <xml>, <status> first (parsers read the first <status> anywhere in the document). */
    static Reply xml(String status, String... rest) {
        return new Reply(200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml>"
                + el("status", status) + String.join("", rest) + "</xml>");
    }

    static Reply xmlOk(String... rest) { return xml("1", rest); }

    static Reply xmlError(String msg) { return xml("0", node("msgs", el("msg", msg))); }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map<?, ?> m) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            m.forEach((k, v) -> j.add(json(String.valueOf(k)) + ":" + json(v)));
            return j.toString();
        }
        if (o instanceof Collection<?> c) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            c.forEach(v -> j.add(json(v)));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    /** A JSON object from key, value, key, value, ... (keeps the order). */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Reply jsonReply(Map<String, Object> o) { return new Reply(200, "application/json", json(o)); }

    // ---------------------------------------------------------------- helpers for handlers

    static final String BAD_KEY = "Your session is no longer valid. Please log in again.";

    /** The jumper whose access_key was sent, or null. */
    static Jumper jumper(Map<String, String> p) { return sessions.get(p.getOrDefault("access_key", "")); }

    static Dropzone dropzone(Map<String, String> p) { return dropzones.get(p.getOrDefault("dropzone_id", "").trim()); }

    static String newAccessKey() {
        byte[] b = new byte[16];
        new SecureRandom().nextBytes(b);
        return HexFormat.of().formatHex(b);  // hex: safe in the app's unencoded query strings
    }

    /** Compares dotted version numbers numerically ("8.10" > "8.9"); missing or non-numeric parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(part(x, i), part(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    static long part(String[] parts, int i) {
        String d = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
        return d.isEmpty() || d.length() > 18 ? 0 : Long.parseLong(d);
    }

    // ---------------------------------------------------------------- endpoints

    /** Is there a release newer than the app's version for its platform? */
    static Reply releaseInfo(Map<String, String> p) {
        Release r = releases.get(p.getOrDefault("platform", "").trim().toLowerCase(Locale.ROOT));
        if (r == null) return jsonReply(obj("has_release", false, "release_note", "", "overview", "",
                "require_update", false, "status", 0, "message", "No releases for this platform."));
        boolean newer = compareVersions(r.version(), p.getOrDefault("version", "")) > 0;
        return jsonReply(obj("has_release", newer, "release_note", r.note(), "overview", r.overview(),
                "require_update", newer && r.requireUpdate(), "status", 1));
    }

    /** A stored access key still valid? Then the jumper and the last dropzone used. */
    static Reply checkAccessKey(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonReply(obj("status", 0, "ok", 0, "messages", List.of(BAD_KEY),
                "reasons", List.of("invalid access_key")));
        Dropzone dz = dropzones.get(j.lastDz);
        Map<String, Object> last = dz == null ? null : obj(
                "bk_pr_currency_postfix", "", "country", dz.country(), "currency", dz.currency(),
                "date_format", "", "default_membership_type", 0, "gateway_type", dz.gatewayType(),
                "tax_inclusive_prices", 0, "units_currency", dz.currency(), "units_weight", dz.unitsWeight());
        return jsonReply(obj("status", 1, "ok", 1, "need_change_password", 0, "has_temp_password", j.tempPassword,
                "jumper_id", Long.parseLong(j.id), "last_dropzone_id", dz == null ? 0 : Long.parseLong(dz.id()),
                "last_dropzone_name", dz == null ? "" : dz.name(), "last_dropzone", last,
                "messages", List.of(), "reasons", List.of()));
    }

    /** E-mail and password -> a new access key and the jumper's dropzones. */
    static Reply jumperLogin(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim(), password = p.getOrDefault("password", "");
        if (email.isEmpty() || password.isEmpty()) return xmlError("Please enter your e-mail address and password.");
        Jumper j = jumpers.values().stream().filter(x -> x.email.equalsIgnoreCase(email)).findFirst().orElse(null);
        if (j == null || !j.password.equals(password)) return xmlError("The e-mail address or password is incorrect.");
        String key = newAccessKey();
        sessions.put(key, j);
        j.deviceId = p.getOrDefault("device_id", j.deviceId);
        StringBuilder dzs = new StringBuilder();
        for (String id : j.dropzones)
            if (dropzones.containsKey(id))
                dzs.append(node("dropzone", el("dropzone_id", id), el("dropzone_name", dropzones.get(id).name())));
        return xmlOk(el("access_key", key), el("jumper_id", j.id), el("internal_jumper_id", j.internalId),
                el("has_temp_password", j.tempPassword), el("need_change_password", j.needChangePassword),
                node("dropzones", dzs.toString()), node("messages", j.needChangePassword == 1
                        ? el("message", "Your password has expired. Please choose a new one.") : ""));
    }

    /** The jumper picks one of their dropzones; it becomes their last dropzone. */
    static Reply selectDropzone(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        Dropzone dz = dropzone(p);
        if (dz == null) return xmlError("Unknown dropzone.");
        if (!j.dropzones.contains(dz.id())) return xmlError("You are not a member of " + dz.name() + ".");
        j.lastDz = dz.id();
        return xmlOk(el("gateway_type", dz.gatewayType()), el("country", dz.country()),
                el("units_weight", dz.unitsWeight()), el("currency", dz.currency()));
    }

    /** Every dropzone (to join one). */
    static Reply getAllDropzones(Map<String, String> p) {
        if (jumper(p) == null) return xmlError(BAD_KEY);
        StringBuilder dzs = new StringBuilder();
        for (Dropzone dz : dropzones.values()) dzs.append(node("dropzone", el("id", dz.id()), el("name", dz.name())));
        return xmlOk(node("dropzones", dzs.toString()));
    }

    /** The dropzones the jumper belongs to. */
    static Reply getAvailableDropzones(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        StringBuilder dzs = new StringBuilder();
        for (String id : j.dropzones)
            if (dropzones.containsKey(id))
                dzs.append(node("dropzone", el("dropzone_id", id), el("dropzone_name", dropzones.get(id).name())));
        return xmlOk(node("dropzones", dzs.toString()));
    }

    /** The jumper joins a dropzone (joining one they are in already changes nothing). */
    static Reply addToDropzone(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        Dropzone dz = dropzone(p);
        if (dz == null) return xmlError("Unknown dropzone.");
        if (!j.dropzones.contains(dz.id())) j.dropzones.add(dz.id());
        return xmlOk();
    }

    static Jumper byEmail(String email) {
        return jumpers.values().stream().filter(x -> x.email.equalsIgnoreCase(email.trim())).findFirst().orElse(null);
    }

    /** An expired password is replaced, given the old one and the new one twice (8 characters or more). */
    static Reply changeExpiredPassword(Map<String, String> p) {
        Jumper j = byEmail(p.getOrDefault("email", ""));
        String n = p.getOrDefault("new_password", "");
        String error = j == null || !j.password.equals(p.getOrDefault("old_password", ""))
                ? "The e-mail address or password is incorrect."
                : !n.equals(p.getOrDefault("new_password2", "")) ? "The new passwords do not match."
                : n.length() < 8 ? "The new password must have at least 8 characters."
                : n.equals(j.password) ? "The new password must differ from the old one." : null;
        if (error != null) return jsonReply(obj("status", 0, "msg", "", "msgs", List.of(error)));
        j.password = n;
        j.needChangePassword = 0;
        return jsonReply(obj("status", 1, "msg", "Your password has been changed.", "msgs", List.of()));
    }

    /** A known e-mail gets a new temporary password (sent by mail by the real system). */
    static Reply resetPassword(Map<String, String> p) {
        Jumper j = byEmail(p.getOrDefault("email", ""));
        if (j == null) return xmlError("No account uses this e-mail address.");
        j.password = newAccessKey().substring(0, 10);
        j.tempPassword = 1;
        System.out.println("reset_password: new temporary password for " + j.email + ": " + j.password);
        return xmlOk();
    }

    /** Is the e-mail taken (is_emailexist 1) or free for a new account (0)? */
    static Reply checkEmail(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return xmlError("Please enter a valid e-mail address.");
        return xmlOk(el("is_emailexist", byEmail(email) == null ? 0 : 1));
    }

    /** The sign-up's last step: a new account with the e-mail, PIN and password; no dropzone yet. */
    static Reply register(Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim(), pin = p.getOrDefault("pin", ""),
                password = p.getOrDefault("password", "");
        if (byEmail(email) != null) return xmlError("An account with this e-mail address exists already.");
        if (!email.contains("@") || !pin.matches("\\w{6}")) return xmlError("Please start the sign-up again.");
        if (password.length() < 8) return xmlError("The password must have at least 8 characters.");
        Jumper j = new Jumper();
        j.id = String.valueOf(jumpers.keySet().stream().mapToLong(Long::parseLong).max().orElse(0) + 1);
        j.internalId = String.valueOf(1000 + Long.parseLong(j.id));
        j.email = email;
        j.password = password;
        j.pin = pin;
        jumpers.put(j.id, j);
        return xmlOk();
    }

    // ---- removing a dropzone from the jumper's list

    /** The jumper leaves one of their dropzones (no longer listed; no longer their last one). */
    static Reply removeFromDz(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        Dropzone dz = dropzone(p);
        if (dz == null) return xmlError("Unknown dropzone.");
        if (!j.dropzones.remove(dz.id())) return xmlError("You are not a member of " + dz.name() + ".");
        if (j.lastDz.equals(dz.id())) j.lastDz = "";
        return xmlOk();
    }

    // ---- transactions and account summary (the jumper's ledger)

    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("uuuu/MM/dd"), MDY = DateTimeFormatter.ofPattern("MM/dd/uuuu");
    static final Map<String, String> KINDS = Map.of("jumps", "jump", "payments", "payment", "others", "other");

    /** A seed date: yyyy/MM/dd, or "today" / "today-N" (N days before the stand-in's start). */
    static LocalDate seedDate(String s) {
        return s.startsWith("today") ? LocalDate.now().minusDays(s.length() > 5 ? Long.parseLong(s.substring(6)) : 0)
                : LocalDate.parse(s, YMD);
    }

    static String kind(String s) {
        if (!KINDS.containsValue(s)) throw new IllegalArgumentException("kind must be jump, payment or other");
        return s;
    }

    /** The jumper the access key names, if jumper_id (when sent) is that jumper; else null. */
    static Jumper ledgerOwner(Map<String, String> p) {
        Jumper j = jumper(p);
        return j != null && p.getOrDefault("jumper_id", j.id).equals(j.id) ? j : null;
    }

    static BigDecimal balance(Jumper j) {
        return ledger.stream().filter(e -> e.jumperId().equals(j.id)).map(Entry::amount).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    static int blockJumps(Jumper j) {
        return tickets.getOrDefault(j.id, Map.of()).values().stream().mapToInt(Integer::intValue).sum();
    }

    /** The activities of a type (all, jumps, payments, others) from..to (yyyy/MM/dd) or all=1; details as XML
     * rows (with the balance after each), totals by item as JSON when format=json. */
    static Reply jumperActivities(Map<String, String> p) {
        boolean json = "json".equals(p.get("format"));
        Jumper j = ledgerOwner(p);
        String type = p.getOrDefault("type", "all"), error = null;
        LocalDate from = LocalDate.MIN, to = LocalDate.MAX;
        if (j == null) error = BAD_KEY;
        else if (!type.equals("all") && !KINDS.containsKey(type)) error = "Unknown type of activity.";
        else if (!"1".equals(p.get("all")) && (p.containsKey("from") || p.containsKey("to"))) {  // neither: all (check-out)
            try {
                from = LocalDate.parse(p.getOrDefault("from", ""), YMD);
                to = LocalDate.parse(p.getOrDefault("to", ""), YMD);
            } catch (DateTimeParseException e) {
                error = "Please choose a valid period.";
            }
        }
        if (error != null) return json ? jsonReply(obj("status", 0, "msgs", List.of(error))) : xmlError(error);
        StringBuilder rows = new StringBuilder();
        Map<String, Object[]> totals = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        BigDecimal running = BigDecimal.ZERO;
        for (Entry e : ledger) {
            if (!e.jumperId().equals(j.id)) continue;
            running = running.add(e.amount());
            if (e.date().isBefore(from) || e.date().isAfter(to) || !type.equals("all") && !KINDS.get(type).equals(e.kind())) continue;
            rows.append(node("activity", el("id", e.id()), el("date", e.date().format(MDY)),
                    el("debit", e.amount().signum() < 0 ? 1 : 0), el("amount", e.amount()), el("balance", running),
                    el("type", e.kind()), el("load_name", e.loadName()), el("description", e.description())));
            Object[] t = totals.computeIfAbsent(e.item(), k -> new Object[]{0, BigDecimal.ZERO});
            t[0] = (Integer) t[0] + e.quantity();
            t[1] = ((BigDecimal) t[1]).add(e.amount());
        }
        if (!json) return xmlOk(node("activities", rows.toString()));
        List<Object> items = new ArrayList<>();
        totals.forEach((item, t) -> items.add(obj("item", item, "jumper_id", Long.parseLong(j.id), "quantity", t[0], "value", t[1])));
        return jsonReply(obj("status", 1, "activities", items));
    }

    /** The jumper's balance (negative = debt) and block jumps (the jump tickets held). */
    static Reply availableBalance(Map<String, String> p) {
        Jumper j = ledgerOwner(p);
        if (j == null) return xmlError(BAD_KEY);
        return xmlOk(el("available_balance", balance(j)), el("block_jumps", blockJumps(j)));
    }

    /** The balance and the jump tickets held (JSON). */
    static Reply accountSummary(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonReply(obj("status", 0, "msgs", List.of(BAD_KEY)));
        List<Object> held = new ArrayList<>();
        tickets.getOrDefault(j.id, Map.of()).forEach((name, n) -> held.add(obj("ticket_name", name, "quantity", n)));
        return jsonReply(obj("status", 1, "balance", balance(j), "jump_tickets", held));
    }

    // ---- video work loads

    /** The loads the jumper (a videographer) is assigned to film, with customer, package and QR. */
    static Reply getVideoWorkLoads(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonReply(obj("status", 0, "messages", List.of(BAD_KEY)));
        List<Object> loads = new ArrayList<>();
        for (VideoLoad v : videoLoads)
            if (v.videographer().equals(j.id))
                loads.add(obj("load_id", v.loadId(), "load_name", v.loadName(), "load_time", v.loadTime(),
                        "customer_firsttname", v.firstName(), "customer_lastname", v.lastName(),
                        "customer_id", v.customerId(), "customer_ledger_id", v.customerLedgerId(),
                        "customer_ledger_name", v.customerLedgerName(), "staff_ledger_id", v.staffLedgerId(),
                        "video_shred_package_id", v.packageId(), "video_shred_package_status", v.packageStatus(),
                        "video_shred_qr", v.qr()));
        return jsonReply(obj("jumper_id", Long.parseLong(j.id), "status", 1, "video_work_loads", loads));
    }

    /** The time (epoch seconds) of one load. */
    static Reply getLoadTime(Map<String, String> p) {
        if (jumper(p) == null) return jsonReply(obj("status", 0, "messages", List.of(BAD_KEY)));
        String id = p.getOrDefault("load_id", "").trim();
        VideoLoad v = videoLoads.stream().filter(x -> String.valueOf(x.loadId()).equals(id)).findFirst().orElse(null);
        if (v == null) return jsonReply(obj("status", 0, "messages", List.of("Unknown load.")));
        return jsonReply(obj("status", 1, "load_id", v.loadId(), "load_time", v.loadTime()));
    }

    // ---------------------------------------------------------------- the logbook

    static final java.time.format.DateTimeFormatter LOG_DATE = java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd");
    static final String LOG_IMAGES = "https://core.manifest-service.example/uploads/logbook/";

    static java.time.LocalDate logDate(String s) {
        try { return java.time.LocalDate.parse(s.trim(), LOG_DATE); } catch (RuntimeException e) { return null; }
    }

    static boolean isNumber(String s) { return s.trim().matches("\\d+(\\.\\d+)?"); }

    static Map<String, String> logPref(Jumper j) {
        return logPrefs.computeIfAbsent(j.id, k -> new HashMap<>(Map.of("start_jump_number", "0",
                "start_freefall_time", "0", "meters_feet", "0", "default_opening_altitude", "3000",
                "default_exit_altitude", "13000", "default_canopy", "", "default_formation", "RW")));
    }

    /** The jumper's entries, oldest first (their jump numbers count on from the start jump number). */
    static List<LogEntry> logsOf(Jumper j) {
        return logEntries.values().stream().filter(e -> e.jumperId.equals(j.id))
                .sorted(Comparator.comparing((LogEntry e) -> e.date).thenComparing(e -> Long.parseLong(e.id))).toList();
    }

    static String logTotals(Jumper j) {
        List<LogEntry> all = logsOf(j);
        double freefall = Double.parseDouble(logPref(j).get("start_freefall_time"));
        for (LogEntry e : all) freefall += e.freefall.isEmpty() ? 0 : Double.parseDouble(e.freefall);
        return el("total_jumps", all.size()) + el("total_freefall_times", (long) freefall);
    }

    /** The preferences; get_total's also carry an id, get_list's don't (its reader rejects unknown elements). */
    static String logPreference(Jumper j, boolean withId) {
        Map<String, String> pref = logPref(j);
        StringBuilder b = new StringBuilder(withId ? el("id", j.id) : "");
        for (String k : LOG_PREF_KEYS) b.append(el(k, pref.get(k)));
        return node("preference", b.toString());
    }

    /** The entries of a date range (from, to: yyyy/MM/dd) or all of them (all=1), with the totals. */
    static Reply logList(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        boolean all = p.getOrDefault("all", "").equals("1");
        java.time.LocalDate from = logDate(p.getOrDefault("from", "")), to = logDate(p.getOrDefault("to", ""));
        if (!all && (from == null || to == null)) return xmlError("Please choose the dates (yyyy/mm/dd).");
        List<LogEntry> mine = logsOf(j);
        long start = Long.parseLong(logPref(j).get("start_jump_number"));
        StringBuilder logs = new StringBuilder();
        for (int i = 0; i < mine.size(); i++) {
            LogEntry e = mine.get(i);
            java.time.LocalDate d = logDate(e.date);
            if (!all && (d.isBefore(from) || d.isAfter(to))) continue;
            StringBuilder images = new StringBuilder();
            for (String f : e.images)
                images.append(node("image", el("id", f.replaceAll("\\D", "")), el("filepath", "uploads/logbook/"),
                        el("filename", f), el("fileurl", LOG_IMAGES + f), el("type", "image")));
            Dropzone dz = dropzones.get(e.dropzoneId);
            logs.append(node("log", el("id", e.id), el("date", e.date), el("dropzone_id", e.dropzoneId),
                    el("dropzone_name", dz == null ? "" : dz.name()), el("load_name", e.loadName),
                    el("number", start + i + 1), el("num_jumpers", e.numJumpers), el("formation_type", e.formation),
                    el("canopy", e.canopy), el("load_altitude", e.altitude), el("freefall", e.freefall.isEmpty() ? "0" : e.freefall),
                    el("description", e.description), el("jumper_saved_exit_altitiude", e.savedExit),
                    el("jumper_saved_opening_altitude", e.savedOpening), el("dropzone_saved_exit_altitude", e.savedExit),
                    el("dropzone_saved_opening_altitiude", e.savedOpening), node("images", images.toString())));
        }
        return xmlOk(logTotals(j), node("logs", logs.toString()), logPreference(j, false));
    }

    /** The totals and the jumper's logbook preferences. */
    static Reply logTotal(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        return xmlOk(logTotals(j), el("start_jump_number", logPref(j).get("start_jump_number")), logPreference(j, true));
    }

    static LogEntry ownEntry(Jumper j, Map<String, String> p) {
        LogEntry e = logEntries.get(p.getOrDefault("id", "").trim());
        return e != null && e.jumperId.equals(j.id) ? e : null;
    }

    /** Deletes one of the jumper's entries. */
    static Reply logDelete(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        LogEntry e = ownEntry(j, p);
        if (e == null) return xmlError("No such logbook entry.");
        logEntries.remove(e.id);
        return xmlOk();
    }

    /** A photo (Base64) for one of the jumper's entries. */
    static Reply logUploadImage(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        LogEntry e = ownEntry(j, p);
        if (e == null) return xmlError("No such logbook entry.");
        byte[] image;
        try { image = Base64.getDecoder().decode(p.getOrDefault("image", "").trim()); }
        catch (IllegalArgumentException x) { image = new byte[0]; }
        if (image.length == 0) return xmlError("The image could not be read.");
        e.images.add("log" + e.id + "_" + (e.images.size() + 1) + ".png");
        return xmlOk();
    }

    /** Changes the preferences sent (numbers where numbers are meant); the others stay. */
    static Reply logUpdatePreference(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        for (String k : List.of("start_jump_number", "start_freefall_time", "default_opening_altitude", "default_exit_altitude"))
            if (p.containsKey(k) && !isNumber(p.get(k))) return xmlError("Please enter a number for " + k.replace('_', ' ') + ".");
        for (String k : LOG_PREF_KEYS) if (p.containsKey(k)) logPref(j).put(k, p.get(k).trim());
        return xmlOk();
    }

    /** A new entry (no id) or a change to one of the jumper's entries. */
    static Reply logSave(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        String id = p.getOrDefault("id", "").trim();
        LogEntry e = id.isEmpty() ? new LogEntry() : ownEntry(j, p);
        if (e == null) return xmlError("No such logbook entry.");
        java.time.LocalDate date = logDate(p.getOrDefault("date", ""));
        if (date == null) return xmlError("Please enter the date as yyyy/mm/dd.");
        for (String k : List.of("num_jumpers", "load_altitude", "freefall"))
            if (!p.getOrDefault(k, "").isBlank() && !isNumber(p.get(k))) return xmlError("Please enter a number for " + k.replace('_', ' ') + ".");
        if (id.isEmpty()) {
            e.id = String.valueOf(logEntries.keySet().stream().mapToLong(Long::parseLong).max().orElse(0) + 1);
            e.jumperId = j.id;
            e.savedExit = logPref(j).get("default_exit_altitude");
            e.savedOpening = logPref(j).get("default_opening_altitude");
            logEntries.put(e.id, e);
        }
        e.date = date.format(LOG_DATE);
        e.dropzoneId = p.getOrDefault("dropzone_id", "").trim();
        e.loadName = p.getOrDefault("load_name", "").trim();
        e.numJumpers = p.getOrDefault("num_jumpers", "").trim();
        e.formation = p.getOrDefault("formation_type", "").trim();
        e.canopy = p.getOrDefault("canopy", "").trim();
        e.altitude = p.getOrDefault("load_altitude", "").trim();
        e.freefall = p.getOrDefault("freefall", "").trim();
        e.description = p.getOrDefault("description", "").trim();
        return xmlOk(el("id", e.id));
    }

    // ---- add money (the backend's payment calls, and the MX Merchant stand-in)

    /** Top-level keys of a JSON object body as text; nested objects and arrays as their JSON text. */
    static Map<String, String> jsonFields(String body) {
        Map<String, String> m = new HashMap<>();
        Object o = body.isBlank() ? null : new JsonReader(body).value();
        if (o instanceof Map<?, ?> map)
            map.forEach((k, v) -> m.put((String) k, v instanceof Map || v instanceof List ? json(v) : String.valueOf(v)));
        return m;
    }

    /** A small JSON reader: objects as maps, arrays as lists, numbers as BigDecimal. */
    static final class JsonReader {
        final String s;
        int i;

        JsonReader(String s) { this.s = s; }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                for (skip(); s.charAt(i) != '}'; skip()) {
                    String k = (String) value();
                    skip();
                    i++;  // ':'
                    m.put(k, value());
                    skip();
                    if (s.charAt(i) == ',') i++;
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                for (skip(); s.charAt(i) != ']'; skip()) {
                    l.add(value());
                    skip();
                    if (s.charAt(i) == ',') i++;
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') { ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16); i += 4; }
                        else if (ch == 'n') ch = '\n';
                        else if (ch == 't') ch = '\t';
                        else if (ch == 'r') ch = '\r';
                        else if (ch == 'b') ch = '\b';
                        else if (ch == 'f') ch = '\f';
                    }
                    b.append(ch);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String t = s.substring(start, i);
            return t.equals("null") ? null : t.equals("true") || t.equals("false") ? Boolean.valueOf(t) : new BigDecimal(t);
        }

        void skip() { while (Character.isWhitespace(s.charAt(i))) i++; }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> jsonObject(String text) {
        try {
            return text != null && new JsonReader(text).value() instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of();
        } catch (RuntimeException e) {
            return Map.of();
        }
    }

    static Reply jsonError(String msg) { return jsonReply(obj("status", 0, "msgs", List.of(msg))); }

    static String link(Jumper j, String dz) { return j.id + "|" + dz; }

    static BigDecimal surcharge(String dz) { return surcharges.getOrDefault(dz, BigDecimal.ZERO); }

    /** The surcharge (percent) the jumper's current dropzone adds to a top-up. */
    static Reply paymentConfig(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonError(BAD_KEY);
        return jsonReply(obj("status", 1, "norribex_me_payment_config", obj("surcharge_rate", surcharge(j.lastDz))));
    }

    /** The jumper's MX customer at the dropzone (status 0: none yet). */
    static Reply mxCustomerId(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonError(BAD_KEY);
        Dropzone dz = dropzone(p);
        if (dz == null) return jsonError("Unknown dropzone.");
        Long id = mxCustomerOf.get(link(j, dz.id()));
        if (id == null) return jsonError("No card customer yet.");
        return jsonReply(obj("status", 1, "jumper_mx_customer", obj("jumper_id", Long.parseLong(j.id),
                "dropzone_id", Long.parseLong(dz.id()), "mx_customer_id", id)));
    }

    /** The MX cards linked to the jumper at the dropzone (status 0: none). */
    static Reply jumperMxCards(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonError(BAD_KEY);
        Dropzone dz = dropzone(p);
        if (dz == null) return jsonError("Unknown dropzone.");
        List<Object> cards = new ArrayList<>();
        for (String id : mxCardsOf.getOrDefault(link(j, dz.id()), Set.of()))
            cards.add(obj("jumper_id", Long.parseLong(j.id), "dropzone_id", Long.parseLong(dz.id()), "mx_card_id", id));
        if (cards.isEmpty()) return jsonError("No saved cards.");
        return jsonReply(obj("status", 1, "jumper_mx_cards", cards));
    }

    /** Links an MX customer to the jumper at a dropzone. */
    static Reply addMxCustomer(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        Dropzone dz = dropzone(p);
        if (dz == null) return xmlError("Unknown dropzone.");
        long id;
        try { id = Long.parseLong(p.getOrDefault("mx_customer_id", "").trim()); } catch (NumberFormatException e) { id = -1; }
        if (!mxCustomers.containsKey(id)) return xmlError("Unknown card customer.");
        mxCustomerOf.put(link(j, dz.id()), id);
        return xmlOk();
    }

    /** The jumper's MX card with that card id at the dropzone (a card of their MX customer), or null. */
    static MxCard jumperCard(Jumper j, String dz, String cardId) {
        Long customer = mxCustomerOf.get(link(j, dz));
        return customer == null ? null : mxCards.getOrDefault(customer, List.of()).stream()
                .filter(c -> c.cardId.equals(cardId)).findFirst().orElse(null);
    }

    /** Links one of the jumper's MX cards (a saved card). */
    static Reply addMxCard(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        Dropzone dz = dropzone(p);
        if (dz == null) return xmlError("Unknown dropzone.");
        MxCard c = jumperCard(j, dz.id(), p.getOrDefault("mx_card_id", ""));
        if (c == null) return xmlError("Unknown card.");
        mxCardsOf.computeIfAbsent(link(j, dz.id()), k -> new LinkedHashSet<>()).add(c.cardId);
        return xmlOk();
    }

    /** Unlinks a saved card. */
    static Reply removeMxCard(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonError(BAD_KEY);
        Dropzone dz = dropzone(p);
        if (dz == null) return jsonError("Unknown dropzone.");
        if (!mxCardsOf.getOrDefault(link(j, dz.id()), new HashSet<>()).remove(p.getOrDefault("mx_card_id", "")))
            return jsonError("Unknown card.");
        return jsonReply(obj("status", 1, "msgs", List.of()));
    }

    /** Records an approved MX payment (once) made with one of the jumper's cards: the balance rises by the
     * amount without the dropzone's surcharge. */
    static Reply mxPaymentRecord(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        Dropzone dz = dropzone(p);
        if (dz == null) return xmlError("Unknown dropzone.");
        MxPayment pay;
        try { pay = mxPayments.get(Long.parseLong(p.getOrDefault("transaction_id", "").trim())); } catch (NumberFormatException e) { pay = null; }
        if (pay == null || !pay.status().equals("Approved") || jumperCard(j, dz.id(), pay.card().cardId) == null)
            return xmlError("No approved payment with this transaction id.");
        if (mxRecorded.contains(pay.id())) return xmlError("This payment is recorded already.");
        BigDecimal paid;
        try { paid = new BigDecimal(p.getOrDefault("amount", "").trim()); } catch (NumberFormatException e) { paid = null; }
        if (paid == null || paid.compareTo(pay.amount()) != 0) return xmlError("The amount differs from the payment's.");
        mxRecorded.add(pay.id());
        BigDecimal credit = paid.multiply(BigDecimal.valueOf(100))
                .divide(surcharge(dz.id()).add(BigDecimal.valueOf(100)), 2, java.math.RoundingMode.HALF_UP);
        ledger.add(new Entry(ledger.size() + 1, j.id, LocalDate.now(), "payment", credit, "Payment", 1, "",
                "Card payment " + pay.id()));
        return xmlOk();
    }

    /** The Adyen client key of the jumper's current dropzone. */
    static Reply adyenCredentials(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonError(BAD_KEY);
        String key = adyenKeys.get(j.lastDz);
        if (key == null) return jsonError("This dropzone takes no Adyen payments.");
        return jsonReply(obj("status", 1, "client_key", key));
    }

    /** The payment methods of the jumper's dropzone and their stored ones, with a new payment session (hash). */
    static Reply adyenPaymentMethods(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonError(BAD_KEY);
        if (!adyenKeys.containsKey(j.lastDz)) return jsonError("This dropzone takes no Adyen payments.");
        String hash = newAccessKey();
        adyenSessions.put(hash, new AdyenSession(j, j.lastDz, p.getOrDefault("amount", ""), p.getOrDefault("currency", ""),
                new ArrayList<>()));
        List<Object> stored = new ArrayList<>();
        for (StoredMethod m : storedMethods)
            if (m.jumperId().equals(j.id) && m.dz().equals(j.lastDz))
                stored.add(obj("brand", m.brand(), "expiryMonth", m.month(), "expiryYear", m.year(), "holderName", m.holder(),
                        "id", m.id(), "lastFour", m.lastFour(), "name", m.brand(), "supportedShopperInteractions",
                        List.of("Ecommerce", "ContAuth"), "supportedRecurringProcessingModels", List.of("CardOnFile"),
                        "type", "scheme"));
        return jsonReply(obj("status", 1, "hash", hash, "adyen", obj("paymentMethods",
                adyenMethods.getOrDefault(j.lastDz, List.of()), "storedPaymentMethods", stored)));
    }

    /** The jumper's payment session named by the hash, or null. */
    static AdyenSession adyenSession(Map<String, String> p) {
        Jumper j = jumper(p);
        AdyenSession s = adyenSessions.get(p.getOrDefault("hash", ""));
        return j == null || s == null || s.jumper() != j ? null : s;
    }

    /** An attempt of the session, refused: Adyen is billing here and takes no payment. */
    static Reply adyenRefused(String hash, int attempt) {
        return jsonReply(obj("status", 1, "hash", hash, "attempt_id", attempt, "adyen_result_code", "Refused",
                "adyen_refusal_reason", "Refused"));
    }

    /** A payment attempt with the drop-in's payment method data: refused. */
    static Reply adyenSubmit(Map<String, String> p) {
        AdyenSession s = adyenSession(p);
        if (s == null) return jsonError("Unknown payment session.");
        if (jsonObject(p.get("payment_method")).get("type") == null) return jsonError("No payment method.");
        s.attempts().add(++attempts);
        return adyenRefused(p.get("hash"), attempts);
    }

    /** The details of an attempt (after an action): refused. */
    static Reply adyenSubmitDetails(Map<String, String> p) {
        AdyenSession s = adyenSession(p);
        int attempt;
        try { attempt = Integer.parseInt(p.getOrDefault("attempt_id", "").trim()); } catch (NumberFormatException e) { attempt = -1; }
        if (s == null || !s.attempts().contains(attempt)) return jsonError("Unknown payment attempt.");
        return adyenRefused(p.get("hash"), attempt);
    }

    /** Removes one of the jumper's stored payment methods. */
    static Reply adyenDeleteStored(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonError(BAD_KEY);
        String id = p.getOrDefault("recurring_id", "");
        if (!storedMethods.removeIf(m -> m.jumperId().equals(j.id) && m.id().equals(id)))
            return jsonError("Unknown payment method.");
        return jsonReply(obj("status", 1, "msgs", List.of()));
    }

    // MX Merchant stand-in (checkout/v3/...): its errors are {"errorCode", "message"} with a 4xx status

    static Reply mxError(int code, String message) {
        return new Reply(code, "application/json", json(obj("errorCode", code == 404 ? "NotFound" : "ValidationError",
                "message", message)));
    }

    static MxCard newMxCard(long customer, String number, String month, String year, String name) {
        if (!mxCustomers.containsKey(customer)) throw new IllegalArgumentException("no MX customer " + customer);
        MxCard c = new MxCard();
        c.id = mxNextId++;
        c.cardId = newAccessKey().substring(0, 20);
        c.token = newAccessKey();
        c.number = number;
        c.month = month;
        c.year = year;
        c.name = name;
        mxCards.computeIfAbsent(customer, k -> new ArrayList<>()).add(c);
        return c;
    }

    static MxCard mxCardByNumber(String number) {
        return mxCards.values().stream().flatMap(List::stream).filter(c -> c.number.equals(number)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no MX card " + number));
    }

    static String cardType(String number) {
        return number.startsWith("4") ? "Visa" : number.matches("5[1-5].*|2[2-7].*") ? "MasterCard"
                : number.matches("3[47].*") ? "American Express" : number.matches("6(011|5).*") ? "Discover"
                : number.matches("35.*") ? "JCB" : number.matches("3(0|6|8).*") ? "Diners Club" : "Unknown";
    }

    static Map<String, Object> mxCardJson(MxCard c) {
        return obj("id", c.id, "cardId", c.cardId, "token", c.token, "name", c.name, "cardType", cardType(c.number),
                "last4", c.number.substring(c.number.length() - 4), "expiryMonth", c.month, "expiryYear", c.year);
    }

    /** A card's details are valid: 13-19 digits passing the Luhn check, a 3-4 digit CVV, an expiry not past. */
    static String mxCardError(String number, String month, String year, String cvv) {
        if (number != null && (!number.matches("\\d{13,19}") || !luhn(number))) return "Card number is invalid.";
        if (!cvv.matches("\\d{3,4}")) return "CVV is invalid.";
        try {
            if (java.time.YearMonth.of(Integer.parseInt(year), Integer.parseInt(month)).isBefore(java.time.YearMonth.now()))
                return "The card has expired.";
        } catch (RuntimeException e) {
            return "Expiry date is invalid.";
        }
        return null;
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /** A new customer (a person with a name). */
    static Reply mxCreateCustomer(Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim();
        if (!"POST".equals(p.get(":method")) || name.isEmpty()) return mxError(400, "A customer needs a name.");
        long id = mxNextId++;
        mxCustomers.put(id, name);
        return new Reply(201, "application/json", json(obj("id", id, "name", name, "firstName",
                p.getOrDefault("firstName", name), "customerType", "Person")));
    }

    /** A customer's card accounts: list (GET ?id), one (GET ?id&subId), update (PUT ?id&subId with the token,
     * a new expiry and the CVV), create (POST ?id with number, expiry, CVV and name). */
    static Reply mxCardAccount(Map<String, String> p) {
        long customer, sub;
        try { customer = Long.parseLong(p.getOrDefault("id", "")); } catch (NumberFormatException e) { customer = -1; }
        try { sub = Long.parseLong(p.getOrDefault("subId", "")); } catch (NumberFormatException e) { sub = -1; }
        if (!mxCustomers.containsKey(customer)) return mxError(404, "Customer not found.");
        List<MxCard> cards = mxCards.computeIfAbsent(customer, k -> new ArrayList<>());
        final long subId = sub;
        MxCard card = cards.stream().filter(c -> c.id == subId).findFirst().orElse(null);
        String method = p.get(":method");
        if (method.equals("POST")) {
            String number = p.getOrDefault("number", ""), error = mxCardError(number, p.getOrDefault("expiryMonth", ""),
                    p.getOrDefault("expiryYear", ""), p.getOrDefault("cvv", ""));
            if (error != null) return mxError(400, error);
            MxCard c = newMxCard(customer, number, p.get("expiryMonth"), p.get("expiryYear"), p.getOrDefault("name", ""));
            return new Reply(201, "application/json", json(mxCardJson(c)));
        }
        if (sub != -1 && card == null) return mxError(404, "Card account not found.");
        if (method.equals("PUT")) {
            if (card == null || !card.token.equals(p.getOrDefault("token", ""))) return mxError(400, "Token is invalid.");
            String error = mxCardError(null, p.getOrDefault("expiryMonth", ""), p.getOrDefault("expiryYear", ""),
                    p.getOrDefault("cvv", ""));
            if (error != null) return mxError(400, error);
            card.month = p.get("expiryMonth");
            card.year = p.get("expiryYear");
            return new Reply(200, "application/json", "");
        }
        if (card != null) return jsonReply(mxCardJson(card));
        List<Object> records = new ArrayList<>();
        cards.forEach(c -> records.add(mxCardJson(c)));
        return jsonReply(obj("records", records, "recordCount", records.size()));
    }

    /** A sale with a card account's token: Declined, unless a seed's mx_approve names the card's number. */
    static Reply mxPay(Map<String, String> p) {
        String token = String.valueOf(jsonObject(p.get("cardAccount")).get("token"));
        MxCard card = mxCards.values().stream().flatMap(List::stream).filter(c -> c.token.equals(token)).findFirst()
                .orElse(null);
        if (card == null) return mxError(400, "Card account token is invalid.");
        BigDecimal amount;
        try { amount = new BigDecimal(p.getOrDefault("amount", "").trim()); } catch (NumberFormatException e) { amount = null; }
        if (amount == null || amount.signum() <= 0) return mxError(400, "Amount is invalid.");
        MxPayment pay = new MxPayment(mxNextId++, card, amount, mxApproved.contains(card.number) ? "Approved" : "Declined");
        mxPayments.put(pay.id(), pay);
        return new Reply(201, "application/json", json(obj("id", pay.id(), "status", pay.status(), "amount", amount,
                "authMessage", pay.status().equals("Approved") ? "Approved" : "Declined by the stand-in (no payments taken)",
                "cardAccount", obj("cardType", cardType(card.number), "last4", card.number.substring(card.number.length() - 4),
                        "token", card.token))));
    }

    // ---- help (send my location, call the dropzone) and a jumper's last location

    /** The app's own text (its string jumper_block): on this reply it opens its "blocked" screen. */
    static final String BLOCKED = "You have been blocked by this dropzone.";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

    /** The jumper's current location and status, kept as their last one; refused by a dropzone that blocked them. */
    static Reply sendJumperLocation(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        if (dzBlocked.contains(j.lastDz + "|" + j.id)) return xmlError(BLOCKED);
        String status = p.getOrDefault("status", ""), lat = p.getOrDefault("lat", ""), lng = p.getOrDefault("long", "");
        if (!status.matches("[123]")) return xmlError("Unknown status.");
        try {
            if (Math.abs(Double.parseDouble(lat)) > 90 || Math.abs(Double.parseDouble(lng)) > 180)
                return xmlError("Invalid location.");
        } catch (NumberFormatException e) {
            return xmlError("Invalid location.");
        }
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        lastLocations.put(j.id, new LastLocation(lat, lng, status, now.format(MDY), now.format(TIME)));
        return xmlOk();
    }

    /** The emergency number of the jumper's dropzone (phone_number and msg before status, as the app reads). */
    static Reply emergencyNumber(Map<String, String> p) {
        Jumper j = jumper(p);
        Dropzone dz = j == null ? null : dropzones.get(j.lastDz);
        String msg = j == null ? BAD_KEY : dz == null ? "Please select a dropzone first." : "";
        return new Reply(200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xml>"
                + el("phone_number", dz == null ? "" : emergencyNumbers.getOrDefault(dz.id(), "")) + el("msg", msg)
                + el("status", dz == null ? 0 : 1) + "</xml>");
    }

    /** The last location a jumper sent, by jumper id. */
    static Reply jumperLastLocation(Map<String, String> p) {
        if (jumper(p) == null) return xmlError(BAD_KEY);
        String id = p.getOrDefault("jumper_id", "").trim();
        LastLocation l = lastLocations.get(id);
        if (l == null) return xmlError("No location is known for jumper " + id + ".");
        return xmlOk(node("location", el("id", id), el("latitude", l.lat()), el("longitude", l.lng()),
                el("altitude", ""), el("date", l.date()), el("time", l.time())));
    }

    // ---- profile, settings, credentials, Merit (Sigma), leaderboard

    static String known(String jumperId) { return Objects.requireNonNull(jumpers.get(jumperId), "no jumper " + jumperId).id; }

    /** The jumper's own profile (the access key's jumper, who must be the jumper_id sent). */
    static Reply profile(Map<String, String> p) {
        Jumper j = ledgerOwner(p);
        if (j == null) return xmlError(BAD_KEY);
        Profile pr = profiles.getOrDefault(j.id, new Profile("", ""));
        return xmlOk(node("profile", el("id", j.id), el("first_name", pr.firstName()), el("last_name", pr.lastName()),
                el("is_allow_organize", organizePermission.getOrDefault(j.id, "0"))));
    }

    /** A new e-mail address, given the current one; it must be free. */
    static Reply changeEmail(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        String n = p.getOrDefault("new_email", "").trim();
        if (!j.email.equalsIgnoreCase(p.getOrDefault("old_email", "").trim())) return xmlError("The current e-mail address is not yours.");
        if (!n.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return xmlError("Please enter a valid e-mail address.");
        Jumper other = byEmail(n);
        if (other != null && other != j) return xmlError("An account with this e-mail address exists already.");
        j.email = n;
        return xmlOk();
    }

    /** A new password (8 characters or more), given the current one. */
    static Reply changePassword(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        String n = p.getOrDefault("new_password", "");
        if (!j.password.equals(p.getOrDefault("old_password", ""))) return xmlError("The old password is incorrect.");
        if (n.length() < 8) return xmlError("The new password must have at least 8 characters.");
        j.password = n;
        return xmlOk();
    }

    /** A new PIN of 4 to 6 digits. */
    static Reply changePin(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        String n = p.getOrDefault("new_pin", "").trim();
        if (!n.matches("\\d{4,6}")) return xmlError("The PIN must have 4 to 6 digits.");
        j.pin = n;
        return xmlOk();
    }

    /** The waiver link of the dropzone (as the dropzone gave it, maybe without a scheme). */
    static Reply waiverLink(Map<String, String> p) {
        Jumper j = ledgerOwner(p);
        if (j == null) return jsonReply(obj("status", 0, "msgs", List.of(BAD_KEY)));
        Dropzone dz = dropzone(p);
        String link = dz == null ? null : waiverLinks.get(dz.id());
        if (link == null) return jsonReply(obj("status", 0, "msgs", List.of("This dropzone has no online waiver.")));
        return jsonReply(obj("status", 1, "response", obj("link", link, "dropzone_id", Long.parseLong(dz.id()))));
    }

    static final Map<String, Object> SETTING_DEFAULTS = new LinkedHashMap<>();
    static final Map<String, List<String>> SETTING_TYPES = new LinkedHashMap<>();
    static {
        Object[] d = {"manifest_notifications", 1, "chat_notifications", 1, "display_name_mode", 0,
                "log_book_privacy_mode", 1, "display_name", "", "marketing_emails", 0, "norribex_marketing_emails", 0,
                "all_marketing_emails", 0, "communication_emails", 1, "norribex_communication_emails", 1,
                "all_communication_emails", 0, "marketing_texts", 0, "norribex_marketing_texts", 0, "all_marketing_texts", 0,
                "communication_texts", 1, "norribex_communication_texts", 1, "all_communication_texts", 0,
                "allow_tracking", 0, "emergency_tracking_shareable", 0};
        for (int i = 0; i < d.length; i += 2) SETTING_DEFAULTS.put((String) d[i], d[i + 1]);
        List<String> keys = new ArrayList<>(SETTING_DEFAULTS.keySet());
        SETTING_TYPES.put("Privacy settings", keys.subList(0, 5));
        SETTING_TYPES.put("Communication settings", keys.subList(5, 17));
        SETTING_TYPES.put("Emergency settings", keys.subList(17, 19));
    }

    static Map<String, Object> settingsOf(String jumperId) {
        return privacySettings.computeIfAbsent(jumperId, k -> new LinkedHashMap<>(SETTING_DEFAULTS));
    }

    /** The manifest and chat notification switches (those of the privacy settings). */
    static Reply notificationStatus(Map<String, String> p) {
        Jumper j = ledgerOwner(p);
        if (j == null) return xmlError(BAD_KEY);
        Map<String, Object> s = settingsOf(j.id);
        return xmlOk(el("enable_chat_notifications", s.get("chat_notifications")),
                el("enable_manifest_notifications", s.get("manifest_notifications")));
    }

    /** One type of settings (Privacy / Communication / Emergency settings). */
    static Reply getSettings(Map<String, String> p) {
        Jumper j = ledgerOwner(p);
        if (j == null) return jsonReply(obj("status", 0, "msgs", BAD_KEY));
        List<String> keys = SETTING_TYPES.get(p.getOrDefault("type", ""));
        if (keys == null) return jsonReply(obj("status", 0, "msgs", "Unknown type of settings."));
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, settingsOf(j.id).get(k));
        return jsonReply(obj("status", 1, "msgs", "", "settings", out));
    }

    /** Settings = Base64 of a JSON array of objects; every key must be a setting, flags 0/1, modes 1-3. */
    static Reply saveSettings(Map<String, String> p) {
        Jumper j = ledgerOwner(p);
        if (j == null) return jsonReply(obj("status", 0, "msgs", BAD_KEY));
        List<Map<String, Object>> sent = jsonObjects(p.getOrDefault("settings", ""));
        if (sent == null || sent.isEmpty()) return jsonReply(obj("status", 0, "msgs", "The settings could not be read."));
        for (Map<String, Object> o : sent)
            for (Map.Entry<String, Object> e : o.entrySet()) {
                Object def = SETTING_DEFAULTS.get(e.getKey());
                boolean mode = e.getKey().endsWith("_mode");
                boolean ok = def instanceof String ? e.getValue() instanceof String : e.getValue() instanceof Integer i
                        && (mode ? i >= 1 && i <= 3 : i == 0 || i == 1);
                if (def == null || !ok) return jsonReply(obj("status", 0, "msgs", "Invalid setting " + e.getKey() + "."));
            }
        for (Map<String, Object> o : sent) settingsOf(j.id).putAll(o);
        return jsonReply(obj("status", 1, "msgs", ""));
    }

    /** Base64 (line breaks allowed) of a JSON array of flat objects with integer or string values, or null. */
    static List<Map<String, Object>> jsonObjects(String base64) {
        try {
            String t = new String(Base64.getMimeDecoder().decode(base64), UTF_8);
            int[] at = {0};
            List<Map<String, Object>> out = new ArrayList<>();
            expect(t, at, '[');
            char c = peek(t, at) == ']' ? take(t, at) : ',';
            while (c == ',') {
                expect(t, at, '{');
                Map<String, Object> o = new LinkedHashMap<>();
                char d = peek(t, at) == '}' ? take(t, at) : ',';
                while (d == ',') {
                    String k = jsonString(t, at);
                    expect(t, at, ':');
                    o.put(k, jsonValue(t, at));
                    d = take(t, at);
                }
                if (d != '}') return null;
                out.add(o);
                c = take(t, at);
            }
            return c == ']' && peek(t, at) == 0 ? out : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static char peek(String t, int[] at) {
        while (at[0] < t.length() && Character.isWhitespace(t.charAt(at[0]))) at[0]++;
        return at[0] < t.length() ? t.charAt(at[0]) : 0;
    }

    static char take(String t, int[] at) { char c = peek(t, at); at[0]++; return c; }

    static void expect(String t, int[] at, char c) { if (take(t, at) != c) throw new IllegalArgumentException("expected " + c); }

    static String jsonString(String t, int[] at) {
        expect(t, at, '"');
        StringBuilder b = new StringBuilder();
        for (char c; (c = t.charAt(at[0]++)) != '"'; ) {
            if (c != '\\') { b.append(c); continue; }
            c = t.charAt(at[0]++);
            if (c == 'u') { b.append((char) Integer.parseInt(t.substring(at[0], at[0] + 4), 16)); at[0] += 4; }
            else b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c);
        }
        return b.toString();
    }

    static Object jsonValue(String t, int[] at) {
        if (peek(t, at) == '"') return jsonString(t, at);
        int start = at[0];
        while (at[0] < t.length() && "-0123456789".indexOf(t.charAt(at[0])) >= 0) at[0]++;
        return Integer.parseInt(t.substring(start, at[0]));
    }

    /** The phone (its messaging token) that gets the jumper's emergency location requests. */
    static Reply setLocationPhone(Map<String, String> p) {
        Jumper j = ledgerOwner(p);
        if (j == null) return xmlError(BAD_KEY);
        String device = p.getOrDefault("device_id", "").trim();
        if (device.isEmpty()) return xmlError("No device.");
        List<String> mine = phones.computeIfAbsent(j.id, k -> new ArrayList<>());
        if (!mine.contains(device)) mine.add(device);
        System.out.println("set_location_phone: jumper " + j.id + " device " + device);
        return xmlOk();
    }

    /** The credential types and the default one. */
    static Reply credentialTypes(Map<String, String> p) {
        if (jumper(p) == null) return xmlError(BAD_KEY);
        StringBuilder types = new StringBuilder();
        for (CredType t : credTypes.values())
            types.append(node("type", el("id", t.id()), el("name", t.name()), el("region", t.region()),
                    el("Description", t.description())));
        return xmlOk(node("types", types.toString()), el("default_type", defaultCredType));
    }

    static final List<String> CREDENTIAL_FIELDS = List.of("member_number", "license_type", "license_number",
            "membership_expires", "verified_member_number", "verified_license_number", "verified_membership_expires");

    /** The jumper's credential of one type (none yet: an empty one). */
    static Reply getCredential(Map<String, String> p) {
        Jumper j = ledgerOwner(p);
        if (j == null) return xmlError(BAD_KEY);
        String type = p.getOrDefault("credential_id", "").trim();
        if (!credTypes.containsKey(type)) return xmlError("Unknown credential type.");
        Map<String, String> c = credentials.getOrDefault(j.id, Map.of()).getOrDefault(type, Map.of());
        StringBuilder b = new StringBuilder();
        for (String k : CREDENTIAL_FIELDS) b.append(el(k, c.getOrDefault(k, k.equals("membership_expires") ? "0" : "")));
        return xmlOk(node("credential", b.toString()));
    }

    /** Saves the jumper's credential of one type; the expiry, when sent, is yyyy/MM/dd. */
    static Reply editCredential(Map<String, String> p) {
        Jumper j = ledgerOwner(p);
        if (j == null) return xmlError(BAD_KEY);
        String type = p.getOrDefault("credential_id", "").trim();
        if (!credTypes.containsKey(type)) return xmlError("Unknown credential type.");
        String expires = p.getOrDefault("membership_expires", "0").trim();
        if (!expires.equals("0") && logDate(expires) == null) return xmlError("Please enter the expiry as yyyy/mm/dd.");
        Map<String, String> c = new HashMap<>();
        for (String k : CREDENTIAL_FIELDS) c.put(k, p.getOrDefault(k, "").trim());
        c.put("membership_expires", expires);
        credentials.computeIfAbsent(j.id, k -> new HashMap<>()).put(type, c);
        return xmlOk();
    }

    /** The jumper's credentials, of one source (source_id) or all, with the parallel list of their values. */
    static Reply sigmaCredentials(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonReply(obj("status", 0, "msgs", List.of(BAD_KEY)));
        String source = p.getOrDefault("source_id", "").trim();
        List<Object> creds = new ArrayList<>(), values = new ArrayList<>();
        for (SigmaCred c : sigmaCreds) {
            if (!c.jumperId().equals(j.id) || !source.isEmpty() && !source.equals(String.valueOf(c.sourceId()))) continue;
            String has = c.expires().isEmpty() ? "0" : "1";
            creds.add(obj("id", c.id(), "allow_edit_in_burbleme_credentials", "0", "category", "licence",
                    "description", c.longName(), "display_in_burbleme_credentials", "1", "dzm_jumper_detail_target", "",
                    "expires_date", c.expires(), "expires_source", String.valueOf(c.sourceId()),
                    "has_credential_canopy_size", "0", "has_credential_expires", has, "has_credential_id", "1",
                    "has_credential_license", c.license().isEmpty() ? "0" : "1", "has_credential_verified", "1",
                    "id_source", String.valueOf(c.sourceId()), "is_dz_based", "0", "long_name", c.longName(),
                    "old_id", "", "organization_id", c.organizationId(), "short_name", c.longName(),
                    "sources", String.valueOf(c.sourceId()), "type_id", String.valueOf(c.id()), "valid_for", "",
                    "valid_from", "", "verified_source", String.valueOf(c.sourceId())));
            values.add(obj("id", c.memberId(), "expires", c.expires(), "source_id", String.valueOf(c.sourceId()),
                    "license", c.license(), "canopy_size", "", "error_msg", c.errorMsg(), "updated_on", String.valueOf(started)));
        }
        return jsonReply(obj("status", 1, "credentials", creds, "list_of_credentails", values));
    }

    static final String MERIT_SIGN_IN = "https://merit.example/authorize?client=norribex&state=";

    /** Whether the jumper's Merit account is connected (auth0_user_id) and the Merit sign-in link. */
    static Reply meritInformation(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonReply(obj("status", 0, "msgs", List.of(BAD_KEY)));
        return jsonReply(obj("status", 1, "auth0_user_id", meritUsers.getOrDefault(j.id, ""),
                "authentication_url", MERIT_SIGN_IN + j.internalId));
    }

    /** The organizations that issue credentials. */
    static Reply getOrganizations(Map<String, String> p) {
        if (jumper(p) == null) return jsonReply(obj("status", 0, "msgs", List.of(BAD_KEY)));
        List<Object> out = new ArrayList<>();
        for (Organization o : organizations)
            out.add(obj("id", o.id(), "region", o.region(), "description", o.description(), "name", o.name()));
        return jsonReply(obj("status", 1, "organizations", out));
    }

    /** The dropzones that may read the jumper's Merit credentials. */
    static Reply meritConnectionsOf(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonReply(obj("status", 0, "msgs", List.of(BAD_KEY)));
        List<Object> out = new ArrayList<>();
        meritConnections.getOrDefault(j.id, Map.of()).forEach((dz, allow) -> {
            if (!dz.equals("-1")) out.add(obj("dropzone_id", Long.parseLong(dz), "allow", allow));
        });
        return jsonReply(obj("status", 1, "auth0_user_id", meritUsers.getOrDefault(j.id, ""), "connections", out));
    }

    /** The Merit page where a connected jumper disconnects. */
    static Reply meritDisconnectLink(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonReply(obj("status", 0, "msgs", List.of(BAD_KEY)));
        if (!meritUsers.containsKey(j.id)) return jsonReply(obj("status", 0, "msgs", List.of("No Merit account is connected.")));
        return jsonReply(obj("status", 1, "url", "https://merit.example/disconnect?user=" + meritUsers.get(j.id)));
    }

    /** The dropzones (facilities) known to Merit, after the master switch (id -1). */
    static Reply meritFacilities(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        Map<String, Integer> mine = meritConnections.getOrDefault(j.id, Map.of());
        StringBuilder b = new StringBuilder(node("facility", el("id", -1), el("name", "All"), el("connected", mine.getOrDefault("-1", 0))));
        for (Dropzone dz : dropzones.values())
            b.append(node("facility", el("id", dz.id()), el("name", dz.name()), el("connected", mine.getOrDefault(dz.id(), 0))));
        return xmlOk(node("facilities", b.toString()));
    }

    /** Connections = Base64 of a JSON array of {dropzone_id, allow}; -1 is the master switch. */
    static Reply modifyMeritConnections(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        if (!meritUsers.containsKey(j.id)) return xmlError("No Merit account is connected.");
        List<Map<String, Object>> sent = jsonObjects(p.getOrDefault("connections", ""));
        if (sent == null) return xmlError("The connections could not be read.");
        Map<String, Integer> next = new HashMap<>();
        for (Map<String, Object> o : sent) {
            String dz = String.valueOf(o.get("dropzone_id"));
            if (!(o.get("allow") instanceof Integer a) || a != 0 && a != 1 || !dz.equals("-1") && !dropzones.containsKey(dz))
                return xmlError("Unknown dropzone or value.");
            next.put(dz, a);
        }
        meritConnections.computeIfAbsent(j.id, k -> new HashMap<>()).putAll(next);
        return xmlOk();
    }

    /** The jumpers with the most jumps this year, most first (limit, 10 by default). */
    static Reply leaderBoard(Map<String, String> p) {
        if (jumper(p) == null) return jsonReply(obj("status", 0, "msgs", List.of(BAD_KEY)));
        int limit = p.getOrDefault("limit", "10").matches("\\d{1,4}") ? Integer.parseInt(p.get("limit")) : 10;
        List<Object> out = new ArrayList<>();
        jumpsThisYear.entrySet().stream().filter(e -> e.getValue() > 0)
                .sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(limit).forEach(e -> {
                    Profile pr = profiles.getOrDefault(e.getKey(), new Profile(jumpers.get(e.getKey()).email, ""));
                    out.add(obj("id", out.size() + 1, "jump_count", e.getValue(),
                            "jumper_name", (pr.firstName() + " " + pr.lastName()).trim(), "jumper_id", Long.parseLong(e.getKey())));
                });
        return jsonReply(obj("status", 1, "jumpers", out));
    }

    // ---- the dropzone menu

    /** A seed date: MM/dd/yyyy, today+N or today-N (N days after/before the stand-in's start), or empty. */
    static String mdy(String s) {
        if (s.isEmpty()) return "";
        if (!s.startsWith("today")) return LocalDate.parse(s, MDY).format(MDY);
        long n = s.length() > 5 ? Long.parseLong(s.substring(5)) : 0;
        return LocalDate.now().plusDays(n).format(MDY);
    }

    /** The jumper the access key names, if the jumper_id sent (by form, query or JSON) is theirs. */
    static Jumper self(Map<String, String> p) {
        Jumper j = jumper(p);
        return j != null && p.getOrDefault("jumper_id", "").trim().equals(j.id) ? j : null;
    }

    /** Checks the jumper in at their dropzone (one with Covid questions asks for a passed log first) and
     * answers what the check-in screen shows; an empty msgs means checked in. */
    static Reply checkin(Map<String, String> p) {
        Jumper j = self(p);
        if (j == null) return xmlError(BAD_KEY);
        CheckinProfile c = checkinProfiles.get(j.id);
        if (c == null) return xmlError("The dropzone has no details of yours. Please ask the manifest.");
        if (covidQuestions.containsKey(j.lastDz) && !covidPassed.contains(j.id + "|" + j.lastDz))
            return xmlError("Please answer the Covid-19 questions before you check in.");
        checkedIn.add(j.id);
        return xmlOk(el("id", j.id), el("first_name", c.firstName()), el("last_name", c.lastName()),
                el("medical_expires", c.medicalExpires()), el("total_jumps", c.totalJumps()),
                el("rig_expire_soonest", c.reserveExpires()), el("account_balance", balance(j)),
                el("internal_jumper_id", j.internalId), el("is_checkedin", 1), el("reserve_expires", c.reserveExpires()),
                el("e_waiver_expires", c.eWaiverExpires()), el("p_waiver_expires", c.pWaiverExpires()),
                el("last_jumped", c.lastJumped()), el("uspa_expires", c.uspaExpires()), node("msgs"));
    }

    /** Checks a checked-in jumper out. */
    static Reply checkout(Map<String, String> p) {
        Jumper j = self(p);
        if (j == null) return xmlError(BAD_KEY);
        if (!checkedIn.remove(j.id)) return xmlError("You are not checked in.");
        return xmlOk();
    }

    /** Does the dropzone ask the Covid questions at check-in (it has some)? */
    static Reply covidCheckin(Map<String, String> p) {
        if (jumper(p) == null || dropzone(p) == null)
            return jsonReply(obj("status", 0, "msgs", List.of(jumper(p) == null ? BAD_KEY : "Unknown dropzone.")));
        return jsonReply(obj("status", 1, "enable_covid_checkin", covidQuestions.containsKey(dropzone(p).id()) ? 1 : 0));
    }

    static List<CovidQuestion> covidOf(Map<String, String> p) {
        return self(p) == null ? null : covidQuestions.get(p.getOrDefault("dz_id", "").trim());
    }

    /** The dropzone's Covid questions, with the answer each must have (Text: the number to stay below). */
    static Reply covidQuestionList(Map<String, String> p) {
        List<CovidQuestion> qs = covidOf(p);
        if (qs == null) return jsonReply(obj("status", 0, "msgs", List.of("No Covid-19 questions for you here.")));
        List<Object> data = new ArrayList<>();
        for (CovidQuestion q : qs)
            data.add(obj("question_text", q.text(), "question_type", q.type(), "answer", q.answer()));
        return jsonReply(obj("status", 1, "data", data));
    }

    /** Logs the answers ("1:x,2:y", one per question) and judges them: Pass when every yes/no answer is the
     * one asked for and every number is below its limit; a pass lets the jumper check in at this dropzone. */
    static Reply covidUpdateLog(Map<String, String> p) {
        List<CovidQuestion> qs = covidOf(p);
        String[] answers = p.getOrDefault("answers", "").split(",", -1);
        if (qs == null || answers.length != qs.size())
            return jsonReply(obj("status", 0, "msgs", List.of("Please answer all the questions.")));
        boolean pass = true;
        for (int i = 0; i < qs.size(); i++) {
            String a = answers[i].substring(answers[i].indexOf(':') + 1).trim();
            CovidQuestion q = qs.get(i);
            try {
                pass &= q.type().equalsIgnoreCase("Text") ? Double.parseDouble(a) < Double.parseDouble(q.answer())
                        : a.equalsIgnoreCase(q.answer());
            } catch (NumberFormatException e) {
                pass = false;
            }
        }
        String key = p.get("jumper_id").trim() + "|" + p.get("dz_id").trim();
        if (pass) covidPassed.add(key); else covidPassed.remove(key);
        return jsonReply(obj("status", 1, "type", pass ? "Pass" : "Fail"));
    }

    /** Lets others organize the jumper (permission 1) or not (0). */
    static Reply setOrganizePermission(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        String permission = p.getOrDefault("permission", "");
        if (!permission.equals("0") && !permission.equals("1")) return xmlError("Unknown permission.");
        organizePermission.put(j.id, permission);
        return xmlOk();
    }

    /** The jumper's next load to take off: its name, seconds left and expected take-off (epoch seconds). */
    static Reply soonestLoad(Map<String, String> p) {
        Jumper j = self(p);
        if (j == null) return xmlError(BAD_KEY);
        long now = System.currentTimeMillis() / 1000;
        Load next = loads.stream().filter(l -> l.jumperIds().contains(j.id) && l.takeOff() > now)
                .min(Comparator.comparingLong(Load::takeOff)).orElse(null);
        if (next == null) return xmlError("You are not on any load that is still to take off.");
        return xmlOk(node("load", el("id", next.id()), el("name", next.name()), el("time_left", next.takeOff() - now),
                el("expected_take_off", next.takeOff())));
    }

    // ---- teams, my organizers, my managed jumpers

    static Profile nameOf(String id) {
        return profiles.getOrDefault(id, new Profile(jumpers.containsKey(id) ? jumpers.get(id).email : "", ""));
    }

    /** May the organizer put the jumper in a team or a load? Themselves, anyone's who lets anyone (mode 1), or
     * one who lets their organizers (mode 3) and has them among their organizers. */
    static boolean organizable(String organizer, String jumper) {
        String mode = organizerMode.getOrDefault(jumper, "2");
        return organizer.equals(jumper) || mode.equals("1")
                || mode.equals("3") && organizersOf.getOrDefault(jumper, Map.of()).containsKey(organizer);
    }

    /** The numbers in a list as the app writes it: [7], [7,9] or ["7","9"]. */
    static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        for (String s : list.replaceAll("[^0-9,]", "").split(",")) if (!s.isEmpty()) out.add(s);
        return out;
    }

    static Team ownTeam(Jumper j, Map<String, String> p) {
        Team t = teams.get(p.getOrDefault("team_id", "").trim());
        return t != null && t.owner().equals(j.id) ? t : null;
    }

    /** The jumper's teams. */
    static Reply teamList(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        StringBuilder b = new StringBuilder();
        for (Team t : teams.values())
            if (t.owner().equals(j.id))
                b.append(node("team", el("id", t.id()), el("team_type_id", 1), el("name", t.name()), el("is_copy_of", 0),
                        el("is_keep", 1), el("created_by", t.owner()), el("created_on", LocalDate.now().format(YMD))));
        return xmlOk(node("teams", b.toString()));
    }

    /** A team's name and members, each with the jump types of their dropzone and the pay types there. */
    static Reply teamInfo(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        Team t = ownTeam(j, p);
        if (t == null) return xmlError("No such team.");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < t.members().size(); i++) {
            String id = t.members().get(i), dz = jumpers.get(id).lastDz;
            StringBuilder jt = new StringBuilder(), pt = new StringBuilder();
            for (JumpType x : jumpTypes.getOrDefault(dz, List.of()))
                jt.append(node("jump_type", el("id", x.id()), el("name", x.name()), el("short_name", x.shortName()),
                        el("cost", x.cost()), el("total_cost", x.cost())));
            payTypes.getOrDefault(dz, Map.of()).forEach((k, v) -> pt.append(node("pay_type", el("id", k), el("name", v))));
            b.append(node("jumper", el("id", t.id() + "0" + i), el("team_id", t.id()), el("jumper_id", id),
                    el("default_jump", ""), el("default_block_jump", ""), el("is_active", 1), el("order", i + 1),
                    el("is_owner", id.equals(t.owner()) ? 1 : 0), el("first_name", nameOf(id).firstName()),
                    el("last_name", nameOf(id).lastName()), node("jump_types", jt.toString()), pt.toString()));
        }
        return xmlOk(node("team", el("name", t.name())), node("jumpers", b.toString()));
    }

    /** Adds the jumpers the owner may organize; the others are named in fails. */
    static Reply teamAdd(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        Team t = ownTeam(j, p);
        if (t == null) return xmlError("No such team.");
        StringBuilder fails = new StringBuilder();
        for (String id : ids(p.getOrDefault("jumper_ids", ""))) {
            if (!jumpers.containsKey(id) || !organizable(j.id, id))
                fails.append(el("fail", jumpers.containsKey(id) ? (nameOf(id).firstName() + " " + nameOf(id).lastName()).trim() : id));
            else if (!t.members().contains(id)) t.members().add(id);
        }
        return xmlOk(el("ok", fails.length() == 0 ? 1 : 0), node("fails", fails.toString()));
    }

    /** Takes jumpers out of a team. */
    static Reply teamRemove(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        Team t = ownTeam(j, p);
        if (t == null) return xmlError("No such team.");
        t.members().removeAll(ids(p.getOrDefault("jumper_ids", "")));
        return xmlOk();
    }

    /** A new team with a name and the jumpers given ("" or [{"id":"7",...}]) whom the jumper may organize. */
    static Reply teamCreate(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        String name = p.getOrDefault("name", "").trim();
        if (name.isEmpty()) return xmlError("Please give the team a name.");
        List<String> members = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"id\"\\s*:\\s*\"?(\\d+)").matcher(p.getOrDefault("jumpers", ""));
        while (m.find()) if (jumpers.containsKey(m.group(1)) && organizable(j.id, m.group(1))) members.add(m.group(1));
        Team t = new Team(String.valueOf(nextTeamId++), j.id, name, members);
        teams.put(t.id(), t);
        return xmlOk(el("team_id", t.id()));
    }

    /** Deletes one of the jumper's teams. */
    static Reply teamDelete(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        Team t = ownTeam(j, p);
        if (t == null) return xmlError("No such team.");
        teams.remove(t.id());
        return xmlOk();
    }

    /** The jumpers the jumper may organize, with the jumper's note and maximum group size for each. */
    static Reply organizableJumpers(Map<String, String> p) {
        Jumper j = self(p);
        if (j == null) return xmlError(BAD_KEY);
        StringBuilder b = new StringBuilder();
        for (String id : jumpers.keySet()) {
            if (!organizable(j.id, id)) continue;
            String[] note = jumperNotes.getOrDefault(j.id + "|" + id, new String[]{"", ""});
            b.append(node("jumper", el("id", id), el("jumper_id", id),
                    el("jumper_name", (nameOf(id).firstName() + " " + nameOf(id).lastName()).trim()),
                    el("is_checkedin", checkedIn.contains(id) ? 1 : 0), el("jumper_custom_note", note[0]),
                    el("jumper_max_size_group", note[1])));
        }
        return xmlOk(node("jumpers", b.toString()));
    }

    /** Who may organize a jumper (the caller or one whose code they scanned). */
    static Reply organizerStatus(Map<String, String> p) {
        if (jumper(p) == null) return xmlError(BAD_KEY);
        String id = p.getOrDefault("jumper_id", "").trim();
        if (!jumpers.containsKey(id)) return xmlError("Unknown jumper.");
        return xmlOk(el("mode", organizerMode.getOrDefault(id, "2")));
    }

    /** The jumper sets who may organize them; an organizer who scanned another jumper's code may set it to
     * their organizers (3), and becomes one of them. */
    static Reply updateOrganizerStatus(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        String id = p.getOrDefault("jumper_id", "").trim(), mode = p.getOrDefault("mode", "");
        if (!jumpers.containsKey(id) || !mode.matches("[123]") || !id.equals(j.id) && !mode.equals("3"))
            return xmlError("The organizer status was not changed.");
        organizerMode.put(id, mode);
        if (!id.equals(j.id)) organizersOf.computeIfAbsent(id, k -> new LinkedHashMap<>()).putIfAbsent(j.id, "0");
        return xmlOk();
    }

    /** The jumper's organizers, with the rating the jumper gave each. */
    static Reply myOrganizers(Map<String, String> p) {
        Jumper j = self(p);
        if (j == null) return xmlError(BAD_KEY);
        StringBuilder b = new StringBuilder();
        organizersOf.getOrDefault(j.id, Map.of()).forEach((id, rating) -> b.append(node("jumper", el("jumper_id", id),
                el("jumper_name", (nameOf(id).firstName() + " " + nameOf(id).lastName()).trim()),
                el("jumper_organizer_status", checkedIn.contains(id) ? 1 : 0), el("organizers_rating", rating))));
        return xmlOk(node("jumpers", b.toString()));
    }

    /** Takes an organizer off the jumper's list. */
    static Reply removeOrganizer(Map<String, String> p) {
        Jumper j = self(p);
        if (j == null) return xmlError(BAD_KEY);
        Map<String, String> mine = organizersOf.getOrDefault(j.id, new HashMap<>());
        if (mine.remove(p.getOrDefault("organizer_id", "").trim()) == null) return xmlError("Not one of your organizers.");
        return xmlOk();
    }

    /** The jumper rates one of their organizers (0 to 5). */
    static Reply rateOrganizer(Map<String, String> p) {
        Jumper j = self(p);
        if (j == null) return xmlError(BAD_KEY);
        Map<String, String> mine = organizersOf.getOrDefault(j.id, Map.of());
        String id = p.getOrDefault("organizer_id", "").trim(), rating = p.getOrDefault("organizers_rating", "");
        if (!mine.containsKey(id) || !rating.matches("[0-5](\\.\\d+)?") || Double.parseDouble(rating) > 5)
            return xmlError("The rating was not saved.");
        mine.put(id, rating);
        return xmlOk();
    }

    /** The organizer's note and maximum group size for a jumper they may organize. */
    static Reply editJumperNote(Map<String, String> p) {
        Jumper j = self(p);
        if (j == null) return xmlError(BAD_KEY);
        String id = p.getOrDefault("organizer_id", "").trim(), max = p.getOrDefault("jumper_max_size_group", "").trim();
        if (!jumpers.containsKey(id) || !organizable(j.id, id)) return xmlError("You do not organize this jumper.");
        if (!max.matches("\\d{0,3}")) return xmlError("The maximum group size must be a number.");
        jumperNotes.put(j.id + "|" + id, new String[]{p.getOrDefault("jumper_custom_note", ""), max});
        return xmlOk();
    }

    /** How a jumper may pay a jump of the given type at their dropzone. */
    static Reply payTypeList(Map<String, String> p) {
        if (jumper(p) == null) return xmlError(BAD_KEY);
        Jumper k = jumpers.get(p.getOrDefault("jumper_id", "").trim());
        String type = p.getOrDefault("jumper_jump_type", "").trim();
        if (k == null || jumpTypes.getOrDefault(k.lastDz, List.of()).stream().noneMatch(x -> x.id().equals(type)))
            return xmlError("That jump type is not offered at the jumper's dropzone.");
        StringBuilder b = new StringBuilder();
        payTypes.getOrDefault(k.lastDz, Map.of()).forEach((id, name) ->
                b.append(node("pay_type", el("id", id), el("name", name), el("dz_id", k.lastDz))));
        return xmlOk(node("pay_types", b.toString()));
    }

    /** Is a jumper checked in? */
    static Reply checkinStatus(Map<String, String> p) {
        if (jumper(p) == null) return xmlError(BAD_KEY);
        String id = p.getOrDefault("jumper_id", "").trim();
        if (!jumpers.containsKey(id)) return xmlError("Unknown jumper.");
        return xmlOk(el("is_checkedin", checkedIn.contains(id) ? 1 : 0));
    }

    // ---- chat and notifications

    /** The name others see: the profile's, else check-in's, else the e-mail address. */
    static String chatName(String jumperId) {
        Profile pr = profiles.get(jumperId);
        CheckinProfile c = checkinProfiles.get(jumperId);
        return pr != null ? pr.firstName() + " " + pr.lastName()
                : c != null ? c.firstName() + " " + c.lastName() : jumpers.get(jumperId).email;
    }

    /** The conversation named by conversation_id, if the jumper takes part and has not deleted it. */
    static Conversation conversationOf(Jumper j, Map<String, String> p) {
        Conversation c = conversations.get(p.getOrDefault("conversation_id", "").trim());
        return c != null && c.jumperIds.contains(j.id) && !c.deletedBy.contains(j.id) ? c : null;
    }

    /** A message joins the conversation; the other participants get a notification of type 13 for it. */
    static void post(Conversation c, Jumper from, String text) {
        long now = System.currentTimeMillis() / 1000;
        c.lines.add(new ChatLine(from.id, text, now));
        for (String to : c.jumperIds)
            if (!to.equals(from.id)) {
                c.deletedBy.remove(to);
                notices.add(new Notice(notices.size() + 1, to, c.dropzoneId, from.id, 13, c.id, now, from.id,
                        chatName(from.id) + ": " + text));
            }
    }

    /** My conversations, each with its participants. */
    static Reply getConversations(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        StringBuilder b = new StringBuilder();
        for (Conversation c : conversations.values()) {
            if (!c.jumperIds.contains(j.id) || c.deletedBy.contains(j.id)) continue;
            StringBuilder js = new StringBuilder();
            for (String id : c.jumperIds) js.append(node("jumper", el("jumper_id", id), el("jumper_name", chatName(id))));
            b.append(node("conversation", el("id", c.id), el("dropzone_id", c.dropzoneId), el("jumper_id", c.creatorId),
                    el("created_on", c.createdOn), node("jumpers", js.toString())));
        }
        return xmlOk(node("conversations", b.toString()));
    }

    /** The conversation leaves my list (the others keep it; a new message in it brings it back). */
    static Reply deleteConversation(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return xmlError(BAD_KEY);
        Conversation c = conversationOf(j, p);
        if (c == null) return xmlError("No such conversation.");
        c.deletedBy.add(j.id);
        return xmlOk();
    }

    /** A conversation of me and the jumper ids sent (["4","9"], [4,9] or [42]), with its first message. */
    static Reply startConversation(Map<String, String> p) {
        Jumper j = self(p);
        if (j == null) return xmlError(BAD_KEY);
        String text = p.getOrDefault("message", "").trim();
        Conversation c = new Conversation();
        c.jumperIds.add(j.id);
        for (String id : p.getOrDefault("jumper_ids", "").replaceAll("[^0-9]+", " ").trim().split(" "))
            if (jumpers.containsKey(id) && !c.jumperIds.contains(id)) c.jumperIds.add(id);
        if (c.jumperIds.size() < 2) return xmlError("Please select at least one jumper.");
        if (text.isEmpty()) return xmlError("Message can't be empty");
        c.id = String.valueOf(conversations.keySet().stream().mapToLong(Long::parseLong).max().orElse(0) + 1);
        c.dropzoneId = j.lastDz;
        c.creatorId = j.id;
        c.createdOn = System.currentTimeMillis() / 1000;
        conversations.put(c.id, c);
        post(c, j, text);
        return xmlOk(el("conversation_id", c.id));
    }

    /** My message to a conversation I take part in. */
    static Reply sendMessage(Map<String, String> p) {
        Jumper j = self(p);
        if (j == null) return xmlError(BAD_KEY);
        Conversation c = conversationOf(j, p);
        if (c == null) return xmlError("No such conversation.");
        String text = p.getOrDefault("message", "").trim();
        if (text.isEmpty()) return xmlError("Message can't be empty");
        post(c, j, text);
        return xmlOk();
    }

    /** The conversation's messages, oldest first; each holds its text in a nested <message>. */
    static Reply getMessages(Map<String, String> p) {
        Jumper j = self(p);
        if (j == null) return xmlError(BAD_KEY);
        Conversation c = conversationOf(j, p);
        if (c == null) return xmlError("No such conversation.");
        StringBuilder b = new StringBuilder();
        for (ChatLine l : c.lines)
            b.append(node("message", el("jumper_id", l.jumperId()), el("message", l.text()),
                    el("created_on", l.createdOn()), el("jumper_name", chatName(l.jumperId()))));
        return xmlOk(node("messages", b.toString()));
    }

    /** My notifications, newest first, NOTICE_PAGE a page (page 1 first; past the end an empty list). */
    static Reply getNotifications(Map<String, String> p) {
        Jumper j = jumper(p);
        if (j == null) return jsonReply(obj("status", 0, "msgs", List.of(BAD_KEY), "notifications", List.of()));
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").trim()));
        List<Notice> mine = notices.stream().filter(n -> n.owner().equals(j.id))
                .sorted(Comparator.comparingLong(Notice::createdOn).thenComparingInt(Notice::id).reversed()).toList();
        List<Object> out = new ArrayList<>();
        int from = Math.min(mine.size(), (page - 1) * NOTICE_PAGE), to = Math.min(mine.size(), page * NOTICE_PAGE);
        for (Notice n : mine.subList(from, to))
            out.add(obj("id", n.id(), "dropzone_id", Long.parseLong(n.dropzoneId()),
                    "jumper_id", Long.parseLong(n.jumperId()), "notification", n.text(), "notification_type", n.type(),
                    "notification_payload", n.payload(), "created_on", n.createdOn(),
                    "created_by", Long.parseLong(n.createdBy()), "is_send", 1));
        return jsonReply(obj("status", 1, "notifications", out));
    }


    // ---- joining a load with a group, stand-by, leaving a load, formations

    static String fullName(String id) {
        CheckinProfile c = checkinProfiles.get(id);
        Profile p = profiles.get(id);
        return c != null ? c.firstName() + " " + c.lastName() : p != null ? p.firstName() + " " + p.lastName() : "Jumper " + id;
    }

    static String firstName(String id) { return fullName(id).split(" ")[0]; }

    static String lastName(String id) { return fullName(id).substring(fullName(id).indexOf(' ') + 1); }

    /** Jumper ids from the app's JSON text: ["4","7"], [4,7] or [{"jumper_id":"4",...}] (then the objects). */
    static List<Object> jsonList(String text) {
        try {
            return text.isBlank() ? List.of() : (List<Object>) new JsonReader(text).value();
        } catch (RuntimeException e) {
            return List.of();
        }
    }

    static Load loadById(String id) {
        return loads.stream().filter(l -> l.id().equals(id.trim())).findFirst().orElse(null);
    }

    static String leader(Load l, String jumperId) { return leaderOf.getOrDefault(l.id() + "|" + jumperId, jumperId); }

    /** A load as the load lists show it (take-off as minutes left and the local time of day). */
    static String loadNode(Load l, String... more) {
        long now = System.currentTimeMillis() / 1000;
        int free = maxSlots.get(l.id()) - l.jumperIds().size();
        return node("load", el("id", l.id()), el("name", l.name()), el("status", free > 0 ? "Open" : "Full"),
                el("max_slots", maxSlots.get(l.id())), el("slots", free), el("mins", Math.max(0, (l.takeOff() - now) / 60)),
                el("take_off_time", java.time.Instant.ofEpochSecond(l.takeOff()).atZone(java.time.ZoneId.systemDefault())
                        .toLocalTime().withSecond(0).withNano(0)),
                String.join("", more));
    }

    /** What the join screen needs of each jumper: check-in, the dropzone's jump types and pay types. */
    static Reply jumpersInfo(Map<String, String> p) {
        Jumper me = jumper(p);
        if (me == null) return xmlError(BAD_KEY);
        StringBuilder b = new StringBuilder();
        for (Object o : jsonList(p.getOrDefault("jumper_ids", ""))) {
            Jumper j = jumpers.get(String.valueOf(o));
            if (j == null) return xmlError("Wrong jumper id");
            Dropzone dz = dropzones.get(me.lastDz);
            List<JumpType> jts = jumpTypes.getOrDefault(me.lastDz, List.of());
            StringBuilder types = new StringBuilder(), pays = new StringBuilder();
            for (JumpType t : jts)
                types.append(node("jump_type", el("id", t.id()), el("name", t.name()), el("short_name", t.shortName()),
                        el("cost", t.cost()), el("total_cost", t.cost())));
            payTypes.getOrDefault(me.lastDz, Map.of()).forEach((id, name) ->
                    pays.append(node("pay_type", el("id", id), el("name", name))));
            b.append(node("jumper", el("id", j.id), el("pin", j.pin), el("is_checkedin", checkedIn.contains(j.id) ? 1 : 0),
                    el("default_jump", jts.isEmpty() ? "" : jts.get(0).id()), el("dropzone_name", dz == null ? "" : dz.name()),
                    el("dropzone_id", me.lastDz), el("internal_jumper_id", j.internalId), el("first_name", firstName(j.id)),
                    el("last_name", lastName(j.id)), node("jump_types", types.toString()), node("pay_types", pays.toString())));
        }
        return xmlOk(node("jumpers", b.toString()));
    }

    /** The loads still to take off, to join one; stand-by is offered. */
    static Reply loadList(Map<String, String> p) {
        if (jumper(p) == null) return xmlError(BAD_KEY);
        long now = System.currentTimeMillis() / 1000;
        StringBuilder b = new StringBuilder();
        loads.stream().filter(l -> l.takeOff() > now).sorted(Comparator.comparingLong(Load::takeOff))
                .forEach(l -> b.append(loadNode(l)));
        return xmlOk(el("add_standby", 1), node("loads", b.toString()));
    }

    /** The loads I am on (or lead a jumper on), and stand-by as load 0 when I am on it or lead one there. */
    static Reply myLoads(Map<String, String> p) {
        Jumper j = self(p);
        if (j == null) return xmlError(BAD_KEY);
        StringBuilder b = new StringBuilder();
        for (Load l : loads)
            if (l.jumperIds().stream().anyMatch(id -> id.equals(j.id) || leader(l, id).equals(j.id)))
                b.append(loadNode(l, el("leave_load_before", l.takeOff() - 600), el("leave_load_disabled_time", 600),
                        el("self_manifested", manifestOnly.contains(l.id()) ? 0 : 1)));
        if (standby.stream().anyMatch(s -> s.jumperId().equals(j.id) || s.leaderId().equals(j.id)))
            b.append(node("load", el("id", 0), el("name", "Stand By"), el("status", 1), el("max_slots", ""), el("slots", ""),
                    el("mins", ""), el("take_off_time", ""), el("leave_load_before", ""), el("leave_load_disabled_time", ""),
                    el("self_manifested", 1)));
        return xmlOk(node("loads", b.toString()));
    }

    static String jumperNode(String id, String formation, String leader) {
        return node("jumper", el("jumper_id", id), el("first_name", firstName(id)), el("last_name", lastName(id)),
                el("formation_type_id", formation), el("leader_id", leader));
    }

    /** The jumpers on a load (with leader_id: only those that jumper leads), their formation and leader. */
    static Reply loadJumpers(Map<String, String> p) {
        Load l = loadById(p.getOrDefault("load_id", ""));
        if (jumper(p) == null) return xmlError(BAD_KEY);
        if (l == null) return xmlError("No such load.");
        String by = p.getOrDefault("leader_id", "");
        StringBuilder b = new StringBuilder();
        for (String id : l.jumperIds())
            if (by.isEmpty() || leader(l, id).equals(by))
                b.append(jumperNode(id, formationOf.getOrDefault(l.id() + "|" + id, "0"), leader(l, id)));
        return xmlOk(node("jumpers", b.toString()));
    }

    /** Who of the stand-by list is me or led by me. */
    static Reply standbyJumpers(Map<String, String> p) {
        Jumper me = jumper(p);
        if (me == null) return xmlError(BAD_KEY);
        StringBuilder b = new StringBuilder();
        for (StandBy s : standby)
            if (s.jumperId().equals(me.id) || s.leaderId().equals(me.id)) b.append(jumperNode(s.jumperId(), "0", s.leaderId()));
        return xmlOk(node("jumpers", b.toString()));
    }

    /** The leader (the session's jumper) and the group's jumper ids, checked in; or the refusal. */
    static String groupRefusal(Map<String, String> p, List<Map<String, Object>> group) {
        Jumper me = jumper(p);
        if (me == null || !p.getOrDefault("leader_id", "").equals(me.id)) return BAD_KEY;
        if (group.isEmpty()) return "Please add jumpers to your group.";
        for (Map<String, Object> g : group) {
            String id = String.valueOf(g.get("jumper_id"));
            if (!jumpers.containsKey(id)) return "Wrong jumper id";
            if (!checkedIn.contains(id)) return fullName(id) + " is not checked in.";
        }
        return null;
    }

    static List<Map<String, Object>> group(Map<String, String> p) {
        List<Map<String, Object>> g = new ArrayList<>();
        for (Object o : jsonList(p.getOrDefault("jumpers", ""))) if (o instanceof Map<?, ?> m) g.add((Map<String, Object>) m);
        return g;
    }

    /** Puts the leader's group on a load with room for all of them. */
    static Reply addJumpers(Map<String, String> p) {
        List<Map<String, Object>> g = group(p);
        String refusal = groupRefusal(p, g);
        if (refusal != null) return xmlError(refusal);
        Load l = loadById(p.getOrDefault("load_id", ""));
        if (l == null) return xmlError("No such load.");
        for (Map<String, Object> m : g)
            if (l.jumperIds().contains(String.valueOf(m.get("jumper_id"))))
                return xmlError(fullName(String.valueOf(m.get("jumper_id"))) + " is on this load already.");
        if (maxSlots.get(l.id()) - l.jumperIds().size() < g.size()) return xmlError("The load is full.");
        for (Map<String, Object> m : g) {
            String id = String.valueOf(m.get("jumper_id"));
            l.jumperIds().add(id);
            leaderOf.put(l.id() + "|" + id, p.get("leader_id"));
            Object f = m.get("formation_type_id");
            if (f != null && formations.containsKey(String.valueOf(f))) formationOf.put(l.id() + "|" + id, String.valueOf(f));
            standby.removeIf(s -> s.jumperId().equals(id));
        }
        return xmlOk();
    }

    /** Puts the leader's group on stand-by for the next load within the time required (minutes). */
    static Reply addToStandby(Map<String, String> p) {
        List<Map<String, Object>> g = group(p);
        String refusal = groupRefusal(p, g);
        if (refusal != null) return xmlError(refusal);
        String time = p.getOrDefault("time_required", "");
        if (!List.of("0", "5", "10", "15", "20", "25", "30").contains(time)) return xmlError("Please choose the time you need.");
        for (Map<String, Object> m : g) {
            String id = String.valueOf(m.get("jumper_id"));
            standby.removeIf(s -> s.jumperId().equals(id));
            standby.add(new StandBy(id, p.get("leader_id"), time));
        }
        return xmlOk();
    }

    /** Ids the leader may remove: each must be there (on) and be the leader or led by them (leads). */
    static String removalRefusal(Map<String, String> p, List<Object> ids, java.util.function.Predicate<String> on,
                                 java.util.function.Function<String, String> leads) {
        Jumper me = jumper(p);
        if (me == null || !p.getOrDefault("leader_id", "").equals(me.id)) return BAD_KEY;
        if (ids.isEmpty()) return "Please select the jumpers to remove.";
        for (Object o : ids) {
            String id = String.valueOf(o);
            if (!on.test(id)) return fullName(id) + " is not on this load.";
            if (!id.equals(me.id) && !leads.apply(id).equals(me.id)) return "You do not lead " + fullName(id) + ".";
        }
        return null;
    }

    /** Takes jumpers off a load they were put on. */
    static Reply removeJumpers(Map<String, String> p) {
        Load l = loadById(p.getOrDefault("load_id", ""));
        if (l == null) return xmlError("No such load.");
        List<Object> ids = jsonList(p.getOrDefault("jumpers", ""));
        String refusal = removalRefusal(p, ids, id -> l.jumperIds().contains(id), id -> leader(l, id));
        if (refusal != null) return xmlError(refusal);
        if (manifestOnly.contains(l.id())) return xmlError("Please ask the manifest to take you off this load.");
        for (Object o : ids) {
            l.jumperIds().remove(String.valueOf(o));
            leaderOf.remove(l.id() + "|" + o);
            formationOf.remove(l.id() + "|" + o);
        }
        return xmlOk();
    }

    /** Takes jumpers off the stand-by list. */
    static Reply removeFromStandby(Map<String, String> p) {
        List<Object> ids = jsonList(p.getOrDefault("jumpers", ""));
        Map<String, String> led = new HashMap<>();
        standby.forEach(s -> led.put(s.jumperId(), s.leaderId()));
        String refusal = removalRefusal(p, ids, led::containsKey, led::get);
        if (refusal != null) return xmlError(refusal);
        standby.removeIf(s -> ids.stream().anyMatch(o -> String.valueOf(o).equals(s.jumperId())));
        return xmlOk();
    }

    /** A jumper's formation on a load. */
    static Reply updateFormation(Map<String, String> p) {
        Load l = loadById(p.getOrDefault("load_id", ""));
        String id = p.getOrDefault("jumper_id", ""), f = p.getOrDefault("formation_type_id", "");
        if (jumper(p) == null) return xmlError(BAD_KEY);
        if (l == null || !l.jumperIds().contains(id)) return xmlError("The jumper is not on this load.");
        if (!formations.containsKey(f)) return xmlError("No such formation.");
        formationOf.put(l.id() + "|" + id, f);
        return xmlOk();
    }

    /** The formations. */
    static Reply getFormations(Map<String, String> p) {
        if (jumper(p) == null) return xmlError(BAD_KEY);
        StringBuilder b = new StringBuilder();
        formations.forEach((id, name) -> b.append(node("formation", el("id", id), el("name", name))));
        return xmlOk(node("formations", b.toString()));
    }


    // ---------------------------------------------------------------- start

    public static void main(String[] args) throws Exception {
        load(Path.of(args.length > 0 ? args[0] : "stubs/backend/seed.txt"));
        routes();
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("keystore", "target/standin/server.p12"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("port", 443)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        server.createContext("/", Backend::serve);
        server.start();
        System.out.println("up");
    }
}
