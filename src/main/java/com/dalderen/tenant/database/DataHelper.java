/*
 * Wraps DBOpenHelper to write and read the stored user row in newuserInfo. Each public method
 * opens the database with getWritableDatabase, does one operation and closes it, and keeps the
 * handle in the shared db field. getContentValues turns a login JSON object into column values for
 * insertInfo or updateUserInfo, and query copies the first row back into the UserBean singleton.
 */
package com.dalderen.tenant.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalderen.tenant.base.UserBean;

import org.json.JSONObject;

public class DataHelper {
	private final String DB_NAME = "baobanClient.db"; // 数据库名
	/**
	 * Passed to DBOpenHelper; raising it makes SQLiteOpenHelper call onUpgrade, which only creates
	 * the table if it is missing.
	 */
	private final int DB_VERSION = 6; // 版本号(升级数据库修改版本号)
	private SQLiteDatabase db;
	private DBOpenHelper dbHelper = null;
	public static String NEW_TABLE_USER = "newuserInfo";
	/**
	 * 构造方法
	 */
	public DataHelper(Context context) {
		dbHelper = new DBOpenHelper(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * 向数据库插入数据
	 */
	public void insertInfo(ContentValues mapValues, String userTable) {
		// Any exception is printed and the method returns normally, so the caller gets no result
		// either way.
		try {

			db = dbHelper.getWritableDatabase();
			db.insert(userTable, null, mapValues);
		
		db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 按_id删除记录
	*/
	public void delete(int id, String tableAL) {
		db = dbHelper.getWritableDatabase();

		db.delete(tableAL, "_id=?", new String[] { String.valueOf(id) });
		db.close();
	}
	public void updateUserInfo(ContentValues mapValues, String tableUser) {
		try {
			db = dbHelper.getWritableDatabase();
			// Always targets the row whose _id is 1, which is the first row inserted into a fresh
			// autoincrement table; other rows are not touched.
			db.update(tableUser, mapValues, "_id=?", new String[] { "1" });
			
		db.close();
		} catch (Exception e) {
			Log.e("updateUserInfo", e.getMessage());
		}
	}
	public void updateInfo(ContentValues mapValues) {
		try {
			db = dbHelper.getWritableDatabase();
			// Rows are matched by the account id currently held in UserBean, so UserBean must be
			// filled, for example by query, before this runs.
			db.update(
					NEW_TABLE_USER,
					mapValues,
					"accountId=?",
					new String[] { UserBean.getInstance().getAccountId() });
		
		db.close();
		} catch (Exception e) {
			Log.e("updateUserInfo", e.getMessage());
		}
	}

	private void update(String tableName) {
		db = dbHelper.getWritableDatabase();

		ContentValues initalValue = new ContentValues();
		initalValue.put("snumber", "101003");

		db.update(tableName, initalValue, "id=?", new String[] { String.valueOf(1) });
		db.close();

	}

	/**
	 * 查询用户表，并将第一条记录写入UserBean
	 */
	public boolean query(String newUserinfo) {
		Cursor db_cursor = null;
		boolean ret = false; // 设置返回值。(true存在，false不存在）
		try {
			db = dbHelper.getWritableDatabase();
			// Selects all columns with no filter or order, so "first record" means whichever row
			// SQLite returns first.
			db_cursor = db.query(newUserinfo, null, null, null, null, null, null);
			// 注意使用Cursor的moveToFirst()方法检测cursor所指项是否存在。
			if (db_cursor.moveToFirst()) {
				// 读取第一条记录
				UserBean.getInstance().setMobilephone(db_cursor.getString(db_cursor.getColumnIndex("mobilephone")));
				UserBean.getInstance().setAccountId(db_cursor.getString(db_cursor.getColumnIndex("accountId")));
				
				UserBean.getInstance().setQrId(db_cursor.getString(db_cursor.getColumnIndex("qrId")));
				UserBean.getInstance().setLoginName(db_cursor.getString(db_cursor.getColumnIndex("loginName")));
				UserBean.getInstance().setCurrentTime(db_cursor.getString(db_cursor.getColumnIndex("loginTime")));
				
				UserBean.getInstance().setEmail(db_cursor.getString(db_cursor.getColumnIndex("email")));
				UserBean.getInstance().setAccountCode(db_cursor.getString(db_cursor.getColumnIndex("accountCode")));
				UserBean.getInstance().setLoginId(db_cursor.getString(db_cursor.getColumnIndex("loginId")));
				UserBean.getInstance().setSex(db_cursor.getString(db_cursor.getColumnIndex("sex")));
				UserBean.getInstance().setHeadPath(db_cursor.getString(db_cursor.getColumnIndex("headPath")));

				UserBean.getInstance().setToken(db_cursor.getString(db_cursor.getColumnIndex("token")));


				UserBean.getInstance().setCompanies(db_cursor.getString(db_cursor.getColumnIndex("companies")));

				ret = true;
			}

			// The cursor and database are closed together only when a cursor exists. The catch
			// repeats this, so a failed column read still releases both and the method returns
			// false.
			if (db_cursor != null) {
				db_cursor.close();
				db.close();
			}

		} catch (Exception e) {
			if (db_cursor != null) {
				db_cursor.close();
				db.close();
			}
		}

		return ret;
	}

	public void getPlayDataPid(String pid) {
		db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(true, DB_NAME, new String[] { "name", "id" },
				"id =?", new String[] { pid }, null, null, null, null);
		if (cursor.moveToFirst()) {
			cursor.getString(cursor.getColumnIndex("name"));
		}
		cursor.close();
		db.close();
	}
	public ContentValues getContentValues(JSONObject item) {
		ContentValues mapValues = null;
		// A missing key or a failed conversion stops filling at that point; the map built so far
		// is returned, never null.
		try {
			mapValues = new ContentValues();
			mapValues.put("accountId", item.getString("accountId"));
			mapValues.put("statusCode", item.getString("statusCode"));
			mapValues.put("loginId", item.getString("loginId"));

			mapValues.put("loginName", item.getString("loginName"));
			mapValues.put("qrId", item.getString("qrId"));

			mapValues.put("mobilephone", item.getString("mobilephone"));
			mapValues.put("email", item.getString("email"));
			
			mapValues.put("token", item.getString("token"));


			mapValues.put("accountCode", item.getString("accountCode"));
			mapValues.put("icId", item.getString("icId"));
			mapValues.put("nfcId", item.getString("nfcId"));
			mapValues.put("fpId", item.getString("fpId"));

			String currentTime = item.getString("currentTime");
			// loginTime stores server time minus device time in milliseconds, not the time itself:
			// a currentTime of 1000500 read while the clock shows 1000000 is saved as "500".
			long time = Long.parseLong(currentTime) - System.currentTimeMillis();
			
			mapValues.put("headPath", item.getString("headPath"));
			mapValues.put("loginTime", ""+time);
			mapValues.put("sex", item.getString("sex"));
			mapValues.put("score", item.getString("score"));
			mapValues.put("billCount", item.getString("billCount"));

			// Stored as the array's JSON text; query hands this string to UserBean.setCompanies
			// without parsing it.
			mapValues.put("companies", item.getJSONArray("companies").toString());


		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapValues;
	}

}
