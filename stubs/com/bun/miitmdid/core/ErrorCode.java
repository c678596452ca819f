package com.bun.miitmdid.core;

/**
 * Stand-in for the device-identifier SDK's init results.
 */
public class ErrorCode {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
}
