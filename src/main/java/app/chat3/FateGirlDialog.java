/*
 * Drives a daily-match popup: requestChatUpUsers fetches a user list, and on success showDialog
 * builds a dialog holding a three-column grid of selectable users and three hello tabs, tagged 0
 * for text, 1 for voice and 2 for photo. The dialog, the pending request, the loaded hello config
 * and the chosen hello strings live in static fields that all methods share, so only one such
 * popup is tracked at a time. The tabs are wired only after the hello config callback reports
 * success. Tapping a tab opens or closes a shared choice panel, and picking an item stores its
 * text in the matching field. Sending posts the selected user ids with those strings, then
 * dismisses the dialog, which clears the choices.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ViewUtil;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import app.ui.dialog.CommonDialog;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.ChatUpUser;
import com.jaltavel.baselibrary.bean.ChatUpUserList;
import com.jaltavel.baselibrary.bean.MyHelloContentCfg;
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3;
import com.jaltavel.baselibrary.bean.sendchatupHttpResultV2;

import decoration2.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import app.audio.DialogManager;

import io.reactivex.disposables.Disposable;
import ui.adapter.ChatUpUserAdapter;
import ui.adapter.HelloContentAdapter;
import ui.adapter.HelloPhotoAdapter2;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 每日缘分入口：本身组装参数，调接口，回调后展示数据
 */
public abstract class FateGirlDialog {
    /**
     * The popup built by showDialog. showChatUpGirls and onHelloCfgLoaded read this field rather
     * than a parameter, so it must be assigned before they run. release sets it to null.
     */
    private static CommonDialog dialog;
    /**
     * The in-flight daily-fate request, kept so that a later request or release can dispose it.
     */
    private static Disposable disposable;
    /**
     * Filled only when the config callback reports 1. showHelloChoices returns early while it is
     * null, and getHelloList reads its three lists from it.
     */
    private static MyHelloContentCfg helloContentCfg;// 用户自己的打招呼内容

    /**
     * Each chosen string holds getText() of the picked item, and an empty string means nothing of
     * that kind is chosen. Sending needs voice or text to be non-empty; a photo alone does not
     * count. clearHelloTexts resets all three.
     */
    private static String voiceHello = "";// 选中的语音招呼
    private static String textHello = "";// 选中的文字招呼
    private static String photoHello = "";// 选中的图片招呼

    /**
     * Key passed to the keyed logger while the selected ids are collected.
     */
    private static String logTag = "FYuanFenGirlNew";

    /**
     * Adapter of the most recent non-empty grid, replaced on each showChatUpGirls call.
     */
    private static ChatUpUserAdapter girlAdapter;

    /**
     * Flips one user when a grid cell is tapped. getSelectedUserIds collects users whose getD() is
     * 0, so the icon set here must stay in step with that value: 0 becomes 1 with the plain icon,
     * and any other value becomes 0 with the checked icon. position must be a valid index into
     * users.
     */
    private static void toggleGirlSelected(List users, RecyclerView recyclerView, BaseQuickAdapter girlAdapter, View v, int position) {
        if (((ChatUpUser) (users.get(position))).getD() == 0) {// 勾上
            AppLog.logInfo("chatUpGirlAdapter今日缘分--变未选中");
            // The check icon of the tapped row view is updated here directly and the adapter is
            // not notified.
            ImageView iv_xuan = v.findViewById(R.id.chatup_xuan);
            iv_xuan.setImageResource(R.mipmap.fjsl_lib_fate_item_chose_normal_icon);
            ((ChatUpUser) (users.get(position))).setD(1);// 未选中
        } else {
            AppLog.logInfo("chatUpGirlAdapter今日缘分--变选中");
            ImageView iv_xuan = v.findViewById(R.id.chatup_xuan);
            iv_xuan.setImageResource(R.mipmap.fjsl_lib_fate_item_chose_icon);
            ((ChatUpUser) (users.get(position))).setD(0);// 选中
        }
    }

