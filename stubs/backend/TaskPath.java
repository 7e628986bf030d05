// Backend stand-in: daily sign-in and reward tasks (DailyRewardActivity, DailySignDialog, TaskInfoHolder), kept in memory from tasks.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * core/taskPageInfo, core/doDaySign and core/taskReward. A week of sign-in days pays the coins of
 * signCoins day by day; a task is done when its check holds for the user, and its reward is
 * claimed once (a daily task, section c, once a day).
 */
final class TaskPath {

    /** tasks.json. */
    static final class Config {
        long[] signCoins = {};
        List<Task> tasks = new ArrayList<>();
    }

    /** One task: section c (daily) or e (newbie), reward coins, the page code that does it, the check that finishes it. */
    static final class Task {
        int id;
        String section = "c";
        String title = "";
        String subtitle = "";
        long coins;
        int jump;
        String done = "";
    }

    /** A user's sign-in streak and claimed rewards. */
    static final class Progress {
        LocalDate lastSign;
        int streak;
        final Set<String> claimed = ConcurrentHashMap.newKeySet();
    }

    private final Config config;
    private final Map<Long, Progress> progress = new ConcurrentHashMap<>();

    private TaskPath(Config config) {
        this.config = config;
    }

    static void register(BackendServer s) throws IOException {
        Config config = s.data().readFile("tasks.json", Config.class);
        TaskPath p = new TaskPath(config == null ? new Config() : config);
        s.on("core/taskPageInfo", p::page);
        s.on("core/doDaySign", p::sign);
        s.on("core/taskReward", p::reward);
    }

    private Progress of(User u) {
        return progress.computeIfAbsent(u.id, id -> new Progress());
    }

    private boolean signedToday(User u) {
        return LocalDate.now().equals(of(u).lastSign);
    }

    /** The streak as it stands today: broken when yesterday was missed, over after a full week. */
    private int streak(User u) {
        Progress p = of(u);
        if (p.lastSign == null || signedToday(u)) {
            return p.streak;
        }
        boolean kept = p.lastSign.plusDays(1).equals(LocalDate.now()) && p.streak < config.signCoins.length;
        return kept ? p.streak : 0;
    }

    private boolean done(User u, Task t) {
        switch (t.done) {
            case "signedToday":
                return signedToday(u);
            case "avatar":
                return !u.avatar.isEmpty();
            case "sign":
                return !u.sign.isEmpty();
            default:
                return false;
        }
    }

    /** The key a claim is kept under: a daily task's holds for its day only. */
    private static String claimKey(Task t) {
        return "c".equals(t.section) ? t.id + "@" + LocalDate.now() : String.valueOf(t.id);
    }

    /** TaskInfo: priority g is 0 to do, 1 to claim, 2 claimed; j the page code that does it. */
    private JsonObject taskInfo(User u, Task t) {
        int priority = of(u).claimed.contains(claimKey(t)) ? 2 : done(u, t) ? 1 : 0;
        JsonObject o = new JsonObject();
        Object[][] fields = {{"a", "id", t.id}, {"b", "title", t.title}, {"c", "subtitle", t.subtitle},
                {"d", "iconUrl", "1:" + t.coins}, {"e", "type", 1}, {"f", "status", priority}, {"g", "priority", priority},
                {"h", "detailUrl", ""}, {"i", "progress", priority > 0 ? 1 : 0}, {"j", "total", t.jump},
                {"k", "startDate", ""}, {"l", "endDate", ""}, {"m", "owner", priority == 1 ? "领取" : "去完成"}};
        for (Object[] f : fields) {
            for (int k = 0; k < 2; k++) {
                if (f[2] instanceof Number) {
                    o.addProperty((String) f[k], (Number) f[2]);
                } else {
                    o.addProperty((String) f[k], (String) f[2]);
                }
            }
        }
        o.addProperty("label", "");
        o.addProperty("desc", "");
        return o;
    }

