// Stand-in for the quick-pay SDK's server (pay.example: card binding, SMS codes, quick pay, a billing service), which
// can't be had: the 17 endpoints com.velrorio.pay posts its forms to, and its registration agreement page. It keeps
// users, bound cards and the SMS codes it sends; it holds no private key, so it keeps encrypted passwords as given.
// No payment is made: QuickCrdPay and CreditBindPay answer unpaid unless a test calls setPaymentsSucceed(true).
package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import com.velrorio.pay.utils.IdNoEncryptUtils;

import static server.AccountApi.obj;
import static server.StandInServer.PAY;

/** Every endpoint answers {"returnCode", "message", its data fields}, "MCA00000" meaning success. */
final class PayApi {
    static final String SUCCESS = "MCA00000";
    static final String BAD_PARAM = "MCA10001";
    static final String NO_USER = "MCA10002";
    static final String NO_MERCHANT_USER = "MCA10006";
    static final String CARD_BOUND = "MCA20004";
    static final String NOT_CREDIT = "MCA20005";

    interface Endpoint {
        Map<String, Object> answer(StandInServer.Call c);
    }

    /** A refusal: its return code and message are the answer. */
    static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static void register(StandInServer s) {
        State st = s.state;
        s.on(PAY, "mca/RegisterAgreement.html", false, c -> new StandInServer.Page(st.pay_agreement));
        s.on(PAY, "mca/ServiceProtocol.html", false, c -> new StandInServer.Page(st.pay_service_protocol));

        mca(s, "SendSmsCode", c -> {
            String phone = phone(c, "mobilelNo");
            String type = need(c, "codeType");
            if (!type.matches("[23478]")) throw new Refused(BAD_PARAM, "验证码类型有误");
            // 2 forgotten login password, 3 pay password, 7 sign-in: for a registered phone; 4 binding, 8 paying: any
            if (type.matches("[237]") && userByPhone(st, phone) == null) throw new Refused(NO_USER, "该手机号未注册");
            sendCode(st, phone, type);
            return obj();
        });
        mca(s, "BindUserLogin", c -> {
            State.PayUser u = userByPhone(st, need(c, "userId"));
            if (u == null) throw new Refused(NO_USER, "用户不存在");
            String password = need(c, "logPwd");
            if (c.str("gestureFlg").equals("1")) {
                if (u.logPwd.isEmpty()) throw new Refused("MCA10005", "未设置登录密码，请用验证码登录或找回密码");
            } else if (c.str("gestureFlg").equals("2")) {
                checkCode(st, u.mobileNo, "7", password);
            } else {
                throw new Refused(BAD_PARAM, "登录方式有误");
            }
            bindMerchantUser(st, c, u);
            return obj("mobileNo", u.mobileNo, "userName", u.userName, "authenFlg", u.idNo.isEmpty() ? "0" : "1",
                    "accLevel", u.accLevel, "payAccBal", u.payAccBal, "idNo", IdNoEncryptUtils.encrypt(u.idNo), "userNo", u.userNo);
        });
        mca(s, "UserLogOutFromSdk", c -> {
            if (st.pay_merchant_users.remove(merchantUserKey(c)) == null) throw new Refused(NO_MERCHANT_USER, "该商户用户未登录");
            return obj();
        });
        mca(s, "ResetLogPwd", c -> {
            State.PayUser u = userByPhone(st, need(c, "userId"));
            if (u == null) throw new Refused(NO_USER, "用户不存在");
            String password = need(c, "newLogPwd");
            checkCode(st, u.mobileNo, "2", c.str("smsCode"));
            u.logPwd = password;
            return obj();
        });
        mca(s, "ResetPayPwdInSdk", c -> {
            String userNo = st.pay_merchant_users.get(merchantUserKey(c));
            if (userNo == null) throw new Refused(NO_MERCHANT_USER, "该商户用户未登录");
            State.PayUser u = user(st, userNo);
            String password = need(c, "newPayPwd");
            // a first pay password needs no code; changing one needs the code sent for it
            if (!u.payPwd.isEmpty()) checkCode(st, u.mobileNo, "3", c.str("smsCode"));
            u.payPwd = password;
            return obj();
        });

        mca(s, "QryCrdInfo", c -> {
            String crdNo = c.str("crdNo").trim();
            State.PayBank b = bank(st, crdNo);
            return obj("bnkNo", b.bnkNo, "bnkName", b.bnkName, "crdTyp", b.crdTyp, "crdNoLast", last4(crdNo));
        });
        mca(s, "CheckIdNo", c -> {
            State.PayUser byId = userByIdNo(st, need(c, "IdNo"));
            State.PayUser byPhone = userByPhone(st, need(c, "userId"));
            String existType;
            if (byPhone != null && byPhone != byId) existType = "0";
            else if (byId != null) existType = byPhone == byId ? "1" : "2";
            else existType = "3";
            return obj("existType", existType, "userNo", byId == null ? "" : byId.userNo,
                    "reservedPhone", byId == null ? "" : byId.mobileNo);
        });
        mca(s, "AuthByFourFactor", c -> obj("authResult", factorsAgree(st, c) ? "1" : "0"));
        mca(s, "RegWhitOutLogPwd", c -> {
            String key = merchantUserKey(c);
            String phone = phone(c, "userId");
            String name = need(c, "capCrdName");
            String idNo = need(c, "idNo");
            if (userByPhone(st, phone) != null) throw new Refused("MCA10003", "该手机号已注册");
            if (userByIdNo(st, idNo) != null) throw new Refused("MCA10004", "该身份证号已注册");
            State.PayUser u = new State.PayUser();
            u.userNo = "U" + st.nextId();
            u.mobileNo = phone;
            u.userName = name;
            u.idNo = idNo.toUpperCase();
            st.pay_users.add(u);
            st.pay_merchant_users.put(key, u.userNo);
            return obj("userNo", u.userNo);
        });

        mca(s, "QryBindCrdInfo", c -> {
            State.PayUser u = user(st, need(c, "userNo"));
            List<Object> list = new ArrayList<>();
            for (State.PayCard k : st.pay_cards) {
                if (!k.userNo.equals(u.userNo)) continue;
                State.PayBank b = bank(st, k.crdNo);
                if (c.str("qryTyp").isEmpty() || c.str("qryTyp").equals(b.crdTyp)) list.add(cardJson(k, b));
            }
            return obj("bindCrdList", list);
        });
        mca(s, "BindQuickCrdBySdk", c -> {
            String crdNo = need(c, "crdNo");
            bank(st, crdNo);
            String phone = phone(c, "bnkPhone");
            State.PayUser u = userByIdNo(st, need(c, "idNo"));
            if (u == null) throw new Refused(NO_USER, "用户不存在");
            if (cardByNo(st, crdNo) != null) throw new Refused(CARD_BOUND, "该银行卡已绑定");
            checkCode(st, phone, "4", c.str("smsCode"));
            bindMerchantUser(st, c, u);
            return obj("agrNo", bindCard(st, u, crdNo, phone).agrNo);
        });
        mca(s, "DeleteBindCrd", c -> {
            State.PayUser u = user(st, need(c, "userNo"));
            State.PayCard k = card(st, u, need(c, "agrNo"));
            checkPayPassword(u, c.str("payPwd"));
            checkCode(st, u.mobileNo, "7", c.str("smsCode"));
            st.pay_cards.remove(k);
            return obj();
        });

        mca(s, "AccBindOrders", c -> {
            State.PayUser u = user(st, need(c, "userNo"));
            String token = need(c, "token");
            String boundTo = st.pay_orders.get(token);
            if (boundTo != null && !boundTo.equals(u.userNo)) throw new Refused("MCA30001", "订单已被其他用户绑定");
            st.pay_orders.put(token, u.userNo);
            return obj();
        });
        mca(s, "CreditPayMsgCode", c -> {
            State.PayUser u = user(st, need(c, "userNo"));
            State.PayCard k = card(st, u, need(c, "agrNo"));
            if (!bank(st, k.crdNo).crdTyp.equals("1")) throw new Refused(NOT_CREDIT, "该卡不是信用卡");
            amount(c);
            sendCode(st, k.bnkPhone, "creditPay");
            return obj();
        });
        mca(s, "QuickCrdPay", c -> {
            State.PayUser u = user(st, need(c, "userNo"));
            State.PayCard k = card(st, u, need(c, "agrNo"));
            BigDecimal amount = amount(c);
            // payFlg "0" pays with the pay password and the code sent for it (SendSmsCode type 8, or CreditPayMsgCode);
            // "1" right after the card's binding was proven by an SMS code
            if (c.str("payFlg").equals("0")) {
                checkPayPassword(u, c.str("payPwd"));
                checkCode(st, k.bnkPhone, bank(st, k.crdNo).crdTyp.equals("1") ? "creditPay" : "8", c.str("smsCode"));
            } else if (!c.str("payFlg").equals("1")) throw new Refused(BAD_PARAM, "支付方式有误");
            return pay(st, amount);
        });
        mca(s, "CreditMsgCode", c -> {
            user(st, need(c, "userNo"));
            creditBank(st, need(c, "crdNo"));
            amount(c);
            sendCode(st, phone(c, "bnkPhone"), "creditBind");
            return obj();
        });
        mca(s, "CreditBindPay", c -> {
            State.PayUser u = user(st, need(c, "userNo"));
            String crdNo = need(c, "crdNo");
            creditBank(st, crdNo);
            String phone = phone(c, "bnkPhone");
            if (!u.idNo.equalsIgnoreCase(need(c, "idNo"))) throw new Refused("MCA20006", "持卡人身份信息不符");
            BigDecimal amount = amount(c);
            State.PayCard k = cardByNo(st, crdNo);
            if (k != null && !k.userNo.equals(u.userNo)) throw new Refused(CARD_BOUND, "该银行卡已被其他用户绑定");
            checkCode(st, phone, "creditBind", c.str("smsCode"));
            // the binding is proven by the code and stays whether or not the payment goes through
            if (k == null) k = bindCard(st, u, crdNo, phone);
            Map<String, Object> paid = pay(st, amount);
            paid.put("agrNo", k.agrNo);
            return paid;
        });
    }

