package zyxd.ycm.live.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.media.AppUtil2;
import app.media.DeviceInfo;
import app.update.UpdateDialog;

import com.fjshanlian.yikuo.R;
import com.jaltavel.leliao.library.entity.AppUpdate;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * About the app: the installed version and, when the version check offers one, the new version.
 * The extras are the version check's answer: "code" the update mode (0 none, 1 optional, 2 forced),
 * "desc" the new version name, "url" the download address and "title" the update text.
 */
public class ActivityAboutApp extends MyBaseActivity {

    private int updateMode;
    private String versionName;
    private String downloadUrl;
    private String updateContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateMode = getIntent().getIntExtra("code", 0);
        versionName = getIntent().getStringExtra("desc");
        downloadUrl = getIntent().getStringExtra("url");
        updateContent = getIntent().getStringExtra("title");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        View topView = View.inflate(this, R.layout.fjsl_view_top_layout, null);
        topView.setLayoutParams(new LinearLayout.LayoutParams(-1, AppUtil2.dpToPxApp(50f)));
        ((TextView) topView.findViewById(R.id.topViewTitle)).setText("关于我们");
        topView.findViewById(R.id.topViewBack).setOnClickListener(v -> finish());
        root.addView(topView);

        TextView versionView = newRow();
        versionView.setText("当前版本 V" + DeviceInfo.getVersionName(this));
        root.addView(versionView);

        TextView updateView = newRow();
        if (hasUpdate()) {
            updateView.setText("发现新版本 " + (versionName == null ? "" : versionName));
        } else {
            updateView.setText("检查更新");
        }
        updateView.setOnClickListener(v -> onUpdateClick());
        root.addView(updateView);

        setContentView(root);
    }

    private TextView newRow() {
        TextView row = new TextView(this);
        int padding = AppUtil2.dpToPxApp(16f);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(15);
        return row;
    }

    /** An update is offered when the mode is not 0 and a download address came with it. */
    private boolean hasUpdate() {
        return updateMode != 0 && !TextUtils.isEmpty(downloadUrl);
    }

    private void onUpdateClick() {
        if (!hasUpdate()) {
            ToastUtil.showToast("当前已是最新版本");
            return;
        }
        AppUpdate appUpdate = new AppUpdate.Builder()
                .newVersionUrl(downloadUrl)
                .isSilentMode(false)
                .newVersionCode(updateContent)
                .updateInfo(versionName)
                .updateResourceId(R.layout.dialog_update)
                .forceUpdate(updateMode == 2 ? 1 : 0)
                .build();
        new UpdateDialog().show(this, appUpdate, null);
    }
}
