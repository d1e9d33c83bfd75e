package com.velrorio.pay.ui.activity.cardPay;

/**
 * A compile-time constant, so changing the page takes a new build.
 */
public class ContentsUtils {
    /** The payment service protocol, on the SDK's server beside the registration agreement. */
    public static final String SERVICE_PROTOCOL_URL = "http://pay.example/mca/ServiceProtocol.html";
}
