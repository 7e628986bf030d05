package model

/** The four "only one" matches; code is the type the server and the tab list use. */
enum class MatchType(val code: Int) {
    Cohabitation(1),
    YourMatches(2),
    MostCompatible(3),
    NearbyTa(4)
}
