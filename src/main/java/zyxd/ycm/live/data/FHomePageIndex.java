package zyxd.ycm.live.data;

/**
 * The list a home tab shows (HomeFraParentHelper picks it from the tab id and the user's gender;
 * the home list helpers read it back from FHomePageData).
 */
public enum FHomePageIndex {
    RECOMMEND,
    ACTIVITY,
    FOUND,
    NEARBY,
    NEWCOMER_BOY,
    NEWCOMER_GIRL
}
