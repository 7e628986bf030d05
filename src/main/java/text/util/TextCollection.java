/*
 * Interface with no members of its own, combining Collection and CollectionBase.
 */
package text.util;

import java.util.Collection;

import markers.CollectionBase;

public interface TextCollection extends Collection, CollectionBase {
}
