// Stand-in for the app's backend: the shop API (settings, banners, catalogue, favourites, cart, shipping
// addresses, orders and their payment, balance, vehicle-inspection orders, messages).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static server.AccountApi.obj;
import static server.StandInServer.SHOP;

final class ShopApi {
    static final int WAITING_PAYMENT = 1, WAITING_SHIPMENT = 2, SHIPPED = 3, DONE = 4, CANCELLED = 5;

    static void register(StandInServer s) {
        State st = s.state;
        // ---- settings, banners, catalogue ----
        s.on(SHOP, "Home/Setting/getSettingByKeyArr", false, c -> {
            List<Object> setting = new ArrayList<>();
            for (String key : c.str("setting_key_arr").isEmpty() ? new String[0] : StandInServer.GSON.fromJson(c.str("setting_key_arr"), String[].class))
                if (st.settings.containsKey(key)) setting.add(obj("setting_key", key, "setting_value", st.settings.get(key)));
            return obj("setting", setting, "cart_num", c.user == null ? 0 : cartLines(st, c.user).size());
        });
        s.on(SHOP, "Home/Advertisement/getAdvertisement", false, c -> {
            List<Object> wheel = new ArrayList<>(), ads = new ArrayList<>();
            for (State.Picture p : st.wheel) wheel.add(jump(st, p));
            for (State.Picture p : st.advertisements) {
                Map<String, Object> ad = jump(st, p);
                ad.put("position", p.position);
                ads.add(ad);
            }
            return obj("wheel", wheel, "advertisement", ads);
        });
        s.on(SHOP, "Home/Classification/getClassification", false, c -> {
            List<Object> out = new ArrayList<>();
            for (State.Category k : st.categories)
                out.add(obj("id", k.id, "classification_name", k.classification_name, "icon", st.img(k.icon),
                        "img", st.img(k.img), "type", k.type, "target_url", k.target_url));
            return out;
        });
        s.on(SHOP, "Home/HomeGoods/getHomeGoods", false, c -> {
            int type = c.num("type");
            long now = State.now();
            List<Object> out = new ArrayList<>();
            for (State.Goods g : st.goods) {
                if (g.state != 1) continue;
                boolean limitedNow = g.limited != null && st.started + g.limited[1] > now;
                if (type == 2 ? !limitedNow : !g.home.contains(type)) continue;
                out.add(obj("goods_id", g.id,
                        "goods", obj("img", st.img(g.thumbnail), "name", g.name, "price", money(g.price),
                                "original_price", struck(g.original_price), "sales", g.sales),
                        "limited_time_start", g.limited == null ? "0" : String.valueOf(st.started + g.limited[0]),
                        "limited_time_end", g.limited == null ? "0" : String.valueOf(st.started + g.limited[1])));
            }
            Map<String, Object> page = page(out, c);
            page.put("server_time", now);
            return page;
        });
        s.on(SHOP, "Home/Goods/index", false, c -> {
            List<Integer> only = c.ints("goods_id_arr");
            List<State.Goods> found = new ArrayList<>();
            for (State.Goods g : st.goods)
                if (g.state == 1 && (c.num("classification_id") == 0 || g.classification_id == c.num("classification_id"))
                        && g.name.contains(c.str("goods_name")) && (only.isEmpty() || only.contains(g.id))) found.add(g);
            Comparator<State.Goods> order = "sales".equals(c.str("field")) ? Comparator.comparingInt(g -> g.sales)
                    : "price".equals(c.str("field")) ? Comparator.comparingDouble(g -> g.price) : null;
            if (order != null) found.sort("desc".equals(c.str("sort")) ? order.reversed() : order);
            List<Object> out = new ArrayList<>();
            for (State.Goods g : found)
                out.add(obj("id", g.id, "name", g.name, "thumbnail", st.img(g.thumbnail), "price", money(g.price),
                        "original_price", struck(g.original_price), "sales", g.sales));
            return page(out, c);
        });
        s.on(SHOP, "Home/Goods/details", false, c -> {
            State.Goods g = st.goods(c.num("goods_id"));
            if (g == null) throw new StandInServer.Fail(40014, "商品不存在");
            List<Object> imgs = new ArrayList<>(), specs = new ArrayList<>(), limit = new ArrayList<>();
            for (String p : g.pictures) imgs.add(obj("img", st.img(p)));
            for (State.Spec sp : g.specs) {
                List<Object> items = new ArrayList<>();
                for (State.Sku k : sp.sku) items.add(obj("id", k.id, "name", k.name));
                specs.add(obj("type_name", sp.type_name, "sku", items));
            }
            if (g.limited != null && st.started + g.limited[1] > State.now())
                limit.add(obj("limited_time_start", String.valueOf(st.started + g.limited[0]),
                        "limited_time_end", String.valueOf(st.started + g.limited[1])));
            return obj("id", g.id, "name", g.name, "state", g.state, "thumbnail", st.img(g.thumbnail), "img", imgs,
                    "price", g.price, "original_price", g.original_price, "deduction", g.deduction,
                    "sales", g.sales, "stock", g.stock, "cart_num", c.user == null ? 0 : cartLines(st, c.user).size(),
                    "freight", setting(st, "freight"), "free_shipping", setting(st, "free_shipping"),
                    "details", g.details, "server_time", State.now(), "limit_time", limit, "sku", specs);
        });

        // ---- favourites ----
        s.on(SHOP, "Client/Collection/judgeCollection", true, c ->
                obj("flag", collected(st, c.me().id, c.num("goods_id")) ? 1 : 0));
        s.on(SHOP, "Client/Collection/addCollection", true, c -> {
            for (int id : c.ints("goods_id_arr")) {
                if (st.goods(id) == null) throw new StandInServer.Fail(40014, "商品不存在");
                if (!collected(st, c.me().id, id)) st.collections.add(0, new int[]{c.me().id, id});
            }
            return null;
        });
        s.on(SHOP, "Client/Collection/deleteCollection", true, c -> {
            st.collections.removeIf(k -> k[0] == c.me().id && k[1] == c.num("goods_id"));
            return null;
        });
        s.on(SHOP, "Client/Collection/getCollectionByMemberId", true, c -> {
            List<Object> out = new ArrayList<>();
            for (int[] k : st.collections) {
                State.Goods g = st.goods(k[1]);
                if (k[0] == c.me().id && g != null)
                    out.add(obj("id", g.id, "name", g.name, "img", st.img(g.thumbnail), "price", money(g.price),
                            "original_price", g.original_price > 0 ? money(g.original_price) : "0", "sales", g.sales, "state", g.state));
            }
            return page(out, c);
        });

        // ---- cart ----
        s.on(SHOP, "Client/Cart/addCart", true, c -> {
            Item[] items;
            try {
                items = StandInServer.GSON.fromJson(c.str("sku_id_arr"), Item[].class);
            } catch (RuntimeException e) {
                throw new StandInServer.Fail(40000, "参数错误");
            }
            for (Item item : items) {
                State.Goods g = onSale(st, item.goods_id);
                checkSkus(g, item.sku_id);
                State.CartLine line = null;
                for (State.CartLine l : cartLines(st, c.me()))
                    if (l.goods_id == g.id && l.sku_ids.equals(item.sku_id)) line = l;
                if (item.num < 1) throw new StandInServer.Fail(40000, "数量错误");
                int num = (line == null ? 0 : line.num) + item.num;
                checkStock(g, num);
                if (line == null) {
                    line = new State.CartLine();
                    line.id = st.nextId();
                    line.user_id = c.me().id;
                    line.goods_id = g.id;
                    line.sku_ids = item.sku_id;
                    st.cart.add(line);
                }
                line.num = num;
            }
            return obj("cart_num", cartLines(st, c.me()).size());
        });
        s.on(SHOP, "Client/Cart/getCartByMemberId", true, c -> {
            List<Object> out = new ArrayList<>();
            for (State.CartLine l : cartLines(st, c.me())) {
                State.Goods g = st.goods(l.goods_id);
                out.add(obj("id", l.id, "num", l.num, "skuString", String.join(",", skuNames(g, l.sku_ids)),
                        "skuId", StandInServer.GSON.toJson(l.sku_ids),
                        "goods", obj("id", g.id, "name", g.name, "img", st.img(g.thumbnail), "price", money(g.price),
                                "state", g.state, "delete_time", "", "deduction", g.deduction)));
            }
            return page(out, c);
        });
        s.on(SHOP, "Client/Cart/changeCartSkuNum", true, c -> {
            State.CartLine line = cartLine(st, c.me(), c.num("id"));
            if (c.num("num") < 1) throw new StandInServer.Fail(40000, "数量错误");
            checkStock(st.goods(line.goods_id), c.num("num"));
            line.num = c.num("num");
            return null;
        });
        s.on(SHOP, "Client/Cart/deleteCart", true, c -> {
            List<Integer> ids = c.ints("id");
            st.cart.removeIf(l -> l.user_id == c.me().id && ids.contains(l.id));
            return null;
        });

        // ---- shipping addresses ----
        s.on(SHOP, "Client/Address/list", false, c -> {
            List<Object> out = new ArrayList<>(); // a guest has none
            if (c.user == null) return out;
            for (State.Address a : st.addresses)
                if (a.user_id == c.me().id)
                    out.add(obj("id", a.id, "consignee", a.consignee, "tel", a.tel, "province", a.province, "city", a.city,
                            "area", a.area, "community", a.community, "detailed_address", a.detailed_address,
                            "default_flag", a.default_flag));
            return out;
        });
        s.on(SHOP, "Client/Address/addAddress", true, c -> {
            State.Address a = new State.Address();
            a.id = st.nextId();
            a.user_id = c.me().id;
            st.addresses.add(fill(st, a, c));
            return null;
        });
        s.on(SHOP, "Client/Address/editAddress", true, c -> {
            fill(st, address(st, c.me(), c.num("id")), c);
            return null;
        });
        s.on(SHOP, "Client/Address/delete", true, c -> {
            State.Address a = address(st, c.me(), c.num("id"));
            st.addresses.remove(a);
            if (a.default_flag == 1)
                for (State.Address other : st.addresses)
                    if (other.user_id == a.user_id) {
                        other.default_flag = 1; // the next address becomes the default
                        break;
                    }
            return null;
        });

        // ---- orders and payment ----
        s.on(SHOP, "Client/Order/createOrder", true, c -> obj("order_id", createOrder(st, c).id));
        s.on(SHOP, "Client/Order/list", true, c -> {
            List<Object> out = new ArrayList<>();
            for (State.Order o : newestFirst(st.orders)) {
                if (o.user_id != c.me().id || (c.num("state") != 0 && o.state != c.num("state"))) continue;
                boolean match = false;
                List<Object> details = new ArrayList<>();
                for (State.OrderLine l : o.lines) {
                    State.Goods g = st.goods(l.goods_id);
                    match |= g.name.contains(c.str("goods_name"));
                    details.add(obj("goods_img", st.img(g.thumbnail), "goods_name", g.name, "sku", l.sku,
                            "price", money(l.price), "num", l.num, "deliveries", l.deliveries,
                            "total_deliveries", l.total_deliveries, "goods_state", g.state, "delete_time", ""));
                }
                if (match)
                    out.add(obj("id", o.id, "state", o.state, "total_price", money(o.goodsTotal() + o.freight),
                            "receiving_flag", receivable(o) ? 1 : 0, "details", details));
            }
            return page(out, c);
        });
        s.on(SHOP, "Client/Order/details", true, c -> {
            State.Order o = order(st, c.me(), c.num("id"));
            List<Object> details = new ArrayList<>();
            int done = 0, all = 0;
            for (State.OrderLine l : o.lines) {
                State.Goods g = st.goods(l.goods_id);
                done += l.deliveries;
                all += l.total_deliveries;
                details.add(obj("goods_id", g.id, "price", l.price, "num", l.num, "sku", l.sku, "deliveries", l.deliveries,
                        "total_deliveries", l.total_deliveries,
                        "goods", obj("name", g.name, "img", st.img(g.thumbnail), "state", g.state)));
            }
            return obj("id", o.id, "state", o.state, "number", o.number, "create_time", o.create_time,
                    "total_price", money(o.goodsTotal() + o.freight), "freight", money(o.freight),
                    "deduction_money", o.deduction_money, "consignee", o.consignee, "tel", o.tel, "province", o.province,
                    "city", o.city, "area", o.area, "detailed_address", o.detailed_address, "remarks", o.remarks,
                    "logistics_company", o.logistics_company, "logistics_number", o.logistics_number,
                    "distribution_times", done + "/" + all, "details", details);
        });
        s.on(SHOP, "Client/Order/updateOrderState", true, c -> {
            State.Order o = order(st, c.me(), c.num("order_id"));
            if (c.num("state") == CANCELLED && o.state == WAITING_PAYMENT) {
                for (State.OrderLine l : o.lines) st.goods(l.goods_id).stock += l.num;
            } else if (!(c.num("state") == DONE && receivable(o))) {
                throw new StandInServer.Fail(40000, "订单状态不允许此操作");
            } else {
                State.House h = st.house(o.authentication_id); // the purchase earns its deduction for the house
                if (h != null && h.audit_state == 2) CommunityApi.family(st, h).balance += o.deduction_money;
            }
            o.state = c.num("state");
            return null;
        });
        s.on(SHOP, "Client/Order/getNumByOrderType", true, c -> {
            List<Object> number = new ArrayList<>();
            for (int state = WAITING_PAYMENT; state <= SHIPPED; state++) {
                int n = 0;
                for (State.Order o : st.orders) if (o.user_id == c.me().id && o.state == state) n++;
                number.add(obj("state", state, "num", n));
            }
            State.House h = st.house(c.num("authentication_id"));
            float family = h != null && h.user_id == c.me().id && h.audit_state == 2 ? CommunityApi.family(st, h).balance : 0;
            return obj("number", number, "balance", c.me().balance, "f_total_balance", family);
        });
        s.on(SHOP, "Client/Order/payOrderForApp", true, c -> {
            State.Order o = payable(st, c);
            return wechatPrepay(st, o.number, () -> paid(st, o));
        });
        s.on(SHOP, "Client/Order/payOrderForAppAli", true, c -> {
            State.Order o = payable(st, c);
            return alipayOrder(st, o.number, () -> paid(st, o));
        });

        // ---- balance ----
        s.on(SHOP, "Client/User/getBillAndBalance", true, c -> {
            List<State.Bill> bills = new ArrayList<>(st.bills);
            bills.sort(Comparator.comparingLong((State.Bill b) -> b.create_time).reversed());
            List<Object> out = new ArrayList<>();
            for (State.Bill b : bills)
                if (b.user_id == c.me().id && (c.num("type") == 0 || b.type == c.num("type")))
                    out.add(obj("type", b.type, "money", b.money, "create_time", b.create_time, "remarks", b.remarks));
            return page(out, c);
        });

        // ---- vehicle-inspection orders (booked on the web pages; listed, cancelled and paid here) ----
        s.on(SHOP, "Client/CarOrder/list", true, c -> {
            List<Object> out = new ArrayList<>();
            for (int i = st.car_orders.size() - 1; i >= 0; i--) {
                State.CarOrder o = st.car_orders.get(i);
                if (o.user_id == c.me().id && (c.num("state") == 0 || o.state == c.num("state")))
                    out.add(obj("id", o.id, "number", o.number, "state", o.state, "type", o.type, "price", o.price,
                            "server_name", o.server_name));
            }
            return page(out, c);
        });
        s.on(SHOP, "Client/CarOrder/CarOrderService", true, c -> {
            for (State.CarOrder o : st.car_orders)
                if (o.user_id == c.me().id && o.number.equals(c.str("number"))) {
                    if (c.num("state") != CANCELLED || o.state != WAITING_PAYMENT)
                        throw new StandInServer.Fail(40000, "订单状态不允许此操作");
                    o.state = CANCELLED;
                    return null;
                }
            throw new StandInServer.Fail(40000, "订单不存在");
        });
        s.on(SHOP, "Client/CarOrder/payOrderForWChat", true, c -> {
            State.CarOrder o = carPayable(st, c);
            return wechatPrepay(st, o.number, () -> o.state = 2);
        });
        s.on(SHOP, "Client/CarOrder/payOrderForAli", true, c -> {
            State.CarOrder o = carPayable(st, c);
            return alipayOrder(st, o.number, () -> o.state = 2);
        });

        // ---- messages ----
        s.on(SHOP, "Client/Message/getMessageList", true, c -> {
            List<Object> out = new ArrayList<>();
            for (State.Text m : newestFirstTexts(st.messages))
                if (m.user_id == 0 || m.user_id == c.me().id)
                    out.add(obj("id", m.id, "title", m.title, "content", m.content.replaceAll("<[^>]*>", ""), // a text preview
                            "create_time", m.create_time,
                            "red_flag", st.read.contains(c.me().id + ":m" + m.id) ? 1 : 0));
            return page(out, c);
        });
        s.on(SHOP, "Client/Message/details", true, c -> {
            for (State.Text m : st.messages)
                if (m.id == c.num("message_id") && (m.user_id == 0 || m.user_id == c.me().id)) {
                    st.read.add(c.me().id + ":m" + m.id);
                    return obj("title", m.title, "create_time", m.create_time, "content", m.content);
                }
            throw new StandInServer.Fail(40000, "消息不存在");
        });
    }

