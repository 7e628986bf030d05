// Stand-in for uCrop (not served): the frame and grid drawn over the image; keeps its settings, draws nothing.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.view.View;

/**
 * Stores each setting in a field and draws nothing, unlike uCrop's OverlayView, which paints the
 * dimmed layer, crop frame and grid over the image from these settings.
 */
public class OverlayView extends View {
    private boolean dragSmoothToCenter;
    private int dimmedColor;
    private int circleStrokeColor;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private int cropFrameColor;
    private int cropFrameStrokeWidth;
    private boolean showCropGrid = true;
    private int cropGridRowCount = 2;
    private int cropGridColumnCount = 2;
    private int cropGridColor;
    private int cropGridStrokeWidth;
    private int dimmedStrokeWidth;

    public OverlayView(Context context) {
        super(context);
    }

    public void setDragSmoothToCenter(boolean v) { dragSmoothToCenter = v; }
    public void setDimmedColor(int v) { dimmedColor = v; }
    public void setCircleStrokeColor(int v) { circleStrokeColor = v; }
    public void setCircleDimmedLayer(boolean v) { circleDimmedLayer = v; }
    public void setShowCropFrame(boolean v) { showCropFrame = v; }
    public void setCropFrameColor(int v) { cropFrameColor = v; }
    public void setCropFrameStrokeWidth(int v) { cropFrameStrokeWidth = v; }
    public void setShowCropGrid(boolean v) { showCropGrid = v; }
    public void setCropGridRowCount(int v) { cropGridRowCount = v; }
    public void setCropGridColumnCount(int v) { cropGridColumnCount = v; }
    public void setCropGridColor(int v) { cropGridColor = v; }
    public void setCropGridStrokeWidth(int v) { cropGridStrokeWidth = v; }
    public void setDimmedStrokeWidth(int v) { dimmedStrokeWidth = v; }
}
