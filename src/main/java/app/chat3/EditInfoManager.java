/*
 * Drives the profile-editing screen: it fetches the user's edit details and reward hints, renders
 * avatar, info rows, tags, album and voice sign into views looked up by id on the passed Activity,
 * and turns row taps into pickers or editor screens. Picks from the selection and date pickers go
 * through save helpers that filter out empty or unchanged picks, then reach submitUserInfo, which
 * sends a ModifyUserInfo carrying only the one edited field. After a successful save it writes
 * editor results handed back through AppState into the remembered rows, re-fetches details to
 * update the hint bars and the incomplete flag, and marks AppState dirty. State lives in the
 * shared instance: weak row references, the album list and the voice playing flag.
 */
package app.chat3;

import app.model.EventMessage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.request.LoginCallbackAdapter;
import app.request.ApiRequests;

import com.fjshanlian.yikuo.R;
import com.google.android.flexbox.FlexboxLayout;
import com.jaltavel.baselibrary.bean.EditInfoOne;
import com.jaltavel.baselibrary.bean.EditInfoThree;
import com.jaltavel.baselibrary.bean.EditInfoTwo;
import com.jaltavel.baselibrary.bean.EditUserBaseInfo;
import com.jaltavel.baselibrary.bean.EditUserDetailInfo;
import com.jaltavel.baselibrary.bean.EditUserDetailRequest;
import com.jaltavel.baselibrary.bean.ModifyInfoRes;
import com.jaltavel.baselibrary.bean.ModifyUserInfo;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.PicOrVideoList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import app.media.AppState;
import app.media.ViewUtil;
import app.media.AppUtil2;
import app.media.ActivityStack;
import app.media.CornerPosition;
import app.media.ImageLoader3;
import app.media.AppLog;

import callback.Callback2;
import callback.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import app.chat2.AppRouter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityProfession;
import zyxd.ycm.live.ui.activity.ActivitySignTrueLove;
import zyxd.ycm.live.ui.activity.EditNickNameActivity;
import zyxd.ycm.live.utils.AppLaunchHelper;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 编辑个人资料工具类，用于管理编辑资料的相关方法
 */
public class EditInfoManager {
    /**
     * Album URLs built by loadAlbum; null after clearAlbumList until the next successful request,
     * so callers of getAlbumList must handle null.
     */
    private List albumList;
    private static EditInfoManager instance;

    /**
     * Weak references to the nickname, true-love and career rows whose editors open as separate
     * screens; refreshPendingValues writes the returned value into them, and the weak hold lets
     * the rows be collected if the screen goes away first.
     */
    private WeakReference nickNameRef, trueLoveRef, careerRef;
    // 是否还有未完成的资料（有任一奖励提示时为 true）
    public boolean incomplete = false;

    /**
     * Creates the shared instance on first call and returns the same object afterwards, so fields
     * such as incomplete, the row references and the album list are shared by every caller.
     */
    public static EditInfoManager getInstance() {
        if (instance == null) {
            synchronized (EditInfoManager.class) {
                instance = new EditInfoManager();
            }
        }
        return instance;
    }

    /**
     * Used when a save fails: it empties the referents but leaves the fields non-null, so
     * refreshPendingValues then gets null from get() and leaves those rows untouched.
     */
    private void clearViewRefs() {
        if (nickNameRef != null) nickNameRef.clear();
        if (trueLoveRef != null) trueLoveRef.clear();
        if (careerRef != null) careerRef.clear();
    }

    /**
     * Returns the placeholder 未填写 for values AppUtil2.isNullString accepts; the row builders
     * compare against this exact string to choose the color and whether to append a unit.
     */
    private String emptyToUnfilled(String value) {
        return (AppUtil2.isNullString(value)) ? "未填写" : value;
    }

    /**
     * Writes the hint text into one bar and puts a reward icon beside it; a null view is skipped
     * quietly.
     */
    private void setRewardTip(TextView textView, String content) {
        if (textView == null) return;
        AppLog.logFlow("编辑资料--设置奖励提示= " + content);
        textView.setText(content);
        // Cached sex 0 gets the diamond icon, any other value the coin icon.
        ViewUtil.INSTANCE.setTextDrawable(textView,
                (CacheData.INSTANCE.getMSex() == 0) ? R.mipmap.app_ic_like_diamond : R.mipmap.app_ic_like_coin,
                2);
    }

    /**
     * The clicked view is not used; both the character and the hobby rows open the same label
     * editor.
     */
    private static void openLabelEditor(View v) {
        AppLaunchHelper.launchEditLabelActivity();
    }

