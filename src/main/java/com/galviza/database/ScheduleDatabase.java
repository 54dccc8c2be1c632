/*
 * Keeps one SQLite table of member rows grouped by pId, each with a number, names, contact
 * details, birth date, id number, blood group, relationship and an updated-time text, and offers
 * insert, list, count, lookup, delete and update calls on it. getInstance hands out one shared
 * helper. Every call opens the database it needs through getReadableDatabase or
 * getWritableDatabase, so callers need no setup order. Several calls close the database when they
 * finish, and the helper reopens it on the next call. The counting calls leave their result in the
 * shared cnt field. checkFilePathAndUpdate counts the rows for a pId and dno pair and then hands
 * off to updateFileData.
 */
package com.galviza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galviza.dto.ScheduleListData;
import com.galviza.utils.ShowLogToast;
import com.galviza.utils.StringUtils;

import java.util.ArrayList;

public class ScheduleDatabase extends SQLiteOpenHelper implements
        StringUtils {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "ScheduleDatabase";

    /**
     * Shared helper handed out by getInstance; it stays null until the first getInstance call and
     * is then reused.
     */
    private static ScheduleDatabase instance = null;

    // Table Names
    private static final String TABLE_SCHEDULE = "schedule_table";

    // Column names
    private static final String KEY_ID = "id";


    /**
     * pId is the filter of getScheduleData, and together with dno it forms the pair that
     * checkFilePathAndUpdate and updateFileData match on.
     */
    private static final String KEY_P_ID = "pId";
    private static final String KEY_D_NO = "dno";
    private static final String KEY_D_FIRSTNAME = "dFirstName";
    private static final String KEY_D_LASTNAME = "dLastName";
    private static final String KEY_D_EMAIL = "dEmail";
    private static final String KEY_D_MOBILE_NO = "dMobileno";
    private static final String KEY_D_BIRTH_DATE = "dBirthdate";
    private static final String KEY_D_ID_NO = "dIdno";
    /**
     * Besides holding blood group text, this is the column that getFileURL and deleteFileData
     * compare file_path against.
     */
    private static final String KEY_D_BLOOD_GROUP = "dBloodgroup";
    private static final String KEY_D_RELATIONSHIP = "dRelationship";
    /**
     * Stored as TEXT; updateFileData writes its file_path argument into this column.
     */
    private static final String KEY_UPDATED_TIME = "updated_time";



    // Table Create Statement for schedule table
    private static final String CREATE_TABLE_SCHEDULE = "CREATE TABLE "
            + TABLE_SCHEDULE + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_P_ID + " TEXT,"
            + KEY_D_NO + " TEXT," + KEY_D_FIRSTNAME + " TEXT,"
            + KEY_D_LASTNAME + " TEXT," + KEY_D_EMAIL + " TEXT,"
            + KEY_D_MOBILE_NO + " TEXT," + KEY_D_BIRTH_DATE + " TEXT,"
            + KEY_D_ID_NO + " TEXT," + KEY_D_BLOOD_GROUP + " TEXT,"
            + KEY_D_RELATIONSHIP + " TEXT,"
            + KEY_UPDATED_TIME
            + " TEXT)";

    /**
     * Last row count computed by checkTotalAvailableData or checkFilePathAndUpdate; both write it,
     * so each call overwrites the other's value.
     */
    int cnt = 0;

    /**
     * Public alongside getInstance; a helper built here is separate from the shared one but opens
     * the same named database file.
     */
    public ScheduleDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds the helper with the first context it receives and returns that same helper
     * afterwards, ignoring later context arguments.
     */
    public static ScheduleDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ScheduleDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database has no schema yet; id is an INTEGER PRIMARY KEY, so SQLite
        // assigns it on insert, and every other column is TEXT.
        db.execSQL(CREATE_TABLE_SCHEDULE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop discards every stored row before the table is recreated, so raising
        // DATABASE_VERSION wipes all schedule data.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCHEDULE);
        onCreate(db);
    }

    /**
     * This is used to clear old Data values
     */
    public void clearScheduleDataTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row but keeps the table.
        db.delete(TABLE_SCHEDULE, null, null);
    }


    /**
     * Inserting Schedule Details data
     */
    public void insertScheduleData(String pId, String dno,String dFirstname,
                                   String dLastname, String dEmail,
                                   String dMobileno,String dBirthdate, String dIdno,
                                   String dBloodgroup, String dRelationship,
                                   String updated_time) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Null arguments are stored as SQL NULL; id is not put, so SQLite fills it in.
        ContentValues values = new ContentValues();
        values.put(KEY_P_ID, pId);
        values.put(KEY_D_NO, dno);
        values.put(KEY_D_FIRSTNAME, dFirstname);
        values.put(KEY_D_LASTNAME, dLastname);
        values.put(KEY_D_EMAIL, dEmail);
        values.put(KEY_D_MOBILE_NO, dMobileno);
        values.put(KEY_D_BIRTH_DATE, dBirthdate);
        values.put(KEY_D_ID_NO, dIdno);
        values.put(KEY_D_BLOOD_GROUP, dBloodgroup);
        values.put(KEY_D_RELATIONSHIP, dRelationship);

        values.put(KEY_UPDATED_TIME, updated_time);
        try {
            // insert returns -1 instead of a row id when the row cannot be written, so the log
            // line then ends in -1.
            long rowId = db.insert(TABLE_SCHEDULE, null, values);
            ShowLogToast.ShowLog("eB_DB", "insert success for schedule details" + rowId);
        } catch (Exception e) {
            ShowLogToast.ShowLog("eB_DB", "" + e.getMessage());
        }
        // Closes the database; the next getWritableDatabase call reopens it.
        db.close();
    }



    /**
     * This method will return the schedule rows stored for the given pId
     */
    public ArrayList<ScheduleListData> getScheduleData(String pid) {
        // Stays empty and is returned as is when no row matches.
        ArrayList<ScheduleListData> list_schedule_response=new ArrayList<ScheduleListData>();
        // Select All Query
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_SCHEDULE+" WHERE pId"
                + " = ?" ;

        // String.valueOf turns a null pid into the text "null", so a null pid only matches rows
        // whose pId holds that text.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(pid)});

         if (c.getCount()>0 && c!=null) {



            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {

                    // Each item is built from dno through updated_time; neither id nor pId is
                    // passed to ScheduleListData.
                    ScheduleListData schedule_data=new ScheduleListData(c.getString(c
                            .getColumnIndex(KEY_D_NO)), c.getString(c
                            .getColumnIndex(KEY_D_FIRSTNAME)), c.getString(c
                            .getColumnIndex(KEY_D_LASTNAME)), c.getString(c
                            .getColumnIndex(KEY_D_EMAIL)), c.getString(c
                            .getColumnIndex(KEY_D_MOBILE_NO)), c.getString(c
                            .getColumnIndex(KEY_D_BIRTH_DATE)), c.getString(c
                            .getColumnIndex(KEY_D_ID_NO)), c.getString(c
                            .getColumnIndex(KEY_D_BLOOD_GROUP)), c.getString(c
                            .getColumnIndex(KEY_D_RELATIONSHIP)), c.getString(c.getColumnIndex(KEY_UPDATED_TIME)));
                                    list_schedule_response.add(schedule_data);
                    ShowLogToast.ShowLog("schedule db-->" + c.getString(c
                            .getColumnIndex(KEY_D_FIRSTNAME)));




                } while (c.moveToNext());
            }
            }

                 c.close();
            return list_schedule_response;
             }







    /**
     * Check Total available data in DB
     */
    public int checkTotalAvailableData() {

        SQLiteDatabase db = this.getReadableDatabase();
        // Counts by selecting every row and reading the cursor's row count; for example, three
        // stored rows give 3 and an empty table gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_SCHEDULE;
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
     * Counts the rows for the given pId and dno, then stores file_path
     * as the updated time of those rows
     */
    public void checkFilePathAndUpdate(String pId, String file_path
            ,String d_no ) {


        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_SCHEDULE + " WHERE "
                + KEY_P_ID + " = ? AND "
                + KEY_D_NO + " = ?";

        // Both values are bound arguments, so quotes inside pId or d_no reach SQLite unchanged.
        Cursor c = db.rawQuery(countQuery,
                new String[]{String.valueOf(pId), String.valueOf(d_no)});

        if (c.getCount() > 0 && c != null) {
            cnt = c.getCount();
        } else {
            cnt = 0;
        }

        // The count is only logged and kept in cnt; the update below runs whatever its value.
        ShowLogToast.ShowLog("cnt" + cnt);
        c.close();
        db.close();

            // Runs whatever cnt turned out to be; with no such row the update changes nothing.
            updateFileData(pId, file_path, d_no);

    }

    /**
     * This method will return the blood group value of the last row matching file_path
     */
    public String getFileURL(String file_path) {
        // Doubles each single quote so the value stays inside the SQL literal below; for example,
        // a'b becomes 'a''b', which still matches a stored a'b. A null file_path throws
        // NullPointerException here.
        file_path = file_path.replaceAll("'", "''");
        // Select All Query
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_SCHEDULE
                + " WHERE " + KEY_D_BLOOD_GROUP + " =" + "'" + file_path + "'";

        Cursor c = db.rawQuery(selectQuery, null);
        String file_url="";
        // Every matching row holds a blood group equal to file_path, and the loop keeps only the
        // last row's value, so the result is the unescaped file_path or, with no match, the empty
        // string.
        if (c != null) {
            if (c.getCount() > 0) {

                if (c.moveToFirst()) {
                    do {
                        file_url = c.getString(c
                                .getColumnIndex(KEY_D_BLOOD_GROUP));


                    } while (c.moveToNext());
                }
            }
        }
        c.close();
        return file_url;
    }



    /**
     * This Method used for delete rows with the given blood group value in the schedule table
     */
    public int deleteFileData(String file_path) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Bound argument, so file_path is matched exactly as given; returns the number of rows
        // removed, 0 when none match.
        int response = db.delete(TABLE_SCHEDULE, KEY_D_BLOOD_GROUP + "=?",
                new String[]{String.valueOf(file_path)});
        db.close();
        return response;
    }

    /**
     * This Method used for updating the updated time of rows with the given pId and dno
     */
    public int updateFileData(String pId, String file_path, String d_no ) {
        // Opens its own writable handle, which it needs because checkFilePathAndUpdate has already
        // closed the read handle before calling here.
        SQLiteDatabase db = this.getWritableDatabase();
        int response = 0;
        ContentValues updateRequestSync = new ContentValues();
        updateRequestSync.put(KEY_UPDATED_TIME, file_path);

        // Matches on pId and dno, so only that member's row gets file_path written into
        // updated_time; returns the number of rows changed.
        response = db.update(TABLE_SCHEDULE, updateRequestSync,
                KEY_P_ID + " = ? AND " + KEY_D_NO + " = ?",
                new String[]{String.valueOf(pId), String.valueOf(d_no)});
        db.close();

        return response;
    }


}
