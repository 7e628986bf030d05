/*
 * Runs a three-gesture game inside a LiveRoomMsgAdapter message list. showGameEntry makes the
 * entry tappable; a tap checks the opponent's version and appends the player's type-4 item, while
 * addResultItem appends the opponent's move. bindGameItem draws each item, playing a one-loop GIF
 * and, 1.5 seconds later, the static gesture icon. The singleton keeps the opponent version, a
 * lazily built Random and the last list size across calls, and most of its methods synchronize on
 * it.
 */
package app.chat3;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.widget.MaxHeightRecyclerView;

import java.util.List;
import java.util.Random;

import message.LiveMessage;

import ui.adapter.LiveRoomMsgAdapter;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ImageLoader;
import app.media.VersionUtil;

import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.ToastUtil;

public class GameHelper {
    private static GameHelper instance;
    /**
     * Created on first use in randomGesture.
     */
    private Random random;
    /**
     * Set by setOpponentVersion; when it is null or empty, the version check in onGameClick is
     * skipped.
     */
    private String opponentVersion;
    /**
     * Size of the list after the last append, used to scroll to the newly added last row.
     */
    private int itemCount = 0;
    /**
     * Indexed by gesture 0 to 2. Both arrays must keep the same order, which also matches the
     * icons in showResult.
     */
    private final int[] gameDrawables = new int[]{
            R.drawable.fjsl_game_cut,
            R.drawable.fjsl_game_hand,
            R.drawable.fjsl_game_clothes
    };
    private final int[] gameIcons = new int[]{
            R.mipmap.app_fjsl_game_cut_icon,
            R.mipmap.app_fjsl_game_hand_icon,
            R.mipmap.app_fjsl_game_close_icon
    };

    private GameHelper() {
    }

    public static GameHelper getInstance() {
        if (instance == null) {
            synchronized (GameHelper.class) {
                instance = new GameHelper();
            }
        }
        return instance;
    }

    /**
     * -1 means no gesture yet, so one of 0, 1 or 2 is drawn. Any other value is returned
     * unchanged.
     */
    private synchronized int randomGesture(int gesture) {
        if (gesture != -1) {
            return gesture;
        }

        if (random == null) {
            random = new Random();
        }
        int index = random.nextInt(3);
        return index;
    }

    private void onGameClick(LiveRoomMsgAdapter adapter, List list, MaxHeightRecyclerView recyclerView, long itemId, View v) {
        // When VersionUtil reports the opponent's version lower than 1.8.30, a toast is shown and
        // no item is added.
        if (!TextUtils.isEmpty(opponentVersion) && VersionUtil.compareVersion(opponentVersion, "1.8.30") < 0) {
            ToastUtil.showToast("对方版本过低，无法参与");
            return;
        }

        trackGameClick();
        addGameItem(adapter, list, recyclerView, itemId);
    }

    /**
     * The item is stored as a tag on the GIF view so the delayed callback in playAnimation can
     * tell whether the view has since been rebound. An opponent item with a known gesture animates
     * only on its first bind, guarded by the played flag; every other case goes to showResult.
     */
    public synchronized void bindGameItem(View view, LiveMessage item) {
        if (view == null || item == null) {
            return;
        }

        ImageView gameGif = view.findViewById(R.id.callGameGif);
        gameGif.setTag(R.id.callGameGif, item);
        TextView name = view.findViewById(R.id.callGameUserName);
        int gesture = item.getGesture();
        // Alpha 40 out of 255 leaves the row background mostly transparent.
        view.getBackground().setAlpha(40);
        view.setVisibility(View.VISIBLE);
        boolean isOpponent = item.isOpponent();
        if (isOpponent) {
            name.setText("对方：");
            name.setTextColor(Color.parseColor("#FFB56C"));
        } else {
            name.setText("我方：");
            name.setTextColor(Color.parseColor("#FFFFFF"));
        }

        if (isOpponent && gesture != -1 && !item.isPlayed()) {
            // 对方出拳，只播放一次动画
            item.setPlayed(true);
            playAnimation(ActivityStack.getCurrentActivity(), gameGif, item, gesture);
        } else {
            showResult(item, gameGif, gesture);
        }
    }