    /** A form POST to /mca/<name>, answered flat: {"returnCode", "message", the endpoint's data fields}. */
    private static void mca(StandInServer s, String name, Endpoint endpoint) {
        s.on(PAY, "mca/" + name, false, c -> {
            Map<String, Object> answer = obj("returnCode", SUCCESS, "message", "成功");
            try {
                answer.putAll(endpoint.answer(c));
            } catch (Refused r) {
                answer = obj("returnCode", r.code, "message", r.getMessage());
            }
            return new StandInServer.Raw(answer);
        });
    }

    private static String need(StandInServer.Call c, String key) {
        String v = c.str(key).trim();
        if (v.isEmpty()) throw new Refused(BAD_PARAM, "缺少参数" + key);
        return v;
    }

    private static String phone(StandInServer.Call c, String key) {
        String v = need(c, key);
        if (!v.matches("1\\d{10}")) throw new Refused(BAD_PARAM, "手机号格式有误");
        return v;
    }

    private static BigDecimal amount(StandInServer.Call c) {
        try {
            BigDecimal amount = new BigDecimal(c.str("totAmt").trim());
            if (amount.signum() > 0 && amount.scale() <= 2) return amount;
        } catch (NumberFormatException ignored) {
        }
        throw new Refused("MCA30002", "支付金额有误");
    }

