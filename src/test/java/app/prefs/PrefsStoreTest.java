package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved-account store that login fills its account picker from ("uInfo": name -> password hash). */
@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

	@Test
	public void savedAccountsSurviveANewStoreAndADeleteRemovesOnlyThatAccount() {
		PrefsStore writer = new PrefsStore(RuntimeEnvironment.getApplication());
		writer.saveString("alice", "1hash-a", "uInfo");
		writer.saveString("bob", "0hash-b", "uInfo");
		writer.saveString("lastname", "bob", "uInfo");

		PrefsStore reader = new PrefsStore(RuntimeEnvironment.getApplication());
		Map all = reader.getAll("uInfo");
		assertEquals(3, all.size());
		assertEquals("1hash-a", reader.getString("alice", "uInfo"));

		reader.removeKey("alice", "uInfo");
		assertNull(new PrefsStore(RuntimeEnvironment.getApplication()).getString("alice", "uInfo"));
		assertEquals("bob", reader.getString("lastname", "uInfo"));
	}
}