    private void setGestureIcon(ImageView iv, int gesture) {
        iv.setImageResource(gameIcons[gesture]);
    }

    /**
     * -1 starts the animation with a randomly drawn gesture. Values 0 to 2 set the static icon
     * directly, and any other value leaves the image unchanged.
     */
    private synchronized void showResult(LiveMessage item, ImageView iv, int gesture) {
        switch (gesture) {
            case -1:
                Activity activity = ActivityStack.getCurrentActivity();
                playAnimation(activity, iv, item, -1);
                break;
            case 0:
                iv.setImageResource(R.mipmap.app_fjsl_game_cut_icon);
                break;
            case 1:
                iv.setImageResource(R.mipmap.app_fjsl_game_hand_icon);
                break;
            case 2:
                iv.setImageResource(R.mipmap.app_fjsl_game_close_icon);
                break;
        }
    }

    /**
     * The chosen gesture is written back into the item, so a later rebind finds 0 to 2 and shows
     * the static icon instead of animating again. Only the player's own items send the gesture to
     * the repository.
     */
    private synchronized void playAnimation(Activity activity, ImageView iv, LiveMessage item, int gestureoOpponent) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (iv == null) {
            return;
        }

        int index = randomGesture(gestureoOpponent);
        int gDrawable = gameDrawables[index];
        item.setGesture(index);
        iv.setImageDrawable(null);
        ImageLoader.loadGifWithLoops(activity, iv, gDrawable, 1);

        if (!item.isOpponent()) {
            // 我方出拳，请求接口
            App.companion.getRepository().sendGameGesture(item.getGameId(), index);
        }

        // 1.5秒后显示结果
        ActivityStack.mainHandler.postDelayed(() -> {
            // The 1500 ms delay gives the single GIF loop time to play. The icon is set only if
            // the view still carries this item, because a recycled row may now show another
            // message.
            if (iv.getTag(R.id.callGameGif) == item) {
                setGestureIcon(iv, index);
            }
        }, 1500);
    }

    /**
     * Returns without adding anything when AppUtil2.isActionAllowed(2000) refuses. The item id
     * becomes the game id as a string, for example 42 becomes "42".
     */
    public synchronized void addGameItem(LiveRoomMsgAdapter adapter, List list, MaxHeightRecyclerView recyclerView, long itemId) {
        if (!AppUtil2.isActionAllowed(2000)) {
            return;
        }

        LiveMessage item = new LiveMessage();
        item.setType(4);
        item.setOpponent(false);
        item.setGameId("" + itemId);
        // A null list is detected only after the item is built, and then nothing is added.
        if (list == null) {
            return;
        }

        list.add(item);
        itemCount = list.size();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (itemCount > 0) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(itemCount - 1);
            }
        }
    }

    private void trackGameClick() {
        if (CacheData.INSTANCE.getMSex() == 0) {
            AppUtil.trackEvent(ActivityStack.getCurrentActivity(), "click_GameBT_Female_InVedioCall");
        } else {
            AppUtil.trackEvent(ActivityStack.getCurrentActivity(), "click_GameBT_Male_InVedioCall");
        }
    }

    /**
     * Appends the opponent's move with its gesture already set, so binding it plays the opponent
     * animation once.
     */
    public synchronized void addResultItem(LiveRoomMsgAdapter adapter, List list, MaxHeightRecyclerView recyclerView, int gesture, long itemId) {
        LiveMessage item = new LiveMessage();
        item.setType(4);
        item.setGameId("" + itemId);
        item.setGesture(gesture);
        item.setOpponent(true);
        if (list == null) {
            return;
        }

        list.add(item);
        itemCount = list.size();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (itemCount > 0) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(itemCount - 1);
            }
        }
    }

    public void setOpponentVersion(String version) {
        this.opponentVersion = version;
    }

    public synchronized void showGameEntry(View layout, LiveRoomMsgAdapter adapter, List list, MaxHeightRecyclerView recyclerView, long itemId) {
        if (layout == null) {
            return;
        }

        AppLog.logFlow("设置游戏视图可见");
        layout.setVisibility(View.VISIBLE);
        // The listener captures the adapter, list, view and item id passed here; calling this
        // again replaces it.
        layout.setOnClickListener(v -> onGameClick(adapter, list, recyclerView, itemId, v));
    }
}