    /** TaskInfoList {a/timestamp, b/tasks, c/counts} of one section. */
    private JsonObject section(User u, String section) {
        JsonArray tasks = new JsonArray();
        for (Task t : config.tasks) {
            if (t.section.equals(section)) {
                tasks.add(taskInfo(u, t));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("a", System.currentTimeMillis());
        o.addProperty("timestamp", System.currentTimeMillis());
        o.add("b", tasks);
        o.add("tasks", tasks);
        o.add("c", new JsonObject());
        o.add("counts", new JsonObject());
        return o;
    }

    /**
     * UserId: TaskResponds {b sign info (a signed today, b the week's "day:coins", c streak, d
     * the sign row shown, e/f texts), c daily tasks, e newbie tasks, m intimacy tasks, h VIP, n
     * the order of the sections}.
     */
    private Object page(Call c) throws ApiError {
        User u = c.user();
        JsonObject sign = new JsonObject();
        sign.addProperty("a", signedToday(u));
        JsonArray days = new JsonArray();
        for (int i = 0; i < config.signCoins.length; i++) {
            days.add((i + 1) + ":" + config.signCoins[i]);
        }
        sign.add("b", days);
        int streak = streak(u);
        sign.addProperty("c", streak);
        sign.addProperty("d", true);
        sign.addProperty("e", streak < config.signCoins.length && !signedToday(u) ? "金币x" + config.signCoins[streak] : "");
        sign.addProperty("f", "去签到");
        JsonObject gifts = new JsonObject();
        gifts.addProperty("a", false);
        gifts.addProperty("b", "");
        gifts.add("c", new JsonArray());
        JsonObject privilege = new JsonObject();
        for (String k : new String[]{"b", "c", "e", "f"}) {
            privilege.addProperty(k, 0);
        }
        privilege.addProperty("a", false);
        privilege.addProperty("d", false);
        privilege.add("g", new JsonArray());
        JsonObject o = new JsonObject();
        o.addProperty("a", false);
        o.add("b", sign);
        o.add("c", section(u, "c"));
        o.add("d", gifts);
        o.add("e", section(u, "e"));
        o.add("f", privilege);
        o.addProperty("g", false);
        o.addProperty("h", u.vip);
        o.addProperty("i", false);
        o.addProperty("j", false);
        o.addProperty("k", "");
        o.addProperty("l", "");
        o.add("m", section(u, "m"));
        JsonArray order = new JsonArray();
        for (String k : new String[]{"b", "e", "c", "m"}) {
            order.add(k);
        }
        o.add("n", order);
        return o;
    }

    /** H5menuResult {a: user id}: DaySignResponse {a/message}; today's day of the streak pays its coins, once a day. */
    private synchronized Object sign(Call c) throws ApiError {
        User u = c.user();
        if (signedToday(u)) {
            throw new ApiError(BackendServer.FAIL, "今日已签到，明天再来");
        }
        Progress p = of(u);
        p.streak = streak(u) + 1;
        p.lastSign = LocalDate.now();
        long coins = config.signCoins[p.streak - 1];
        u.gold += coins;
        JsonObject o = new JsonObject();
        o.addProperty("a", "签到成功，金币+" + coins);
        o.addProperty("message", "签到成功，金币+" + coins);
        return o;
    }

    /** TaskInfoRequest {a/userId, b/requestType: the task id}: TaskInfoResponds {a/message, b/bag {a/name, b/value, c/count}}. */
    private Object reward(Call c) throws ApiError {
        User u = c.user();
        long id = c.num(0, "b", "requestType");
        Task task = null;
        for (Task t : config.tasks) {
            if (t.id == id) {
                task = t;
            }
        }
        if (task == null) {
            throw new ApiError(BackendServer.FAIL, "任务不存在");
        }
        if (!done(u, task)) {
            throw new ApiError(BackendServer.FAIL, "任务未完成");
        }
        if (!of(u).claimed.add(claimKey(task))) {
            throw new ApiError(BackendServer.FAIL, "奖励已领取");
        }
        u.gold += task.coins;
        JsonObject bag = new JsonObject();
        bag.addProperty("a", "金币");
        bag.addProperty("name", "金币");
        bag.addProperty("b", "金币");
        bag.addProperty("value", "金币");
        bag.addProperty("c", task.coins);
        bag.addProperty("count", task.coins);
        JsonObject o = new JsonObject();
        o.addProperty("a", "领取成功");
        o.addProperty("message", "领取成功");
        o.add("b", bag);
        o.add("bag", bag);
        return o;
    }
}
