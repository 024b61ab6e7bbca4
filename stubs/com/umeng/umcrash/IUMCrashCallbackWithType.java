// Stand-in for Umeng crash's callback type: asked for extra text when a crash of a given type is caught.
package com.umeng.umcrash;

public interface IUMCrashCallbackWithType {
    enum CrashType {
        CRASH_TYPE_JAVA, CRASH_TYPE_NATIVE, CRASH_TYPE_ANR
    }

    String onCallback(CrashType type);
}
