/*
 * Keeps one SQLite table of personal-detail rows keyed by pId, each with a profile picture, names,
 * birth date, blood group, id or passport, work and address fields, phone numbers, email and an
 * update-time text, and offers insert, list, count, lookup, delete and update calls. getInstance
 * hands out one shared helper, and every call opens the database it needs itself, so no call order
 * is required. The lookup, delete, count-by-path and update calls all match on the birthDate
 * column, and updateFileData replaces that column's value with file_url. Row counts go into the
 * shared cnt field.
 */
package com.galviza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galviza.dto.PersonalListData;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;

import java.util.ArrayList;

/**
 * This class stores the user's personal details.
 */
public class UserDatabase extends SQLiteOpenHelper implements StringUtils {

	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "UserDatabase";

	/**
	 * Shared helper handed out by getInstance; it stays null until the first getInstance call and
	 * is then reused.
	 */
	private static UserDatabase instance = null;

	// Table Names
	private static final String TABLE_USER = "user_table";

	// Common column names & Personal Table
	private static final String KEY_ID = "id";
	/**
	 * pId is the only filter used by getPersonalData.
	 */
	private static final String KEY_P_ID = "pId";
	private static final String KEY_PROFILE_PIC = "profilePic";
	private static final String KEY_FIRST_NAME = "firstName";
	private static final String KEY_LAST_NAME = "lastName";
	private static final String KEY_OTHER_NAME = "otherName";
	/**
	 * Every path-based call matches on this column: checkFilePathAndUpdate, getFileURL,
	 * deleteFileData and updateFileData.
	 */
	private static final String KEY_BIRTH_DATE = "birthDate";
	private static final String KEY_BLOOD_GROUP = "bloodGroup";
	private static final String KEY_ID_PASSPORT = "idPassport";
	private static final String KEY_OCCUPATION = "occupation";
	private static final String KEY_POSTAL_ADDRESS = "postalAddress";
	private static final String KEY_PLACE_WORK = "placeWork";
	private static final String KEY_HOME_ADDRESS = "homeAddress";
	private static final String KEY_T_OFFICE = "tOffice";
	private static final String KEY_T_HOUSE = "tHouse";
	private static final String KEY_T_MOBILE = "tMobile";
	private static final String KEY_EMAIL = "email";
	/**
	 * Declared TEXT, so the long that updateFileData passes is stored as its decimal text; for
	 * example, 1700 is stored as '1700'.
	 */
	private static final String KEY_UPDATED_TIME = "updateTime";

	// Table Create Statements for personal details table
	private static final String CREATE_TABLE_USER = "CREATE TABLE "
			+ TABLE_USER + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_P_ID + " TEXT,"
			+ KEY_PROFILE_PIC + " TEXT," + KEY_FIRST_NAME + " TEXT,"
			+ KEY_LAST_NAME + " TEXT," + KEY_OTHER_NAME + " TEXT,"
			+ KEY_BIRTH_DATE + " TEXT," + KEY_BLOOD_GROUP + " TEXT,"
			+ KEY_ID_PASSPORT + " TEXT," + KEY_OCCUPATION + " TEXT,"
			+ KEY_POSTAL_ADDRESS + " TEXT," + KEY_PLACE_WORK + " TEXT,"
			+ KEY_HOME_ADDRESS + " TEXT," + KEY_T_OFFICE + " TEXT,"
			+ KEY_T_HOUSE + " TEXT," + KEY_T_MOBILE + " TEXT," + KEY_EMAIL + " TEXT,"
			 + KEY_UPDATED_TIME + " TEXT)";

	/**
	 * Last row count from checkTotalAvailableData or checkFilePathAndUpdate; each call overwrites
	 * it.
	 */
	int cnt = 0;

