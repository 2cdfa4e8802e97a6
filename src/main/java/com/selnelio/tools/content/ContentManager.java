/*
 * Contains only the empty ContentLoader interface.
 */
package com.selnelio.tools.content;

public final class ContentManager {
    /**
     * 内容加载器
     */
    public interface ContentLoader {
    }

}
