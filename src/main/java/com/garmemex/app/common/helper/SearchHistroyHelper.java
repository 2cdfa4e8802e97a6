package com.garmemex.app.common.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garmemex.app.common.helper.db.AppDBHelper;
import com.garmemex.app.common.helper.db.entity.TableName;
import com.garmemex.app.common.helper.entity.SearchKeywordEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchHistroyHelper {

    /**
     * Returns at most 50 rows of the given type, highest id first. Rows with an empty keyword are
     * skipped, so fewer can come back. On an error, the rows read so far are returned.
     */
    public static  synchronized  List<SearchKeywordEntity> getHistoryKeywords(Context context, int type){
        List<SearchKeywordEntity> dataList = new ArrayList<SearchKeywordEntity>();
        AppDBHelper dbHelper = AppDBHelper.create(context, TableName.KeywordHistory);
        Cursor cursor = null;
        try {
            // "0, 50" is offset 0, count 50.
            cursor = dbHelper.queryRows(" type = ? ", new String[]{type+""}, "keyword", null, " id desc ", 0 + ", " + 50);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SearchKeywordEntity kewordEntity = new SearchKeywordEntity();
                // Columns are read by position (0 id, 1 keyword, 2 type), so this depends on the
                // table's column order.
                kewordEntity.id = cursor.getString(0);
                kewordEntity.keyword = cursor.getString(1);
                kewordEntity.type = cursor.getInt(2);
                if(!TextUtils.isEmpty(kewordEntity.keyword)){
                    dataList.add(kewordEntity);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cursor!=null){
                cursor.close();
            }
            dbHelper.close();
        }
        return dataList;
    }

    public static  synchronized  long insertKeyword(Context context, SearchKeywordEntity keywordEntity){
        long result;
        AppDBHelper dbHelper = AppDBHelper.create(context, TableName.KeywordHistory);
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", keywordEntity.id);
        contentValues.put("keyword", keywordEntity.keyword);
        contentValues.put("type", keywordEntity.type);
        result = dbHelper.insert(contentValues);
        dbHelper.close();
        return result;
    }

    /**
     * An empty keyword deletes all history of the given type. A non-empty keyword deletes that
     * keyword in every type, since type is then not used.
     */
    public static synchronized int deleteKeyword(Context mContext, String keyword, int type) {
        int result;
        AppDBHelper dbHelper = AppDBHelper.create(mContext, TableName.KeywordHistory);
        if (TextUtils.isEmpty(keyword)) {
            result = dbHelper.deleteRows(" type = ? ", new String[]{""+type});
        } else {
            result = dbHelper.deleteRows(" keyword = ? ", new String[]{keyword});
        }
        dbHelper.close();
        return result;
    }

}
