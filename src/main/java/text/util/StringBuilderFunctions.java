/*
 * Abstract class with no members of its own, extending StringBuilderBase.
 */
package text.util;

abstract class StringBuilderFunctions extends StringBuilderBase {


}
