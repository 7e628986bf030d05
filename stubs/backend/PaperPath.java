// Backend stand-in: secret papers (CydevexActivity and its pages): papers written, drawn with stars, kept, replied to, kept in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * A user writes papers with a tag; another draws one (a random one, or one picked from the
 * floating panel) for COST_STAR stars and keeps it among the papers received, where he opens,
 * answers or deletes it. Stars are bought with coins.
 */
final class PaperPath {
    private PaperPath() {
    }

    /** Stars a user holds at the start, a draw's price, and a purchase: ADD_STAR stars for COST_ADD_STAR coins. */
    static final int START_STARS = 3;
    static final int COST_STAR = 1;
    static final int ADD_STAR = 5;
    static final int COST_ADD_STAR = 50;
    /** The app answers papers drawn with code 107 when the stars run out (it offers to buy some). */
    static final int NO_STARS = 107;

    /** A paper written. */
    static final class Paper {
        long id;
        User writer;
        int tag;
        String content;
    }

    /** A paper drawn by a user: when, whether he greeted its writer (status 2) and answered it (chatStatus 1). */
    static final class Receipt {
        long id;
        Paper paper;
        long receiver;
        String date;
        int status;
        int chatStatus;
    }

    private static final List<Paper> PAPERS = new ArrayList<>();
    private static final List<Receipt> RECEIPTS = new ArrayList<>();
    private static final Map<Long, Integer> STARS = new ConcurrentHashMap<>();

    /** A paper of papers.json: its writer's id, tag and content. */
    private static final class Seed {
        long writer;
        int tag;
        String content = "";
    }

    static void register(BackendServer s) throws IOException {
        // A server starts with the papers of papers.json.
        PAPERS.clear();
        RECEIPTS.clear();
        STARS.clear();
        List<Seed> seeds = s.data().readFile("papers.json", new TypeToken<List<Seed>>() { }.getType());
        for (Seed seed : seeds == null ? new ArrayList<Seed>() : seeds) {
            Paper p = new Paper();
            p.id = PAPERS.size() + 1;
            p.writer = s.data().user(seed.writer);
            p.tag = seed.tag;
            p.content = seed.content;
            PAPERS.add(p);
        }
        s.on("core/secretPaper/getMain", PaperPath::main);
        s.on("core/secretPaper/getStarConfig", PaperPath::starConfig);
        s.on("core/secretPaper/buyStar", PaperPath::buyStar);
        s.on("core/secretPaper/writePaper", PaperPath::write);
        s.on("core/secretPaper/getSecretPaper", PaperPath::draw);
        s.on("core/secretPaper/getUserSecretPaper", PaperPath::received);
        s.on("core/secretPaper/getOneUserSecretPaper", PaperPath::one);
        s.on("core/secretPaper/deletePaper", PaperPath::delete);
        s.on("core/secretPaper/getTips", PaperPath::tips);
        s.on("core/secretPaper/interact", PaperPath::interact);
    }

    private static int stars(User u) {
        return STARS.getOrDefault(u.id, START_STARS);
    }

    /** CydevexMainDataOv of a paper, as received in the receipt when there is one. */
    private static JsonObject ov(Paper p, Receipt r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("receiveId", r == null ? 0 : r.id);
        o.addProperty("tag", p.tag);
        o.addProperty("sex", p.writer.sex);
        o.addProperty("age", p.writer.age);
        o.addProperty("status", r == null ? 0 : r.status);
        o.addProperty("showStatus", 1);
        o.addProperty("costStar", COST_STAR);
        o.addProperty("authStatus", 0);
        o.addProperty("chatStatus", r == null ? 0 : r.chatStatus);
        o.addProperty("userId", p.writer.id);
        o.addProperty("content", p.content);
        o.addProperty("icon", p.writer.avatar);
        o.addProperty("name", p.writer.nick);
        return o;
    }

    /** CydevexDetailData {receiveDate, reportUrl, secretPaperVO} of a receipt. */
    private static JsonObject detail(Receipt r) {
        JsonObject o = new JsonObject();
        o.addProperty("receiveDate", r.date);
        o.addProperty("reportUrl", "");
        o.add("secretPaperVO", ov(r.paper, r));
        return o;
    }

    private static Receipt receipt(User u, long id) throws ApiError {
        for (Receipt r : RECEIPTS) {
            if (r.id == id && r.receiver == u.id) {
                return r;
            }
        }
        throw new ApiError(BackendServer.FAIL, "纸片不存在");
    }

    /** The papers the user has not drawn and did not write. */
    private static List<Paper> drawable(User u) {
        List<Paper> list = new ArrayList<>();
        for (Paper p : PAPERS) {
            if (p.writer.id != u.id && RECEIPTS.stream().noneMatch(r -> r.paper == p && r.receiver == u.id)) {
                list.add(p);
            }
        }
        return list;
    }

