/*
 * Stand-in game server (not the real one): one table, the user with three stand-in players.
 */
package standin;

class Table {
	static void register() {
	}

	/** Seats the user at a table of the room just entered. */
	static void seat(GameServer.Session session) {
	}
}
