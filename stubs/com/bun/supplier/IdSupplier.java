// Stand-in for the MSA OAID SDK's IdSupplier.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
