package app.stats

/** The settings TrackerPoint is initialised with: its upload mode (an UploadMode value). */
class TrackerConfig(var uploadMode: Int = UploadMode.REAL_TIME.value)
