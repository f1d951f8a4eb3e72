package app.core;

import java.io.InputStream;

/**
 * Fetches the version line "latest min notes" (single spaces) that LoginActivity.checkUpdate
 * parses.
 */
public class VersionChecker {
	static final String VERSION_URL = "http://func.cardgame.example:81/update/version.php?game=fkwsk";

	/**
	 * Returns the trimmed reply, or null when the server cannot be reached or answers nothing.
	 */
	public String fetchVersionInfo() {
		try {
			InputStream in = GameUtils.openGetStream(VERSION_URL);
			if (in == null) {
				return null;
			}
			String info = GameUtils.readStreamToString(in);
			in.close();
			if (info == null || info.trim().length() == 0) {
				return null;
			}
			return info.trim();
		} catch (Exception e) {
			Logger.log("VersionChecker err:" + e.toString());
			return null;
		}
	}
}
