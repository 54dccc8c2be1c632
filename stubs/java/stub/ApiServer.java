/*
 * Stand-in for the app's API server (StringUtils._SERVER_URL), for tests and local runs. It is not
 * the real server: a small JDK HttpServer on 127.0.0.1 that keeps its state in memory, seeded from
 * stubs/seed.json, and answers every method GetDataAsyncTask calls (POST /<method>, form-encoded or
 * multipart) with {"success":"1"|"0","message":...,"data":[...]} computed from that state and the
 * request, using the field names of the app's dto classes. GET /files/<name> serves the members'
 * images (small PNGs made at start) and uploaded files.
 *
 * Run: java -cp <classes>:<gson.jar> stub.ApiServer [port, default 8080] [seed, default stubs/seed.json]
 * Tests: ApiServer.start(0, seed), then System.setProperty("galviza.server", server.baseUrl()).
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class ApiServer {

    private interface Handler {
        JsonObject handle(Request request);
    }

    /** A request the server turns down: answered as success "0" with this message. */
    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message, null, false, false);
        }
    }

    private static final class Request {
        final Map<String, String> params = new HashMap<>();
        String fileName;
        byte[] file;

        String need(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Refused("Missing " + name);
            }
            return value.trim();
        }

        String opt(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }
    }

    private static final String[] ARRAYS = {"members", "cards", "hospitals", "doctors", "illnesses",
            "treatments", "dependants", "incidents", "uploads", "sos"};
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final JsonObject state;
    private final JsonObject medical = new JsonObject();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final HttpServer server;
    private int nextId = 9001;

    private ApiServer(int port, Path seed) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String array : ARRAYS) {
            if (!state.has(array)) {
                state.add(array, new JsonArray());
            }
        }
        for (JsonObject member : where("members")) {
            files.put(str(member, "profilePic"), png(str(member, "profilePic"), 96, 96));
            files.put(str(member, "virtualCard"), png(str(member, "virtualCard"), 320, 200));
        }
        addHandlers();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static ApiServer start(int port, Path seed) throws IOException {
        return new ApiServer(port, seed);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                Paths.get(args.length > 1 ? args[1] : "stubs/seed.json"));
        System.out.println(server.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // Read access for tests: copies of the state.

    public synchronized JsonObject member(String pId) {
        List<JsonObject> found = where("members", "pId", pId);
        return found.isEmpty() ? null : found.get(0).deepCopy();
    }

    public synchronized List<JsonObject> dependants(String pId) {
        return copies(where("dependants", "pId", pId));
    }

    public synchronized List<JsonObject> incidents(String cardId) {
        return copies(where("incidents", "cardId", cardId));
    }

    /** Each upload: pId, docType, docOwner, code, fileName (as sent), storedName, size, url. */
    public synchronized List<JsonObject> uploads() {
        return copies(where("uploads"));
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public synchronized List<JsonObject> sosCalls() {
        return copies(where("sos"));
    }

    public synchronized List<JsonObject> medicalAnswers(String pId) {
        List<JsonObject> answers = new ArrayList<>();
        if (medical.has(pId)) {
            for (JsonElement answer : medical.getAsJsonArray(pId)) {
                answers.add(answer.getAsJsonObject().deepCopy());
            }
        }
        return answers;
    }

    private void addHandlers() {
        handlers.put("verification", r -> {
            String countryCode = r.need("countryCode").replace("+", "");
            String mobile = r.need("mobileNo");
            String code = r.need("verificationCode");
            JsonObject member = null;
            for (JsonObject m : where("members", "countryCode", countryCode)) {
                if (digits(str(m, "mobileNo")).equals(digits(mobile))) {
                    member = m;
                }
            }
            if (member == null) {
                throw new Refused("No member registered with mobile number +" + countryCode + " " + mobile);
            }
            if (!code.equals(str(member, "verificationCode"))) {
                throw new Refused("Wrong verification code");
            }
            return ok("Mobile number verified", pick(member, "pId", "firstName", "lastName", "otherName",
                    "email", "bloodGroup", "mobileNo", "birthDate", "idPassport"));
        });
        handlers.put("login", r -> {
            JsonObject member = one("members", "e-mail", "email", r.need("userName"));
            if (!r.need("passWord").equals(str(member, "passWord"))) {
                throw new Refused("Wrong password");
            }
            JsonObject data = pick(member, "status", "firstName", "lastName", "email", "pId");
            data.addProperty("fullName", str(member, "firstName") + " " + str(member, "lastName"));
            data.addProperty("profileUrl", baseUrl() + "files/" + str(member, "profilePic"));
            data.addProperty("virtualCardUrl", baseUrl() + "files/" + str(member, "virtualCard"));
            return ok("Signed in", data);
        });
        Handler update = r -> {
            JsonObject member = memberOf(r);
            r.params.forEach((name, value) -> {
                if (!name.equals("pId")) {
                    member.addProperty(name, value);
                }
            });
            return ok("Details saved");
        };
        handlers.put("userdetails", update);
        handlers.put("personaldetails", update);
        handlers.put("contacts", update);
        handlers.put("confirmation", r -> {
            List<JsonObject> found = where("members", "email", r.need("email"), "idPassport", r.need("idno"));
            if (found.isEmpty() || !digits(str(found.get(0), "mobileNo")).equals(digits(r.need("mobileno")))) {
                throw new Refused("No member with that e-mail, mobile number and id number");
            }
            JsonObject answer = ok("Member confirmed");
            answer.addProperty("pid", str(found.get(0), "pId"));
            return answer;
        });
        handlers.put("registerdependant", r -> {
            String pId = str(memberOf(r), "pId");
            age(r.need("dBirthdate"));
            JsonObject dependant = new JsonObject();
            dependant.addProperty("pId", pId);
            for (String name : new String[]{"dNo", "dFirstname", "dLastname", "dEmail", "dMobileno",
                    "dBirthdate", "dIdno", "dBloodgroup", "dRelationship"}) {
                boolean required = name.equals("dFirstname") || name.equals("dLastname") || name.equals("dRelationship");
                dependant.addProperty(name, required ? r.need(name) : r.opt(name));
            }
            state.getAsJsonArray("dependants").add(dependant);
            return ok("Dependant " + r.need("dFirstname") + " " + r.need("dLastname") + " registered");
        });
        handlers.put("getdependants", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : where("dependants", "pId", str(memberOf(r), "pId"))) {
                JsonObject row = pick(d, "dRelationship", "dIdno", "dMobileno");
                row.addProperty("dName", str(d, "dFirstname") + " " + str(d, "dLastname"));
                row.addProperty("dAge", String.valueOf(age(str(d, "dBirthdate"))));
                rows.add(row);
            }
            return ok(rows.size() + " dependant(s)", rows.toArray(new JsonObject[0]));
        });
        handlers.put("medicalhistory", r -> {
            String pId = str(memberOf(r), "pId");
            JsonArray questions;
            try {
                questions = JsonParser.parseString(r.need("questions")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Refused("questions is not a JSON array");
            }
            if (questions.size() != 9) {
                throw new Refused("Expected 9 answers, got " + questions.size());
            }
            for (JsonElement q : questions) {
                if (!q.isJsonObject() || str(q.getAsJsonObject(), "question").isEmpty()
                        || str(q.getAsJsonObject(), "answer").isEmpty()) {
                    throw new Refused("Each answer needs a question and an answer: " + q);
                }
            }
            medical.add(pId, questions);
            return ok("Medical history saved");
        });
        handlers.put("file", r -> {
            String pId = str(memberOf(r), "pId");
            if (r.file == null) {
                throw new Refused("No file in the upload");
            }
            String stored = "upload_" + nextId++ + "_" + r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(stored, r.file);
            JsonObject upload = new JsonObject();
            upload.addProperty("pId", pId);
            upload.addProperty("docType", r.need("docType"));
            upload.addProperty("docOwner", r.opt("docOwner"));
            upload.addProperty("code", r.opt("code"));
            upload.addProperty("fileName", r.fileName);
            upload.addProperty("storedName", stored);
            upload.addProperty("size", r.file.length);
            upload.addProperty("url", baseUrl() + "files/" + stored);
            state.getAsJsonArray("uploads").add(upload);
            return ok("File uploaded", pick(upload, "storedName", "url"));
        });
        handlers.put("cards", r -> list(where("cards", "pId", str(memberOf(r), "pId")), "card", "cardId", "cardNumber"));
        handlers.put("hospitals", r -> list(where("hospitals", "cardId",
                str(one("cards", "card", "cardId", r.need("cardId")), "cardId")), "hospital", "hospitalId", "hospitalName"));
        handlers.put("getdoctors", r -> list(where("doctors", "hospitalId",
                str(one("hospitals", "hospital", "hospitalId", r.need("hospitalId")), "hospitalId")), "doctor", "doctorId", "doctorName"));
        handlers.put("reportself", r -> {
            JsonObject member = memberOf(r);
            JsonObject card = one("cards", "card", "cardId", r.need("cardId"));
            JsonObject hospital = one("hospitals", "hospital", "hospitalId", r.need("organizationId"));
            JsonObject doctor = one("doctors", "doctor", "doctorId", r.need("doctorId"));
            if (!str(card, "pId").equals(str(member, "pId"))) {
                throw new Refused("Card " + str(card, "cardId") + " is not this member's");
            }
            if (!str(hospital, "cardId").equals(str(card, "cardId")) || !str(doctor, "hospitalId").equals(str(hospital, "hospitalId"))) {
                throw new Refused("That doctor is not at a hospital of that card");
            }
            JsonObject incident = new JsonObject();
            incident.addProperty("incidentId", String.valueOf(nextId++));
            incident.addProperty("pId", str(member, "pId"));
            incident.addProperty("cardId", str(card, "cardId"));
            incident.addProperty("hospitalId", str(hospital, "hospitalId"));
            incident.addProperty("doctorId", str(doctor, "doctorId"));
            incident.addProperty("hospitalName", str(hospital, "hospitalName"));
            incident.addProperty("doctorName", str(doctor, "doctorName"));
            incident.addProperty("incidentDate", r.need("incidentDate"));
            incident.addProperty("incidentBrief", r.need("incidentBrief"));
            for (String name : new String[]{"incidentDetail", "urgencyId", "categoryId"}) {
                incident.addProperty(name, r.opt(name));
            }
            state.getAsJsonArray("incidents").add(incident);
            return ok("Incident reported", pick(incident, "incidentId"));
        });
        handlers.put("utilizations", r -> list(where("incidents", "cardId",
                str(one("cards", "card", "cardId", r.need("cardId")), "cardId")), "incident", "incidentId",
                "incidentDate", "incidentBrief", "incidentDetail", "hospitalName", "doctorName", "urgencyId", "categoryId"));
        handlers.put("getillnesses", r -> list(where("illnesses", "pId", str(memberOf(r), "pId")), "illness",
                "doctor_seen", "hospital_visited", "remarks"));
        handlers.put("gettreatments", r -> list(where("treatments", "pId", str(memberOf(r), "pId")), "treatment",
                "tPrescription", "tHospital", "tDoctorseen", "tDate"));
        handlers.put("sos", r -> {
            JsonObject member = memberOf(r);
            String latitude = r.opt("latitude");
            String longitude = r.opt("longitude");
            if (latitude.isEmpty() || longitude.isEmpty()) {
                throw new Refused("Your location is unknown: SOS needs latitude and longitude");
            }
            try {
                Double.parseDouble(latitude);
                Double.parseDouble(longitude);
            } catch (NumberFormatException e) {
                throw new Refused("Unreadable location " + latitude + ", " + longitude);
            }
            JsonObject call = new JsonObject();
            call.addProperty("pId", str(member, "pId"));
            call.addProperty("latitude", latitude);
            call.addProperty("longitude", longitude);
            state.getAsJsonArray("sos").add(call);
            return ok("SOS received from " + str(member, "firstName") + " at " + latitude + ", " + longitude
                    + ". Help is on the way.");
        });
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] bytes = file(path.substring("/files/".length()));
                if (bytes == null) {
                    send(exchange, 404, fail("No file " + path.substring("/files/".length())));
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(exchange, 200, type == null ? "application/octet-stream" : type, bytes);
                }
                return;
            }
            String method = path.replaceAll("^/+|/+$", "");
            Handler handler = handlers.get(method);
            if (handler == null) {
                send(exchange, 404, fail("Unknown method " + method));
                return;
            }
            JsonObject answer;
            try {
                Request request = parse(exchange);
                synchronized (this) {
                    answer = handler.handle(request);
                }
            } catch (Refused e) {
                answer = fail(e.getMessage());
            }
            send(exchange, 200, answer);
        } catch (RuntimeException e) {
            send(exchange, 500, fail("Stub error: " + e));
        } finally {
            exchange.close();
        }
    }

    /** Query string, then the body: multipart/form-data (one file part kept) or form-encoded. */
    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        decodeForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), request.params);
            return request;
        }
        byte[] delimiter = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
            int headersStart = at + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                throw new Refused("Malformed multipart body");
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (fileName.find()) {
                request.fileName = fileName.group(1);
                request.file = content;
            } else if (name.find()) {
                request.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
        return request;
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject ok(String message, JsonObject... data) {
        JsonObject answer = fail(message);
        answer.addProperty("success", "1");
        for (JsonObject row : data) {
            answer.getAsJsonArray("data").add(row);
        }
        return answer;
    }

    private static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "0");
        answer.addProperty("message", message);
        answer.add("data", new JsonArray());
        return answer;
    }

    /** Success with each row cut down to the given fields; "what" names a row in the message. */
    private static JsonObject list(List<JsonObject> rows, String what, String... fields) {
        JsonObject[] data = new JsonObject[rows.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = pick(rows.get(i), fields);
        }
        return ok(data.length + " " + what + "(s)", data);
    }

    private static JsonObject pick(JsonObject source, String... fields) {
        JsonObject row = new JsonObject();
        for (String field : fields) {
            if (source.has(field)) {
                row.add(field, source.get(field).deepCopy());
            }
        }
        return row;
    }

    /** Rows of a state array whose fields equal the given name/value pairs. */
    private List<JsonObject> where(String array, String... namesAndValues) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray(array)) {
            boolean match = true;
            for (int i = 0; i < namesAndValues.length; i += 2) {
                match &= namesAndValues[i + 1].equals(str(element.getAsJsonObject(), namesAndValues[i]));
            }
            if (match) {
                rows.add(element.getAsJsonObject());
            }
        }
        return rows;
    }

    private JsonObject one(String array, String what, String field, String value) {
        List<JsonObject> rows = where(array, field, value);
        if (rows.isEmpty()) {
            throw new Refused("Unknown " + what + " " + value);
        }
        return rows.get(0);
    }

    private JsonObject memberOf(Request request) {
        return one("members", "pId", "pId", request.need("pId"));
    }

    private static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject row : rows) {
            copies.add(row.deepCopy());
        }
        return copies;
    }

    private static String str(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String digits(String number) {
        return number.replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    /** Whole years since a birth date written "yyyy MMM dd" (English months) or "yyyy-MM-dd". */
    private static int age(String birthDate) {
        for (String pattern : new String[]{"yyyy MMM dd", "yyyy-MM-dd"}) {
            try {
                LocalDate born = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(birthDate.trim())
                        .toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                int years = Period.between(born, LocalDate.now()).getYears();
                if (years < 0) {
                    throw new Refused("Birth date " + birthDate + " is in the future");
                }
                return years;
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        throw new Refused("Unreadable birth date " + birthDate + " (expected yyyy MMM dd or yyyy-MM-dd)");
    }

    /** A small plain PNG (a colour from the name, a light band across it) for a member's image. */
    private static byte[] png(String name, int width, int height) throws IOException {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int colour = 0x204060 | (name.hashCode() & 0x9F9F9F);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, y > height / 3 && y < height / 2 ? 0xF0F0F0 : colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
