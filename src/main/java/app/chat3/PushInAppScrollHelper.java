/*
 * Turns touches on a pushed in-app view into callback codes: a swipe up gives 0 and makes the view
 * unclickable, while a swipe down or a click gives 1. Direction is judged once, on release, from
 * the angle between the press and release points.
 */
package app.chat3;

import android.view.MotionEvent;
import android.view.View;

import com.jaltavel.baselibrary.callback.CallbackInt;

import app.media.AppLog;

/**
 * Description：Push 通知后滑动行为管理
 */

public abstract class PushInAppScrollHelper {

  /**
   * The press point is static, so it is shared by every view bound here.
   */
  private static float downX = 0;
  private static float downY = 0;
  private static boolean horizontalSwipe = false;

  public static void bindScrollListener(final View view,
                                        final CallbackInt callback) {

    downX = 0;
    downY = 0;

    view.setClickable(true);
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            AppLog.logFlow("IMPushInAppScrollManager_ACTION_DOWN");
            downX = event.getX();
            downY = event.getY();
            break;
          // Moves are only logged; the direction check below runs once, on release.
          case MotionEvent.ACTION_MOVE:
            AppLog.logFlow("IMPushInAppScrollManager_ACTION_MOVE");
            break;
          case MotionEvent.ACTION_UP:
            AppLog.logFlow("IMPushInAppScrollManager_ACTION_UP");
            float upX = event.getX();
            float upY = event.getY();
            float offsetX = Math.abs(upX - downX);
            float offsetY = Math.abs(upY - downY);
            double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
            // Angles are in degrees from the horizontal (angle) and from the vertical (oAngle).
            // Pressing at (0,0) and releasing at (10,-30) gives a distance of about 31.6 and an
            // angle of 72, so this is an upward swipe. A release with no movement makes distance 0
            // and both angles NaN, which Math.round turns into 0, so no direction is chosen.
            int angle = Math.round((float) (Math.asin(offsetY / distance) / Math.PI * 180));
            int oAngle = Math.round((float) (Math.asin(offsetX / distance) / Math.PI * 180));

            // Exactly 45 degrees counts as neither direction.
            boolean isFling = angle > 45;
            boolean isHFling = oAngle > 45;

            boolean upSlide = upY < downY && isFling;
            boolean downSlide = upY > downY && isFling;
            boolean leftSlide = upX < downX && isHFling;
            boolean rightSlide = upX > downX && isHFling;

            if (upSlide) {
              AppLog.logFlow("IMPushInAppScrollManager_向上滑动");
              view.setClickable(false);
              horizontalSwipe = false;
              callback.onBack(0);
              // Consuming the release here keeps the click listener from also firing for an upward
              // swipe; other cases return false and let the clickable view handle the release,
              // which can register a click.
              return true;
            } else if (downSlide) {
              AppLog.logFlow("IMPushInAppScrollManager_向下滑动");
              horizontalSwipe = false;
              callback.onBack(1);
            } else if (leftSlide) {
              AppLog.logFlow("IMPushInAppScrollManager_向左边滑动");
              horizontalSwipe = true;
            } else if (rightSlide) {
              horizontalSwipe = true;
              AppLog.logFlow("IMPushInAppScrollManager_向右边滑动");
            }
            break;
          default:
        }
        return false;
      }
    });

    view.setOnClickListener(v -> {
      onViewClicked(view, callback, v);
    });
  }

  private static void onViewClicked(View view, CallbackInt callback, View v) {

    AppLog.logFlow("IMPushInAppScrollManager_点击监听");

    view.setClickable(false);
    callback.onBack(1);

  }
}