    private static String merchantUserKey(StandInServer.Call c) {
        return need(c, "merchantId") + ":" + need(c, "mercUserNo");
    }

    /** The merchant's user (when the request names one) is from now on this SDK user. */
    private static void bindMerchantUser(State st, StandInServer.Call c, State.PayUser u) {
        if (!c.str("merchantId").isEmpty() && !c.str("mercUserNo").isEmpty())
            st.pay_merchant_users.put(c.str("merchantId") + ":" + c.str("mercUserNo"), u.userNo);
    }

    private static State.PayUser user(State st, String userNo) {
        for (State.PayUser u : st.pay_users) if (u.userNo.equals(userNo)) return u;
        throw new Refused(NO_USER, "用户不存在");
    }

    private static State.PayUser userByPhone(State st, String phone) {
        for (State.PayUser u : st.pay_users) if (u.mobileNo.equals(phone)) return u;
        return null;
    }

    private static State.PayUser userByIdNo(State st, String idNo) {
        for (State.PayUser u : st.pay_users) if (u.idNo.equalsIgnoreCase(idNo)) return u;
        return null;
    }

    /** The bank of a card number (16 to 19 digits), by its longest known prefix. */
    private static State.PayBank bank(State st, String crdNo) {
        if (!crdNo.matches("\\d{16,19}")) throw new Refused("MCA20001", "请输入正确的银行卡号");
        State.PayBank found = null;
        for (State.PayBank b : st.pay_banks)
            if (crdNo.startsWith(b.prefix) && (found == null || b.prefix.length() > found.prefix.length())) found = b;
        if (found == null) throw new Refused("MCA20002", "暂不支持该银行卡");
        return found;
    }

    private static State.PayBank creditBank(State st, String crdNo) {
        State.PayBank b = bank(st, crdNo);
        if (!b.crdTyp.equals("1")) throw new Refused(NOT_CREDIT, "该卡不是信用卡");
        return b;
    }

