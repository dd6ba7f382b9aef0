package com.pelvobex.southeastasia.sdk.config;

/**
 * SUFFIX ends in a slash so that a file name can be appended directly.
 */
public class AppConstants {
    /** The SDK's folder under the secondary store. */
    public static final String SUFFIX = "pelvobex/";
}
