// Backend stand-in: the coin store, VIP packages and their orders (RechargeActivity, VipActivity, PayFacade), kept in
// memory from pay.json; an order is paid only when a test's own call tells it Alipay's notice.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * pay/getGoodsListV2, pay/vip/get, pay/saveOrder, pay/queryOrder, pay/firstPayGiftCheck,
 * core/commonUseCancel and core/wechatTakeout. A paid coin pack adds its coins; a paid VIP package
 * adds its days to the user's VIP or SVIP; a cash-out takes its coins from the user's earnings.
 */
public final class PayPath {

    /** pay.json. */
    static final class Config {
        List<Goods> packs = new ArrayList<>();
        /** Failed WeChat app payments after which WeChat orders go to the H5 pay page; -1 never. */
        int wxFailuresBeforeH5 = -1;
        List<Goods> vip = new ArrayList<>();
        List<Goods> svip = new ArrayList<>();
        List<Equity> vipEquities = new ArrayList<>();
        List<Equity> svipEquities = new ArrayList<>();
        /** The cash-outs of the income page: price in yuan for coins of earnings. */
        List<Goods> cashOuts = new ArrayList<>();
    }

    /** A coin pack (coins) or a VIP package (day), with its price in yuan. */
    static final class Goods {
        long id;
        long coins;
        int day;
        int price;
        String preferential = "";
    }

    /** One VIP privilege. */
    static final class Equity {
        String title = "";
        String content = "";
    }

    /** One order: who placed it, for which goods and pay type; unpaid until Alipay's notice. */
    static final class Order {
        long id;
        User user;
        Goods goods;
        boolean svip;
        int payType;
        boolean cancelled;
        boolean paid;
    }

    /** A user's VIP and SVIP, each the last day it holds; kept by the user (each test's stand-in has its own). */
    static final class Vip {
        LocalDate vip;
        LocalDate svip;
    }

    private static final Map<Long, Order> ORDERS = new ConcurrentHashMap<>();
    private static final Map<User, Vip> VIPS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ORDER = new AtomicLong(System.currentTimeMillis());
    private static final Pattern TRADE_NO = Pattern.compile("out_trade_no=(\\d+)");

    private final Config config;
    private final String baseUrl;

    private PayPath(Config config, String baseUrl) {
        this.config = config;
        this.baseUrl = baseUrl;
    }

    static void register(BackendServer s) throws IOException {
        Config config = s.data().readFile("pay.json", Config.class);
        PayPath p = new PayPath(config == null ? new Config() : config, s.baseUrl());
        s.on("pay/getGoodsListV2", p::goods);
        s.on("pay/vip/get", p::vipGet);
        s.on("pay/saveOrder", p::saveOrder);
        s.on("pay/queryOrder", PayPath::queryOrder);
        s.on("pay/firstPayGiftCheck", PayPath::firstPayGift);
        s.on("core/commonUseCancel", PayPath::cancel);
        s.on("core/wechatTakeout", p::takeout);
    }

    /**
     * Alipay's notice to the server that the order in this order string was paid (out_trade_no):
     * the goods reach the user. Only a test's own call gives it, as Alipay would after paying.
     */
    public static void alipayNotify(String orderInfo) {
        Matcher m = TRADE_NO.matcher(orderInfo);
        Order order = m.find() ? ORDERS.get(Long.parseLong(m.group(1))) : null;
        if (order == null || order.paid || order.cancelled) {
            return;
        }
        synchronized (order.user) {
            order.paid = true;
            order.user.gold += order.goods.coins;
            if (order.goods.day > 0) {
                Vip v = VIPS.computeIfAbsent(order.user, user -> new Vip());
                LocalDate from = order.svip ? v.svip : v.vip;
                from = from == null || from.isBefore(LocalDate.now()) ? LocalDate.now() : from;
                if (order.svip) {
                    v.svip = from.plusDays(order.goods.day);
                    order.user.svip = true;
                } else {
                    v.vip = from.plusDays(order.goods.day);
                }
                order.user.vip = true;
            }
        }
    }

    private Goods find(long goodsId) throws ApiError {
        for (List<Goods> list : List.of(config.packs, config.vip, config.svip)) {
            for (Goods g : list) {
                if (g.id == goodsId) {
                    return g;
                }
            }
        }
        throw new ApiError(BackendServer.FAIL, "商品不存在");
    }

    /** RechargeData {a: user id, b: pay type}: RechargeInfo {a goods, b balance, c/d gift coins, e H5 fallback, f pay type}. */
    private Object goods(Call c) throws ApiError {
        User u = c.user();
        JsonArray goods = new JsonArray();
        for (Goods p : config.packs) {
            JsonObject g = new JsonObject();
            g.addProperty("a", p.id);
            g.addProperty("b", p.price);
            g.addProperty("c", p.coins);
            g.addProperty("d", String.valueOf(p.price));
            g.addProperty("e", false);
            g.addProperty("g", 0);
            for (String k : new String[]{"h", "j", "k", "icon", "activityTip", "activityUrl"}) {
                g.addProperty(k, "");
            }
            g.addProperty("i", 0);
            g.addProperty("l", false);
            g.addProperty("n", false);
            g.addProperty("realPrice", String.valueOf(p.price));
            g.addProperty("discountPrice", 0);
            g.addProperty("isDiscount", false);
            goods.add(g);
        }
        JsonObject o = new JsonObject();
        o.add("a", goods);
        o.addProperty("b", u.gold);
        o.addProperty("c", 0);
        o.addProperty("d", 0);
        o.addProperty("e", config.wxFailuresBeforeH5);
        o.addProperty("f", 0);
        o.add("h", JsonNull.INSTANCE);
        return o;
    }

