/*
 * Keeps files in a "yy/file" folder and records each one in a SQLite table that maps a local name
 * to a URL. The folder is on external storage when it is mounted, otherwise under the data
 * directory. writeFileData and copyFileToDest build a name from the current millisecond and a
 * counter saved in preferences, put the file in the folder, and insert a row whose path and URL
 * both hold that name. updateFileRelationship can later point the row at a real URL, and
 * obtainLocalPath looks the name up by URL. Every database and file step locks on the single
 * shared instance.
 */
package com.braratro.yunyacommunity.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.braratro.yunyacommunity.application.MyApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class YYDBFileHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "yyFile.db";
	private static final int VERSION = 1;
	private static YYDBFileHelper instance;
	private String filePath;
	/**
	 * Counter added to each generated name; it is reloaded from preferences so names stay distinct
	 * across restarts.
	 */
	private long fileRandNumber = 0;

	private YYDBFileHelper(Context context) {
		super(context, DBNAME, null, VERSION);
		SharedPreferences pref = context.getSharedPreferences("yunya",
				Context.MODE_PRIVATE);
		fileRandNumber = pref.getLong("YY_FileRandNumber", 0);

		// Falls back to the data directory when external storage is not mounted; the "/yy" and
		// "/file" levels are then created under whichever root was chosen.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            filePath = Environment.getDataDirectory().getAbsolutePath();
        }

		filePath += "/yy";
		File file = new File(filePath);
		if (!file.exists())
			file.mkdirs();

		filePath += "/file";
		file = new File(filePath);
		if (!file.exists())
			file.mkdirs();
	}

	/**
	 * 获取单例
	 */
	public synchronized static YYDBFileHelper getInstance() {
		// Built once from the application context; later calls return the same helper, so every
		// caller shares one lock and one counter.
		if (instance == null) {
			instance = new YYDBFileHelper(MyApplication.getInstance()
					.getContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE IF NOT EXISTS yy_file_manager (id integer primary key autoincrement, loacalPath VARCHAR, url VARCHAR, time DATETIME DEFAULT (datetime('now','localtime')))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Upgrading drops the table, so every recorded name-to-URL mapping is lost.
		db.execSQL("DROP TABLE IF EXISTS yy_file_manager");
		onCreate(db);
	}

	/**
	 * 写一个文件
	 */
	public String writeFileData(byte[] data, String extName, String relationUrl) {

		synchronized (this) {

			if (extName == null)
				extName = "s";
			extName = extName.toLowerCase();

			// No separator is added, so with extName "jpg" this checks ".../yy/filejpg". That
			// folder only decides the name prefix; the file itself goes into filePath.
			String extDirPath = filePath + extName;
			File file = new File(extDirPath);

			boolean isCreate = file.exists();
			if (!isCreate) {
				file.mkdirs();
			}

			String filename = null;
			// Calendar.MILLISECOND is 0-999. With extName "JPG", 123 ms and counter
			// 7, the name is "jpg123_7jpg" if the folder existed, else "123_7jpg".
			if (isCreate) {
				filename = extName + Calendar.getInstance().get(Calendar.MILLISECOND) + "_"
						+ fileRandNumber + extName;
			} else {
				filename = Calendar.getInstance().get(Calendar.MILLISECOND) + "_" + fileRandNumber
						+ extName;
			}

			// The counter is advanced and committed before the write, so a failed write still uses
			// up its number.
			fileRandNumber++;
			SharedPreferences.Editor editor = MyApplication.getInstance().getContext()
					.getSharedPreferences("yunya", Context.MODE_PRIVATE)
					.edit();
			editor.putLong("YY_FileRandNumber", fileRandNumber);
			editor.commit();

			String toFile = filePath + "/" + filename;

			File toFileObj = new File(toFile);
			BufferedOutputStream bos = null;

			try {
				FileOutputStream fos = new FileOutputStream(toFileObj);
				bos = new BufferedOutputStream(fos);
				bos.write(data);
			} catch (Exception e) {
				e.printStackTrace();
				// A null name tells the caller the write failed and keeps the failed file from
				// being recorded.
				filename = null;
			} finally {
				try {
					if (bos != null) {
						bos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (filename != null) {

				// The name is stored as both path and URL; updateFileRelationship later replaces
				// the URL part.
				updateFileRow(filename, filename);
			}

			return filename;
		}
	}

	/**
	 * 将一个文件移动到这里
	 */
	public String copyFileToDest(String srcFile, String extName,
			String relationUrl) {

		synchronized (this) {

			if (extName == null)
				extName = "s";
			extName = extName.toLowerCase();

			String extDirPath = filePath + extName;
			File file = new File(extDirPath);

			boolean isCreate = file.exists();
			if (!isCreate) {
				file.mkdirs();
			}

			String filename = null;
			if (isCreate) {
				filename = extName + Calendar.getInstance().get(Calendar.MILLISECOND) + "_"
						+ fileRandNumber + extName;
			} else {
				filename = Calendar.getInstance().get(Calendar.MILLISECOND) + "_" + fileRandNumber
						+ extName;
			}

			fileRandNumber++;
			SharedPreferences.Editor editor = MyApplication.getInstance().getContext()
					.getSharedPreferences("yunya", Context.MODE_PRIVATE)
					.edit();
			editor.putLong("YY_FileRandNumber", fileRandNumber);
			editor.commit();

			String toFile = filePath + "/" + filename;
			boolean success = false;
			try {
				File srcFile2 = new File(srcFile);
				// renameTo moves the source file rather than copying it, and it returns false
				// instead of throwing when the move cannot be done, for example across file
				// systems.
				success = srcFile2.renameTo(new File(toFile));

			} catch (Exception e) {
			}

			if (!success)
				filename = null;
			if (filename != null) {

				updateFileRow(filename, filename);
			}

			return filename;
		}
	}

	public String obtainLocalPath(String url) {

		if (url == null) {
			return null;
		}
		synchronized (this) {
			// Single quotes are doubled to escape them inside the SQL literal, e.g. a'b becomes
			// a''b.
			String sql = String.format(
					"select loacalPath from yy_file_manager where url = '%s'",
					url.replace("'", "''"));

			String result = null;
			try (Cursor cursor = getReadableDatabase().rawQuery(sql, null)) {
				// With no matching row, moveToFirst returns false and getString throws; the
				// exception is caught and null is returned. With several matches, the first row is
				// used.
				cursor.moveToFirst();
				result = cursor.getString(0);
			} catch (Exception e) {
			}

			return result;
		}
	}

	public boolean updateFileRelationship(String srcUrl, String objUrl) {
		if (srcUrl == null || objUrl == null) {
			return false;
		}
		synchronized (this) {
			String sql = String
					.format("update yy_file_manager set url='%s' where url = '%s'",
							objUrl.replace("'", "''"),
							srcUrl.replace("'", "''"));

			boolean success = false;
			try {
				SQLiteDatabase db = getReadableDatabase();
				// Returns true whenever the statement runs, even if no row had srcUrl.
				db.execSQL(sql);
				success = true;

			} catch (Exception e) {
			}

			return success;
		}
	}

	private boolean updateFileRow(String FilePath, String ref) {
		if (FilePath == null || ref == null) {
			return false;
		}

		synchronized (this) {
			// The table's only key is the autoincrement id, so REPLACE never finds a conflict here
			// and always adds a new row.
			String sql = String
					.format("replace into yy_file_manager(loacalPath,url) values('%s','%s')",
							FilePath.replace("'", "''"), ref.replace("'", "''"));

			SQLiteDatabase db = getReadableDatabase();

			boolean success = false;
			try {
				db.execSQL(sql);
				success = true;

			} catch (Exception e) {
			}

			return success;
		}
	}

}
