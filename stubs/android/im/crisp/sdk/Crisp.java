// Stand-in for the Crisp chat SDK 0.1.x (not served here): keeps what the app hands over; no chat service.
package im.crisp.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Crisp {

    private static Crisp instance;

    private String websiteId;

    private Crisp() {
    }

    /**
     * Ignores the context and starts no chat service in this stub, whereas the Crisp SDK uses the
     * context to set itself up.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new Crisp();
        }
    }

    public static synchronized Crisp getInstance() {
        if (instance == null) {
            instance = new Crisp();
        }
        return instance;
    }

    public void setWebsiteId(String websiteId) {
        this.websiteId = websiteId;
    }

    public String getWebsiteId() {
        return websiteId;
    }

    public static class User {

        private static String email;
        private static String nickname;

        public static void setEmail(String email) {
            User.email = email;
        }

        public static String getEmail() {
            return email;
        }

        public static void setNickname(String nickname) {
            User.nickname = nickname;
        }

        public static String getNickname() {
            return nickname;
        }
    }

    public static class Session {

        private static final Map<String, String> data = new HashMap<>();
        private static String segments;

        public static synchronized void setData(String key, String value) {
            data.put(key, value);
        }

        public static synchronized String getData(String key) {
            return data.get(key);
        }

        public static void setSegments(String segments) {
            Session.segments = segments;
        }

        public static String getSegments() {
            return segments;
        }
    }
}
