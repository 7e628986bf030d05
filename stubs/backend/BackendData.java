// Backend stand-in: the in-memory store of the local backend (users from users.json, sessions, SMS codes).
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.common.IMStore;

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
import java.util.function.LongSupplier;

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
        /** Coins earned from gifts and calls received. */
        public long income;
        public boolean vip;
        /** A super VIP (SVIP): may turn on do-not-disturb. */
        public boolean svip;
        public boolean banned;
        /** Has passed the real-person check (a photo of oneself against the avatar). */
        public boolean realPerson;
        /** 1 until the base info (nick, sex, birthday) is complete, then 5. */
        public int loginState = 5;
        public long registeredAt;
        public boolean online = true;
        /** The wealth level (a man's, from coins spent) and charm level (a woman's, from gifts received). */
        public int wealthLev;
        public int charmLev;
        public double lat;
        public double lng;
    }

    /** One gift of the catalogue, as read from gifts.json. */
    public static final class Gift {
        public long id;
        public String name = "";
        public long price;
        public String icon = "";
    }

    /** One family (guild) with its IM group, as read from families.json. */
    public static final class Family {
        public long id;
        public String txGroupId = "";
        public String name = "";
        public String notice = "";
        public String icon = "";
        /** The family head. */
        public long headId;
        public List<Long> members = new ArrayList<>();
        /** Users the family keeps out (core/family/blacklist). */
        public List<Long> blacklist = new ArrayList<>();
    }

    private final Map<Long, User> users = new ConcurrentHashMap<>();
    private final Map<Long, Family> families = new ConcurrentHashMap<>();
    private final Map<Long, Gift> gifts = new java.util.LinkedHashMap<>();
    private final Map<String, Long> intimacy = new ConcurrentHashMap<>();
    /** The gifts each user has received: gift id to count. */
    private final Map<Long, Map<Long, Integer>> received = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(100001);
    private final SecureRandom random = new SecureRandom();
    private final PrintStream out;
    /** The folder of users.json, where the areas' data files lie. */
    private Path dir;
    /** The server's clock in ms; a test runs it on the device's clock, so that minutes pass as the test lets them. */
    public volatile LongSupplier clock = System::currentTimeMillis;

    private BackendData(PrintStream out) {
        this.out = out;
    }

    static BackendData load(Path usersFile, PrintStream out) throws IOException {
        BackendData d = new BackendData(out);
        d.dir = usersFile.toAbsolutePath().getParent();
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
        List<Gift> giftList = readList(usersFile.resolveSibling("gifts.json"), new TypeToken<List<Gift>>() { }.getType());
        for (Gift g : giftList) {
            d.gifts.put(g.id, g);
        }
        List<Family> familyList = readList(usersFile.resolveSibling("families.json"), new TypeToken<List<Family>>() { }.getType());
        for (Family f : familyList) {
            d.families.put(f.id, f);
        }
        return d;
    }

    /** The list a JSON file beside users.json holds; empty when there is no such file. */
    private static <T> List<T> readList(Path file, java.lang.reflect.Type type) throws IOException {
        List<T> list = read(file, type);
        return list == null ? new ArrayList<>() : list;
    }

    /** The JSON file of that name beside users.json, read as the type; null when there is none. */
    public <T> T readFile(String name, java.lang.reflect.Type type) throws IOException {
        return read(dir.resolve(name), type);
    }

    /** The file of that name beside users.json. */
    Path file(String name) {
        return dir.resolve(name);
    }

    private static <T> T read(Path file, java.lang.reflect.Type type) throws IOException {
        return Files.exists(file) ? new Gson().fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), type) : null;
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

    /** Closes the account: it is gone, and its sessions with it. */
    public void close(User u) {
        users.remove(u.id);
        tokens.values().removeIf(id -> id == u.id);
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
        log("SMS code for " + phone + " is " + code);
        return code;
    }

    /** Writes a line to the stand-in's log, where a test reads what the server did. */
    public void log(String line) {
        out.println("backend stand-in: " + line);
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

    /** The gift catalogue, in file order. */
    public Collection<Gift> gifts() {
        return new ArrayList<>(gifts.values());
    }

    public Family family(long id) {
        return families.get(id);
    }

    public Collection<Family> families() {
        return new ArrayList<>(families.values());
    }

    /** Keeps a family made by a user (id: one past the highest). */
    public synchronized Family addFamily(Family f) {
        f.id = families.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1;
        families.put(f.id, f);
        return f;
    }

    public void removeFamily(long id) {
        families.remove(id);
    }

    public Gift gift(long id) {
        return gifts.get(id);
    }

    static String pair(long a, long b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    /** The gifts the user has received, by gift id (the gift wall). */
    public Map<Long, Integer> giftsReceived(long user) {
        return received.computeIfAbsent(user, u -> new ConcurrentHashMap<>());
    }

    /** The intimacy two users have built up (messages and coins spent on each other). */
    public long intimacy(long a, long b) {
        return intimacy.getOrDefault(pair(a, b), 0L);
    }

    /** Adds to the intimacy of two users and returns the new value. */
    public long addIntimacy(long a, long b, long amount) {
        return intimacy.merge(pair(a, b), amount, Long::sum);
    }

    /** Moves coins from one user to another's income; false when the payer has too few. */
    public synchronized boolean pay(User from, User to, long coins) {
        if (from.gold < coins) {
            return false;
        }
        from.gold -= coins;
        to.income += coins;
        return true;
    }

    /** A signature the IM stand-in can tell apart per user (no real IM server issues one here). */
    public String imSig(User u) {
        imProfile(u);
        return "sig-" + u.id + "-" + Long.toHexString(random.nextLong());
    }

    /** Keeps the user's nickname and avatar in the IM server (on each sig and edit), whose messages carry them. */
    public void imProfile(User u) {
        IMStore.get().setProfile(String.valueOf(u.id), u.nick, ObjectStore.address(this, u.avatar));
    }
}
