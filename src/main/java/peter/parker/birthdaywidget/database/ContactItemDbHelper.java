/*
 * Creates and versions the SQLite database behind the contact provider. It holds one table with
 * each contact's birthday fields, phone, email, and favorite and notification flags.
 */
package peter.parker.birthdaywidget.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ContactItemDbHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "contactItem.db";
	public static final String TABLE_NAME = "contactItem";

	public ContactItemDbHelper(Context context, String name) {
		// The schema version is fixed at 1, so onUpgrade runs only if this number is raised.
		super(context, name, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Column order matters because readers fetch columns by index, with _id at 0 and
		// isNotification at 10.
		db.execSQL("create table " + TABLE_NAME
				+ " (_id integer primary key autoincrement, "
				+ "contactId TEXT, "
				+ "name TEXT, "
				+ "birthday TEXT, "
				+ "birthdayMonthDate TEXT, "
				+ "birthdayMonth TEXT, "
				+ "birthdayDate TEXT, "
				+ "phone TEXT, "
				+ "email TEXT, "
				+ "isFavorite INTEGER, "
				+ "isNotification INTEGER);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Upgrading discards all stored rows and rebuilds an empty table.
		db.execSQL("DROP TABLE IF EXISTS ".concat(TABLE_NAME));
		onCreate(db);
	}
}
