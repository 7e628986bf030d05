/*
 * Abstract class with no members of its own, extending CharSequenceFunctions.
 */
package text.util;

abstract class StringFunctions extends CharSequenceFunctions {

}