    /**
     * With no voice and no text choice this only shows a hint. Otherwise it blocks the button
     * against repeat taps and passes the list to sendChatUpHello, which performs the user checks.
     */
    private static void onSendHelloClick(TextView sendTv, Activity activity, CommonDialog dialog, List users, View it) {
        if (TextUtils.isEmpty(voiceHello) && TextUtils.isEmpty(textHello)) {
            ToastUtil.showToast("语音和文字至少选择一项哦~");
        } else {
            AppUtil2.setClickDelayed(sendTv, 1000);// 防止快速点击

            sendChatUpHello(activity, dialog, users);
        }
    }

    /**
     * Closes the dialog held in the static field, which also clears the chosen hello strings.
     */
    private static void onCloseClick(View it) {
        dismissDialog(dialog);
    }

    /**
     * Any value other than 1 leaves helloContentCfg unchanged and the tabs of this dialog without
     * click handlers. The config is stored before the tabs are bound because their handlers read
     * it.
     */
    private static void onHelloCfgLoaded(EditHelloManager mHelloCfgGo, Activity activity, int s) {
        if (s == 1) {
            helloContentCfg = mHelloCfgGo.getCfg();
            bindVoiceTab(activity, dialog);// 语音
            bindTextTab(activity, dialog);// 文字
            bindPhotoTab(activity, dialog);// 相册
        }
    }

    /**
     * Opens the editor for the tab's kind from the empty-list hint: tag 0 goes to text, 2 goes to
     * photo, and every other value, including 1, goes to voice.
     */
    private static void gotoEditHello(int tag, Activity activity, View it1) {
        if (tag == 0) {// 文字
            MFGT.INSTANCE.gotoEditHelloHiAt(activity, false, false);
        } else if (tag == 2) {// 相册
            MFGT.INSTANCE.gotoEditHelloPhotoAt(activity);
        } else {// 语音
            AppLog.logDebug("今日缘分--无语音招呼--点击跳转编辑页");
            MFGT.INSTANCE.gotoEditHelloVoiceAt(activity);
        }
    }

    /**
     * Makes the tapped text item the only enabled entry and stores its text. It then calls
     * updateTabState with isShow false, which hides the panel and, because textHello is now
     * non-empty, gives the text tab its chosen style. The adapter is refreshed last so every row
     * redraws with the new enabled flags.
     */
    private static void onTextHelloSelected(List finalHelloList, CommonDialog dialog, TextView tabTextTv, ImageView tabTextImg, int tag, HelloContentAdapter helloContentAdapter, BaseQuickAdapter adapter1, View view, int position) {
        AppLog.logDebug("今日缘分--文字招呼选中= " + position);
        selectHelloItem(finalHelloList, position);
        textHello = ((UserHelloContentVoV3) finalHelloList.get(position)).getText();
        updateTabState(dialog, tabTextTv, tabTextImg, false, tag);
        updateSendButton(dialog, true);
        helloContentAdapter.notifyDataSetChanged();
    }

