/*
 * Shows a two-level profession picker and saves the choice. The category names from JobCategories
 * become a column of rows, and the category "不限" is preselected. Tapping another category fills a
 * second column with that category's professions. Tapping a profession saves it under the key "o"
 * if it differs from AppState.nickname, then closes the page. The two fields track which category
 * row is highlighted, so each click can restore the previous row before marking the new one.
 */
package zyxd.ycm.live.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;

import java.util.LinkedHashMap;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppState;
import app.media.AppUtil2;

import app.chat3.EditInfoManager;
import app.chat3.JobCategories;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.AppUtil;

public class ActivityProfession extends MyBaseActivity {

    /**
     * Each category row has a checked and an unchecked TextView stacked on top of each other, and
     * only one of the two is visible at a time. These fields point to the pair of the row that is
     * currently selected, and they stay null until a row is selected.
     */
    private TextView clickCheckTv = null, clickUnCheckTv = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.fjsl_profession_layout);
        // The activity is registered here and again in onResume, so it becomes the current
        // activity in ActivityStack after returning from another screen.
        ActivityStack.setCurrentActivity(this);

        initTopView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.setCurrentActivity(this);
    }

    private void initTopView() {
        // 沉浸式状态栏
        AppUtil2.setFullScreenTransparent(this);
        LinearLayout topStatuesBar = (LinearLayout) findViewById(R.id.topStatuesBar);
        LinearLayout.LayoutParams linearParama = (LinearLayout.LayoutParams) topStatuesBar
                .getLayoutParams();
        // Sizes the spacer to the status bar height so the content sits below the transparent
        // status bar set above.
        linearParama.height = AppUtil2.getStatusBarHeightFor(this);
        topStatuesBar.setLayoutParams(linearParama);

        AppUtil.initBackView(this, "请选择职业", 0, false, action -> back());
    }

    /**
     * Shared exit path, reached from the top back view, from the system back key and after a
     * profession is picked. It drops the selected-row references before finishing.
     */
    private void back() {
        if (clickCheckTv != null) {
            clickCheckTv = null;
        }
        if (clickUnCheckTv != null) {
            clickUnCheckTv = null;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the selection fields are cleared on this path
        // too.
        back();
    }

    private void loadData() {
        LinkedHashMap<String, List<String>> professionMap = JobCategories.getInstance().getJobCategoryMap();
        // "不限" names the category to preselect. If the map has no such key, no row starts
        // highlighted and the profession column stays empty until a category is tapped.
        loadProfessionType(professionMap, "不限");
    }

    /**
     * 职业类型
     */
    private void loadProfessionType(LinkedHashMap<String, List<String>> professionMap, String first) {
        LinearLayout professionTypeParent = (LinearLayout) findViewById(R.id.professionTypeParent);
        // LinkedHashMap iterates in insertion order, so rows appear in the order JobCategories
        // built them.
        for (String professionType : professionMap.keySet()) {
            View view = getLayoutInflater().inflate(R.layout.fjsl_profession_type_item_view, null, false);
            TextView professionTypeCheck = view.findViewById(R.id.professionTypeCheck);
            TextView professionTypeUnCheck = view.findViewById(R.id.professionTypeUnCheck);
            professionTypeCheck.setText(professionType);
            professionTypeUnCheck.setText(professionType);
            if (professionType.equals(first)) {
                clickCheckTv = professionTypeCheck;
                clickUnCheckTv = professionTypeUnCheck;
                // Fills the separate profession container for the preselected category while the
                // category rows are still being built.
                loadProfession(professionMap.get(professionType), professionType);
                professionTypeUnCheck.setVisibility(View.GONE);
                professionTypeCheck.setVisibility(View.VISIBLE);
            } else {
                professionTypeUnCheck.setVisibility(View.VISIBLE);
                professionTypeCheck.setVisibility(View.GONE);
            }
            // Only the unchecked view gets a listener, so tapping the already-selected row does
            // nothing. Example: with "A" selected, tapping "B" shows A's unchecked view again,
            // loads B's list, points the fields at B and shows B's checked view.
            professionTypeUnCheck.setOnClickListener(v -> {
                if (clickCheckTv != null) {
                    clickCheckTv.setVisibility(View.GONE);
                }
                if (clickUnCheckTv != null) {
                    clickUnCheckTv.setVisibility(View.VISIBLE);
                }
                // The lambda captures this loop's professionType, so each row loads its own list.
                loadProfession(professionMap.get(professionType), professionType);
                clickCheckTv = professionTypeCheck;
                clickUnCheckTv = professionTypeUnCheck;
                professionTypeCheck.setVisibility(View.VISIBLE);
                professionTypeUnCheck.setVisibility(View.GONE);
            });
            professionTypeParent.addView(view);
        }
    }

    /**
     * 职业信息
     */
    private void loadProfession(List<String> list, String currentProfessionType) {
        // A missing list leaves the current profession column as it is.
        if (list == null) {
            return;
        }
        LinearLayout professionParent = (LinearLayout) findViewById(R.id.professionNameParent);
        // Clears the column so that switching category replaces the entries instead of appending
        // to them.
        professionParent.removeAllViews();

        for (String profession : list) {
            View view = getLayoutInflater().inflate(R.layout.fjsl_profession_name_item_view, null, false);
            TextView tv = view.findViewById(R.id.professionName);
            tv.setText(profession);
            professionParent.addView(view);
            tv.setOnClickListener(v -> {
                // 和之前的职业比较发生变化才调接口
                if (("不限").equals(profession)) {
                    if (!currentProfessionType.equals(AppState.nickname)) {
                        EditInfoManager.getInstance().saveField(ActivityProfession.this, "o", currentProfessionType, -1);
                    }
                    // AppState.nickname is updated whether or not a request was sent.
                    AppState.nickname = currentProfessionType;
                } else {
                    if (!profession.equals(AppState.nickname)) {
                        EditInfoManager.getInstance().saveField(ActivityProfession.this, "o", profession, -1);
                    }
                    AppState.nickname = profession;
                }
                // The page closes after any tap, whether or not anything was saved.
                back();
            });
        }
    }

}
