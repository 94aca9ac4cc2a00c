/*
 * Stores download tasks in one SQLite table keyed by id and type, and implements DownloadDao over
 * it. Text columns are URL-encoded on insert and decoded on query. State and type are written as
 * codes of their own, translated from DownloadTask's static maps, and read back by a switch in
 * queryAll. Each operation opens the database, runs one statement or query and closes it again.
 */
package framework.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import framework.download.DownloadState;
import framework.download.DownloadTask;
import framework.download.DownloadType;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

final class DownloadDbHelper extends SQLiteOpenHelper implements DownloadDao {

	private DownloadDbHelper(Context context, String dbname) {
		// Version 1 with the default cursor factory; raising the version runs onUpgrade.
		super(context, dbname, null, 1);
	}

	public static DownloadDao create(Context context) {
		// Every instance opens the same database file name.
		return new DownloadDbHelper(context.getApplicationContext(), "ldfontmarket");
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored row and rebuilds the empty table.
		db.execSQL("drop table if exists download_file");
		createTable(db);
	}

	private static void createTable(SQLiteDatabase db) {
		// The composite primary key makes a second insert for the same id and type fail;
		// SQLiteDatabase.insert then returns -1 and the existing row stays.
		db.execSQL("create table if not exists download_file (id LONG NOT NULL,name TEXT,pkg TEXT,file_url TEXT,icon_url TEXT,save_path TEXT,time LONG,size LONG,size_loaded LONG,state INTEGER NOT NULL,type INTEGER NOT NULL,PRIMARY KEY(id, type));");
	}

	// Lazily built lookup from DownloadType ordinals to switch case labels.
	private static int[] getTypeMap() {
		int[] tmp = typeMap;
		if (tmp == null) {
			tmp = new int[DownloadType.values().length];

			try {
				tmp[DownloadType.Font.ordinal()] = 1;
			} catch (NoSuchFieldError nsfe) {
			}

			typeMap = tmp;
		}
		return tmp;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final List queryAll() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Only rows with type code 1, the Font code, are read.
		Cursor cursor = db.query("download_file", null, "type=1", null, null, null, null);
		// Moving by 0 leaves the cursor before the first row, so the first moveToNext lands on row
		// one.
		cursor.move(0);

		List list = new ArrayList(cursor.getCount());
		while (cursor.moveToNext()) {
			DownloadTask task = new DownloadTask();
			task.id = cursor.getLong(cursor.getColumnIndex("id"));
			// Decoding undoes the URL encoding from insert; a null column would make decode throw,
			// so stored text must be non-null.
			task.name = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("name")));
			task.pkg = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("pkg")));
			task.fileUrl = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("file_url")));
			task.iconUrl = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("icon_url")));
			task.size = cursor.getLong(cursor.getColumnIndex("size"));
			task.time = cursor.getLong(cursor.getColumnIndex("time"));
			task.sizeLoaded = cursor.getLong(cursor.getColumnIndex("size_loaded"));
			task.savePath = URLDecoder.decode(cursor.getString(cursor.getColumnIndex("save_path")));

			// Stored codes are 1 Error, 2 Downloading, 3 Complete, 4 Pause; any other code also
			// reads as Pause, and Waiting, stored as 4, comes back as Pause.
			switch (cursor.getInt(cursor.getColumnIndex("state"))) {
			case 2:
				task.state = DownloadState.Downloading;
				break;
			case 3:
				task.state = DownloadState.Complete;
				break;
			case 1:
				task.state = DownloadState.Error;
				break;
			case 4:
			default:
				task.state = DownloadState.Pause;
			}
			
			// Font is the only stored type.
			cursor.getInt(cursor.getColumnIndex("type"));
			task.type = DownloadType.Font;
			
			list.add(task);
		}
		cursor.close();
		db.close();

		return list;
	}

	@Override
	public final void insert(DownloadTask task) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("id", Long.valueOf(task.id));
		// URLEncoder.encode throws on null, so name, pkg, both urls and savePath must all be set.
		values.put("name", URLEncoder.encode(task.name));
		values.put("pkg", URLEncoder.encode(task.pkg));
		values.put("file_url", URLEncoder.encode(task.fileUrl));
		values.put("icon_url", URLEncoder.encode(task.iconUrl));
		values.put("time", Long.valueOf(task.time));
		values.put("size_loaded", Long.valueOf(task.sizeLoaded));
		values.put("size", Long.valueOf(task.size));
		values.put("save_path", URLEncoder.encode(task.savePath));

		// Both branches write 1, so every row is stored as a Font row.
		switch (DownloadTask.getTypeMap()[task.type.ordinal()]) {
		case 1:
			values.put("type", 1);
			break;
		default:
			values.put("type", 1);
		}

		// Map values 1 Downloading, 2 Complete, 3 Error, 5 Waiting become codes 2, 3, 1, 4; Pause
		// (4) falls to the default and is also written as 4. A Complete task has map value 2 and
		// is stored as 3.
		switch (DownloadTask.getStateMap()[task.state.ordinal()]) {
		case 1:
			values.put("state", 2);
			break;
		case 5:
			values.put("state", 4);
			break;
		case 3:
			values.put("state", 1);
			break;
		case 2:
			values.put("state", 3);
			break;
		default:
			values.put("state", 4);
		}

		db.insert("download_file", null, values);
		db.close();
	}

	@Override
	public final void delete(DownloadTask task) {
		SQLiteDatabase db = this.getWritableDatabase();

		int type = -1;
		// Font maps to 1, giving type code 0 + 1 = 1, the same code insert writes; an unmapped
		// type keeps -1 and matches no row.
		switch (getTypeMap()[task.type.ordinal()]) {
		case 1:
			type = DownloadType.Font.ordinal() + 1;
			break;
		}

		db.delete("download_file", "id=? AND type=?", new String[] { String.valueOf(task.id), String.valueOf(type) });

		db.close();
	}

	@Override
	public final void update(DownloadTask task) {
		SQLiteDatabase db = this.getWritableDatabase();

		int type = -1;
		switch (getTypeMap()[task.type.ordinal()]) {
		case 1:
			type = DownloadType.Font.ordinal() + 1;
			break;
		}

		ContentValues values = new ContentValues();
		// Only time, progress and state change; names, urls, path and size keep their inserted
		// values.
		values.put("time", Long.valueOf(task.time));
		values.put("size_loaded", Long.valueOf(task.sizeLoaded));

		switch (DownloadTask.getStateMap()[task.state.ordinal()]) {
		case 1:
			values.put("state", 2);
			break;
		case 5:
			values.put("state", 4);
			break;
		case 3:
			values.put("state", 1);
			break;
		case 2:
			values.put("state", 3);
			break;
		default:
			values.put("state", 4);
		}

		// No row changes if the task was never inserted.
		db.update("download_file", values, "id=? AND type=?", new String[] { String.valueOf(task.id), String.valueOf(type) });

		db.close();
	}

	private static int[] typeMap;
}
