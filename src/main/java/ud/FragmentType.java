package ud;

/** The home list pages whose server tab id HomeTopIndexData looks up. */
public enum FragmentType {
    RECOMMEND_FRA,
    LOCAL_FRA,
    NEWCOMER
}