	public UserDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static UserDatabase getInstance(Context context) {
		if (instance == null) {
			// Built from the first context received; later context arguments are ignored.
			instance = new UserDatabase(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database has no schema yet; SQLite assigns id on insert.
		db.execSQL(CREATE_TABLE_USER);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Recreating the table discards all personal rows whenever DATABASE_VERSION is raised.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
		onCreate(db);
	}

	/**
	 * This is used to clear old Data values
	 */
	public void clearFileDataTables() {
		SQLiteDatabase db = this.getWritableDatabase();
		// A null where clause removes every row but keeps the table.
		db.delete(TABLE_USER, null, null);
	}


	/**
	 * Inserting Personal Information Details data
	 */
	public void insertPersonalData(String pId,String profilePic,
			String firstName, String lastName, String otherName,
			String birthDate, String bloodGroup, String idPassport,
			String occupation,String postalAddress, String placeWork, String homeAddress,
			String tOffice, String tHouse, String tMobile, String email,
			 String updateTime) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Null arguments are stored as SQL NULL; id is left for SQLite to assign.
		values.put(KEY_P_ID, pId);
		values.put(KEY_PROFILE_PIC, profilePic);
		values.put(KEY_FIRST_NAME, firstName);
		values.put(KEY_LAST_NAME, lastName);
		values.put(KEY_OTHER_NAME, otherName);
		values.put(KEY_BIRTH_DATE, birthDate);
		values.put(KEY_BLOOD_GROUP, bloodGroup);
		values.put(KEY_ID_PASSPORT, idPassport);
		values.put(KEY_OCCUPATION, occupation);
		values.put(KEY_POSTAL_ADDRESS, postalAddress);
		values.put(KEY_PLACE_WORK, placeWork);
		values.put(KEY_HOME_ADDRESS, homeAddress);
		values.put(KEY_T_OFFICE, tOffice);
		values.put(KEY_T_HOUSE, tHouse);
		values.put(KEY_T_MOBILE, tMobile);
		values.put(KEY_EMAIL, email);


		values.put(KEY_UPDATED_TIME, updateTime);
		try {
			// rowId is -1 when the row could not be written, and the log line then shows -1.
			long rowId = db.insert(TABLE_USER, null, values);
			ShowLogToast.ShowLog("eB_DB", "insert success for personal details" + rowId);
		} catch (Exception e) {
			ShowLogToast.ShowLog("eB_DB", "" + e.getMessage());
		}
		// The next getWritableDatabase call reopens the closed database.
		db.close();
	}

	/**
	 * This method will return the personal details stored for the given pId
	 *
	 */
	public ArrayList<PersonalListData> getPersonalData(String pid) {
		ArrayList<PersonalListData> list_personal_response=new ArrayList<PersonalListData>();
		// Select All Query
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_USER+" WHERE pId"
				+ " = ?" ;

		// A null pid becomes the text "null" through String.valueOf, so it only matches rows
		// holding that text.
		Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(pid)});

		if (c.getCount()>0 && c!=null) {



			// looping through all rows and adding to list
			if (c.moveToFirst()) {
				do {

					// Each item receives pId followed by every column in table order through
					// updateTime; only id is left out.
					PersonalListData personal_data=new PersonalListData(c.getString(c
							.getColumnIndex(KEY_P_ID)), c.getString(c
							.getColumnIndex(KEY_PROFILE_PIC)), c.getString(c
							.getColumnIndex(KEY_FIRST_NAME)), c.getString(c
							.getColumnIndex(KEY_LAST_NAME)), c.getString(c
							.getColumnIndex(KEY_OTHER_NAME)), c.getString(c
							.getColumnIndex(KEY_BIRTH_DATE)), c.getString(c
							.getColumnIndex(KEY_BLOOD_GROUP)), c.getString(c
							.getColumnIndex(KEY_ID_PASSPORT)), c.getString(c
							.getColumnIndex(KEY_OCCUPATION)), c.getString(c
							.getColumnIndex(KEY_POSTAL_ADDRESS)), c.getString(c
							.getColumnIndex(KEY_PLACE_WORK)), c.getString(c
							.getColumnIndex(KEY_HOME_ADDRESS)), c.getString(c
							.getColumnIndex(KEY_T_OFFICE)), c.getString(c
							.getColumnIndex(KEY_T_HOUSE)), c.getString(c
							.getColumnIndex(KEY_T_MOBILE)), c.getString(c
							.getColumnIndex(KEY_EMAIL)),c.getString(c.getColumnIndex(KEY_UPDATED_TIME)));
					list_personal_response.add(personal_data);

				} while (c.moveToNext());
			}
		}

