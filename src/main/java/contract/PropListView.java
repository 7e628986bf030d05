package contract;

import com.jaltavel.baselibrary.bean.MyPropBeanInfo;

import java.util.List;

import callback.DataCallback2;

/**
 * The view of a page of the user's props (MyPropFragment): it takes the loaded page, or the
 * failure, of the prop list request.
 */
public interface PropListView extends DataCallback2 {

    void onDataLoaded(List<MyPropBeanInfo> list);

    void showError(String message);

    /** The prop list request answers with a page of MyPropBeanInfo. */
    @SuppressWarnings("unchecked")
    @Override
    default <T> void onSuccess(List<T> list) {
        onDataLoaded((List<MyPropBeanInfo>) list);
    }
}
