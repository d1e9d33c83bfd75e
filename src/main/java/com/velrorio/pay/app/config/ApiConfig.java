package com.velrorio.pay.app.config;

/**
 * Where the SDK's requests go (serverUrl + request name + urlSuffix) and the public key that
 * password fields encrypt with.
 */
public class ApiConfig {
    public static final String sdkVersion = "1.0.0";
    /**
     * Ends in a slash, so a request name such as QryCrdInfo follows it directly, and the empty
     * urlSuffix adds nothing after it.
     */
    public static final String serverUrl = "http://pay.example/mca/";
    public static final String urlSuffix = "";
    /** RSA public key (exponent 65537) of the payment server, as a hex modulus. */
    public static final String publicKeyModulus = "AE522C545362DCD805E839FEB42536A624F1D5383BFA0B580260FBE61241A194"
            + "A72A6CF6E4583FB3AB44111B2DBAC581FFD20D400D2D7127F68D74725A7DE44A"
            + "E63301F0FA3749698472B14680B609C2E46DDD87870917D3CC0726A09A3CBABB"
            + "03DA7D12DB2A985E2C546B4ECE8AE650910677FE7429F9C4D879F2B0966227E0"
            + "00BB8C899062F8045D3E6AA32A917A7B9DED958BA1B1E583D7CEAE78FB726892"
            + "60D0495575F8873F0F160B3A5E3AA8566BD620C54017F675F406592CC1B23F06"
            + "5650CEAE325897E729F13E82CD1CA8067187000D94DE52A6014CCDCDFE29051A"
            + "14BF6CDC59FB682809C90D0F27478E4A57E694A74B88EB0F5087C184C08519C7";
    /** Set once the order is bound to the user (AccBindOrders), for the rest of the process. */
    public static boolean isOrderBound = false;
}
