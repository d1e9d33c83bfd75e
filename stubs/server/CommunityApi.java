// Stand-in for the app's backend: the community API (posters, version, banners, notices, houses and their
// review, locks and door opening, sub-accounts, property fees, repair and complaint reports) and the
// services host's convenience services.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.AccountApi.obj;
import static server.StandInServer.COMMUNITY;
import static server.StandInServer.SERVICES;

final class CommunityApi {
    static final int PENDING = 1, APPROVED = 2, REJECTED = 3;
    static final int MAX_SUB_ACCOUNTS = 7;

    static void register(StandInServer s) {
        State st = s.state;
        // ---- start-up data, banners ----
        s.on(COMMUNITY, "Login/Advertisement/getAdvertisement", false, c -> {
            List<Object> out = new ArrayList<>();
            for (State.Picture p : st.posters) out.add(obj("type", p.type, "url", st.img(p.url)));
            return out;
        });
        s.on(COMMUNITY, "Login/Login/getNewVersion", false, c -> st.version);
        s.on(COMMUNITY, "Login/Advertisement/getWheelImg", false, c -> {
            List<Object> out = new ArrayList<>();
            for (State.Picture p : st.community_banners)
                if (p.community_id == 0 || p.community_id == c.num("community_id")) out.add(ShopApi.jump(st, p));
            return out;
        });

        // ---- notices ----
        s.on(COMMUNITY, "Home/Notice/getHomeList", false, c -> {
            List<Object> data = new ArrayList<>();
            int unread = 0;
            for (State.Text n : notices(st, c.user, 0)) {
                if (data.size() < 5) data.add(obj("id", n.id, "title", n.title));
                if (c.user != null && !st.read.contains(c.user.id + ":n" + n.id)) unread = 1;
            }
            return obj("unread_flag", unread, "data", data);
        });
        s.on(COMMUNITY, "Client/Notice/getNoticeList", true, c -> {
            List<Object> out = new ArrayList<>();
            for (State.Text n : notices(st, c.me(), c.num("type")))
                out.add(obj("id", n.id, "title", n.title, "content", n.content, "create_time", n.create_time,
                        "red_flag", st.read.contains(c.me().id + ":n" + n.id) ? 1 : 0));
            return ShopApi.page(out, c);
        });
        s.on(COMMUNITY, "Client/Notice/details", true, c -> {
            for (State.Text n : notices(st, c.me(), 0))
                if (n.id == c.num("notice_id")) {
                    st.read.add(c.me().id + ":n" + n.id);
                    return obj("title", n.title, "create_time", n.create_time, "content", n.content);
                }
            throw new StandInServer.Fail(40000, "消息不存在");
        });
        s.on(COMMUNITY, "Client/Home/index", true, c -> {
            for (State.House h : st.houses) if (h.audit_state == PENDING && reviewer(st, h) == c.me().id) return obj("flag", 1);
            return obj("flag", 0);
        });

        // ---- houses and locks ----
        s.on(COMMUNITY, "Client/User/getAddressLock", false, c -> {
            if (c.user == null) return new ArrayList<>(); // a guest has no houses
            Map<Integer, Map<String, Object>> byCommunity = new LinkedHashMap<>();
            for (State.House h : st.houses) {
                if (h.user_id != c.me().id || h.audit_state != APPROVED) continue;
                Object[] where = st.unit(h.unit_id);
                State.Community k = (State.Community) where[0];
                Map<String, Object> entry = byCommunity.get(k.id);
                if (entry == null) {
                    List<Object> locks = new ArrayList<>();
                    for (State.Lock l : k.locks) locks.add(obj("name", l.name, "deviceid", l.deviceid, "password", l.password));
                    byCommunity.put(k.id, entry = obj("community_id", k.id, "community_name", k.name,
                            "community_lock", locks, "unit", new ArrayList<>()));
                }
                List<Object> doorLocks = new ArrayList<>();
                for (State.Lock l : ((State.Unit) where[2]).locks) doorLocks.add(obj("deviceid", l.deviceid, "password", l.password));
                @SuppressWarnings("unchecked") List<Object> units = (List<Object>) entry.get("unit");
                units.add(obj("id", h.unit_id, "authentication_id", h.id, "building", ((State.Building) where[1]).building,
                        "door", ((State.Unit) where[2]).door, "room_number", h.room_number, "level", h.level,
                        "parent_member_id", h.parent_member_id, "default_flag", h.default_flag, "door_lock", doorLocks));
            }
            return new ArrayList<>(byCommunity.values());
        });
        s.on(COMMUNITY, "Client/User/getAllAddress", true, c -> {
            List<Object> out = new ArrayList<>();
            for (State.House h : st.houses) {
                if (h.user_id != c.me().id) continue;
                Object[] where = st.unit(h.unit_id);
                State.Community k = (State.Community) where[0];
                out.add(obj("id", h.id, "community_id", k.id, "community_name", k.name, "area", k.area,
                        "building", ((State.Building) where[1]).building, "door", ((State.Unit) where[2]).door,
                        "room_number", h.room_number, "unit_door_id", h.unit_id, "audit_state", h.audit_state,
                        "default_flag", h.default_flag));
            }
            return out;
        });
        s.on(COMMUNITY, "Client/User/setDefaultAddress", true, c -> {
            State.House chosen = approvedHouse(st, c.me(), c.num("id"));
            for (State.House h : st.houses) if (h.user_id == c.me().id) h.default_flag = h == chosen ? 1 : 0;
            return null;
        });
        s.on(COMMUNITY, "Client/Community/getCommunityByArea", true, c -> {
            List<Object> out = new ArrayList<>();
            for (State.Community k : st.communities)
                if (k.area.equals(c.str("area"))) out.add(obj("id", k.id, "name", k.name));
            return out;
        });
        s.on(COMMUNITY, "Client/Community/getUnitByCommunityId", true, c -> {
            State.Community k = st.community(c.num("community_id"));
            if (k == null) throw new StandInServer.Fail(40000, "小区不存在");
            List<Object> out = new ArrayList<>();
            for (State.Building b : k.buildings) {
                List<Object> doors = new ArrayList<>();
                for (State.Unit u : b.units) doors.add(obj("id", u.id, "door", u.door));
                out.add(obj("building", b.building, "door", doors));
            }
            return out;
        });
        s.on(COMMUNITY, "Client/User/addAddress", true, c -> {
            State.House h = new State.House();
            h.id = st.nextId();
            h.user_id = c.me().id;
            st.houses.add(apply(st, h, c));
            return null;
        });
        s.on(COMMUNITY, "Client/User/updateAddress", true, c -> {
            State.House h = st.house(c.num("id"));
            if (h == null || h.user_id != c.me().id || h.audit_state != REJECTED)
                throw new StandInServer.Fail(40000, "只能修改未通过审核的地址");
            apply(st, h, c);
            return null;
        });
        // the app reads only the HTTP status here: 200 = opened
        s.on(COMMUNITY, "Client/User/openLock", false, c -> {
            if (c.user == null) throw status(new StandInServer.Fail(40001, "请重新登录"), 401);
            for (State.House h : st.houses) {
                if (h.user_id != c.me().id || h.audit_state != APPROVED) continue;
                Object[] where = st.unit(h.unit_id);
                List<State.Lock> locks = new ArrayList<>(((State.Unit) where[2]).locks);
                locks.addAll(((State.Community) where[0]).locks);
                for (State.Lock l : locks)
                    if (l.deviceid.equals(c.str("deviceid")) && l.password.equals(c.str("password"))) {
                        st.openedLocks.add(l.deviceid);
                        return null;
                    }
            }
            throw status(new StandInServer.Fail(40000, "开门失败"), 403);
        });

        // ---- sub-accounts and review ----
        s.on(COMMUNITY, "Client/Authorization/getChildrenAccount", true, c -> {
            List<Object> out = new ArrayList<>();
            for (State.House h : children(st, mainHouses(st, c.me(), c.num("unit_door_id")), c.num("type")))
                out.add(obj("id", h.id, "name", h.user_name, "tel", st.user(h.user_id).tel));
            return out;
        });
        s.on(COMMUNITY, "Client/Authorization/addAuthorizationAccount", true, c -> {
            List<State.House> mine = mainHouses(st, c.me(), c.num("unit_door_id"));
            int type = c.num("type");
            if ((type != 2 && type != 3) || c.str("phone").isEmpty() || c.str("user_name").isEmpty())
                throw new StandInServer.Fail(40000, "请填写姓名和手机号");
            if (children(st, mine, type).size() >= MAX_SUB_ACCOUNTS)
                throw new StandInServer.Fail(40000, "最多添加" + MAX_SUB_ACCOUNTS + "人");
            State.House main = mine.get(0);
            State.User person = st.userByTel(c.str("phone"));
            if (person == null) person = AccountApi.newUser(st, c.str("phone"));
            if (has(st, person, main.unit_id, main.room_number, null)) throw new StandInServer.Fail(40009, "地址已被认证");
            State.House h = new State.House();
            h.id = st.nextId();
            h.user_id = person.id;
            h.unit_id = main.unit_id;
            h.room_number = main.room_number;
            h.user_name = c.str("user_name");
            h.level = type;
            h.parent_member_id = c.me().id;
            h.audit_state = APPROVED;
            st.houses.add(h);
            return null;
        });
        s.on(COMMUNITY, "Client/Authorization/delAuthorizationAccount", true, c -> {
            State.House h = st.house(c.num("authentication_id"));
            if (h == null || reviewer(st, h) != c.me().id) throw new StandInServer.Fail(40000, "无权操作");
            st.houses.remove(h);
            return null;
        });
        s.on(COMMUNITY, "Client/Authorization/examineList", true, c -> {
            List<Object> out = new ArrayList<>();
            for (State.House h : st.houses) {
                if (reviewer(st, h) != c.me().id) continue;
                Object[] where = st.unit(h.unit_id);
                out.add(obj("id", h.id, "user", obj("name", h.user_name, "tel", st.user(h.user_id).tel),
                        "community_name", ((State.Community) where[0]).name,
                        "unit_door", obj("building", ((State.Building) where[1]).building, "door", ((State.Unit) where[2]).door),
                        "room_number", h.room_number, "audit_state", h.audit_state));
            }
            return out;
        });
        s.on(COMMUNITY, "Client/Authorization/examine", true, c -> {
            State.House h = st.house(c.num("authentication_id"));
            if (h == null || reviewer(st, h) != c.me().id || h.audit_state != PENDING
                    || (c.num("state") != APPROVED && c.num("state") != REJECTED))
                throw new StandInServer.Fail(40000, "无权操作");
            h.audit_state = c.num("state");
            return null;
        });

        // ---- property fees ----
        s.on(COMMUNITY, "Client/PropertyFee/getReceivablesInfo", true, c -> {
            for (State.Collector k : st.collectors)
                if (k.code.equals(c.str("code")))
                    return obj("community_id", k.community_id, "community_name", st.community(k.community_id).name,
                            "collector_id", k.collector_id, "type", k.type, "total_amount", k.total_amount,
                            "balance_use_restriction_amount", k.balance_use_restriction_amount);
            throw new StandInServer.Fail(40018, "请扫描正确二维码");
        });
        s.on(COMMUNITY, "Client/User/getFamilyBalance", true, c ->
                obj("balance", family(st, approvedHouse(st, c.me(), c.num("authentication_id"))).balance));
        s.on(COMMUNITY, "Client/PropertyFee/createOrder", true, c -> obj("order_id", createFeeOrder(st, c).id));
        s.on(COMMUNITY, "Client/PropertyFee/payOrder", true, c -> {
            State.FeeOrder o = null;
            for (State.FeeOrder f : st.fee_orders) if (f.id == c.num("order_id") && f.user_id == c.me().id) o = f;
            if (o == null || o.state != PENDING) throw new StandInServer.Fail(40000, "订单状态不允许此操作");
            State.FeeOrder order = o;
            int type = c.num("type");
            if (family(st, st.house(o.authentication_id)).balance < o.deduction_price) throw new StandInServer.Fail(40000, "余额不足");
            Runnable settle = () -> {
                family(st, st.house(order.authentication_id)).balance -= order.deduction_price;
                order.state = 2;
                order.pay_method = type;
                order.update_time = State.now();
            };
            if (type == 4) {
                if (o.actual_price > 0.005f) throw new StandInServer.Fail(40000, "余额不足以全额抵扣");
                settle.run();
                return null;
            }
            if (type == 1) return ShopApi.alipayOrder(st, o.number, settle);
            if (type == 2) return ShopApi.wechatPrepay(st, o.number, settle);
            throw new StandInServer.Fail(40000, "不支持的支付方式");
        });
        s.on(COMMUNITY, "Client/PropertyFee/orderListForClient", true, c -> {
            List<Integer> ids = c.ints("authentication_id");
            List<Object> out = new ArrayList<>();
            for (int i = st.fee_orders.size() - 1; i >= 0; i--) {
                State.FeeOrder o = st.fee_orders.get(i);
                State.House h = st.house(o.authentication_id);
                if (o.state != 2 || !ids.contains(o.authentication_id) || h == null || h.user_id != c.me().id
                        || (c.num("type") != 0 && o.type != c.num("type"))) continue;
                out.add(obj("id", o.id, "number", o.number, "state", o.state, "pay_method", o.pay_method, "payer", o.payer,
                        "toll_collector_id", o.collector_id, "toll_collector_name", collector(st, o.collector_id).name,
                        "address", o.address, "authentication_id", o.authentication_id, "community_id", o.community_id,
                        "member_id", o.user_id, "total_price", ShopApi.money(o.total_price),
                        "deduction_price", ShopApi.money(o.deduction_price), "actual_price", ShopApi.money(o.actual_price),
                        "type", o.type, "create_time", o.create_time, "update_time", o.update_time, "delete_time", ""));
            }
            Map<String, Object> page = ShopApi.page(out, c);
            page.put("total_num", out.size());
            return page;
        });

        // ---- repair and complaint reports ----
        s.on(COMMUNITY, "Client/Server/add", true, c -> {
            State.House h = approvedHouse(st, c.me(), c.num("authentication_id"));
            if (c.str("content").trim().isEmpty()) throw new StandInServer.Fail(40000, "请填写内容");
            State.Ticket t = new State.Ticket();
            t.id = st.nextId();
            t.user_id = c.me().id;
            t.type = c.num("type") == 2 ? 2 : 1;
            t.authentication_id = h.id;
            t.create_time = State.now();
            t.number = State.number(t.create_time, t.id);
            t.content = c.str("content");
            t.address = c.str("address");
            StandInServer.Upload img;
            if ((img = c.files.get("img1")) != null) t.img1 = AccountApi.keep(st, img);
            if ((img = c.files.get("img2")) != null) t.img2 = AccountApi.keep(st, img);
            if ((img = c.files.get("img3")) != null) t.img3 = AccountApi.keep(st, img);
            st.tickets.add(t);
            return null;
        });
        s.on(COMMUNITY, "Client/Server/getList", true, c -> {
            List<Object> out = new ArrayList<>();
            for (int i = st.tickets.size() - 1; i >= 0; i--) {
                State.Ticket t = st.tickets.get(i);
                if (t.user_id == c.me().id && t.type == c.num("type"))
                    out.add(obj("number", t.number, "create_time", t.create_time, "content", t.content, "address", t.address,
                            "img1", st.img(t.img1), "img2", st.img(t.img2), "img3", st.img(t.img3)));
            }
            return ShopApi.page(out, c);
        });

        // ---- the services host ----
        s.on(SERVICES, "Client/Community/getServices", true, c -> {
            State.Community k = st.community(c.num("community_id"));
            if (k == null) throw new StandInServer.Fail(40000, "小区不存在");
            return obj("services", k.services);
        });
    }