    /** UserIdReq: CydevexMainData {secretPaperVOS: papers to draw, receivePaper, secretStar, costStar}. */
    private static synchronized Object main(Call c) throws ApiError {
        User u = c.user();
        JsonArray papers = new JsonArray();
        for (Paper p : drawable(u)) {
            papers.add(ov(p, null));
        }
        JsonObject o = new JsonObject();
        o.add("secretPaperVOS", papers);
        o.addProperty("receivePaper", RECEIPTS.stream().filter(r -> r.receiver == u.id).count());
        o.addProperty("secretStar", stars(u));
        o.addProperty("costStar", COST_STAR);
        return o;
    }

    /** UserIdReq: StarConfigRep {costAddStar, addStar, secretStar}. */
    private static Object starConfig(Call c) throws ApiError {
        JsonObject o = new JsonObject();
        o.addProperty("costAddStar", COST_ADD_STAR);
        o.addProperty("addStar", ADD_STAR);
        o.addProperty("secretStar", stars(c.user()));
        return o;
    }

    /** UserIdReq: ADD_STAR stars for COST_ADD_STAR coins (code 5 when too few). */
    private static synchronized Object buyStar(Call c) throws ApiError {
        User u = c.user();
        synchronized (c.data) {
            if (u.gold < COST_ADD_STAR) {
                throw new ApiError(BackendServer.BALANCE_LOW, "余额不足，请充值");
            }
            u.gold -= COST_ADD_STAR;
        }
        STARS.put(u.id, stars(u) + ADD_STAR);
        return null;
    }

    /** WritePaperReq {userId, tag 1..8, content}. */
    private static synchronized Object write(Call c) throws ApiError {
        User u = c.user();
        Paper p = new Paper();
        p.id = PAPERS.size() + 1;
        p.writer = u;
        p.tag = (int) c.num(1, "tag");
        p.content = c.str("content").trim();
        if (p.content.isEmpty()) {
            throw new ApiError(BackendServer.FAIL, "请输入纸条内容");
        }
        PAPERS.add(p);
        return null;
    }

    /** {type 1: a random paper, 2: the paper id}: the paper drawn for COST_STAR stars, as CydevexDetailData. */
    private static synchronized Object draw(Call c) throws ApiError {
        User u = c.user();
        List<Paper> open = drawable(u);
        Paper p = null;
        if (c.num(1, "type") == 1) {
            p = open.isEmpty() ? null : open.get((int) (Math.random() * open.size()));
        } else {
            for (Paper each : open) {
                p = each.id == c.num(0, "id") ? each : p;
            }
        }
        if (p == null) {
            throw new ApiError(BackendServer.FAIL, "暂时没有纸片了，晚点再来吧");
        }
        if (stars(u) < COST_STAR) {
            throw new ApiError(NO_STARS, "星星不足");
        }
        STARS.put(u.id, stars(u) - COST_STAR);
        Receipt r = new Receipt();
        r.id = RECEIPTS.size() + 1;
        r.paper = p;
        r.receiver = u.id;
        r.date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM月dd日 HH:mm"));
        RECEIPTS.add(r);
        return detail(r);
    }

    /** UserIdReq: CydevexListData {detailVOS} of the papers the user drew, newest first. */
    private static synchronized Object received(Call c) throws ApiError {
        User u = c.user();
        JsonArray list = new JsonArray();
        for (Receipt r : RECEIPTS) {
            if (r.receiver == u.id) {
                list.add(ov(r.paper, r));
            }
        }
        JsonArray newest = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newest.add(list.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("detailVOS", newest);
        return o;
    }

    /** UserSecretPaperReq {userId, id: the receipt}: CydevexDetailData. */
    private static synchronized Object one(Call c) throws ApiError {
        return detail(receipt(c.user(), c.num(0, "id")));
    }

    /** UserSecretPaperReq {userId, id: the receipt}. */
    private static synchronized Object delete(Call c) throws ApiError {
        RECEIPTS.remove(receipt(c.user(), c.num(0, "id")));
        return null;
    }

    /** The user's receipt of the paper, by the paper's id. */
    private static Receipt receiptOf(User u, long paperId) throws ApiError {
        for (Receipt r : RECEIPTS) {
            if (r.paper.id == paperId && r.receiver == u.id) {
                return r;
            }
        }
        throw new ApiError(BackendServer.FAIL, "纸片不存在");
    }

    /** UserSecretPaperTipsReq {userId, secretPaperId}: after the reply went to the writer's chat, the paper counts as answered. */
    private static synchronized Object tips(Call c) throws ApiError {
        receiptOf(c.user(), c.num(0, "secretPaperId")).chatStatus = 1;
        return null;
    }

    /** InteractReq {userId, tagUserId: the writer, secretPaperId}: the user greets the writer, in the writer's chat. */
    private static synchronized Object interact(Call c) throws ApiError {
        Receipt r = receiptOf(c.user(), c.num(0, "secretPaperId"));
        if (r.status != 2) {
            HomePath.greet(c.data, c.user(), r.paper.writer, "我抽到了你的密语纸片：" + r.paper.content);
        }
        r.status = 2;
        throw new ApiError(BackendServer.OK, "已向Ta打招呼");
    }
}
