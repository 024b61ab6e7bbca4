package cn.alnozo.skyshield;

/**
 * How each line is probed: the request (GET, or a form POST when method_post) that the verify
 * callback describes, and the callback that judges the reply.
 */
public class CheckModel {
    private final boolean method_post;
    private final VerifyCallback verifyCallback;

    public CheckModel(boolean method_post, VerifyCallback verifyCallback) {
        this.method_post = method_post;
        this.verifyCallback = verifyCallback;
    }

    public boolean isMethod_post() {
        return method_post;
    }

    public VerifyCallback getVerifyCallback() {
        return verifyCallback;
    }
}
