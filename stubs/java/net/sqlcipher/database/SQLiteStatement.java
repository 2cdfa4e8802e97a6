// Stand-in for SQLCipher for Android (net.sqlcipher): an encrypted SQLite library whose native code
// (libsqlcipher.so, built for Android's ABIs) cannot load on the JVM host, so it stays out of the pom.
// The statement is the platform's plain SQLite one; members: those greenDAO's EncryptedDatabaseStatement calls.
package net.sqlcipher.database;

public class SQLiteStatement {
    private final android.database.sqlite.SQLiteStatement plain;

    SQLiteStatement(android.database.sqlite.SQLiteStatement plain) {
        this.plain = plain;
    }

    public void execute() {
        plain.execute();
    }

    public long executeInsert() {
        return plain.executeInsert();
    }

    public long simpleQueryForLong() {
        return plain.simpleQueryForLong();
    }

    public void bindNull(int index) {
        plain.bindNull(index);
    }

    public void bindLong(int index, long value) {
        plain.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        plain.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        plain.bindString(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        plain.bindBlob(index, value);
    }

    public void clearBindings() {
        plain.clearBindings();
    }

    public void close() {
        plain.close();
    }
}
