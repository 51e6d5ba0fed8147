package com.belvonia.mall.base;

/**
 * Reply envelope of every server call, parsed by Gson: a code, a message and the data, which the
 * callers convert or cast to the shape each call returns.
 */
public class BaseBean {
    /** Code of a reply that succeeded. */
    public static final String CODE_SUCCEED = "0";
    /** Code of a reply to a call whose token is expired or wrong; the user has to log in again. */
    public static final String CODE_LOGIN_OUT = "-2";

    private String code;
    private String msg;
    /**
     * Left as Object so each call can hold its own shape; Gson fills it with maps, lists, strings
     * or Doubles.
     */
    private Object data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    /**
     * False when code is null, since equals is called on the constant.
     */
    public boolean succeed() {
        return CODE_SUCCEED.equals(code);
    }

    public boolean loginOut() {
        return CODE_LOGIN_OUT.equals(code);
    }
}
