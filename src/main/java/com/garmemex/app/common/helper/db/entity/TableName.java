/*
 * Lists database tables, pairing each with an integer index and the SQL name that getTableName
 * returns. OlderDraft alone has -1; the others run from 0 to 5.
 */
package com.garmemex.app.common.helper.db.entity;

public enum TableName {
    KeywordHistory(0, "search_keyword_history"),
    CacheManager(1, "cache_files"),
    PublishDraft(2, "publish_draft"),
    Contacts(3, "contacts"),//通讯录
    WorkDraft(4, "work_draft"),
    Actions(5, "dp_actions"),
    OlderDraft(-1, "drafts");

    private int index;
    private String tableName;

    TableName(int index, String tableName) {
        this.index = index;
        this.tableName = tableName;
    }

    public int getIndex() { return index; }

    public String getTableName() { return tableName; }
}
