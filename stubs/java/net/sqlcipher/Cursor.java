// Stand-in for SQLCipher for Android (net.sqlcipher): an encrypted SQLite library whose native code
// (libsqlcipher.so, built for Android's ABIs) cannot load on the JVM host, so it stays out of the pom.
// The database is the platform's plain SQLite (android.database.sqlite); the key is not applied.
// greenDAO's EncryptedDatabase hands this cursor on as an android.database.Cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
