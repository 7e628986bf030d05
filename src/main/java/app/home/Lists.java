/*
 * Returns an empty unmodifiable list; all three parameters are ignored.
 */
package app.home;

import java.util.List;

/** List转换工具类 */
public abstract class Lists
{
    /** 获取一个不可变的空LIST */
    public static <T> List<T> empty(Object id, Object userAid, Object chatMessageInfo)
    {
        return ImmutableLists.toUnmodifiableList();
    }
}
