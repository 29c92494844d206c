// Stand-in for the app's own PHP server (api.example, quizserver.example, quiz-server.example, quizapp.example),
// run in-process by the tests and the start: HTTPS on 127.0.0.1:443, users and withdrawals kept in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.conscrypt.Conscrypt;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuizServer {
  /** The user row fetchData.php and fetchDataReferral.php serve; list_ReferredFriends.php serves the first five. */
  private static final List<String> FIELDS = List.of("name", "email", "coins", "uid", "lifeTimeEarning",
      "loginCount", "disabled", "referred", "date", "time", "referredBy", "referralCode");
  private static final List<String> FRIEND = FIELDS.subList(0, 5);
  private static final List<String> STORED = List.of("name", "email", "coins", "uid", "lifeTimeEarning",
      "loginCount", "disabled", "referred", "date", "time", "referredBy", "referralCode", "token", "password");
  private static final Set<String> NUMBERS = Set.of("coins", "lifeTimeEarning", "loginCount", "disabled", "referred");
  private static final String SHARED = "standin.QuizServer.state";
  private static QuizServer running;

  /** Users by email in registration order; every read and write holds this map's lock. */
  private final Map<String, Map<String, String>> users;
  /** Every withdraw.php form (id, date, time, method, money, i1, i2, i3), in arrival order. */
  public final List<Map<String, String>> withdrawals;

  private QuizServer(Map<String, Map<String, String>> users, List<Map<String, String>> withdrawals) {
    this.users = users;
    this.withdrawals = withdrawals;
  }

  /** Starts the server on 127.0.0.1:443 once per JVM and returns it; later calls return the running one. */
  @SuppressWarnings("unchecked")
  public static synchronized QuizServer start() {
    if (running != null) return running;
    // Robolectric loads this class anew in each sandbox: the port and the data exist once per JVM, kept
    // (as JDK types every class loader shares) in the system properties.
    synchronized (System.getProperties()) {
      Object[] state = (Object[]) System.getProperties().get(SHARED);
      boolean first = state == null;
      if (first) state = new Object[] {new LinkedHashMap<String, Map<String, String>>(), new CopyOnWriteArrayList<>()};
      QuizServer s = new QuizServer((Map<String, Map<String, String>>) state[0], (List<Map<String, String>>) state[1]);
      if (first) {
        s.listen();
        System.getProperties().put(SHARED, state);
      }
      return running = s;
    }
  }

  /** A copy of the stored fields of the user registered with this email, or null. */
  public Map<String, String> user(String email) {
    synchronized (users) {
      Map<String, String> u = users.get(email);
      return u == null ? null : new LinkedHashMap<>(u);
    }
  }

  /** The server's logic: the reply body for a path and its form fields, or null (404) for an unknown path. */
  public String reply(String path, Map<String, String> form) {
    synchronized (users) {
      Map<String, String> u = users.get(form.get("email"));
      switch (path) {
        case "/quiz/checkEmail.php":
          return message(u != null ? "Found" : "Not Found");
        case "/quiz/register.php": {
          String email = form.get("email");
          if (email == null || email.isEmpty()) return message("Some error occurred please try again");
          if (u != null) return message("Email Already Registered");
          Map<String, String> row = new LinkedHashMap<>();
          for (String f : STORED) {
            row.put(f, form.getOrDefault(f, NUMBERS.contains(f) ? "0" : f.equals("referredBy") ? "-" : ""));
          }
          users.put(email, row);
          return message("Success");
        }
        case "/quiz/checkReferralCode.php":
          return message(byCode(form.get("referralCode")) != null ? "Referral Code Found" : "No Referral Code Found");
        case "/quiz/fetchDataReferral.php":
          return rows("Data", byCode(form.get("code")), FIELDS);
        case "/quiz/fetchData.php":
          return rows("Data", u, FIELDS);
        case "/quiz/updateCoinsRefer.php":
          return update(byCode(form.get("code")), form);
        case "/quiz/updateCoins.php":
          return update(u, form);
        case "/quiz/list_ReferredFriends.php": {
          String code = form.get("referralCode");
          List<Map<String, String>> friends = new ArrayList<>();
          for (Map<String, String> f : users.values()) {
            if (code != null && !code.isEmpty() && code.equals(f.get("referredBy"))) friends.add(f);
          }
          return json(friends.isEmpty() ? "Empty" : "Found", "Friends", friends, FRIEND);
        }
        case "/quiz/withdraw.php":
          withdrawals.add(Collections.unmodifiableMap(new LinkedHashMap<>(form)));
          return message("Submitted");
        case "/quiz/getRandomQuiz.php":
          return quiz();
        case "/quiz/privacyPolicy.html":
          return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Privacy Policy</title></head>"
              + "<body><h1>Privacy Policy</h1><p>Quiz King keeps your name, email and points to run the quiz."
              + "</p></body></html>";
        default:
          return null;
      }
    }
  }

  private Map<String, String> byCode(String code) {
    if (code == null || code.isEmpty()) return null;
    for (Map<String, String> u : users.values()) if (code.equals(u.get("referralCode"))) return u;
    return null;
  }

  private static String update(Map<String, String> u, Map<String, String> form) {
    if (u == null) return message("Not Found");
    for (String f : List.of("coins", "lifeTimeEarning")) if (form.containsKey(f)) u.put(f, form.get(f));
    return message("Updated Successfully");
  }

  private static String message(String message) {
    return json(message, null, List.of(), FIELDS);
  }

  private static String rows(String key, Map<String, String> u, List<String> fields) {
    return json(u != null ? "Found" : "Not Found", key, u != null ? List.of(u) : List.of(), fields);
  }

  private static String json(String message, String key, List<Map<String, String>> rows, List<String> fields) {
    Map<String, Object> out = new LinkedHashMap<>();
    out.put("message", message);
    if (key == null) return new JSONObject(out).toString();
    List<Object> list = new ArrayList<>();
    for (Map<String, String> r : rows) {
      Map<String, Object> o = new LinkedHashMap<>();
      for (String f : fields) {
        String v = r.getOrDefault(f, "");
        o.put(f, NUMBERS.contains(f) && v.matches("-?\\d{1,18}") ? (Object) Long.parseLong(v) : v);
      }
      list.add(o);
    }
    out.put(key, list);
    return new JSONObject(out).toString();
  }

  private static String quiz() {
    Path p = Path.of(System.getProperty("standin.quiz", "stubs/quiz.json"));
    try {
      return new JSONObject(Files.readString(p)).toString();
    } catch (IOException | JSONException e) {
      throw new IllegalStateException("cannot serve the quiz file " + p.toAbsolutePath(), e);
    }
  }

  private void listen() {
    try {
      char[] pass = System.getProperty("standin.storepass", "changeit").toCharArray();
      KeyStore ks = KeyStore.getInstance("PKCS12");
      try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/net/server.p12"))) {
        ks.load(in, pass);
      }
      KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
      kmf.init(ks, pass);
      // Conscrypt whatever the provider order: once Robolectric has put Conscrypt first, SunJSSE cannot handshake.
      Provider conscrypt = Security.getProvider("Conscrypt");
      SSLContext ctx = SSLContext.getInstance("TLS", conscrypt != null ? conscrypt : Conscrypt.newProvider());
      ctx.init(kmf.getKeyManagers(), null, null);
      HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 50);
      server.setHttpsConfigurator(new HttpsConfigurator(ctx));
      server.setExecutor(Executors.newCachedThreadPool());
      server.createContext("/", this::handle);
      server.start();
    } catch (Exception e) {
      throw new IllegalStateException("the stand-in server cannot listen on https://127.0.0.1:443", e);
    }
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      String path = ex.getRequestURI().getPath();
      Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
      form.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
      int status = 200;
      String out;
      try {
        out = reply(path, form);
      } catch (RuntimeException e) {
        e.printStackTrace();
        status = 500;
        out = "stand-in error: " + e;
      }
      if (out == null) {
        status = 404;
        out = "no route " + path;
      }
      String type = path.endsWith(".html") ? "text/html" : out.startsWith("{") ? "application/json" : "text/plain";
      byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
      ex.sendResponseHeaders(status, bytes.length);
      ex.getResponseBody().write(bytes);
    } finally {
      ex.close();
    }
  }

  private static Map<String, String> parseForm(String body) {
    Map<String, String> m = new LinkedHashMap<>();
    if (body == null || body.isEmpty()) return m;
    for (String pair : body.split("&")) {
      int eq = pair.indexOf('=');
      String k = eq < 0 ? pair : pair.substring(0, eq);
      String v = eq < 0 ? "" : pair.substring(eq + 1);
      m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
    }
    return m;
  }
}
