package com.jaltavel.leliao.library.entity;

/**
 * What the update dialog offers: where the new version is downloaded from, its version text and
 * update notes, the dialog's layout, and whether it installs silently and must be taken
 * (forceUpdate 1) or may be declined (0). Made with the Builder.
 */
public class AppUpdate {

    private String newVersionUrl;
    private boolean silentMode;
    private String newVersionCode;
    private String updateInfo;
    private int updateResourceId;
    private int forceUpdate;

    private AppUpdate() {
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public String getNewVersionCode() {
        return newVersionCode;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public int getUpdateResourceId() {
        return updateResourceId;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public static class Builder {
        private final AppUpdate update = new AppUpdate();

        public Builder newVersionUrl(String url) {
            update.newVersionUrl = url;
            return this;
        }

        public Builder isSilentMode(boolean silentMode) {
            update.silentMode = silentMode;
            return this;
        }

        public Builder newVersionCode(String versionCode) {
            update.newVersionCode = versionCode;
            return this;
        }

        public Builder updateInfo(String info) {
            update.updateInfo = info;
            return this;
        }

        public Builder updateResourceId(int layoutId) {
            update.updateResourceId = layoutId;
            return this;
        }

        public Builder forceUpdate(int forceUpdate) {
            update.forceUpdate = forceUpdate;
            return this;
        }

        public AppUpdate build() {
            return update;
        }
    }
}
