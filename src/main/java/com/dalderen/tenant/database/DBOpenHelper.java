/*
 * SQLiteOpenHelper that defines one table, newuserInfo, which holds a user profile as text columns
 * plus an autoincrement _id. onCreate joins the per-column fragments into a CREATE TABLE statement
 * and runs it only when tabIsExist finds no table of that name in sqlite_master. onUpgrade just
 * reruns onCreate, so an existing table keeps its old columns and rows across version changes.
 */
package com.dalderen.tenant.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{
	public static String NEW_TABLE_USER = "newuserInfo";
	//构造方法
    //参数为（上下文、数据库名称、工厂、版本号）
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
		super(context, name, factory, version);
	}
	//创建数据表
	@Override
	public void onCreate(SQLiteDatabase db) {
		String  id=" _id integer primary key autoincrement";//id
		String accountId = "accountId text";	//ID
		String statusCode= "statusCode text";
		
		String loginId = "loginId text";
		String email = "email text";
		String mobilephone = "mobilephone text";         
		String token="token text";
		String accountCode="accountCode text";     
		String loginName="loginName text";              //名称
		String qrId="qrId text";              //二维码锁定
		String icId="icId text";              //ic卡锁定
		String nfcId="nfcId text";              //nfc锁定
		String fpId="fpId text";              //指纹锁定
		// The SQL column is loginTime even though the variable is currentTime; DataHelper reads
		// and writes it under loginTime.
		String currentTime="loginTime text";              //时间锁定
		String sex="sex text";              //sex锁定
		String billCount="billCount text";              //账单
		String score="score text";              //积分
		String companies="companies text";              //公司集合
		String headPath="headPath text";              //用户头像
		
		String NEW_CREATE_USER = "create table "+NEW_TABLE_USER +"("+id+","+accountId+","+statusCode+","+loginId+","+email+","+mobilephone+","+token+","+accountCode+","+loginName+","+qrId+","+icId+","+nfcId+","+fpId+","+currentTime+","+sex+","+billCount+","+score+","+companies+","+headPath+");";
		
		
		//若数据表不存在，则执行建表命令
		if(!tabIsExist(db,NEW_TABLE_USER))
		{
			db.execSQL(NEW_CREATE_USER);// 执行建表语句
		}
		
	}
	/**
	 * 判断表是否存在
     */
    public  boolean tabIsExist(SQLiteDatabase db, String tableName) {
		boolean result = false;
		Cursor cursor = null;
			// Lists every table name and compares each one in Java; the scan stops at the first
			// exact, case-sensitive match and returns false when none matches.
			String sql = "select name from sqlite_master where type='table' order by name";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) 
			{
				String name = cursor.getString(0);
			
				if(name.equals(tableName))
				{
					result =true;
					break;
				}
			}
			cursor.close();

		
		return result;
	}

	//版本号升级时重新执行建表
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    onCreate(db);
	}
}
