package view

/** The profile-completion screen of PerfectInfoPresenter and FPerfectInfoPresenter; results go to their callbacks, so it only needs to be attached. */
interface PerfectInfoView
