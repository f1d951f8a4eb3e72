/*
 * Stand-in game server (not the real one): the hall's commands.
 */
package standin;

class Hall {
	static void register() {
	}
}