    /** One entry of addCart's sku_id_arr. */
    static final class Item {
        int goods_id, num;
        List<Integer> sku_id = new ArrayList<>();
    }

    static Map<String, Object> page(List<Object> all, StandInServer.Call c) {
        int limit = c.num("limit") > 0 ? c.num("limit") : 20, page = Math.max(1, c.num("page"));
        int from = Math.min(all.size(), (page - 1) * limit), to = Math.min(all.size(), from + limit);
        return obj("data", new ArrayList<>(all.subList(from, to)), "is_last_page", to >= all.size() ? 1 : 0);
    }

    static String money(float v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /** A list row's original price, shown struck out after its own "¥" (GoodsHolder, LimitedTimeHolder); "" = none. */
    private static String struck(float originalPrice) {
        return originalPrice > 0 ? "¥" + money(originalPrice) : "";
    }

    static Map<String, Object> jump(State st, State.Picture p) {
        return obj("url", st.img(p.url), "target_url", p.target_url, "goods_id", p.goods_id, "jump_type", p.jump_type);
    }

    private static String setting(State st, String key) {
        String v = st.settings.get(key);
        return v == null ? "0" : v;
    }

    private static boolean collected(State st, int user, int goods) {
        for (int[] k : st.collections) if (k[0] == user && k[1] == goods) return true;
        return false;
    }

    private static List<State.CartLine> cartLines(State st, State.User u) {
        List<State.CartLine> out = new ArrayList<>();
        for (State.CartLine l : st.cart) if (l.user_id == u.id) out.add(l);
        return out;
    }

    private static State.CartLine cartLine(State st, State.User u, int id) {
        for (State.CartLine l : cartLines(st, u)) if (l.id == id) return l;
        throw new StandInServer.Fail(40000, "购物车商品不存在");
    }

    private static State.Goods onSale(State st, int id) {
        State.Goods g = st.goods(id);
        if (g == null || g.state != 1) throw new StandInServer.Fail(40014, "商品不存在");
        return g;
    }

    /** One option of each spec group, each belonging to the goods. */
    private static void checkSkus(State.Goods g, List<Integer> skuIds) {
        if (skuIds.size() != g.specs.size() || skuNames(g, skuIds).size() != skuIds.size())
            throw new StandInServer.Fail(40000, "请选择规格");
    }

    private static List<String> skuNames(State.Goods g, List<Integer> skuIds) {
        List<String> names = new ArrayList<>();
        for (State.Spec sp : g.specs)
            for (State.Sku k : sp.sku) if (skuIds.contains(k.id)) names.add(k.name);
        return names;
    }

    /** 40015 carries the stock left, which the app reads from result.stock. */
    private static void checkStock(State.Goods g, int num) {
        if (num > g.stock) throw new StandInServer.Fail(40015, "商品库存不足", obj("stock", g.stock));
    }

    private static State.Address address(State st, State.User u, int id) {
        for (State.Address a : st.addresses) if (a.id == id && a.user_id == u.id) return a;
        throw new StandInServer.Fail(40000, "地址不存在");
    }

    /** Sets the fields sent; a default address takes the default from the others, a first address is the default. */
    private static State.Address fill(State st, State.Address a, StandInServer.Call c) {
        if (c.str("consignee").isEmpty() || c.str("tel").isEmpty() || c.str("detailed_address").isEmpty())
            throw new StandInServer.Fail(40000, "请填写完整的收货信息");
        a.consignee = c.str("consignee");
        a.tel = c.str("tel");
        a.province = c.str("province");
        a.city = c.str("city");
        a.area = c.str("area");
        a.community = c.str("community");
        a.detailed_address = c.str("detailed_address");
        a.default_flag = c.num("default_flag") == 1 ? 1 : 0;
        boolean other = false;
        for (State.Address b : st.addresses)
            if (b.user_id == a.user_id && b != a) {
                other = true;
                if (a.default_flag == 1) b.default_flag = 0;
            }
        if (!other) a.default_flag = 1;
        return a;
    }

    /** From the cart lines (cart_id_arr) or one goods bought now (goods_id, sku_id_arr, num); stock is taken. */
    private static State.Order createOrder(State st, StandInServer.Call c) {
        State.User me = c.me();
        State.Order o = new State.Order();
        State.Address a = address(st, me, c.num("address_id"));
        List<State.CartLine> used = new ArrayList<>();
        if (c.params.containsKey("cart_id_arr")) {
            for (int id : c.ints("cart_id_arr")) used.add(cartLine(st, me, id));
            for (State.CartLine l : used) addLine(o, onSale(st, l.goods_id), l.sku_ids, l.num);
        } else {
            State.Goods g = onSale(st, c.num("goods_id"));
            checkSkus(g, c.ints("sku_id_arr"));
            if (c.num("num") < 1) throw new StandInServer.Fail(40000, "数量错误");
            addLine(o, g, c.ints("sku_id_arr"), c.num("num"));
        }
        if (o.lines.isEmpty()) throw new StandInServer.Fail(40000, "请选择商品");
        for (State.OrderLine l : o.lines) checkStock(st.goods(l.goods_id), l.num);
        for (State.OrderLine l : o.lines) st.goods(l.goods_id).stock -= l.num;
        st.cart.removeAll(used);
        float freeFrom = Float.parseFloat(setting(st, "free_shipping"));
        o.freight = o.goodsTotal() >= freeFrom ? 0 : Float.parseFloat(setting(st, "freight"));
        for (State.OrderLine l : o.lines) o.deduction_money += l.price * l.num * st.goods(l.goods_id).deduction;
        o.id = st.nextId();
        o.user_id = me.id;
        o.create_time = State.now();
        o.number = State.number(o.create_time, o.id);
        o.remarks = c.str("remarks");
        o.authentication_id = c.num("authentication_id");
        setAddress(o, a);
        st.orders.add(o);
        return o;
    }

    private static void addLine(State.Order o, State.Goods g, List<Integer> skuIds, int num) {
        State.OrderLine l = new State.OrderLine();
        l.goods_id = g.id;
        l.num = num;
        l.price = g.price;
        l.sku = skuNames(g, skuIds);
        l.total_deliveries = g.deliveries;
        o.lines.add(l);
    }

    private static void setAddress(State.Order o, State.Address a) {
        o.consignee = a.consignee;
        o.tel = a.tel;
        o.province = a.province;
        o.city = a.city;
        o.area = a.area;
        o.detailed_address = a.community + a.detailed_address;
    }

    private static State.Order order(State st, State.User u, int id) {
        for (State.Order o : st.orders) if (o.id == id && o.user_id == u.id) return o;
        throw new StandInServer.Fail(40000, "订单不存在");
    }

    /** Receipt can be confirmed once shipped with every delivery made. */
    static boolean receivable(State.Order o) {
        if (o.state != SHIPPED) return false;
        for (State.OrderLine l : o.lines) if (l.deliveries < l.total_deliveries) return false;
        return true;
    }

    /** An order waiting for payment; the address and remarks sent with the payment replace the order's. */
    private static State.Order payable(State st, StandInServer.Call c) {
        State.Order o = order(st, c.me(), c.num("order_id"));
        if (o.state != WAITING_PAYMENT) throw new StandInServer.Fail(40000, "订单状态不允许此操作");
        if (c.num("address_id") > 0) setAddress(o, address(st, c.me(), c.num("address_id")));
        if (!c.str("remarks").isEmpty()) o.remarks = c.str("remarks");
        return o;
    }

    private static void paid(State st, State.Order o) {
        o.state = WAITING_SHIPMENT;
        for (State.OrderLine l : o.lines) st.goods(l.goods_id).sales += l.num;
    }

    private static State.CarOrder carPayable(State st, StandInServer.Call c) {
        for (State.CarOrder o : st.car_orders)
            if (o.id == c.num("order_id") && o.user_id == c.me().id) {
                if (o.state != WAITING_PAYMENT) throw new StandInServer.Fail(40000, "订单状态不允许此操作");
                return o;
            }
        throw new StandInServer.Fail(40000, "订单不存在");
    }

    static void ship(State st, int orderId) {
        for (State.Order o : st.orders)
            if (o.id == orderId && o.state == WAITING_SHIPMENT) {
                o.state = SHIPPED;
                o.logistics_company = "顺丰速运";
                o.logistics_number = "SF" + o.number;
                for (State.OrderLine l : o.lines) l.deliveries = l.total_deliveries;
            }
    }

    // ---- the payment providers' steps: a prepay answer; the payment completes only when a test allows it ----

    static Object wechatPrepay(State st, String number, Runnable complete) {
        // The completion callback runs right away, inside the prepay call, and only when the test
        // flag is set. With WeChat Pay, a prepay only opens the transaction. The order is
        // confirmed as paid later, through the provider's notification after the user pays. This
        // stub has no notification step, so with the flag off this call does not complete the
        // order.
        if (st.paymentsSucceed) complete.run();
        long now = State.now();
        // The prepayid is built from the order number, and the sign is a plain string hash
        // computed with no merchant key. WeChat Pay issues real prepay ids and checks signatures
        // computed with the merchant key. These fields only match the names and shape the app
        // expects.
        return obj("partnerid", "1900000109", "prepayid", "wx" + number, "noncestr", Long.toHexString(now * 31 + number.hashCode()),
                "timestamp", String.valueOf(now), "sign", Integer.toHexString((number + now).hashCode()).toUpperCase());
    }

    /** The Alipay order string under "result" (the app reads nothing else of this answer). */
    static Object alipayOrder(State st, String number, Runnable complete) {
        // As with wechatPrepay, the order is completed here rather than on an Alipay payment
        // notification, and only when the test flag allows it.
        if (st.paymentsSucceed) complete.run();
        // This string is not a valid Alipay order string. biz_content is not URL-encoded, and sign
        // is fixed text rather than an RSA2 signature over the parameters, which a real Alipay
        // app-pay order string carries.
        return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                + "{\"out_trade_no\":\"" + number + "\"}&sign_type=RSA2&sign=stand-in";
    }

    private static List<State.Order> newestFirst(List<State.Order> orders) {
        List<State.Order> out = new ArrayList<>(orders);
        out.sort(Comparator.comparingLong((State.Order o) -> o.create_time).reversed());
        return out;
    }

    static List<State.Text> newestFirstTexts(List<State.Text> texts) {
        List<State.Text> out = new ArrayList<>(texts);
        out.sort(Comparator.comparingLong((State.Text t) -> t.create_time).reversed());
        return out;
    }
}
