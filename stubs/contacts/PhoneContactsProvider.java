/*
 * Stand-in for the phone's contacts provider (part of the device, which Robolectric lacks), under
 * the authority of ContactsContract. It really stores the contacts a run or test inserts:
 * Contacts.CONTENT_URI takes a display name, Data.CONTENT_URI takes a contact_id, a mimetype and
 * data1/data2 (a phone, an email, a birthday event). Queries on contacts, data, data/phones and
 * data/emails answer the caller's own selection; photo queries find none. Register it with
 * Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY).
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public final class PhoneContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1, DATA = 2, PHONES = 3, EMAILS = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
    }

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)");
        database.execSQL("CREATE TABLE data_rows (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
        database.execSQL("CREATE VIEW data AS SELECT data_rows.*, contacts.display_name"
                + " FROM data_rows JOIN contacts ON contacts._id = data_rows.contact_id");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = MATCHER.match(uri) == CONTACTS ? "contacts" : "data_rows";
        return ContentUris.withAppendedId(uri, database.insert(table, null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                builder.setTables("contacts");
                break;
            case DATA:
                builder.setTables("data");
                break;
            case PHONES:
                builder.setTables("data");
                builder.appendWhereEscapeString(Phone.CONTENT_ITEM_TYPE);
                builder.appendWhere(" = mimetype");
                break;
            case EMAILS:
                builder.setTables("data");
                builder.appendWhereEscapeString(Email.CONTENT_ITEM_TYPE);
                builder.appendWhere(" = mimetype");
                break;
            default:
                return null; // a contact's photo: none is stored
        }
        return builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