		// Returns an empty list when nothing matched.
		c.close();
		return list_personal_response;
	}



	/**
	 * Check Total available data in DB
	 */
	public int checkTotalAvailableData() {

		SQLiteDatabase db = this.getReadableDatabase();
		String countQuery = "SELECT  * FROM " + TABLE_USER;
		// Selects every row and uses the cursor's row count; for example, two stored rows give 2.
		Cursor c = db.rawQuery(countQuery, null);

		if (c.getCount() > 0 && c != null) {
			cnt = c.getCount();
		} else {
			cnt = 0;
		}

		c.close();
		db.close();
		return cnt;
	}

	/**
	 * Counts the rows matching the given file path and URL
	 */
	public void checkFilePathAndUpdate(String file_path, String file_url,
									   long updated_time) {

		// Doubles single quotes because file_path is spliced into the SQL text as a literal, while
		// file_url goes in as a bound argument. A null file_path throws NullPointerException here.
		file_path = file_path.replaceAll("'", "''");

		SQLiteDatabase db = this.getReadableDatabase();
		// Both conditions test birthDate, so a row is counted only when file_path and file_url are
		// the same string and equal that column; for example, "a" with "b" always gives 0.
		String countQuery = "SELECT  * FROM " + TABLE_USER + " WHERE "
				+ KEY_BIRTH_DATE + " ='" + file_path + "' AND "
				+ KEY_BIRTH_DATE + " = ?";

		Cursor c = db.rawQuery(countQuery, new String[]{String.valueOf(file_url)});

		if (c.getCount() > 0 && c != null) {
			cnt = c.getCount();
		} else {
			cnt = 0;
		}

		// The count is only logged and stored in cnt, and updated_time is not read.
		ShowLogToast.ShowLog("cnt" + cnt);
		c.close();
		db.close();
	}

	/**
	 * This method will return the birth date value of the last row matching file_path
	 */
	public String getFileURL(String file_path) {
		// Doubling quotes keeps the value inside the literal; for example, a'b is written as
		// 'a''b' and matches a stored a'b.
		file_path = file_path.replaceAll("'", "''");
		// Select All Query
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "SELECT * FROM " + TABLE_USER
				+ " WHERE " + KEY_BIRTH_DATE + " =" + "'" + file_path + "'";

		Cursor c = db.rawQuery(selectQuery, null);
		String file_url="";
		// Matching rows all hold birthDate equal to file_path, so the result is that unescaped
		// value from the last row, or the empty string when nothing matches.
		if (c != null) {
			if (c.getCount() > 0) {

				if (c.moveToFirst()) {
					do {
						file_url = c.getString(c
								.getColumnIndex(KEY_BIRTH_DATE));


					} while (c.moveToNext());
				}
			}
		}
		c.close();
		return file_url;
	}



	/**
	 * This Method used for delete rows with the given birth date value in the user table
	 */
	public int deleteFileData(String file_path) {

		SQLiteDatabase db = this.getWritableDatabase();
		// Bound argument, so file_path is compared as given, with no quote doubling; returns the
		// number of rows deleted.
		int response = db.delete(TABLE_USER, KEY_BIRTH_DATE + "=?",
				new String[]{String.valueOf(file_path)});
		db.close();
		return response;
	}

	/**
	 * This Method used for replacing the birth date value and update time of matching rows
	 */
	public int updateFileData(String file_path, String file_url,
							  long updated_time) {
		// Only file_path needs quotes doubled, since it is spliced into the where clause, while
		// file_url and updated_time travel in ContentValues.
		file_path = file_path.replaceAll("'", "''");
		SQLiteDatabase db = this.getWritableDatabase();
		int response=0;
		ContentValues updateRequestSync = new ContentValues();
		updateRequestSync.put(KEY_BIRTH_DATE, file_url);
		updateRequestSync.put(KEY_UPDATED_TIME, updated_time);

		// Every row whose birthDate equals file_path gets file_url as its new birthDate and the
		// new time; the return is the number of rows changed, 0 when none match.
		response = db.update(TABLE_USER, updateRequestSync,
				KEY_BIRTH_DATE + " = '" + file_path + "'", null);
		db.close();

		return response;
	}

}
