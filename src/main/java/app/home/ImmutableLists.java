/*
 * Copies varargs into a new ArrayList, rejecting null elements, and returns it wrapped as an
 * unmodifiable list.
 */
package app.home;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** 创建不可变List工厂类 */
public abstract class ImmutableLists
{
    /**
     * 将java数组转换成不可变的List对象
     *
     * @param array java数组
     * @param <T> 数组元素类型
     * @return 数组转换成的不可变List对象
     */
    public static <T> List<T> toUnmodifiableList(T... array)
    {
        // 拷贝数组元素放到ArrayList对象，将ArrayList对象设置为不可变对象
        ArrayList<T> list = new ArrayList<>(array.length);
        // 遍历数组元素，判断元素不为null后加入
        for (T t : array)
        {
            // A null element throws NullPointerException, so nothing is returned for that call.
            Objects.requireNonNull(t);
            list.add(t);
        }
        return Collections.unmodifiableList(list);
    }
}
