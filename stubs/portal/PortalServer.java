// Stand-in for the recharge portal server, which cannot be had: a small working replacement serving
// exactly the endpoints the app calls, state in memory from seed.txt.
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PortalServer {

    static class User {
        String id, pass, pin, role, mobile, device, imps1, imps2, name, email, address, session = "", token = "";
        BigDecimal bal;
    }

    static class Sender {
        String mobile, name;
        BigDecimal limit, avail;
        List<Ben> bens = new ArrayList<>();
    }

    static class Ben {
        String code, name, acc, ifsc, mobile;
    }

    static class Transfer {
        String id, retailer, sender, benCode, benName, acc, ifsc, type, status, date;
        BigDecimal amount;
    }

    /** An action waiting for its OTP: kind is "sender", "addben" or "delben". */
    static class Pending {
        String kind, mobile, otp;
        Map<String, String> p;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Sender> senders = new LinkedHashMap<>();
    private final List<Transfer> transfers = new ArrayList<>();
    private final Map<String, String[]> banks = new LinkedHashMap<>();          // IFSC -> {name, Y/N}
    private final List<String[]> ops = new ArrayList<>();                       // {code, name, type}
    private final List<String[]> states = new ArrayList<>();                    // {id, name}
    private final List<String[]> dists = new ArrayList<>();                     // {state id, id, name}
    private final List<String[]> recharges = new ArrayList<>();                 // {id, user, mobile, operator, amount, status, date}
    private final Map<String, List<String[]>> plans = new LinkedHashMap<>();    // JIO number -> {id, name, price, description}
    private final Map<String, List<String[]>> rows = new HashMap<>();           // "kind|user" -> rows after the user field
    private final List<String[]> joins = new ArrayList<>();                     // {name, mobile, email, role, state, dist, address, pin}
    private final Set<String> disputes = new HashSet<>();
    private final Map<String, Pending> pending = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextTxn = 1, nextFund = 1, nextReq = 100001, nextBen = 1;
    private HttpServer server;

    public static PortalServer start(int port) throws IOException {
        PortalServer s = new PortalServer();
        s.load(System.getProperty("portal.seed", "stubs/portal/seed.txt"));
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.server.createContext("/", ex -> {
            try {
                s.handle(ex);
            } finally {
                ex.close();
            }
        });
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PortalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Portal server on http://127.0.0.1:" + s.port() + "/");
    }

    // ---- seed -------------------------------------------------------------------------------

    private void load(String file) throws IOException {
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "user": {
                    User u = new User();
                    u.id = f[1]; u.pass = f[2]; u.pin = f[3]; u.role = f[4]; u.bal = money(f[5]); u.mobile = f[6];
                    u.device = f[7]; u.imps1 = f[8]; u.imps2 = f[9]; u.name = f[10]; u.email = f[11]; u.address = f[12];
                    users.put(u.id, u);
                    break;
                }
                case "op": ops.add(tail(f, 1)); break;
                case "jioplan": plans.computeIfAbsent(f[1], k -> new ArrayList<>()).add(tail(f, 2)); break;
                case "state": states.add(tail(f, 1)); break;
                case "dist": dists.add(tail(f, 1)); break;
                case "bank": banks.put(f[1], new String[]{f[2], f[3]}); break;
                case "recharge": recharges.add(new String[]{f[1], f[2], f[3], opName(f[4]), f[5], f[6], f[7]}); break;
                case "opstatus": addRow("opstatus", f[1], new String[]{opName(f[2]), f[2], f[3]}); break;
                case "fund": case "income": case "bankdetail": case "apibal": addRow(f[0], f[1], tail(f, 2)); break;
                case "sender": {
                    Sender s = new Sender();
                    s.mobile = f[1]; s.name = f[2]; s.limit = money(f[3]); s.avail = money(f[4]);
                    senders.put(s.mobile, s);
                    break;
                }
                case "ben": {
                    Ben b = new Ben();
                    b.code = f[2]; b.name = f[3]; b.acc = f[4]; b.ifsc = f[5]; b.mobile = f[6];
                    senders.get(f[1]).bens.add(b);
                    nextBen = Math.max(nextBen, number(b.code) + 1);
                    break;
                }
                case "transfer": {
                    Ben b = ben(senders.get(f[3]), f[4]);
                    Transfer t = new Transfer();
                    t.id = f[1]; t.retailer = f[2]; t.sender = f[3]; t.benCode = b.code; t.benName = b.name; t.acc = b.acc;
                    t.ifsc = b.ifsc; t.amount = money(f[5]); t.type = f[6]; t.status = f[7]; t.date = f[8];
                    transfers.add(t);
                    nextTxn = Math.max(nextTxn, number(t.id) + 1);
                    break;
                }
                default: throw new IOException("Unknown seed line: " + line);
            }
        }
    }

    private static String[] tail(String[] f, int from) {
        return Arrays.copyOfRange(f, from, f.length);
    }

    private static int number(String id) {
        String d = id.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private void addRow(String kind, String user, String[] row) {
        rows.computeIfAbsent(kind + "|" + user, k -> new ArrayList<>()).add(row);
    }

    private List<String[]> rowsOf(String kind, String user) {
        return rows.getOrDefault(kind + "|" + user, new ArrayList<>());
    }

    private String opName(String code) {
        for (String[] o : ops) if (o[0].equals(code)) return o[1];
        return code;
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/")) path = path.substring(1);
        if (path.endsWith("?")) path = path.substring(0, path.length() - 1);
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String body;
        synchronized (this) {
            body = route(path, p);
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            p.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private String route(String path, Map<String, String> p) {
        switch (path) {
            case "authenticate.asmx/auto": return login(p);
            case "Forgotpassword.asmx/forgotpass": return forgot(p);
            case "statelist.asmx/list_of_state": return stateList();
            case "dist_list.asmx/list_of_dist": return distList(g(p, "stateid"));
            case "joinusrequest.asmx/Register": return join(p);
            case "Retailer_remain.asmx/remain_retailer":
            case "remaindealer.asmx/remain_dealer": return balance(g(p, "UserId"));
            case "Rem_profile.asmx/Remprofile": return profile(g(p, "UserId"));
            case "Opt_list.asmx/Optlistprepaid": return operators();
            case "ViewJIoPlan.asmx/jio_plan": return jioPlan(g(p, "number"));
            case "GetRetailerOptCommAndBlockStatus.asmx/GetList":
                return list(rowsOf("opstatus", g(p, "UserId")), "OperatorName", "OperatorCode", "Status");
            case "Bal_recive.asmx/bal_recive":
                return list(rowsOf("fund", g(p, "UserId")), "Date", "Amount", "FromId", "Remark");
            case "ShowIncome.asmx/GetIncome":
                return list(rowsOf("income", g(p, "UserId")), "Date", "Operator", "Amount", "Commission");
            case "BankDetails.asmx/GetDetails":
                return list(rowsOf("bankdetail", g(p, "UserId")), "BankName", "AccountName", "AccountNo", "IFSC", "Branch");
            case "Chng_pass.asmx/passwordchargerem": return changePassword(p);
            case "MobSearch.asmx/Mobilesearch": return mobileSearch(g(p, "UserId"), g(p, "mobile"));
            case "dispute.asmx/disputerch": return dispute(g(p, "rechargeid"));
            case "Money_Transfer_Report.asmx/GetMoneyReport": return moneyReport(g(p, "UserId"));
            case "master_ifsc.asmx/master_ifsc": return masterIfsc();
            case "hkhk10.asmx/abc": return fundTransfer(p);
            case "Api_balance_recive.asmx/api_balance_recive": return apiBalance(p);
            case "getbeneficiarylist.asmx/GetList": return beneficiaryList(g(p, "Mobile"));
            case "registermobileforimps.asmx/AddMobile": return addMobile(p);
            case "VerifiyOTP_toAddNewMobile.asmx/InsertOTP": return verifyOtp(p);
            case "AddNewRecipient.asmx/AddBeneficiary": return addBeneficiary(p);
            case "mmmn10.asmx/okkk": return verifyAccount(p);
            case "DeleteReceipent.asmx/Delete": return deleteBeneficiary(p);
            case "yyyy10.asmx/milkk": return transfer(p);
            case "RequestForReInitiate.asmx/SendRequest": return pendingTransfers(g(p, "Mobile"));
            case "fate10.asmx/ize": return reinitiate(p);
            default: return null;
        }
    }

    // ---- JSON and small helpers ---------------------------------------------------------------

    private static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else if (c == '\t') b.append("\\t");
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    /** A flat object of string values from key, value, key, value... */
    private static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) b.append(i > 0 ? "," : "").append(q(kv[i])).append(':').append(q(kv[i + 1]));
        return b.append('}').toString();
    }

    private static String arr(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    private static String one(String... kv) {
        return "[" + obj(kv) + "]";
    }

    private static String result(String code, String addInfoJson) {
        return "{\"RESULT\":" + q(code) + ",\"ADDINFO\":" + addInfoJson + "}";
    }

    private static String fail(String message) {
        return result("1", q(message));
    }

    private static String list(List<String[]> data, String... keys) {
        List<String> out = new ArrayList<>();
        for (String[] r : data) {
            String[] kv = new String[keys.length * 2];
            for (int i = 0; i < keys.length; i++) { kv[2 * i] = keys[i]; kv[2 * i + 1] = r[i]; }
            out.add(obj(kv));
        }
        return arr(out);
    }

    private static String g(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static BigDecimal money(String s) {
        return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    /** A positive amount with two decimals, or null. */
    private static BigDecimal amount(String s) {
        try {
            BigDecimal a = money(s);
            return a.signum() > 0 ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static boolean sessionOk(User u, String key) {
        return u != null && !u.session.isEmpty() && u.session.equals(key);
    }

    private static Ben ben(Sender s, String code) {
        if (s != null) for (Ben b : s.bens) if (b.code.equals(code)) return b;
        return null;
    }

    private boolean bankAvailable(String ifsc) {
        String[] b = banks.get(ifsc);
        return b != null && b[1].equals("Y");
    }

    private String bankName(String ifsc) {
        String[] b = banks.get(ifsc);
        return b == null ? "" : b[0];
    }

    private String sendOtp(String kind, String mobile, Map<String, String> p) {
        Pending x = new Pending();
        x.kind = kind; x.mobile = mobile; x.p = p; x.otp = String.format("%06d", random.nextInt(1000000));
        String req = String.valueOf(nextReq++);
        pending.put(req, x);
        System.out.println("OTP for " + mobile + " (request " + req + "): " + x.otp);
        return req;
    }

    // ---- users, login, session ------------------------------------------------------------------

    private String login(Map<String, String> p) {
        User u = users.get(g(p, "UserId"));
        if (u == null || !u.pass.equals(g(p, "Password"))) return one("status", "Invalid");
        String imei = g(p, "ImeiNo");
        if (u.device.isEmpty()) u.device = imei;
        else if (!u.device.equals(imei)) return one("status", "NotExits");
        u.session = g(p, "sn");
        u.token = g(p, "Devicetoken");
        return one("status", u.role);
    }

    private String forgot(Map<String, String> p) {
        User u = users.get(g(p, "custid"));
        if (u == null) return one("Message", "Customer Id Not Register.");
        if (!u.mobile.equals(g(p, "mobile"))) return one("Message", "Mobile number does not match our records.");
        return one("Message", "Your password has been sent to your registered mobile number.");
    }

    private String stateList() {
        return list(states, "Sate Id", "State Name");
    }

    private String distList(String stateId) {
        List<String[]> out = new ArrayList<>();
        for (String[] d : dists) if (d[0].equals(stateId)) out.add(new String[]{d[1], d[2]});
        return list(out, "Dist Id", "Dist Name");
    }

    private String join(Map<String, String> p) {
        String[] keys = {"name", "mobile", "email", "role", "state", "dist", "address", "pin"};
        String[] v = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            v[i] = g(p, keys[i]).trim();
            if (v[i].isEmpty() || v[i].equalsIgnoreCase("null")) return one("Status", "Failed", "Message", "Please fill all the details.");
        }
        boolean taken = false;
        for (User u : users.values()) taken |= u.mobile.equals(v[1]);
        for (String[] j : joins) taken |= j[1].equals(v[1]);
        if (taken) return one("Status", "Failed", "Message", "Mobile number already registered.");
        joins.add(v);
        return one("Status", "Success", "Message", "Thank you " + v[0] + ", your request has been received. We will contact you soon.");
    }

    private String balance(String userId) {
        User u = users.get(userId);
        return u == null ? "[]" : one("Balance", u.bal.toPlainString());
    }

    private String profile(String userId) {
        User u = users.get(userId);
        if (u == null) return "[]";
        return one("UserId", u.id, "Name", u.name, "Mobile", u.mobile, "Email", u.email, "Address", u.address,
                "Role", u.role, "ImpsStatus1", u.imps1, "ImpsStatus2", u.imps2);
    }

    private String operators() {
        return list(ops, "OperatorCode", "OperatorName", "OperatorType");
    }

    private String jioPlan(String number) {
        List<String[]> ps = plans.get(number);
        if (ps == null) return fail("No plans found for " + number);
        return result("0", "{\"planOffering\":" + list(ps, "id", "name", "price", "description") + "}");
    }

    private String changePassword(Map<String, String> p) {
        User u = users.get(g(p, "UserId"));
        if (u == null || !u.pass.equals(g(p, "OldPassword"))) return one("Status", "Failed", "Message", "Old password is incorrect.");
        if (g(p, "NewPassword").isEmpty()) return one("Status", "Failed", "Message", "New password can not be empty.");
        u.pass = g(p, "NewPassword");
        return one("Status", "Success", "Message", "Password changed successfully.");
    }

    private String mobileSearch(String userId, String mobile) {
        List<String[]> out = new ArrayList<>();
        for (String[] r : recharges) if (r[1].equals(userId) && r[2].equals(mobile)) out.add(new String[]{r[0], r[2], r[3], r[4], r[5], r[6]});
        return list(out, "RechargeId", "Mobile", "Operator", "Amount", "Status", "Date");
    }

    private String dispute(String id) {
        boolean known = false;
        for (String[] r : recharges) known |= r[0].equals(id);
        if (!known) return one("Message", "Recharge not found.");
        if (!disputes.add(id)) return one("Message", "Dispute already registered for " + id + ".");
        return one("Message", "Dispute registered for " + id + ".");
    }

    private String moneyReport(String userId) {
        List<String> out = new ArrayList<>();
        for (Transfer t : transfers) {
            if (!t.retailer.equals(userId)) continue;
            out.add(obj("TransactionId", t.id, "Date", t.date, "SenderMobile", t.sender, "BeneficiaryName", t.benName,
                    "AccountNo", t.acc, "Amount", t.amount.toPlainString(), "Type", t.type, "Status", t.status));
        }
        return arr(out);
    }

    private String masterIfsc() {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String[]> b : banks.entrySet()) out.add(obj("Sate Id", b.getValue()[0], "State Name", b.getKey()));
        return arr(out);
    }

    private String fundTransfer(Map<String, String> p) {
        User d = users.get(g(p, "dhhh"));
        if (!sessionOk(d, g(p, "nm"))) return one("status", "Session expired. Please login again.");
        if (!d.role.equals("Dealer")) return one("status", "Only a dealer can transfer funds.");
        User r = null;
        for (User u : users.values()) if (u.role.equals("Retailer") && u.mobile.equals(g(p, "unnn"))) r = u;
        if (r == null) return one("status", "Retailer not found.");
        BigDecimal a = amount(g(p, "rttt"));
        if (a == null) return one("status", "Invalid amount.");
        if (a.compareTo(d.bal) > 0) return one("status", "Insufficient balance.");
        d.bal = d.bal.subtract(a);
        r.bal = r.bal.add(a);
        String id = "F" + String.format("%04d", nextFund++);
        addRow("fund", r.id, new String[]{today(), a.toPlainString(), d.id, "Fund transfer " + id});
        return one("status", "Fund transferred successfully. Txn Id: " + id);
    }

    private String apiBalance(Map<String, String> p) {
        int days;
        try {
            days = Integer.parseInt(g(p, "days").trim());
        } catch (NumberFormatException e) {
            days = 0;
        }
        String op = g(p, "opcode");
        boolean all = op.isEmpty() || op.equalsIgnoreCase("ALL");
        List<String[]> out = new ArrayList<>();
        for (String[] r : rowsOf("apibal", g(p, "UserId"))) {
            int ago = Integer.parseInt(r[0]);
            if (ago > days || !(all || r[1].equals(op))) continue;
            out.add(new String[]{LocalDate.now().minusDays(ago).toString(), r[1], opName(r[1]), r[2], r[3]});
        }
        return list(out, "Date", "OperatorCode", "OperatorName", "Amount", "Remark");
    }

    // ---- IMPS ---------------------------------------------------------------------------------

    private String beneficiaryList(String mobile) {
        Sender s = senders.get(mobile);
        if (s == null) return fail("Mobile number not registered");
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < s.bens.size(); i++) {
            Ben b = s.bens.get(i);
            tags.append(i > 0 ? "," : "").append(q("TAG" + i)).append(':')
                    .append(obj("BeneficiaryCode", b.code, "BeneficiaryName", b.name, "AccountNumber", b.acc, "IFSC", b.ifsc));
        }
        String list = s.bens.isEmpty() ? "[]" : "[{" + tags + "}]";
        return result("0", "{\"CardDetail\":" + obj("Balance", s.limit.toPlainString(), "RemitLimitAvailable", s.avail.toPlainString())
                + ",\"Beneficiary\":" + list + "}");
    }

    private String addMobile(Map<String, String> p) {
        String mobile = g(p, "Mobile").trim(), name = g(p, "Name").trim();
        String error = !mobile.matches("\\d{10}") ? "Invalid mobile number"
                : name.isEmpty() ? "Name can not be empty"
                : senders.containsKey(mobile) ? "Mobile number already registered" : null;
        if (error != null) return result("1", obj("RequestNo", "", "Response", "ERROR", "Message", error));
        String req = sendOtp("sender", mobile, Map.of("Name", name));
        return result("0", obj("RequestNo", req, "Response", "SUCCESS", "Message", "OTP sent to " + mobile));
    }

    private String verifyOtp(Map<String, String> p) {
        String req = g(p, "RequestId");
        Pending x = pending.get(req);
        if (x == null || !x.mobile.equals(g(p, "Mobile")) || !x.otp.equals(g(p, "OTP").trim()))
            return result("1", obj("Response", "ERROR", "Message", "OTP Mismatch"));
        pending.remove(req);
        Sender s = senders.get(x.mobile);
        if (x.kind.equals("sender") && s == null) {
            s = new Sender();
            s.mobile = x.mobile; s.name = x.p.get("Name"); s.limit = money("25000"); s.avail = s.limit;
            senders.put(s.mobile, s);
        } else if (x.kind.equals("addben") && s != null) {
            Ben b = new Ben();
            b.code = "BEN" + nextBen++; b.name = x.p.get("Name"); b.acc = x.p.get("AccountNo");
            b.ifsc = x.p.get("IFSC"); b.mobile = x.p.get("Mobile");
            s.bens.add(b);
        } else if (x.kind.equals("delben") && s != null) {
            s.bens.removeIf(b -> b.code.equals(x.p.get("Bencode")));
        }
        return result("0", obj("Response", "SUCCESS", "Message", "OTP verified"));
    }

    private String addBeneficiary(Map<String, String> p) {
        String sender = g(p, "SenderNo"), ifsc = g(p, "IFSC").trim().toUpperCase();
        if (!senders.containsKey(sender)) return fail("Sender mobile number not registered");
        if (!banks.containsKey(ifsc)) return fail("Invalid IFSC code");
        if (g(p, "Name").trim().isEmpty() || g(p, "AccountNo").trim().isEmpty()) return fail("Please fill all the details.");
        Map<String, String> data = new HashMap<>();
        data.put("Name", g(p, "Name").trim());
        data.put("AccountNo", g(p, "AccountNo").trim());
        data.put("IFSC", ifsc);
        data.put("Mobile", g(p, "Mobile").trim());
        String req = sendOtp("addben", sender, data);
        return result("0", obj("RequestNo", req, "Response", "SUCCESS", "Message", "OTP sent to " + sender));
    }

    private String verifyAccount(Map<String, String> p) {
        Ben b = ben(senders.get(g(p, "mb")), g(p, "cd"));
        if (!sessionOk(users.get(g(p, "mal")), g(p, "sk")) || b == null) return fail("Invalid Information");
        return result("0", obj("Remark", "Account verified", "BeneficiaryName", b.name, "BankName", bankName(b.ifsc)));
    }

    private String deleteBeneficiary(Map<String, String> p) {
        String mobile = g(p, "mobile");
        if (ben(senders.get(mobile), g(p, "Bencode")) == null) return fail("Beneficiary not found");
        String req = sendOtp("delben", mobile, Map.of("Bencode", g(p, "Bencode")));
        return result("0", obj("RequestNo", req, "Response", "SUCCESS", "Message", "OTP sent"));
    }

    private String transfer(Map<String, String> p) {
        User u = users.get(g(p, "umm"));
        if (!sessionOk(u, g(p, "ll"))) return fail("Session expired. Please login again.");
        if (!u.pin.equals(g(p, "nnn"))) return fail("Invalid PIN.");
        BigDecimal a = amount(g(p, "ttt"));
        if (a == null) return fail("Invalid amount.");
        Sender s = senders.get(g(p, "snn"));
        Ben b = ben(s, g(p, "eee"));
        if (b == null) return fail("Beneficiary not found.");
        if (a.compareTo(u.bal) > 0) return fail("Insufficient wallet balance.");
        if (a.compareTo(s.avail) > 0) return fail("Remit limit exceeded.");
        u.bal = u.bal.subtract(a);
        s.avail = s.avail.subtract(a);
        Transfer t = new Transfer();
        t.id = "T" + String.format("%04d", nextTxn++);
        t.retailer = u.id; t.sender = s.mobile; t.benCode = b.code; t.benName = b.name; t.acc = b.acc; t.ifsc = b.ifsc;
        t.amount = a; t.type = g(p, "peee").isEmpty() ? "IMPS" : g(p, "peee"); t.date = today();
        t.status = bankAvailable(b.ifsc) ? "SUCCESS" : "PENDING";
        transfers.add(t);
        if (t.status.equals("SUCCESS")) return result("0", obj("Remarks", "Transaction successful. Txn Id: " + t.id));
        return result("0", obj("Remarks", "Bank not available. Transaction " + t.id + " is pending, reinitiate it later."));
    }

    private String pendingTransfers(String mobile) {
        List<String> out = new ArrayList<>();
        for (Transfer t : transfers) {
            if (t.sender.equals(mobile) && t.status.equals("PENDING"))
                out.add(obj("BenAccountNo", t.acc, "Amount", t.amount.toPlainString(), "AgentTransactionId", t.id, "Date", t.date));
        }
        return out.isEmpty() ? fail("No pending transaction") : result("0", arr(out));
    }

    private String reinitiate(Map<String, String> p) {
        User u = users.get(g(p, "ud"));
        if (!sessionOk(u, g(p, "sess"))) return result("1", obj("Remarks", "Session expired. Please login again."));
        if (!u.pin.equals(g(p, "key"))) return result("1", obj("Remarks", "Invalid PIN."));
        Transfer t = null;
        for (Transfer x : transfers) if (x.id.equals(g(p, "rd")) && x.retailer.equals(u.id) && x.status.equals("PENDING")) t = x;
        if (t == null) return result("1", obj("Remarks", "No pending transaction " + g(p, "rd") + "."));
        Ben b = ben(senders.get(g(p, "nr")), g(p, "be"));
        if (b == null) return result("1", obj("Remarks", "Beneficiary not found."));
        if (!bankAvailable(b.ifsc)) return result("1", obj("Remarks", "Bank not available. Try again later."));
        t.benCode = b.code; t.benName = b.name; t.acc = b.acc; t.ifsc = b.ifsc; t.status = "SUCCESS";
        return result("0", obj("Remarks", "Transaction " + t.id + " reinitiated successfully."));
    }
}
