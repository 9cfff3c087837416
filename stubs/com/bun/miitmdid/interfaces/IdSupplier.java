// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor library not in this tree): the members OaidManager reads.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();
}
