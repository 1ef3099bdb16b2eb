package com.obdera.stub.server;

/**
 * A gateway method's refusal: answered as {success:false, errorCode, errorMsg}.
 */
public class GatewayException extends RuntimeException {
    public final int code;

    public GatewayException(int code, String message) {
        super(message);
        this.code = code;
    }
}
