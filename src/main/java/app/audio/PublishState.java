package app.audio;

/**
 * Status of a publish attempt; NONE is the no-status value.
 */
public enum PublishState {
    NONE,        // 无状态
    PUBLISH,     // 发布中
    FAIL,        // 失败
    SUCCESS      // 成功
}
