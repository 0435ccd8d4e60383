/*
 * Reads phone numbers from the device contacts provider into VisitorListBean items, each holding
 * the display name, the number and a one-character group key. getNumber queries the phone data
 * rows sorted by sort_key, builds a fresh list on each call and keeps both that list and the
 * cursor in static fields. getSortKey maps each sort key to an uppercase letter, a pinyin initial
 * or #.
 */
package com.dalderen.tenant.database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dalderen.tenant.function.visitor.bean.VisitorListBean;
import com.dalderen.tenant.utils.other.Cn2Spell;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取手机通讯录
 */ 
public class GetContactsList {
	/**
	 * getNumber starts a new list on each call, so a list it returned before is left as it was.
	 */
	private static Cursor cursor;
	private static GetContactsList instance;
	private static List<VisitorListBean> lists = new ArrayList<VisitorListBean>();

	private GetContactsList() {
	}

	public static GetContactsList getInstance() {
		if (instance == null) {
			synchronized (GetContactsList.class) {
				if (instance == null) {
					instance = new GetContactsList();
				}
			}
		}
		return instance;
	}

	@SuppressWarnings("deprecation")
	public List<VisitorListBean> getNumber(Context context) {
		ContentResolver resolver = context.getContentResolver();
		lists = new ArrayList<VisitorListBean>();
		try {
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			cursor = resolver.query(uri, new String[] {
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
					"sort_key",
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.DATA1 }, null,
					null, "sort_key");

			while (cursor.moveToNext()) {

				// 取得电话号码(可能存在多个号码)
				String strPhoneNumber = "" + cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
				// 取得联系人名称
				String strPhoneName="" + cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				// Index 1 is the sort_key column, going by the projection order above.
				String strSortKey = cursor.getString(1);
				String sort_key = getSortKey(strSortKey);	
				VisitorListBean visitorListBean=new VisitorListBean(strPhoneName, strPhoneNumber, sort_key);
				lists.add(visitorListBean);
			}// end while
		} catch (Exception e) {
			// An exception on any row ends the loop; the rows read so far are still returned, and
			// the finally block closes the cursor.
			e.printStackTrace();
		} finally
		{
			if (cursor != null) {
				cursor.close();
			}
		}
		return lists;
	}

	private static String getSortKey(String sortKeyString) {
		// A null or empty sort key throws here and ends getNumber's loop. "zhang" gives "Z". Any
		// other key goes to Cn2Spell, and if that result is not exactly one letter, the contact
		// lands in the # group.
		String key = sortKeyString.substring(0, 1).toUpperCase();
		if (key.matches("[A-Z]")) {
			return key;
		}
		//非字母开头的取拼音首字母，仍不是字母的放到#组
		String sortString = Cn2Spell.getPinYinFirstLetter(sortKeyString);
		if (sortString.matches("[A-Za-z]")) {
			return sortString.toUpperCase();
		}
		return "#";
	}
}
