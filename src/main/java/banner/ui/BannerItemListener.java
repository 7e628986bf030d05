/*
 * Callback through which BannerAdapter2 binds a holder, given its position, the caller's index and
 * the page items.
 */
package banner.ui;

import java.util.ArrayList;

public interface BannerItemListener {
    void onItemBind(BannerAdapter2.BannerViewHolder itemHolder,
                    int pagePosition,
                    int index,
                    
                    ArrayList pageItems);
}
