/*
 * A single match's text plus access to the match that follows it.
 */
package text.util;

/**
 * 匹配条目
 */
public interface MatchEntry {

    String getValue();

    /**
     * 获取下一个匹配项
     */
    MatchEntry next();

}
