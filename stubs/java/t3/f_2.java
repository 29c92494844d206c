/*
 * Stand-in for the Firebase Realtime Database (the service is not served), under the obfuscated
 * names the app calls: a() the database, b(path) a reference, a(listener) delivers the node once on
 * the main thread. The data is the JSON tree in stubs/database.json; the system property
 * "standin.database" may name another file.
 */
package t3;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.y_2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;

public final class f_2 {
    private final String path;

    private f_2(String path) {
        this.path = path;
    }

    public static f_2 a() {
        return new f_2("");
    }

    public f_2 b(String child) {
        return new f_2(path.isEmpty() ? child : path + "/" + child);
    }

    public void a(final m_2 listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            String file = System.getProperty("standin.database", "stubs/database.json");
            Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            final y_2 snapshot = new y_2(node);
            main.post(() -> listener.a(snapshot));
        } catch (IOException | JSONException e) {
            main.post(() -> listener.b(new a_2()));
        }
    }
}
