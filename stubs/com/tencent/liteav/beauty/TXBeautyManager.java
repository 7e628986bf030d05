// Stand-in for Tencent TRTC (native): the built-in beauty levels (kept, not applied: there is no camera).
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    private float beautyLevel;
    private float whitenessLevel;
    private float ruddyLevel;

    public void setBeautyLevel(float level) { beautyLevel = level; }
    public void setWhitenessLevel(float level) { whitenessLevel = level; }
    public void setRuddyLevel(float level) { ruddyLevel = level; }
}
