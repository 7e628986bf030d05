package listener;

import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;

import java.util.List;

/** Hands back the whole list of dynamics loaded so far and whether more pages remain. */
public interface DataCallback3 {
    void onData(List<PersonaDynamicRespond> list, boolean hasMore);
}
