/*
 * Read-only content provider that exposes one database file at a time as an attachment. getUri
 * builds the address, and openFile and query map it back to a file in the app's database
 * directory. query reports the file's name and size, and getType reports a generic binary type.
 * insert, delete and update change nothing.
 */
package com.jalrelia.xaccount.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 以content://地址只读地提供数据库文件, 供邮件软件读取备份附件; 只认文件名, 路径留在数据库目录内
 */
public class BackupFileProvider extends ContentProvider {

    public static Uri getUri(Context context, String dbFileName) {
        // The file name is encoded into a single path segment. The authority is the package name
        // plus ".backup", which must match the provider's declared authority.
        return Uri.parse("content://" + context.getPackageName() + ".backup/" + Uri.encode(dbFileName));
    }

    private File getFile(Uri uri) {
        // Only the last path segment is kept. Any directory part in the URI is dropped, so the
        // result always sits in the database directory. For example, a path of "/a/b/backup.db"
        // resolves to the database path of "backup.db".
        return getContext().getDatabasePath(new File(uri.getPath()).getName());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is ignored; the file is always opened read-only.
        return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getFile(uri);
        // DISPLAY_NAME and SIZE are the columns that receiving apps query for an attachment's name
        // and size. The projection argument is ignored.
        MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
        // File.length() returns 0 for a missing file, so a bad name reports size 0 here. openFile
        // on the same name throws FileNotFoundException instead.
        cursor.addRow(new Object[] { file.getName(), file.length() });
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
