/*
 * Shows one report's details, passed in the intent as a ReportDetail under "ReportDetailKey": its
 * processing state, reported name, reason, description, up to three images and time. onCreate
 * binds the back button and then calls loadData only if the extra is a ReportDetail. loadData
 * fills the texts and hands the image string to loadImage. Tapping a loaded image previews the
 * whole image list, starting at that image.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.ReportDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.AppUtil2;
import app.media.CornerPosition;
import app.media.ImageLoader3;
import app.media.AppLog;

import app.chat3.ReportDetailHelper;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 举报详情
 */
public class ReportDetailActivity extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_report_detail_layout);
        // The back button is bound before the intent check, so it works even when no detail
        // arrives and the views stay unfilled.
        ReportDetailHelper.getInstance().bindBackButton(this);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Serializable serializableExtra = intent.getSerializableExtra("ReportDetailKey");
        if (serializableExtra != null) {
            if (serializableExtra instanceof ReportDetail) {
                AppLog.logFlow("获取到举报的详情信息");
                loadData((ReportDetail) serializableExtra);
            }
        }
    }

    private void loadData(ReportDetail reportDetail) {
        ImageView stateIcon = findViewById(R.id.reportDetailStateIcon);
        TextView stateTitle = findViewById(R.id.reportDetailStateTitle);
        TextView stateContent = findViewById(R.id.reportDetailStateContent);
        // State 0 means in progress; any other value, not just 1, shows the handled title and
        // icon. Both states use getG as the status text.
        if (reportDetail.getC() == 0) {
            stateTitle.setText("处理中");
            stateContent.setText(reportDetail.getG());
            stateIcon.setBackgroundResource(R.mipmap.fjsl_lib_ui3_report_dealing);
        } else {
            stateTitle.setText("已处理");
            stateContent.setText(reportDetail.getG());
            stateIcon.setBackgroundResource(R.mipmap.fjsl_lib_ui3_report_finish);
        }
        TextView reportDetailName = findViewById(R.id.reportDetailName);
        reportDetailName.setText(reportDetail.getB());
        TextView reportDetailReason = findViewById(R.id.reportDetailReason);
        String origin = "举报原因：";
        String content = origin + reportDetail.getD();
        // The full text and the prefix are passed separately, along with #BBBBBB, so highlightText
        // receives the prefix to style within the reason line.
        AppUtil2.highlightText(reportDetailReason, content, origin, "#BBBBBB");
        TextView reportDetailDesc = findViewById(R.id.reportDetailDesc);
        reportDetailDesc.setText(reportDetail.getE());
        ImageView reportDetailImage1 = findViewById(R.id.reportDetailImage1);
        ImageView reportDetailImage2 = findViewById(R.id.reportDetailImage2);
        ImageView reportDetailImage3 = findViewById(R.id.reportDetailImage3);
        LinearLayout layout = findViewById(R.id.reportImageParent);
        loadImage(layout, reportDetail, Arrays.asList(reportDetailImage1, reportDetailImage2, reportDetailImage3));
        TextView reportDetailTime = findViewById(R.id.reportDetailTime);
        reportDetailTime.setText(reportDetail.getH());
    }

    /**
     * Splits f on "#"; for example, "a#b#c#d" gives four parts, of which only the first three fill
     * the three views. An empty f hides the whole image row.
     */
    private void loadImage(LinearLayout layout, ReportDetail reportDetail, List<ImageView> list) {
        // 图片以 # 分隔
        String f = reportDetail.getF();
        boolean isEmpty = TextUtils.isEmpty(f);
        if (isEmpty) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        List<String> urlList = new ArrayList<>();
        String[] fileArray = f.split("#");
        int i = 0;
        while (i < fileArray.length && i < 3) {
            ImageView imageView = list.get(i);
            String file = fileArray[i];
            String url = AppUtil.getUrlPath(this, file);
            // Each URL is added even when empty, so urlList indexes stay aligned with the image
            // views and the preview index.
            urlList.add(url);
            // An empty URL leaves that view with no image and no click listener.
            if (!TextUtils.isEmpty(url) && imageView != null) {
                ImageLoader3.loadWithCallback(imageView, url, CornerPosition.ALL, 8);
                // Each listener captures urlList itself, so at tap time it holds every URL added
                // in this loop. The tapped view is found by comparing view ids, and its index j
                // becomes the preview's starting position.
                imageView.setOnClickListener((v) -> {
                    for (int j = 0; j < list.size(); j++) {
                        ImageView tempImg = list.get(j);
                        if (tempImg.getId() == v.getId()) {
                            AppUtil2.previewImages(urlList, j);
                        }
                    }
                });
            }
            i++;
        }
    }

}
