/*
 * Builds a verification screen entirely in code inside this view: a header with a back area and a
 * centred title image, a photo section, a video section and a submit button. Each part is placed
 * by a fixed top margin scaled through getAdaptedHeight or getAdaptedWidth. Taps become integer
 * codes for the inherited dispatchCallback: 1 for the back area, 2 for the photo image, 3 for the
 * video image and 4 for submit. The photo and video ImageViews are also returned by getPic and
 * getVideo.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;

import java.lang.ref.WeakReference;

import zyxd.ycm.live.utils.AppUtil;

/**
 * 功能：视频身份认证控制view
 */

public class VideoIdentificationView extends BaseView implements View.OnClickListener {

    private WeakReference picRef;
    private WeakReference videoRef;

    /**
     * Builds the whole child hierarchy during construction, so the children exist as soon as the
     * view is inflated through this XML constructor.
     */
    public VideoIdentificationView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        buildLayout(mContext);
    }

    /**
     * The single LayoutParams variable p is reassigned for every child, so each block must create
     * new params before setting margins or rules on them.
     */
    private void buildLayout(Context c) {
        RelativeLayout top = new RelativeLayout(c);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getAdaptedHeight(c, 60));
        p.topMargin = getAdaptedHeight(c, 10);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setLayoutParams(p);
        this.addView(top);
        {
            RelativeLayout _left = new RelativeLayout(c);
            p = new RelativeLayout.LayoutParams(getAdaptedHeight(c, 50), getAdaptedHeight(c, 30));
            p.addRule(RelativeLayout.CENTER_VERTICAL);
            _left.setGravity(Gravity.CENTER);
            _left.setLayoutParams(p);
            // Tag 1 is what onClick forwards to dispatchCallback when the back area is tapped.
            _left.setTag(1);
            _left.setOnClickListener(this::onClick);
            top.addView(_left);
            {
                // Back arrow centred inside the 50 by 30 area, so the tappable region is larger
                // than the icon.
                ImageView _i = new ImageView(c);
                p = new RelativeLayout.LayoutParams(getAdaptedHeight(c, 10), getAdaptedHeight(c, 19));
                _i.setLayoutParams(p);
                _i.setScaleType(ImageView.ScaleType.FIT_XY);
                _i.setImageResource(R.mipmap.app_fjsl_black_back_icon);
                _left.addView(_i);
            }


            // Title image centred in the header row, independent of the back area.
            ImageView _i = new ImageView(c);
            p = new RelativeLayout.LayoutParams(getAdaptedWidth(c, 72), getAdaptedHeight(c, 25));
            p.addRule(RelativeLayout.CENTER_IN_PARENT);
            _i.setLayoutParams(p);
            _i.setImageResource(R.mipmap.app_fjsl_icon_real_name);
            top.addView(_i);
        }

        // Thin grey divider, one adapted unit tall.
        View line = new RelativeLayout(c);
        line.setBackgroundColor(Color.parseColor("#dedede"));
        p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getAdaptedHeight(c, 1));
        p.topMargin = getAdaptedHeight(c, 63);
        line.setLayoutParams(p);
        this.addView(line);

        //上传头像照
        TextView topTitle = new TextView(c);
        p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.leftMargin = getAdaptedWidth(c, 12);
        p.topMargin = getAdaptedHeight(c, 76);
        topTitle.setText("上传形象照");
        // Alpha 0.33 draws this title lighter than the video title below, which keeps full
        // opacity.
        topTitle.setAlpha(0.33f);
        topTitle.setTextSize(AppUtil.getFontSize(c, 16));
        topTitle.setGravity(Gravity.CENTER);
        topTitle.setTextColor(Color.parseColor("#333333"));
        topTitle.setLayoutParams(p);
        this.addView(topTitle);

        ImageView pic = new ImageView(c);
        // Only a weak reference is kept, but the image is added as a child of this view, so getPic
        // can return it while the hierarchy holds it.
        picRef = new WeakReference(pic);
        // The local still holds the new image, so get() returns that same object here.
        pic = (ImageView) picRef.get();
        p = new RelativeLayout.LayoutParams(getAdaptedWidth(c, 107), getAdaptedHeight(c, 125));
        p.topMargin = getAdaptedHeight(c, 118);
        p.leftMargin = getAdaptedHeight(c, 12);
        pic.setLayoutParams(p);
        pic.setImageResource(R.drawable.fjsl_video_card_icon1);
        this.addView(pic);

        pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 is dispatched directly by this listener rather than through a tag and
                // onClick.
                dispatchCallback(2);
            }
        });

        TextView tips = new TextView(c);
        p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.leftMargin = getAdaptedWidth(c, 148);
        p.topMargin = getAdaptedHeight(c, 145);
        p.rightMargin = getAdaptedWidth(c, 15);
        tips.setText("请保证与本人一致，否则无法通过 哦，清晰、无遮拦的“大头照”通过 率最高～");
        tips.setTextSize(AppUtil.getFontSize(c, 14));
        tips.setTextColor(Color.parseColor("#999999"));
        tips.setLayoutParams(p);
        this.addView(tips);

        View split = new RelativeLayout(c);
        split.setBackgroundColor(Color.parseColor("#F5F5F5"));
        p = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getAdaptedHeight(c, 10));
        // Light grey band, 10 units tall, separating the photo and video sections.
        p.topMargin = getAdaptedHeight(c, 267);
        split.setLayoutParams(p);
        this.addView(split);

        //拍摄视频
        TextView bottomTitle = new TextView(c);
        p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.leftMargin = getAdaptedWidth(c, 12);
        p.topMargin = getAdaptedHeight(c, 301);
        bottomTitle.setText("拍摄视频");
        bottomTitle.setTextSize(AppUtil.getFontSize(c, 16));
        bottomTitle.setGravity(Gravity.CENTER);
        bottomTitle.setTextColor(Color.parseColor("#333333"));
        bottomTitle.setLayoutParams(p);
        this.addView(bottomTitle);

        ImageView video = new ImageView(c);
        videoRef = new WeakReference(video);
        video = (ImageView) videoRef.get();
        p = new RelativeLayout.LayoutParams(getAdaptedWidth(c, 107), getAdaptedHeight(c, 125));
        p.topMargin = getAdaptedHeight(c, 343);
        p.leftMargin = getAdaptedHeight(c, 12);
        video.setLayoutParams(p);
        video.setImageResource(R.drawable.fjsl_video_card_icon2);
        this.addView(video);

        video.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 marks a tap on the video image.
                dispatchCallback(3);
            }
        });

        TextView content = new TextView(c);
        p = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        p.leftMargin = getAdaptedWidth(c, 148);
        p.topMargin = getAdaptedHeight(c, 383);
        p.rightMargin = getAdaptedWidth(c, 15);
        content.setText("请拍摄真人视频，不低于5s，以确保与本人相 符合，保证视频清晰可见～");
        content.setTextSize(AppUtil.getFontSize(c, 14));
        content.setTextColor(Color.parseColor("#999999"));
        content.setLayoutParams(p);
        this.addView(content);

        //提交
        TextView submit = new TextView(c);
        // Submit is 300 by 54 units, centred horizontally with 38-unit side margins and placed at
        // the layout's lowest top margin, 527.
        p = new RelativeLayout.LayoutParams(getAdaptedWidth(c, 300), getAdaptedHeight(c, 54));
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p.rightMargin = getAdaptedWidth(c, 38);
        p.leftMargin = getAdaptedWidth(c, 38);
        submit.setText("提交");
        submit.setTextSize(AppUtil.getFontSize(c, 18));
        submit.setGravity(Gravity.CENTER);
        submit.setTextColor(Color.parseColor("#ffffff"));
        p.topMargin = getAdaptedHeight(c, 527);
        submit.setBackgroundResource(R.drawable.fjsl_login_button_bg_phone);
        submit.setLayoutParams(p);
        // Tag 4 lets the shared onClick tell submit apart from the back area.
        submit.setTag(4);
        submit.setOnClickListener(this::onClick);
        this.addView(submit);
    }

    /**
     * Returns null if the reference was never set or the image has been collected; getVideo
     * follows the same rule.
     */
    public ImageView getPic() {
        if (picRef != null) {
            return (ImageView) picRef.get();
        } else {
            return null;
        }
    }

    public ImageView getVideo() {
        if (videoRef != null) {
            return (ImageView) videoRef.get();
        } else {
            return null;
        }
    }

    /**
     * Only the back area and submit button use this listener; each must carry an Integer tag,
     * since the tag is cast before it is passed on.
     */
    @Override
    public void onClick(View v) {
        dispatchCallback((Integer) v.getTag());
    }


}
