/*
 * Declares an annotation type with one string element, value.
 */
package app.marker;

public @interface Label {
    String value();
}