    private static StandInServer.Fail status(StandInServer.Fail f, int status) {
        f.status = status;
        return f;
    }

    /** Notices the user may read: system ones (type 1) and those of communities where they have an approved house. */
    private static List<State.Text> notices(State st, State.User u, int type) {
        List<State.Text> out = new ArrayList<>();
        for (State.Text n : ShopApi.newestFirstTexts(st.notices)) {
            if (type != 0 && n.type != type) continue;
            boolean mine = n.community_id == 0;
            for (State.House h : st.houses)
                if (u != null && h.user_id == u.id && h.audit_state == APPROVED && ((State.Community) st.unit(h.unit_id)[0]).id == n.community_id)
                    mine = true;
            if (mine) out.add(n);
        }
        return out;
    }

    /** The house record holding the room's family balance: its main householder's. */
    static State.House family(State st, State.House h) {
        State.House main = st.mainOf(h.unit_id, h.room_number);
        return main != null ? main : h;
    }

    /** Who reviews an application or manages an authorization: the room's main householder (0 = the property). */
    private static int reviewer(State st, State.House h) {
        State.House main = st.mainOf(h.unit_id, h.room_number);
        return main == null || main == h ? 0 : main.user_id;
    }

    private static State.House approvedHouse(State st, State.User u, int id) {
        State.House h = st.house(id);
        if (h == null || h.user_id != u.id || h.audit_state != APPROVED) throw new StandInServer.Fail(40000, "地址未通过审核");
        return h;
    }

