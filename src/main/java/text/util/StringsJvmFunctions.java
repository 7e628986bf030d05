/*
 * Abstract class with no members of its own, extending StringSearchBase.
 */
package text.util;

abstract class StringsJvmFunctions extends StringSearchBase {

}
