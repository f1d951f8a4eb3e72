/*
 * Declares an annotation type with no elements.
 */
package app.marker;

public @interface BuildMarker {

}
