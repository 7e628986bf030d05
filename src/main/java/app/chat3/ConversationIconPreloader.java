/*
 * Preloads avatar images for a conversation list into Glide's disk cache and into ContentCache,
 * keyed by URL. preloadInBackground filters the list on a new thread, enqueueTask wraps each
 * non-empty result as a PreloadTask, and runNextTask works through undone tasks in the order they
 * were added, walking each one item by item through loadAt and loadAvatar. The running flag, the
 * task list and the index, loadCount and callback fields are shared by all of these. The callback
 * set by setCallback fires when a filter finds no avatars or when no undone task remains, and is
 * then cleared.
 */
package app.chat3;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.IMConversation;
import com.jaltavel.baselibrary.callback.Callback;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ApplicationHolder;
import app.media.ContentCache;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

// 聊天消息列表头像预加载
public class ConversationIconPreloader {

    private final String logTag = "ConversationIconPreload_";

    private static ConversationIconPreloader instance = null;

    private Callback callback;

    /**
     * True from the moment enqueueTask starts a runner thread until runNextTask finds no undone
     * task; while true, new tasks are only appended and picked up by the chain already running.
     */
    private boolean running = false;
    /**
     * PreloadTask objects in insertion order; finished ones stay until a later enqueueTask call
     * arrives while nothing is running.
     */
    private List tasks = new ArrayList();

    private ConversationIconPreloader() {
    }

    // 单例生成对象
    public static ConversationIconPreloader getInstance() {
        if (instance == null) {
            synchronized (ConversationIconPreloader.class) {
                instance = new ConversationIconPreloader();
            }
        }
        return instance;
    }

    /**
     * Width and height in pixels for every request, computed once from 52dp on the first avatar
     * load; 0 means not yet computed.
     */
    private int avatarSize = 0;

    /**
     * Requests made since the last hand-off to a new thread; it is not reset between tasks, so the
     * count carries over.
     */
    private int loadCount = 0;

    // 清洗数据，获取有头像数据
    private void filterWithAvatars(List list) {
        List data = new ArrayList();
        for (Object object : list) {
            // Every element must be an IMConversation or null, otherwise this cast throws; only
            // the inner Conversation is kept because loadAt reads the face URL and nickname from
            // it.
            IMConversation conversation = (IMConversation) object;
            if (conversation != null) {
                Conversation con = conversation.getConversation();
                if (con != null) {
                    if (!TextUtils.isEmpty(con.getC2cFaceUrl())) {
                        data.add(con);
                    }
                }
            }
        }

        if (data.size() > 0) {
            enqueueTask(data);
        } else {
            // With nothing to load no task is queued, so the callback fires here instead of in
            // runNextTask, and is cleared so it fires at most once.
            if (callback != null) {
                callback.callback();
                callback = null;
            }
        }
    }

    private void continueFrom(PreloadTask task, List data) {
        loadNext(task, data);
    }

    private void loadNext(PreloadTask task, List data) {
        // Continues from the index field that loadAvatar last stored rather than from a parameter.
        int next = index + 1;
        loadAt(task, data, next);
    }

    private void loadAt(PreloadTask task, List data, int index) {
        // Past the end of the list the task is marked done before runNextTask searches, so that
        // search cannot pick this task again.
        if (index >= data.size()) {
            AppLog.logFlow(logTag + "预加载任务：结束");
            task.setDone(true);
            runNextTask();
            return;
        }

        Conversation conversation = (Conversation) data.get(index);
        if (conversation == null) {
            AppLog.logFlow(logTag + "预加载任务：数据为null");
            // Null entries and empty URLs are skipped by recursing to the next index without
            // counting toward loadCount.
            loadAt(task, data, index + 1);
            return;
        }

        String faceUrl = conversation.getC2cFaceUrl();
        if (TextUtils.isEmpty(faceUrl)) {
            AppLog.logFlow(logTag + "预加载任务：头像为null");
            loadAt(task, data, index + 1);
            return;
        }

        String nickname = conversation.getC2cNickname();
        loadAvatar(task, data, index, faceUrl, nickname);
    }

    // 当前加载的头像索引
    private int index;

