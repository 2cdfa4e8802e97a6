/*
 * Stores one row per work draft in the WorkDraft table through AppDBHelper, and turns rows back
 * into WorkDraft objects. insertOrUpdate upserts by id. getWorkDraftList reads one user's drafts,
 * newest first. getWorkDraft reads one draft by id. deleteDraftAsync moves deletion onto a task
 * pool, and deleteDraft looks the row up first to find its files, deletes them, then deletes the
 * row. Each method opens its own AppDBHelper and closes it, with its cursor, in a finally block,
 * so no connection is held between calls.
 */
package com.garmemex.app.module.userinfo.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.selnelio.tools.FileUtils;
import com.garmemex.app.common.helper.db.AppDBHelper;
import com.garmemex.app.common.helper.db.entity.TableName;
import com.garmemex.app.model.WorkDraft;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 草稿存储
 */
public class WorkDraftDBHelper {
    /**
     * 新增或更新草稿
     */
    public static boolean insertOrUpdate(@NonNull Context context, @NonNull WorkDraft workDraft) {
        // Opens a fresh helper for this call; it is closed in the finally block whether the write
        // succeeds or throws.
        AppDBHelper dbHelper = AppDBHelper.create(context, TableName.WorkDraft);
        int insertNum = 0;
        Cursor cursor = null;
        try {
            // Looks up the id first only to choose between update and insert; the cursor is not
            // read otherwise.
            cursor = dbHelper.queryRows(" id = ? ", new String[]{workDraft.id}, null, null, null, null);
            ContentValues values = new ContentValues();
            // These column names must match the ones read back in getWorkDraftList and
            // getWorkDraft.
            values.put("id", workDraft.id);
            values.put("user_id", workDraft.userId);
            values.put("theme_json", workDraft.themeInfo);
            values.put("theme_serializable_path", workDraft.objPath);
            values.put("editor_path", workDraft.editorPath);
            values.put("editor_poster_path", workDraft.posterPath);
            values.put("tpl_path", workDraft.tplPath);
            values.put("preview_path", workDraft.previewPath);
            values.put("thumb_uri", workDraft.thumbUri);
            values.put("create_at", workDraft.createAt);

            // Any row with this id, including more than one, sends the write down the update path.
            if (cursor != null && cursor.getCount() > 0) {
                //存在则更新
                insertNum = dbHelper.updateRows(values, " id = ? ", new String[]{workDraft.id});
            } else {
                //不存在则插入
                insertNum = (int) dbHelper.insert(values);
            }
        } catch (Exception e) {
            Log.e("WorkDraftDBHelper", "insertOrUpdate(): error");
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            dbHelper.close();
        }
        // Returns false if the write threw, since insertNum stays 0.
        return insertNum > 0;
    }

    public static List<WorkDraft> getWorkDraftList(@NonNull Context context, @NonNull String userId) {
        List<WorkDraft> workDrafts = new ArrayList<>();
        AppDBHelper dbHelper = AppDBHelper.create(context, TableName.WorkDraft);
        Cursor cursor = null;
        try {
            // Sorted by create_at descending, so index 0 of the result is the most recent draft of
            // this user.
            cursor = dbHelper.queryRows(" user_id = ? ", new String[]{userId}, null, null, " create_at DESC ", null);
            if (cursor != null) {
                // On an empty cursor isAfterLast is already true, so the loop adds nothing and an
                // empty list is returned.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    WorkDraft workDraft = new WorkDraft();
                    workDraft.setId(cursor.getString(cursor.getColumnIndex("id")));
                    workDraft.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                    workDraft.setThemeInfo(cursor.getString(cursor.getColumnIndex("theme_json")));
                    workDraft.setObjPath(cursor.getString(cursor.getColumnIndex("theme_serializable_path")));
                    workDraft.setEditorPath(cursor.getString(cursor.getColumnIndex("editor_path")));
                    workDraft.setPosterPath(cursor.getString(cursor.getColumnIndex("editor_poster_path")));
                    workDraft.setTplPath(cursor.getString(cursor.getColumnIndex("tpl_path")));
                    workDraft.setPreviewPath(cursor.getString(cursor.getColumnIndex("preview_path")));
                    workDraft.setThumbUri(cursor.getString(cursor.getColumnIndex("thumb_uri")));
                    workDraft.setCreateAt(cursor.getLong(cursor.getColumnIndex("create_at")));
                    workDrafts.add(workDraft);

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // On error the list keeps the drafts read before the failure, so a partial list can be
            // returned.
            Log.e("WorkDraftDBHelper", "getWorkDraftList(): error");
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            dbHelper.close();
        }
        return workDrafts;
    }

    /**
     * Returns null when no row has this id or the read throws; if several rows match, only the
     * first is used.
     */
    public static WorkDraft getWorkDraft(@NonNull Context context, @NonNull String draftId) {
        AppDBHelper dbHelper = AppDBHelper.create(context, TableName.WorkDraft);
        WorkDraft workDraft = null;
        Cursor cursor = null;
        try {
            cursor = dbHelper.queryRows(" id = ? ", new String[]{draftId}, null, null, null, null);
            // The getCount guard leaves workDraft null for a missing id, and deleteDraft relies on
            // that to skip file removal.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                workDraft = new WorkDraft();
                workDraft.setId(cursor.getString(cursor.getColumnIndex("id")));
                workDraft.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                workDraft.setThemeInfo(cursor.getString(cursor.getColumnIndex("theme_json")));
                workDraft.setObjPath(cursor.getString(cursor.getColumnIndex("theme_serializable_path")));
                workDraft.setEditorPath(cursor.getString(cursor.getColumnIndex("editor_path")));
                workDraft.setPosterPath(cursor.getString(cursor.getColumnIndex("editor_poster_path")));
                workDraft.setTplPath(cursor.getString(cursor.getColumnIndex("tpl_path")));
                workDraft.setPreviewPath(cursor.getString(cursor.getColumnIndex("preview_path")));
                workDraft.setThumbUri(cursor.getString(cursor.getColumnIndex("thumb_uri")));
                workDraft.setCreateAt(cursor.getLong(cursor.getColumnIndex("create_at")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            dbHelper.close();
        }
        return workDraft;
    }

    /**
     * Returns at once; the files and the row are removed later on a pool thread, so callers must
     * not expect the draft to be gone right after this call.
     */
    public static void deleteDraftAsync(@NonNull final Context context, @NonNull final String draftId) {
        TaskPoolFactory.submit2(() -> deleteDraft(context, draftId));
    }

    private static void deleteDraft(Context context, String draftId) {
        // The row is read before it is deleted because it is the only place the draft's file paths
        // are kept.
        WorkDraft workDraft = getWorkDraft(context, draftId);
        // 工程文件、模板文件、作品预览文件依次处理
        if (workDraft != null) {
            FileUtils.delete(workDraft.editorPath);
            FileUtils.delete(workDraft.tplPath);
            FileUtils.delete(workDraft.previewPath);
        }

        // The row is deleted even when getWorkDraft found nothing or failed.
        AppDBHelper dbHelper = AppDBHelper.create(context, TableName.WorkDraft);
        dbHelper.deleteRows(" id = ? ", new String[]{draftId});
        dbHelper.close();
    }

}
