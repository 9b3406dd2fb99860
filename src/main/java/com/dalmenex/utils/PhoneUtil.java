/*
 * Reads the phone rows of the device contacts provider into a list of name-and-number beans, using
 * the context given to the constructor. Querying this provider needs the contacts-read permission.
 */
package com.dalmenex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dalmenex.mvp.bean.PhoneBean;

import java.util.ArrayList;
import java.util.List;

public class PhoneUtil {
  public static final String NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
  public static final String NUM = ContactsContract.CommonDataKinds.Phone.NUMBER;
  private Context context;
  private Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

  public PhoneUtil(Context ctx) {
    this.context = ctx;
  }

  public List<PhoneBean> getPhone() {
    List<PhoneBean> phoneBeanList = new ArrayList<>();
    ContentResolver resolver = context.getContentResolver();
    // The projection asks only for the number and display-name columns. Each phone row becomes one
    // bean, so a contact with two numbers appears twice.
    Cursor phoneCursor = resolver.query(phoneUri, new String[]{NUM, NAME}, null, null, null);
    try {
      while (phoneCursor.moveToNext()) {
        String phoneName = phoneCursor.getString(phoneCursor.getColumnIndex(NAME));
        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUM));
        PhoneBean phoneBean = new PhoneBean(phoneName, phoneNumber);
        phoneBeanList.add(phoneBean);
      }
    } finally {
      // Closing in finally releases the cursor even if reading a row throws.
      phoneCursor.close();
    }
    return phoneBeanList;
  }
}
