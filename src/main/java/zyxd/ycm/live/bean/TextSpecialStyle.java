/*
 * Holds the style for one piece of text: its content, a color string, a float size and bold and
 * underline flags. The class only stores these values and applies none of them itself.
 */
package zyxd.ycm.live.bean;

public class TextSpecialStyle {
    private String color;
    private String content;
    /**
     * The field isBold is read with isBold() and written with setBold().
     */
    private boolean isBold;
    private float textSize;
    private boolean underLine;

    public String getColor() {
        return this.color;
    }

    public String getContent() {
        return this.content;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public boolean isBold() {
        return this.isBold;
    }

    public boolean isUnderLine() {
        return this.underLine;
    }

    public void setBold(boolean isBold) {
        this.isBold = isBold;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setUnderLine(boolean underLine) {
        this.underLine = underLine;
    }
}
