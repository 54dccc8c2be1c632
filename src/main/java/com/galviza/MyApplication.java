/*
 * Keeps the application context and two SQLite helpers in static fields, all set once in onCreate.
 * The static getters return them to other code, and they stay null until onCreate has run. The
 * inner task builds a helper chosen by an integer code.
 */
package com.galviza;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.support.multidex.MultiDexApplication;

import com.galviza.database.ScheduleDatabase;
import com.galviza.database.UserDatabase;

public class MyApplication extends MultiDexApplication {
	public static Context context;

	private static UserDatabase userDatabase = null;
	private static ScheduleDatabase scheduleDatabase = null;

	/**
	 * Codes passed to SQLiteAsyncTask to choose which helper it builds.
	 */
	private static final int userDB = 0;
	private static final int scheduleDB = 1;
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();

		SQLiteAsyncTask sqLiteAsyncTask = new SQLiteAsyncTask();
		// Calling doInBackground directly runs it synchronously on this thread, so both helpers
		// exist before onCreate returns.
		userDatabase = (UserDatabase) (sqLiteAsyncTask.doInBackground(userDB));
		scheduleDatabase = (ScheduleDatabase) (sqLiteAsyncTask.doInBackground(scheduleDB));

	}

	public static Context getAppContext() {
		return MyApplication.context;
	}

	public static UserDatabase getUserSQLiteInstance(){
		return  userDatabase;
	}
	public static ScheduleDatabase getScheduleSQLiteInstance(){
		return scheduleDatabase;
	}


	private class SQLiteAsyncTask extends AsyncTask<Object, Integer, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}


		@Override
		protected Object doInBackground(Object... params) {
				// The code is parsed from its string form; a value other than the two codes leaves
				// db null, and null is returned.
				int taskType = Integer.parseInt(params[0].toString());
			SQLiteOpenHelper db = null;
			switch (taskType) {
				case userDB:
					db = new UserDatabase(MyApplication.getAppContext());
					break;
				case scheduleDB:
					db = new ScheduleDatabase(MyApplication.getAppContext());
					break;
			}
			return db;
		}

		@Override
		protected void onPostExecute(Object SQLiteObj) {


		}


	}
}
