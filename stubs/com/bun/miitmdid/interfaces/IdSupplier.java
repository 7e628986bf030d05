// Stand-in for the MSA OAID SDK (not served, native): the device identifiers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
