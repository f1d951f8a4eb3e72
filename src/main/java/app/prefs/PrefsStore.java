package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Lazily opens one private SharedPreferences file and reuses it, together with one Editor, for
 * every later call.
 */
public class PrefsStore {

	private SharedPreferences mpPref = null;
	private SharedPreferences.Editor mpEditor = null;
	private Context mcContext = null;

	public PrefsStore(Context pContext) {
		mcContext = pContext;
	}

	/**
	 * Save String to pref store based on key
	 * 
	 * @param sKey
	 *            String
	 * @param sVal
	 *            String
	 * @param sPrefName
	 *            String filename of prefstore, used when the store is first opened
	 */
	public void saveString(String sKey, String sVal, String sPrefName) {
		if (mpPref == null) {
			mpPref = mcContext.getSharedPreferences(sPrefName,
					Context.MODE_PRIVATE);
		}
		if (mpEditor == null) {
			mpEditor = mpPref.edit();
		}
		mpEditor.putString(sKey, sVal);
		mpEditor.commit();
	}

	public void removeKey(String sKey, String sPrefName) {
		if (mpPref == null) {
			mpPref = mcContext.getSharedPreferences(sPrefName,
					Context.MODE_PRIVATE);
		}
		if (mpEditor == null) {
			mpEditor = mpPref.edit();
		}

		// Removing a key that is absent still commits and leaves the store unchanged.
		mpEditor.remove(sKey);
		mpEditor.commit();
	}

	/**
	 * Save Boolean to pref store based on key
	 * 
	 * @param sKey
	 *            String
	 * @param bVal
	 *            Boolean
	 * @param sPrefName
	 *            String filename of prefstore, used when the store is first opened
	 */
	public void saveBoolean(String sKey, Boolean bVal, String sPrefName) {
		if (mpPref == null) {
			mpPref = mcContext.getSharedPreferences(sPrefName,
					Context.MODE_PRIVATE);
		}
		if (mpEditor == null) {
			mpEditor = mpPref.edit();
		}
		mpEditor.putBoolean(sKey, bVal);
		mpEditor.commit();
	}

	/**
	 * Retreives prefs setting based on key
	 * 
	 * @param sKey
	 *            String
	 * @param sPrefName
	 *            String filename of prefstore, used when the store is first opened
	 * @return String null if does not exist
	 */
	public String getString(String sKey, String sPrefName) {
		if (mpPref == null) {
			mpPref = mcContext.getSharedPreferences(sPrefName,
					Context.MODE_PRIVATE);
		}
		// Returns null, not an empty string, when the key is absent.
		return mpPref.getString(sKey, null);
	}
	
	public Map getAll(String sPrefName) {
		if (mpPref == null) {
			mpPref = mcContext.getSharedPreferences(sPrefName,Context.MODE_PRIVATE);
		}	
		return mpPref.getAll();
	}
}
