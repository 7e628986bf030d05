/*
 * Fills the system-secretary message screen from the messages held in SecretaryCache, appending
 * one inflated row per message to the page's container. Each row shows a relative time, a title
 * and its content. Listed keywords in the content can be made clickable, opening either a web page
 * or a user page. An optional rounded image opens its own link when tapped. initTitleBar wires the
 * back button to finish the activity. Rows are appended without clearing the container, so each
 * call to showSecretaryMessages adds a further full set.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.SystemSecretaryRes;

import java.util.Date;
import java.util.List;
import java.util.Map;

import app.media.AppLog;
import app.media.AppUtil2;
import app.media.CornerPosition;
import app.media.ImageLoader3;
import app.media.TimeFormatter;

import event.BackClickEvent;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 系统消息的展示页面
 */
public class SecretaryPage {
    /**
     * Lazily created shared instance; the class keeps no other state, so every method works only
     * from its arguments and the cache.
     */
    private static SecretaryPage instance;
    
    private SecretaryPage() {
    }
    
    /**
     * Creates the instance on the first call and returns the stored one on later calls.
     */
    public static SecretaryPage getInstance() {
        if (instance == null) {
            synchronized (SecretaryPage.class) {
                instance = new SecretaryPage();
            }
        }
        return instance;
    }
    
    /**
     * The back event is ignored; the activity is finished unless it is null or already finishing,
     * and an exception from finish is printed rather than thrown.
     */
    private static void closeActivity(Activity activity, BackClickEvent e) {
        if (activity != null) {
            try {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    // 打开顶部图片链接
    private static void openImageLink(SystemSecretaryRes secretary, Activity activity, View view) {
        // An empty or null jump URL makes a tap do nothing; the tapped view is not used.
        String imgJumpUrl = secretary.getImgJumpUrl();
        if (!TextUtils.isEmpty(imgJumpUrl)) {
            AppUtil.jumpToMyWebPage(activity, imgJumpUrl, "", false);
        }
    }
    
    public void initTitleBar(Activity activity) {
        AppUtil.initBackView(activity, "系统小秘书", 0, false,
            backClickEvent -> closeActivity(activity, backClickEvent));
    }
    
    // 展示系统消息,获取SecretaryCache中的secretaries数据并填充到当前页面显示
    public void showSecretaryMessages(Activity activity) {
        // A null or empty list only shows the "no messages" toast and adds no rows.
        List<SystemSecretaryRes> secretaries = SecretaryCache.getInstance().getSecretaries();
        if (secretaries == null || secretaries.size() == 0) {
            ToastUtil.showToast("暂无消息~");
        } else {
            // 获取LinearLayout容器
            LinearLayout contentContainer = activity.findViewById(R.id.system_content_container);
            // 获取LayoutInflater
            LayoutInflater inflater = activity.getLayoutInflater();
            // 遍历SystemSecretaryRes对象，并为每个对象创建一个fjsl_secretary_info_item.xml的布局
            for (SystemSecretaryRes secretary : secretaries) {
                // 获取布局
                View item = inflater.inflate(R.layout.fjsl_secretary_info_item, null);
                // 设置item中对应字段的数据
                long timeStamp = secretary.getTimeStamp();
                // The timestamp is in seconds, while Date takes milliseconds; for example, 90
                // becomes 90000 ms before it is formatted relative to now.
                String timeText = TimeFormatter.formatRelativeTime(new Date(timeStamp * 1000L));
                ((TextView)item.findViewById(R.id.systemTime)).setText(timeText); //消息时间
                String msgTitle = secretary.getMsgTitle();
                ((TextView)item.findViewById(R.id.systemTitle)).setText(msgTitle); //消息标题
                String msgContent = secretary.getMsgContent();
                TextView textView = item.findViewById(R.id.systemContent);//消息内容
                // The plain content is set first; highlightKeywords may later replace it with a
                // spannable version of the same text.
                textView.setText(msgContent);
                
                // 将item添加到contentContainer中
                contentContainer.addView(item);
                
                //文本点击效果实现
                List<String> highlightText = secretary.getHighlightText();//点击文本
                Map<String, String> highlightTextMap = secretary.getHighlightTextMap();//点击跳转
                // Highlighting needs both a non-empty keyword list and a non-empty map; a listed
                // keyword that is missing from the map still gets a span, but tapping it does
                // nothing.
                if (highlightText != null && highlightText.size() > 0
                    && highlightTextMap != null && highlightTextMap.size() > 0) {
                    highlightKeywords(activity, textView, msgContent, highlightText,
                        highlightTextMap);
                }
                // 有图片链接时展示图片，点击图片跳转到获取到的链接
                bindImage(activity, item, secretary);
            }
            
        }
    }
    
    // 处理文本点击效果
    public void highlightKeywords(Activity activity, TextView textView, String content,
                                  List<String> highlightkeywords, Map<String, String> highlightKeywordsMap) {
        // All spans are laid on one SpannableString built from the whole content, so the offsets
        // found by indexOf match the text being displayed.
        SpannableString spannableString = new SpannableString(content);
        for (String keyword : highlightkeywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            // Only the first occurrence is found, so a repeated keyword is clickable once; for
            // content "see A and A" and keyword "A", start is 4 and end is 5.
            final int start = content.indexOf(keyword);
            if (start < 0) {// 内容中不含该关键字
                continue;
            }
            final int end = start + keyword.length();
            // 添加点击效果
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // 点击事件处理逻辑
                    AppLog.logFlow("点击高亮文本内容:" + keyword);
                    //跳转到对应界面
                    String jumpContent = highlightKeywordsMap.get(keyword);
                    // Any target containing "http" opens as a web page; any other target is
                    // converted with AppUtil.toLong and passed on as the user for the info page.
                    if (TextUtils.isEmpty(jumpContent)) {
                        return;
                    } else if (jumpContent.contains("http")) {
                        // 打开网页
                        AppUtil.jumpToMyWebPage(activity, jumpContent, "", false);
                    } else {
                        // 打开用户详情
                        long l = AppUtil.toLong(jumpContent);
                        MFGT.INSTANCE.gotoUserInfoActivity(activity, l);
                    }
                }
                
                // Every span is drawn in one fixed color without an underline, instead of the
                // default link style.
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // 设置文本颜色
                    ds.setColor(Color.parseColor("#B355F4"));
                    // 去除下划线
                    ds.setUnderlineText(false);
                }
            };
            // 应用点击效果到高亮部分
            spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 设置最终的文本到 TextView
        textView.setText(spannableString);
        // 必须设置 MovementMethod 才能响应点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    //图片展示与点击实现
    public void bindImage(Activity activity, View item, SystemSecretaryRes secretary) {
        // Without an image URL the image view is left as the layout defines it and gets no click
        // listener.
        String imgUrl = secretary.getImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {// 无图片链接时直接返回
            return;
        }
        // 获取 ImageView
        ImageView imageView = item.findViewById(R.id.systemPic);
        // The image view is made visible only on this path, once a URL is known to exist.
        imageView.setVisibility(View.VISIBLE);//显示图片
        // 加载图片
        if (AppUtil2.loadGender() == 0) {// 加载图片，加圆角
            ImageLoader3.loadWithCallback(imageView, imgUrl, CornerPosition.ALL, 8);
        } else {// 加载图片，加圆角
            ImageLoader3.loadWithCallbackTransform(imageView, imgUrl, CornerPosition.ALL, 8);
        }
        
        //设置点击监听跳转
        imageView.setOnClickListener(v -> openImageLink(secretary, activity, v));
    }
    
}
