/*
 * Age bounds for filtering: allowed range 18 to 55, default selection 23 to 40, which lies inside
 * it.
 */
package com.jaltavel.baselibrary.bean;

public final class DataRepoKt {

    /**
     * 筛选最小年龄限制
     */
    public static final int FILTER_MIN_AGE = 18;

    /**
     * 筛选最大年龄限制
     */
    public static final int FILTER_MAX_AGE = 55;

    /**
     * 筛选默认的最小年龄
     */
    public static final int FILTER_DEFAULT_MIN_AGE = 23;

    /**
     * 筛选默认的最大年龄
     */
    public static final int FILTER_DEFAULT_MAX_AGE = 40;

}
