/*
 * Stand-in web server (not the real one): the account pages (version, notice, register, guest,
 * modify, feedback, sign-in).
 */
package standin;

class Pages {
	static void register() {
	}
}