    private static JsonArray prices(List<Goods> list) {
        JsonArray a = new JsonArray();
        for (Goods g : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", g.id);
            o.addProperty("day", g.day);
            o.addProperty("price", g.price);
            o.addProperty("preferential", g.preferential);
            o.addProperty("payPriceInfo", "");
            o.addProperty("giveInfo", "");
            a.add(o);
        }
        return a;
    }

    private static JsonArray equities(List<Equity> list) {
        JsonArray a = new JsonArray();
        for (Equity e : list) {
            JsonObject o = new JsonObject();
            o.addProperty("title", e.title);
            o.addProperty("content", e.content);
            a.add(o);
        }
        return a;
    }

    private static String until(LocalDate day) {
        return day == null || day.isBefore(LocalDate.now()) ? "" : day.toString();
    }

    /** UserId: VipBean, the packages and privileges of VIP and SVIP, and until when the user holds each. */
    private Object vipGet(Call c) throws ApiError {
        User u = c.user();
        Vip v = VIPS.getOrDefault(u, new Vip());
        JsonObject o = new JsonObject();
        o.addProperty("vipIcon", "");
        o.addProperty("vipExpireTime", until(v.vip));
        o.add("vipPriceInfoList", prices(config.vip));
        o.add("vipEquityInfoList", equities(config.vipEquities));
        o.addProperty("sVipIcon", "");
        o.addProperty("sVipExpireTime", until(v.svip));
        o.add("sVipPriceInfoList", prices(config.svip));
        o.add("sVipEquityInfoList", equities(config.svipEquities));
        return o;
    }

    /**
     * OrderRequest {a: user id, b: goods id, c: pay type (11 WeChat, 15 Alipay, 16 H5), e: product
     * id}: OrderResponds {a/b order id, c the pay data (WeChat's prepay fields, Alipay's order
     * string, the H5 pay page's address), d the price}.
     */
    private Object saveOrder(Call c) throws ApiError {
        User u = c.user();
        Order order = new Order();
        order.goods = find(c.num(0, "b"));
        order.svip = config.svip.contains(order.goods);
        order.id = NEXT_ORDER.incrementAndGet();
        order.user = u;
        order.payType = (int) c.num(0, "c");
        ORDERS.put(order.id, order);
        JsonObject o = new JsonObject();
        o.addProperty("a", order.id);
        o.addProperty("b", order.id);
        if (order.payType == 11) {
            JsonObject wx = new JsonObject();
            wx.addProperty("partnerid", "stand-in");
            wx.addProperty("prepayid", "prepay-" + order.id);
            wx.addProperty("noncestr", Long.toHexString(order.id));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", "unsigned");
            o.add("c", wx);
        } else if (order.payType == 16) {
            o.addProperty("c", baseUrl + "pay/h5?out_trade_no=" + order.id);
        } else {
            o.addProperty("c", "out_trade_no=" + order.id + "&total_amount=" + order.goods.price + "&subject=goods" + order.goods.id);
        }
        o.addProperty("d", order.goods.price);
        o.addProperty("e", false);
        return o;
    }

    /** OrderStateRequest {a: user id, b: order id}: OrderStateRespond {a: the order id, b: paid}. */
    private static Object queryOrder(Call c) throws ApiError {
        User u = c.user();
        Order order = ORDERS.get(c.num(0, "b"));
        if (order == null || order.user != u) {
            throw new ApiError(BackendServer.FAIL, "订单不存在");
        }
        c.data.log("order " + order.id + (order.paid ? " paid" : " unpaid"));
        JsonObject o = new JsonObject();
        o.addProperty("a", String.valueOf(order.id));
        o.addProperty("b", order.paid);
        return o;
    }

    /** UserId: FirstPayGiftCheckRes {a: the first-recharge offer stands, while the user has paid no order}. */
    private static Object firstPayGift(Call c) throws ApiError {
        User u = c.user();
        boolean paidOnce = false;
        for (Order order : ORDERS.values()) {
            paidOnce |= order.paid && order.user == u;
        }
        JsonObject o = new JsonObject();
        o.addProperty("a", !paidOnce);
        return o;
    }

    /** OrderId {a: order id}: the unpaid order is dropped. */
    private static Object cancel(Call c) throws ApiError {
        User u = c.user();
        Order order = ORDERS.get(c.num(0, "a"));
        if (order == null || order.user != u) {
            throw new ApiError(BackendServer.FAIL, "订单不存在");
        }
        order.cancelled = true;
        return null;
    }

    /**
     * RecommListRequest {a: user id, b: the cash-out's id}: the whole answer is RefreshHello {code,
     * msg}, so the accepted request's message comes as the envelope's, with code 0.
     */
    private synchronized Object takeout(Call c) throws ApiError {
        User u = c.user();
        Goods cash = null;
        for (Goods g : config.cashOuts) {
            if (g.id == c.num(0, "b")) {
                cash = g;
            }
        }
        if (cash == null) {
            throw new ApiError(BackendServer.FAIL, "提现档位不存在");
        }
        if (u.income < cash.coins) {
            throw new ApiError(BackendServer.FAIL, "可提现收益不足");
        }
        u.income -= cash.coins;
        c.data.log("cash-out of " + cash.price + " yuan for " + u.id);
        throw new ApiError(BackendServer.OK, "提现申请已提交，预计24小时内到账");
    }
}
