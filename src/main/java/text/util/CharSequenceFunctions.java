/*
 * Abstract class with no members of its own, extending CharSequenceBase.
 */
package text.util;

abstract class CharSequenceFunctions extends CharSequenceBase {
}
