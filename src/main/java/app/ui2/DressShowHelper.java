/*
 * Drives the dress-up page, which has two tabs: a grid of avatar frames and a grid of chat
 * bubbles. Tabs are switched by toggling visibility on paired checked and unchecked tab views and
 * on the two containers. loadDressData asks DressShowManager for the user's dress data and, once
 * it arrives, binds both grids. Bubble cells take fixed per-index resources and become usable
 * according to the response's type, count and status fields. Frame cells are shown for the number
 * of dresses and get the cached avatar with frame, title and background images. Every method looks
 * views up on the given activity, so the layout must already be set.
 */
package app.ui2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.MyDressRespond;
import com.jaltavel.baselibrary.bean.MyDressRespondItem;

import java.util.ArrayList;
import java.util.List;

import app.media.AppUtil2;
import app.media.ImageLoader3;
import app.media.AppLog;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;

// 文件描述：我的装扮页面
public class DressShowHelper {
    /**
     * Lazily created shared instance; the class keeps no other state.
     */
    private static DressShowHelper sInstance;

    private DressShowHelper() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static DressShowHelper getInstance() {
        if (sInstance == null) {
            synchronized (DressShowHelper.class) {
                sInstance = new DressShowHelper();
            }
        }
        return sInstance;
    }

    /**
     * 状态栏和标题栏背景设为透明
     */
    public void makeBarsTransparent(final Activity activity) {
        // Colour value 0 is ARGB 0x00000000, which is fully transparent.
        activity.findViewById(R.id.statusBarViewEmpty).setBackgroundColor(0);
        activity.findViewById(R.id.titleBarLayout).setBackgroundColor(0);
    }

