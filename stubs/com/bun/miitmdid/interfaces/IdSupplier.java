package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA device-id SDK's id holder. */
public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    String getVAID();

    String getAAID();
}