    /**
     * Follows the same steps as the text case, filling photoHello. updateSendButton looks only at
     * text and voice, so with only a photo picked the button stays at alpha 0.3.
     */
    private static void onPhotoHelloSelected(List finalHelloList, CommonDialog dialog, TextView tabTextTv, ImageView tabTextImg, int tag, HelloPhotoAdapter2 helloPhotoAdapter, BaseQuickAdapter adapter1, View view, int position) {
        AppLog.logDebug("今日缘分--图片招呼选中= " + position);
        selectHelloItem(finalHelloList, position);
        photoHello = ((UserHelloContentVoV3) finalHelloList.get(position)).getText();
        updateTabState(dialog, tabTextTv, tabTextImg, false, tag);
        updateSendButton(dialog, true);
        helloPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Follows the same steps for the voice list, filling voiceHello. A voice choice alone is
     * enough to brighten the send button and to pass the check in onSendHelloClick.
     */
    private static void onVoiceHelloSelected(List finalHelloList, CommonDialog dialog, TextView tabTextTv, ImageView tabTextImg, int tag, HelloContentAdapter helloContentAdapter, BaseQuickAdapter adapter, View view, int position) {
        AppLog.logDebug("今日缘分--语音招呼选中= " + position);
        selectHelloItem(finalHelloList, position);
        voiceHello = ((UserHelloContentVoV3) finalHelloList.get(position)).getText();
        updateTabState(dialog, tabTextTv, tabTextImg, false, tag);
        updateSendButton(dialog, true);
        helloContentAdapter.notifyDataSetChanged();
    }

    /**
     * 每日缘分 - 请求数据接口
     */
    public static void requestChatUpUsers(Activity activity) {
        // When loadGender returns 1, this ends with no request and no dialog. Otherwise a loading
        // view is shown, and both callbacks must dismiss it. A result that is not a
        // ChatUpUserList, including null, only shows the message as a toast.
        if (AppUtil2.loadGender() == 1) {
            return;
        }
        loading.LoadingManager.getInstance().show(activity);
        // Cancels an earlier request that is still pending, so that only the latest callback can
        // build a dialog.
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = ApiRequests.getDailyFate(null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String err, int code, int flag) {
                super.onFail(err, code, flag);
                loading.LoadingManager.getInstance().dismiss();
                ToastUtil.showToast(err);
            }

            @Override
            public void onSuccess(Object result, String errMsg, int code, int flag) {
                super.onSuccess(result, errMsg, code, flag);
                loading.LoadingManager.getInstance().dismiss();
                if (result != null && result instanceof ChatUpUserList) {
                    showDialog(activity, (ChatUpUserList) result);
                } else {
                    ToastUtil.showToast(errMsg);
                }
            }
        });
    }

    /**
     * 显示缘分列表
     */
    private static void showChatUpGirls(Activity activity, ChatUpUserList chatUpUserList) {
        // Fills the grid inside the static dialog, so showDialog must build that dialog first. A
        // null or empty list shows the empty tip instead of the grid. The send button is bound in
        // both cases; with no users, a send tap after a hello is chosen ends with the no-users
        // toast in sendChatUpHello.
        List res = chatUpUserList.getUsers();
        RecyclerView recyclerView = dialog.findViewById(R.id.chat_up_rcl);
        TextView tip = dialog.findViewById(R.id.fate_girl_null_tip);

        if (res == null || res.size() == 0) {// 该用户当天没有缘分人员
            AppLog.logFlow("每日缘分入口：缘分人数为 0");

            tip.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            updateSendButton(dialog, false);// 更新发送按钮

            bindSendButton(activity, dialog, res);// 发送

        } else {// 有缘分人员
            tip.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            girlAdapter = new ChatUpUserAdapter(res);
            // Lays the users out in three columns, so nine users fill three rows. The 10 dp
            // spacing decoration is added only when none is present, so a repeated call on the
            // same view does not stack the gaps.
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setAdapter(girlAdapter);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(3, AppUtil.dip2px(activity, 10), 0, 0));
            }

            // Each tap toggles the user in place. The same list object res goes to bindSendButton,
            // so the send step reads these toggles.
            girlAdapter.setOnItemClickListener((adapter, view, position) -> {
                toggleGirlSelected(res, recyclerView, adapter, view, position);
            });

            bindSendButton(activity, dialog, res);// 发送
        }
    }

    /**
     * 清除缘分列表的变量
     */
    public static void release() {
        // Drops the static dialog reference without dismissing the dialog, cancels a pending fetch
        // and clears the chosen strings. helloContentCfg and girlAdapter keep their values.
        dialog = null;
        if (disposable != null) {
            disposable.dispose();
        }
        clearHelloTexts();// 清除勾选的招呼内容
    }

    /**
     * Shows the message returned by a successful send.
     */
    private static void showSendResult(String errMsg) {
        ToastUtil.showToast(errMsg);
        if (!TextUtils.isEmpty(errMsg) && errMsg.contains("消息已过期")) {
            ToastUtil.showToast(errMsg);
        }
    }

    /**
     * 清除勾选的打招呼内容
     */
    private static void clearHelloTexts() {
        // Runs on dismiss and on release, so a later dialog starts with nothing chosen.
        textHello = "";
        voiceHello = "";
        photoHello = "";
    }

    /**
     * 发送
     */
    private static void bindSendButton(Activity activity, CommonDialog dialog, List res) {
        // Binds the send button in the given dialog to this user list, then dims it. It brightens
        // only after a text or voice pick calls updateSendButton(true).
        TextView rl = dialog.findViewById(R.id.yuanFenGirlHello);
        rl.setOnClickListener(v -> {
            onSendHelloClick(rl, activity, dialog, res, v);
        });
        updateSendButton(dialog, false);
    }

    /**
     * 发送 - 接口
     */
    private static void sendChatUpHello(Activity activity, CommonDialog dialog, List res) {
        // The ids are collected before the list is checked. getSelectedUserIds returns an empty
        // list for null or empty input, so the null case does not throw here, and the no-users
        // toast still comes before the no-selection toast.
        List userIds = new ArrayList<>();

        userIds.addAll(getSelectedUserIds(res));

        if (res == null || res.isEmpty()) {
            ToastUtil.showToast("没有可打招呼的用户哦~");
            return;
        }
        if (userIds.isEmpty()) {// 没有选择招呼用户
            ToastUtil.showToast("至少选择一个用户进行打招呼哦~");
            return;
        }
        AppLog.logPrint("打招呼的用户ID列表= " + userIds);

        // The request carries the cached server time, the selected ids and all three hello
        // strings; kinds that were not chosen are sent as empty strings.
        sendchatupHttpResultV2 sendHttpResult = new sendchatupHttpResultV2(AppUtil2.getCachedServerTime(), userIds, voiceHello, textHello, 0, true, photoHello);
        loading.LoadingManager.getInstance().show(activity);
        // Both outcomes hide the loading view, show the message and dismiss the dialog, so a
        // failed send also closes the popup and clears the choices.
        ApiRequests.sendAutoHello(sendHttpResult, null, 0, new LoginCallbackAdapter() {
            @Override
            public void onFail(String errMsg, int preCode, int code) {
                super.onFail(errMsg, preCode, code);
                loading.LoadingManager.getInstance().dismiss();
                ToastUtil.showToast(errMsg);
                dismissDialog(dialog);
            }

            @Override
            public void onSuccess(Object data, String errMsg, int preCode, int code) {
                super.onSuccess(data, errMsg, preCode, code);
                loading.LoadingManager.getInstance().dismiss();
                showSendResult(errMsg);
                dismissDialog(dialog);
            }
        });
        AppLog.logPrint("选中的用户，招呼：文字招呼= " + textHello + "_语音招呼= " + voiceHello + "_图片招呼= " + photoHello);
    }

    /**
     * 显示缘分列表弹窗
     */
    private static void showDialog(Activity activity, ChatUpUserList chatUpUserList) {
        // Built as non-cancelable, so only the close button or a send result closes it. The dialog
        // is stored in the static field before showChatUpGirls and the config callback run,
        // because both look it up there.
        dialog = new CommonDialog.CustomDialogBuilder(activity).setLayout(R.layout.fjsl_dialog_today_fate_girl_view).setCancelable(false).build();

        // 关闭按钮
        dialog.setOnClickListener(R.id.yuanFenClose, (v) -> {
            onCloseClick(v);
        });

        // 显示缘分列表
        showChatUpGirls(activity, chatUpUserList);

        // The config arrives through a callback, and onHelloCfgLoaded binds the tab handlers only
        // when that callback reports 1.
        EditHelloManager mHelloCfgGo = new EditHelloManager();
        mHelloCfgGo.myHelloContentCfg((t) -> {
            onHelloCfgLoaded(mHelloCfgGo, activity, t);
        });

        // Any exception from show is printed instead of propagating into the request callback.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示招呼列表
     */
    private static void showHelloChoices(
            Activity activity,
            CommonDialog dialog,
            TextView tabTextTv,
            ImageView tabTextImg,
            int tag
    ) {
        // Opens the shared panel for one tab, with tag 0 for text, 2 for photo and any other value
        // for voice, and does nothing until the config has loaded. updateTabState with isShow true
        // marks both the panel and this tab as open. The panel is then filled either with a hint
        // linking to the editor or with a new adapter whose click handler records the pick and
        // closes the panel.
        if (activity == null || dialog == null || helloContentCfg == null) {
            return;
        }

        List finalHelloList = getHelloList(tag);

        updateTabState(dialog, tabTextTv, tabTextImg, true, tag);

        RecyclerView rlHelloChose = dialog.findViewById(R.id.yuanFenChoseItemRl);
        View ll = dialog.findViewById(R.id.yuanFenChoseItemLayout);
        TextView tvHelloChoseNull = dialog.findViewById(R.id.yuanFenChoseNull);
        TextView tvHelloChoseNullTv = dialog.findViewById(R.id.yuanFenChoseNullTv);
        TextView titleTv = dialog.findViewById(R.id.yuanFenTitleTv);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(getHelloTitle(tag));

        // A null or empty list hides the list and shows two hints. Tapping the lower hint opens
        // the editor without closing the dialog.
        if (finalHelloList == null || finalHelloList.size() <= 0) {// 空界面
            tvHelloChoseNullTv.setVisibility(View.VISIBLE);
            tvHelloChoseNullTv.setText(getEmptyHint(tag));

            ll.setVisibility(View.GONE);
            tvHelloChoseNull.setVisibility(View.VISIBLE);
            tvHelloChoseNull.setText(getRecordHint(tag));
            tvHelloChoseNull.setOnClickListener((it) -> {
                gotoEditHello(tag, activity, it);
            });
        } else {// 招呼列表
            ll.setVisibility(View.VISIBLE);
            tvHelloChoseNull.setVisibility(View.GONE);
            tvHelloChoseNullTv.setVisibility(View.GONE);
            // Text and voice use the same row adapter, told apart by its second argument, 0 or 1.
            // Photos use a three-column grid and hide the title.
            if (tag == 0) {// 文字招呼
                HelloContentAdapter helloContentAdapter = new HelloContentAdapter(finalHelloList, 0);
                rlHelloChose.setAdapter(helloContentAdapter);
                rlHelloChose.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                helloContentAdapter.setOnItemClickListener((adapter1, view, position) -> {
                    onTextHelloSelected(finalHelloList, dialog, tabTextTv, tabTextImg, tag, helloContentAdapter, adapter1, view, position);
                });
            } else if (tag == 2) {// 相册招呼
                titleTv.setVisibility(View.GONE);
                HelloPhotoAdapter2 helloPhotoAdapter = new HelloPhotoAdapter2(finalHelloList);
                rlHelloChose.setAdapter(helloPhotoAdapter);
                rlHelloChose.setLayoutManager(new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false));
                helloPhotoAdapter.setOnItemClickListener((adapter1, view, position) -> {
                    onPhotoHelloSelected(finalHelloList, dialog, tabTextTv, tabTextImg, tag, helloPhotoAdapter, adapter1, view, position);
                });
            } else {// 语音招呼
                HelloContentAdapter helloContentAdapter = new HelloContentAdapter(finalHelloList, 1);
                rlHelloChose.setAdapter(helloContentAdapter);
                rlHelloChose.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                helloContentAdapter.setOnItemClickListener((adapter, view, position) -> {
                    onVoiceHelloSelected(finalHelloList, dialog, tabTextTv, tabTextImg, tag, helloContentAdapter, adapter, view, position);
                });
            }
        }
    }

    /**
     * 更新页签状态
     */
    private static void updateTabState(CommonDialog dialog, TextView tabTextTv, ImageView tabTextImg, Boolean isShow, int s) {
        // Sets the look of tab s and the open state of the shared panel. When isShow is true, the
        // panel is shown and both it and this tab are tagged 1; when false, the panel is hidden
        // and both are tagged 0. The two other tabs always get tag 0, so their next tap opens the
        // panel for them instead of closing it. Finally, a non-empty choice of kind s replaces the
        // colour, arrow and icon with the chosen style. For example, after a voice pick the panel
        // is closed and the voice tab shows the chosen style.
        if (dialog == null) {
            return;
        }

        TextView tabChooseTv;
        TextView tabChooseTv1;
        ImageView tabImg1;
        ImageView tabImg2;
        boolean isEmpty;

        // Each branch picks the two other tabs and the chosen string of kind s. Any s other than 0
        // or 2 is handled as voice.
        if (s == 0) {// 文字招呼
            tabImg1 = dialog.findViewById(R.id.yuanFenGirlVoiceImg);
            tabChooseTv = dialog.findViewById(R.id.yuanFenGirlVoice);

            tabImg2 = dialog.findViewById(R.id.yuanFenGirlPhotoImg);
            tabChooseTv1 = dialog.findViewById(R.id.yuanFenGirlPhoto);
            isEmpty = TextUtils.isEmpty(textHello);
        } else if (s == 2) {// 图片招呼
            tabImg1 = dialog.findViewById(R.id.yuanFenGirlVoiceImg);
            tabChooseTv = dialog.findViewById(R.id.yuanFenGirlVoice);

            tabImg2 = dialog.findViewById(R.id.yuanFenGirlTextImg);
            tabChooseTv1 = dialog.findViewById(R.id.yuanFenGirlText);
            isEmpty = TextUtils.isEmpty(photoHello);
        } else {// 语音招呼
            tabImg1 = dialog.findViewById(R.id.yuanFenGirlTextImg);
            tabChooseTv = dialog.findViewById(R.id.yuanFenGirlText);

            tabImg2 = dialog.findViewById(R.id.yuanFenGirlPhotoImg);
            tabChooseTv1 = dialog.findViewById(R.id.yuanFenGirlPhoto);
            isEmpty = TextUtils.isEmpty(voiceHello);
        }

        boolean bo = !isEmpty;
        FrameLayout flChose = dialog.findViewById(R.id.yuanFenChoseItemBg);

        if (isShow) {
            flChose.setVisibility(View.VISIBLE);
            flChose.setTag(1);
            tabTextImg.setImageResource(R.mipmap.fjsl_icon_hello_next);
            tabTextTv.setTextColor(ColorUtils.getColor(R.color.main_color2));
            tabTextTv.setTag(1);
            setHelloIcon(s, tabTextTv, R.mipmap.fjsl_icon_hello_image_2, R.mipmap.fjsl_icon_hello_text_2, R.mipmap.fjsl_icon_hello_voice_2);
        } else {
            flChose.setVisibility(View.GONE);
            flChose.setTag(0);
            tabTextImg.setImageResource(R.mipmap.fjsl_icon_hello_up);
            tabTextTv.setTextColor(ColorUtils.getColor(R.color.color_9C9C9C));
            setHelloIcon(s, tabTextTv, R.mipmap.fjsl_icon_hello_image_1, R.mipmap.fjsl_icon_hello_text_1, R.mipmap.fjsl_icon_hello_voice_1);
            tabTextTv.setTag(0);
        }

        tabChooseTv.setTag(0);
        tabChooseTv1.setTag(0);

        if (bo) {
            tabTextTv.setTextColor(ColorUtils.getColor(R.color.color_FF5274));
            tabTextImg.setImageResource(R.mipmap.fjsl_icon_hello_right);
            setHelloIcon(s, tabTextTv, R.mipmap.fjsl_icon_hello_image_3, R.mipmap.fjsl_icon_hello_text_3, R.mipmap.fjsl_icon_hello_voice_3);
        }
    }

    /**
     * Picks one of three icons by tag: 0 gives textIcon, 1 gives voiceIcon, and any other value
     * gives imageIcon. The fallback here is imageIcon, while the other helpers fall back to voice.
     */
    private static void setHelloIcon(int s, TextView tabChoseTv, int imageIcon, int textIcon, int voiceIcon) {
        int p;
        if (s == 0) {
            p = textIcon;
        } else if (s == 1) {
            p = voiceIcon;
        } else {
            p = imageIcon;
        }
        ViewUtil.INSTANCE.setCompoundDrawable(tabChoseTv, p, 0);
    }

    /**
     * 单选
     */
    private static void selectHelloItem(List finalHelloList, int clickPosition) {
        // Disables every item, then enables the tapped one, so exactly one item is enabled
        // afterwards. A null list is ignored, and clickPosition must lie inside the list or get
        // throws.
        if (finalHelloList != null) {
            for (int i = 0; i < finalHelloList.size(); i++) {
                UserHelloContentVoV3 item = (UserHelloContentVoV3) finalHelloList.get(i);
                item.setEnabled(false);
            }
            ((UserHelloContentVoV3) finalHelloList.get(clickPosition)).setEnabled(true);
        }
    }

    /**
     * 更新发送按钮
     */
    private static void updateSendButton(CommonDialog dialog, boolean isShow) {
        // Sets alpha 0.3 when isShow is false or when both text and voice are empty, and 1.0
        // otherwise. The photo string plays no part, matching the check in onSendHelloClick.
        TextView rl = dialog.findViewById(R.id.yuanFenGirlHello);
        if (!isShow || (TextUtils.isEmpty(textHello) && TextUtils.isEmpty(voiceHello))) {
            rl.setAlpha(0.3f);
        } else{
            rl.setAlpha(1.0f);
        }
    }

    /**
     * 打招呼 - 相册
     */
    private static void bindPhotoTab(Activity activity, CommonDialog dialog) {
        // The three bind methods share one pattern: the whole row layout takes the tap and passes
        // that tab's label and arrow views to its click handler. A null activity or dialog skips
        // the binding.
        if (activity == null || dialog == null) {
            return;
        }

        TextView textTv = dialog.findViewById(R.id.yuanFenGirlPhoto);
        ImageView textImg = dialog.findViewById(R.id.yuanFenGirlPhotoImg);
        LinearLayout ll = dialog.findViewById(R.id.yuanFenPhotoLl);

        ll.setOnClickListener((it4) -> {
            onPhotoTabClick(dialog, textTv, activity, textImg, it4);
        });
    }

    /**
     * 打招呼 - 文字
     */
    private static void bindTextTab(Activity activity, CommonDialog dialog) {
        if (activity == null || dialog == null) {
            return;
        }

        TextView textTv = dialog.findViewById(R.id.yuanFenGirlText);
        ImageView textImg = dialog.findViewById(R.id.yuanFenGirlTextImg);
        LinearLayout ll = dialog.findViewById(R.id.yuanFenTextLl);

        ll.setOnClickListener((it4) -> {
            onTextTabClick(dialog, textTv, activity, textImg, it4);
        });
    }

    /**
     * 打招呼 - 语音
     */
    private static void bindVoiceTab(Activity activity, CommonDialog dialog) {
        if (activity == null || dialog == null) {
            return;
        }

        TextView voiceTv = dialog.findViewById(R.id.yuanFenGirlVoice);
        ImageView voiceImg = dialog.findViewById(R.id.yuanFenGirlVoiceImg);
        LinearLayout ll = dialog.findViewById(R.id.yuanFenVoiceLl);

        ll.setOnClickListener((it4) -> {
            onVoiceTabClick(dialog, voiceTv, activity, voiceImg, it4);
        });
    }

    // 关闭弹窗
    private static void dismissDialog(CommonDialog dialog) {
        // Closes the dialog through DialogManager, then clears the chosen strings. If dismissing
        // throws, the exception is printed and the strings keep their values. The static dialog
        // field is not cleared here.
        if (dialog != null) {
            try {
                DialogManager.getInstance().dismiss(dialog);
                clearHelloTexts();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取 - 缘分ID
     */
    private static ArrayList getSelectedUserIds(List res) {
        // Collects getA() of every user whose getD() is 0, in list order. For example, three users
        // with getD() values 0, 1 and 0 give the ids of the first and third user. Null or empty
        // input gives an empty list.
        ArrayList<Long> selectedIds = new ArrayList<Long>();
        if (res == null || res.size() == 0) {
            return selectedIds;
        } else {
            for (int i = 0; i < res.size(); i++) {
                if (((ChatUpUser) (res.get(i))).getD() == 0) {// 已选中的用户
                    selectedIds.add(((ChatUpUser) (res.get(i))).getA());
                    AppLog.logInfoWithKey(logTag, "遍历获取选中的招呼列表ID_" + ((ChatUpUser) (res.get(i))).getA());
                }
            }
            return selectedIds;
        }
    }

    /**
     * 获取招呼列表
     */
    private static List getHelloList(int tag) {
        // Maps tag 0 to getC1, tag 2 to getB1 and any other tag to getA1. helloContentCfg must be
        // non-null, which showHelloChoices checks first.
        List finalHelloList = null;
        if (tag == 0) {// 文字招呼
            finalHelloList = helloContentCfg.getC1();
        } else if (tag == 2) {// 相册招呼
            finalHelloList = helloContentCfg.getB1();
        } else {// 语音招呼
            finalHelloList = helloContentCfg.getA1();
        }
        return finalHelloList;
    }

    /**
     * 去编辑招呼 - 提示
     */
    private static String getRecordHint(int tag) {
        // This helper and the two below it follow the same tag rule: 0 is text, 2 is photo and any
        // other value is voice.
        String tips;
        if (tag == 0) {// 文字招呼
            tips = "点击添加文字招呼";
        } else if (tag == 2) {// 相册招呼
            tips = "点击去上传相册招呼";
        } else {// 语音招呼
            tips = "点击去录制语音招呼";
        }
        return tips;
    }

    /**
     * 无招呼 - 提示
     */
    private static String getEmptyHint(int tag) {
        String tipsTitle;
        if (tag == 0) {// 文字招呼
            tipsTitle = "暂无文字招呼";
        } else if (tag == 2) {// 相册招呼
            tipsTitle = "暂无相册招呼";
        } else {// 语音招呼
            tipsTitle = "暂无语音招呼";
        }
        return tipsTitle;
    }

    private static String getHelloTitle(int tag) {
        String tipsTitle;
        if (tag == 0) {// 文字招呼
            tipsTitle = "选择文字";
        } else if (tag == 2) {// 图片招呼
            tipsTitle = "选择相册";
        } else {// 语音招呼
            tipsTitle = "选择语音";
        }
        return tipsTitle;
    }

    /**
     * 文字招呼 - 点击
     */
    private static void onTextTabClick(CommonDialog dialog, TextView tabTextTv, Activity activity, ImageView tabTextImg, View it4) {
        // Chooses between opening and closing using two view tags that updateTabState writes,
        // compared as strings. A panel tag of "0" means the panel is closed, so it opens for text.
        // With the panel open, a tab tag of "0" means another tab owns it, so the panel switches
        // to text; otherwise the text tab owns it and is closed.
        String tag = String.valueOf(dialog.findViewById(R.id.yuanFenChoseItemBg).getTag());
        String tag1 = String.valueOf(tabTextTv.getTag());

        AppLog.logDebug("缘分_文字招呼点击_tag= " + tag + "_tag1= " + tag1);

        if (tag.equals("0")) {
            showHelloChoices(activity, dialog, tabTextTv, tabTextImg, 0);
        } else {
            if (tag1.equals("0")) {// 上次未打开过，这次打开
                showHelloChoices(activity, dialog, tabTextTv, tabTextImg, 0);
            } else { // 上次打开过，则关闭
                updateTabState(dialog, tabTextTv, tabTextImg, false, 0);
            }
        }
    }

    /**
     * 相册招呼 - 点击
     */
    private static void onPhotoTabClick(CommonDialog dialog, TextView tabTextTv, Activity activity, ImageView tabTextImg, View it4) {
        // Makes the same decision as the text tab, using tag 2 for photos.
        String tag = String.valueOf(dialog.findViewById(R.id.yuanFenChoseItemBg).getTag());
        String tag1 = String.valueOf(tabTextTv.getTag());

        AppLog.logDebug("缘分_相册招呼点击_tag= " + tag + "_tag1= " + tag1);

        if (tag.equals("0")) {
            showHelloChoices(activity, dialog, tabTextTv, tabTextImg, 2);
        } else {
            if (tag1.equals("0")) {// 上次未打开过，这次打开
                showHelloChoices(activity, dialog, tabTextTv, tabTextImg, 2);
            } else { // 上次打开过，则关闭
                updateTabState(dialog, tabTextTv, tabTextImg, false, 2);
            }
        }
    }

    /**
     * 语音招呼 - 点击
     */
    private static void onVoiceTabClick(CommonDialog dialog, TextView tabTextTv, Activity activity, ImageView tabTextImg, View it4) {
        // Makes the same decision as the text tab, using tag 1 for voice.
        String tag = String.valueOf(dialog.findViewById(R.id.yuanFenChoseItemBg).getTag());
        String tag1 = String.valueOf(tabTextTv.getTag());

        AppLog.logDebug("缘分_语音招呼点击_tag= " + tag + "_tag1= " + tag1);

        if (tag.equals("0")) {
            showHelloChoices(activity, dialog, tabTextTv, tabTextImg, 1);
        } else {
            if (tag1.equals("0")) {// 上次未打开过，这次打开
                showHelloChoices(activity, dialog, tabTextTv, tabTextImg, 1);
            } else {
                updateTabState(dialog, tabTextTv, tabTextImg, false, 1);
            }
        }
    }
}
