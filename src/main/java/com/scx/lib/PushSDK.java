package com.scx.lib;

/**
 * A push service; it takes part in the lifecycle only.
 */
public abstract class PushSDK extends BaseSDK {
}
