package com.albetix.phone.http;

/**
 * A reply of the API: {"ret":200,"data":{"code":0,"msg":"","info":[...]}}, with each info element
 * kept as its JSON text.
 */
public class JsonBean {
    private int ret;
    private int code;
    private String msg;
    private String[] info;

    public JsonBean(int ret, int code, String msg, String[] info) {
        this.ret = ret;
        this.code = code;
        this.msg = msg;
        this.info = info;
    }

    public int getRet() {
        return ret;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String[] getInfo() {
        return info;
    }
}
