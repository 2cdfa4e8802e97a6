package com.selnelio.tools.share;

/**
 * Set by the ShareEntity factories. Photo covers both single and multi-image entities.
 */
public enum ShareType {

    /**
     * 文本
     */
    Text,

    /**
     * 链接
     */
    Link,

    /**
     * 图片
     */
    Photo,

    /**
     * 视频
     */
    Video,

    /**
     * 小程序
     */
    Program
}