    /**
     * Fetches edit details for the cached user id and, on success, refreshes the hint bars and the
     * incomplete flag; submitUserInfo calls this after every successful save so the hints follow
     * the saved data.
     */
    public void loadUserInfo(Activity activity) {
        if (activity == null) {
            AppLog.logInfo("编辑资料接口获取 activity 为空 ");
            return;
        }
        ApiRequests.getEditUserDetail(new EditUserDetailRequest(CacheData.INSTANCE.getMUserId()), null, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object Data, String Msg, int error, int id) {
                super.onSuccess(Data, Msg, error, id);
                AppLog.logInfo("编辑资料接口获取成功--object= " + Data + "--code= " + error);
                // Any other payload type is ignored, leaving the bars and incomplete as they were.
                if (Data instanceof EditUserDetailInfo) {
                    EditUserDetailInfo info = (EditUserDetailInfo) Data;
                    showTipBars(activity, info);
                    checkIncomplete(info);
                }
            }
        });
    }

    /**
     * Each of the eight hint fields j through q drives one bar: non-empty text shows the bar with
     * that text, empty text hides it. The text view has the id edit_info_tip_txt in every bar, so
     * it is looked up inside that bar's container rather than on the activity. showVoiceSign also
     * hides the sign bar when a voice sign exists, so the later of the two calls decides that bar.
     */
    public void showTipBars(Activity activity, EditUserDetailInfo data) {
        if (activity == null || data == null) return;
        AppLog.logFlow("编辑资料--加载未上传的奖励提示---" + data);
        if (!TextUtils.isEmpty(data.getJ())) {
            activity.findViewById(R.id.edit_tip_head_ll).setVisibility(View.VISIBLE);
            setRewardTip((TextView) activity.findViewById(R.id.edit_tip_head_ll).findViewById(R.id.edit_info_tip_txt), data.getJ());
        } else activity.findViewById(R.id.edit_tip_head_ll).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getK())) {
            activity.findViewById(R.id.edit_tip_love_ll).setVisibility(View.VISIBLE);
            setRewardTip((TextView) activity.findViewById(R.id.edit_tip_love_ll).findViewById(R.id.edit_info_tip_txt), data.getK());
        } else activity.findViewById(R.id.edit_tip_love_ll).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getL())) {
            activity.findViewById(R.id.edit_tip_sign_ll).setVisibility(View.VISIBLE);
            setRewardTip((TextView) activity.findViewById(R.id.edit_tip_sign_ll).findViewById(R.id.edit_info_tip_txt), data.getL());
        } else activity.findViewById(R.id.edit_tip_sign_ll).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getM())) {
            activity.findViewById(R.id.edit_tip_album_ll).setVisibility(View.VISIBLE);
            setRewardTip((TextView) activity.findViewById(R.id.edit_tip_album_ll).findViewById(R.id.edit_info_tip_txt), data.getM());
        } else activity.findViewById(R.id.edit_tip_album_ll).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getN())) {
            activity.findViewById(R.id.edit_tip_info1_ll).setVisibility(View.VISIBLE);
            setRewardTip((TextView) activity.findViewById(R.id.edit_tip_info1_ll).findViewById(R.id.edit_info_tip_txt), data.getN());
        } else activity.findViewById(R.id.edit_tip_info1_ll).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getO())) {
            activity.findViewById(R.id.edit_tip_info2_ll).setVisibility(View.VISIBLE);
            setRewardTip((TextView) activity.findViewById(R.id.edit_tip_info2_ll).findViewById(R.id.edit_info_tip_txt), data.getO());
        } else activity.findViewById(R.id.edit_tip_info2_ll).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getP())) {
            activity.findViewById(R.id.edit_tip_tag_ll).setVisibility(View.VISIBLE);
            setRewardTip((TextView) activity.findViewById(R.id.edit_tip_tag_ll).findViewById(R.id.edit_info_tip_txt), data.getP());
        } else activity.findViewById(R.id.edit_tip_tag_ll).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.getQ())) {
            activity.findViewById(R.id.edit_tip_info3_ll).setVisibility(View.VISIBLE);
            setRewardTip((TextView) activity.findViewById(R.id.edit_tip_info3_ll).findViewById(R.id.edit_info_tip_txt), data.getQ());
        } else activity.findViewById(R.id.edit_tip_info3_ll).setVisibility(View.GONE);
    }


    /**
     * Shows the stored true-love text, or the example string in main_color when it is empty, and
     * makes the row open ActivitySignTrueLove.
     */
    public void showTrueLove(Activity activity, PersonaRespond data) {
        TextView trueLove = (TextView) activity.findViewById(R.id.editTrueLove);
        String loveContent = data.getE();
        if (TextUtils.isEmpty(loveContent)) {
            trueLove.setText(R.string.example_true_love);
            trueLove.setTextColor(activity.getColor(R.color.main_color));
        } else {
            trueLove.setText(loveContent);
            trueLove.setTextColor(activity.getColor(R.color.main_color2));
        }
        ((TextView) activity.findViewById(R.id.editTrueLove)).setOnClickListener(v -> {
            // Drops any older pending reference so refreshPendingValues targets only this row.
            if (trueLoveRef != null) {
                trueLoveRef.clear();
                trueLoveRef = null;
            }
            String txt = AppUtil2.getTextViewString(trueLove);
            // The example text is a placeholder, not user content, so it is passed on as an empty
            // string.
            String str = (activity.getString(R.string.example_true_love).equals(txt)) ? "" : txt;
            trueLoveRef = new WeakReference<>(trueLove);
            // Seeds AppState.openId with the current stored text; refreshPendingValues later reads
            // AppState.openId back into this row.
            AppState.openId = data.getE();
            Intent intent = new Intent(activity, ActivitySignTrueLove.class);
            intent.putExtra("editSign", str);
            AppUtil2.startActivityAndFinish(activity, intent, false);
        });
    }

    /**
     * Sets incomplete to true when any of the eight hint fields j to q has text and to false when
     * all are empty; data must be non-null.
     */
    public void checkIncomplete(EditUserDetailInfo data) {
        AppLog.logInfo("编辑资料判断是否有未完成的资料---");
        if (TextUtils.isEmpty(data.getJ())
                && TextUtils.isEmpty(data.getK())
                && TextUtils.isEmpty(data.getL())
                && TextUtils.isEmpty(data.getM())
                && TextUtils.isEmpty(data.getN())
                && TextUtils.isEmpty(data.getO())
                && TextUtils.isEmpty(data.getP())
                && TextUtils.isEmpty(data.getQ())
        ) {
            incomplete = false;
        } else {
            incomplete = true;
        }
    }


    /**
     * Both row click handlers ignore the view and hand the row's title, shown value and text view
     * to handleItemClick.
     */
    private void onBaseItemClick(Activity act, String key, String value, TextView textView, EditUserDetailInfo data, View v) {
        handleItemClick(act, key, value, textView, data);
    }

    private void onMoreItemClick(Activity act, String key, String value, TextView textView, EditUserDetailInfo data, View v) {
        handleItemClick(act, key, value, textView, data);
    }


    /**
     * Dispatches on the row title, the same strings the row builders use as map keys; an unmatched
     * title does nothing. value is the row text captured when the rows were built, and each save
     * callback compares the pick against it to skip unchanged values, so it reflects the state at
     * build time until the rows are rebuilt.
     */
    private void handleItemClick(Activity activity, String key, String value, TextView textView, EditUserDetailInfo data) {
        if ("昵称".equals(key)) {
            // Reads the row's current text rather than value, so a name written in by
            // refreshPendingValues is what the editor receives.
            String currentName = AppUtil2.getTextViewString(textView);
            if (nickNameRef != null) {
                nickNameRef.clear();
                nickNameRef = null;
            }
            // The nickname row is remembered so that refreshPendingValues can apply
            // AppState.phoneNumber after a later successful save.
            nickNameRef = new WeakReference<>(textView);
            Intent intent = new Intent(activity, EditNickNameActivity.class);
            intent.putExtra("editNickName", currentName);
            AppUtil2.startActivityAndFinish(activity, intent, false);
            return;
        }
        // The pick is sent under string field e by saveBirthday.
        if ("生日".equals(key)) {
            RecordPickerManager.getInstance().showDatePicker(activity, textView, (select) -> saveBirthday(value, activity, select));
            return;
        }
        // The options arrive as one '#'-joined string in A with the current choice in B; e.g. A =
        // x#y#z with B = y gives [x, y, z] and a start index of 1, while a B missing from the list
        // starts at 0.
        if ("情感状况".equals(key)) {
            EditInfoThree three = data.getA();
            String rawValue = three.getB();
            List arr = Arrays.asList(three.getA().split("#"));
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, arr, 3,
                    indexOfOption(rawValue, arr), (select) -> saveFieldG(value, activity, select));
            return;
        }
        // Options run from A to B in steps of C with a cm suffix, and D plus cm is matched to pick
        // the start row; a D not on that step grid starts the picker at index 0.
        if ("身高".equals(key)) {
            EditInfoTwo two = data.getB();
            List<String> arr = buildRangeList(two.getA(), two.getB(), two.getC(), "cm");
            String targetValue = two.getD() + "cm";
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, arr, 5,
                    indexOfOption(targetValue, arr), (select) -> saveHeight(value, activity, select));
            return;
        }
        // Same scheme as height, using data.getC() and the kg suffix.
        if ("体重".equals(key)) {
            EditInfoTwo two = data.getC();
            List<String> arr = buildRangeList(two.getA(), two.getB(), two.getC(), "kg");
            String targetValue = two.getD() + "kg";
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, arr, 5,
                    indexOfOption(targetValue, arr), (select) -> saveWeight(value, activity, select));
            return;
        }
        // Same '#'-joined option scheme as 情感状况, from data.getE(); the pick is saved under key k.
        if ("学历".equals(key)) {
            EditInfoThree three = data.getE();
            String rawValue = three.getB();
            List arr = Arrays.asList(three.getA().split("#"));
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, arr, 5,
                    indexOfOption(rawValue, arr), (select) -> saveFieldK(value, activity, select));
            return;
        }
        // Options come from data.getD(); saveFieldJ skips only an exact match, not a containing
        // one.
        if ("月收入".equals(key)) {
            EditInfoThree three = data.getD();
            String rawValue = three.getB();
            List arr = Arrays.asList(three.getA().split("#"));
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, arr, 5,
                    indexOfOption(rawValue, arr), (select) -> saveFieldJ(value, activity, select));
            return;
        }
        // Only opens the location picker; nothing here saves the pick.
        if ("家乡".equals(key)) {
            RecordPickerManager.getInstance().showLocationPicker(activity, textView);
            return;
        }
        if ("职业".equals(key)) {
            if (careerRef != null) {
                careerRef.clear();
                careerRef = null;
            }
            // AppState.nickname is seeded with the current career text; refreshPendingValues
            // writes AppState.nickname into this row when it is non-empty and the row still
            // exists.
            AppState.nickname = value;
            careerRef = new WeakReference<>(textView);
            AppUtil.trackEvent(activity, "click_ChooseCareer_InEditInformation");
            AppUtil2.startActivityMaybeFinish(activity, ActivityProfession.class, false);
            return;
        }
        // Fixed options with the start on 是, index 0; saveAcceptDate sends 是 as 0 and 否 as 1 under
        // key r.
        if ("接受约会".equals(key)) {
            List options = new ArrayList<>();
            options.add("是");
            options.add("否");
            AppUtil.trackEvent(activity, "click_Sure_InAcceptDate_InEditInformation");
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, options, 3,
                    indexOfOption("是", options), (select) -> saveAcceptDate(value, activity, select));
            return;
        }
        // The picker starts on 结交知己玩伴, index 0, whatever the stored purpose; the pick is sent
        // under key target.
        if ("交友目的".equals(key)) {
            List options = getPurposeOptions();
            AppUtil.trackEvent(activity, "click_Sure_InPurposeMF_InEditInformation");
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, options, 2,
                    indexOfOption("结交知己玩伴", options), (select) -> savePurpose(value, activity, select));
            return;
        }
        if ("体型".equals(key)) {
            EditInfoThree three = data.getH();
            String rawValue = three.getB();
            List arr = Arrays.asList(three.getA().split("#"));
            // indexOfOption returns 0 both when the stored value is the first option and when it
            // is absent, and both cases open the picker at index 6 instead.
            int defaultIndex = indexOfOption(rawValue, arr);
            AppUtil.trackEvent(activity, "click_Sure_InBodyType_InEditInformation");
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, arr, 3,
                    (defaultIndex == 0) ? 6 : defaultIndex,
                    (select) -> saveBodyType(value, activity, select));
            return;
        }
        // Starts on 住自己买的房, index 0; saved under key s.
        if ("居住情况".equals(key)) {
            List options = getLivingOptions();
            AppUtil.trackEvent(activity, "click_Sure_InLivingSituation_InEditInformation");
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, options, 2,
                    indexOfOption("住自己买的房", options), (select) -> saveLivingSituation(value, activity, select));
            return;
        }
        // Starts on 没有; saveHaveChildren sends 没有 as 0 and 有 as 1 under key t, skipping only an
        // exact match.
        if ("有无子女".equals(key)) {
            List options = new ArrayList<>();
            options.add("没有");
            options.add("有");
            AppUtil.trackEvent(activity, "click_Sure_InHaveChildren_InEditInformation");
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, options, 2,
                    indexOfOption("没有", options), (select) -> saveHaveChildren(value, activity, select));
            return;
        }
        // Drinking and smoking share the same four options and both start on 从不; they are saved
        // under keys w and x.
        if ("饮酒情况".equals(key)) {
            List options = getDrinkingOptions();
            AppUtil.trackEvent(activity, "click_Sure_InDrinking_InEditInformation");
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, options, 2,
                    indexOfOption("从不", options), (select) -> saveDrinking(value, activity, select));
            return;
        }
        if ("抽烟情况".equals(key)) {
            List options = getSmokingOptions();
            AppUtil.trackEvent(activity, "click_Sure_InSmoke_InEditInformation");
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, options, 2,
                    indexOfOption("从不", options), (select) -> saveSmoking(value, activity, select));
            return;
        }
        // Starts on 已购房, index 1; saved under key u.
        if ("是否购房".equals(key)) {
            List options = new ArrayList<>();
            options.add("暂未购房");
            options.add("已购房");
            options.add("计划中");
            AppUtil.trackEvent(activity, "click_Sure_InBuyHouse_InEditInformation");
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, options, 3,
                    indexOfOption("已购房", options), (select) -> saveBuyHouse(value, activity, select));
            return;
        }
        // Starts on 厨神级, index 0; saved under key y.
        if ("厨艺水平".equals(key)) {
            List options = getCookingOptions();
            AppUtil.trackEvent(activity, "click_Sure_InCooking_InEditInformation");
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, options, 2,
                    indexOfOption("厨神级", options), (select) -> saveCooking(value, activity, select));
            return;
        }
        // Starts on 已购车（豪华型）, index 0; saved under key v.
        if ("是否购车".equals(key)) {
            List options = getCarOptions();
            AppUtil.trackEvent(activity, "click_Sure_InBuyCar_InEditInformation");
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, options, 2,
                    indexOfOption("已购车（豪华型）", options), (select) -> saveBuyCar(value, activity, select));
            return;
        }
        // Same index-6 fallback as 体型, with options from data.getI(); saved under key q.
        if ("魅力部位".equals(key)) {
            EditInfoThree three = data.getI();
            String rawValue = three.getB();
            List arr = Arrays.asList(three.getA().split("#"));
            int defaultIndex = indexOfOption(rawValue, arr);
            AppUtil.trackEvent(activity, "click_Sure_InCharmPart_InEditInformation");
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, arr, 5,
                    (defaultIndex == 0) ? 6 : defaultIndex,
                    (select) -> saveCharmPart(value, activity, select));
            return;
        }
        // Cached sex 0 gets the male wish list starting at 帅到炸, any other value the female list
        // starting at 是女的就行; saved under key z. As the last branch it needs no return.
        if ("对另一半的要求".equals(key)) {
            String defaultOpt;
            List options;
            if (CacheData.INSTANCE.getMSex() == 0) {
                options = getMaleWantOptions();
                defaultOpt = "帅到炸";
            } else {
                options = getFemaleWantOptions();
                defaultOpt = "是女的就行";
            }
            AppUtil.trackEvent(activity, "click_Sure_InTheOtherHalf_InEditInformation");
            RecordPickerManager.getInstance().showSelectDialog(activity, textView, options, 2,
                    indexOfOption(defaultOpt, options), (select) -> saveOtherHalfRequirement(value, activity, select));
        }
    }

    // --- Picker option builders ---

    private List buildRangeList(int start, int end, int step, String unit) {
        // Builds labels from start to end stepping by step, always ending with end; e.g. start
        // 150, end 160, step 5: 150cm, then 155cm, then 160 reaches end and breaks, then 160cm is
        // appended, giving [150cm, 155cm, 160cm]. With step 7 the list is [150cm, 157cm, 160cm];
        // with start equal to end that value appears twice.
        List<String> result = new ArrayList<>();
        result.add(start + unit);
        // The loop counter only caps the number of steps at end; the break on reaching end is what
        // normally stops it.
        for (int i = 0; i < end; i++) {
            start = start + step;
            if (start >= end) break;
            result.add(start + unit);
        }
        result.add(end + unit);
        return result;
    }

    /**
     * Each option list is a fixed-size list split on the Chinese enumeration comma, and its order
     * is the order shown in the picker.
     */
    private List getCarOptions() {
        return Arrays.asList("已购车（豪华型）、已购车（中档）、已购车（经济型）、暂未购车".split("、"));
    }

    private List getCookingOptions() {
        return Arrays.asList("厨神级、家常菜好手、会做一点儿、不会做饭".split("、"));
    }

    private List getDrinkingOptions() {
        return Arrays.asList("从不、有时、经常、看应酬需要".split("、"));
    }

    private List getLivingOptions() {
        return Arrays.asList("住自己买的房、租房自住、与人合租、住宿舍、与父母同住".split("、"));
    }

    private List getMaleWantOptions() {
        return Arrays.asList("帅到炸、180cm、安全感、上进心、暖男、不抽烟、脾气好、喜欢夜生活、有特长、爱运动、专一、会煮饭、萌大叔、要哄我、善良、宠我、工资上交、玉树临风".split("、"));
    }

    private List getFemaleWantOptions() {
        return Arrays.asList("是女的就行、大眼睛、年轻、不看我手机、身材好、短发、长发、爱笑、温柔、持家、不打我、傻的可爱、美、拒绝剁手党、微胖、不粘人".split("、"));
    }

    private List getSmokingOptions() {
        return Arrays.asList("从不、有时、经常、看应酬需要".split("、"));
    }

    private List getPurposeOptions() {
        return Arrays.asList("结交知己玩伴、找寻恋爱对象、仅限结婚目的、找人陪伴 、单纯交友、打发时间".split("、"));
    }

    /**
     * Separator for the character and hobby strings read by fillTags.
     */
    private static final String SPLIT_TAG = "#";

    /**
     * Tag colors parsed by Color.parseColor: hobby tags (type 1) use the first pair, character
     * tags (type 0) the second.
     */
    private static final String COLOR_HOBBY_BG = "#E9E4FF";
    private static final String COLOR_HOBBY_TEXT = "#7A60FF";
    private static final String COLOR_CHARACTER_BG = "#FFE5EF";
    private static final String COLOR_CHARACTER_TEXT = "#FF5596";

    /**
     * True while toggleVoicePlay treats the voice sign as playing; resetPlaying clears it through
     * the callback passed to startRecording.
     */
    private boolean isPlayingVoice = false;

    /**
     * Resolves url through AppUtil.getUrlPath and loads it as a circle; the placeholder is the
     * girl image for cached sex 0 and the boy image otherwise.
     */
    public void showAvatar(Activity activity, String url) {
        ImageView icon = (ImageView) activity.findViewById(R.id.editIcon);
        String showUrl = AppUtil.getUrlPath(activity, url);
        if (CacheData.INSTANCE.getMSex() == 0) {
            ImageLoader3.loadCircleWithPlaceholder(icon, showUrl, R.mipmap.fjsl_lib_iv_bg_circle_girl);
        } else {
            ImageLoader3.loadCircleWithPlaceholder(icon, showUrl, R.mipmap.fjsl_lib_iv_bg_circle_boy);
        }

    }

    /** The edit page's names for showAvatar, showInfoItems and showTags. */
    public void loadAvatar(Activity activity, String url) {
        showAvatar(activity, url);
    }

    public void fillAllInfo(Activity activity, PersonaRespond data, EditUserDetailInfo editInfo) {
        showInfoItems(activity, data, editInfo);
    }

    public void fillCharacterAndHobby(Activity activity, PersonaRespond data, EditUserDetailInfo editInfo) {
        showTags(activity, data, editInfo);
    }

    /**
     * Rebuilds both info sections; each builder empties its container first, so repeated calls
     * replace rather than append rows.
     */
    public void showInfoItems(Activity activity, PersonaRespond data, EditUserDetailInfo editInfo) {
        fillBaseInfo(activity, data, editInfo);
        addMoreInfoItems(activity, data, editInfo);
    }

    /**
     * Flips isPlayingVoice: from idle it shows the play image, hides the gif layout and starts
     * playback through RecordPickerManager.startRecording; from playing it does the reverse and
     * calls stopRecording with the same length view and duration.
     */
    private void toggleVoicePlay(ImageView img_play, RelativeLayout ll_gif, Activity activity, TextView editVoiceLength, int voiceTime, String voiceSign, View v) {
        if (!isPlayingVoice) {
            isPlayingVoice = true;
            img_play.setVisibility(View.VISIBLE);
            ll_gif.setVisibility(View.GONE);
            RecordPickerManager.getInstance().startRecording(
                    activity, editVoiceLength, voiceTime, img_play, ll_gif, voiceSign,
                    R.mipmap.app_fjsl_icon_sound_hello_gif, () -> resetPlaying());
        } else {
            isPlayingVoice = false;
            img_play.setVisibility(View.GONE);
            ll_gif.setVisibility(View.VISIBLE);
            RecordPickerManager.getInstance().stopRecording(editVoiceLength, voiceTime, img_play);
        }
    }

    private void resetPlaying() {
        isPlayingVoice = false;
    }

    /**
     * Renders character tags from base.getF() with editInfo.getF(), then hobby tags from
     * base.getG() with editInfo.getG(), using type 0 and 1 to pick colors and sources;
     * personaRespond must carry a non-null base.
     */
    public void showTags(Activity act, PersonaRespond personaRespond, EditUserDetailInfo editInfo) {
        EditUserBaseInfo base = personaRespond.getBase();

        LinearLayout editCharacterClick = (LinearLayout) act.findViewById(R.id.edit_character_click);
        TextView editItemCharacterValue = (TextView) act.findViewById(R.id.editItemCharacterValue);
        FlexboxLayout editCharacterContainer = (FlexboxLayout) act.findViewById(R.id.edit_character_container);
        fillTags(act, base.getF(), editCharacterContainer, editCharacterClick, editItemCharacterValue,
                editInfo, 0);

        LinearLayout edit_hobby_click = (LinearLayout) act.findViewById(R.id.edit_hobby_click);
        TextView editItemHobbyValue = (TextView) act.findViewById(R.id.editItemHobbyValue);
        FlexboxLayout edit_hobby_container = (FlexboxLayout) act.findViewById(R.id.edit_hobby_container);
        fillTags(act, base.getG(), edit_hobby_container, edit_hobby_click, editItemHobbyValue,
                editInfo, 1);

    }

    /**
     * Rebuilds one tag container from a '#'-joined string: a non-empty string without '#' becomes
     * a single tag, anything else goes through AppUtil2.splitString and empty pieces are dropped.
     * With at least one tag each is inflated with this type's colors; otherwise the value text
     * reads 未设置.
     */
    private void fillTags(Activity atc, String info, FlexboxLayout flexboxLayout, LinearLayout ll_click, TextView item_value, EditUserDetailInfo editInfo, int type) {
        AppLog.logInfo("标签--参数= " + info);
        // Cleared first so repeated calls do not stack tags.
        flexboxLayout.removeAllViews();
        List<EditInfoOne> sourceList;
        String bgColor;
        String textColor;
        if (type == 1) {
            sourceList = editInfo.getG();
            bgColor = COLOR_HOBBY_BG;
            textColor = COLOR_HOBBY_TEXT;
        } else {
            sourceList = editInfo.getF();
            bgColor = COLOR_CHARACTER_BG;
            textColor = COLOR_CHARACTER_TEXT;
        }
        List labelList = new ArrayList();
        if (!TextUtils.isEmpty(info) && !info.contains(SPLIT_TAG)) {
            labelList.add(info);
            AppLog.logInfo("得到的标签个数= " + "添加前1= " + info + "--list= " + labelList);
        } else {
            List tempList = Arrays.asList(AppUtil2.splitString(info, SPLIT_TAG));
            if (tempList != null && tempList.size() > 0) {
                AppLog.logInfo("得到的标签个数= " + "添加前2= " + "标签_data为空_" + tempList + "_List_" + tempList.size());
                for (int i = 0; i < tempList.size(); i++) {
                    if (!TextUtils.isEmpty((String) tempList.get(i))) {
                        labelList.add(tempList.get(i));
                    }
                }
            }
        }
        AppLog.logInfo("得到的标签个数= " + labelList.size() + "--列表= " + labelList);
        List tagNames = new ArrayList(9);
        extractNames(sourceList);
        // With tags present the value text is cleared, since the tags themselves show the
        // selection.
        if (labelList.size() > 0 && !labelList.isEmpty()) {
            item_value.setText("");
            for (String tag : (List<String>) labelList) {
                tagNames.add(tag);
                View tagView = View.inflate(atc, R.layout.fjsl_tag_view, null);
                TextView tagTv = (TextView) tagView.findViewById(R.id.tagTv);
                tagTv.setText(tag);
                tagTv.setTextColor(Color.parseColor(textColor));
                AppUtil2.setRoundedBackground(tagTv, bgColor, bgColor, AppUtil.dip2px(atc, 10.0F));
                flexboxLayout.addView(tagView);
            }
        } else {
            item_value.setText("未设置");
        }
        // The click listener is set in both cases, so an empty section can still open the label
        // editor.
        ll_click.setOnClickListener(v -> openLabelEditor(v));
    }

    /**
     * Collects the non-empty B of each EditInfoOne in order; entries with empty B are skipped, so
     * an all-empty list yields an empty result.
     */
    public List extractNames(List tagList) {
        List<String> apiTagList = new ArrayList<>();
        for (EditInfoOne tag : (List<EditInfoOne>) tagList) {
            if (!TextUtils.isEmpty(tag.getB())) {
                apiTagList.add(tag.getB());
            }
        }
        return apiTagList;
    }

    /**
     * Builds the basic rows: nickname and birthday first, then the entries from
     * UserActionHelper.buildBasicInfoMap; the LinkedHashMap keeps that insertion order on screen.
     */
    private void fillBaseInfo(Activity act, PersonaRespond data, EditUserDetailInfo editInfo) {
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("昵称", emptyToUnfilled(data.getA()));
        linkedHashMap.put("生日", emptyToUnfilled(data.getW()));
        UserActionHelper d = new UserActionHelper();
        linkedHashMap.putAll(d.buildBasicInfoMap(data));
        LinearLayout editBaseInfoParent = (LinearLayout) act.findViewById(R.id.editBaseInfoParent);
        // Cleared so a rebuild replaces the old rows.
        editBaseInfoParent.removeAllViews();
        for (Object key : linkedHashMap.keySet()) {
            View view = act.getLayoutInflater().inflate(R.layout.fjsl_edit_item_view, null, false);
            editBaseInfoParent.addView(view);
            TextView editItemTitle = (TextView) view.findViewById(R.id.editItemTitle);
            editItemTitle.setText((String) key);
            TextView editItemValue = (TextView) view.findViewById(R.id.editItemValue);
            String value = (String) linkedHashMap.get(key);
            editItemValue.setText(value);
            // The unit is appended to the displayed text only, so value stays a bare number such
            // as 170; saveHeight and saveWeight rely on that when comparing the pick, e.g. 175cm
            // does not contain 170 and is saved, while 170cm is skipped.
            if ("身高".equals(key) && !"未填写".equals(value)) {
                editItemValue.append("cm");
            }
            if ("体重".equals(key) && !"未填写".equals(value)) {
                editItemValue.append("kg");
            }
            // Placeholder rows use main_color, filled rows main_color2; this test must match the
            // exact placeholder from emptyToUnfilled.
            if ("未填写".equals(value)) {
                editItemValue.setTextColor(act.getColor(R.color.main_color));
            } else {
                editItemValue.setTextColor(act.getColor(R.color.main_color2));
            }
            RelativeLayout editItemParent = (RelativeLayout) view.findViewById(R.id.editItemParent);
            // key and value are captured per row, so each click reports the row it was built for.
            editItemParent.setOnClickListener(v -> onBaseItemClick(act, (String) key, value, editItemValue, editInfo, v));
        }
    }

    /**
     * Same row building for the lifestyle section with entries from
     * UserActionHelper.buildLifestyleInfoMap, without unit suffixes.
     */
    private void addMoreInfoItems(Activity act, PersonaRespond data, EditUserDetailInfo editInfo) {
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        UserActionHelper d = new UserActionHelper();
        linkedHashMap.putAll(d.buildLifestyleInfoMap(data));
        LinearLayout editMoreInfoParent = (LinearLayout) act.findViewById(R.id.editMoreInfoParent);
        editMoreInfoParent.removeAllViews();
        for (Object key : linkedHashMap.keySet()) {
            View view = act.getLayoutInflater().inflate(R.layout.fjsl_edit_item_view, null, false);
            editMoreInfoParent.addView(view);
            TextView editItemTitle = (TextView) view.findViewById(R.id.editItemTitle);
            editItemTitle.setText((String) key);
            TextView editItemValue = (TextView) view.findViewById(R.id.editItemValue);
            String value = (String) linkedHashMap.get(key);
            editItemValue.setText(value);
            if ("未填写".equals(value)) {
                editItemValue.setTextColor(act.getColor(R.color.main_color));
            } else {
                editItemValue.setTextColor(act.getColor(R.color.main_color2));
            }
            RelativeLayout editItemParent = (RelativeLayout) view.findViewById(R.id.editItemParent);
            editItemParent.setOnClickListener(v -> onMoreItemClick(act, (String) key, value, editItemValue, editInfo, v));
        }
    }

    /**
     * Returns the position of the first exact match, or 0 when none matches, so a missing value
     * and the first option give the same result; target must be non-null.
     */
    private int indexOfOption(String target, List options) {
        int index = -1;
        for (String option : (List<String>) options) {
            index++;
            if (target.equals(option)) {
                return index;
            }
        }
        return 0;
    }

    // --- Save callbacks ---
    private void saveFieldG(String value, Activity activity, String select) {
        // The pick is saved under key g only when it is non-empty and does not contain the shown
        // value; contains rather than equals means a pick that merely includes the shown text
        // counts as unchanged.
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            saveField(activity, "g", select, -1);
        }
    }

    private void saveHeight(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            // Saves under key h with the number parsed from the pick minus cm, e.g. 175cm sends
            // 175 in the int slot.
            saveField(activity, "h", select, AppUtil.toInt(select.replace("cm", "")));
        }
    }

    /**
     * This works like saveHeight with the "kg" unit: "60kg" is sent as 60 under key "i", and a
     * pick equal to the shown number followed by "kg" is not saved.
     */
    private void saveWeight(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.equals(value + "kg")) {
            saveField(activity, "i", select, AppUtil.toInt(select.replace("kg", "")));
        }
    }

    private void saveFieldK(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            saveField(activity, "k", select, -1);
        }
    }

    private void saveFieldJ(String value, Activity activity, String select) {
        // Only an exact match counts as unchanged here, unlike the contains test in most other
        // save helpers.
        if (!TextUtils.isEmpty(select) && !select.equals(value)) {
            saveField(activity, "j", select, -1);
        }
    }

    /**
     * Maps the pick to an int for key r: 是 sends 0, anything else 1; only the int reaches the
     * request, since field r is built from valueInt.
     */
    private void saveAcceptDate(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            if ("是".equals(select)) {
                saveField(activity, "r", select, 0);
            } else {
                saveField(activity, "r", select, 1);
            }
        }
    }

    /**
     * Sent under key target, the only multi-letter key submitUserInfo maps.
     */
    private void savePurpose(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            saveField(activity, "target", select, -1);
        }
    }

    private void saveBodyType(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            saveField(activity, "p", select, -1);
        }
    }

    private void saveLivingSituation(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            saveField(activity, "s", select, -1);
        }
    }

    private void saveHaveChildren(String value, Activity activity, String select) {
        AppLog.logInfo("编辑资料有无子女---" + select + "--value--" + value);
        // TextUtils.equals tests exact equality; 没有 is sent as 0, anything else as 1 under int
        // field t.
        if (!TextUtils.isEmpty(select) && !TextUtils.equals(select, value)) {
            if ("没有".equals(select)) {
                saveField(activity, "t", select, 0);
            } else {
                saveField(activity, "t", select, 1);
            }
        }
    }

    private void saveDrinking(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            saveField(activity, "w", select, -1);
        }
    }

    private void saveSmoking(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            saveField(activity, "x", select, -1);
        }
    }

    private void saveBuyHouse(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            saveField(activity, "u", select, -1);
        }
    }

    private void saveCooking(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            saveField(activity, "y", select, -1);
        }
    }

    private void saveBuyCar(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            saveField(activity, "v", select, -1);
        }
    }

    private void saveCharmPart(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            saveField(activity, "q", select, -1);
        }
    }

    private void saveOtherHalfRequirement(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            saveField(activity, "z", select, -1);
        }
    }

    private void saveBirthday(String value, Activity activity, String select) {
        if (!TextUtils.isEmpty(select) && !select.contains(value)) {
            saveField(activity, "e", select, -1);
        }
    }

    /**
     * Gives value only for the field named by key and an empty string for every other string
     * field, so the request carries a single edit.
     */
    private String stringIfKeyMatches(String key, String target, String value) {
        return key.equals(target) ? value : "";
    }

    /**
     * Int counterpart: -1 marks every int field other than the one being edited.
     */
    private int valueIfKeyMatches(String key, String target, int value) {
        return key.equals(target) ? value : -1;
    }

    /**
     * Logs and submits without a completion callback; use saveFieldWithCallback to run code after
     * a successful save.
     */
    public void saveField(Activity activity, String key, String value, int valueInt) {
        AppLog.logInfo("编辑资料参数--key--" + key + "--value--" + value + "--valueInt--" + valueInt);
        submitUserInfo(activity, key, value, valueInt, null);
    }

    public void saveFieldWithCallback(Activity activity, String key, String value, int valueInt, Callback2 callback2) {
        submitUserInfo(activity, key, value, valueInt, callback2);
    }

    /**
     * Sends one field to the server: value fills the string slot and valueInt the int slot
     * matching key, and every other slot is empty or -1; an unknown key sends all slots unset. A
     * null activity returns before anything is sent.
     */
    private void submitUserInfo(Activity activity, String key, String value, int valueInt, Callback2 callback2) {
        if (activity == null) return;
        AppLog.logInfo("更新的字段:" + key + "--value--" + value + "--valueInt--" + valueInt);
        // 这几个字段为空时提交 "0"
        String[] optionalKeys = new String[]{"l", "m", "f"};
        // An empty value for these keys becomes 0, which keeps a cleared field distinct from the
        // empty strings that mark untouched fields.
        for (int i = 0; i < 3; i++) {
            if (optionalKeys[i].equals(key) && TextUtils.isEmpty(value)) {
                value = "0";
            }
        }
        // 只有与 key 对应的字段带值，其余字段为空串或 -1
        String b = stringIfKeyMatches(key, "b", value);
        String c = stringIfKeyMatches(key, "c", value);
        // d, h, i, r and t are int fields filled from valueInt; the rest are strings filled from
        // value.
        int d = valueIfKeyMatches(key, "d", valueInt);
        String e = stringIfKeyMatches(key, "e", value);
        String f = stringIfKeyMatches(key, "f", value);
        String g = stringIfKeyMatches(key, "g", value);
        int h = valueIfKeyMatches(key, "h", valueInt);
        int i = valueIfKeyMatches(key, "i", valueInt);
        String j = stringIfKeyMatches(key, "j", value);
        String k = stringIfKeyMatches(key, "k", value);
        String l = stringIfKeyMatches(key, "l", value);
        String m = stringIfKeyMatches(key, "m", value);
        String n = stringIfKeyMatches(key, "n", value);
        String o = stringIfKeyMatches(key, "o", value);
        String p = stringIfKeyMatches(key, "p", value);
        String q = stringIfKeyMatches(key, "q", value);
        int r = valueIfKeyMatches(key, "r", valueInt);
        String s = stringIfKeyMatches(key, "s", value);
        int t = valueIfKeyMatches(key, "t", valueInt);
        String u = stringIfKeyMatches(key, "u", value);
        String v = stringIfKeyMatches(key, "v", value);
        String w = stringIfKeyMatches(key, "w", value);
        String x = stringIfKeyMatches(key, "x", value);
        String y = stringIfKeyMatches(key, "y", value);
        String z = stringIfKeyMatches(key, "z", value);
        String target = stringIfKeyMatches(key, "target", value);
        long userId = CacheData.INSTANCE.getMUserId();
        // Argument order follows the ModifyUserInfo constructor: user id, then b through z, then
        // target.
        ModifyUserInfo info = new ModifyUserInfo(userId, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z, target);
        AppLog.logInfo("编辑资料请求--" + info.toString());
        ApiRequests.modifyUserInfo2(activity, info, new LoginCallbackAdapter() {
            @Override
            public void onFail(String Msg, int error, int id) {
                super.onFail(Msg, error, id);
                AppLog.logInfo("编辑用户信息--修改头像提示消息 error：" + Msg);
                AppUtil.showToast(Msg);
                // Pending row references are dropped so a failed edit is not written into the rows
                // by a later refresh.
                clearViewRefs();
            }

            @Override
            public void onSuccess(Object Data, String Msg, int error, int id) {
                super.onSuccess(Data, Msg, error, id);
                AppLog.logInfo("编辑用户信息--修改头像提示消息：" + Msg + "结果= " + Data);
                // The payload is cast to ModifyInfoRes; a non-empty B posts EventMessage(1, false)
                // on the default EventBus.
                if (Data != null && !TextUtils.isEmpty(((ModifyInfoRes) Data).getB())) {
                    EventBus.getDefault().post(new EventMessage(1, false));
                }
                // The remaining steps run in order on every success: mark AppState dirty, show the
                // message, write pending editor results into rows, run the caller's callback,
                // clear the cached update flag, then re-fetch details so the hint bars and
                // incomplete follow the new data.
                AppState.isDirty = true;
                AppUtil.showToast(Msg);
                refreshPendingValues();
                if (callback2 != null) callback2.onCallback();
                CacheData.INSTANCE.setUpdateSelfInfo(false);
                loadUserInfo(activity);
            }
        });
    }

    /**
     * Requests the user's album and stores URLs built as prefix + userId + '_' + name, videos
     * first, then images; e.g. prefix p/, id 12, name a.jpg gives p/12_a.jpg. resultCallback
     * receives 1 only on success; on failure it is not called and the album list stays null.
     */
    public void loadAlbum(Activity context, ResultCallback resultCallback) {
        if (context == null) return;
        Long userId = CacheData.INSTANCE.getMUserId();
        // A negative cached id stops here, before the album list is cleared.
        if (userId < 0) return;
        // Cleared before the request, so getAlbumList returns null while it is in flight.
        clearAlbumList();
        // Filled inside the success callback and then stored as the album list itself.
        List<String> list = new ArrayList<>();
        AppLog.logInfo("--请求我的相册接口--" + userId);
        // The cached id is passed for both id arguments.
        ApiRequests.getAlbumList(userId, userId, null, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object Data, String Msg, int error, int id) {
                super.onSuccess(Data, Msg, error, id);
                AppLog.logInfo("--请求我的相册接口回调成功--" + Msg + error + id + "--数据--" + Data);
                // Assumes the success payload is a PicOrVideoList; null or empty name lists add
                // nothing.
                PicOrVideoList list2 = ((PicOrVideoList) Data);
                String showPrefix = list2.getA();
                List imgList = list2.getB();
                List videoList = list2.getC();
                if (videoList != null && videoList.size() > 0) {
                    for (Object videoName : videoList) {
                        String videoUrl = showPrefix + userId + "_" + videoName;
                        AppLog.logInfo("相册图片连接：" + videoUrl);
                        list.add(videoUrl);
                    }
                }
                if (imgList != null && imgList.size() > 0) {
                    for (Object imgName : imgList) {
                        String imgUrl = showPrefix + userId + "_" + imgName;
                        AppLog.logInfo("相册图片连接：" + imgUrl);
                        list.add(imgUrl);
                    }
                }
                setAlbumList(list);
                if (resultCallback != null) resultCallback.onResult(1);
            }

            @Override
            public void onFail(String Msg, int error, int id) {
                super.onFail(Msg, error, id);
                AppLog.logInfo("--请求我的相册接口回调失败--" + Msg + error + id);
            }
        });
    }

    /**
     * Rebuilds the album strip as 70dp squares spaced 8dp apart; a null activity or data does
     * nothing, and empty URLs are skipped. Each URL goes through AppUtil.getUrlPath, and gender 1
     * from AppUtil2.loadGender uses the transform loader, others the plain one.
     */
    public void showAlbum(Activity activity, List data) {
        if (activity == null) return;
        if (data == null) return;
        LinearLayout edit_user_album = (LinearLayout) activity.findViewById(R.id.editUserAlbumContainer);
        edit_user_album.removeAllViews();
        int rightMargin = AppUtil2.dpToPxApp(8.0F);
        int imageSize = AppUtil2.dpToPxApp(70.0F);
        for (Object obj : data) {
            String url = (String) obj;
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            View viewGroup = activity.getLayoutInflater().inflate(R.layout.fjsl_round_image_view, null, false);
            ImageView imageView = (ImageView) viewGroup.findViewById(R.id.roundImageView);
            url = AppUtil.getUrlPath(activity, url);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.rightMargin = rightMargin;
            layoutParams.width = imageSize;
            layoutParams.height = imageSize;
            imageView.setLayoutParams(layoutParams);
            edit_user_album.addView(viewGroup);
            AppLog.logInfo("加载编辑相册的url：" + url);
            if (AppUtil2.loadGender() == 1) {
                ImageLoader3.loadWithCallbackTransform(imageView, url, CornerPosition.ALL, 5);
            } else {
                ImageLoader3.loadWithCallback(imageView, url, CornerPosition.ALL, 5);
            }
        }
    }

    /**
     * The record button gets its listener in both states. Without a voice sign only the hint shows
     * and the button reads 去录制 in main_color; with one the player and length show, the button
     * reads 重新录制 in gray and the player background toggles playback.
     */
    public void showVoiceSign(Activity activity, PersonaRespond data) {
        String voiceSignUrl = data.getVoiceSign();
        TextView editRecord = (TextView) activity.findViewById(R.id.editRecord);
        ImageView editVoidPlay = (ImageView) activity.findViewById(R.id.editVoidPlay);
        RelativeLayout editVoidPause = (RelativeLayout) activity.findViewById(R.id.editVoidPause);
        LinearLayout editVoidBg = (LinearLayout) activity.findViewById(R.id.editVoidBg);
        LinearLayout editVoidHint = (LinearLayout) activity.findViewById(R.id.editVoidHint);
        View emptyView = activity.findViewById(R.id.emptyView);
        editRecord.setOnClickListener(v -> onRecordClick(editRecord, activity, v));
        if (AppUtil2.isNullString(voiceSignUrl)) {
            editVoidPlay.setVisibility(View.GONE);
            editVoidPause.setVisibility(View.GONE);
            editVoidBg.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            editVoidHint.setVisibility(View.VISIBLE);
            editRecord.setText("去录制");
            editRecord.setTextColor(activity.getColor(R.color.main_color));
        } else {
            // A recorded voice sign hides the sign hint bar regardless of what showTipBars set.
            activity.findViewById(R.id.edit_tip_sign_ll).setVisibility(View.GONE);
            editVoidHint.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            editVoidBg.setVisibility(View.VISIBLE);
            editVoidPause.setVisibility(View.VISIBLE);
            editRecord.setText("重新录制");
            editRecord.setTextColor(activity.getColor(R.color.color_9C9C9C));
            TextView editVoiceLength = (TextView) activity.findViewById(R.id.editVoiceLength);
            int voiceTime = data.getVoiceTime();
            // Duration is shown with two apostrophes, e.g. 12 becomes 12''.
            editVoiceLength.setText(voiceTime + "''");
            // voiceTime and voiceSignUrl are captured here, so the toggle plays the sign that was
            // loaded when this ran.
            editVoidBg.setOnClickListener(v -> toggleVoicePlay(editVoidPlay, editVoidPause, activity, editVoiceLength, voiceTime, voiceSignUrl, v));
        }
    }

    /**
     * The event name depends on the button text set by showVoiceSign: 去录制 logs the record event,
     * any other text the re-record event; both then open voice recording.
     */
    private static void onRecordClick(TextView editRecord, Activity activity, View v) {
        if ("去录制".equals(AppUtil2.getTextViewString(editRecord))) {
            AppUtil.trackEvent(activity, "click_Record_InEditInformation");
        } else {
            AppUtil.trackEvent(activity, "click_Rerecord_InEditInformation");
        }
        AppRouter.openVoiceRecord(true);
    }

    public List getAlbumList() {
        return albumList;
    }

    /**
     * Stores the list reference without copying it.
     */
    public void setAlbumList(List list) {
        albumList = list;
    }

    /**
     * Empties the list object itself before dropping it, so a list previously returned by
     * getAlbumList or passed to setAlbumList is emptied too.
     */
    public void clearAlbumList() {
        if (albumList != null) {
            albumList.clear();
            albumList = null;
        }
    }

    public void onPause() {
    }

    /**
     * Writes editor results that come back through AppState into the remembered rows; a reference
     * is released only once its value is applied, so a row whose value has not arrived yet stays
     * pending for the next call. submitUserInfo calls this after each successful save, whatever
     * field was saved.
     */
    public void refreshPendingValues() {
        if (careerRef != null) {
            TextView careerView = (TextView) careerRef.get();
            // Applies AppState.nickname only when it is non-empty and the row still exists, then
            // clears both so the text is written once.
            if (!AppUtil2.isNullString(AppState.nickname) && careerView != null) {
                careerView.setText(AppState.nickname);
                careerView.setTextColor(ActivityStack.getAppContext().getColor(R.color.main_color2));
                AppState.nickname = null;
                careerRef.clear();
                careerRef = null;
            }
        }

        if (trueLoveRef != null) {
            TextView trueLoveView = (TextView) trueLoveRef.get();
            if (trueLoveView != null) {
                String mDesc = AppState.openId;
                // An empty or 0 value shows the go-fill prompt in main_color and keeps the
                // reference; any other value is written in main_color2 and the state is cleared.
                if (AppUtil2.isNullString(mDesc) || "0".equals(mDesc)) {
                    trueLoveView.setText(R.string.edit_info_go_fill);
                    trueLoveView.setTextColor(ActivityStack.getAppContext().getColor(R.color.main_color));
                } else {
                    trueLoveView.setText(AppState.openId);
                    trueLoveView.setTextColor(ActivityStack.getAppContext().getColor(R.color.main_color2));
                    AppState.openId = null;
                    trueLoveRef.clear();
                    trueLoveRef = null;
                }
            }
        }

        if (nickNameRef != null) {
            TextView nickNameView = (TextView) nickNameRef.get();
            if (nickNameView != null) {
                String mDesc = AppState.phoneNumber;
                // Nothing happens while AppState.phoneNumber is empty; once applied, it and the
                // reference are cleared.
                if (!AppUtil2.isNullString(mDesc)) {
                    nickNameView.setText(AppState.phoneNumber);
                    AppState.phoneNumber = null;
                    nickNameRef.clear();
                    nickNameRef = null;
                }
            }
        }
    }
}
