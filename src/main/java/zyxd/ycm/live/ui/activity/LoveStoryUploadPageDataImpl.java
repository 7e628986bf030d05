/*
 * An empty interface that declares no methods or constants.
 */
package zyxd.ycm.live.ui.activity;

public interface LoveStoryUploadPageDataImpl {
}
