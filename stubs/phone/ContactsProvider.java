// Stand-in for the phone's contacts provider (authority ContactsContract.AUTHORITY), over SQLite.
// It stores raw contacts with their DELETED mark and phone rows, and answers the contacts,
// phones and raw contacts tables by the last segment of the URI; delete only marks DELETED=1.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER,"
                + " display_name TEXT, sort_key TEXT, deleted INTEGER NOT NULL DEFAULT 0)");
        // A new raw contact is its own contact and sorts by its name unless the values say else.
        db.execSQL("CREATE TRIGGER raw_contact_keys AFTER INSERT ON raw_contacts BEGIN"
                + " UPDATE raw_contacts SET contact_id = IFNULL(NEW.contact_id, NEW._id),"
                + " sort_key = IFNULL(NEW.sort_key, NEW.display_name) WHERE _id = NEW._id; END");
        db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT)");
        // As on a phone, a contact is listed only while one of its raw contacts is not deleted.
        db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name,"
                + " EXISTS (SELECT 1 FROM phones p WHERE p.contact_id = r.contact_id) AS has_phone_number"
                + " FROM raw_contacts r WHERE deleted = 0 GROUP BY contact_id");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentValues deleted = new ContentValues();
        deleted.put("deleted", 1);
        return db.update(uri.getLastPathSegment(), deleted, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
