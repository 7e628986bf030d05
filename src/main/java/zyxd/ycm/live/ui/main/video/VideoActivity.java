/*
 * Screen that hosts a single VideoIndexFragment. The layout from attachLayoutRes supplies a
 * status-bar spacer, a title bar and a content container. initViews pads the spacer, sets the back
 * title, clears the title bar background and then adds the fragment into the container.
 */
package zyxd.ycm.live.ui.main.video;

import android.view.View;

import app.util.ViewUtilsKt;

import com.blankj.utilcode.util.FragmentUtils;
import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.base.BaseSimpleActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import zyxd.ycm.live.utils.AppUtil;

public final class VideoActivity extends BaseSimpleActivity {
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * Returns the view with id i and remembers each hit in _$_findViewCache. A missing view
     * returns null and is not stored, so a later call searches the hierarchy again.
     */
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        if (findViewById == null) {
            return null;
        }
        map.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fjsl_activity_content;
    }

    @Override
    public void initViews() {
        ViewUtilsKt.fitStatusBarHeight(_$_findCachedViewById(zyxd.ycm.live.R.id.stateBar));
        AppUtil.initBackView(this, "视频约会精选", 0, false, null);
        // Colour 0 is fully transparent, so the title bar shows whatever lies beneath it.
        findViewById(R.id.titleBarLayout).setBackgroundColor(0);
        VideoIndexFragment videoIndexFragment = new VideoIndexFragment();
        // Called before the fragment is added, so the flag is already set when the fragment
        // manager starts the fragment's lifecycle.
        videoIndexFragment.markReady();
        FragmentUtils.add(getSupportFragmentManager(), videoIndexFragment, R.id.contentLayout);
    }
}
