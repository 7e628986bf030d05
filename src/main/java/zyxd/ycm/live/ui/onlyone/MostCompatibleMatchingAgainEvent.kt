package zyxd.ycm.live.ui.onlyone

/** Asks the 最合拍 page to run its match again (posted on EventBus). */
class MostCompatibleMatchingAgainEvent