    private static List<State.House> mainHouses(State st, State.User u, int unitId) {
        List<State.House> out = new ArrayList<>();
        for (State.House h : st.houses)
            if (h.user_id == u.id && h.unit_id == unitId && h.level == 1 && h.audit_state == APPROVED) out.add(h);
        if (out.isEmpty()) throw new StandInServer.Fail(40000, "只有户主可以授权");
        return out;
    }

    private static List<State.House> children(State st, List<State.House> mains, int level) {
        List<State.House> out = new ArrayList<>();
        for (State.House h : st.houses)
            for (State.House m : mains)
                if (h != m && h.unit_id == m.unit_id && h.room_number.equals(m.room_number) && h.level == level
                        && h.audit_state == APPROVED) out.add(h);
        return out;
    }

    /** Whether u already holds (or applied for, not rejected) the room, other than the record except. */
    private static boolean has(State st, State.User u, int unitId, String room, State.House except) {
        for (State.House h : st.houses)
            if (h != except && h.user_id == u.id && h.unit_id == unitId && h.room_number.equals(room) && h.audit_state != REJECTED)
                return true;
        return false;
    }

    /**
     * An application for a room, pending review: by the room's main householder (the applicant joins as family),
     * or, when the room has none, by the property (the applicant would be the main householder).
     */
    private static State.House apply(State st, State.House h, StandInServer.Call c) {
        Object[] where = st.unit(c.num("unit_door_id"));
        if (where == null || ((State.Community) where[0]).id != c.num("community_id"))
            throw new StandInServer.Fail(40000, "请选择小区和单元");
        State.Unit unit = (State.Unit) where[2];
        String room = c.str("room_number").trim();
        if (!unit.rooms.isEmpty() && !unit.rooms.contains(room)) throw new StandInServer.Fail(40000, "房间号不存在");
        if (c.str("user_name").trim().isEmpty()) throw new StandInServer.Fail(40000, "请填写姓名");
        if (has(st, st.user(h.user_id), unit.id, room, h)) throw new StandInServer.Fail(40009, "地址已被认证");
        State.House main = st.mainOf(unit.id, room);
        h.unit_id = unit.id;
        h.room_number = room;
        h.user_name = c.str("user_name").trim();
        h.level = main == null ? 1 : 2;
        h.parent_member_id = main == null ? h.user_id : main.user_id;
        h.audit_state = PENDING;
        return h;
    }

