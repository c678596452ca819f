package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the device-identifier SDK's listener.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
