package com.albetix.phone.socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message the live room sends through SocketClient.send: {"_method_": kind, "msg": {fields}}.
 * The socket server relays it to everyone in the room as that kind's broadcast.
 */
public class SocketSendBean {

    private final JSONObject mResult = new JSONObject();
    private final JSONObject mMsg = new JSONObject();

    public SocketSendBean(String method) {
        try {
            mResult.put("_method_", method);
            mResult.put("msg", mMsg);
        } catch (JSONException e) {
        }
    }

    public SocketSendBean param(String key, Object value) {
        try {
            mMsg.put(key, value);
        } catch (JSONException e) {
        }
        return this;
    }

    public JSONObject create() {
        return mResult;
    }
}
