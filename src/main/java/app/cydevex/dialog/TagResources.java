/*
 * Maps a tag id to display resources: an icon, a primary color, a secondary color and a label.
 * Each method switches on the same ids 2 through 8. Any other id, including 1, 0 and negatives,
 * falls to the default branch, which uses the i1 icon and the FFE77D/E9C547 colors. The color
 * methods pass the chosen color resource id through ViewUtils.getDimenPx and return that result,
 * not the raw resource id. The class holds no state, so the shared INSTANCE can be called from
 * anywhere.
 */
package app.cydevex.dialog;

import app.util.ViewUtils;

import com.fjshanlian.yikuo.R;

public final class TagResources {
    /**
     * Sole instance; the private constructor keeps every caller on this one object.
     */
    public static final TagResources INSTANCE = new TagResources();
    private TagResources() {
    }

    /**
     * Returns a mipmap resource id. Ids 2–8 each pick the icon with the matching suffix, and
     * everything else gets i1, so an unknown tag still shows an icon rather than failing. Example:
     * 5 gives app_ic_cydevex_tag_i5, and 9 gives app_ic_cydevex_tag_i1.
     */
    public final int getTagIcon(int tagId) {
        int iconResId;
        switch (tagId) {
            case 2:
                iconResId = R.mipmap.app_ic_cydevex_tag_i2;
                break;
            case 3:
                iconResId = R.mipmap.app_ic_cydevex_tag_i3;
                break;
            case 4:
                iconResId = R.mipmap.app_ic_cydevex_tag_i4;
                break;
            case 5:
                iconResId = R.mipmap.app_ic_cydevex_tag_i5;
                break;
            case 6:
                iconResId = R.mipmap.app_ic_cydevex_tag_i6;
                break;
            case 7:
                iconResId = R.mipmap.app_ic_cydevex_tag_i7;
                break;
            case 8:
                iconResId = R.mipmap.app_ic_cydevex_tag_i8;
                break;
            default:
                iconResId = R.mipmap.app_ic_cydevex_tag_i1;
                break;
        }
        return iconResId;
    }
    /**
     * Pairs with getSecondaryColor: for each id the two methods pick two colors of the same tag.
     * For example, 3 gives FF99C5 here and FF5C98 there. Adding a tag means adding a case to all
     * four switches so that icon, colors and label stay aligned.
     */
    public final int getPrimaryColor(int tagId) {
        int colorResId;
        switch (tagId) {
            case 2:
                colorResId = R.color.color_FEC7B6;
                break;
            case 3:
                colorResId = R.color.color_FF99C5;
                break;
            case 4:
                colorResId = R.color.color_9B97FC;
                break;
            case 5:
                colorResId = R.color.color_B898FF;
                break;
            case 6:
                colorResId = R.color.color_81B9FF;
                break;
            case 7:
                colorResId = R.color.color_87EAF4;
                break;
            case 8:
                colorResId = R.color.color_FDB6FE;
                break;
            default:
                colorResId = R.color.color_FFE77D;
                break;
        }
        // The resource id is passed through ViewUtils.getDimenPx before being returned, so callers
        // receive whatever that helper yields for a color id.
        return ViewUtils.getDimenPx(colorResId);
    }
    public final int getSecondaryColor(int tagId) {
        int colorResId;
        switch (tagId) {
            case 2:
                colorResId = R.color.color_FD9B82;
                break;
            case 3:
                colorResId = R.color.color_FF5C98;
                break;
            case 4:
                colorResId = R.color.color_5E59F9;
                break;
            case 5:
                colorResId = R.color.color_855BFF;
                break;
            case 6:
                colorResId = R.color.color_4785E9;
                break;
            case 7:
                colorResId = R.color.color_47D7E9;
                break;
            case 8:
                colorResId = R.color.color_FB82FD;
                break;
            default:
                colorResId = R.color.color_E9C547;
                break;
        }
        return ViewUtils.getDimenPx(colorResId);
    }
    /**
     * Uses the same id layout as the other switches: cases 2–8, plus a default for any other id.
     */
    public final String getTagLabel(int tagId) {
        switch (tagId) {
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
            case 5:
                return "";
            case 6:
                return "";
            case 7:
                return "";
            case 8:
                return  "";
           default:
               return  "";
        }
    }
}
