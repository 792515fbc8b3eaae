/*
 * Serves a fake contacts provider from a static list and checks DefaultSysDao.contains against it.
 * The lookups use bare digits, while the stored numbers carry formatting or have a prefix added,
 * and a number that differs in one digit must not match. The second part adds a contact and sends
 * a change notification, then advances the main looper: the dao sees the new number only once 20
 * seconds of looper time have passed.
 */
package com.tencent.tmsecure.dao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultSysDaoTest {
	/**
	 * Static because Robolectric builds the provider instance itself, so the provider cannot be
	 * handed the list; each test clears it before use.
	 */
	static final List<String> PHONE_NUMBERS = new ArrayList<String>();

	@Test
	public void findsContactsByTheirLastDigitsAndSeesNewOnesLater() {
		Application app = RuntimeEnvironment.getApplication();
		PHONE_NUMBERS.clear();
		// Stored with a country code, spaces and dashes, yet the plain 11 digits below still
		// match.
		PHONE_NUMBERS.add("+86 138-0013-8000");
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		DefaultSysDao dao = new DefaultSysDao(app);
		assertTrue(dao.contains("13800138000"));
		// The query carries a five-digit prefix in front of the same 11 digits and still counts as
		// a contact.
		assertTrue(dao.contains("1795113800138000"));
		// Only the last digit differs here, and that is enough to miss.
		assertFalse(dao.contains("13800138001"));

		PHONE_NUMBERS.add("020-8888-6666");
		// The notification alone is not enough: the dao picks up the new row only after the wait
		// below.
		app.getContentResolver().notifyChange(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null);
		// After 19 seconds the new number is still unknown; one more second, 20 in all, and the
		// next lookup finds it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
		assertFalse(dao.contains("02088886666"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(dao.contains("02088886666"));
	}

	@Test
	public void numbersDifferingInAnEarlierDigitAreToldApart() {
		PHONE_NUMBERS.clear();
		PHONE_NUMBERS.add("13800138000");
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		DefaultSysDao dao = new DefaultSysDao(RuntimeEnvironment.getApplication());
		assertTrue(dao.contains("13800138000"));
		// Differs only in the sixth digit (1 becomes 2), so the match cannot look only at a short
		// tail of the number.
		assertFalse(dao.contains("13800238000"));
	}

	/** The phone's contacts: one phone number a row. */
	public static final class Contacts extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor has a single NUMBER column. Projection, selection and order are ignored,
			// so every query returns every number in the list.
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			for (String number : PHONE_NUMBERS) {
				cursor.addRow(new Object[] { number });
			}
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}
}
