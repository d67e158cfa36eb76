/*
 * Exposes the single contact table through a content provider URI. Query, insert, update and
 * delete go straight to one writable database opened in onCreate. Each write notifies observers of
 * the URI, and query cursors are registered for those notifications. Only getType consults the URI
 * matcher; the other operations act on the whole table and filter solely by the selection they
 * receive.
 */
package peter.parker.birthdaywidget.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class ContactItemProvider extends ContentProvider {
	/**
	 * Opened once in onCreate and shared by every operation; the other methods assume it is
	 * already set.
	 */
	private SQLiteDatabase database;

	public static final Uri CONTENT_URI = Uri
			.parse("content://peter.parker.birthdaywidget.provider.contactItem/main");

	/**
	 * Code 1 is the whole collection, and code 2 is a single row addressed by a numeric id after
	 * main/.
	 */
	public static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(
				"peter.parker.birthdaywidget.provider.contactItem",
				"main", 1);
		URI_MATCHER.addURI(
				"peter.parker.birthdaywidget.provider.contactItem",
				"main/#", 2);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Any row id in the URI is not used here, so the selection alone decides which rows go,
		// and a null selection removes all of them.
		int delCount = database.delete(ContactItemDbHelper.TABLE_NAME,
				selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return delCount;
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case 1:
			return "vnd.android.cursor.dir/vnd.paad.contactItem";
		case 2:
			return "vnd.android.cursor.item/vnd.paad.contactItem";
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Passing the table name as the null-column hack lets an empty ContentValues still insert
		// a row.
		long id = database.insert(ContactItemDbHelper.TABLE_NAME,
				ContactItemDbHelper.TABLE_NAME, values);
		// SQLiteDatabase.insert returns -1 on failure, so only a positive id yields a row URI,
		// such as main/7 for id 7.
		if (id > 0) {
			Uri _uri = ContentUris.withAppendedId(CONTENT_URI, id);
			getContext().getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		ContactItemDbHelper dbHelper = new ContactItemDbHelper(
				context, ContactItemDbHelper.DB_NAME);
		database = dbHelper.getWritableDatabase();
		return database != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(ContactItemDbHelper.TABLE_NAME);

		Cursor cursor = queryBuilder.query(database, projection, selection,
				selectionArgs, null, null, null);
		// Registers the cursor for change notices on this URI, so writes that notify it mark the
		// cursor as changed.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int updateCount = database.update(ContactItemDbHelper.TABLE_NAME,
				values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return updateCount;
	}
}
