// Stand-in for PictureSelector (not served): one picked or previewed media item.
package com.luck.picture.lib.entity;

/**
 * cutPath and duration have no setter here, so they stay null and 0.
 */
public class LocalMedia {
    private String path;
    private String realPath;
    private String compressPath;
    private String cutPath;
    private String mimeType;
    private long duration;
    private String customData;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getRealPath() { return realPath; }
    public void setRealPath(String realPath) { this.realPath = realPath; }
    public String getCompressPath() { return compressPath; }
    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
    public String getCutPath() { return cutPath; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public long getDuration() { return duration; }
    public void setCustomData(String customData) { this.customData = customData; }
}
