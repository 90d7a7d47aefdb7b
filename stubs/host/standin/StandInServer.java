// Stand-in for the two servers the app calls: the center (PublicData.url, under /SC_CenterWeb_2_0/)
// and the hospital (Hospital_XQ.getBaseUrl(), under /HospWeb/<SPCode>/). One https server on
// 127.0.0.1 with a self-signed certificate for localhost and 127.0.0.1; its state lives in memory,
// loaded from data.json beside this file's data, and every reply is computed from that state and
// the request, in the {isOK, ErrorMsg, ErrorCode, RstData} shape the app parses.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandInServer {
    public static final String CENTER = "/SC_CenterWeb_2_0/";
    public static final String HOSPITAL = "/HospWeb/";

    /** The whole state; a test may change it before the app asks. */
    public final JSONObject data;
    /** token -> phone of the account that logged in with it */
    public final Map<String, String> tokens = new HashMap<>();
    /** token -> ID card of the patient the token acts for */
    public final Map<String, String> patients = new HashMap<>();
    private final HttpsServer server;
    /** How many files the center's DownloadFile has sent. */
    public int downloads;

    private StandInServer(JSONObject data, HttpsServer server) {
        this.data = data;
        this.server = server;
    }

    /** Starts on a free port, makes this JVM trust the certificate and returns the server. */
    public static StandInServer start() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = resource("stub.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, "changeit".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        JSONObject data;
        try (InputStream in = resource("data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        StandInServer stand = new StandInServer(data, https);
        https.createContext("/", stand::handle);
        https.start();
        return stand;
    }

    static InputStream resource(String name) {
        return StandInServer.class.getResourceAsStream("/standin/" + name);
    }

    public String root() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String centerUrl() {
        return root() + CENTER.substring(1);
    }

    public void stop() {
        server.stop(0);
    }

    /** One request as the handlers see it. */
    public static class Request {
        public Request() {
        }

        /** A request of this account with these form fields (key, value, key, value...). */
        public Request(String phone, String... form) {
            this.phone = phone;
            for (int i = 0; i + 1 < form.length; i += 2) {
                params.put(form[i], form[i + 1]);
            }
        }

        public String method;
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public String token;
        /** phone of the token's account, null without a valid token */
        public String phone;
        /** ID card of the patient the token acts for */
        public String patient;
    }

    /** A reply that is not the JSON envelope: a status and raw bytes. */
    static class Raw extends RuntimeException {
        final int status;
        final byte[] body;

        Raw(int status, byte[] body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            if ("POST".equals(request.method)) {
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), request.params);
            }
            request.token = exchange.getRequestHeaders().getFirst("Bear");
            request.phone = request.token == null ? null : tokens.get(request.token);
            request.patient = request.token == null ? null : patients.get(request.token);
            Object reply;
            synchronized (this) {
                reply = route(request);
            }
            body = String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
        } catch (Raw raw) {
            status = raw.status;
            body = raw.body;
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static JSONObject ok(Object rstData) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("isOK", true).put("ErrorMsg", "").put("ErrorCode", "200")
                    .put("RstData", rstData == null ? "" : rstData);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    static JSONObject fail(String message) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("isOK", false).put("ErrorMsg", message).put("ErrorCode", "1").put("RstData", "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    static Raw unauthorized() {
        return new Raw(401, new byte[0]);
    }

    private Object route(Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("/files/")) {
            InputStream in = resource(path.substring(1));
            if (in == null) {
                throw new Raw(404, new byte[0]);
            }
            try (InputStream file = in) {
                throw new Raw(200, file.readAllBytes());
            }
        }
        if (path.startsWith(CENTER)) {
            String api = path.substring(CENTER.length());
            switch (api) {
                case "api/SPHosp/GetAdvert":
                    return ok(adverts());
                case "MobileAPIs/api/AuthApi/GetNotice":
                    return ok(data.getJSONObject("notice"));
                case "MobileAPIs/api/AuthApi/Login":
                    return login(request);
                default:
                    break;
            }
            if (request.phone == null) {
                throw unauthorized();
            }
            switch (api) {
                case "MobileAPIs/api/SPHosp/GetSPMessageForCode":
                    return ok(hospital(request.params.get("spcode")));
                case "MobileAPIs/api/ManageApi/GetSPAppMenu":
                    return ok(menu(request.params.get("modelfilepath")));
                case "MobileAPIs/api/ManageApi/DownloadFile":
                    try {
                        return file(request.params.get("filepath"));
                    } catch (Raw sent) {
                        downloads += sent.status == 200 ? 1 : 0;
                        throw sent;
                    }
                case "MobileAPIs/api/AuthApi/GetRelateUsers":
                    return ok(relatedUsers(request.phone));
                case "MobileAPIs/api/AuthApi/AddRelateUser":
                    return addRelatedUser(request);
                case "MobileAPIs/api/AuthApi/SwitchRelateUser":
                    return switchUser(request);
                case "MobileAPIs/api/SPHosp/SearchHosps":
                    return ok(rowsLike("hospitals", "SPName", request.params.getOrDefault("hospna", "")));
                case "MobileAPIs/api/SPHosp/SPAppInfo":
                    return appInfo(request.params.get("SPCode"));
                case "api/LifeTime/GetMyRegCache":
                    return ok(myRegs(request.phone));
                case "MobileAPIs/api/SPHosp/SPNavPkg":
                    throw new Raw(200, navigationPackage(request.params.get("SPCode")));
                case "MobileAPIs/api/LifeTime/GetNavUMIDS":
                    return ok(records(request.phone, null));
                case "api/UHID/GetNavUMIDS":
                    if (hospital(request.params.get("HospCode")) == null) {
                        return fail("没有该医院");
                    }
                    return ok(records(request.phone, request.params.get("HospCode")));
                case "MobileAPIs/api/LifeTime/GetAssessTaskList":
                    return ok(mine("assessTasks", request.phone));
                case "MobileAPIs/api/LifeTime/SubmitAssessTask":
                    return submitAssess(request);
                default:
                    throw new Raw(404, new byte[0]);
            }
        }
        if (path.startsWith(HOSPITAL)) {
            String rest = path.substring(HOSPITAL.length());
            String spCode = rest.substring(0, Math.max(rest.indexOf('/'), 0));
            if (hospital(spCode) == null) {
                throw new Raw(404, new byte[0]);
            }
            String api = rest.substring(spCode.length() + 1).replaceFirst("^/+", "");
            if (api.equals("api/PayUnit/AlipayNotify")) {
                return payNotified(request.params.get("out_trade_no"), request.params.get("trade_status"));
            }
            if (api.equals("api/PayUnit/CCBPay")) {
                JSONObject order = orders.get(request.params.get("orderguid"));
                String page = "<html><body><h1>建行支付</h1><p>" + (order == null ? "订单不存在"
                        : order.getString("out_trade_name") + " " + order.getString("total_fee") + "元") + "</p></body></html>";
                throw new Raw(200, page.getBytes(StandardCharsets.UTF_8));
            }
            if (api.equals("api/File/DownloadFile")) {
                return file(request.params.get("filepath"));
            }
            if (request.phone == null) {
                throw unauthorized();
            }
            switch (api) {
                case "api/BizHospNew/LoadDepts":
                    return ok(rowsOf("depts", spCode, "1".equals(request.params.get("hot")) ? "IsHot" : null, "1"));
                case "api/BizHospNew/GetDoctors": {
                    String dept = request.params.getOrDefault("deptcode", "");
                    return ok(rowsOf("doctors", spCode, dept.isEmpty() ? null : "DEPT_CODE", dept));
                }
                case "api/BizHospNew/LoadSchedule":
                    return ok(schedules(spCode, request.params.get("docid")));
                case "api/BizHospNew/LoadScheduleSubPeriod":
                    return ok(rowsOf("periods", null, "ScheduleID", request.params.get("ScheduleID")));
                case "api/BizHospNew/Appoint":
                    return appoint(request, spCode);
                case "api/BizHospNew/GetRegCache":
                    return ok(find(data.getJSONArray("regs"), "RegCacheID", request.params.get("RegCacheID")));
                case "api/BizHospNew/CancelAppoint":
                    return cancel(request);
                case "api/BizHospNew/LoadHisRegisterList":
                    return ok(registrations(request.patient));
                case "api/BizHospNew/GetUserIsCanAppoint": {
                    JSONObject account = account(request.phone);
                    return ok(new JSONObject().put("IsCanAppoint", account.optString("IsCanAppoint", "1"))
                            .put("Message", account.optString("CanAppointMessage", "")));
                }
                case "api/BizHospNew/LoadLocation":
                    return ok(rowsOf("locations", spCode, null, null));
                case "api/BizHospNew/GetCurrTaskFlow":
                    return ok(taskFlow(request.params.get("BizCode")));
                case "api/BizHospNew/LoadPatient":
                    return ok(queue(request.params.get("BizCode")));
                case "api/BizHospNew/LoadInspectionDrugTask":
                    return ok(items(request.params.get("BizCode")));
                case "api/BizHospNew/GetPerClinicTem":
                    return ok(rowsOf("templates", null, "DEPT_CODE", request.params.getOrDefault("deptcode", "")));
                case "api/BizHospNew/GetPerClinicTemContent":
                    return ok(find(data.getJSONArray("templates"), "Adv_FT_GUID", request.params.get("Adv_FT_GUID")).getJSONArray("questions"));
                case "api/BizHospNew/SubmitPerClinic":
                    visit(request.params.get("BizCode")).put("answers", new JSONArray(request.params.get("Answers")));
                    return ok(request.params.get("BizCode"));
                case "api/BizHospNew/LoadHospReport":
                    return ok(rowsOf("reports", null, "BizCode", request.params.getOrDefault("bizcode", "")));
                case "api/BizHospNew/LoadReportDetail":
                    return ok(find(data.getJSONArray("reports"), "SearchKey1", request.params.getOrDefault("SearchKey1", "")).getJSONArray("rows"));
                case "api/BizHospNew/LoadInHospInfo": {
                    JSONObject record = data.getJSONObject("inHosp").optJSONObject(request.params.getOrDefault("IDCard", ""));
                    return ok(record);
                }
                case "api/PayUnit/SubmitRecipeOrder":
                    return recipeOrder(request);
                case "api/PayUnit/GetPaymentModeList":
                    return ok(data.getJSONArray("payModes"));
                case "api/PayUnit/SubmitPreChargemessage":
                case "api/PayUnit/SubmitPreChargemessageForIDCard":
                    return ok(newOrder(request, "门诊预交金充值", request.params.get("total_fee"), request.params.get("CardNo")));
                case "api/PayUnit/GetBalance":
                    return ok(balance(request.params.get("BizCode")));
                case "api/PayUnit/SubmitOrderProcessMessage":
                    return processOrder(request, spCode);
                case "api/UHID/GetNavUMIDS":
                    return ok(records(request.phone, spCode));
                case "MobileAPIs/api/LifeTime/SubmitAssessTask":
                    return submitAssess(request);
                default:
                    throw new Raw(404, new byte[0]);
            }
        }
        throw new Raw(404, new byte[0]);
    }

    /** The hospital's navigation package: its XML file in stubs/, zipped. */
    private byte[] navigationPackage(String spCode) throws Exception {
        InputStream xml = resource("nav/" + spCode + ".xml");
        if (xml == null) {
            throw new Raw(404, new byte[0]);
        }
        java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
        try (InputStream in = xml; java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(zipped)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("DaoZhen.xml"));
            zip.write(in.readAllBytes());
            zip.closeEntry();
        }
        return zipped.toByteArray();
    }

    /** A file of stubs/ by the last part of its path (either slash). */
    private Object file(String filepath) throws Exception {
        String[] parts = String.valueOf(filepath).split("[\\\\/]");
        InputStream file = resource("files/" + parts[parts.length - 1]);
        if (file == null) {
            throw new Raw(404, new byte[0]);
        }
        try (InputStream in = file) {
            throw new Raw(200, in.readAllBytes());
        }
    }

    /** The menu in the data file under this path; addresses of files/ made absolute on this server. */
    private JSONArray menu(String path) throws Exception {
        JSONArray menu = new JSONArray(data.getJSONObject("menus").getJSONArray(path).toString());
        for (int i = 0; i < menu.length(); i++) {
            String address = menu.getJSONObject(i).getString("URLADDRESS");
            if (address.startsWith("files/")) {
                menu.getJSONObject(i).put("URLADDRESS", root() + address);
            }
        }
        return menu;
    }

    /** The patient's registrations of today. */
    private JSONArray registrations(String patient) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray all = data.getJSONObject("registrations").optJSONArray(patient);
        for (int i = 0; all != null && i < all.length(); i++) {
            rows.put(new JSONObject(all.getJSONObject(i).toString()).put("REG_DATE", day(0)).put("IDENNO", patient));
        }
        return rows;
    }

    /** The rows of a per-account list in the data file ({phone: [rows]}); created empty. */
    JSONArray mine(String list, String phone) throws Exception {
        JSONObject all = data.optJSONObject(list);
        if (all == null) {
            all = new JSONObject();
            data.put(list, all);
        }
        if (!all.has(phone)) {
            all.put(phone, new JSONArray());
        }
        return all.getJSONArray(phone);
    }

    /** The account's visit records, of one hospital when spCode is given. */
    private JSONArray records(String phone, String spCode) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray all = mine("records", phone);
        for (int i = 0; i < all.length(); i++) {
            if (spCode == null || spCode.equals(all.getJSONObject(i).getString("SPCODE"))) {
                rows.put(all.getJSONObject(i));
            }
        }
        return rows;
    }

    static JSONObject find(JSONArray rows, String key, String value) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject submitAssess(Request request) throws Exception {
        JSONObject task = find(mine("assessTasks", request.phone), "ASSESSID", request.params.get("assessid"));
        if (task == null) {
            return fail("没有该评价任务");
        }
        if (!"0".equals(task.getString("STATUS"))) {
            return fail("该次就诊已评价");
        }
        task.put("ASSCONTENT", request.params.getOrDefault("asscontent", ""))
                .put("SERSCORE", request.params.get("serscore"))
                .put("DOCSCORE", request.params.get("docscore"))
                .put("HOSSCORE", request.params.get("hosscore"))
                .put("ASSTIME", now()).put("STATUS", "1");
        return ok(task.getString("ASSESSID"));
    }

    /** The rows of a data list of this hospital (when spCode is given) whose key has this value. */
    private JSONArray rowsOf(String list, String spCode, String key, String value) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray all = data.getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if ((spCode == null || spCode.equals(row.getString("SPCODE"))) && (key == null || value.equals(row.optString(key)))) {
                rows.put(row);
            }
        }
        return rows;
    }

    static String day(int offset) {
        return java.time.LocalDate.now().plusDays(offset).toString();
    }

    /** A doctor's schedules: dated from today, with the places left summed over their periods. */
    private JSONArray schedules(String spCode, String doctor) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray all = rowsOf("schedules", spCode, "DOCT_CODE", doctor);
        for (int i = 0; i < all.length(); i++) {
            JSONObject schedule = new JSONObject(all.getJSONObject(i).toString());
            int offset = schedule.getInt("DayOffset");
            JSONArray periods = rowsOf("periods", null, "ScheduleID", schedule.getString("ScheduleID"));
            int total = 0;
            int left = 0;
            for (int j = 0; j < periods.length(); j++) {
                total += periods.getJSONObject(j).getInt("SC_Total");
                left += periods.getJSONObject(j).getInt("SC_Current");
            }
            rows.put(schedule.put("SC_Date", day(offset)).put("isToday", offset == 0 ? "true" : "false")
                    .put("SC_Enable", "1").put("SC_StopReason", "").put("SC_Total", String.valueOf(total))
                    .put("SC_Current", String.valueOf(left)));
        }
        return rows;
    }

    private JSONObject appoint(Request request, String spCode) throws Exception {
        Map<String, String> form = request.params;
        JSONObject period = find(rowsOf("periods", null, "ScheduleID", form.get("ScheduleID")), "SubPeriodID", form.get("SubPeriodID"));
        JSONObject result = new JSONObject().put("IsNeedPay", "false").put("ordermessage", "").put("RegCacheID", "");
        if (period == null) {
            return ok(result.put("IsSuccess", "false").put("message", "没有该时段"));
        }
        if (period.getInt("SC_Current") <= 0) {
            return ok(result.put("IsSuccess", "false").put("message", "该时段已约满"));
        }
        period.put("SC_Current", period.getInt("SC_Current") - 1);
        JSONArray regs = data.getJSONArray("regs");
        String id = "R" + (regs.length() + 1);
        JSONObject reg = new JSONObject().put("RegCacheID", id).put("RegCacheTime", now()).put("UGUID", request.phone)
                .put("SPName", hospital(spCode).getString("SPName")).put("SPCODE", spCode).put("RegState", "1")
                .put("CLINIC_CODE", "MZ" + id).put("REG_DATE", form.get("SC_Date")).put("OUT_SER_NO", "").put("MESSAGE", "")
                .put("IsCanCancel", "1");
        for (String key : new String[] {"IDCard", "RName", "TelePhone", "RegType", "RegContentType", "RegContent", "DeptCode",
                "DeptName", "DoctCode", "DoctName", "ScheduleID", "SubPeriodID", "SC_Date", "SC_NoonType", "PeriodName", "SC_Price", "IsToday"}) {
            reg.put(key, form.getOrDefault(key, ""));
        }
        regs.put(reg);
        return ok(result.put("IsSuccess", "true").put("message", "").put("RegCacheID", id));
    }

    private JSONArray myRegs(String phone) throws Exception {
        return rowsOf("regs", null, "UGUID", phone);
    }

    private JSONObject cancel(Request request) throws Exception {
        JSONObject reg = find(myRegs(request.phone), "RegCacheID", request.params.get("RegCacheID"));
        if (reg == null || !"1".equals(reg.getString("RegState"))) {
            return ok(new JSONObject().put("IsSuccess", false).put("message", "该预约不能取消"));
        }
        reg.put("RegState", "4").put("IsCanCancel", "0");
        JSONObject period = find(rowsOf("periods", null, "ScheduleID", reg.getString("ScheduleID")), "SubPeriodID", reg.getString("SubPeriodID"));
        if (period != null) {
            period.put("SC_Current", period.getInt("SC_Current") + 1);
        }
        return ok(new JSONObject().put("IsSuccess", true).put("message", ""));
    }

    /** One visit (a registration's clinic code) of the data file: its items, and whether it is closed. */
    JSONObject visit(String clinicCode) throws Exception {
        JSONObject visits = data.getJSONObject("visits");
        if (!visits.has(clinicCode)) {
            visits.put(clinicCode, new JSONObject().put("items", new JSONArray()));
        }
        return visits.getJSONObject(clinicCode);
    }

    private static boolean pending(JSONObject item) {
        return "0".equals(item.optString("STATUS")) || "1".equals(item.optString("STATUS"));
    }

    /**
     * The visit's step: "5" closed, "0" no items yet (see the department), "1" fees unpaid,
     * "2" examinations pending, "4" drugs pending, "3" all done (back to the department).
     */
    private JSONArray taskFlow(String clinicCode) throws Exception {
        JSONObject visit = visit(clinicCode);
        JSONArray items = visit.getJSONArray("items");
        String step = items.length() == 0 ? "0" : "3";
        boolean exams = false;
        boolean drugs = false;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if ("0".equals(item.getString("CHARGE_FLAG"))) {
                step = "1";
            }
            exams |= "2".equals(item.getString("DRUG_FLAG")) && pending(item);
            drugs |= "1".equals(item.getString("DRUG_FLAG")) && pending(item);
        }
        if (visit.optBoolean("closed")) {
            step = "5";
        } else if (!step.equals("1") && !step.equals("0")) {
            step = exams ? "2" : drugs ? "4" : "3";
        }
        return new JSONArray().put(new JSONObject().put("TaskType", "0").put("TaskName", "科室就诊"))
                .put(new JSONObject().put("TaskType", step).put("TaskName", "当前步骤"));
    }

    /** The place in the department's queue: visits of the same department before this one. */
    private JSONObject queue(String clinicCode) throws Exception {
        JSONObject visits = data.getJSONObject("visits");
        String dept = visit(clinicCode).optString("DEPT_CODE");
        int place = 0;
        for (java.util.Iterator<String> codes = visits.keys(); codes.hasNext(); ) {
            String code = codes.next();
            if (dept.equals(visits.getJSONObject(code).optString("DEPT_CODE")) && code.compareTo(clinicCode) <= 0) {
                place++;
            }
        }
        return new JSONObject().put("appointinfo", place > 1 ? "前面还有" + (place - 1) + "人" : "请准备就诊").put("SortNo", String.valueOf(place));
    }

    /** The visit's items, each with every field the app reads and its cost computed. */
    private JSONArray items(String clinicCode) throws Exception {
        JSONArray items = visit(clinicCode).getJSONArray("items");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject row = new JSONObject();
            for (String key : new String[] {"ITEM_CODE", "CHARGE_DATE", "RECIPE_SEQ", "SORT_ID", "EXEC_DPCD", "EXEC_DPNM",
                    "DOCT_CODE", "DOCT_NAME", "DOCT_DPCD", "OPER_DATE", "STATUS", "NEED_CONFIRM", "CONFIRM_DATE", "CONFIRM_DEPT",
                    "ONCE_UNIT", "FREQUENCY_NAME", "USAGE_NAME"}) {
                row.put(key, item.optString(key, ""));
            }
            double qty = item.optDouble("QTY", 1);
            double price = item.getDouble("UNIT_PRICE");
            rows.put(row.put("CLINIC_CODE", clinicCode).put("ITEM_NAME", item.getString("ITEM_NAME"))
                    .put("RECIPE_NO", item.getString("RECIPE_NO")).put("CHARGE_FLAG", item.getString("CHARGE_FLAG"))
                    .put("DRUG_FLAG", item.getString("DRUG_FLAG")).put("QTY", qty).put("UNIT_PRICE", price)
                    .put("PAY_COST", Math.round(qty * price * 100) / 100.0).put("ONCE_DOSE", item.optDouble("ONCE_DOSE", 0)));
        }
        return rows;
    }

    /** An order for the visit's unpaid items named in Recipes (RECIPE_NO_RECIPE_SEQ, comma-separated). */
    private JSONObject recipeOrder(Request request) throws Exception {
        JSONArray rows = items(request.params.get("BizCode"));
        double fee = 0;
        JSONArray recipes = new JSONArray();
        for (String recipe : request.params.getOrDefault("Recipes", "").split(",")) {
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (recipe.startsWith(row.getString("RECIPE_NO") + "_") && "0".equals(row.getString("CHARGE_FLAG"))) {
                    fee += row.getDouble("PAY_COST");
                    recipes.put(row.getString("RECIPE_NO"));
                }
            }
        }
        if (recipes.length() == 0) {
            return fail("没有需要缴费的项目");
        }
        JSONObject order = newOrder(request, "门诊缴费", String.format("%.2f", fee), "");
        return ok(order.put("BizCode", request.params.get("BizCode")).put("Recipes", recipes));
    }

    /** orderguid -> order */
    public final Map<String, JSONObject> orders = new HashMap<>();

    /** A new unpaid order of the token's account; cardNo is empty for one by ID card. */
    public JSONObject newOrder(Request request, String name, String fee, String cardNo) throws Exception {
        String guid = UUID.randomUUID().toString();
        JSONObject order = new JSONObject().put("orderguid", guid).put("out_ser_no", "S" + (orders.size() + 1))
                .put("out_trade_name", name).put("total_fee", fee).put("body", name).put("status", "0")
                .put("uguid", request.phone).put("createtime", now()).put("ExpireTime", "")
                .put("spcode", request.params.getOrDefault("spcode", "")).put("CLINIC_CODE", cardNo == null ? "" : cardNo)
                .put("Card_NO", cardNo == null ? "" : cardNo).put("IDCARD", account(request.phone).getString("IDCard"));
        orders.put(guid, order);
        return order;
    }

    private String balance(String cardNo) throws Exception {
        return String.format("%.2f", data.getJSONObject("balances").optDouble(cardNo, 0));
    }

    /** The process message that starts paying an order: Alipay's order string, or CCB's page. */
    private JSONObject processOrder(Request request, String spCode) throws Exception {
        JSONObject order = orders.get(request.params.get("orderguid"));
        if (order == null) {
            return fail("订单不存在");
        }
        if (!"0".equals(order.getString("status"))) {
            return fail("订单已支付");
        }
        String tradeNo = "T" + order.getString("out_ser_no");
        order.put("out_trade_no", tradeNo).put("PayModeCode", request.params.get("PayModeCode"));
        String hospital = root() + HOSPITAL.substring(1) + spCode + "/";
        return ok(new JSONObject().put("process_no", "P" + order.getString("out_ser_no"))
                .put("orderguid", order.getString("orderguid")).put("PayModeCode", request.params.get("PayModeCode"))
                .put("total_fee", order.getString("total_fee")).put("CreateTime", now()).put("ExpireTime", "")
                .put("spcode", spCode).put("out_trade_no", tradeNo)
                .put("requestparas", "out_trade_no=" + tradeNo + "&total_amount=" + order.getString("total_fee")
                        + "&subject=" + java.net.URLEncoder.encode(order.getString("out_trade_name"), StandardCharsets.UTF_8)
                        + "&notify_url=" + java.net.URLEncoder.encode(hospital + "api/PayUnit/AlipayNotify", StandardCharsets.UTF_8))
                .put("urlparasstr", hospital + "api/PayUnit/CCBPay?orderguid=" + order.getString("orderguid")));
    }

    /** The payment provider's notice: the order is paid, a card's balance raised by its fee. */
    private JSONObject payNotified(String tradeNo, String status) throws Exception {
        for (JSONObject order : orders.values()) {
            if (tradeNo != null && tradeNo.equals(order.optString("out_trade_no")) && "TRADE_SUCCESS".equals(status)
                    && "0".equals(order.getString("status"))) {
                order.put("status", "1");
                JSONArray recipes = order.optJSONArray("Recipes");
                JSONArray items = recipes == null ? new JSONArray() : visit(order.getString("BizCode")).getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    for (int j = 0; j < recipes.length(); j++) {
                        if (recipes.getString(j).equals(items.getJSONObject(i).getString("RECIPE_NO"))) {
                            items.getJSONObject(i).put("CHARGE_FLAG", "1");
                        }
                    }
                }
                String card = order.getString("Card_NO");
                if (!card.isEmpty()) {
                    JSONObject balances = data.getJSONObject("balances");
                    balances.put(card, balances.optDouble(card, 0) + Double.parseDouble(order.getString("total_fee")));
                }
                return ok(order.getString("orderguid"));
            }
        }
        return fail("订单不存在");
    }

    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** The adverts, their image addresses made absolute on this server. */
    private JSONArray adverts() throws Exception {
        JSONArray adverts = new JSONArray(data.getJSONArray("adverts").toString());
        for (int i = 0; i < adverts.length(); i++) {
            JSONArray images = adverts.getJSONObject(i).getJSONArray("AdvertImageList");
            for (int j = 0; j < images.length(); j++) {
                JSONObject image = images.getJSONObject(j);
                image.put("ImageUrl", root() + image.getString("ImageUrl"));
            }
        }
        return adverts;
    }

    JSONObject account(String phone) throws Exception {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("Phone").equals(phone)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject login(Request request) throws Exception {
        JSONObject account = account(request.params.get("Phone"));
        if (account == null) {
            return fail("该手机号未注册");
        }
        if (!account.getString("PassWord").equals(request.params.get("PassWord"))) {
            return fail("密码错误");
        }
        String token = signIn(account.getString("Phone"));
        JSONObject user = new JSONObject();
        user.put("Name", account.getString("Name")).put("IDCard", account.getString("IDCard"))
                .put("Phone", account.getString("Phone"));
        return ok(new JSONObject().put("Token", token).put("User", user));
    }

    /** Issues a new token for the account with this phone. */
    public synchronized String signIn(String phone) throws Exception {
        return signIn(phone, account(phone).getString("IDCard"));
    }

    /** Issues a new token for the account with this phone, acting for the patient with this ID card. */
    public synchronized String signIn(String phone, String patient) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        patients.put(token, patient);
        return token;
    }

    /** The account's patients; the account holder is the first. */
    public JSONArray relatedUsers(String phone) throws Exception {
        JSONObject account = account(phone);
        if (!account.has("patients")) {
            account.put("patients", new JSONArray().put(new JSONObject().put("Name", account.getString("Name"))
                    .put("IDCard", account.getString("IDCard")).put("Phone", phone)));
        }
        return account.getJSONArray("patients");
    }

    private JSONObject addRelatedUser(Request request) throws Exception {
        String idcard = request.params.getOrDefault("idcard", "");
        if (find(relatedUsers(request.phone), "IDCard", idcard) != null) {
            return fail("该就诊人已添加");
        }
        String mobile = request.params.getOrDefault("mobilePhone", "");
        relatedUsers(request.phone).put(new JSONObject().put("Name", request.params.getOrDefault("realname", ""))
                .put("IDCard", idcard).put("Phone", mobile.isEmpty() ? request.phone : mobile));
        return ok(idcard);
    }

    private JSONObject switchUser(Request request) throws Exception {
        JSONObject patient = find(relatedUsers(request.phone), "IDCard", request.params.get("idcard"));
        if (patient == null) {
            return fail("没有该就诊人");
        }
        return ok(new JSONObject().put("Token", signIn(request.phone, patient.getString("IDCard"))).put("User", patient));
    }

    /** The rows of a data list whose key contains the text. */
    private JSONArray rowsLike(String list, String key, String text) throws Exception {
        JSONArray rows = new JSONArray();
        JSONArray all = data.getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optString(key).contains(text)) {
                rows.put(all.getJSONObject(i));
            }
        }
        return rows;
    }

    JSONObject hospital(String spCode) throws Exception {
        JSONArray hospitals = data.getJSONArray("hospitals");
        for (int i = 0; i < hospitals.length(); i++) {
            if (hospitals.getJSONObject(i).getString("SPCode").equals(spCode)) {
                return hospitals.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject appInfo(String spCode) throws Exception {
        JSONObject hospital = hospital(spCode);
        if (hospital == null) {
            return fail("没有该医院");
        }
        JSONObject info = new JSONObject(hospital.toString());
        info.put("BaseUrl", root() + HOSPITAL.substring(1) + spCode + "/");
        return ok(info);
    }
}
