package com.kc.openset.callback;

import com.kc.openset.AdCallback;

/**
 * The content listener of loadWithAlliance: the content AdCallback under its other name.
 */
public abstract class AllianceCallback extends AdCallback {
}
