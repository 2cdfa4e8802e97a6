package com.garmemex.app.module.serach.entity;

/**
 * Names shown in the search result's sort and filter pop-ups. The positions are the ones the
 * result fragment maps: sort 0 default, 1 newest (createdAt), 2 most made (sales); filter 0 all,
 * 1 video, 2 poster (topic_poster), 3 gif.
 */
public final class SearchConstants {

    public static final String[] sortOptionNames = {"综合排序", "最新", "最热"};

    public static final String[] templateTypeNames = {"全部", "视频", "海报", "GIF"};

    private SearchConstants() {
    }
}
