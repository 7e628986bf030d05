// Backend stand-in: wallet and follow endpoints the profile, chat and gift jobs call, answered from memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * core/userPackage (the coin balance), follows, the blacklist and each user's profile: its page,
 * likes, the fields the user edits, album, introduction, video covers and greeting templates.
 */
final class ProfilePath {
    /** What the user has set on the profile, beyond the account's own fields. */
    static final class Profile {
        /** EditUserBaseInfo a..v: relationship, height, weight, income, education, character and
         *  hobby tags ("#"-joined), star sign, hometown, job, figure, ... (m, o: -1 unset). */
        final JsonObject base = new JsonObject();
        /** The love declaration and the birthday (yyyy-MM-dd). */
        String love = "";
        String birthday = "";
        /** Likes of the profile, and who liked it on which day. */
        int likes;
        final Set<String> likedOn = ConcurrentHashMap.newKeySet();
        /** The album's photos: the names they were uploaded under, as client/album/img/ID_NAME. */
        final List<String> album = new ArrayList<>();
        /** The self-introduction and its photos (","-joined paths), as last submitted. */
        String introduce = "";
        String introducePhotos = "";
        /** The video show's videos, oldest first. */
        final List<VideoCover> covers = new CopyOnWriteArrayList<>();

        Profile() {
            for (char k = 'a'; k <= 'v'; k++) {
                base.addProperty(String.valueOf(k), "");
            }
            for (String k : new String[] {"b", "c"}) {
                base.addProperty(k, 0);
            }
            for (String k : new String[] {"m", "o"}) {
                base.addProperty(k, -1);
            }
        }
    }

    /** One video of the video show: the video's and its cover picture's paths in the object store. */
    static final class VideoCover {
        final long id = NEXT_ID.getAndIncrement();
        String video;
        String thumb;
        boolean inUse;
        /** Who liked the video. */
        final Set<Long> likes = ConcurrentHashMap.newKeySet();
    }

    /** videos.json: a user's video show video, in use on the profile from the server's start. */
    static final class SeedVideo {
        long userId;
        String video;
        String thumb;
    }

    /** The one serving now: the video grid (HomePath) shows the users' videos. */
    private static volatile ProfilePath serving;

    private final Map<Long, Profile> profiles = new ConcurrentHashMap<>();

    private ProfilePath() {
    }

    Profile profile(long userId) {
        return profiles.computeIfAbsent(userId, k -> new Profile());
    }

    /** The fields the user has edited on the profile (EditUserBaseInfo a..v). */
    static JsonObject base(long userId) {
        return serving.profile(userId).base;
    }

    /** Who follows whom: follower id to the ids followed. */
    private static final Map<Long, Set<Long>> FOLLOWS = new ConcurrentHashMap<>();

    /** True when follower follows the other user. */
    static boolean follows(long follower, long followed) {
        Set<Long> set = FOLLOWS.get(follower);
        return set != null && set.contains(followed);
    }

