/*
 * Implements Map over ArrayBase's flat array, where pair i keeps its key at array[2i] and its
 * value at array[2i+1]. Entry, key and value views come from one lazily built CollectionHelper
 * subclass whose hooks call back into this map for size, lookups, puts, removals and value
 * updates, so the views read and write the map's own storage.
 */
package app.collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * 基于数组存储的 Map，集合视图由 CollectionHelper 提供
 */
public class ArrayMap extends ArrayBase implements Map {


    public ArrayMap() {
    }

    public ArrayMap(ArrayBase array) {
        super(array);
    }

    /**
     * Null until a view is first requested; getCollections then builds it once and returns the
     * same helper for every later view.
     */
    CollectionHelper collections;

    private CollectionHelper getCollections() {
        if (collections == null) {
            collections = new CollectionHelper() {
                @Override
                protected void clearMap() {
                    ArrayMap.this.clear();
                }

                // Example: index 3 with offset 1 reads array[7], the value of the fourth pair;
                // offset 0 reads array[6], its key.
                @Override
                protected Object getArrayEntry(int index, int offset) {
                    // 键值交替存放：偶数位为键，奇数位为值
                    return ArrayMap.this.array[(index << 1) + offset];
                }

                @Override
                protected Map getMap() {
                    return ArrayMap.this;
                }

                @Override
                protected int getSize() {
                    return ArrayMap.this.size;
                }

                @Override
                protected int indexOfKey(Object key) {
                    return ArrayMap.this.indexOfKey(key);
                }

                @Override
                protected int indexOfValue(Object obj) {
                    return ArrayMap.this.indexOfValue(obj);
                }

                @Override
                protected void putEntry(Object key, Object value) {
                    ArrayMap.this.put(key, value);
                }

                @Override
                protected void removeEntryAt(int index) {
                    ArrayMap.this.removeAt(index);
                }

                @Override
                protected Object setEntryValue(int index, Object obj) {
                    return ArrayMap.this.setValueAt(index, obj);
                }
            };
        }
        return collections;
    }

    @Override
    public Set entrySet() {
        return getCollections().getEntrySet();
    }

    @Override
    public Set keySet() {
        return getCollections().getKeySet();
    }

    /**
     * Delegates to a static CollectionHelper routine with this map as the target; Map itself
     * declares no removeAll.
     */
    public boolean removeAll(Collection collection) {
        return CollectionHelper.removeAll(this, collection);
    }

    @Override
    public void putAll(Map map) {
        // Asks for room for the current size plus every incoming entry before the loop; keys
        // already present make this count larger than the final size.
        ensureCapacity(size + map.size());
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Entry) o;
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Collection values() {
        return getCollections().getValues();
    }
}
