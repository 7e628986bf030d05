package eventmodel

// 备注
class RemarkNick(private var remarkNick: String)
