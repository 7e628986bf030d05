package app.model

/** Posted on every tick of the app's periodic timer; carries nothing. */
class TimeEvent
