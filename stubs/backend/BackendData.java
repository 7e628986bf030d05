// Backend stand-in: the in-memory store of the local backend (users from users.json, sessions, SMS codes).
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Everything the stand-in knows, kept in memory for the life of the process. */
public final class BackendData {

    /** One account, as read from users.json and changed by the requests. */
    public static final class User {
        public long id;
        public String phone = "";
        public String nick = "";
        public int sex;
        public int age;
        public String city = "";
        public String avatar = "";
        public String sign = "";
        public long gold;
        public boolean vip;
        public boolean banned;
        /** 1 until the base info (nick, sex, birthday) is complete, then 5. */
        public int loginState = 5;
        public long registeredAt;
        public boolean online = true;
        public double lat;
        public double lng;
    }

    private final Map<Long, User> users = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(100001);
    private final SecureRandom random = new SecureRandom();
    private final PrintStream out;

    private BackendData(PrintStream out) {
        this.out = out;
    }

    static BackendData load(Path usersFile, PrintStream out) throws IOException {
        BackendData d = new BackendData(out);
        if (Files.exists(usersFile)) {
            String json = new String(Files.readAllBytes(usersFile), StandardCharsets.UTF_8);
            List<User> list = new Gson().fromJson(json, new TypeToken<List<User>>() { }.getType());
            if (list != null) {
                for (User u : list) {
                    d.users.put(u.id, u);
                    d.nextId.set(Math.max(d.nextId.get(), u.id + 1));
                }
            }
        } else {
            out.println("backend stand-in: no users file at " + usersFile.toAbsolutePath());
        }
        return d;
    }

    public User user(long id) {
        return users.get(id);
    }

    public Collection<User> users() {
        return new ArrayList<>(users.values());
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        Long id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** A new account for a phone number; its base info is still to be filled in. */
    public User register(String phone) {
        User u = new User();
        u.id = nextId.getAndIncrement();
        u.phone = phone;
        u.loginState = 1;
        u.registeredAt = System.currentTimeMillis();
        users.put(u.id, u);
        return u;
    }

    /** A fresh session token for the user. */
    public String openSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    /** Makes and prints the six-digit code an SMS would carry to this phone. */
    public String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        out.println("backend stand-in: SMS code for " + phone + " is " + code);
        return code;
    }

    /** True once for the code last sent to the phone. */
    public boolean checkSmsCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** Phones with a code waiting to be used. */
    public Collection<String> pendingPhones() {
        return new ArrayList<>(smsCodes.keySet());
    }

    /** A signature the IM stand-in can tell apart per user (no real IM server issues one here). */
    public String imSig(User u) {
        return "sig-" + u.id + "-" + Long.toHexString(random.nextLong());
    }
}
