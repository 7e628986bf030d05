package app.audio;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltavel.baselibrary.manager.FMyLinearLayoutManager;

/**
 * RecyclerView 布局管理器工厂
 */
public final class LayoutManagers {

    /**
     * All factory methods are static, so INSTANCE holds no state.
     */
    public static final LayoutManagers INSTANCE = new LayoutManagers();

    private LayoutManagers() {
    }

    /**
     * 创建垂直 LinearLayoutManager
     *
     * @param context 上下文
     * @param reverseLayout 是否反向布局
     * @return FMyLinearLayoutManager 实例
     */
    public static LinearLayoutManager createVerticalLayoutManager(
            android.content.Context context,
            boolean reverseLayout
    ) {
        // Each call returns a new manager, since a RecyclerView layout manager can be attached to
        // only one view. With reverseLayout true, item 0 is placed at the bottom.
        return new FMyLinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                reverseLayout
        );
    }

    /**
     * 创建垂直 LinearLayoutManager（默认正向）
     *
     * @param context 上下文
     * @return FMyLinearLayoutManager 实例
     */
    public static LinearLayoutManager createVerticalLayoutManager(
            android.content.Context context
    ) {
        return createVerticalLayoutManager(context, false);
    }

    /**
     * 创建水平 LinearLayoutManager
     *
     * @param context 上下文
     * @return FMyLinearLayoutManager 实例
     */
    public static LinearLayoutManager createHorizontalLayoutManager(
            android.content.Context context
    ) {
        return new FMyLinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
        );
    }

    /**
     * 创建水平 GridLayoutManager
     *
     * @param context 上下文
     * @param spanCount 列数
     * @return GridLayoutManager 实例
     */
    public static GridLayoutManager createHorizontalGridLayoutManager(
            android.content.Context context,
            int spanCount
    ) {
        // In a horizontal grid spanCount counts rows. For example, 2 gives two rows that scroll
        // sideways. spanCount must be at least 1.
        return new GridLayoutManager(
                context,
                spanCount,
                LinearLayoutManager.HORIZONTAL,
                false
        );
    }

    /**
     * 创建 GridLayoutManager
     *
     * @param context 上下文
     * @param spanCount 列数
     * @return GridLayoutManager 实例
     */
    public static GridLayoutManager createGridLayoutManager(
            android.content.Context context,
            int spanCount
    ) {
        // Vertical and not reversed, with spanCount columns; spanCount must be at least 1.
        return new GridLayoutManager(context, spanCount);
    }
}
