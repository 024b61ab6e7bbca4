/*
 * Relays the result of the webapi proxy that DomainCheckHandler opens after a failed line check to
 * that handler's callback, and on success also resets the tool's retry counter.
 */
package cn.alnozo.skyshield;

class DomainCheckFallback implements SkyShieldResultCallBack {
    public final DomainCheckHandler owner;

    public DomainCheckFallback(DomainCheckHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int code, String message) {
        if (code != SkyShield.SKY_RESULT_OK) {
            if (owner.back != null) {
                owner.back.onResult(code, message);
            }
        } else {
            if (owner.back != null) {
                owner.back.onResult(SkyShield.SKY_RESULT_OK, message);
            }
            owner.tool.retryCount = 0;
        }
    }
}
