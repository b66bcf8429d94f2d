/*
 * Stores small values in the MIDP record store, one store per key with the value in record 1.
 * Reads open the store without creating it and return null when it is missing, empty or fails.
 * Writes create the store, overwrite record 1 if it exists or add it otherwise, and print any
 * failure. Strings and ints pass through DataOutputStream and DataInputStream, so a key must be
 * read back with the type it was written with.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Small values kept in the record store, one store per key holding one record.
 */
public final class Prefs {
	private static final String LOGIN_INFO = "loginInfo";

	public static byte[] readBytes(String key) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(key, false);
			// Record ids start at 1, so the first record added to a new store is the one read
			// here.
			return store.getNumRecords() > 0 ? store.getRecord(1) : null;
		} catch (Exception e) {
			return null;
		} finally {
			close(store);
		}
	}

	public static void writeBytes(String key, byte[] data) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(key, true);
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(store);
		}
	}

	private static void close(RecordStore store) {
		try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}

	public static String getString(String key) {
		byte[] data = readBytes(key);
		try {
			return data == null ? null : new DataInputStream(new ByteArrayInputStream(data)).readUTF();
		} catch (Exception e) {
			return null;
		}
	}

	public static void putString(String key, String value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeUTF(value);
			writeBytes(key, bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** -1 when the key was never written. */
	public static int getInt(String key) {
		byte[] data = readBytes(key);
		try {
			// A missing key, a record shorter than four bytes and a store error all give -1, so a
			// stored -1 cannot be told apart from no value.
			return data == null ? -1 : new DataInputStream(new ByteArrayInputStream(data)).readInt();
		} catch (Exception e) {
			return -1;
		}
	}

	public static void putInt(String key, int value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeInt(value);
			writeBytes(key, bytes.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The last server as "host:port:link", or null. */
	public static String loadLoginInfo() {
		return getString(LOGIN_INFO);
	}

	public static void saveLoginInfo(String info) {
		putString(LOGIN_INFO, info);
	}
}
