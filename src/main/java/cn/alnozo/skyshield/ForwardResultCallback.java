/*
 * Passes the dun startup result from initDunKey back to the PortResolveCallback held by the
 * PlatformInitCallback that began initialization.
 */
package cn.alnozo.skyshield;

class ForwardResultCallback implements SkyShieldResultCallBack {
    public final InitResultCallback owner;

    public ForwardResultCallback(InitResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int code, String message) {
        ((PortResolveCallback) owner.owner.resultCallBack).onResult(code, message);
    }
}
