// Stand-in for Luban (not served): names a compressed file.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
