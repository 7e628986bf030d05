package app.style;

/** The UI version a build uses: the numbered layouts and the brand styles. */
public enum UiStyle {
    UI1,
    UI2,
    UI3,
    UI4,
    UI5,
    UI6,
    UI7,
    UI9,
    UI10,
    UI_AY,
    UI_BDXY,
    UI_FJCL,
    UI_FJSL,
    UI_HXL,
    UI_LL,
    UI_MY,
    UI_TCCL,
    UI_YDD
}
