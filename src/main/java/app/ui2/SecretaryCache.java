package app.ui2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.TextElement;
import com.jaltavel.baselibrary.bean.SystemSecretaryRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息缓存的单例类
 */
public class SecretaryCache {
    
    private static SecretaryCache instance;
    /**
     * In-memory messages are kept newest first. The list is null until loaded and again after
     * clear().
     */
    private List<SystemSecretaryRes> secretaries;
    private IMConversation conversation;
    
    private SecretaryCache() {
    }
    
    public static SecretaryCache getInstance() {
        if (instance == null) {
            synchronized (SecretaryCache.class) {
                instance = new SecretaryCache();
            }
        }
        return instance;
    }
    
    
    //保存secretaries到缓存的方法
    public void saveToCache(SystemSecretaryRes secretary) {
        // Messages are grouped under the cached server time. Every save made while that value is
        // unchanged lands in the same list. The stored JSON maps that time to a list of
        // per-message JSON strings.
        long saveTime = AppUtil2.getCachedServerTime();
        List<String> cacheList = null;
        String news = new Gson().toJson(secretary);// 将单个secretary对象转换为JSON字符串
        String secretaryInfo = AppPrefs.INSTANCE.getSecretaryInfo();
        if (TextUtils.isEmpty(secretaryInfo)) {// 如果缓存为空，创建一个新的列表,并把当前的消息放入
            // A singleton list is enough here because it is written out at once and comes back as
            // a new list when read.
            cacheList = Collections.singletonList(news);
            // 将secretaryInfo存入本地缓存
            HashMap<Long, List<String>> map2 = new HashMap<>();
            map2.put(saveTime, cacheList);
            String json = new Gson().toJson(map2);
            AppPrefs.INSTANCE.setSecretaryInfo(json);
            
        } else {// 否则，从缓存中获取列表
            // 将secretaryInfo转换为Map
            HashMap<Long, List<String>> map2 = new Gson().fromJson(secretaryInfo,
                new TypeToken<HashMap<Long, List<String>>>() {
                }.getType());
            // 获取key为saveTime的缓存列表
            if (!map2.containsKey(saveTime)) {
                cacheList = Collections.singletonList(news);
                map2.put(saveTime, cacheList);
                //重新转换为json格式，并保存到本地
                String json = new Gson().toJson(map2);
                AppPrefs.INSTANCE.setSecretaryInfo(json);
                
            } else {// 已有saveTime对应的列表，添加到现有的列表中
                // The list parsed back from JSON is mutable. Appending works even though it was
                // first stored as a singleton list.
                cacheList = map2.get(saveTime);// 根据saveTime获取对应的缓存列表
                if (cacheList == null) {// 如果列表为空，创建一个新的针对saveTime的列表
                    cacheList = new ArrayList<>();
                }
                cacheList.add(news); // 将新的secretary添加到列表中
                map2.put(saveTime, cacheList);// 将更新后的列表存入Map
                String json = new Gson().toJson(map2);
                AppPrefs.INSTANCE.setSecretaryInfo(json);
            }
        }
    }
    
    
    // 取出消息内容，内容为JSON且含data字段时返回data
    public String extractText(Message message) {
        // Returns "" when the message has no elements or no element yields text.
        List<MessageBaseElement> messageBaseElements = message.getMessageBaseElements();
        String content = "";
        if (messageBaseElements != null && messageBaseElements.size() > 0) {
            for (MessageBaseElement messageBaseElement : messageBaseElements) {
                if (messageBaseElement == null) {
                    continue;
                }
                if (messageBaseElement instanceof TextElement) {// 文本
                    content = ((TextElement)messageBaseElement).getTextContent();
                } else if (messageBaseElement instanceof CustomElement) {// 自定义消息
                    byte[] data = ((CustomElement)messageBaseElement).getData();
                    if (data != null) {
                        // Custom data is decoded with the platform default charset.
                        content = new String(data);
                    }
                }
                // The first element that gives non-empty text wins, and later elements are
                // ignored.
                if (!TextUtils.isEmpty(content)) {// 使用第一个非空的元素
                    break;
                }
            }
            if (TextUtils.isEmpty(content)) {
                return content;
            }
            // A JSON object with a non-empty data field yields that field. Other JSON, or non-JSON
            // text, is returned whole.
            try {
                JSONObject jsonObject = new JSONObject(content);
                String data = jsonObject.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    return data;
                }
                return content;
            } catch (JSONException e) {
                e.printStackTrace();
                return content;
            }
        }
        return content;
    }
    
    /**
     * Returns the newest message's title, because new messages are inserted at index 0. Returns
     * null when nothing is loaded.
     */
    public String getFirstTitle() {
        String title = null;
        if (secretaries != null && secretaries.size() > 0) {
            title = secretaries.get(0).getMsgTitle();
        }
        return title;
    }
    
    /**
     * Returns null when parsing fails. The message id and timestamp come from the IM message's
     * random value and timestamp, not from the payload.
     */
    public SystemSecretaryRes parseResponse(String response, Message message) {
        SystemSecretaryRes secretary = null;
        try {
            AppLog.logFlow("当前会话消息的测试打印id 解析");
            secretary = new Gson().fromJson(response, SystemSecretaryRes.class);
            secretary.setMsgId(message.getRandom());
            secretary.setTimeStamp(message.getTimestamp());
            AppLog.logFlow("当前会话消息的测试打印id 成功：" + secretary.getMsgTitle());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return secretary;
    }
    
    //提供获取secretaries的方法
    public List<SystemSecretaryRes> getSecretaries() {
        return secretaries;
    }
    
    
    //统计未读消息数
    public int getUnreadCount() {
        String secretaryInfo = AppPrefs.INSTANCE.getSecretaryInfo();
        int unreadCount = 0;
        // With nothing stored, the count is 0 and the in-memory list is not touched.
        if (TextUtils.isEmpty(secretaryInfo)) {
            return unreadCount;
        }
        
        // 当前列表为空时，从本地缓存加载
        if (secretaries == null || secretaries.size() == 0) {
            loadFromCache();
        }
        if (secretaries != null && secretaries.size() != 0) {
            for (SystemSecretaryRes secretary : secretaries) {
                if (secretary != null && !secretary.isRead()) {
                    unreadCount++;
                }
            }
        }
        return unreadCount;
    }
    
    
    // 从本地缓存加载当前时间戳下的消息
    public void loadFromCache() {
        String secretaryInfo = AppPrefs.INSTANCE.getSecretaryInfo();
        if (TextUtils.isEmpty(secretaryInfo)) {
            return;
        }
        try {// 将secretaryInfo转换为Map，
            HashMap<Long, List<String>> map2 = new Gson().fromJson(secretaryInfo,
                new TypeToken<HashMap<Long, List<String>>>() {
                }.getType());
            if (map2 == null) {
                return;
            }
            long saveTime = AppUtil2.getCachedServerTime();
            // Only the list stored under the current cached server time is loaded. Messages saved
            // under earlier times are not shown.
            if (map2.containsKey(saveTime)) {
                List<String> cacheList = map2.get(saveTime);
                // An empty or missing list for that time leaves the in-memory list as it was.
                if (cacheList == null || cacheList.size() == 0) {
                    return;
                }
                if (secretaries != null) {
                    secretaries.clear();// 清空当前列表
                    secretaries = null;
                }
                secretaries = new ArrayList<>();
                for (String item : cacheList) {// 遍历当前缓存
                    // Entries that parse to null are skipped. A parse exception stops the load and
                    // can leave a partly filled list.
                    SystemSecretaryRes secretary = new Gson().fromJson(item, SystemSecretaryRes.class);
                    if (secretary != null) {
                        secretaries.add(secretary);// 添加到当前列表中
                    }
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Duplicates are found by comparing the message's random value with each stored msgId.
     */
    public boolean containsMessage(Message items) {
        if (secretaries == null || secretaries.size() <= 0) {
            return false;
        }
        for (SystemSecretaryRes item : secretaries) {
            if (item == null) {//当前的secretary为null，则跳过
                continue;
            }
            if (item.getMsgId() == items.getRandom()) {
                return true;
            }
        }
        return false;
    }
    
    public void onNewMessage(IMConversation conversation) {
        // Loading first lets the duplicate check below see messages that are already persisted.
        if (secretaries == null) {//如果当前为null，则从缓存中加载
            loadFromCache();
        }
        Message message = conversation.getLastMessage();
        if (message == null) {
            return;
        } else if (containsMessage(message)) {
            return;
        }
        
        String dataString = extractText(message);
        if (TextUtils.isEmpty(dataString)) {//result为空，则不进行后续
            return;
        }
        
        SystemSecretaryRes secretary = parseResponse(dataString, message);
        if (secretary == null) {//解析结果secretary为空，则不进行后续
            return;
        }
        
        AppLog.logFlow("当前会话消息的测试打印id:" + secretary.toString());
        Map<String, String> highlightTextMap = secretary.getHighlightTextMap();
        String s1 = highlightTextMap.get("若不是你忽然闯进我心");
        AppLog.logFlow("当前会话消息的测试打印id:" + s1);
        Object value = highlightTextMap.get("若不是你忽然闯进我心");
        if (value instanceof Long) {
            AppLog.logFlow("当前会话消息的测试打印id Long:" + ((Long)value).longValue());
        }
        if (value instanceof Double) {
            AppLog.logFlow("当前会话消息的测试打印id Double:" + ((Double)value).doubleValue());
        }
        
        // The message is persisted before the in-memory insert. The prefs list grows in arrival
        // order, while memory keeps newest first.
        saveToCache(secretary);
        if (secretaries == null) {
            secretaries = new ArrayList<>();
        }
        this.conversation = conversation;
        secretaries.add(0, secretary);
    }
    
    /**
     * Clears only memory and the conversation reference. The prefs JSON is kept and is reloaded on
     * the next load.
     */
    public void clear() {
        conversation = null;
        if (secretaries != null) {
            secretaries.clear();
            secretaries = null;
        }
    }
    
    public void markAllRead() {
        String secretaryInfo = AppPrefs.INSTANCE.getSecretaryInfo();
        if (TextUtils.isEmpty(secretaryInfo)) {//如果本地缓存为空，不再进行后续操作
            return;
        }
        
        // 当前列表为空时，从本地缓存加载
        if (secretaries == null || secretaries.size() == 0) {
            loadFromCache();
        }
        if (secretaries == null || secretaries.size() == 0) {
            return;
        }
        
        // The stored list for the current time is replaced with the in-memory list, so it is
        // persisted newest first.
        List<String> cacheList = new ArrayList<>();
        for (SystemSecretaryRes secretary : secretaries) {// 遍历当前缓存
            secretary.setRead(true);
            String s = new Gson().toJson(secretary);
            cacheList.add(s);
            AppLog.logFlow("设置已读消息：" + secretary.getMsgTitle());
        }
        
        // 将secretaryInfo转换为Map
        HashMap<Long, List<String>> map2 = new Gson().fromJson(secretaryInfo,
            new TypeToken<HashMap<Long, List<String>>>() {
            }.getType());
        
        long saveTime = AppUtil2.getCachedServerTime();
        //替换当前时间戳下缓存的消息list
        map2.put(saveTime, cacheList);
        
        String json = new Gson().toJson(map2);
        AppPrefs.INSTANCE.setSecretaryInfo(json);
    }
}
