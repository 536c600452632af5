/*
 * Replacement for the app's web backend, which can't be had: a small in-memory server for the
 * calls in SaveDataToServer.getData_From_App_Save_to_server (accounts, logins, password resets,
 * teacher profiles and lists, subjects, suggestions, and database backups), built on the JDK's
 * com.sun.net.httpserver and Gson. Every reply is computed from the data stored here and the
 * request. The subject list is read from a text file (see subjects.txt next to this folder).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An in-memory HTTP server on the loopback address that keeps accounts, password reset codes,
 * suggestions and one backup file per account. handle routes every request by path. GET
 * /backups/<phone> goes to download, a multipart body posted to upload_backup goes to
 * uploadBackup, and each other known endpoint has its url-encoded form parsed by parseForm and
 * passed to answer, which calls one method per endpoint. Each endpoint returns a map that is sent
 * back as JSON. Handlers run on pooled threads, but every read and write of the shared fields
 * happens while holding this instance's lock. Instances come only from start, and stop ends both
 * the server and its threads.
 */
public class BackendServer {

    /** The app's Names_and_Codes.No_backup_available. */
    static final String NO_BACKUP = "No_backup_available";
    /** The text the login screen compares with. */
    static final String LOGIN_FAILED = "Failed To Login User not registered";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Matches the boundary parameter in any case. A quoted value lands in group 1 and a bare token
     * in group 2, so 'multipart/form-data; boundary="abc"' gives abc in group 1.
     */
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    /**
     * name= must start the header value or follow a semicolon, so in 'form-data; name="file";
     * filename="x"' only name matches, never filename.
     */
    private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|;)\\s*name=(?:\"([^\"]*)\"|([^;\\s]*))");

    /** One account and its teacher profile. */
    private static final class Account {
        /**
         * Key in accounts, given by nextId.
         */
        int id;
        String phone, password, name, email;
        /**
         * Profile fields start empty (subjectId "0"), so teacher() has no null values for them.
         */
        String address = "", city = "", gender = "", subject = "", subjectId = "0", pincode = "",
                price = "", info = "";
        /**
         * Set by update_profile; only accounts with it are listed by teachers.
         */
        boolean hasProfile;
        /**
         * Null until a backup is uploaded; backupUrl and teacher test this field, not backupDate.
         */
        byte[] backup;
        String backupDate = "";
    }


    /**
     * A TreeMap keyed by id, so every scan runs in ascending id order, which is also creation
     * order.
     */
    private final Map<Integer, Account> accounts = new TreeMap<Integer, Account>();
    /**
     * One code per email; a new forgot_password replaces the earlier code.
     */
    private final Map<String, Integer> resetCodes = new HashMap<String, Integer>(); // lower-case email -> code
    private final List<String> suggestions = new ArrayList<String>();
    private final List<Map<String, Object>> subjects;
    private final SecureRandom random = new SecureRandom();
    /**
     * Starts at 1, so the id 0 that login sends on failure never names an account.
     */
    private int nextId = 1;
    private HttpServer server;
    private ExecutorService executor;

    private BackendServer(List<Map<String, Object>> subjects) {
        this.subjects = subjects;
    }

    /** Starts on localhost; port 0 picks a free one. Subjects come from -Dbackend.subjects or stubs/backend/subjects.txt. */
    public static BackendServer start(int port) {
        // The default path is relative to the working directory.
        return start(port, System.getProperty("backend.subjects", "stubs/backend/subjects.txt"));
    }

    public static BackendServer start(int port, String subjectsFile) {
        // Subjects are read before the socket is bound, so a missing or bad file throws without
        // leaving a server open.
        BackendServer b = new BackendServer(readSubjects(subjectsFile));
        try {
            // Bound to loopback only; a backlog of 0 lets the system choose its default.
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Exchanges run on these threads at the same time, which is why the shared state is
        // guarded by the instance lock.
        b.executor = Executors.newCachedThreadPool();
        b.server.setExecutor(b.executor);
        // One context at "/" receives every path; handle does the routing.
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int port() {
        // The port actually bound, which differs from the argument when start was given 0.
        return server.getAddress().getPort();
    }

    public void stop() {
        // Stops without waiting for exchanges still running, then interrupts the pool's threads.
        server.stop(0);
        executor.shutdownNow();
    }

    /** The texts suggest_report stored, oldest first. */
    public synchronized List<String> suggestions() {
        // Returns a copy taken under the lock, so later posts don't change the caller's list.
        return new ArrayList<String>(suggestions);
    }

    public static void main(String[] args) {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement listening on http://localhost:" + b.port() + "/");
    }

    private static List<Map<String, Object>> readSubjects(String file) {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the subject list " + Paths.get(file).toAbsolutePath(), e);
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String line : lines) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped.
            if (line.isEmpty() || line.startsWith("#")) continue;
            // A limit of 3 lets the name keep its commas: "1, 7, Maths, Science" gives id 1,
            // subject_id "7" and subject_name "Maths, Science".
            String[] f = line.split(",", 3);
            if (f.length < 3) throw new IllegalArgumentException("bad subject line in " + file + ": " + line);
            Map<String, Object> s = new LinkedHashMap<String, Object>();
            // id is stored as an Integer so it serialises as a JSON number, while subject_id stays
            // a string; a non-numeric id throws NumberFormatException.
            s.put("id", Integer.parseInt(f[0].trim()));
            s.put("subject_id", f[1].trim());
            s.put("subject_name", f[2].trim());
            list.add(s);
        }
        // Unmodifiable, so the same list can be sent on every subjects request without copying.
        return Collections.unmodifiableList(list);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The raw path keeps its percent escapes, so they are decoded exactly once below.
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/backups/")) {
                if (!method.equals("GET")) { send(ex, 405, "text/plain; charset=utf-8", "GET only".getBytes(StandardCharsets.UTF_8)); return; }
                // '+' becomes %2B before decoding, so a plus in a phone number stays a plus
                // instead of turning into a space, and %20 decodes to a space as backupUrl
                // intends.
                download(ex, URLDecoder.decode(path.substring("/backups/".length()).replace("+", "%2B"), "UTF-8"));
                return;
            }
            // Slashes are stripped at both ends, so "/login/", "//login" and "/login" name the
            // same endpoint.
            String name = path.replaceAll("^/+|/+$", "");
            // Names are checked before methods: a GET to an unknown path gets 404, and a GET to a
            // known endpoint gets 405.
            if (!isEndpoint(name)) { send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8)); return; }
            if (!method.equals("POST")) { send(ex, 405, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8)); return; }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, Object> reply;
            if (name.equals("upload_backup")) {
                // upload_backup gets the raw bytes because its parts may hold binary data.
                reply = uploadBackup(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                // ISO-8859-1 maps each byte to one char without loss; parseForm then decodes the
                // %XX escapes as UTF-8.
                reply = answer(name, parseForm(new String(body, StandardCharsets.ISO_8859_1)), host(ex));
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            Map<String, Object> err = new LinkedHashMap<String, Object>();
            err.put("error", String.valueOf(e));
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(err).getBytes(StandardCharsets.UTF_8));
        } finally {
            // The exchange is closed on every path, including errors, so the connection is
            // released.
            ex.close();
        }
    }

    private static boolean isEndpoint(String n) {
        switch (n) {
            case "user_exists": case "create_user": case "login": case "forgot_password": case "check_reset_code": case "update_password":
            case "update_profile": case "profile": case "teachers": case "subjects": case "suggest_report":
            case "upload_backup": case "check_backup":
                return true;
            default:
                return false;
        }
    }

    /**
     * Synchronized, so endpoint calls run one at a time and nextId, accounts and resetCodes are
     * never changed concurrently.
     */
    private synchronized Map<String, Object> answer(String endpoint, Map<String, String> f, String host) {
        switch (endpoint) {
            case "user_exists": return userExists(f);
            case "create_user": return createUser(f);
            case "login": return login(f);
            case "forgot_password": return forgotPassword(f);
            case "check_reset_code": return checkResetCode(f);
            case "update_password": return updatePassword(f);
            case "update_profile": return updateProfile(f);
            case "profile": return profile(f, host);
            case "teachers": return teachers(f, host);
            // Here statuscode is the number 1, while several other endpoints send codes as
            // strings; clients see that difference in the JSON.
            case "subjects": return reply("statuscode", 1, "subject_list", subjects);
            case "suggest_report": return suggestReport(f);
            case "check_backup": return checkBackup(f, host);
            default: throw new IllegalStateException(endpoint);
        }
    }

    // ---------------------------------------------------------------- endpoints

    private Map<String, Object> userExists(Map<String, String> f) {
        return byPhone(f.get("phone")) != null
                ? reply("statuscode", "6200", "progress", "User already exists")
                : reply("statuscode", "6210", "progress", "User not registered");
    }

    private Map<String, Object> createUser(Map<String, String> f) {
        String phone = trim(f.get("phone")), password = f.get("password");
        // The phone is trimmed but the password is not, so spaces in a password count.
        if (phone.isEmpty() || password == null || password.isEmpty())
            return reply("statuscode", "400", "progress", "Phone and password are required");
        // The phone is compared after trimming, so " 123" clashes with "123".
        if (byPhone(phone) != null) return reply("statuscode", "6200", "progress", "User already exists");
        Account a = new Account();
        // Ids only grow and are never reused.
        a.id = nextId++;
        a.phone = phone;
        a.password = password;
        a.name = orEmpty(f.get("name"));
        a.email = trim(f.get("email"));
        accounts.put(a.id, a);
        return reply("statuscode", "200", "progress", "User created");
    }

    private Map<String, Object> login(Map<String, String> f) {
        Account a = byPhone(f.get("phone"));
        // An unknown phone and a wrong password give the same reply; the password must match
        // exactly, including case.
        if (a == null || !a.password.equals(f.get("password")))
            return reply("statuscode", "0", "progress", LOGIN_FAILED, "id", 0);
        return reply("statuscode", "200", "progress", "Login successful", "id", a.id);
    }

    private Map<String, Object> forgotPassword(Map<String, String> f) {
        String email = trim(f.get("email"));
        // The email must match at least one account, ignoring case.
        if (email.isEmpty() || byEmail(email).isEmpty()) return reply("statuscode", 0, "cause", "No account with this email");
        // nextInt(999000) gives 0 to 998999, so the code runs from 1000 to 999999: four to six
        // digits, never with a leading zero.
        int code = 1000 + random.nextInt(999999 - 1000 + 1);
        // Keyed in lower case so that check and update succeed whatever case the client uses.
        resetCodes.put(email.toLowerCase(Locale.ROOT), code);
        System.out.println("mail to " + email + ": your password reset code is " + code);
        return reply("statuscode", 1, "data", "A code was sent to " + email); // the code goes by mail alone
    }

    /** Whether code is the one last mailed to this email; it stays valid for update_password. */
    private boolean codeMatches(Map<String, String> f) {
        Integer code = resetCodes.get(trim(f.get("email")).toLowerCase(Locale.ROOT));
        // Compared as decimal text after trimming, so "01234" does not match a stored 1234.
        return code != null && String.valueOf(code).equals(trim(f.get("code")));
    }

    private Map<String, Object> checkResetCode(Map<String, String> f) {
        // Checking does not consume the code, so update_password can still use it.
        return codeMatches(f) ? reply("statuscode", 1, "data", "Code accepted") : reply("statuscode", 0, "cause", "Wrong code");
    }

    private Map<String, Object> updatePassword(Map<String, String> f) {
        String email = trim(f.get("email")), password = f.get("password");
        String key = email.toLowerCase(Locale.ROOT);
        // The code is checked first, so a wrong code is reported even when the password is also
        // empty.
        if (!codeMatches(f)) return reply("statuscode", 0, "cause", "No password reset with this code was requested for this email");
        if (password == null || password.isEmpty()) return reply("statuscode", 0, "cause", "The new password is empty");
        List<Account> list = byEmail(email);
        if (list.isEmpty()) return reply("statuscode", 0, "cause", "No account with this email");
        // Email is not unique, so every account sharing it gets the new password.
        for (Account a : list) a.password = password;
        // The code is removed only after a successful update, so a failed attempt can be retried
        // with the same code.
        resetCodes.remove(key);
        return reply("statuscode", 1, "data", "Password updated");
    }

    private Map<String, Object> updateProfile(Map<String, String> f) {
        // A missing or non-numeric id gives null here.
        Account a = byId(f.get("id"));
        if (a == null) return reply("statuscode", "0", "progress", "No such user");
        // A field the request leaves out keeps its stored value.
        if (f.containsKey("subject")) a.subject = f.get("subject");
        if (f.containsKey("gender")) a.gender = f.get("gender");
        if (f.containsKey("address")) a.address = f.get("address");
        if (f.containsKey("pincode")) a.pincode = f.get("pincode");
        if (f.containsKey("city")) a.city = f.get("city");
        if (f.containsKey("price")) a.price = f.get("price");
        // Trimmed because teachers compares a trimmed subject_id with it.
        if (f.containsKey("subject_id")) a.subjectId = trim(f.get("subject_id"));
        if (f.containsKey("add_additional_info")) a.info = f.get("add_additional_info");
        // Any call with a valid id lists the account as a teacher, even one that sends no fields.
        a.hasProfile = true;
        return reply("statuscode", "200", "progress", "Profile updated");
    }

    private Map<String, Object> profile(Map<String, String> f, String host) {
        Account a = byId(f.get("id"));
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (a != null) list.add(teacher(a, host));
        // An unknown id gives statuscode 0 and an empty list rather than an error.
        return reply("statuscode", a == null ? 0 : 1, "teachers", list);
    }

    private Map<String, Object> teachers(Map<String, String> f, String host) {
        // A missing pincode means no pincode filter, but a present empty pincode keeps only
        // accounts whose pincode is blank.
        String sort = trim(f.get("sort_type")), pincode = f.get("pincode");
        List<Account> list = new ArrayList<Account>();
        for (Account a : accounts.values()) {
            if (!a.hasProfile) continue;
            // The three gender values filter by an exact, case-sensitive match; any other
            // sort_type doesn't filter on gender.
            if ((sort.equals("Male") || sort.equals("Female") || sort.equals("Other")) && !sort.equals(a.gender)) continue;
            // A missing subject_id becomes "", which never matches the default "0".
            if (sort.equals("subject") && !trim(f.get("subject_id")).equals(a.subjectId)) continue;
            if (pincode != null && !pincode.trim().equals(a.pincode.trim())) continue;
            list.add(a);
        }
        // Any other sort_type keeps id order.
        if (sort.equals("low_to_high") || sort.equals("high_to_low")) {
            final boolean up = sort.equals("low_to_high");
            // Collections.sort is a stable merge sort, which is what keeps equal prices in id
            // order.
            Collections.sort(list, new Comparator<Account>() { // stable: equal prices stay in id order
                public int compare(Account x, Account y) {
                    Double px = number(x.price), py = number(y.price);
                    // Missing or non-numeric prices go after all numeric ones in both directions:
                    // "300", "abc", "150" sort to 150, 300, abc low_to_high and to 300, 150, abc
                    // high_to_low.
                    if (px == null || py == null) return px == null ? (py == null ? 0 : 1) : -1;
                    return up ? Double.compare(px, py) : Double.compare(py, px);
                }
            });
        }
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Account a : list) out.add(teacher(a, host));
        // An empty result gives statuscode 0 rather than an error.
        return reply("statuscode", out.isEmpty() ? 0 : 1, "teachers", out);
    }

    private Map<String, Object> suggestReport(Map<String, String> f) {
        String q = f.get("query");
        // A blank query is refused; other queries are stored untrimmed.
        if (q == null || q.trim().isEmpty()) return reply("statuscode", "400", "progress", "The query is empty");
        suggestions.add(q);
        return reply("statuscode", "200", "progress", "Saved");
    }

    private Map<String, Object> checkBackup(Map<String, String> f, String host) {
        Account a = byId(f.get("id"));
        Map<String, String> t = new LinkedHashMap<String, String>();
        // An unknown id gives NO_BACKUP with statuscode 0; a known account without a backup also
        // gives NO_BACKUP, through backupUrl, but with statuscode 1.
        t.put("backup", a == null ? NO_BACKUP : backupUrl(a, host));
        t.put("backup_date", a == null || a.backup == null ? "" : a.backupDate);
        // One map in a list under "teachers", the same shape profile uses.
        return reply("statuscode", a == null ? 0 : 1, "teachers", Collections.singletonList(t));
    }

    private Map<String, Object> uploadBackup(String contentType, byte[] body) {
        String type = contentType == null ? "" : contentType;
        Matcher m = BOUNDARY.matcher(type);
        // The media type is matched in any case and must carry a boundary.
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !m.find())
            return reply("success", false, "message", "Expected a multipart/form-data body");
        Map<String, byte[]> parts = parseMultipart(body, m.group(1) != null ? m.group(1) : m.group(2));
        byte[] file = parts.get("file");
        // Parsing touches no shared state, so it runs before the lock is taken.
        String phone = trim(partText(parts.get("phone"))), date = partText(parts.get("date"));
        synchronized (this) {
            Account a = byPhone(phone);
            // The phone is checked before the file, so an unknown phone is reported even when no
            // file was sent.
            if (a == null) return reply("success", false, "message", "No account with phone " + phone);
            if (file == null || file.length == 0) return reply("success", false, "message", "No file was uploaded");
            // Replaces any earlier backup; each account keeps only one.
            a.backup = file;
            a.backupDate = date == null ? "" : date;
        }
        return reply("success", true, "message", "Backup created successfully");
    }

    private void download(HttpExchange ex, String phone) throws IOException {
        byte[] data;
        // Only the array reference is read under the lock. An upload replaces the reference and
        // doesn't change this array, so sending it after the lock is released still sends one
        // whole backup.
        synchronized (this) {
            Account a = byPhone(phone);
            data = a == null ? null : a.backup;
        }
        if (data == null) { send(ex, 404, "text/plain; charset=utf-8", "No backup".getBytes(StandardCharsets.UTF_8)); return; }
        // Every download gets the same file name, whatever the phone.
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"MainDataBase\"");
        send(ex, 200, "application/octet-stream", data);
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, String> teacher(Account a, String host) {
        Map<String, String> t = new LinkedHashMap<String, String>();
        t.put("name", a.name);
        t.put("phone", a.phone);
        t.put("address", a.address);
        t.put("city", a.city);
        t.put("gender", a.gender);
        t.put("subject", a.subject);
        t.put("subject_id", a.subjectId);
        t.put("pincode", a.pincode);
        t.put("price", a.price);
        t.put("add_additional_info", a.info);
        t.put("backup", backupUrl(a, host));
        // The date is blank whenever there is no backup, even if one was stored before.
        t.put("backup_date", a.backup == null ? "" : a.backupDate);
        return t;
    }

    private static String backupUrl(Account a, String host) {
        if (a.backup == null) return NO_BACKUP;
        try {
            // URLEncoder turns a space into '+', which handle would keep as a plus, so it is
            // changed to %20: phone "+91 98" becomes "%2B91%2098" and decodes back to "+91 98".
            return "http://" + host + "/backups/" + URLEncoder.encode(a.phone, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String host(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        // The Host header is used so the URL names the address the client actually reached;
        // without it the URL falls back to localhost and the bound port.
        return h == null || h.isEmpty() ? "localhost:" + port() : h;
    }

    private Account byPhone(String phone) {
        String p = trim(phone);
        // A blank phone never matches an account.
        if (p.isEmpty()) return null;
        // A linear scan that returns the first match; createUser keeps phones unique.
        for (Account a : accounts.values()) if (a.phone.equals(p)) return a;
        return null;
    }

    private List<Account> byEmail(String email) {
        List<Account> list = new ArrayList<Account>();
        // The stored email was trimmed when the account was created; here case is ignored.
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email)) list.add(a);
        return list;
    }

    private Account byId(String id) {
        try {
            // A null id becomes "", which fails to parse and so gives null.
            return accounts.get(Integer.parseInt(trim(id)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double number(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            // "NaN" counts as no number, so it sorts with text prices, while "Infinity" parses and
            // sorts as a number.
            return Double.isNaN(d) ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Keys and values in pairs, in order. */
    private static Map<String, Object> reply(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        // The map keeps insertion order, so the JSON keys appear in the order they are given.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> f = new LinkedHashMap<String, String>();
        try {
            // Trailing empty pieces are dropped by split, and empty ones such as "a=1&&b=2" are
            // skipped.
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                // A pair without '=' gets the value "". URLDecoder also turns '+' into a space.
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                // The first value wins: "a=1&a=2" gives a=1.
                if (!f.containsKey(k)) f.put(k, v);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return f;
    }

    /** A text part; Retrofit's Gson converter sends String parts as JSON strings ("..."), which are unquoted here. */
    private static String partText(byte[] p) {
        if (p == null) return null;
        String s = new String(p, StandardCharsets.UTF_8);
        // Only text that starts with a quote after trimming is tried as JSON: "\"0123\"" becomes
        // 0123, while a bare 0123 is kept as it is.
        if (s.trim().startsWith("\"")) {
            try {
                String v = GSON.fromJson(s, String.class);
                if (v != null) return v;
            } catch (RuntimeException ignored) {
                // not valid JSON: keep the raw text
            }
        }
        return s;
    }

    /** Parts by name (the first of each name). Works on bytes, so file parts may hold any data. */
    static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        // The first delimiter has no line break before it; every later one is searched together
        // with its leading CRLF, so that CRLF is not counted as part data.
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            // "--" right after the boundary marks the closing delimiter and ends parsing.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            while (start < body.length && (body[start] == ' ' || body[start] == '\t')) start++;
            // Spaces and tabs after the boundary, then one CRLF, are skipped, so the headers start
            // on the next line.
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int headersEnd = indexOf(body, headEnd, start);
            if (headersEnd < 0) break;
            // Data starts after the blank line that ends the headers.
            int dataStart = headersEnd + 4;
            int dataEnd = indexOf(body, next, dataStart);
            // A part without a following delimiter is dropped, and parsing stops there.
            if (dataEnd < 0) break;
            String name = null;
            for (String h : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = h.indexOf(':');
                if (colon < 0 || !h.substring(0, colon).trim().equalsIgnoreCase("Content-Disposition")) continue;
                String v = h.substring(colon + 1);
                Matcher n = PART_NAME.matcher(v);
                // If a part has several Content-Disposition headers, the last one that has a name
                // decides.
                if (n.find()) name = n.group(1) != null ? n.group(1) : n.group(2);
            }
            // Parts without a name are skipped, and for a repeated name only the first part is
            // kept.
            if (name != null && !parts.containsKey(name)) {
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name, data);
            }
            // Skipping the CRLF leaves pos on "--boundary", the form the loop expects at its top.
            pos = dataEnd + 2; // at the next "--boundary"
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read gives -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // For sendResponseHeaders, -1 means no body, so an empty reply must not write to the
        // response stream.
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }
}
