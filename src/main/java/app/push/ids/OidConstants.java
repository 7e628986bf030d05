/*
 * Holds a shared object identifier constant built from a dotted-number string.
 */
package app.push.ids;

import yc.ObjectId;

public interface OidConstants {
    ObjectId appOid = new ObjectId("1.2.250.1.223.101.256.1");
}
