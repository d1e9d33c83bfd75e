/*
 * Checks StandInServer's rules by sending form posts through the OkHttpClient that Loopback
 * builds, the way the app reaches the shop and community hosts. setUp gives each test a fresh
 * server, so the seeded data (user 13800000001's cart lines, address 81 and stock) is unchanged at
 * its start; tearDown stops it. post sends name-value pairs with an optional token header and
 * parses the answer's JSON object, and login, orderId, details and defaults build on it. Tests
 * read SMS codes back with lastSmsCode and move orders along with setPaymentsSucceed and ship.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The stand-in server's rules that the app's jobs rest on, called as the app calls them (through Loopback). */
public class StandInServerTest {
    /**
     * The two hosts' base URLs; each path is appended to one of them.
     */
    private static final String SHOP = "https://shopapi.vendor.example/";
    private static final String COMMUNITY = "https://api.vendor.example/";
    private StandInServer server;
    private OkHttpClient client;

    @Before
    public void setUp() throws IOException {
        // A new server for each test keeps orders, carts and addresses written by one test out of
        // the next.
        server = StandInServer.start();
        client = Loopback.client(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void clientEndpointsNeedAKnownToken() throws IOException {
        // A missing token and an unknown token both get 40001, while the Home/Classification call
        // needs no token and gets 200.
        assertEquals(40001, post(SHOP + "Client/Cart/getCartByMemberId", null).get("code").getAsInt());
        assertEquals(40001, post(SHOP + "Client/Cart/getCartByMemberId", "no-such-token").get("code").getAsInt());
        assertEquals(200, post(SHOP + "Home/Classification/getClassification", null).get("code").getAsInt());
        // the app reads only the HTTP status of openLock
        try (Response r = client.newCall(new Request.Builder().url(COMMUNITY + "Client/User/openLock")
                .post(new FormBody.Builder().add("deviceid", "U11").add("password", "u11k").build()).build()).execute()) {
            // This device and password pair is refused with HTTP 401, and no JSON code is read.
            assertEquals(401, r.code());
        }
    }

    @Test
    public void smsLoginIssuesATokenForTheCodeSentAndCreatesNewUsers() throws IOException {
        // The msg_id from sending the code goes back with each login attempt.
        String msgId = post(COMMUNITY + "Login/Login/sendSmsVerificationCode", null, "phone", "13900000009")
                .getAsJsonObject("result").get("msg_id").getAsString();
        // A second request for the same phone straight after the first is refused with 40003.
        assertEquals(40003, post(COMMUNITY + "Login/Login/sendSmsVerificationCode", null, "phone", "13900000009").get("code").getAsInt());
        String code = server.lastSmsCode("13900000009");
        // Picks a code that cannot equal the real one: 000000 normally, or 111111 if the real code
        // is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(40012, post(SHOP + "Login/login", null, "phone", "13900000009", "verifyCode", wrong, "msg_id", msgId).get("code").getAsInt());

        // The right code signs in a phone the server had not seen, creating a user whose tel is
        // that phone.
        JsonObject result = post(SHOP + "Login/login", null, "phone", "13900000009", "verifyCode", code, "msg_id", msgId).getAsJsonObject("result");
        assertEquals("13900000009", result.getAsJsonObject("userInfo").get("tel").getAsString());
        // The issued token is accepted by a client endpoint.
        assertEquals(200, post(SHOP + "Client/Address/list", result.get("token").getAsString()).get("code").getAsInt());
        // the code is used up
        assertEquals(40012, post(SHOP + "Login/login", null, "phone", "13900000009", "verifyCode", code, "msg_id", msgId).get("code").getAsInt());
    }

    @Test
    public void cartQuantitiesAreCheckedAgainstStock() throws IOException {
        String token = login("13800000001");
        String item = "[{\"goods_id\":106,\"sku_id\":[1061],\"num\":2}]"; // stock 3
        // Adding 2 of sku 1061 is accepted with cart_num 3 in the answer. The same add again is
        // refused with 40015, and the answer carries the stock of 3.
        assertEquals(3, post(SHOP + "Client/Cart/addCart", token, "sku_id_arr", item).getAsJsonObject("result").get("cart_num").getAsInt());
        JsonObject refused = post(SHOP + "Client/Cart/addCart", token, "sku_id_arr", item);
        assertEquals(40015, refused.get("code").getAsInt());
        assertEquals(3, refused.getAsJsonObject("result").get("stock").getAsInt());

        // The added line is read at index 2, after the two seeded lines.
        JsonObject line = post(SHOP + "Client/Cart/getCartByMemberId", token, "page", "1", "limit", "20")
                .getAsJsonObject("result").getAsJsonArray("data").get(2).getAsJsonObject();
        assertEquals("[1061]", line.get("skuId").getAsString());
        String id = line.get("id").getAsString();
        // Setting the line to 4 exceeds the stock of 3 and is refused, while 3 is accepted.
        assertEquals(40015, post(SHOP + "Client/Cart/changeCartSkuNum", token, "id", id, "num", "4").get("code").getAsInt());
        assertEquals(200, post(SHOP + "Client/Cart/changeCartSkuNum", token, "id", id, "num", "3").get("code").getAsInt());
    }

    @Test
    public void ordersMoveThroughPaymentShippingAndReceipt() throws IOException {
        String token = login("13800000001");
        // from the cart: its lines are used up; cancelling gives the stock back
        int fromCart = orderId(post(SHOP + "Client/Order/createOrder", token, "cart_id_arr", "[31]", "num", "0", "address_id", "81"));
        assertEquals(1, post(SHOP + "Client/Cart/getCartByMemberId", token).getAsJsonObject("result").getAsJsonArray("data").size());
        // Setting state 5 on this unpaid order is accepted, and details then shows 5.
        assertEquals(200, post(SHOP + "Client/Order/updateOrderState", token, "order_id", "" + fromCart, "state", "5").get("code").getAsInt());
        assertEquals(5, details(token, fromCart).get("state").getAsInt());

        // A direct order names goods, sku and num instead of cart lines.
        int order = orderId(post(SHOP + "Client/Order/createOrder", token, "goods_id", "103", "sku_id_arr", "[1031]", "num", "1", "address_id", "81"));
        assertEquals("10.00", details(token, order).get("freight").getAsString()); // under the free-shipping amount
        // This answer is not checked; the order's state is read back instead.
        post(SHOP + "Client/Order/payOrderForApp", token, "order_id", "" + order);
        assertEquals(1, details(token, order).get("state").getAsInt()); // payments answer unpaid by default
        server.setPaymentsSucceed(true);
        // With payments set to succeed, payOrderForAppAli answers 200 and the order moves to state
        // 2.
        assertEquals(200, post(SHOP + "Client/Order/payOrderForAppAli", token, "order_id", "" + order).get("code").getAsInt());
        assertEquals(2, details(token, order).get("state").getAsInt());
        // A paid order that has not shipped can be set to neither 5 nor 4; only a non-200 code is
        // required.
        assertFalse(post(SHOP + "Client/Order/updateOrderState", token, "order_id", "" + order, "state", "5").get("code").getAsInt() == 200);
        assertFalse(post(SHOP + "Client/Order/updateOrderState", token, "order_id", "" + order, "state", "4").get("code").getAsInt() == 200);
        // After ship, distribution_times reads 1/1 and state 4 is accepted.
        server.ship(order);
        assertEquals("1/1", details(token, order).get("distribution_times").getAsString());
        assertEquals(200, post(SHOP + "Client/Order/updateOrderState", token, "order_id", "" + order, "state", "4").get("code").getAsInt());
        assertEquals(4, details(token, order).get("state").getAsInt());
    }

    @Test
    public void oneDefaultShippingAddressAtATime() throws IOException {
        String token = login("13800000001");
        // The new default address clears the two seeded ones' flags, giving [0, 0, 1] in list
        // order.
        post(SHOP + "Client/Address/addAddress", token, "consignee", "李雷", "tel", "13700000000", "province", "山东省",
                "city", "青岛市", "area", "黄岛区", "community", "", "detailed_address", "长江路1号", "default_flag", "1");
        assertEquals("[0, 0, 1]", defaults(token));
        // Editing address 81 with default_flag 1 moves the flag to it, and it is listed first.
        post(SHOP + "Client/Address/editAddress", token, "id", "81", "consignee", "张三", "tel", "13800000001", "province", "山东省",
                "city", "青岛市", "area", "崂山区", "community", "幸福小区", "detailed_address", "3号楼1单元301", "default_flag", "1");
        assertEquals("[1, 0, 0]", defaults(token));
        // After the default address 81 is deleted, one of the remaining two is the default.
        post(SHOP + "Client/Address/delete", token, "id", "81");
        assertEquals("[1, 0]", defaults(token));
    }

    /**
     * Signs in as the app does: send a code, read it from the server, then log in with it and the
     * msg_id. The assertion's message is the whole answer, shown when result is missing.
     */
    private String login(String phone) throws IOException {
        String msgId = post(COMMUNITY + "Login/Login/sendSmsVerificationCode", null, "phone", phone)
                .getAsJsonObject("result").get("msg_id").getAsString();
        JsonObject r = post(SHOP + "Login/login", null, "phone", phone, "verifyCode", server.lastSmsCode(phone), "msg_id", msgId);
        assertNotNull(r.toString(), r.get("result"));
        return r.getAsJsonObject("result").get("token").getAsString();
    }

    private int orderId(JsonObject answer) {
        return answer.getAsJsonObject("result").get("order_id").getAsInt();
    }

    private JsonObject details(String token, int order) throws IOException {
        return post(SHOP + "Client/Order/details", token, "id", "" + order).getAsJsonObject("result");
    }

    /**
     * Joins each address's default_flag with ", " inside brackets, so three addresses read like
     * "[0, 0, 1]" and none gives "[]".
     */
    private String defaults(String token) throws IOException {
        StringBuilder flags = new StringBuilder();
        post(SHOP + "Client/Address/list", token).getAsJsonArray("result")
                .forEach(a -> flags.append(flags.length() == 0 ? "" : ", ").append(a.getAsJsonObject().get("default_flag").getAsInt()));
        return "[" + flags + "]";
    }

    /**
     * form is taken in pairs, name then value; a null token sends no token header.
     */
    private JsonObject post(String url, String token, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) body.add(form[i], form[i + 1]);
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (token != null) request.header("token", token);
        // try-with-resources closes the response after its body is read; a body that is not a JSON
        // object throws.
        try (Response r = client.newCall(request.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }
}
