package com.ql.sdk.listener;

/**
 * The account's real-name record; the same as the YIYOU one.
 */
public class VerifiedInfoResult extends com.yy.sdk.listener.VerifiedInfoResult {

    /**
     * @return a QILIN result carrying the same code, message, time and data as the core's
     */
    public static VerifiedInfoResult copyOf(com.yy.sdk.listener.VerifiedInfoResult result) {
        // Copied field by field, because a core result is not an instance of this subclass and
        // cannot be cast.
        VerifiedInfoResult copy = new VerifiedInfoResult();
        copy.setCode(result.getCode());
        copy.setMsg(result.getMsg());
        copy.setTime(result.getTime());
        copy.setData(result.getData());
        return copy;
    }
}