    // 下载头像
    private void loadAvatar(final PreloadTask task,
                            final List data,
                            int i,
                            final String url,
                            final String nickname) {
        loadCount++;
        index = i;

        ApplicationHolder.Companion.getApplication();

        if(avatarSize == 0) {
            avatarSize = AppUtil2.dpToPxApp(52);
        }

        // preload() only queues the request, so the loop moves on without waiting and several
        // downloads can be in flight at once; DiskCacheStrategy.DATA keeps the downloaded source
        // bytes on disk.
        com.bumptech.glide.Glide.with(ApplicationHolder.Companion.getContext())
                .load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(avatarSize, avatarSize)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model,
                                                Target target,
                                                boolean isFirstResource) {
                        AppLog.logFlow(logTag + "加载图片失败:" + index + "_" + nickname + "_" + url);
                        return true;
                    }
                    @Override
                    public boolean onResourceReady(Object resource,
                                                   Object model,
                                                   Target target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        return handleResource((Drawable) resource, model, target, dataSource, isFirstResource);
                    }
                    public boolean handleResource(Drawable resource,
                                                  Object model,
                                                  Target target,
                                                  DataSource dataSource,
                                                  boolean isFirstResource) {
                        // Each decoded drawable is also stored in ContentCache's map under its
                        // URL.
                        if(resource != null) {
                            AppLog.logFlow(logTag + "加载图片成功:" + index + "_" + nickname);
                            ContentCache.getCacheMap().put(url, resource);
                        }

                        return true;
                    }
                })
                .preload();

        // Every tenth request, the rest of the list continues on a new thread with a fresh call
        // stack and this call returns; otherwise the chain recurses directly. With 25 avatars, the
        // 10th and 20th requests hand off, so the list is walked on three threads in turn.
        if(loadCount % 10 == 0) {
            loadCount = 0;

            new Thread(() -> continueFrom(task, data)).start();
        } else {
            loadNext(task, data);
        }
    }

    // 执行下一个未完成的任务
    private synchronized void runNextTask() {
        AppLog.logFlow(logTag + "执行任务：开始");

        PreloadTask task = null;
        if (tasks.size() > 0) {
            List data = new ArrayList(tasks);
            for (Object object : data) {
                PreloadTask tmp = (PreloadTask) object;
                if (!tmp.isDone()) {
                    task = tmp;
                    break;
                }
            }
        }

        // With no undone task left, the runner stops, so the next enqueueTask starts a new thread,
        // and any pending callback fires once.
        if (task == null) {
            running = false;
            AppLog.logFlow(logTag + "执行任务：结束");
            if (callback != null) {
                callback.callback();
                callback = null;
            }
            return;
        }

        List conversations = task.getConversations();
        if (conversations == null || conversations.size() == 0) {
            AppLog.logFlow(logTag + "执行任务：数据为空，执行下一个任务");
            runNextTask();
            return;
        }

        AppLog.logFlow(logTag + "执行任务：开始：" + conversations.size());
        // Runs the task from index 0 on the calling thread; because this method is synchronized,
        // enqueueTask callers on other threads wait until the chain returns or hands off to a new
        // thread.
        loadAt(task, conversations, 0);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    // 添加加载任务
    public synchronized void enqueueTask(List conversations) {
        AppLog.logFlow(logTag + "任务执行状态：" + running);

        // 清除已经执行过的任务
        if (!running) {
            if(tasks.size() > 0) {
                AppLog.logFlow(logTag + "任务池数据大小，缓存：" + tasks.size());
                // Done tasks are removed only while no runner is active, iterating a copy so that
                // removing from tasks does not disturb the loop.
                List data = new ArrayList(tasks);
                for (Object object : data) {
                    PreloadTask tmp = (PreloadTask) object;
                    if (tmp != null) {
                        if (tmp.isDone()) {
                            tasks.remove(tmp);
                            AppLog.logFlow(logTag + "任务池数据大小，移除：" + tasks.size());
                        }
                    }
                }
            }
        }

        PreloadTask task = new PreloadTask();
        task.setDone(false);
        task.setConversations(conversations);
        tasks.add(task);

        AppLog.logFlow(logTag + "任务池数据大小，新增：" + tasks.size());

        // Only a call made while idle starts a runner thread; later calls rely on that runner
        // reaching the new task through runNextTask.
        if (!running) {
            running = true;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    runNextTask();
                }
            }).start();
        }
    }

    // 开始预加载
    public void preloadInBackground(List conversations) {
        // Returns at once; set the callback before calling, since an empty result fires it from
        // the filter thread.
        new Thread(() -> filterWithAvatars(conversations)).start();
    }

}