    public void initTitleBar(final Activity activity){
        // 页面标题栏
        final String content = "我的装扮";
        // Back action for the title bar. Any exception thrown while finishing is printed rather
        // than passed on.
        AppUtil.initBackView(activity, content, 0, false, event -> {
            try {
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 聊天框Tab 默认选中 图标框
     */
    public void initIconTab(Activity activity) {
        final LinearLayout iconTabUnCheck = activity.findViewById(R.id.dressShowTabIconUnCheck);
        // Clicking the unchecked frame tab switches to the frame grid.
        iconTabUnCheck.setOnClickListener(view -> showIconTab(activity,iconTabUnCheck, view));
        // Fires the listener at once, so the page opens with the frame tab selected.
        iconTabUnCheck.performClick();
    }

    /**
     * 聊天框Tab（如点击） 显示消息框
     */
    public void initMessageTab(Activity activity) {
        final LinearLayout iconTabUnCheck = activity.findViewById(R.id.dressShowTabMsgUnCheck);
        // The local name notwithstanding, this holds the unchecked message tab. No click is
        // performed here, so the bubble grid only appears after the user taps it.
        iconTabUnCheck.setOnClickListener(view -> showMessageTab(activity, iconTabUnCheck, view));
    }

    /**
     * Each tab has a checked view and an unchecked view. Selecting the frame tab shows its checked
     * view and hides its unchecked one, shows the message tab's unchecked view, and shows the
     * frame container in place of the message container.
     */
    private static void showIconTab(Activity activity, LinearLayout iconTabUnCheck, View view) {
        final LinearLayout msgCheck = activity.findViewById(R.id.dressShowTabMsgCheck);
        final LinearLayout iconCheck = activity.findViewById(R.id.dressShowTabIconCheck);
        final LinearLayout msgUnCheck = activity.findViewById(R.id.dressShowTabMsgUnCheck);

        final LinearLayout editPortraitFrameBg = activity.findViewById(R.id.dressShowMessageContainer);
        final LinearLayout ll_layout = activity.findViewById(R.id.dressShowIconContainer);

        editPortraitFrameBg.setVisibility(View.GONE);
        ll_layout.setVisibility(View.VISIBLE);
        msgUnCheck.setVisibility(View.VISIBLE);
        msgCheck.setVisibility(View.GONE);
        iconCheck.setVisibility(View.VISIBLE);
        iconTabUnCheck.setVisibility(View.GONE);
    }

    /**
     * Mirror of showIconTab. The message container becomes visible, the message tab shows as
     * checked, and the frame tab shows as unchecked.
     */
    private static void showMessageTab(Activity activityRefCopy, LinearLayout iconTabUnCheck, View view) {
        final LinearLayout msgCheck = activityRefCopy.findViewById(R.id.dressShowTabMsgCheck);
        final LinearLayout iconCheck = activityRefCopy.findViewById(R.id.dressShowTabIconCheck);
        final LinearLayout iconUnCheck = activityRefCopy.findViewById(R.id.dressShowTabIconUnCheck);

        final LinearLayout editPortraitFrameBg = activityRefCopy.findViewById(R.id.dressShowMessageContainer);
        final LinearLayout portraitFrameLayout = activityRefCopy.findViewById(R.id.dressShowIconContainer);

        editPortraitFrameBg.setVisibility(View.VISIBLE);
        portraitFrameLayout.setVisibility(View.GONE);
        // Here iconTabUnCheck is the unchecked message tab that was clicked.
        iconTabUnCheck.setVisibility(View.GONE);
        msgCheck.setVisibility(View.VISIBLE);
        iconCheck.setVisibility(View.GONE);
        iconUnCheck.setVisibility(View.VISIBLE);
    }

    /**
     * 立即使用 按钮
     */
    public void bindUseButton(Activity activity, MyDressRespond myDressRespond, TextView tvUseImmediately) {
        // The click hands over the button itself, because its tag carries the bubble name set in
        // bindMessageItems.
        tvUseImmediately.setOnClickListener(v -> onUseImmediatelyClick(activity,v));
    }

    private static void onUseImmediatelyClick(Activity activity, View v) {
        AppLog.logInfo("气泡--装扮按钮点击事件--");
        AppUtil2.reportEvent(activity, "click_UseImmediatelyBT_InMyDressUpPage");
        // The tag is getChatBoxName(i) from bindMessageItems. If there is no tag, frameName stays
        // null.
        Object itemTag = v.getTag();
        String frameName = null;
        if(itemTag != null){
            frameName = itemTag.toString();
        }
        // Bubble selections pass their name as the third argument with an empty second one.
        // onUseClick uses the opposite slots for frames.
        DressShowManager.getInstance().updateDress(activity, "", frameName);
    }

    /**
     * Walks the grid in row-major order. The first size cells are made visible and collected into
     * iconItems, the cells that pad the last row of three become INVISIBLE so the row keeps its
     * spacing, and all cells after that become GONE. For size 4: samp 1, margin 5, cells 0-3
     * visible, cells 4-5 invisible, cell 6 onward gone. For size 5: margin 5, so cell 5 is
     * invisible. For size 6: margin 0, so every cell from 6 is gone.
     */
    public void showIconItems(Activity activity, List<LinearLayout> iconItems, int size){
        // 按每行3个补齐最后一行的占位
        int samp = size % 3;
        int margin;
        if(samp == 0){
            margin = 0;
        } else if(samp == 1){
            margin = size + 1;
        } else {
            margin = size;
        }

        // 遍历头像框容器中的子项
        final LinearLayout iconGroup = activity.findViewById(R.id.dressShowIconContainer);
        // Starts at -1 so that the first increment yields flat index 0 across all rows.
        int curIndex = -1;
        for (int i = 0; i < iconGroup.getChildCount(); i++) {
            // Each child of the container must be a LinearLayout row whose children are
            // LinearLayout cells, or the cast throws.
            final LinearLayout iconGroupTow = (LinearLayout) iconGroup.getChildAt(i);
            for (int j = 0; j < iconGroupTow.getChildCount(); j++) {
                curIndex ++;
                AppLog.logFlow("我的装扮余数 加载第" + curIndex+"个");
                final LinearLayout iconItem = (LinearLayout) iconGroupTow.getChildAt(j);
                // The grid needs at least size cells, because bindIconItems reads iconItems by
                // index up to size.
                if(curIndex < size){
                    iconItems.add(iconItem);
                    iconItem.setVisibility(View.VISIBLE);

                } else if(curIndex <= margin){
                    iconItem.setVisibility(View.INVISIBLE);

                } else {
                    iconItem.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * 数据获取和绑定
     */
    public void loadDressData(Activity activity) {
        // The request is asynchronous, so binding happens in the callback rather than in this
        // method.
        DressShowManager.getInstance().requestDressInfo(data -> onDressDataLoaded(activity,data));
    }

    private static void onDressDataLoaded(Activity activity, Object data) {
        // If data is null nothing is bound, and the grids keep their layout defaults.
        if(data != null){
            final MyDressRespond rsp = (MyDressRespond) data;
            getInstance().bindMessageItems(activity,rsp);
            getInstance().bindDressItems(activity,rsp);
        }
    }

    /**
     * 绑定聊天气泡
     */
    public void bindMessageItems(Activity activity, MyDressRespond rsp) {
        AppLog.logInfo("加载装扮气泡--数据= " + rsp);

        // 收集所有气泡子项
        final LinearLayout iconGroup = activity.findViewById(R.id.dressShowMessageContainer);
        // Bubble cells are collected in row-major order, so position i must match
        // DressShowManager's per-index resources and names.
        final List<LinearLayout> messageItems = new ArrayList<>(6);
        for (int i = 0; i < iconGroup.getChildCount(); i++) {
            final LinearLayout iconGroupTow = (LinearLayout) iconGroup.getChildAt(i);
            for (int j = 0; j < iconGroupTow.getChildCount(); j++) {
                final LinearLayout iconItem = (LinearLayout) iconGroupTow.getChildAt(j);
                messageItems.add(iconItem);
            }
        }

        // 数据绑定
        for (int i = 0; i < messageItems.size(); i++) {
            final LinearLayout messageItem = messageItems.get(i);
            // 1、内容图标使用固定id
            final ImageView contentIcon = messageItem.findViewById(R.id.dressShowContentIcon);
            // Icon, title, title background, cell background and name are all looked up by
            // position i.
            contentIcon.setBackgroundResource(DressShowManager.getInstance().getMessageIconRes(i));
            // 2、3、标题和背景使用固定id
            final TextView title = messageItem.findViewById(R.id.dressShowTitle);
            title.setText(DressShowManager.getInstance().getTitleText(i));
            title.setBackgroundResource(DressShowManager.getInstance().getTitleBgRes(i));

            final LinearLayout bg = messageItem.findViewById(R.id.dressShowBg);
            bg.setBackgroundResource(DressShowManager.getInstance().getMessageBgRes(i));

            // 4、把这个的名字标签放到立即使用按钮的tag里
            String fi = DressShowManager.getInstance().getChatBoxName(i);
            final TextView tvUseImmediately = messageItem.findViewById(R.id.dressShowButton);
            tvUseImmediately.setText("立即使用");
            // onUseImmediatelyClick reads this tag back as the bubble name.
            tvUseImmediately.setTag(fi);

            // 是否正在使用(正在使用)
            if(DressShowManager.getInstance().isChatBoxMatch(rsp.getImageUrl(),i)){
                tvUseImmediately.setText("正在使用");
                tvUseImmediately.setTextColor(activity.getColor(R.color.main_color));
                tvUseImmediately.setBackgroundResource(R.drawable.fjsl_dress_show_message_button_using);
            } else {
                // 第一个所有用户可用
                if (i == 0) {
                    tvUseImmediately.setTextColor(activity.getColor(R.color.white));
                    bindUseButton(activity,rsp, tvUseImmediately);
                    tvUseImmediately.setBackgroundResource(R.drawable.fjsl_dress_show_message_button_select);
                    // continue skips the grey unavailable styling at the end of the loop body.
                    continue;
                }

                // 第2,3个在type为1时可用
                if ((i == 1 || i == 2) && rsp.getType() == 1) {
                    tvUseImmediately.setTextColor(activity.getColor(R.color.white));
                    bindUseButton(activity,rsp, tvUseImmediately);
                    tvUseImmediately.setBackgroundResource(R.drawable.fjsl_dress_show_message_button_select);
                    continue;
                }

                // 第4,5个在count为1时可用
                if ((i == 3 || i == 4) && rsp.getCount() == 1) {
                    tvUseImmediately.setTextColor(activity.getColor(R.color.white));
                    bindUseButton(activity,rsp, tvUseImmediately);
                    tvUseImmediately.setBackgroundResource(R.drawable.fjsl_dress_show_message_button_select);
                    continue;
                }

                // 第6个在status为1时可用
                if (i == 5 && rsp.getStatus() == 1) {
                    tvUseImmediately.setTextColor(activity.getColor(R.color.white));
                    bindUseButton(activity,rsp, tvUseImmediately);
                    tvUseImmediately.setBackgroundResource(R.drawable.fjsl_dress_show_message_button_select);
                    continue;
                }

                // 不可使用
                tvUseImmediately.setTextColor(activity.getColor(R.color.color_9C9C9C));
                tvUseImmediately.setBackgroundResource(R.drawable.fjsl_dress_show_message_button_unavaiable);
            }
        }
    }

    /**
     * 立即使用 点击处理
     */
    private static void onUseClick(Activity activity, String name, View v) {
        AppUtil2.reportEvent(activity, "click_UseImmediatelyBT_InMyDressUpPage");
        if(TextUtils.isEmpty(name)){
            DressShowManager.getInstance().updateDress(activity, "default", "");
        } else {
            DressShowManager.getInstance().updateDress(activity, name, "");
        }
    }

    /**
     * 绑定“我的气泡”“我的头像框”列表按钮事件
     */
    public void bindUseButtonAction(Activity activity,TextView tvUseImmediately, String name) {
        // The name is captured when the listener is bound, not read again when the button is
        // clicked.
        tvUseImmediately.setOnClickListener(view -> onUseClick(activity, name, view));
    }

    /**
     * 解析数据，给list赋值
     */
    public void extractItemData(List<MyDressRespondItem> dresses, List<String> iconUrl,
                                List<String> names, List<String> tag){
        // Appends to three parallel lists, so index i in each refers to dresses.get(i). The caller
        // passes empty lists so that the indexes line up.
        for (MyDressRespondItem dress : dresses) {
            iconUrl.add(dress.getIconUrl());
            tag.add(dress.getTag());

            final String tn = dress.getName();
            // 默认装扮记为空
            if(!TextUtils.isEmpty(tn) && tn.contains("default")){
                names.add("");
            } else {
                names.add(tn);
            }
        }
    }

    public void bindDressItems(Activity activity, MyDressRespond rsp) {
        final List<MyDressRespondItem> dresses = rsp.getDresses();

        // Returns before showIconItems, so with no dresses the grid cells keep their layout
        // visibility.
        if(dresses == null || dresses.size() == 0){
            return;
        }

        final int size = dresses.size();
        List<String> iconUrl = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> tag = new ArrayList<>();
        List<LinearLayout> iconItems = new ArrayList<>();

        // 按数量显示或隐藏子项
        showIconItems(activity,iconItems, size);
        // 解析数据
        extractItemData(dresses, iconUrl, names, tag);
        // 分析绑定数据
        bindIconItems(activity, iconItems, rsp, dresses,  names,
                iconUrl, tag, size);
    }

    public void bindIconItems(Activity activity, List<LinearLayout> iconItems, MyDressRespond rsp,
                              List<MyDressRespondItem> dresses, List<String> names,
                              List<String> iconUrl, List<String> tag, int size) {
        // 数据绑定
        String fileName="";
        // Every cell shows the same cached avatar, with the frame drawn over it as a cover image.
        final String avatar = CacheData.INSTANCE.getMAvatar();
        for (int i = 0; i < size; i++) {
            final LinearLayout iconItem = iconItems.get(i);
            // 1、内容
            final ImageView contentIcon = iconItem.findViewById(R.id.dressShowContentIcon);
            CacheData.INSTANCE.getMSex();
            ImageLoader3.loadRound(contentIcon, avatar);

            final String item = names.get(i);
            final ImageView contentCover = iconItem.findViewById(R.id.dressShowContentCover);
            // An empty name hides the frame cover, leaving the plain avatar.
            if(TextUtils.isEmpty(item)){
                contentCover.setVisibility(View.GONE);
            } else {
                contentCover.setVisibility(View.VISIBLE);
                fileName= AppUtil2.getPortriatebg(item);
                AppLog.logFlow("当前的装扮信息 加载头像框：" + fileName);
                loadBubbleImage(contentCover, fileName);
            }

            // 2、标题
            final String title = iconUrl.get(i);
            final ImageView iconTitle = iconItem.findViewById(R.id.dressShowTitle);

            if(TextUtils.isEmpty(title)){
                iconTitle.setVisibility(View.GONE);
            } else {
                iconTitle.setVisibility(View.VISIBLE);

                // The icon URL is turned into a title image address by getInteracttop before
                // loading.
                String ii = AppUtil2.getInteracttop(title);
                loadBubbleImage(iconTitle, ii);
            }

            // 背景
            final String tagStr = tag.get(i);
            final ImageView bgIcon = iconItem.findViewById(R.id.dressShowBg);
            // An empty tag leaves the background image untouched.
            if(!TextUtils.isEmpty(tagStr)){
                final String dd = AppUtil2.getChatDress(tagStr);
                AppLog.logFlow("当前的装扮信息 加载背景：" + dd);
                loadBubbleImage(bgIcon, dd);
            }

            // 3、按钮状态
            final MyDressRespondItem itemData = dresses.get(i);

            final TextView tvUseImmediately = iconItem.findViewById(R.id.dressShowButton);

            // 名称与当前装扮一致时为正在使用
            if(TextUtils.equals(itemData.getName(),rsp.getName())){
                tvUseImmediately.setText("正在使用");
                tvUseImmediately.setTextColor(activity.getColor(R.color.main_color));
                tvUseImmediately.setBackgroundResource(R.drawable.fjsl_dress_show_message_button_using);
                continue;
            }

            // count为1时可以使用，否则不可使用
            if(itemData.getCount() == 1){
                tvUseImmediately.setText("立即使用");
                bindUseButtonAction(activity, tvUseImmediately,item);
                tvUseImmediately.setTextColor(activity.getColor(R.color.white));
                tvUseImmediately.setBackgroundResource(R.drawable.fjsl_dress_show_message_button_select);
            } else {
                tvUseImmediately.setText("立即使用");
                tvUseImmediately.setTextColor(activity.getColor(R.color.color_9C9C9C));
                tvUseImmediately.setBackgroundResource(R.drawable.fjsl_dress_show_message_button_unavaiable);
            }
        }
    }

    /**
     * 加载气泡
     */
    private static void loadBubbleImage(ImageView imageView, String url) {
        // url must not be null because contains is called on it. An address containing
        // "bg_default" uses a bundled drawable instead of loading an image.
        if (url.contains("bg_default")) {
            imageView.setImageResource(R.drawable.fjsl_dress_show_message_bg_default);
        } else {
            ImageLoader3.loadAvatar(imageView, url);
        }
    }
}