    private static State.PayCard card(State st, State.PayUser u, String agrNo) {
        for (State.PayCard k : st.pay_cards) if (k.agrNo.equals(agrNo) && k.userNo.equals(u.userNo)) return k;
        throw new Refused("MCA20003", "该银行卡未绑定");
    }

    private static State.PayCard cardByNo(State st, String crdNo) {
        for (State.PayCard k : st.pay_cards) if (k.crdNo.equals(crdNo)) return k;
        return null;
    }

    private static State.PayCard bindCard(State st, State.PayUser u, String crdNo, String phone) {
        State.PayCard k = new State.PayCard();
        k.agrNo = "A" + st.nextId();
        k.userNo = u.userNo;
        k.crdNo = crdNo;
        k.bnkPhone = phone;
        st.pay_cards.add(k);
        return k;
    }

    /** A bound card as the SDK's BankCard reads it: the card number shows only its last four digits. */
    private static Map<String, Object> cardJson(State.PayCard k, State.PayBank b) {
        return obj("agrNo", k.agrNo, "bnkNo", b.bnkNo, "bnkName", b.bnkName, "bankName", b.bnkName,
                "cardNo", last4(k.crdNo), "crdTyp", b.crdTyp, "crdNoLast", last4(k.crdNo), "bindTyp", "1",
                "stokAmtLimit", b.stokAmtLimit, "dayAmtLimit", b.dayAmtLimit, "bnkPhone", k.bnkPhone);
    }

    private static String last4(String crdNo) {
        return crdNo.substring(crdNo.length() - 4);
    }

    /**
     * Four-factor authentication: a known card, an ID number of 15 digits or 17 and a check character, a phone, a
     * credit card's CVN2 and unexpired MMYY date; the ID number's user, if any, has this name, and a bound card
     * belongs to the ID number's holder.
     */
    private static boolean factorsAgree(State st, StandInServer.Call c) {
        String crdNo = need(c, "crdNo");
        String idNo = need(c, "idNo");
        String name = need(c, "capCrdName");
        State.PayBank b;
        try {
            b = bank(st, crdNo);
        } catch (Refused r) {
            return false;
        }
        if (!c.str("bnkNo").isEmpty() && !c.str("bnkNo").equals(b.bnkNo)) return false;
        if (!idNo.matches("\\d{15}|\\d{17}[\\dXx]") || !need(c, "bnkPhone").matches("1\\d{10}")) return false;
        if (b.crdTyp.equals("1") && (!c.str("cvn2").matches("\\d{3}") || !unexpired(c.str("crdExpDate")))) return false;
        State.PayUser holder = userByIdNo(st, idNo);
        if (holder != null && !holder.userName.equals(name)) return false;
        State.PayCard k = cardByNo(st, crdNo);
        return k == null || user(st, k.userNo).idNo.equalsIgnoreCase(idNo);
    }

    private static boolean unexpired(String mmyy) {
        if (!mmyy.matches("(0[1-9]|1[0-2])\\d{2}")) return false;
        Calendar now = Calendar.getInstance();
        int month = Integer.parseInt(mmyy.substring(0, 2));
        int year = 2000 + Integer.parseInt(mmyy.substring(2));
        return year * 12 + month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    /** The pay password can't be compared (it arrives encrypted), but one must be set and one given. */
    private static void checkPayPassword(State.PayUser u, String given) {
        if (u.payPwd.isEmpty()) throw new Refused("MCA10007", "未设置支付密码");
        if (given.trim().isEmpty()) throw new Refused("URM20530", "请输入支付密码");
    }

    /** The billing step: unpaid unless a test has called setPaymentsSucceed(true). */
    private static Map<String, Object> pay(State st, BigDecimal amount) {
        if (!st.paymentsSucceed) throw new Refused("MCA40001", "支付未成功，银行未扣款");
        return obj("payOrdNo", State.number(State.now(), st.nextId()), "totAmt", amount.toPlainString());
    }

    /** A new code for phone and purpose (an SMS codeType or a credit-card step). */
    private static void sendCode(State st, String phone, String purpose) {
        st.pay_sms.put(phone + ":" + purpose, st.text(phone));
    }

    /** The code must be the last one sent to phone for purpose, unused and still valid; it is used up. */
    private static void checkCode(State st, String phone, String purpose, String code) {
        State.Sms sms = st.pay_sms.get(phone + ":" + purpose);
        if (sms == null || !sms.use(code.trim())) throw new Refused("PWM11119", "短信验证码错误或已失效");
    }

}
