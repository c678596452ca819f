package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the device-identifier SDK's id source.
 */
public interface IdSupplier {
    String getOAID();
}
