// Stand-in for the Tencent IM SDK (its native library cannot load here): conversations and messages are held in memory.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
