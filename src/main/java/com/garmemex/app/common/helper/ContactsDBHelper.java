package com.garmemex.app.common.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import com.garmemex.app.common.helper.db.AppDBHelper;
import com.garmemex.app.common.helper.db.entity.TableName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One contact (phone number and name) plus static helpers that store, read and scan contacts.
 */
public class ContactsDBHelper implements Serializable {
    private static final long serialVersionUID = 6329057892179733845L;
    private String username;// 姓名
    private String mobilePhoneNumber;// 电话
    private Bitmap bitmap;
    public int isUploaded;

    public ContactsDBHelper(String mobilePhoneNumber,String username) {
        this.username = username;
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public ContactsDBHelper() {
    }

    /**
     * Stores only number and username; is_uploaded and the bitmap are not written. The static
     * synchronized methods of this class share one lock, so their open, query or write, and close
     * steps never overlap. Returns the result of insert.
     */
    public static synchronized long insertOrUpdate(Context context, ContactsDBHelper contactsDBHelper) {
        long result;
        AppDBHelper dbHelper = AppDBHelper.create(context, TableName.Contacts);
        ContentValues contentValues = new ContentValues();
        contentValues.put("mobile_phone_number", contactsDBHelper.getMobilePhoneNumber());
        contentValues.put("username", contactsDBHelper.getUsername());
        result = dbHelper.insert(contentValues);
        dbHelper.close();
        return result;
    }

    public static synchronized List<ContactsDBHelper> getLocalContacts(Context context) {
        List<ContactsDBHelper> dataList = new ArrayList<ContactsDBHelper>();
        AppDBHelper dbHelper = AppDBHelper.create(context, TableName.Contacts);
        Cursor cursor = dbHelper.queryRows(null, null, " mobile_phone_number ", null, null, null);
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ContactsDBHelper contactsDBHelper = new ContactsDBHelper();
            contactsDBHelper.setMobilePhoneNumber(cursor.getString(cursor.getColumnIndex("mobile_phone_number")));
            contactsDBHelper.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            // insertOrUpdate never sets is_uploaded, so this reads whatever value the row already
            // holds.
            contactsDBHelper.isUploaded = cursor.getInt(cursor.getColumnIndex("is_uploaded"));
            dataList.add(contactsDBHelper);
            cursor.moveToNext();
        }
        dbHelper.close();
        return dataList;
    }

    /**
     * Reads phone contacts on a new thread into a map from number to name, with spaces removed
     * from both. Without contacts read permission, query throws; that exception, and any thrown
     * for a null number or name, ends the scan silently.
     */
    public static void getLocalContactsInfo(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> data = new HashMap<String, String>();
                ContentResolver cr = activity.getContentResolver();
                String[] projection = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_ID };
                Cursor cursor = null;
                try {
                    cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            ContactsDBHelper contactsDBHelper = new ContactsDBHelper();
                            // 取得电话号码和联系人名字
                            contactsDBHelper.setMobilePhoneNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll(" ", ""));
                            contactsDBHelper.setUsername(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)).replaceAll(" ", ""));
                            // The key is the number with spaces removed, so "138 0000" and
                            // "1380000" become one entry holding the last name read.
                            data.put(contactsDBHelper.getMobilePhoneNumber(), contactsDBHelper.getUsername());
                        }
                        cursor.close();
                    }
                } catch (Exception e) {

                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }).start();

    }

    public static void getSIMContactsInfo(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> data = new HashMap<String, String>();
                System.out.println("---------SIM--------");
                Cursor cursor = activity.getContentResolver().query(Uri.parse("content://icc/adn"), null, null, null, null);
                while (cursor.moveToNext()) {
                    ContactsDBHelper contactsDBHelper = new ContactsDBHelper();
                    // 取得联系人名字和电话号码
                    contactsDBHelper.setUsername(cursor.getString(cursor.getColumnIndex("name")).replaceAll(" ", ""));
                    contactsDBHelper.setMobilePhoneNumber(cursor.getString(cursor.getColumnIndex("number")).replaceAll(" ", ""));

                    data.put(contactsDBHelper.getMobilePhoneNumber(), contactsDBHelper.getUsername());

                }
                cursor.close();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }).start();
    }

    /**
     * Only the phone number decides equality: the same number with different names counts as one
     * contact.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ContactsDBHelper) {
            ContactsDBHelper that = (ContactsDBHelper) o;
            if (this.mobilePhoneNumber != null ? !this.mobilePhoneNumber.equals(that.mobilePhoneNumber) : that.mobilePhoneNumber != null) {
                return false;
            } else {
                return true;
            }

        }
        return false;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int hashCode() {
        int result = username != null ? username.hashCode() : 0;
        result = 31 * result + (mobilePhoneNumber != null ? mobilePhoneNumber.hashCode() : 0);
        result = 31 * result + (bitmap != null ? bitmap.hashCode() : 0);
        result = 31 * result + isUploaded;
        return result;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
