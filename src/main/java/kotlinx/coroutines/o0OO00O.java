/*
 * Declares an empty final class with no fields or methods.
 */
package kotlinx.coroutines;

public final class o0OO00O {}
