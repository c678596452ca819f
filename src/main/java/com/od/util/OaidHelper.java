/*
 * Takes the identifier result from the mdid SDK and hands it to an OaidListener: an error message
 * when no IdSupplier arrives, otherwise the supplier's OAID with null turned into an empty string.
 */
package com.od.util;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Handed to MdidSdkHelper.InitSdk: passes the device's oaid, or "" where it has none, to listener.
 */
public class OaidHelper implements IIdentifierListener {

    public final OaidListener listener;

    public OaidHelper(OaidListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // The outcome rests on supplier alone, so a call with isSupport true but no supplier still
        // reports an error.
        if (supplier == null) {
            listener.onOaidError("oaid不可用");
            return;
        }
        String oaid = supplier.getOAID();
        listener.onOaidGot(oaid == null ? "" : oaid);
    }

    public interface OaidListener {
        void onOaidGot(String oaid);

        void onOaidError(String errorMsg);
    }
}