    static void register(BackendServer s) throws java.io.IOException {
        s.on("core/userPackage", ProfilePath::userPackage);
        s.on("core/follow", ProfilePath::follow);
        s.on("core/unFollow", ProfilePath::unfollow);
        // A server starts with no one followed or blocked.
        FOLLOWS.clear();
        BLOCKS.clear();
        s.on("core/blacklist", ProfilePath::block);
        ProfilePath p = new ProfilePath();
        serving = p;
        SeedVideo[] seeded = s.data().readFile("videos.json", SeedVideo[].class);
        for (SeedVideo v : seeded == null ? new SeedVideo[0] : seeded) {
            VideoCover cover = new VideoCover();
            cover.video = v.video;
            cover.thumb = v.thumb;
            cover.inUse = true;
            p.profile(v.userId).covers.add(cover);
        }
        // A seeded user's birthday is the one its age gives: half a year past its last birthday, on the server's clock.
        LocalDate today = Instant.ofEpochMilli(s.data().clock.getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
        for (User u : s.data().users()) {
            p.profile(u.id).birthday = today.minusYears(u.age).minusMonths(6).toString();
        }
        s.on("core/video-pre/get", c -> videoCard(c.data, c.user(), ChatPath.other(c, "userId")));
        s.on("core/userSummary", c -> videoShow(c.user(), ChatPath.other(c, "b")));
        s.on("core/homePageInfo", c -> p.homePage(s, c));
        s.on("core/dataLike", p::like);
        s.on("core/getNextUserList", ProfilePath::nextUsers);
        s.on("core/version-380/get-user-co-report-vo", ProfilePath::coReport);
        s.on("core/getImageList", c -> p.album(s, c));
        s.on("core/uploadImg", p::changeAlbum);
        s.on("core/userInfoEditCfg", ProfilePath::editConfig);
        s.on("core/modifyUserInfo", p::modify);
        s.on("core/introduceCheck", p::introduceState);
        s.on("core/modifySelfIntroduction", p::introduce);
        // A server starts with no greeting templates, and with the video show videos of videos.json.
        HELLOS.clear();
        POKES.clear();
        s.on("im/myHelloContentListV3", ProfilePath::hellos);
        s.on("im/addHelloContent", ProfilePath::addHello);
        s.on("im/editHelloContent", ProfilePath::editHello);
        s.on("im/delHelloContent", ProfilePath::deleteHello);
        s.on("im/updateInteractHelloId", ProfilePath::choosePoke);
        s.on("core/myVideoCoverList", p::videoCovers);
        s.on("core/uploadVideoCover", p::addVideoCover);
        s.on("core/useVideoCover", p::useVideoCover);
        s.on("core/delVideoCover", p::deleteVideoCover);
    }

    /**
     * PersonaRequest {a: me, b: the user shown}: PersonaRespond with the user's card and what a call
     * to them takes: a nick, b sex, c age, d 1 when I follow them, e and t1 the love declaration, l
     * avatar, p album photos, base the edited fields, y 1 when I have blocked them, m/n/v6
     * the user's video/voice/special price a minute (PricePath; a special call from the video page costs
     * the video price, as CallPath bills it), o "voice#video" (1 each: can be called), sta 1
     * while in a call, payUserId the caller (calls are paid by the caller), homepageLike and
     * homepageCanLike the page's likes, reportH5 the host's page for reporting the user, j1 and k1
     * whether I and they passed the real-person check (a man calls only a woman who did); c1 asks the
     * payer (e1) to confirm the price before the call, with d1 under it, and f1 names a user whose
     * calls are free (none); voiceSign and voiceTime the voice signature, u the 搭讪 count, s1 the
     * basic facts.
     */
    private Object homePage(BackendServer s, Call c) throws ApiError {
        User me = c.user();
        User u = ChatPath.other(c, "b");
        RelationPath.visit(me.id, u.id);
        Profile p = profile(u.id);
        JsonObject o = new JsonObject();
        for (String k : new String[] {"f", "i", "x", "vip", "videoCover", "videoCoverThumb", "voiceSign",
                "connectTel", "n1", "o1", "p1", "q1", "remark", "userCoverIcon", "ipLocation",
                "likeReward"}) {
            o.addProperty(k, "");
        }
        for (String k : new String[] {"r", "s", "u", "v", "z", "newTag", "hideLev", "charmLev", "showLocation",
                "voiceTime", "voicePlay", "telStatus", "connectPrice", "showTag",
                "giveGold", "callGiveGold", "guardNum", "a1", "b1", "g1", "h1", "i1",
                "l1", "m1", "u1", "v1", "quickMatchPrice", "voiceLike"}) {
            o.addProperty(k, 0);
        }
        VideoCover cover = coverInUse(u.id);
        if (cover != null) {
            o.addProperty("videoCover", cover.video);
            o.addProperty("videoCoverThumb", cover.thumb);
        }
        VoicePath.Voice sign = VoicePath.signOf(u.id);
        if (sign != null) {
            o.addProperty("voiceSign", ObjectStore.sourceDomain(s) + sign.file);
            o.addProperty("voiceTime", sign.seconds);
        }
        o.addProperty("u", HomePath.greetsLeft(c.data, me));
        o.addProperty("a", u.nick);
        o.addProperty("b", u.sex);
        o.addProperty("c", u.age);
        o.addProperty("d", follows(me.id, u.id) ? 1 : 0);
        o.addProperty("e", p.love);
        o.addProperty("l", ObjectStore.address(c.data, u.avatar));
        o.addProperty("t1", p.love);
        o.addProperty("w", p.birthday);
        o.addProperty("ic", p.introduce);
        o.addProperty("im", p.introducePhotos);
        o.add("base", p.base);
        o.addProperty("y", BLOCKS.getOrDefault(me.id, Set.of()).contains(u.id) ? 1 : 0);
        o.addProperty("m", (int) PricePath.callPrice(u));
        o.addProperty("n", (int) PricePath.voicePrice(u));
        o.addProperty("v6", (int) PricePath.callPrice(u));
        o.addProperty("v5", 1);
        o.addProperty("o", u.online ? "1#1" : "0#0");
        o.addProperty("sta", CallPath.inCall(u.id) ? 1 : 0);
        o.addProperty("ban", u.banned ? 1 : 0);
        o.addProperty("logout", 0);
        o.addProperty("payUserId", me.id);
        o.addProperty("j1", me.realPerson);
        o.addProperty("k1", u.realPerson);
        o.addProperty("c1", true);
        o.addProperty("e1", me.id);
        o.addProperty("d1", "余额不足时通话将自动挂断");
        o.addProperty("f1", 0);
        o.addProperty("isVip", u.vip);
        o.addProperty("intimacyLev", ChatPath.level(c.data.intimacy(me.id, u.id)));
        o.addProperty("reportH5", MinePath.h5(s, "report.html?userId=" + u.id));
        o.addProperty("homepageLike", p.likes);
        o.addProperty("homepageCanLike", me.id != u.id && !p.likedOn.contains(me.id + "@" + LocalDate.now()));
        o.addProperty("voiceCanLike", false);
        JsonArray photos = new JsonArray();
        p.album.forEach(name -> photos.add(ALBUM_DIR + u.id + "_" + name));
        o.add("p", photos);
        o.add("q", new JsonArray());
        DynamicPath.addPosts(o, me, u);
        JsonArray basics = new JsonArray();
        basics.add(u.age + "岁");
        basics.add(u.city);
        // and the basic facts saved in the editor: relationship, height, weight, income, education, hometown, job, figure
        for (String k : new String[] {"a", "b", "c", "d", "e", "i", "j", "k"}) {
            String fact = p.base.get(k).getAsString();
            if (!fact.isEmpty() && !fact.equals("0")) {
                basics.add(fact + (k.equals("b") ? "cm" : k.equals("c") ? "kg" : ""));
            }
        }
        o.add("s1", basics);
        o.add("medalList", RelationPath.medalBeans(c.data, u));
        RelationPath.addGuardInfo(c.data, o, me, u);
        return o;
    }

    /**
     * DataLikeRequest {userId, targetUserId, type: 1 the profile page}: one like a day from each
     * user, not of one's own page; a second is refused (the app then says it was liked today).
     */
    private Object like(Call c) throws ApiError {
        if (c.num(1, "type") == 6) {
            return VoicePath.like(c);
        }
        User me = c.user();
        User target = ChatPath.other(c, "targetUserId");
        if (c.num(1, "type") == 5) {
            VideoCover v = coverInUse(target.id);
            if (v == null || v.id != c.num(0, "identification") || me.id == target.id || !v.likes.add(me.id)) {
                throw new ApiError(BackendServer.FAIL, "今天已点过赞");
            }
            return null;
        }
        Profile p = profile(target.id);
        if (me.id == target.id || !p.likedOn.add(me.id + "@" + LocalDate.now())) {
            throw new ApiError(BackendServer.FAIL, "今天已点过赞");
        }
        p.likes++;
        return null;
    }

    /** Where the app uploads album photos in the object store. */
    private static final String ALBUM_DIR = "client/album/img/";

    /**
     * FindPicOrVideo {a: me, b: the album's owner, c: 1 pictures}: PicOrVideoList {a: where the
     * photos are read (followed by "OWNER_NAME"), b: the photo names, c: videos (none), data: each
     * photo's likes}.
     */
    private Object album(BackendServer s, Call c) throws ApiError {
        c.user();
        User owner = ChatPath.other(c, "b");
        JsonObject o = new JsonObject();
        o.addProperty("a", ObjectStore.sourceDomain(s) + ALBUM_DIR);
        JsonArray names = new JsonArray();
        JsonArray likes = new JsonArray();
        List<String> album = profile(owner.id).album;
        for (int i = 0; i < album.size(); i++) {
            names.add(album.get(i));
            JsonObject like = new JsonObject();
            like.addProperty("id", i + 1);
            like.addProperty("canLike", false);
            like.addProperty("like", 0);
            likes.add(like);
        }
        o.add("b", names);
        o.add("c", new JsonArray());
        o.add("data", likes);
        return o;
    }

    /**
     * UploadPersonImage {a: me, b: 0 add, 1 delete, c: the uploaded names "#"-joined (add), or
     * the photo's address less the object store's (delete)}.
     */
    private Object changeAlbum(Call c) throws ApiError {
        User me = c.user();
        List<String> album = profile(me.id).album;
        String names = c.str("c");
        if (c.num(0, "b") == 1) {
            if (!album.removeIf(name -> names.equals(name) || names.endsWith(me.id + "_" + name))) {
                throw new ApiError(BackendServer.FAIL, "照片不存在");
            }
            return null;
        }
        for (String name : names.split("#")) {
            if (!name.isEmpty()) {
                album.add(name);
            }
        }
        return null;
    }

    /** The character and hobby tags to pick from, by id (EditInfoOne {a: id, b: name}). */
    private static final String[] CHARACTER_TAGS = {"温柔", "开朗", "幽默", "安静", "细心", "独立", "善良", "直爽"};
    private static final String[] HOBBY_TAGS = {"旅行", "音乐", "电影", "美食", "运动", "读书", "摄影", "游戏"};

    /** ModifyUserInfo keys of the string fields, and the EditUserBaseInfo key each one sets. */
    private static final String[][] TEXT_FIELDS = {{"g", "a"}, {"j", "d"}, {"k", "e"}, {"n", "i"}, {"o", "j"},
        {"p", "k"}, {"q", "l"}, {"s", "n"}, {"u", "p"}, {"v", "q"}, {"w", "r"}, {"x", "s"}, {"y", "t"},
        {"z", "u"}, {"target", "v"}};
    /** The same for the number fields (height, weight, dating, children), -1 when not sent. */
    private static final String[][] NUMBER_FIELDS = {{"h", "b"}, {"i", "c"}, {"r", "m"}, {"t", "o"}};

    private static JsonObject options(String choices, String current) {
        JsonObject o = new JsonObject();
        o.addProperty("a", choices);
        o.addProperty("b", current);
        return o;
    }

    private static JsonObject range(int from, int to, int current) {
        JsonObject o = new JsonObject();
        o.addProperty("a", from);
        o.addProperty("b", to);
        o.addProperty("c", 1);
        o.addProperty("d", current);
        return o;
    }

    private static JsonArray tags(String[] names) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("a", String.valueOf(i + 1));
            tag.addProperty("b", names[i]);
            list.add(tag);
        }
        return list;
    }

    /** Tag ids as the app sends them ("3#7"; "0" none) to the names shown ("幽默#摄影"). */
    private static String tagNames(String ids, String[] names) {
        List<String> picked = new ArrayList<>();
        for (String id : ids.split("#")) {
            int i = Integer.parseInt(id);
            if (i > 0) {
                picked.add(names[i - 1]);
            }
        }
        return String.join("#", picked);
    }

    /**
     * EditUserDetailRequest {a: me}: EditUserDetailInfo, what each edit row offers: a relationship,
     * d income, e education, h figure, i charm (choices "#"-joined, b the current one), b height and
     * c weight (range a..b step c, d current), f character and g hobby tags, j..q reward tips (none).
     */
    private static Object editConfig(Call c) throws ApiError {
        c.user();
        JsonObject o = new JsonObject();
        o.add("a", options("单身#恋爱中#已婚#离异", ""));
        o.add("b", range(140, 200, 0));
        o.add("c", range(35, 120, 0));
        o.add("d", options("3000以下#3000-5000#5000-8000#8000-12000#12000以上", ""));
        o.add("e", options("高中及以下#大专#本科#硕士#博士", ""));
        o.add("f", tags(CHARACTER_TAGS));
        o.add("g", tags(HOBBY_TAGS));
        o.add("h", options("偏瘦#匀称#健壮#微胖#丰满#苗条#高挑", ""));
        o.add("i", options("眼睛#笑容#长发#锁骨#手#腿#声音", ""));
        for (char k = 'j'; k <= 'q'; k++) {
            o.addProperty(String.valueOf(k), "");
        }
        return o;
    }

    /**
     * ModifyUserInfo {a: me, and the one field changed; the others "" or -1}: b nickname, c avatar,
     * e birthday (yyyy-MM-dd; the age follows it on the server's clock), f love declaration, l/m
     * character/hobby tag ids, the rest the base fields.
     */
    private Object modify(Call c) throws ApiError {
        User me = c.user();
        Profile p = profile(me.id);
        if (!c.str("b").isEmpty()) {
            me.nick = c.str("b");
        }
        if (!c.str("c").isEmpty()) {
            me.avatar = c.str("c");
        }
        c.data.imProfile(me);
        if (!c.str("e").isEmpty()) {
            p.birthday = c.str("e");
            LocalDate today = Instant.ofEpochMilli(c.data.clock.getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
            me.age = Period.between(LocalDate.parse(p.birthday), today).getYears();
        }
        if (!c.str("f").isEmpty()) {
            p.love = c.str("f");
        }
        if (!c.str("l").isEmpty()) {
            p.base.addProperty("f", tagNames(c.str("l"), CHARACTER_TAGS));
        }
        if (!c.str("m").isEmpty()) {
            p.base.addProperty("g", tagNames(c.str("m"), HOBBY_TAGS));
        }
        for (String[] f : TEXT_FIELDS) {
            if (!c.str(f[0]).isEmpty()) {
                p.base.addProperty(f[1], c.str(f[0]));
            }
        }
        for (String[] f : NUMBER_FIELDS) {
            if (c.num(-1, f[0]) != -1) {
                p.base.addProperty(f[1], c.num(-1, f[0]));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("a", 0);
        o.addProperty("b", "");
        return o;
    }

    /**
     * UserId: IntroduceState of the caller's self-introduction: status -1 none yet, 1 shown (kept
     * as submitted, with no review); userAuthStatus 1 once the real-person check is passed (the
     * introduction is written only then).
     */
    private Object introduceState(Call c) throws ApiError {
        User me = c.user();
        Profile p = profile(me.id);
        JsonObject o = new JsonObject();
        o.addProperty("userAuthStatus", me.realPerson ? 1 : 0);
        o.addProperty("content", p.introduce);
        o.addProperty("imagePath", p.introducePhotos);
        o.addProperty("status", p.introduce.isEmpty() ? -1 : 1);
        return o;
    }

    /** ModifySelfIntroductionReq {a: me, b: the text, c: its photos, d: also as a post}. */
    private Object introduce(Call c) throws ApiError {
        Profile p = profile(c.user().id);
        p.introduce = c.str("b");
        p.introducePhotos = c.str("c");
        return null;
    }

    /** Each user's text greetings, oldest first: template id to its text. */
    private static final Map<Long, Map<Long, String>> HELLOS = new ConcurrentHashMap<>();
    /** The greeting each user's poke sends (im/interact), by template id. */
    private static final Map<Long, Long> POKES = new ConcurrentHashMap<>();
    private static final int MAX_HELLOS = 5;
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    static Map<Long, String> hellos(long userId) {
        return HELLOS.computeIfAbsent(userId, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** The greeting the user chose for pokes, or null (the server's own then). */
    static String poke(long userId) {
        Long id = POKES.get(userId);
        return id == null ? null : hellos(userId).get(id);
    }

    /**
     * UserId: HelloContentListV3 of the caller's greetings: caption and footer the text row's and the
     * poke row's state, tertiaryContents the texts (text: id, count 1: passed and editable, tag: the
     * text, enabled: the poke's), tertiaryCount how many may be kept; no voice or photo greetings.
     */
    private static Object hellos(Call c) throws ApiError {
        long me = c.user().id;
        String poke = poke(me);
        JsonArray texts = new JsonArray();
        synchronized (hellos(me)) {
            hellos(me).forEach((id, text) -> {
                JsonObject o = new JsonObject();
                o.addProperty("text", String.valueOf(id));
                o.addProperty("count", 1);
                o.addProperty("tag", text);
                o.addProperty("enabled", id.equals(POKES.get(me)));
                o.addProperty("visible", true);
                o.addProperty("extra", "");
                texts.add(o);
            });
        }
        JsonObject o = new JsonObject();
        o.addProperty("headline", "");
        o.addProperty("subheadline", "");
        o.addProperty("caption", texts.size() == 0 ? "" : "已添加" + texts.size() + "条");
        o.addProperty("footer", poke == null ? "" : poke);
        o.add("primaryContents", new JsonArray());
        o.add("secondaryContents", new JsonArray());
        o.add("tertiaryContents", texts);
        o.addProperty("primaryCount", 0);
        o.addProperty("secondaryCount", 0);
        o.addProperty("tertiaryCount", MAX_HELLOS);
        for (String k : new String[] {"primaryLabel", "secondaryLabel", "tertiaryLabel"}) {
            o.addProperty(k, "");
        }
        return o;
    }

    private static String helloText(Call c) throws ApiError {
        String text = c.str("c").trim();
        if (text.isEmpty() || text.length() > 30) {
            throw new ApiError(BackendServer.FAIL, "招呼内容需为1-30个字");
        }
        return text;
    }

    /** addHelloContentRequest {a: me, b: 2 a text, c: the text}. */
    private static Object addHello(Call c) throws ApiError {
        Map<Long, String> mine = hellos(c.user().id);
        String text = helloText(c);
        if (c.num(0, "b") != 2) {
            throw new ApiError(BackendServer.FAIL, "暂不支持该类型的招呼");
        }
        if (mine.size() >= MAX_HELLOS) {
            throw new ApiError(BackendServer.FAIL, "文字招呼最多可添加" + MAX_HELLOS + "条");
        }
        mine.put(NEXT_ID.getAndIncrement(), text);
        return null;
    }

    private static long helloId(Call c, Map<Long, String> mine) throws ApiError {
        String id = c.str("b");
        if (!id.matches("\\d{1,18}") || !mine.containsKey(Long.parseLong(id))) {
            throw new ApiError(BackendServer.FAIL, "招呼不存在");
        }
        return Long.parseLong(id);
    }

    /** editHelloContentRequest {a: me, b: the template's id, c: its new text}. */
    private static Object editHello(Call c) throws ApiError {
        Map<Long, String> mine = hellos(c.user().id);
        mine.put(helloId(c, mine), helloText(c));
        return null;
    }

    /** delHelloContentRequest {a: me, b: the template's id}: a poke that sent it goes back to the server's. */
    private static Object deleteHello(Call c) throws ApiError {
        long me = c.user().id;
        long id = helloId(c, hellos(me));
        hellos(me).remove(id);
        POKES.remove(me, id);
        return null;
    }

    /** BindInvite {a: me, b: the template's id, "" for the server's own greeting}. */
    private static Object choosePoke(Call c) throws ApiError {
        long me = c.user().id;
        if (c.str("b").isEmpty()) {
            POKES.remove(me);
        } else {
            POKES.put(me, helloId(c, hellos(me)));
        }
        return null;
    }

    private static final int MAX_COVERS = 5;

    /**
     * VideoPreferenceBean of the user's video in use, as the viewer sees it: null when the user
     * shows none; price the video call's a minute, followStatus 1 when the viewer follows them,
     * canLike until the viewer has liked it, like its likes; icon, path and thumb whole addresses.
     */
    static JsonObject videoCard(BackendData data, User viewer, User u) {
        VideoCover v = serving.coverInUse(u.id);
        if (v == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("icon", ObjectStore.address(data, u.avatar));
        o.addProperty("path", ObjectStore.address(data, v.video));
        o.addProperty("thumb", ObjectStore.address(data, v.thumb));
        o.addProperty("name", u.nick);
        o.addProperty("age", u.age);
        o.addProperty("price", String.valueOf(PricePath.callPrice(u)));
        o.addProperty("status", u.online ? 1 : 0);
        o.addProperty("followStatus", follows(viewer.id, u.id) ? 1 : 0);
        o.addProperty("free", false);
        o.addProperty("canLike", !v.likes.contains(viewer.id));
        o.addProperty("like", v.likes.size());
        o.addProperty("videoId", v.id);
        return o;
    }

    /**
     * LongLongRequest {a: time, b: the user}: VideoShowRespond (the fields the chat reads), the video show a man
     * sees in a chat with her: f whether she has a video in use, g the video, j its cover, like, canLike and videoId
     * as on the video's page; a her nickname, b her id.
     */
    private static JsonObject videoShow(User viewer, User u) {
        VideoCover v = serving.coverInUse(u.id);
        JsonObject o = new JsonObject();
        o.addProperty("a", u.nick);
        o.addProperty("b", u.id);
        o.addProperty("f", v != null);
        o.addProperty("g", v == null ? "" : v.video);
        o.addProperty("j", v == null ? "" : v.thumb);
        o.addProperty("like", v == null ? 0 : v.likes.size());
        o.addProperty("canLike", v != null && !v.likes.contains(viewer.id));
        o.addProperty("videoId", v == null ? 0 : v.id);
        return o;
    }

    /** The cover in use on the user's profile, or null. */
    private VideoCover coverInUse(long userId) {
        return profile(userId).covers.stream().filter(v -> v.inUse).findFirst().orElse(null);
    }

    /**
     * LongRequest {a: me}: MyVideoCoverList {a: each video (a id, b the video, c its cover picture, d 1
     * not used or 2 in use (kept as uploaded, with no review), e no refusal, f in use)}.
     */
    private Object videoCovers(Call c) throws ApiError {
        JsonArray list = new JsonArray();
        for (VideoCover v : profile(c.user().id).covers) {
            JsonObject o = new JsonObject();
            o.addProperty("a", v.id);
            o.addProperty("b", v.video);
            o.addProperty("c", v.thumb);
            o.addProperty("d", v.inUse ? 2 : 1);
            o.addProperty("e", "");
            o.addProperty("f", v.inUse);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("a", list);
        return o;
    }

    /** UploadVideoCoverRequest {a: me, b: the video's path, c: its cover picture's}. */
    private Object addVideoCover(Call c) throws ApiError {
        List<VideoCover> covers = profile(c.user().id).covers;
        if (c.str("b").isEmpty() || c.str("c").isEmpty()) {
            throw new ApiError(BackendServer.FAIL, "视频上传失败，请重试");
        }
        if (covers.size() >= MAX_COVERS) {
            throw new ApiError(BackendServer.FAIL, "最多只能上传" + MAX_COVERS + "段视频哦");
        }
        VideoCover v = new VideoCover();
        v.video = c.str("b");
        v.thumb = c.str("c");
        covers.add(v);
        return null;
    }

    private VideoCover cover(Call c) throws ApiError {
        long id = c.num(0, "b");
        for (VideoCover v : profile(c.user().id).covers) {
            if (v.id == id) {
                return v;
            }
        }
        throw new ApiError(BackendServer.FAIL, "视频不存在");
    }

    /** RequestUserInfo {a: me, b: the video's id}: it shows on the profile, in place of any other. */
    private Object useVideoCover(Call c) throws ApiError {
        VideoCover chosen = cover(c);
        profile(c.user().id).covers.forEach(v -> v.inUse = v == chosen);
        return null;
    }

    /** RequestUserInfo {a: me, b: the video's id}. */
    private Object deleteVideoCover(Call c) throws ApiError {
        VideoCover v = cover(c);
        profile(c.user().id).covers.remove(v);
        return null;
    }

    /** LongRequest {a: me}: NextUserList {a: the ids of the other sex's users online}, to step through on their profiles. */
    private static Object nextUsers(Call c) throws ApiError {
        User me = c.user();
        JsonArray ids = new JsonArray();
        for (User u : c.data.users()) {
            if (u.sex != me.sex && u.online && !u.banned) {
                ids.add(u.id);
            }
        }
        JsonObject o = new JsonObject();
        o.add("a", ids);
        return o;
    }

    /**
     * UserCoReportReq {userId, tagUserId}: the pair's personality report; no one here has taken the
     * test, so it carries no character report and the page offers the invitation.
     */
    private static Object coReport(Call c) throws ApiError {
        User me = c.user();
        User other = ChatPath.other(c, "tagUserId");
        JsonObject o = new JsonObject();
        o.addProperty("userId", me.id);
        o.addProperty("tagUserId", other.id);
        o.addProperty("userStatus", 0);
        o.addProperty("coStatus", 0);
        o.addProperty("tagUserStatus", 0);
        o.addProperty("avgScore", 0);
        o.addProperty("userIcon", me.avatar);
        o.addProperty("tagUserIcon", other.avatar);
        o.addProperty("h5Url", "");
        o.addProperty("h5Url1", "");
        return o;
    }

    /** Who blocks whom: user id to the ids blocked. */
    private static final Map<Long, Set<Long>> BLOCKS = new ConcurrentHashMap<>();

    /** True when the first user has blocked the second. */
    static boolean blocks(long blocker, long blocked) {
        Set<Long> set = BLOCKS.get(blocker);
        return set != null && set.contains(blocked);
    }

    /** True when one of the two users has blocked the other. */
    static boolean blocked(long a, long b) {
        return blocks(a, b) || blocks(b, a);
    }

    /** CancelFollow {userId/a, targetUserId/b}. */
    private static Object unfollow(Call c) throws ApiError {
        User me = c.user();
        long target = c.num(0, "targetUserId", "b");
        Set<Long> followed = FOLLOWS.get(me.id);
        if (followed == null || !followed.remove(target)) {
            throw new ApiError(BackendServer.FAIL, "未关注该用户");
        }
        return null;
    }

    /**
     * AddBlack {a: me, b: the other user}: blocks them, or unblocks one already blocked (the app
     * flips its state on each success); blocking also ends following either way.
     */
    private static Object block(Call c) throws ApiError {
        User me = c.user();
        User other = ChatPath.other(c, "b");
        Set<Long> blocked = BLOCKS.computeIfAbsent(me.id, k -> ConcurrentHashMap.newKeySet());
        if (blocked.remove(other.id)) {
            return null;
        }
        blocked.add(other.id);
        Set<Long> mine = FOLLOWS.get(me.id);
        if (mine != null) {
            mine.remove(other.id);
        }
        Set<Long> theirs = FOLLOWS.get(other.id);
        if (theirs != null) {
            theirs.remove(me.id);
        }
        return null;
    }

    /** UserMoney of the caller: its coin balance and account state. */
    private static Object userPackage(Call c) throws ApiError {
        User u = c.user();
        JsonObject o = new JsonObject();
        o.addProperty("balance", u.gold);
        o.addProperty("income", 0);
        o.addProperty("coins", (int) Math.min(Integer.MAX_VALUE, u.gold));
        o.addProperty("gems", 0);
        o.addProperty("points", 0);
        o.addProperty("vip", u.vip);
        o.addProperty("lastPayTime", 0);
        o.addProperty("nickname", u.nick);
        o.addProperty("certified", false);
        o.addProperty("banned", u.banned);
        o.addProperty("rank", 0);
        o.add("tags", new JsonArray());
        o.addProperty("visitorName", "");
        o.addProperty("frozenBalance", 0);
        o.addProperty("totalIncome", 0);
        o.addProperty("totalExpense", 0);
        o.addProperty("dailyLimit", 0);
        o.addProperty("monthlyLimit", 0);
        return o;
    }

    /** Follow {a: follower, b: ids to follow}: FollowResult {a: how many are now followed, b: message}. */
    private static Object follow(Call c) throws ApiError {
        User me = c.user();
        JsonElement ids = c.body.get("b");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw new ApiError(BackendServer.FAIL, "请选择关注的用户");
        }
        Set<Long> followed = FOLLOWS.computeIfAbsent(me.id, k -> ConcurrentHashMap.newKeySet());
        int added = 0;
        for (JsonElement e : ids.getAsJsonArray()) {
            long id = e.getAsLong();
            if (id != me.id && c.data.user(id) != null && followed.add(id)) {
                added++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("a", added);
        o.addProperty("b", added > 0 ? "关注成功" : "已关注");
        return o;
    }
}
