/*
 * Callback interface whose single method receives a copied string.
 */
package zyxd.ycm.live.utils;

public interface CopyListener {

    void copyStr(String str);
}
