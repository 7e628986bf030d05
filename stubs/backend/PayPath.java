// Backend stand-in: the coin store and its orders (RechargeActivity, PayFacade), kept in memory; no order is ever paid.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import backend.BackendData.User;
import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/** pay/getGoodsListV2, pay/saveOrder, pay/firstPayGiftCheck and core/commonUseCancel. */
final class PayPath {
    private PayPath() {
    }

    /** The coin packs on sale: goods id, coins, price in yuan. */
    private static final long[][] PACKS = {{1, 60, 6}, {2, 300, 30}, {3, 680, 68}, {4, 1280, 128}, {5, 3280, 328}, {6, 6480, 648}};

    /** One order: who placed it, for which pack and pay type; unpaid until cancelled. */
    static final class Order {
        long id;
        long userId;
        long goodsId;
        int payType;
        boolean cancelled;
    }

    private static final Map<Long, Order> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_ORDER = new AtomicLong(System.currentTimeMillis());

    static void register(BackendServer s) {
        s.on("pay/getGoodsListV2", PayPath::goods);
        s.on("pay/saveOrder", PayPath::saveOrder);
        s.on("pay/firstPayGiftCheck", PayPath::firstPayGift);
        s.on("core/commonUseCancel", PayPath::cancel);
    }

    private static long[] pack(long goodsId) throws ApiError {
        for (long[] p : PACKS) {
            if (p[0] == goodsId) {
                return p;
            }
        }
        throw new ApiError(BackendServer.FAIL, "商品不存在");
    }

    /** RechargeData {a: user id, b: pay type}: RechargeInfo {a goods, b balance, c/d gift coins, e H5 fallback, f pay type}. */
    private static Object goods(Call c) throws ApiError {
        User u = c.user();
        JsonArray goods = new JsonArray();
        for (long[] p : PACKS) {
            JsonObject g = new JsonObject();
            g.addProperty("a", p[0]);
            g.addProperty("b", p[2]);
            g.addProperty("c", p[1]);
            g.addProperty("d", String.valueOf(p[2]));
            g.addProperty("e", false);
            g.addProperty("g", 0);
            for (String k : new String[]{"h", "j", "k", "icon", "activityTip", "activityUrl"}) {
                g.addProperty(k, "");
            }
            g.addProperty("i", 0);
            g.addProperty("l", false);
            g.addProperty("n", false);
            g.addProperty("realPrice", String.valueOf(p[2]));
            g.addProperty("discountPrice", 0);
            g.addProperty("isDiscount", false);
            goods.add(g);
        }
        JsonObject o = new JsonObject();
        o.add("a", goods);
        o.addProperty("b", u.gold);
        o.addProperty("c", 0);
        o.addProperty("d", 0);
        o.addProperty("e", -1);
        o.addProperty("f", 0);
        o.add("h", JsonNull.INSTANCE);
        return o;
    }

    /** OrderRequest {a: user id, b: goods id, c: pay type (11 WeChat, 15 Alipay), e: product id}: OrderResponds. */
    private static Object saveOrder(Call c) throws ApiError {
        User u = c.user();
        long[] p = pack(c.num(0, "b"));
        Order order = new Order();
        order.id = NEXT_ORDER.incrementAndGet();
        order.userId = u.id;
        order.goodsId = p[0];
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
        } else {
            o.addProperty("c", "out_trade_no=" + order.id + "&total_amount=" + p[2] + "&subject=" + p[1] + "coins");
        }
        o.addProperty("d", p[2]);
        o.addProperty("e", false);
        return o;
    }

    /** UserId: FirstPayGiftCheckRes {a: the first-recharge offer still stands}; no order is ever paid, so it always does. */
    private static Object firstPayGift(Call c) throws ApiError {
        c.user();
        JsonObject o = new JsonObject();
        o.addProperty("a", true);
        return o;
    }

    /** OrderId {a: order id}: the unpaid order is dropped. */
    private static Object cancel(Call c) throws ApiError {
        User u = c.user();
        Order order = ORDERS.get(c.num(0, "a"));
        if (order == null || order.userId != u.id) {
            throw new ApiError(BackendServer.FAIL, "订单不存在");
        }
        order.cancelled = true;
        return null;
    }
}
