package callback;

import java.util.List;

/**
 * A list whose rows show other users' profile data: asked to refresh that data for the given
 * rows.
 */
public interface UserInfoRefreshView {
    void refreshUserInfos(List<?> list);
}
