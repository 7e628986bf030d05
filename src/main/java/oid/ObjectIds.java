/*
 * Declares object-identifier constants that all descend from one root arc. Each one comes from a
 * branch call on ROOT or on another constant. Interface fields are implicitly public, static and
 * final, so the explicit modifiers on ROOT change nothing. The fields are initialised in
 * declaration order when the interface is first used. A constant that branches from another
 * constant therefore depends on that constant being declared above it.
 */
package oid;

import asn1.ObjectId;

public interface ObjectIds {

    // Base arc that all identifiers below branch from
    public static ObjectId ROOT = new ObjectId("1.2.156.10197.1");

    /**
     * The 101 group has four arcs branched straight from ROOT, each given as a two-arc dotted
     * suffix.
     */
    ObjectId ARC_101_1 = ObjectIds.ROOT.branch("101.1");
    ObjectId ARC_101_2 = ObjectIds.ROOT.branch("101.2");
    ObjectId ARC_101_3 = ObjectIds.ROOT.branch("101.3");
    ObjectId ARC_101_4 = ObjectIds.ROOT.branch("101.4");

    ObjectId ARC_102_1 = ObjectIds.ROOT.branch("102.1");
    ObjectId ARC_102_2 = ObjectIds.ROOT.branch("102.2");
    ObjectId ARC_102_3 = ObjectIds.ROOT.branch("102.3");
    ObjectId ARC_102_4 = ObjectIds.ROOT.branch("102.4");
    ObjectId ARC_102_5 = ObjectIds.ROOT.branch("102.5");
    ObjectId ARC_102_6 = ObjectIds.ROOT.branch("102.6");

    ObjectId ARC_103_1 = ObjectIds.ROOT.branch("103.1");
    ObjectId ARC_103_2 = ObjectIds.ROOT.branch("103.2");
    ObjectId ARC_103_3 = ObjectIds.ROOT.branch("103.3");
    ObjectId ARC_103_4 = ObjectIds.ROOT.branch("103.4");
    ObjectId ARC_103_5 = ObjectIds.ROOT.branch("103.5");
    ObjectId ARC_103_6 = ObjectIds.ROOT.branch("103.6");

    ObjectId ARC_104_1 = ObjectIds.ROOT.branch("104.1");
    ObjectId ARC_104_2 = ObjectIds.ROOT.branch("104.2");
    ObjectId ARC_104_3 = ObjectIds.ROOT.branch("104.3");
    ObjectId ARC_104_4 = ObjectIds.ROOT.branch("104.4");
    ObjectId ARC_104_5 = ObjectIds.ROOT.branch("104.5");
    ObjectId ARC_104_6 = ObjectIds.ROOT.branch("104.6");
    ObjectId ARC_104_7 = ObjectIds.ROOT.branch("104.7");
    ObjectId ARC_104_8 = ObjectIds.ROOT.branch("104.8");
    ObjectId ARC_104_9 = ObjectIds.ROOT.branch("104.9");
    ObjectId ARC_104_10 = ObjectIds.ROOT.branch("104.10");
    ObjectId ARC_104_11 = ObjectIds.ROOT.branch("104.11");
    ObjectId ARC_104_12 = ObjectIds.ROOT.branch("104.12");
    /**
     * 104.100 stands apart from the 1-to-12 run. No constants exist for 104.13 through 104.99.
     */
    ObjectId ARC_104_100 = ObjectIds.ROOT.branch("104.100");

    ObjectId ARC_201 = ObjectIds.ROOT.branch("201");

    /**
     * ARC_301 and its children each branch from ROOT with their full suffix, not from ARC_301. So
     * none of them relies on ARC_301 being initialised first.
     */
    ObjectId ARC_301 = ObjectIds.ROOT.branch("301");
    ObjectId ARC_301_1 = ObjectIds.ROOT.branch("301.1");
    ObjectId ARC_301_2 = ObjectIds.ROOT.branch("301.2");
    ObjectId ARC_301_3 = ObjectIds.ROOT.branch("301.3");
    ObjectId ARC_301_101 = ObjectIds.ROOT.branch("301.101");

    // Sub-arcs of 301.3
    ObjectId ARC_301_3_1 = ObjectIds.ARC_301_3.branch("1");
    /**
     * These branch from ARC_301_3, which must stay declared above them. The qualified name would
     * still compile if it were moved below, but it would read null during initialisation.
     */
    ObjectId ARC_301_3_2 = ObjectIds.ARC_301_3.branch("2");
    /**
     * The suffix 2.1 adds two arcs, so this sits one level under the path of ARC_301_3_2. It is
     * still built from ARC_301_3, not from ARC_301_3_2.
     */
    ObjectId ARC_301_3_2_1 = ObjectIds.ARC_301_3.branch("2.1");
    ObjectId ARC_301_3_2_2 = ObjectIds.ARC_301_3.branch("2.2");
    ObjectId ARC_301_3_2_3 = ObjectIds.ARC_301_3.branch("2.3");
    ObjectId ARC_301_3_2_4 = ObjectIds.ARC_301_3.branch("2.4");
    ObjectId ARC_301_3_2_5 = ObjectIds.ARC_301_3.branch("2.5");
    ObjectId ARC_301_3_2_6 = ObjectIds.ARC_301_3.branch("2.6");
    ObjectId ARC_301_3_2_7 = ObjectIds.ARC_301_3.branch("2.7");
    ObjectId ARC_301_3_2_8 = ObjectIds.ARC_301_3.branch("2.8");
    ObjectId ARC_301_3_2_9 = ObjectIds.ARC_301_3.branch("2.9");
    ObjectId ARC_301_3_2_10 = ObjectIds.ARC_301_3.branch("2.10");
    ObjectId ARC_301_3_2_11 = ObjectIds.ARC_301_3.branch("2.11");

    ObjectId ARC_302 = ObjectIds.ROOT.branch("302");
    ObjectId ARC_302_1 = ObjectIds.ROOT.branch("302.1");
    ObjectId ARC_302_2 = ObjectIds.ROOT.branch("302.2");
    ObjectId ARC_302_3 = ObjectIds.ROOT.branch("302.3");

    ObjectId ARC_401 = ObjectIds.ROOT.branch("401");
    /**
     * This follows the same pattern and relies on ARC_401 being declared on the line above.
     */
    ObjectId ARC_401_2 = ObjectIds.ARC_401.branch("2");

    ObjectId ARC_501 = ObjectIds.ROOT.branch("501");
    ObjectId ARC_502 = ObjectIds.ROOT.branch("502");
    ObjectId ARC_503 = ObjectIds.ROOT.branch("503");
    ObjectId ARC_504 = ObjectIds.ROOT.branch("504");
    ObjectId ARC_505 = ObjectIds.ROOT.branch("505");
    ObjectId ARC_506 = ObjectIds.ROOT.branch("506");
    ObjectId ARC_507 = ObjectIds.ROOT.branch("507");

    /**
     * The 520 group starts after a gap following 507.
     */
    ObjectId ARC_520 = ObjectIds.ROOT.branch("520");
    ObjectId ARC_521 = ObjectIds.ROOT.branch("521");
    ObjectId ARC_522 = ObjectIds.ROOT.branch("522");
}
