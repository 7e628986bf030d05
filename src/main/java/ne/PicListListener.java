package ne;

import java.util.List;

/** Told when the album picture list changes after an upload or a delete. */
public interface PicListListener {
    /**
     * @param type     0 for the album pictures
     * @param position the index that changed
     * @param urls     the list as it is now
     */
    void onListChanged(int type, int position, List<String> urls);
}
