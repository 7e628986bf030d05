// Backend stand-in: posts (dynamics) with their likes and comments, topics, interaction notices and love stories, kept in memory from dynamics.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * The feed (core/dynamicPlaza), a post and its comments, likes, publishing and deleting, a user's
 * posts and the topics. Answers carry the keys the app's beans read: the Gson converter fills a
 * bean by its property names, so where a bean's names differ from what its screen shows under
 * them (a comment's "nickname" is its id, "createTime" the commenter's nickname), the key follows
 * the name and the value what the screen shows.
 */
final class DynamicPath {

    /** dynamics.json. */
    static final class Seed {
        List<Topic> topics = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
    }

    /** A couple's love story: type 1 in love, 2 dating, 3 engaged, 4 married; photos and videos are object keys. */
    static final class Story {
        long id;
        long author;
        long friend;
        int type;
        String text = "";
        List<String> photos = new ArrayList<>();
        String video = "";
        String marryPhoto = "";
        long at;
    }

    static final class Topic {
        int id;
        String title = "";
        String desc = "";
        String image = "";
        String icon = "";
    }

    /** One post: kind 2 images, 3 video (media: the video, cover its first frame). */
    static final class Post {
        long id;
        long author;
        int kind = 2;
        String text = "";
        List<String> media = new ArrayList<>();
        String cover = "";
        int width;
        int height;
        List<Long> topics = new ArrayList<>();
        /** For a seeded post: how long before the start it was posted. */
        int minutesAgo;
        long at;
        /** 1: only the author sees the comments. */
        int commentPrivate;
        String city = "";
        /** Who liked it, and when. */
        Map<Long, Long> likes = new ConcurrentHashMap<>();
        List<Comment> comments = new CopyOnWriteArrayList<>();
        /** Users the author named to be told of it. */
        List<Long> reminded = new ArrayList<>();
        long reads;
    }

    static final class Comment {
        long id;
        long author;
        String text = "";
        long at;
        /** The comment a reply is under (0 for a comment on the post) and the nickname it answers. */
        long parent;
        String replyTo = "";
    }

    private static final int PAGE_SIZE = 10;

