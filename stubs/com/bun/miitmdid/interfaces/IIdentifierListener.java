// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor library not in this tree): the listener type only.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
}
