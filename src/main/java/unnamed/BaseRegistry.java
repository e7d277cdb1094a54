/*
 * Declares an empty abstract class that is package-private and has no fields or methods.
 */
package unnamed;

abstract class BaseRegistry {}
