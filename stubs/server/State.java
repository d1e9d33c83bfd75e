// Stand-in for the app's backend: the in-memory state of the stand-in server. Gson fills it from
// stubs/server/data/seed.json (field names are the seed's keys); everything else is built at run time.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class State {
    // ---- seeded ----
    Map<String, String> settings = new LinkedHashMap<>();
    com.google.gson.JsonObject version = new com.google.gson.JsonObject();
    List<Picture> posters = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<Goods> goods = new ArrayList<>();
    List<Picture> wheel = new ArrayList<>();
    List<Picture> advertisements = new ArrayList<>();
    List<Picture> community_banners = new ArrayList<>();
    List<Community> communities = new ArrayList<>();
    List<Collector> collectors = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<House> houses = new ArrayList<>();
    List<Address> addresses = new ArrayList<>();
    List<CartLine> cart = new ArrayList<>();
    List<int[]> collections = new ArrayList<>(); // [user_id, goods_id]
    List<Bill> bills = new ArrayList<>();
    List<Text> messages = new ArrayList<>();
    List<Text> notices = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<CarOrder> car_orders = new ArrayList<>();
    List<FeeOrder> fee_orders = new ArrayList<>();
    List<Ticket> tickets = new ArrayList<>();
    // the quick-pay SDK's server (PayApi)
    List<PayBank> pay_banks = new ArrayList<>();
    List<PayUser> pay_users = new ArrayList<>();
    List<PayCard> pay_cards = new ArrayList<>();
    Map<String, String> pay_merchant_users = new HashMap<>(); // "<merchantId>:<mercUserNo>" -> userNo
    String pay_agreement = "";
    String pay_service_protocol = "";

    // ---- run time ----
    transient String base;
    transient long started;
    transient int lastId;
    transient boolean paymentsSucceed;
    transient Map<String, Integer> tokens = new HashMap<>();
    transient Map<String, Sms> sms = new HashMap<>();
    transient Map<String, String[]> wechatCodes = new HashMap<>();   // code -> {unionid, nickname, headimgurl}
    transient Map<String, String[]> wechatTokens = new HashMap<>();  // access_token -> account
    transient Set<String> read = new HashSet<>();                    // "<user>:m<id>" / "<user>:n<id>"
    transient Map<String, StandInServer.Upload> uploads = new HashMap<>();
    transient List<String> openedLocks = new ArrayList<>();
    transient Map<String, String> inbox = new HashMap<>();           // phone -> the last SMS code it got, from either server
    transient Map<String, Sms> pay_sms = new HashMap<>();            // "<phone>:<purpose>" -> the code PayApi sent
    transient Map<String, String> pay_orders = new HashMap<>();      // merchant order token -> userNo

    static final class Picture { // posters, banners, advertisements: a picture with where it leads
        int type, position, community_id, goods_id, jump_type;
        String url = "", target_url = "";
    }

    static final class Category {
        int id, type;
        String classification_name = "", icon = "", img = "", target_url = "";
    }

    static final class Goods {
        int id, classification_id, sales, stock, state = 1, deliveries = 1;
        String name = "", thumbnail = "", details = "";
        List<String> pictures = new ArrayList<>();
        float price, original_price, deduction;
        List<Integer> home = new ArrayList<>();  // home lists it is on: 1 weekly selection, 3 recommended
        long[] limited;                          // limited-time offer: {start, end} in seconds from the start
        List<Spec> specs = new ArrayList<>();
    }

    static final class Spec {
        String type_name = "";
        List<Sku> sku = new ArrayList<>();
    }

    static final class Sku {
        int id;
        String name = "";
    }

    static final class Community {
        int id;
        String name = "", area = "", services = "";
        List<Lock> locks = new ArrayList<>();
        List<Building> buildings = new ArrayList<>();
    }

    static final class Lock {
        String name = "", deviceid = "", password = "";
    }

    static final class Building {
        String building = "";
        List<Unit> units = new ArrayList<>();
    }

    static final class Unit {
        int id;
        String door = "";
        List<String> rooms = new ArrayList<>();
        List<Lock> locks = new ArrayList<>();
    }

    static final class Collector { // a fee collection point, reached by scanning its QR code
        int collector_id, community_id, type;
        String code = "", name = "";
        float total_amount, balance_use_restriction_amount;
    }

    static final class User {
        int id;
        String name = "", nickname = "", tel = "", head_image = "", open_id = "";
        float balance;
    }

    /** A house membership (authentication): one person's access to one room, with its review state. */
    static final class House {
        int id, user_id, unit_id, audit_state = 1, level = 1, parent_member_id, default_flag;
        String room_number = "", user_name = "";
        float balance; // the family balance, kept on the main householder's record
    }

    static final class Address {
        int id, user_id, default_flag;
        String consignee = "", tel = "", province = "", city = "", area = "", community = "", detailed_address = "";
    }

    static final class CartLine {
        int id, user_id, goods_id, num;
        List<Integer> sku_ids = new ArrayList<>();
    }

    static final class Bill {
        int user_id, type; // 1 income, 2 expense
        String money = "", remarks = "";
        long ago, create_time;
    }

    /** A shop message (user_id 0 = every user) or a notice (type 1 system, 2 of community_id). */
    static final class Text {
        int id, user_id, type, community_id;
        String title = "", content = "";
        long ago, create_time;
    }

    static final class Order {
        int id, user_id, state = 1, authentication_id;
        String number = "", remarks = "", logistics_company = "", logistics_number = "";
        String consignee = "", tel = "", province = "", city = "", area = "", detailed_address = "";
        float freight, deduction_money;
        long ago, create_time;
        List<OrderLine> lines = new ArrayList<>();

        float goodsTotal() {
            float sum = 0;
            for (OrderLine l : lines) sum += l.price * l.num;
            return sum;
        }
    }

    static final class OrderLine {
        int goods_id, num, deliveries, total_deliveries = 1;
        float price;
        List<String> sku = new ArrayList<>();
    }

    static final class CarOrder { // vehicle inspection, booked on the web pages
        int id, user_id, state = 1, type = 1;
        String number = "", price = "", server_name = "";
    }

    static final class FeeOrder { // property or parking fee
        int id, user_id, state = 1, pay_method, collector_id, community_id, authentication_id, type;
        String number = "", address = "", payer = "";
        float total_price, deduction_price, actual_price;
        long ago, create_time, update_time;
    }

    static final class Ticket { // repair (type 1) or complaint (type 2)
        int id, user_id, type, authentication_id;
        String number = "", content = "", address = "", img1 = "", img2 = "", img3 = "";
        long ago, create_time;
    }

    /** The bank and type of the card numbers that start with prefix, and its limits per payment and per day. */
    static final class PayBank {
        String prefix = "", bnkNo = "", bnkName = "", crdTyp = "", stokAmtLimit = "", dayAmtLimit = "";
    }

    /** An SDK user; passwords are kept as the client sent them (encrypted, so they can't be compared). */
    static final class PayUser {
        String userNo = "", mobileNo = "", userName = "", idNo = "", logPwd = "", payPwd = "", accLevel = "1", payAccBal = "0.00";
    }

    /** A card bound for quick pay: agrNo pays with it. */
    static final class PayCard {
        String agrNo = "", userNo = "", crdNo = "", bnkPhone = "";
    }

    /** An SMS code: six random digits, sent when it is made and valid for VALID_SECONDS. */
    static final class Sms {
        static final int VALID_SECONDS = 600;
        private static final Random RANDOM = new Random();

        String code = String.format("%06d", RANDOM.nextInt(1000000)), msgId;
        long sent = now();
        boolean used;

        /** Whether code is this one, unused and still valid; if so, it is used up. */
        boolean use(String code) {
            if (used || !this.code.equals(code) || now() - sent > VALID_SECONDS) return false;
            used = true;
            return true;
        }
    }

    /** A new code sent to phone; the phone's inbox (lastSmsCode) shows it. */
    Sms text(String phone) {
        Sms sms = new Sms();
        inbox.put(phone, sms.code);
        return sms;
    }

    void init(String base) {
        this.base = base;
        started = now();
        for (Bill b : bills) b.create_time = started - b.ago;
        for (Text t : messages) t.create_time = started - t.ago;
        for (Text t : notices) t.create_time = started - t.ago;
        for (Order o : orders) {
            o.create_time = started - o.ago;
            if (o.number.isEmpty()) o.number = number(o.create_time, o.id);
        }
        for (Ticket t : tickets) {
            t.create_time = started - t.ago;
            if (t.number.isEmpty()) t.number = number(t.create_time, t.id);
        }
        for (FeeOrder f : fee_orders) {
            f.create_time = f.update_time = started - f.ago;
            if (f.number.isEmpty()) f.number = number(f.create_time, f.id);
        }
        int max = 1000;
        for (User u : users) max = Math.max(max, u.id);
        for (House h : houses) max = Math.max(max, h.id);
        for (Address a : addresses) max = Math.max(max, a.id);
        for (CartLine l : cart) max = Math.max(max, l.id);
        for (Order o : orders) max = Math.max(max, o.id);
        for (FeeOrder f : fee_orders) max = Math.max(max, f.id);
        for (Ticket t : tickets) max = Math.max(max, t.id);
        lastId = max;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    int nextId() {
        return ++lastId;
    }

    static String number(long time, int id) {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(time * 1000)) + id;
    }

    /** A picture's address: names in the seed are served by the stand-in itself. */
    String img(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) return name == null ? "" : name;
        return base + (name.startsWith("upload/") ? "" : "img/") + name;
    }

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    User userByTel(String tel) {
        for (User u : users) if (u.tel.equals(tel)) return u;
        return null;
    }

    String login(User u) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    Goods goods(int id) {
        for (Goods g : goods) if (g.id == id) return g;
        return null;
    }

    House house(int id) {
        for (House h : houses) if (h.id == id) return h;
        return null;
    }

    Community community(int id) {
        for (Community c : communities) if (c.id == id) return c;
        return null;
    }

    /** {community, building, unit} of a unit door id, or null. */
    Object[] unit(int unitId) {
        for (Community c : communities)
            for (Building b : c.buildings)
                for (Unit u : b.units) if (u.id == unitId) return new Object[]{c, b, u};
        return null;
    }

    /** The approved main householder's record of a room, or null. */
    House mainOf(int unitId, String room) {
        for (House h : houses)
            if (h.unit_id == unitId && h.room_number.equals(room) && h.level == 1 && h.audit_state == 2) return h;
        return null;
    }
}