    private final Map<Integer, Topic> topics = new ConcurrentHashMap<>();
    private final Map<Long, Post> posts = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1000);
    private final Map<Long, Story> stories = new ConcurrentHashMap<>();
    private final AtomicLong nextStory = new AtomicLong(1);
    private final BackendData data;
    /** The love-story wall's page and the address uploaded files are read back at. */
    private String wall = "";
    private String bucket = "";

    /** The one serving now: a profile page (ProfilePath) shows a user's newest posts from it. */
    private static volatile DynamicPath serving;

    private DynamicPath(BackendData data, Seed seed) {
        this.data = data;
        long now = System.currentTimeMillis();
        for (Topic t : seed.topics) {
            topics.put(t.id, t);
        }
        for (Post p : seed.posts) {
            p.at = now - p.minutesAgo * 60_000L;
            p.comments = new CopyOnWriteArrayList<>(p.comments);
            p.comments.forEach(cm -> cm.at = p.at);
            p.likes = new ConcurrentHashMap<>(p.likes);
            p.likes.replaceAll((who, at) -> p.at);
            posts.put(p.id, p);
        }
    }

    static void register(BackendServer s) throws IOException {
        Seed seed = s.data().readFile("dynamics.json", Seed.class);
        DynamicPath p = new DynamicPath(s.data(), seed == null ? new Seed() : seed);
        serving = p;
        p.wall = MinePath.h5(s, "love-story.html");
        p.bucket = ObjectStore.sourceDomain(s);
        s.on("core/topicPlaza", p::topicPlaza);
        s.on("core/getTopic", p::topic);
        s.on("core/dynamicPlaza", p::plaza);
        s.on("core/myDynamicList", c -> p.page(c, p.listOf(c.user(), c.user()), (int) c.num(1, "pageNum", "b")));
        s.on("core/userDynamicList", c -> p.page(c, p.listOf(c.user(), ChatPath.other(c, "b")), (int) c.num(1, "c")));
        s.on("core/likeDynamic", p::like);
        s.on("core/dynamicInfo", p::detail);
        s.on("core/commentDynamic", p::comment);
        s.on("core/delDynamicComment", p::deleteComment);
        s.on("core/deleteDynamic", p::delete);
        s.on("core/publishDynamicPage", p::publishPage);
        s.on("core/publishDynamic", p::publish);
        s.on("core/dynamicInteractNotify", p::notices);
        s.on("core/family/familyDynamicList", p::familyStories);
        s.on("core/loveStorySubmit", p::submitStory);
        s.on("core/loveStoryListByClient", p::storyList);
        s.on("core/loveStoryDetailByUpdate", p::storyDetail);
    }

    private Post post(String id) throws ApiError {
        Post p = id.matches("\\d+") ? posts.get(Long.parseLong(id)) : null;
        if (p == null) {
            throw new ApiError(BackendServer.FAIL, "动态已删除");
        }
        return p;
    }

    private static String ago(long at) {
        long minutes = (System.currentTimeMillis() - at) / 60_000L;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        return minutes < 24 * 60 ? minutes / 60 + "小时前" : minutes / (24 * 60) + "天前";
    }

    /** TopicSquareData: a id, b title, c description, d picture, e posts, f people who posted, g icon (d, g whole addresses). */
    private JsonObject topicJson(Topic t) {
        List<Post> in = filter(p -> p.topics.contains((long) t.id));
        JsonObject o = new JsonObject();
        o.addProperty("a", t.id);
        o.addProperty("b", t.title);
        o.addProperty("c", t.desc);
        o.addProperty("d", bucket + t.image);
        o.addProperty("e", in.size());
        o.addProperty("f", in.stream().map(p -> p.author).distinct().count());
        o.addProperty("g", bucket + t.icon);
        o.addProperty("h", 0);
        return o;
    }

    private List<Topic> topicList() {
        List<Topic> list = new ArrayList<>(topics.values());
        list.sort((x, y) -> Integer.compare(x.id, y.id));
        return list;
    }

    /** TopicReq {a: user id, b: index}: TopicSquareList {a: the topics, b: the love-story entry}. */
    private Object topicPlaza(Call c) throws ApiError {
        User me = c.user();
        JsonArray list = new JsonArray();
        for (Topic t : topicList()) {
            list.add(topicJson(t));
        }
        JsonObject o = new JsonObject();
        o.add("a", list);
        o.add("b", loveStoryEntry(me));
        return o;
    }

    /** TopicId {topicId}: TopicDetail. */
    private Object topic(Call c) throws ApiError {
        c.user();
        Topic t = topics.get((int) c.num(0, "topicId"));
        if (t == null) {
            throw new ApiError(BackendServer.FAIL, "话题不存在");
        }
        JsonObject counts = topicJson(t);
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("title", t.title);
        o.addProperty("desc", t.desc);
        o.addProperty("imgUrl", t.image);
        o.addProperty("iconUrl", t.icon);
        o.addProperty("dynamicCount", counts.get("e").getAsLong());
        o.addProperty("userNum", counts.get("f").getAsLong());
        o.addProperty("dynamicCountWoman", filter(p -> p.topics.contains((long) t.id) && sexOf(p.author) == 0).size());
        o.addProperty("userNumWoman", filter(p -> p.topics.contains((long) t.id) && sexOf(p.author) == 0)
                .stream().map(p -> p.author).distinct().count());
        return o;
    }

    private int sexOf(long id) {
        User u = data.user(id);
        return u == null ? -1 : u.sex;
    }

    /** The posts that hold, newest first. */
    private List<Post> filter(Predicate<Post> keep) {
        List<Post> list = new ArrayList<>();
        for (Post p : posts.values()) {
            if (data.user(p.author) != null && keep.test(p)) {
                list.add(p);
            }
        }
        list.sort((x, y) -> Long.compare(y.at, x.at));
        return list;
    }

    private List<Post> listOf(User viewer, User author) {
        return filter(p -> p.author == author.id && !ProfilePath.blocked(viewer.id, author.id));
    }

    /**
     * PersonaRespond's q3, the author's newest posts as PersonaDynamicSimpleRespond (a id, b kind,
     * c text, d media, f 1 reviewed, g covers, i liked, j likes, k when (the viewer shows it as a5, its
     * time line), l comments, m/n the picture's size), and m1 how many posts the author has.
     */
    static void addPosts(JsonObject page, User viewer, User author) {
        List<Post> list = serving.listOf(viewer, author);
        JsonArray items = new JsonArray();
        for (Post p : list.subList(0, Math.min(4, list.size()))) {
            JsonObject o = head(p);
            o.addProperty("h", "");
            o.addProperty("i", p.likes.containsKey(viewer.id));
            o.addProperty("j", String.valueOf(p.likes.size()));
            o.addProperty("k", ago(p.at));
            o.addProperty("l", commentCount(p));
            o.addProperty("m", p.width);
            o.addProperty("n", p.height);
            items.add(o);
        }
        page.add("q3", items);
        page.addProperty("m1", list.size());
    }

    /**
     * DynamicMineRequest {userId, pageNum, pageSize: 0 every post, 1 of the users followed, 2 of a
     * topic; type: the topic; sortType: 1 most liked first, 2 newest first}: the viewer's own posts
     * and those of the other sex, as the feed's rows show them.
     */
    private Object plaza(Call c) throws ApiError {
        User me = c.user();
        int kind = (int) c.num(0, "pageSize", "c");
        long topic = c.num(0, "type", "d");
        List<Post> list = filter(p -> !ProfilePath.blocked(me.id, p.author)
                && (p.author == me.id || sexOf(p.author) != me.sex)
                && (kind != 1 || ProfilePath.follows(me.id, p.author))
                && (kind != 2 || p.topics.contains(topic)));
        if (kind == 2 && c.num(2, "sortType", "e") == 1) {
            list.sort((x, y) -> Integer.compare(y.likes.size(), x.likes.size()));
        }
        return page(c, list, (int) c.num(1, "pageNum", "b"));
    }

    /** DynamicFamilyRequest {userId, pageNum, pageSize, familyId}: FamilyDynamicRespondList {list, pageNum, pageSize} of the members' posts. */
    private Object familyStories(Call c) throws ApiError {
        User me = c.user();
        List<Long> members = FamilyPath.family(c, "familyId").members;
        int pageNum = (int) Math.max(1, c.num(1, "pageNum"));
        JsonObject page = (JsonObject) page(c, filter(p -> members.contains(p.author) && !ProfilePath.blocked(me.id, p.author)), pageNum);
        JsonObject o = new JsonObject();
        o.add("list", page.get("a"));
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", PAGE_SIZE);
        return o;
    }

    /** PersonaDynamicRespondList {a: the page's posts, b: the page, c: the pages, d: the 搭讪 count (HomePath.greetsLeft)}. */
    private Object page(Call c, List<Post> list, int page) throws ApiError {
        User me = c.user();
        page = Math.max(1, page);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            items.add(item(list.get(i), me));
        }
        JsonObject o = new JsonObject();
        o.add("a", items);
        o.addProperty("b", page);
        o.addProperty("c", Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        o.addProperty("d", HomePath.greetsLeft(c.data, me));
        return o;
    }

    private JsonArray topicsOf(Post p) {
        JsonArray list = new JsonArray();
        for (long id : p.topics) {
            Topic t = topics.get((int) id);
            if (t != null) {
                list.add(topicJson(t));
            }
        }
        return list;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray list = new JsonArray();
        values.forEach(list::add);
        return list;
    }

    /** Comments and replies. */
    private static int commentCount(Post p) {
        return p.comments.size();
    }

    /** The keys a post's row and a profile's posts card share: a id, b kind, c text, d media, f 1 (reviewed), g covers. */
    private static JsonObject head(Post p) {
        JsonObject o = new JsonObject();
        o.addProperty("a", String.valueOf(p.id));
        o.addProperty("b", p.kind);
        o.addProperty("c", p.text);
        o.add("d", strings(p.media));
        o.addProperty("e", "");
        o.addProperty("f", 1);
        o.add("g", strings(p.cover.isEmpty() ? new ArrayList<>() : List.of(p.cover)));
        return o;
    }

    /**
     * PersonaDynamicRespond: a id, b kind, c text, d media, f 1 (reviewed), g covers, h likes,
     * i reads, j comments, k avatar, l nickname, m "在线", n liked by the viewer, o when, p author,
     * r vip, v city, w age, z/a1 the picture's size, a3 topics, a4 1 private comments, a5 the time
     * text the viewer shows in place of o ("": none but o); accost while
     * the viewer may greet the author (a user of the other sex not yet greeted).
     */
    private JsonObject item(Post p, User me) {
        User u = data.user(p.author);
        JsonObject o = head(p);
        o.addProperty("h", String.valueOf(p.likes.size()));
        o.addProperty("i", String.valueOf(p.reads));
        o.addProperty("j", commentCount(p));
        o.addProperty("k", ObjectStore.address(data, u.avatar));
        o.addProperty("l", u.nick);
        o.addProperty("m", u.online ? "在线" : "");
        o.addProperty("n", p.likes.containsKey(me.id));
        o.addProperty("o", ago(p.at));
        o.addProperty("p", u.id);
        for (String k : new String[]{"q", "s", "t", "u", "x"}) {
            o.addProperty(k, false);
        }
        o.addProperty("r", u.vip);
        o.addProperty("accost", u.id != me.id && u.sex != me.sex && HomePath.canGreet(data, me, u));
        o.addProperty("v", p.city);
        o.addProperty("w", u.age);
        o.addProperty("y", "");
        o.addProperty("z", p.width);
        o.addProperty("a1", p.height);
        o.addProperty("a2", "");
        o.add("a3", topicsOf(p));
        o.addProperty("a4", p.commentPrivate);
        o.addProperty("a5", "");
        o.addProperty("userCoverIcon", "");
        o.addProperty("sex", u.sex);
        o.addProperty("a6", u.sex);
        return o;
    }

    /** likeDynamicRequest {a: user id, b: post id, c: 1 like, 2 take it back}: refreshHello2 {a: likes}. */
    private Object like(Call c) throws ApiError {
        User me = c.user();
        Post p = post(c.str("b"));
        if (c.num(1, "c") == 2) {
            p.likes.remove(me.id);
        } else {
            p.likes.put(me.id, System.currentTimeMillis());
        }
        JsonObject o = new JsonObject();
        o.addProperty("a", p.likes.size());
        o.addProperty("b", "");
        return o;
    }

    /** DynamicCommentRequest {dynamicId: user id, content: post id, replyTo: the comment answered, nickname: the text}. */
    private Object comment(Call c) throws ApiError {
        User me = c.user();
        Post p = post(c.str("content", "b"));
        String text = c.str("nickname", "d").trim();
        if (text.isEmpty()) {
            throw new ApiError(BackendServer.FAIL, "请输入评论内容");
        }
        Comment cm = new Comment();
        cm.id = nextId.getAndIncrement();
        cm.author = me.id;
        cm.text = text;
        cm.at = System.currentTimeMillis();
        String target = c.str("replyTo", "c");
        if (!target.isEmpty()) {
            Comment answered = find(p, target);
            cm.parent = answered.parent == 0 ? answered.id : answered.parent;
            User to = data.user(answered.author);
            cm.replyTo = to == null ? "" : to.nick;
        }
        p.comments.add(cm);
        return null;
    }

    private static Comment find(Post p, String id) throws ApiError {
        for (Comment cm : p.comments) {
            if (String.valueOf(cm.id).equals(id)) {
                return cm;
            }
        }
        throw new ApiError(BackendServer.FAIL, "评论已删除");
    }

    /** CommentDeleteReq {commentId: user id, reason: the comment}: the commenter or the post's author deletes it, with its replies. */
    private Object deleteComment(Call c) throws ApiError {
        User me = c.user();
        String id = c.str("reason", "b");
        for (Post p : posts.values()) {
            for (Comment cm : p.comments) {
                if (String.valueOf(cm.id).equals(id)) {
                    if (cm.author != me.id && p.author != me.id) {
                        throw new ApiError(BackendServer.FAIL, "只能删除自己的评论");
                    }
                    p.comments.removeIf(x -> x.id == cm.id || x.parent == cm.id);
                    return null;
                }
            }
        }
        throw new ApiError(BackendServer.FAIL, "评论已删除");
    }

    /** DynamicDeleteRequest {dynamicId: user id, reason: the post}: only its author deletes it. */
    private Object delete(Call c) throws ApiError {
        User me = c.user();
        Post p = post(c.str("reason", "b"));
        if (p.author != me.id) {
            throw new ApiError(BackendServer.FAIL, "只能删除自己的动态");
        }
        posts.remove(p.id);
        return null;
    }

    /**
     * One comment as DynamicDetailCommentInfo reads it: userId the commenter, nickname the
     * comment's id, avatar the text, createTime the commenter's nickname, content when,
     * location the commenter's avatar, likeCount the commenter's sex; a reply has replyTo.
     */
    private JsonObject commentJson(Comment cm) {
        User u = data.user(cm.author);
        JsonObject o = new JsonObject();
        o.addProperty("userId", cm.author);
        o.addProperty("nickname", String.valueOf(cm.id));
        o.addProperty("avatar", cm.text);
        o.addProperty("createTime", u == null ? "" : u.nick);
        o.addProperty("content", ago(cm.at));
        o.addProperty("location", u == null ? "" : ObjectStore.address(data, u.avatar));
        o.addProperty("likeCount", u == null ? 0 : u.sex);
        if (cm.parent != 0) {
            o.addProperty("replyTo", cm.replyTo);
        }
        return o;
    }

    /**
     * DynamicDetailRequest {userId, token: the post}: DynamicDetailRespond {a: the author, b: the
     * post, c: its comments with their replies, d: how many replies show under a comment}. The
     * post's keys as DynamicDetailActivity reads them: a id, c when, d city, e reads, f likes,
     * g comments, h liked, i kind, j text, l media, m covers, n topics, o/p the picture's size,
     * q the viewer may greet.
     */
    private Object detail(Call c) throws ApiError {
        User me = c.user();
        Post p = post(c.str("token", "b"));
        User u = data.user(p.author);
        if (me.id != p.author) {
            p.reads++;
        }
        JsonObject user = new JsonObject();
        user.addProperty("a", u.id);
        user.addProperty("b", u.nick);
        user.addProperty("c", ObjectStore.address(data, u.avatar));
        user.addProperty("d", u.sex);
        user.addProperty("e", u.age);
        user.addProperty("f", false);
        user.addProperty("g", u.vip);
        user.addProperty("h", u.online);
        user.addProperty("i", false);
        user.addProperty("userCoverIcon", "");
        JsonObject item = item(p, me);
        JsonObject post = new JsonObject();
        post.addProperty("a", item.get("a").getAsString());
        post.addProperty("b", "");
        post.addProperty("c", item.get("o").getAsString());
        post.addProperty("d", p.city);
        post.addProperty("e", String.valueOf(p.reads));
        post.addProperty("f", String.valueOf(p.likes.size()));
        post.addProperty("g", commentCount(p));
        post.addProperty("h", p.likes.containsKey(me.id));
        post.addProperty("i", p.kind);
        post.addProperty("j", p.text);
        post.addProperty("k", "");
        post.add("l", item.get("d"));
        post.add("m", item.get("g"));
        post.add("n", item.get("a3"));
        post.addProperty("o", p.width);
        post.addProperty("p", p.height);
        post.add("q", item.get("accost"));
        post.addProperty("r", false);
        JsonArray comments = new JsonArray();
        if (p.commentPrivate == 0 || me.id == p.author) {
            for (Comment cm : p.comments) {
                if (cm.parent == 0) {
                    JsonObject o = commentJson(cm);
                    JsonArray replies = new JsonArray();
                    for (Comment r : p.comments) {
                        if (r.parent == cm.id) {
                            replies.add(commentJson(r));
                        }
                    }
                    o.add("replies", replies);
                    comments.add(o);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("a", user);
        o.add("b", post);
        o.add("c", comments);
        o.addProperty("d", 2);
        return o;
    }

    /**
     * UserId {value}: publishDynamicPageResult {a: the topics (TopicListdata a id, b title,
     * c posts), b: the users to remind (the ones followed), c: the city row shows, d: the rules page}.
     */
    private Object publishPage(Call c) throws ApiError {
        User me = c.user();
        JsonArray list = new JsonArray();
        for (Topic t : topicList()) {
            JsonObject o = new JsonObject();
            o.addProperty("a", t.id);
            o.addProperty("b", t.title);
            o.addProperty("c", topicJson(t).get("e").getAsInt());
            o.addProperty("d", false);
            list.add(o);
        }
        JsonArray remind = new JsonArray();
        for (User u : data.users()) {
            if (ProfilePath.follows(me.id, u.id)) {
                JsonObject o = new JsonObject();
                o.addProperty("remindId", u.id);
                o.addProperty("title", u.nick);
                o.addProperty("content", ObjectStore.address(data, u.avatar));
                o.addProperty("extra", "");
                o.addProperty("remindTime", 0);
                o.addProperty("isChose", false);
                remind.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("a", list);
        o.add("b", remind);
        o.addProperty("c", true);
        o.addProperty("d", "");
        return o;
    }

    private static List<Long> ids(JsonElement e) {
        List<Long> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> list.add(x.getAsLong()));
        }
        return list;
    }

    /**
     * publishDynamicRequest {a: user id, b: kind, c: text, d: media joined by ';', e: video cover,
     * g/h: picture size, i: topics, j: 1 show the city, k: city, l: 1 private comments, m: users
     * to remind}.
     */
    private Object publish(Call c) throws ApiError {
        User me = c.user();
        String media = c.str("d");
        if (media.isEmpty()) {
            throw new ApiError(BackendServer.FAIL, "请上传图片/视频");
        }
        Post p = new Post();
        p.id = nextId.getAndIncrement();
        p.author = me.id;
        p.kind = (int) c.num(2, "b");
        p.text = c.str("c");
        p.media = new ArrayList<>(List.of(media.split(";")));
        p.cover = c.str("e");
        p.width = (int) c.num(0, "g");
        p.height = (int) c.num(0, "h");
        p.topics = ids(c.body.get("i"));
        p.city = c.num(0, "j") == 1 ? c.str("k") : "";
        p.commentPrivate = (int) c.num(0, "l");
        p.reminded = ids(c.body.get("m"));
        p.at = System.currentTimeMillis();
        posts.put(p.id, p);
        return null;
    }

    /**
     * One notice as DynamicNotifyMsg reads it: msgId who did it, title their nickname, content
     * their avatar, msgType 1 like, 2 comment, 3 named me; picUrl the comment answered, linkUrl
     * the comment, senderName when, status 1 the post shows its text, 2 a picture, 3 a video's
     * cover, in time; extra the post, count their sex, summary the comment that a reply from the
     * notice answers, timestamp the post's author.
     */
    private JsonObject notice(long who, int type, Post p, String answered, String comment, String commentId, long at) {
        User u = data.user(who);
        JsonObject o = new JsonObject();
        o.addProperty("msgId", who);
        o.addProperty("title", u.nick);
        o.addProperty("content", ObjectStore.address(data, u.avatar));
        o.addProperty("msgType", type);
        o.addProperty("picUrl", answered);
        o.addProperty("linkUrl", comment);
        o.addProperty("senderName", ago(at));
        int status = p.kind == 3 ? 3 : p.media.isEmpty() ? 1 : 2;
        o.addProperty("status", status);
        o.addProperty("time", status == 1 ? p.text : ObjectStore.address(data, status == 3 ? p.cover : p.media.get(0)));
        o.addProperty("read", false);
        o.addProperty("extra", String.valueOf(p.id));
        o.addProperty("count", u.sex);
        o.addProperty("summary", commentId);
        o.addProperty("tag", "");
        o.addProperty("top", false);
        o.addProperty("deleted", false);
        o.addProperty("timestamp", p.author);
        o.addProperty("at", at);
        return o;
    }

    /**
     * DynamicNotifyReq {userId, pageNum: 1 likes of my posts, 2 comments on them and replies to my
     * comments, 3 posts that named me; pageSize: the page}: DynamicNotifyMsgList {messages, pageNum:
     * the page, pageSize: the pages}, newest first.
     */
    private Object notices(Call c) throws ApiError {
        User me = c.user();
        int type = (int) c.num(1, "pageNum", "b");
        List<JsonObject> list = new ArrayList<>();
        for (Post p : filter(p -> true)) {
            if (type == 1 && p.author == me.id) {
                p.likes.forEach((who, at) -> {
                    if (who != me.id && data.user(who) != null) list.add(notice(who, 1, p, "", "", "", at));
                });
            }
            for (Comment cm : type == 2 ? p.comments : List.<Comment>of()) {
                Comment answered = cm.parent == 0 ? null : p.comments.stream().filter(x -> x.id == cm.parent).findFirst().orElse(null);
                boolean toMe = answered == null ? p.author == me.id : answered.author == me.id;
                if (toMe && cm.author != me.id && data.user(cm.author) != null) {
                    list.add(notice(cm.author, 2, p, answered == null ? "" : answered.text, cm.text, String.valueOf(cm.id), cm.at));
                }
            }
            if (type == 3 && p.reminded.contains(me.id)) {
                list.add(notice(p.author, 3, p, "", "", "", p.at));
            }
        }
        list.sort((x, y) -> Long.compare(y.get("at").getAsLong(), x.get("at").getAsLong()));
        int page = Math.max(1, (int) c.num(1, "pageSize", "c"));
        JsonArray items = new JsonArray();
        list.stream().skip((page - 1L) * PAGE_SIZE).limit(PAGE_SIZE).forEach(items::add);
        JsonObject o = new JsonObject();
        o.add("messages", items);
        o.addProperty("pageNum", page);
        o.addProperty("pageSize", Math.max(1, (list.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        o.addProperty("total", list.size());
        return o;
    }

    private List<Story> storiesNewestFirst() {
        List<Story> list = new ArrayList<>(stories.values());
        list.sort((x, y) -> Long.compare(y.id, x.id));
        return list;
    }

    /** TopicLoveStory: the wall's tile in the topics row, from the stories written so far. */
    private JsonObject loveStoryEntry(User me) {
        List<Story> list = storiesNewestFirst();
        JsonArray covers = new JsonArray();
        list.stream().filter(st -> !st.photos.isEmpty()).limit(3).forEach(st -> covers.add(st.photos.get(0)));
        JsonObject o = new JsonObject();
        o.add("imgList", covers);
        o.addProperty("leftImg", covers.size() == 0 ? "" : covers.get(0).getAsString());
        o.addProperty("storyNum", String.valueOf(list.size()));
        o.addProperty("subTitle", list.size() + "个爱情故事");
        o.addProperty("title", "爱情故事");
        o.addProperty("url", wall + "?userId=" + me.id);
        o.addProperty("wishNum", String.valueOf(list.stream().map(st -> st.author).distinct().count()));
        return o;
    }

    /** The user's own story: another's, or none, is answered as not there. */
    private Story ownStory(User me, long id) throws ApiError {
        Story st = stories.get(id);
        if (st == null || st.author != me.id) {
            throw new ApiError(BackendServer.FAIL, "故事不存在");
        }
        return st;
    }

    /**
     * LoveStoryRequest {a: author, b: the partner, c: type, d: photos, e: video, f: text, g: the
     * wedding photo, h: the story to change (0 or absent: a new one)}.
     */
    private Object submitStory(Call c) throws ApiError {
        User me = c.user();
        long id = c.num(0, "h");
        Story st = id == 0 ? new Story() : ownStory(me, id);
        st.friend = c.num(st.friend, "b");
        st.type = (int) c.num(st.type, "c");
        st.text = c.str("f");
        List<String> photos = new ArrayList<>();
        JsonElement d = c.body.get("d");
        if (d != null && d.isJsonArray()) {
            d.getAsJsonArray().forEach(x -> photos.add(x.getAsString()));
        }
        st.photos = photos;
        st.video = c.str("e");
        st.marryPhoto = c.str("g");
        if (id == 0) {
            st.id = nextStory.getAndIncrement();
            st.author = me.id;
            st.at = System.currentTimeMillis();
            stories.put(st.id, st);
        }
        throw new ApiError(BackendServer.OK, id == 0 ? "投稿成功" : "修改成功");
    }

    /** LoveStoryEnterInfoRequest {userId, pageNum, pageSize}: LoveStoryEnterInfoRespond, the stories newest first. */
    private Object storyList(Call c) throws ApiError {
        User me = c.user();
        int page = (int) Math.max(1, c.num(1, "pageNum", "b"));
        int size = (int) Math.max(1, c.num(PAGE_SIZE, "pageSize", "c"));
        JsonArray details = new JsonArray();
        storiesNewestFirst().stream().skip((page - 1L) * size).limit(size).forEach(st -> {
            User author = data.user(st.author);
            User friend = data.user(st.friend);
            JsonObject d = new JsonObject();
            d.addProperty("storyId", st.id);
            d.addProperty("title", st.text);
            d.addProperty("coverUrl", st.photos.isEmpty() ? "" : bucket + st.photos.get(0));
            d.addProperty("authorName", author == null ? "" : author.nick);
            d.addProperty("authorAvatar", author == null ? "" : ObjectStore.address(data, author.avatar));
            d.addProperty("createdTime", st.at);
            d.addProperty("roleName", friend == null ? "" : friend.nick);
            d.addProperty("roleAvatar", friend == null ? "" : ObjectStore.address(data, friend.avatar));
            d.addProperty("sceneName", st.type);
            d.addProperty("sceneUrl", st.video.isEmpty() ? "" : bucket + st.video);
            d.addProperty("unlocked", true);
            d.addProperty("progress", st.type);
            d.addProperty("openTime", String.valueOf(st.at));
            d.addProperty("shareUrl", wall + "?userId=" + me.id);
            d.addProperty("remark", wall + "?userId=" + me.id);
            details.add(d);
        });
        JsonObject o = new JsonObject();
        o.addProperty("roomId", 0);
        o.add("details", details);
        o.addProperty("hint", "");
        o.addProperty("enabled", true);
        o.addProperty("ownerName", me.nick);
        o.addProperty("token", "");
        o.addProperty("expireTime", 0);
        o.addProperty("note", "");
        return o;
    }

    /**
     * LoveNotPassRequest {a: user id, b: story id}: LoveStoryNotPassInfo, the story as its author
     * changes it: reviewId the author, reviewerId the partner, reason the text, score the type,
     * tips/note/appealUrl the photos', video's and wedding photo's keys, rejectedPhotos,
     * reviewerName and comment their addresses.
     */
    private Object storyDetail(Call c) throws ApiError {
        Story st = ownStory(c.user(), c.num(0, "b"));
        JsonArray urls = new JsonArray();
        st.photos.forEach(key -> urls.add(bucket + key));
        JsonObject o = new JsonObject();
        o.addProperty("reviewId", st.author);
        o.addProperty("reviewerId", st.friend);
        o.addProperty("reason", st.text);
        o.addProperty("reviewerName", st.video.isEmpty() ? "" : bucket + st.video);
        o.add("rejectedPhotos", urls);
        o.addProperty("note", st.video);
        o.add("tips", strings(st.photos));
        o.addProperty("comment", st.marryPhoto.isEmpty() ? "" : bucket + st.marryPhoto);
        o.addProperty("appealUrl", st.marryPhoto);
        o.addProperty("score", st.type);
        return o;
    }
}
