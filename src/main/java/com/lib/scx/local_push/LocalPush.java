package com.lib.scx.local_push;

import com.scx.lib.PushSDK;

/**
 * The default push SDK: registered and given the lifecycle; nothing asks more of it.
 */
public class LocalPush extends PushSDK {
}
