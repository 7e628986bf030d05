/*
 * Handles the like request from a profile page. On success it shows a toast that includes the
 * reward text when likeBean has one, bumps the bean's like count, writes the count into the text
 * view, marks the view selected once the bean no longer allows liking, and plays the SVGA
 * animation. On failure only the base handling runs.
 */
package app.ui2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.utils.http.RequestBack;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.ToastUtil;

class LikeCallback extends RequestBack {
    final PersonaHomeHelper outer;
    final PersonaRespond likeBean;
    final TextView likeTextview;
    final SVGAImageView likeAnimation;

    LikeCallback(PersonaHomeHelper outer, PersonaRespond likeBean, TextView likeTextview, SVGAImageView likeAnimation) {
        this.outer = outer;
        this.likeBean = likeBean;
        this.likeTextview = likeTextview;
        this.likeAnimation = likeAnimation;
    }

    @Override
    public void onFail(String errMsg, int code, int codeSub) {
        super.onFail(errMsg, code, codeSub);
    }

    @Override
    public void onSuccess(Object object, String msg, int code, int codeSub) {
        super.onSuccess(object, msg, code, codeSub);
        String tips = "点赞成功";
        // For example, an empty reward gives the plain tip, while a reward of "5" gives a tip
        // ending in "奖励5".
        if (!TextUtils.isEmpty(likeBean.getLikeReward())) {
            tips = "点赞成功，奖励" + likeBean.getLikeReward();
        }
        ToastUtil.showToast(tips);
        //网络成功更新数字，并改变红心状态
        likeBean.updateHomeLikeCount();
        // The bean is updated first, so the view shows the new count.
        likeTextview.setText(likeBean.getLikeCount());
        // The view is selected when getHomepageCanLike returns false, which marks the profile as
        // already liked.
        likeTextview.setSelected(!likeBean.getHomepageCanLike());
        // The animation view is made visible before the animation plays.
        likeAnimation.setVisibility(View.VISIBLE);
        AppUtil.playAnimation(likeAnimation);
    }
}
