// Stand-in for SQLCipher for Android (net.sqlcipher): an encrypted SQLite library whose native code
// (libsqlcipher.so, built for Android's ABIs) cannot load on the JVM host, so it stays out of the pom.
// The database is the platform's plain SQLite (android.database.sqlite); the key is not applied.
// Members: those greenDAO's EncryptedDatabase and SqlCipherEncryptedHelper call.
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {
    final android.database.sqlite.SQLiteDatabase plain;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase plain) {
        this.plain = plain;
    }

    /**
     * Loads the native library on a device; the platform's SQLite needs nothing loaded.
     */
    public static void loadLibs(Context context) {
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return new CipherCursor(plain.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql) {
        plain.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        plain.execSQL(sql, bindArgs);
    }

    public void beginTransaction() {
        plain.beginTransaction();
    }

    public void endTransaction() {
        plain.endTransaction();
    }

    public boolean inTransaction() {
        return plain.inTransaction();
    }

    public void setTransactionSuccessful() {
        plain.setTransactionSuccessful();
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(plain.compileStatement(sql));
    }

    public boolean isDbLockedByCurrentThread() {
        return plain.isDbLockedByCurrentThread();
    }

    public boolean isOpen() {
        return plain.isOpen();
    }

    public void close() {
        plain.close();
    }

    public interface CursorFactory {
    }

    private static final class CipherCursor extends CursorWrapper implements Cursor {
        CipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
