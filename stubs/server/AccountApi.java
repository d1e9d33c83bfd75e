// Stand-in for the app's backend: sign-in by SMS code (sent by the community API, checked by the shop API),
// WeChat sign-in and phone binding, the profile, and a plain stand-in for WeChat's sign-in API.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

import static server.StandInServer.COMMUNITY;
import static server.StandInServer.SHOP;
import static server.StandInServer.WECHAT;

final class AccountApi {
    static final int RESEND_SECONDS = 60;

    static void register(StandInServer s) {
        State st = s.state;
        s.on(COMMUNITY, "Login/Login/sendSmsVerificationCode", false, c -> sendSms(st, c.str("phone")));
        s.on(SHOP, "Login/login", false, c -> {
            checkCode(st, c.str("phone"), c.str("verifyCode"), c.str("msg_id"));
            State.User u = st.userByTel(c.str("phone"));
            if (u == null) u = newUser(st, c.str("phone"));
            return signedIn(st, u);
        });
        s.on(COMMUNITY, "Login/login/weChatLogin", false, c -> {
            for (State.User u : st.users)
                if (!u.open_id.isEmpty() && u.open_id.equals(c.str("openid"))) return signedIn(st, u);
            throw new StandInServer.Fail(40002, "请绑定手机号");
        });
        s.on(COMMUNITY, "Login/login/weChatRegister", false, c -> {
            if (c.str("openid").isEmpty()) throw new StandInServer.Fail(40000, "参数错误");
            checkCode(st, c.str("phone"), c.str("verifyCode"), c.str("msg_id"));
            State.User u = st.userByTel(c.str("phone"));
            if (u == null) u = newUser(st, c.str("phone"));
            u.open_id = c.str("openid");
            if (u.nickname.isEmpty()) u.nickname = c.str("nickname");
            if (u.head_image.isEmpty()) u.head_image = c.str("head_image");
            return signedIn(st, u);
        });
        s.on(COMMUNITY, "Client/User/updatePersonalData", true, c -> {
            State.User u = c.me();
            if (!c.str("nickname").isEmpty()) u.nickname = c.str("nickname");
            String path = "";
            StandInServer.Upload img = c.files.get("img");
            if (img != null) u.head_image = path = keep(st, img);
            return obj("path", st.img(path));
        });

        // WeChat's sign-in API: a code (see StandInServer.wechatCode) → access token → the account's profile
        s.on(WECHAT, "sns/oauth2/access_token", false, c -> {
            String[] account = st.wechatCodes.remove(c.str("code"));
            if (account == null) return new StandInServer.Raw(obj("errcode", 40029, "errmsg", "invalid code"));
            String token = "at" + st.nextId();
            st.wechatTokens.put(token, account);
            return new StandInServer.Raw(obj("access_token", token, "expires_in", 7200, "refresh_token", "rt" + token,
                    "openid", "o" + account[0], "scope", "snsapi_userinfo", "unionid", account[0]));
        });
        s.on(WECHAT, "sns/userinfo", false, c -> {
            String[] account = st.wechatTokens.get(c.str("access_token"));
            if (account == null || !c.str("openid").equals("o" + account[0]))
                return new StandInServer.Raw(obj("errcode", 40001, "errmsg", "invalid credential"));
            return new StandInServer.Raw(obj("openid", "o" + account[0], "nickname", account[1], "sex", 0,
                    "headimgurl", account[2], "unionid", account[0]));
        });
    }

    private static Object sendSms(State st, String phone) {
        if (phone.isEmpty()) throw new StandInServer.Fail(40000, "请输入手机号");
        State.Sms last = st.sms.get(phone);
        if (last != null && State.now() - last.sent < RESEND_SECONDS) throw new StandInServer.Fail(40003, "短信发送频繁");
        State.Sms sms = st.text(phone);
        sms.msgId = "msg" + st.nextId();
        st.sms.put(phone, sms);
        return obj("msg_id", sms.msgId);
    }

    /** The code must be the one last sent to this phone, under that message id, and still valid; it is used up. */
    private static void checkCode(State st, String phone, String code, String msgId) {
        State.Sms sms = st.sms.get(phone);
        if (sms == null || !sms.msgId.equals(msgId) || !sms.use(code)) throw new StandInServer.Fail(40012, "验证码错误");
    }

    static State.User newUser(State st, String phone) {
        State.User u = new State.User();
        u.id = st.nextId();
        u.tel = phone;
        st.users.add(u);
        return u;
    }

    private static Object signedIn(State st, State.User u) {
        return obj("token", st.login(u), "userInfo", obj("id", u.id, "name", u.name, "nickname", u.nickname,
                "tel", u.tel, "head_image", st.img(u.head_image), "open_id", u.open_id));
    }

    /** Keeps an uploaded file; its name, served by the stand-in, is returned. */
    static String keep(State st, StandInServer.Upload file) {
        String name = "upload/" + st.nextId() + "-" + file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        st.uploads.put(name.substring("upload/".length()), file);
        return name;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
