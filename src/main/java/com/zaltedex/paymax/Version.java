/*
 * Holds the SDK version string that PaymaxSDK.pay logs.
 */
package com.zaltedex.paymax;

public class Version {

    public static final String VERSION ="1.2.7";
}
