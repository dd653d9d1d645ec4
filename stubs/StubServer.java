// Stands in for the app's PHP server (R.string.url, R.string.web_url and the geocoder), which can't be had.
// One JDK-only process on http://localhost:8765/, state in memory, seeded from stubs/data.txt; every answer
// is computed from that state and the request (contract: shared/SERVER.md). Start it standalone with
// `java stubs/StubServer.java` from the repository root; tests use ensureStarted(), reset(), markPaid(..),
// incidences() and registrations().
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public final class StubServer {
    public static final int PORT = 8765;
    static final Path DATA = Path.of("stubs", "data.txt");
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Pattern NEWS_IMAGE = Pattern.compile("/web/scripts/news/(\\d+)\\.jpeg");
    static final Charset UTF8 = StandardCharsets.UTF_8, LATIN1 = StandardCharsets.ISO_8859_1;
    static final SecureRandom RANDOM = new SecureRandom();
    static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    static final class Station {
        int id, state, connected;
        String lat, lng, address;
        int[] locks; // state by lockAddress - 1: 2 = a bike to rent, 1 = free dock, other = out of order

        Station(String[] f) { // station|ID|LAT|LNG|ADDRESS|parkingStateID|connectedToServer|LOCK STATES
            id = toInt(f[1]);
            lat = f[2];
            lng = f[3];
            address = f[4];
            state = toInt(f[5]);
            connected = toInt(f[6]);
            locks = Arrays.stream(f[7].split(",")).mapToInt(StubServer::toInt).toArray();
        }

        int count(int lockState) { return (int) Arrays.stream(locks).filter(l -> l == lockState).count(); }
    }

    static final class User {
        int id, joomla;
        String name, email, md5, expiration = "", ticket = "";
        BigDecimal saldo = BigDecimal.ZERO;
        boolean signUp; // made by mobile_register.php: getUser/webLock accept it only after markPaid(email)

        User(int id, int joomla, String name, String email, String md5) {
            this.id = id;
            this.joomla = joomla;
            this.name = name;
            this.email = email;
            this.md5 = md5.toLowerCase(Locale.ROOT);
        }
    }

    /** A rental; ret is null while it is open (bikes come back only in data.txt). */
    record Rental(int user, LocalDateTime take, int from, LocalDateTime ret, int to) {}
    record Notice(int id, String title, String html, Color colour) {}
    record Reply(int status, String type, byte[] body) {}
    /** JSON text inserted as is. */
    record Raw(String json) {}

    /** Everything the server knows; replaced as a whole by reset(). */
    static final class State {
        final Map<String, String> info = new LinkedHashMap<>();
        final Map<Integer, Station> stations = new LinkedHashMap<>();
        final List<User> users = new ArrayList<>();
        final List<Rental> rentals = new ArrayList<>();
        final List<Notice> notices = new ArrayList<>();
        final List<String[]> motives = new ArrayList<>();
        final Set<String> paid = new HashSet<>();
        final List<Map<String, String>> incidences = new ArrayList<>(), registrations = new ArrayList<>();
        String town = "";
    }

    private static boolean started;
    private static State st;

    // ---------------------------------------------------------------- Java API for tests

    /** Starts the server on PORT once per class loader; later calls do nothing. All its threads are daemons. */
    public static synchronized void ensureStarted() {
        if (started) return;
        state();
        System.setProperty("java.awt.headless", "true");
        ServerSocket front = null;
        try {
            front = new ServerSocket();
            front.setReuseAddress(true);
            front.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", StubServer::handle);
            http.setExecutor(POOL);
            // The dispatcher thread inherits daemon status from the thread that starts the server.
            POOL.submit(http::start).get();
            ServerSocket listening = front;
            POOL.execute(() -> acceptLoop(listening, http.getAddress().getPort()));
        } catch (Exception e) {
            try {
                if (front != null) front.close();
            } catch (IOException ignored) { // failing already
            }
            throw new IllegalStateException("stub server: cannot listen on localhost:" + PORT, e);
        }
        started = true;
    }

    /** Reseeds from stubs/data.txt: stations, locks, users, passwords, rentals; clears incidences, sign-ups, paid marks. */
    public static synchronized void reset() { st = load(); }

    /** The only way checkPayment.php answers isPaid "true" for this email. */
    public static synchronized void markPaid(String email) { state().paid.add(norm(email)); }

    /** Stored incidences, oldest first: "endpoint" (e.g. "sendIncidence.php") plus the posted form fields. */
    public static synchronized List<Map<String, String>> incidences() { return copy(state().incidences); }

    /** Sign-ups made through mobile_register.php, oldest first: titular, usuario, userID. */
    public static synchronized List<Map<String, String>> registrations() { return copy(state().registrations); }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("stub of the app's PHP server on http://localhost:" + PORT + "/ (seeded from " + DATA + ")");
        new CountDownLatch(1).await(); // the server threads are daemons; this keeps the process running
    }

    // ---------------------------------------------------------------- HTTP

    /**
     * The JDK server reads "//x.php" as an authority and finds no context for it, so this front on PORT collapses
     * slashes in each request line and relays the connection to the HttpServer, one request per connection.
     */
    static void acceptLoop(ServerSocket front, int backendPort) {
        while (true) {
            try {
                Socket client = front.accept();
                POOL.execute(() -> relay(client, backendPort));
            } catch (IOException e) {
                return;
            }
        }
    }

    static void relay(Socket client, int backendPort) {
        try (client; Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            String[] first = readLine(in).split(" ", 3);
            if (first.length == 3 && first[1].startsWith("/")) {
                int q = first[1].indexOf('?') < 0 ? first[1].length() : first[1].indexOf('?');
                first[1] = first[1].substring(0, q).replaceAll("/{2,}", "/") + first[1].substring(q);
            }
            StringBuilder head = new StringBuilder(String.join(" ", first)).append("\r\n");
            for (String line; !(line = readLine(in)).isEmpty(); )
                if (!line.regionMatches(true, 0, "Connection:", 0, 11)) head.append(line).append("\r\n");
            OutputStream toBackend = backend.getOutputStream();
            toBackend.write(head.append("Connection: close\r\n\r\n").toString().getBytes(LATIN1));
            POOL.execute(() -> {
                try {
                    in.transferTo(toBackend); // the request body, if any
                } catch (IOException ignored) { // closed once the answer went back
                }
            });
            backend.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) { // the client went away
        }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; )
            if (c < 0 || b.length() > 16384) throw new EOFException();
            else if (c != '\r') b.append((char) c);
        return b.toString();
    }

    static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try (ex) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/"), query = ex.getRequestURI().getRawQuery();
            System.out.println(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            try {
                Map<String, String> p = new LinkedHashMap<>();
                parseForm(query, null, p);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded")))
                    parseForm(new String(body, LATIN1), charsetOf(type), p);
                synchronized (StubServer.class) {
                    reply = route(path, p);
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                reply = text(400, "bad request: " + e);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = text(500, "stub server error: " + e);
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length);
            ex.getResponseBody().write(reply.body);
        }
    }

    static Reply route(String path, Map<String, String> p) {
        State s = state();
        switch (path) {
            case "/getUpdatedData.php": {
                if ("1".equals(p.get("opcion"))) return json(one("ultimoUpdate", num(s.info.get("ultimoUpdate"))));
                if (!"2".equals(p.get("opcion"))) return json("[]");
                List<Object> kv = new ArrayList<>();
                s.info.forEach((k, v) -> kv.addAll(List.of(k, k.matches("ultimoUpdate|precio\\d|telefono") ? num(v) : v)));
                return json(one(kv.toArray()));
            }
            case "/getParkingData.php":
                return json(arr(s.stations.values().stream().map(StubServer::stationRow)));
            case "/getFavoriteData.php": { // idSPB0, idSPB1, ... in that order; unknown ids are left out
                List<String> rows = new ArrayList<>();
                for (int i = 0; p.containsKey("idSPB" + i); i++)
                    Optional.ofNullable(s.stations.get(toInt(p.get("idSPB" + i)))).ifPresent(x -> rows.add(stationRow(x)));
                return json(arr(rows.stream()));
            }
            case "/getLocksData.php": {
                Station x = s.stations.get(toInt(p.get("parkingID")));
                int n = x == null ? 0 : x.locks.length;
                return json(arr(java.util.stream.IntStream.rangeClosed(1, n).mapToObj(a ->
                        obj("lockAddress", a, "lockStateID", x.locks[a - 1], "lockName", lockName(x, a)))));
            }
            case "/webLock.php":
                return json(one("opened", openLock(p)));
            case "/notification.php": { // the app sends no parameters: then any open rental counts
                Integer user = p.containsKey("userID") ? toInt(p.get("userID")) : null;
                boolean open = s.rentals.stream().anyMatch(r -> r.ret == null && (user == null || user == r.user));
                return json(one("rentingStateID", open ? 1 : 0));
            }
            case "/getUser.php": {
                User u = userByEmail(p.get("user"));
                boolean ok = u != null && active(u) && u.md5.equalsIgnoreCase(p.getOrDefault("pass", ""));
                return json(ok ? one("userJoomla", u.joomla, "userID", u.id, "userName", u.name)
                        : one("userJoomla", 0, "userID", 0, "userName", ""));
            }
            case "/getUses.php":
                return json(uses(userById(toInt(p.get("userID")))));
            case "/notices.php":
                return json(arr(s.notices.stream().map(n -> obj("id", n.id, "title", n.title))));
            case "/readNotice.php": {
                Notice n = notice(toInt(p.get("noticeID")));
                return json(n == null ? "[]" : one("introtext", n.html));
            }
            case "/getIncidenceData.php":
                return json(arr(s.motives.stream().map(m -> obj("objetivo", m[0], "motivo", m[1]))));
            case "/getParkingsToIncidence.php":
                return json(arr(s.stations.values().stream().map(x -> obj("parkingAddress", x.address))));
            case "/sendIncidence.php": case "/newIncidenceReg.php": case "/newIncidenceEmail.php": case "/newIncidenceNoEmail.php": {
                Map<String, String> inc = new LinkedHashMap<>();
                inc.put("endpoint", path.substring(1));
                inc.putAll(p);
                s.incidences.add(inc);
                System.out.println("incidence stored: " + inc);
                return json(one("stored", s.incidences.size()));
            }
            case "/checkPayment.php": { // a purchase check: "true" only after a test's markPaid(email)
                User u = userByEmail(p.get("email"));
                return json(one("isPaid", String.valueOf(s.paid.contains(norm(p.get("email")))), "userID", u == null ? 0 : u.id));
            }
            case "/web/scripts/mobile_register.php":
                return register(p.get("titular"), p.get("usuario"), p.get("contrasena"));
            case "/web/scripts/mobile_send_new_pass.php": {
                User u = userByEmail(p.get("email"));
                if (u != null) {
                    String pass = RANDOM.ints(8, 0, 31).mapToObj(i -> "abcdefghjkmnpqrstuvwxyz23456789".substring(i, i + 1))
                            .collect(Collectors.joining());
                    u.md5 = md5(pass);
                    System.out.println("new password for " + u.email + ": " + pass);
                }
                return json(one("envio", u == null ? "0" : "1"));
            }
            case "/web/scripts/mobile_change_pass.php": {
                User u = userByEmail(p.get("email"));
                String md5 = p.getOrDefault("pass", "");
                boolean ok = u != null && md5.matches("[0-9a-fA-F]{32}");
                if (ok) u.md5 = md5.toLowerCase(Locale.ROOT);
                return json(one("envio", ok ? "1" : "0"));
            }
            case "/geo":
                return geocode(p.getOrDefault("q", ""));
            default:
                Matcher m = NEWS_IMAGE.matcher(path);
                Notice n = m.matches() ? notice(toInt(m.group(1))) : null;
                return n == null ? text(404, "not found: " + path) : new Reply(200, "image/jpeg", jpeg(n.colour));
        }
    }

    // ---------------------------------------------------------------- endpoint logic

    /** libre = docks that can take a bike (lock state 1), busy = docked bikes (lock state 2); broken locks count in neither. */
    static String stationRow(Station s) {
        return obj("parkingID", s.id, "parkingCoordinatesLat", s.lat, "parkingCoordinatesLng", s.lng,
                "parkingAddress", s.address, "locks", s.locks.length, "libre", s.count(1), "busy", s.count(2),
                "parkingStateID", s.state, "connectedToServer", s.connected);
    }

    static String lockName(Station s, int address) { return "C" + (s.id * 100 + address); }

    /** "*..." when the lock opens (its bike leaves, a rental starts); otherwise "-reason" (the app drops the first character). */
    static String openLock(Map<String, String> p) {
        Station s = state().stations.get(toInt(p.get("parkingID")));
        int a = toInt(p.get("lockAddress"));
        User u = userById(toInt(p.get("userID")));
        String why = s == null || a < 1 || a > s.locks.length ? "Candado desconocido"
                : u == null || !active(u) ? "Usuario no válido"
                : s.connected == 0 ? "Estación sin conexión<br>Alquiler sólo con tarjeta"
                : Set.of(2, 4, 5, 6).contains(s.state) ? "Estación fuera de servicio" // the app blocks renting there too
                : s.locks[a - 1] == 1 ? "El candado " + lockName(s, a) + " no tiene bicicleta"
                : s.locks[a - 1] != 2 ? "El candado " + lockName(s, a) + " está averiado" : null;
        if (why != null) return "-" + why;
        s.locks[a - 1] = 1;
        state().rentals.add(new Rental(u.id, LocalDateTime.now().withNano(0), s.id, null, 0));
        System.out.println("rental started: user " + u.id + ", station " + s.id + ", lock " + a);
        return "*Candado " + lockName(s, a) + " abierto<br>Retire la bicicleta";
    }

    /** Newest first; a user without rentals gets one row whose takeDate is the text "NULL"; an unknown user gets []. */
    static String uses(User u) {
        if (u == null) return "[]";
        List<Rental> mine = new ArrayList<>(state().rentals);
        Collections.reverse(mine); // among equal take dates, the later-made rental first
        mine.removeIf(r -> r.user != u.id);
        mine.sort(Comparator.comparing(Rental::take).reversed());
        if (mine.isEmpty())
            return one("Saldo", u.saldo, "userExpirationDate", u.expiration, "seasonTicketID", u.ticket,
                    "takeDate", "NULL", "parking1", "", "returnDate", null, "parking2", "", "time", "", "cost", "");
        return arr(mine.stream().map(r -> {
            long minutes = Duration.between(r.take, r.ret == null ? LocalDateTime.now() : r.ret).toMinutes();
            long halfHours = Math.max(0, (minutes - 1) / 30); // started half hours after the free first 30 minutes
            BigDecimal cost = num(state().info.getOrDefault("precio2", "0")).multiply(BigDecimal.valueOf(halfHours));
            return obj("Saldo", u.saldo, "userExpirationDate", u.expiration, "seasonTicketID", u.ticket,
                    "takeDate", TS.format(r.take), "parking1", address(r.from),
                    "returnDate", r.ret == null ? null : TS.format(r.ret), "parking2", r.ret == null ? "" : address(r.to),
                    "time", String.format("%02d:%02d", minutes / 60, minutes % 60),
                    "cost", cost.setScale(2, RoundingMode.HALF_UP).toPlainString());
        }));
    }

    /** Records an unpaid sign-up (a user that getUser/webLock accept only once markPaid) and answers a small page. */
    static Reply register(String titular, String email, String password) {
        String msg;
        if (isBlank(titular) || isBlank(email) || isBlank(password)) msg = "Faltan datos: titular, usuario y contraseña son obligatorios.";
        else if (userByEmail(email) != null) msg = "El usuario " + email + " ya está registrado.";
        else {
            // 2773 is the userJoomla the app itself stores for users who signed up in the app
            User u = new User(state().users.stream().mapToInt(x -> x.id).max().orElse(1000) + 1, 2773, titular.trim(), email.trim(), md5(password));
            u.signUp = true;
            state().users.add(u);
            Map<String, String> reg = new LinkedHashMap<>();
            reg.put("titular", u.name);
            reg.put("usuario", u.email);
            reg.put("userID", String.valueOf(u.id));
            state().registrations.add(reg);
            System.out.println("sign-up stored (unpaid): " + u.email + ", userID " + u.id);
            msg = "Alta recibida para " + u.name + " (" + u.email + "). El registro se completa al realizar el pago.";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>Registro</title></head><body><p>"
                + msg.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</p></body></html>";
        return new Reply(200, "text/html; charset=UTF-8", html.getBytes(UTF8));
    }

    /** q = "LAT LNG" (or LAT+LNG): the street of the nearest station, by the app's own planar distance. */
    static Reply geocode(String q) {
        String[] parts = q.trim().split("[\\s+,]+");
        if (parts.length != 2) throw new IllegalArgumentException("q must be LAT+LNG");
        double lat = Double.parseDouble(parts[0]), lng = Double.parseDouble(parts[1]);
        Optional<Station> near = state().stations.values().stream().min(Comparator.comparingDouble(s ->
                Math.hypot(lat - Double.parseDouble(s.lat), lng - Double.parseDouble(s.lng))));
        String marks = near.map(s -> obj("address", s.address + ", " + state().town,
                "Point", new Raw(obj("coordinates", new Raw("[" + lng + "," + lat + ",0]"))))).orElse("");
        return new Reply(200, "application/json; charset=UTF-8", obj("Placemark", new Raw("[" + marks + "]")).getBytes(UTF8));
    }

    static byte[] jpeg(Color colour) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- state

    static State state() {
        if (st == null) st = load();
        return st;
    }

    static State load() {
        State s = new State();
        List<String> lines;
        try {
            lines = Files.readAllLines(DATA, UTF8);
        } catch (IOException e) {
            throw new UncheckedIOException("stub server: cannot read " + DATA.toAbsolutePath() + " (run from the repository root)", e);
        }
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "info" -> s.info.put(f[1], f[2]);
                case "town" -> s.town = f[1];
                case "station" -> s.stations.put(toInt(f[1]), new Station(f));
                case "user" -> {
                    User u = new User(toInt(f[1]), toInt(f[2]), f[3], f[4], f[5]);
                    u.saldo = num(f[6]);
                    u.expiration = f[7];
                    u.ticket = f[8];
                    s.users.add(u);
                }
                case "rental" -> s.rentals.add(new Rental(toInt(f[1]), LocalDateTime.parse(f[2], TS), toInt(f[3]),
                        f[4].isEmpty() ? null : LocalDateTime.parse(f[4], TS), f[4].isEmpty() ? 0 : toInt(f[5])));
                case "notice" -> s.notices.add(new Notice(toInt(f[1]), f[2], f[3], new Color(Integer.parseInt(f[4], 16))));
                case "motive" -> s.motives.add(new String[] {f[1], f[2]});
                default -> throw new IllegalStateException("stub server: unknown line in " + DATA + ": " + line);
            }
        }
        return s;
    }

    static User userByEmail(String email) {
        return state().users.stream().filter(u -> norm(u.email).equals(norm(email))).findFirst().orElse(null);
    }

    static User userById(int id) { return state().users.stream().filter(u -> u.id == id).findFirst().orElse(null); }

    static boolean active(User u) { return !u.signUp || state().paid.contains(norm(u.email)); }

    static Notice notice(int id) { return state().notices.stream().filter(n -> n.id == id).findFirst().orElse(null); }

    static String address(int station) { return state().stations.containsKey(station) ? state().stations.get(station).address : ""; }

    // ---------------------------------------------------------------- helpers

    static void parseForm(String raw, Charset charset, Map<String, String> into) {
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) into.put(decode(eq < 0 ? pair : pair.substring(0, eq), charset), eq < 0 ? "" : decode(pair.substring(eq + 1), charset));
        }
    }

    /** Without a declared charset, UTF-8 is tried first, then ISO-8859-1 (HttpClient's default for form bodies). */
    static String decode(String s, Charset charset) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') out.write(' ');
            else if (c == '%') {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            }
            else out.writeBytes(String.valueOf(c).getBytes(UTF8));
        }
        if (charset != null) return out.toString(charset);
        try {
            return UTF8.newDecoder().decode(ByteBuffer.wrap(out.toByteArray())).toString();
        } catch (CharacterCodingException e) {
            return out.toString(LATIN1);
        }
    }

    static Charset charsetOf(String contentType) {
        Matcher m = Pattern.compile("charset=\"?([\\w.:-]+)").matcher(contentType == null ? "" : contentType);
        return m.find() ? Charset.forName(m.group(1)) : null;
    }

    static String obj(Object... kv) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) j.add(str((String) kv[i]) + ":" + value(kv[i + 1]));
        return j.toString();
    }

    static String one(Object... kv) { return "[" + obj(kv) + "]"; }

    static String arr(java.util.stream.Stream<String> items) { return items.collect(Collectors.joining(",", "[", "]")); }

    static String value(Object v) {
        return v == null ? "null" : v instanceof Raw r ? r.json : v instanceof BigDecimal b ? b.toPlainString()
                : v instanceof Number ? v.toString() : str(v.toString());
    }

    /** A JSON string in plain ASCII: the app decodes answers as ISO-8859-1, so anything else goes as \\uXXXX. */
    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    static BigDecimal num(String s) { return new BigDecimal(s.trim()); }

    static int toInt(String s) {
        if (s == null) throw new IllegalArgumentException("missing number");
        return Integer.parseInt(s.trim());
    }

    static Reply json(String body) { return new Reply(200, "text/html; charset=UTF-8", body.getBytes(UTF8)); }

    static Reply text(int status, String body) { return new Reply(status, "text/plain; charset=UTF-8", body.getBytes(UTF8)); }

    static String norm(String email) { return email == null ? "" : email.trim().toLowerCase(Locale.ROOT); }

    static boolean isBlank(String s) { return s == null || s.isBlank(); }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static List<Map<String, String>> copy(List<Map<String, String>> list) {
        return list.stream().map(m -> Collections.unmodifiableMap(new LinkedHashMap<>(m))).collect(Collectors.toUnmodifiableList());
    }
}
