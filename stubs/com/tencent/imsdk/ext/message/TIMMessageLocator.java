// Stand-in for the Tencent IM SDK (its native library cannot load here): conversations and messages are held in memory.
package com.tencent.imsdk.ext.message;

/**
 * Names a revoked message; no message is revoked here.
 */
public class TIMMessageLocator {
}
