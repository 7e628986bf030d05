/*
 * Reports whether the home screen shows the age filter step.
 */
package zyxd.ycm.live.data;

public interface HomeTopIndexDataImpl {
    //是否显示筛选项
    boolean showScreenAge();
}
