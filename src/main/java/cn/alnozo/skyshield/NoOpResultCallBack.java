/*
 * A result callback that ignores every result, for callers that need none.
 */
package cn.alnozo.skyshield;

class NoOpResultCallBack implements SkyShieldResultCallBack {
    public NoOpResultCallBack() {
    }

    @Override
    public final void onResult(int code, String message) {
    }
}
