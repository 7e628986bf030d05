/*
 * Collects log entries, filters them by a stored log level, uploads them, and keeps unsent entries
 * in local storage for the next attempt. The public a(Context, List) entry reads the level flag
 * and hands the work to a_2.a as a Runnable. In that task, c(...) merges stored entries with new
 * ones, and b(Context, Queue) serializes, encrypts and submits them. The response's code decides
 * the outcome: 0 clears storage, and anything else writes the queue back. a(Context, String)
 * stores the level as -2 for OFF, -1 for ERROR and 0 for ALL.
 */
package cn.com.chinatelecom.account.a;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.d.g_2;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志上传类
 */
public class c_2 extends cn.com.chinatelecom.account.api.c.a_2 {
    private static final String b = "";

    /**
     * 获取标记位信息
     *
     * @param context
     * @return
     */
    private static int b(Context context) {
        // Falls back to 0, the ALL level, when reading the stored flag throws.
        int flag = 0;
        try {
            flag = cn.com.chinatelecom.account.api.d.c_2.b(context, "", 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * 构建待上传的日志队列
     *
     * @param from_log_sysyemic
     *            外部传递过来的日志
     */
    private static synchronized Queue<String> c(Context context, List<String> from_log_sysyemic, int flag) {
        // Synchronized on the class, so concurrent upload tasks load and reset the stored batch
        // one at a time.
        Queue<String> queue = new ConcurrentLinkedQueue<>();
        String loadedLog = b_2.a(context);
        //若存在保存的log，则解析反序列化到队列中
        if (!TextUtils.isEmpty(loadedLog)) {
            String logJSONArray = loadedLog;
            // Stored logs are decoded first by cn.com.chinatelecom.account.api.a.c_2.a and then by
            // Helper.dneulret, and only then parsed as a JSON array.
            byte[] byteLog = Helper.dneulret(cn.com.chinatelecom.account.api.a.c_2.a(logJSONArray));
            String logData = new String(byteLog);
            try {
                JSONArray jsonArray = new JSONArray(logData);
                int len = jsonArray.length();
                // The i <= 10 bound admits indexes 0 to 10, so at most 11 stored entries are read.
                // The trim below cuts the queue to 10 anyway.
                for (int i = 0; i < len && i <= 10; i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    if (item != null) {
                        queue.add(item.toString());
                    }
                }
                // This runs only when parsing succeeds; a stored value that fails to parse stays
                // in storage.
                b_2.a(context, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //筛选本地最近日志
        if (flag == -1) {
            // 只记录错误日志
            for (String log : from_log_sysyemic) {
                try {
                    // Under the ERROR level, entries whose type field is 0 are dropped, and
                    // entries that fail to parse are skipped.
                    int type = new JSONObject(log).getInt("");
                    if (type != 0) {
                        queue.add(log);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (flag == 0) {
            // The ALL level keeps every new entry. Any flag other than -1 and 0 adds none of them.
            queue.addAll(from_log_sysyemic);
        }
        //本地log截取
        while (queue.size() > 10) {
            queue.poll();
        }
        return queue;
    }
    private static String b(Context context, String encoded) {
        // The returned text is what the upload task parses as a JSON response with a code field.
        return a_2.a(context, g_2.c(), encoded);
    }
    private static void c(Context context) {
        b_2.a(context, "");
    }

    static void a(Context context) {
        c(context);
    }

    /**
     * 序列化待上传log，并生成完整的上传请求
     *
     * @param context
     * @param queue
     * @return
     */
    private static String b(Context context, Queue<String> queue) {
        JSONArray array = new JSONArray();
        // postBody starts as "[]" because the array is still empty at this point. If encryption or
        // encoding throws, that value is what gets sent.
        String postBody = array.toString();
        if (!queue.isEmpty()) {
            for (String item : queue) {
                try {
                    array.put(new JSONObject(item));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returning an empty result when no entry parsed makes the caller treat the attempt as a
        // failure and store the queue.
        if (array.length() <= 0) return "";
        String json = array.toString();
        if (!TextUtils.isEmpty(json)) {
            try {
                // The JSON text is encrypted by Helper.guulam and then URL-encoded as UTF-8 before
                // submission.
                postBody = URLEncoder.encode(Helper.guulam(context, json), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String requestUrl = b(context, postBody);
        return requestUrl;
    }

    /**
     * 保存标记
     *
     * @param context
     * @param logLevel
     */
    private static void a(Context context, int logLevel) {
        try {
            cn.com.chinatelecom.account.api.d.c_2.a(context, "", logLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 日志上传，使用异步线程执行
     *
     * @param context
     * @param from_log_sysyemic
     * @param flag
     *            级别标记
     */
    private static void b(final Context context, final List<String> from_log_sysyemic, final int flag) {

        cn.com.chinatelecom.account.api.c.a_2.a(new Runnable() {
            @Override
            public void run() {
                try {
                    // 构建待上传的队列
                    Queue<String> queue = c_2.c(context, from_log_sysyemic, flag);
                    // An empty queue means there is nothing to send and nothing to store, so the
                    // task ends.
                    if (!queue.isEmpty()) {
                        // 构建完整的上传url
                        String requestUrl = c_2.b(context, queue);
                        JSONObject result = null;
                        int code = -1;
                        try {
                            if (!TextUtils.isEmpty(requestUrl)) {
                                // A response that is not JSON leaves result null. One without an
                                // integer code leaves code at -1. Either counts as a failure.
                                result = new JSONObject(requestUrl);
                                code = result.getInt("code");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result != null && code == 0) {
                            // 成功，重置
                            c_2.a(context);
                            queue.clear();
                        } else {
                            // 失败，则缓存至本地
                            c_2.b(context, queue, flag);
                        }
                    }
                } catch (Throwable e) {
                    // Throwable is caught so that any error in the task is printed instead of
                    // escaping the Runnable.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * set log level
     *
     * @param context
     *            context
     * @param logLevel
     *            ALL / ERROR / OFF
     */
    public static void a(Context context, String logLevel) {

        int level = 0;
        // A null logLevel throws NullPointerException in a switch on String. Unrecognised values
        // fall to default and store 0, the ALL level.
        switch (logLevel) {
            case "OFF":
                level = -2;
                break;
            case "ERROR":
                level = -1;
                break;
            case "ALL":
            default:
                break;
        }
        a(context, level);
    }


    /**
     * 保存日志到本地
     *
     * @param context
     * @param queue
     * @param flag
     */
    private static void b(Context context, Queue<String> queue, int flag) {
        int logCount = 0;
        JSONArray jsonArray = new JSONArray();
        String encodedLog = "";
        if (queue != null && !queue.isEmpty()) {
            Iterator<String> iterator = queue.iterator();
            while (iterator.hasNext()) {
                String log = iterator.next();
                try {
                    JSONObject jsonLog = new JSONObject(log);
                    // Under the ERROR level, continue skips type-0 entries before logCount++, so
                    // they do not count toward the limit. Entries that fail to parse still count.
                    if (flag == -1) {
                        int type = jsonLog.getInt("");
                        if (type == 0) {
                            continue;
                        }
                    }
                    jsonArray.put(jsonLog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                logCount++;
                // The break comes after the 11th counted entry, so up to 11 entries can be saved.
                if (logCount > 10)
                    break;
            }
        }
        if (jsonArray.length() > 0) {
            try {
                encodedLog = Helper.eneulret(jsonArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
                // Setting null makes the isEmpty check below skip the write, so a failed
                // encryption leaves storage unchanged.
                encodedLog = null;
            }
        }
        if (TextUtils.isEmpty(encodedLog))
            return;
        b_2.a(context, encodedLog);
    }

    /**
     * 日志上传入口
     * @param context
     * @param from_log_sysyemic
     */
    public static void a(Context context, List<String> from_log_sysyemic) {
        // The flag is read once here and passed through, so a level change during an upload
        // applies only to the next call.
        int flag = b(context);

        if (flag == -2) {
            // Log Level == OFF，则不记录也不上传日志
            return;
        }
        b(context, from_log_sysyemic, flag);
    }
}
