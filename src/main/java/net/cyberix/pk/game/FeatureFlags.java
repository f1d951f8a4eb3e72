/*
 * Holds one package-wide constant flag, fixed at true at compile time.
 */
package net.cyberix.pk.game;

public final class FeatureFlags {

	public static final boolean enabled = true;
}