    private static State.Collector collector(State st, int id) {
        for (State.Collector k : st.collectors) if (k.collector_id == id) return k;
        throw new StandInServer.Fail(40000, "收费点不存在");
    }

    /** A fee order for an approved house, at the collector's fixed amount if it has one; the deduction comes from the family balance. */
    private static State.FeeOrder createFeeOrder(State st, StandInServer.Call c) {
        State.House h = approvedHouse(st, c.me(), c.num("authentication_id"));
        State.Collector k = collector(st, c.num("collector_id"));
        if (k.community_id != c.num("community_id") || ((State.Community) st.unit(h.unit_id)[0]).id != k.community_id)
            throw new StandInServer.Fail(40000, "地址不属于该小区");
        int type = k.type != 0 ? k.type : c.num("type");
        float total = c.dec("total_price"), deduction = c.dec("deduction_price");
        if (type != 1 && type != 2) throw new StandInServer.Fail(40000, "请选择缴费类型");
        if (total <= 0 || (k.total_amount > 0 && Math.abs(total - k.total_amount) > 0.005f))
            throw new StandInServer.Fail(40000, "金额错误");
        float balance = family(st, h).balance;
        if (deduction < 0 || deduction > total || (deduction > 0 && (balance < k.balance_use_restriction_amount || deduction > balance)))
            throw new StandInServer.Fail(40000, "余额不足");
        State.FeeOrder o = new State.FeeOrder();
        o.id = st.nextId();
        o.user_id = c.me().id;
        o.collector_id = k.collector_id;
        o.community_id = k.community_id;
        o.authentication_id = h.id;
        o.type = type;
        o.total_price = total;
        o.deduction_price = deduction;
        o.actual_price = total - deduction;
        o.create_time = o.update_time = State.now();
        o.number = State.number(o.create_time, o.id);
        o.address = c.str("address");
        o.payer = h.user_name.isEmpty() ? c.me().nickname : h.user_name;
        st.fee_orders.add(o);
        return o;
    }
}
