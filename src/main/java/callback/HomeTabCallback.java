package callback;

import com.jaltavel.baselibrary.bean.HomeTabObjectList;

/** Hands over the home page's top tabs once they are loaded (from the server or the cache). */
public interface HomeTabCallback {
    void onHomeTab(HomeTabObjectList list);
}
