/*
 * Describes one styled run of text: its content, a color kept as a string, a size, and bold and
 * underline flags, all set and read through plain accessors.
 */
package zyxd.ycm.live.bean;

/**
 * 特殊字体样式
 */
public class FTextSpecialStyle {

    private String content;
    private String color;
    /**
     * Kept as the raw float given; no unit conversion happens here.
     */
    private float textSize;
    private boolean isBold;
    private boolean underLine;


    public boolean isUnderLine() {
        return underLine;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Writes the isBold field, so setBold and isBold together form a boolean property named bold.
     */
    public void setBold(boolean bold) {
        isBold = bold;
    }

    public boolean isBold() {
        return isBold;
    }
}
