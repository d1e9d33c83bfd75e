package com.zaltedex.paymax;

/**
 * A payment's outcome: a PaymaxSDK code (CODE_SUCCESS or an error), the channel that was asked
 * (PaymaxSDK.CHANNEL_*, -1 when none could be told), the channel's own code and a message.
 */
public class PayResult {
    private final int code;
    private final int channel;
    private final int channelCode;
    private final String msg;

    /**
     * The constructor is private, so results are made only through makeResult and never change
     * once made.
     */
    private PayResult(int code, int channel, int channelCode, String msg) {
        this.code = code;
        this.channel = channel;
        this.channelCode = channelCode;
        this.msg = msg;
    }

    public static PayResult makeResult(int code, int channel) {
        // With no channel answer, channelCode is 0 and msg is empty rather than null.
        return new PayResult(code, channel, 0, "");
    }

    public static PayResult makeResult(int code, int channel, int channelCode, String msg) {
        return new PayResult(code, channel, channelCode, msg);
    }

    public int getCode() {
        return code;
    }

    public int getChannel() {
        return channel;
    }

    public int getChannelCode() {
        return channelCode;
    }

    public String getMsg() {
        return msg;
    }
}
