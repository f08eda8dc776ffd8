package com.zenvetix.jitu.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * Replacement of the jitu shop's HTTP JSON server, which cannot be had here. It answers every path
 * the app posts to (form-encoded bodies, JSON replies) from state kept in memory and seeded from
 * shop-seed.json: users and tokens, SMS codes, catalogue, favourites, coupons, cart, addresses,
 * invoices, orders, payment by balance, refunds and recharges. The SMS gateway is not rebuilt: the
 * code it would send is printed and kept. Photos are served as solid-colour PNGs under /img/.
 * Run alone with a port as argument, or in-process through {@link #shared()}.
 */
public class ShopServer {
    public static final String UNPAID = "待付款", UNDELIVERED = "待发货", UNRECEIVED = "待收货",
            FINISHED = "已完成", CANCELLED = "已取消", RETURNED = "已退货";
    private static final Map<String, String> ORDER_TYPES = Map.of("1", UNPAID, "5", UNDELIVERED, "2", UNRECEIVED, "3", FINISHED);
    private static final String[] REFUND_LABELS = {"审核未通过", "待审核", "待退款", "退款中", "已退款", "退款失败", "待退款", "已取消"};
    private static ShopServer shared;

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private Seed seed;
    private Map<String, User> users;
    private Map<String, User> tokens;
    private Map<String, String> smsCodes;
    private int nextId;

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(Integer.parseInt(args[0]));
        System.out.println("jitu shop server replacement at " + server.url());
    }

    /**
     * The one in-process server of this JVM, on a free loopback port; jitu.server points at it.
     */
    public static synchronized ShopServer shared() throws IOException {
        if (shared == null) {
            shared = new ShopServer(0);
            System.setProperty("jitu.server", shared.url());
        }
        return shared;
    }

    public ShopServer(int port) throws IOException {
        reset();
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * Drops all state and loads the seed again.
     */
    public synchronized void reset() {
        InputStream in = ShopServer.class.getResourceAsStream("/shop-seed.json");
        seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        users = new LinkedHashMap<>();
        tokens = new HashMap<>();
        smsCodes = new HashMap<>();
        nextId = 1000;
        for (UserSeed us : seed.users) {
            User u = newUser(us.mobile, us.password);
            u.aliasname = us.aliasname;
            u.accountStatus = us.accountStatus;
            u.money = new BigDecimal(us.money);
            u.integral = us.integral;
            for (Map<String, String> a : us.addresses) {
                u.addresses.add(address(new Address(id()), a));
            }
            for (Map<String, String> c : us.coupons) {
                c.put("coupon_id", id());
                u.coupons.add(c);
            }
            for (OrderSeed os : us.orders) {
                List<CartRow> rows = new ArrayList<>();
                for (OrderSeed.Item item : os.items) {
                    rows.add(cartRow(goods(item.goodsId), item.norms, item.number));
                }
                Order o = order(u, rows, u.addresses.get(0), store(os.storesId), os.shippingType);
                o.status = os.status;
                o.addTime = time(new Date(System.currentTimeMillis() - os.daysAgo * 86400000L));
            }
            for (RefundSeed rs : us.refunds) {
                refund(u, u.orders.get(rs.order).goods.get(rs.item), rs.number, rs.reason);
            }
        }
    }

    public synchronized User user(String mobile) {
        return users.get(mobile);
    }

    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body;
        String type = "application/json; charset=UTF-8";
        if (path.startsWith("img/")) {
            body = png(path.substring(4, path.length() - 4));
            type = "image/png";
        } else {
            Map<String, String> p = params(ex);
            Function<Map<String, String>, Object> route = routes.get(path);
            synchronized (this) {
                body = gson.toJson(route != null ? route.apply(p) : fail("unknown path " + path))
                        .getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Query and form body together; empty values and the literal "null" count as absent.
     */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                String value = URLDecoder.decode(part.substring(eq + 1), "UTF-8");
                if (!value.isEmpty() && !value.equals("null")) {
                    p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), value);
                }
            }
        }
        return p;
    }

    private byte[] png(String hex) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(Integer.parseInt(hex, 16)));
        g.fillRect(0, 0, 32, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void routes() {
        // users
        routes.put("User/login", p -> {
            User u = users.get(p.get("username"));
            if (u == null || !u.password.equals(p.get("password"))) {
                return fail("用户名或密码错误");
            }
            return session(u, "登陆成功");
        });
        routes.put("Message/sendSMS", p -> {
            String mobile = p.get("mobile");
            if (mobile == null) {
                return fail("请输入手机号码");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, code);
            System.out.println("[shop server] SMS to " + mobile + ": code " + code);
            return ok("验证码已发送");
        });
        routes.put("Message/verifySMS", p -> codeMatches(p) ? ok("验证成功") : fail("验证码错误"));
        routes.put("User/register", p -> {
            String mobile = p.get("username"), password = p.get("password");
            if (!codeMatches(m("mobile", mobile, "code", p.get("code")))) {
                return fail("验证码错误");
            }
            if (users.containsKey(mobile)) {
                return fail("该手机号已注册");
            }
            if (password == null || password.length() < 6) {
                return fail("密码不能少于6位");
            }
            smsCodes.remove(mobile);
            User u = newUser(mobile, password);
            u.aliasname = "用户" + mobile.substring(mobile.length() - 4);
            return session(u, "注册成功");
        });
        routes.put("i/index", p -> {
            User u = tokens.get(p.get("token"));
            return with(u == null ? fail("请先登陆") : ok(""), "money", u == null ? "0.00" : money(u.money),
                    "integral", u == null ? "0" : u.integral);
        });

        // catalogue
        routes.put("Home/banner", p -> with(ok(""), "bannerList", photos(seed.banners)));
        routes.put("Home/feats", p -> with(ok(""), "featList", photos(seed.feats)));
        routes.put("Home/recommend", p -> {
            List<Object> list = new ArrayList<>();
            for (String id : seed.recommend) {
                Goods g = goods(id);
                list.add(m("goodsId", g.id, "name", g.name, "price", g.price, "marketPrice", g.marketPrice,
                        "photo", img(g.photo), "sales", String.valueOf(g.sales)));
            }
            return with(ok(""), "goodsList", list);
        });
        routes.put("Home/getCats", p -> {
            List<Object> cats = new ArrayList<>();
            for (Cat c : seed.cats) {
                cats.add(m("name", c.name, "child", photos(c.child)));
            }
            return with(ok(""), "cats", cats);
        });
        routes.put("List/goodsList", p -> {
            List<Goods> found = new ArrayList<>();
            for (Goods g : seed.goods) {
                if ((!p.containsKey("cat_id") || g.catId.equals(p.get("cat_id")))
                        && (!p.containsKey("feat") || g.feats.contains(p.get("feat")))
                        && (!p.containsKey("key") || g.name.contains(p.get("key")))) {
                    found.add(g);
                }
            }
            String order = p.getOrDefault("order", "totalsales|desc");
            Comparator<Goods> by = order.startsWith("price") ? Comparator.comparing(g -> new BigDecimal(g.price))
                    : order.startsWith("winsdate") ? Comparator.comparing(g -> g.date) : Comparator.comparing(g -> g.sales);
            found.sort(order.endsWith("asc") ? by : by.reversed());
            List<Object> data = new ArrayList<>();
            for (Goods g : page(found, p)) {
                data.add(m("goodsId", g.id, "name", g.name, "price", g.price, "marketPrice", g.marketPrice, "photo", img(g.photo)));
            }
            return with(ok(""), "data", data, "lastPage", data.size() < found.size() ? "1" : "0");
        });
        routes.put("Detail/detail", p -> {
            Goods g = goods(p.get("goods_id"));
            if (g == null) {
                return fail("商品不存在");
            }
            User u = tokens.get(p.get("token"));
            List<Object> attrs = new ArrayList<>(), links = new ArrayList<>(), groups = new ArrayList<>();
            for (Map<String, String> a : g.attr) {
                attrs.add(m("name", a.get("name"), "value", a.get("value")));
            }
            for (Combo c : g.combos) {
                links.add(m("goods_norms_link", c.link, "goods_norms_price", c.price));
            }
            for (NormGroup n : g.norms) {
                List<Object> values = new ArrayList<>();
                for (NormValue v : n.values) {
                    values.add(m("norms_value", v.value, "norms_value_id", v.id));
                }
                groups.add(m("parent_name", n.name, "value", values));
            }
            return with(ok(""), "goods", m("goods_id", g.id, "name", g.name, "price", g.price,
                    "marketPrice", g.marketPrice, "content", g.content, "attr", attrs,
                    "isCollect", u != null && u.collects.contains(g.id) ? "1" : "0",
                    "photo", Arrays.asList(m("middle", img(g.photo))),
                    "norms", m("norms_attr", links, "norms_value", groups)));
        });

        // favourites and coupons
        routes.put("Collect/addCollect", p -> authed(p, u -> {
            if (goods(p.get("goodsId")) == null) {
                return fail("商品不存在");
            }
            return u.collects.add(p.get("goodsId")) ? ok("收藏成功") : fail("已收藏");
        }));
        routes.put("Collect/del", p -> authed(p, u -> {
            u.collects.remove(p.get("goodsId"));
            return ok("取消收藏");
        }));
        routes.put("Collect/myCollect", p -> {
            User u = tokens.get(p.get("token"));
            List<Goods> found = new ArrayList<>();
            for (String id : u == null ? new LinkedHashSet<String>() : u.collects) {
                found.add(goods(id));
            }
            List<Object> data = new ArrayList<>();
            for (Goods g : page(found, p)) {
                data.add(m("goodsId", g.id, "name", g.name, "price", g.price, "photo", img(g.photo)));
            }
            return with(u == null ? fail("请先登陆") : ok(""), "data", data, "lastPage", data.size() < found.size() ? "1" : "0");
        });
        routes.put("Coupon/couponList", p -> {
            User u = tokens.get(p.get("token"));
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> c : u == null ? new ArrayList<Map<String, String>>() : u.coupons) {
                if (c.get("type").equals(p.getOrDefault("type", "1"))) {
                    found.add(c);
                }
            }
            List<Map<String, String>> data = page(found, p);
            return with(u == null ? fail("请先登陆") : ok(""), "data", data, "lastPage", data.size() < found.size() ? "1" : "0");
        });

        // cart
        routes.put("Cart/add", p -> authed(p, u -> {
            CartRow row = cartRow(goods(p.get("goodsId")), p.getOrDefault("norms", ""), number(p.get("num")));
            if (row == null) {
                return fail("商品或规格不存在");
            }
            for (CartRow r : u.cart) {
                if (!r.buyNow && r.goods == row.goods && r.norms.equals(row.norms)) {
                    r.number += row.number;
                    return ok("加入购物车成功");
                }
            }
            u.cart.add(row);
            return ok("加入购物车成功");
        }));
        routes.put("Cart/buynow", p -> authed(p, u -> {
            CartRow row = cartRow(goods(p.get("goodsId")), p.getOrDefault("norms", ""), number(p.get("num")));
            if (row == null) {
                return fail("商品或规格不存在");
            }
            row.buyNow = true;
            u.cart.add(row);
            return with(ok(""), "cartId", row.id);
        }));
        routes.put("Cart/lists", p -> {
            User u = tokens.get(p.get("token"));
            List<Object> list = new ArrayList<>();
            for (CartRow r : u == null ? new ArrayList<CartRow>() : u.cart) {
                if (!r.buyNow) {
                    list.add(m("id", r.id, "number", String.valueOf(r.number), "price", money(r.total()),
                            "goods", m("id", r.goods.id, "name", r.goods.name, "price", money(r.price),
                                    "marketPrice", r.goods.marketPrice, "photo", img(r.goods.photo), "normsList", r.normsList)));
                }
            }
            return with(u == null ? fail("请先登陆") : ok(""), "cartList", list);
        });
        routes.put("Cart/update", p -> authed(p, u -> {
            CartRow r = cartRow(u, p.get("cartId"));
            int num = number(p.get("num"));
            if (r == null || num < 1) {
                return fail("修改失败");
            }
            r.number = num;
            return ok("修改成功");
        }));
        routes.put("Cart/del", p -> authed(p, u -> {
            u.cart.remove(cartRow(u, p.get("cartId")));
            return ok("删除成功");
        }));
        routes.put("Cart/goShopping", p -> authed(p, u -> {
            List<CartRow> rows = cartRows(u, p.get("cartId"));
            List<Object> list = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO;
            for (CartRow r : rows) {
                list.add(m("number", String.valueOf(r.number), "price", money(r.price),
                        "goods", m("name", r.goods.name, "photo", img(r.goods.photo), "normsList", r.normsList)));
                sum = sum.add(r.total());
            }
            return with(ok(""), "goodsList", list, "goodsPrice", money(sum), "payPrice", money(sum));
        }));

        // addresses, areas, stores, invoices
        routes.put("Affiliated/getrecaddress", p -> {
            User u = tokens.get(p.get("token"));
            List<Object> list = new ArrayList<>();
            if (u != null) {
                List<Address> sorted = new ArrayList<>(u.addresses);
                sorted.sort(Comparator.comparing(a -> a.isDefault ? 0 : 1));
                for (Address a : sorted) {
                    list.add(m("id", a.id, "name", a.name, "mobile", a.mobile, "localtion", a.localtion,
                            "address", a.address, "provice", a.provice, "city", a.city, "county", a.county,
                            "isDefault", a.isDefault ? "1" : "0"));
                }
            }
            return with(u == null ? fail("请先登陆") : ok(""), "recaddressList", list);
        });
        routes.put("Affiliated/addrecaddress", p -> authed(p, u -> {
            Address a = address(new Address(id()), p);
            if (a == null) {
                return fail("地址信息不完整");
            }
            if (u.addresses.isEmpty()) {
                a.isDefault = true;
            }
            u.addresses.add(a);
            oneDefault(u, a);
            return ok("添加成功");
        }));
        routes.put("Affiliated/updaterecaddress", p -> authed(p, u -> {
            Address old = addressOf(u, p.get("addressId"));
            if (old == null || address(old, p) == null) {
                return fail("修改失败");
            }
            oneDefault(u, old);
            return ok("修改成功");
        }));
        routes.put("Affiliated/delrecaddress", p -> authed(p, u -> {
            Address a = addressOf(u, p.get("addressId"));
            u.addresses.remove(a);
            if (a != null && a.isDefault && !u.addresses.isEmpty()) {
                u.addresses.get(0).isDefault = true;
            }
            return ok("删除成功");
        }));
        routes.put("Area/getArea", p -> {
            List<Object> data = new ArrayList<>();
            if (p.containsKey("cid")) {
                for (Area a : seed.areas) {
                    for (Area c : a.cities) {
                        if (c.id.equals(p.get("cid"))) {
                            for (Area county : c.counties) {
                                data.add(m("county_id", county.id, "county_name", county.name));
                            }
                        }
                    }
                }
            } else if (p.containsKey("pid")) {
                for (Area a : seed.areas) {
                    if (a.id.equals(p.get("pid"))) {
                        for (Area c : a.cities) {
                            data.add(m("city_id", c.id, "city_name", c.name));
                        }
                    }
                }
            } else {
                for (Area a : seed.areas) {
                    data.add(m("provice_id", a.id, "provice_name", a.name));
                }
            }
            return with(ok(""), "data", data);
        });
        routes.put("Affiliated/getStores", p -> with(ok(""), "stores", seed.stores, "county", new ArrayList<>()));
        routes.put("Affiliated/addinvoice", p -> authed(p, u -> {
            if (p.get("invoicePayee") == null) {
                return fail("发票抬头不能为空");
            }
            u.invoices.add(m("id", id(), "type", p.getOrDefault("type", "0"), "invoicePayee", p.get("invoicePayee"),
                    "invoiceType", p.getOrDefault("invoiceType", "个人")));
            return ok("添加成功");
        }));
        routes.put("Affiliated/getinvoice", p -> {
            User u = tokens.get(p.get("token"));
            return with(u == null ? fail("请先登陆") : ok(""), "invoiceList", u == null ? new ArrayList<>() : u.invoices);
        });

        // orders and payment
        routes.put("Order/single", p -> authed(p, u -> {
            List<CartRow> rows = cartRows(u, p.get("cartIds"));
            Address a = addressOf(u, p.get("addressId"));
            Map<String, String> store = store(p.get("storesId"));
            if (rows.isEmpty() || a == null || store == null || p.get("shippingType") == null) {
                return fail("下单失败");
            }
            u.cart.removeAll(rows);
            Order o = order(u, rows, a, store, p.get("shippingType"));
            o.storesTime = p.getOrDefault("storesTime", "");
            o.postscript = p.getOrDefault("postscript", "");
            o.payType = p.get("payType");
            o.invoicePayee = p.get("invoicePayee");
            return with(ok("下单成功"), "orderId", o.id, "isPay", "0");
        }));
        routes.put("Order/accountPay", p -> authed(p, u -> {
            Order o = orderOf(u, p.get("orderId"));
            if (o == null || !o.status.equals(UNPAID)) {
                return fail("订单不能支付");
            }
            if (u.money.compareTo(o.price) < 0) {
                return fail("余额不足");
            }
            u.money = u.money.subtract(o.price);
            o.status = UNDELIVERED;
            return ok("支付成功");
        }));
        routes.put("Order/mobilePay", p -> authed(p, u -> {
            String tradeNo, amount;
            if ("1".equals(p.get("type"))) {
                Recharge rc = recharge(u, p.get("amount"), "ALIPAY");
                if (rc == null) {
                    return fail("充值金额有误");
                }
                tradeNo = "RC" + rc.id;
                amount = money(rc.amount);
            } else {
                Order o = orderOf(u, p.get("orderId"));
                if (o == null || !o.status.equals(UNPAID)) {
                    return fail("订单不能支付");
                }
                tradeNo = o.orderSn;
                amount = money(o.price);
            }
            return with(ok(""), "data", "partner=\"jitu\"&out_trade_no=\"" + tradeNo + "\"&subject=\"积土\"&total_fee=\""
                    + amount + "\"&service=\"mobile.securitypay.pay\"");
        }));
        routes.put("Order/wechatPay", p -> authed(p, u -> {
            Order o = orderOf(u, p.get("orderId"));
            return o == null || !o.status.equals(UNPAID) ? fail("订单不能支付") : prepay();
        }));
        routes.put("Order/wechatRecharge", p -> authed(p, u -> recharge(u, p.get("amount"), "WEIXIN") == null
                ? fail("充值金额有误") : prepay()));
        routes.put("Order/lists", p -> {
            User u = tokens.get(p.get("token"));
            String status = ORDER_TYPES.get(p.getOrDefault("type", "0"));
            List<Order> found = new ArrayList<>();
            for (Order o : u == null ? new ArrayList<Order>() : u.orders) {
                if (!o.deleted && (status == null || o.status.equals(status))) {
                    found.add(o);
                }
            }
            found.sort(Comparator.comparing((Order o) -> o.addTime).thenComparing(o -> Integer.parseInt(o.id)).reversed());
            List<Object> list = new ArrayList<>();
            for (Order o : page(found, p)) {
                List<Object> goods = new ArrayList<>();
                for (OrderGoods g : o.goods) {
                    goods.add(m("id", g.row.goods.id, "name", g.row.goods.name, "price", money(g.row.price),
                            "marketPrice", g.row.goods.marketPrice, "number", String.valueOf(g.row.number), "photo", img(g.row.goods.photo)));
                }
                list.add(m("id", o.id, "orderSn", o.orderSn, "statusName", o.status, "price", money(o.price),
                        "addTime", o.addTime, "goods", goods));
            }
            return with(u == null ? fail("请先登陆") : ok(""), "orderList", list, "lastPage", list.size() < found.size() ? "1" : "0");
        });
        routes.put("Order/detail", p -> authed(p, u -> {
            Order o = orderOf(u, p.get("orderId"));
            if (o == null) {
                return fail("订单不存在");
            }
            List<Object> goods = new ArrayList<>();
            for (OrderGoods g : o.goods) {
                goods.add(m("id", g.row.goods.id, "recId", g.recId, "name", g.row.goods.name, "price", money(g.row.price),
                        "marketPrice", g.row.goods.marketPrice, "number", String.valueOf(g.row.number),
                        "photo", img(g.row.goods.photo), "isRefund", g.refunding ? "1" : "0", "normsList", g.row.normsList));
            }
            Map<String, Object> r = m("id", o.id, "orderSn", o.orderSn, "statusName", o.status, "price", money(o.price),
                    "couponPrice", "0.00", "addTime", o.addTime, "postscript", o.postscript, "shippingType", o.shippingType,
                    "receiving", m("username", o.address.name, "mobile", o.address.mobile, "localtion", o.address.localtion,
                            "address", o.address.address),
                    "stores", m("name", o.store.get("name"), "mobile", o.store.get("phone"), "localtion", o.store.get("localtion"),
                            "address", o.store.get("address"), "time", o.storesTime),
                    "needsInvoice", o.invoicePayee == null ? "0" : "1",
                    "invoice", m("type", "0", "invoicePayee", o.invoicePayee == null ? "" : o.invoicePayee), "goods", goods);
            r.putAll(ok(""));
            return r;
        }));
        routes.put("Order/cancel", p -> authed(p, u -> {
            Order o = orderOf(u, p.get("orderId"));
            if (o == null || !o.status.equals(UNPAID)) {
                return fail("该订单不能取消");
            }
            o.status = CANCELLED;
            return ok("订单已取消");
        }));
        routes.put("Order/del", p -> authed(p, u -> {
            Order o = orderOf(u, p.get("orderId"));
            if (o == null || !(o.status.equals(CANCELLED) || o.status.equals(RETURNED))) {
                return fail("该订单不能删除");
            }
            o.deleted = true;
            return ok("删除成功");
        }));

        // refunds
        routes.put("Refund/refundShow", p -> authed(p, u -> {
            OrderGoods g = orderGoods(u, p.get("recId"));
            if (g == null) {
                return fail("商品不存在");
            }
            return with(ok(""), "data", m("photo", img(g.row.goods.photo), "name", g.row.goods.name,
                    "maxNum", String.valueOf(g.row.number - g.refunded()), "price", money(g.row.price),
                    "reason", seed.reasons, "normsValue", g.row.normsList));
        }));
        routes.put("Refund/refundAction", p -> authed(p, u -> {
            OrderGoods g = orderGoods(u, p.get("recId"));
            int num = number(p.get("number"));
            if (g == null || !(g.order.status.equals(UNDELIVERED) || g.order.status.equals(FINISHED))) {
                return fail("该商品不能退货");
            }
            if (num < 1 || num > g.row.number - g.refunded() || reason(p.get("reason")) == null) {
                return fail("退货数量或原因有误");
            }
            refund(u, g, num, p.get("reason"));
            return ok("申请成功");
        }));
        routes.put("Refund/refundList", p -> {
            User u = tokens.get(p.get("token"));
            List<Refund> found = new ArrayList<>();
            for (Refund r : u == null ? new ArrayList<Refund>() : u.refunds) {
                found.add(0, r);
            }
            List<Object> data = new ArrayList<>();
            for (Refund r : page(found, p)) {
                data.add(m("refundId", r.id, "orderSn", r.goods.order.orderSn, "refundSn", r.refundSn,
                        "refundStatus", REFUND_LABELS[r.status + 1], "photo", img(r.goods.row.goods.photo),
                        "name", r.goods.row.goods.name, "refundMoney", money(r.money), "norms_value", new ArrayList<>()));
            }
            return with(u == null ? fail("请先登陆") : ok(""), "data", data, "lastPage", data.size() < found.size() ? "1" : "0");
        });
        routes.put("Refund/cancelRefund", p -> authed(p, u -> {
            Refund r = refundOf(u, p.get("refundId"));
            if (r == null || r.status == 3 || r.status == 6) {
                return fail("该退款不能取消");
            }
            r.status = 6;
            r.actions.add(0, m("addTime", time(new Date()), "frontRemark", "买家取消了退款申请"));
            r.goods.refunding = false;
            return ok("取消退款成功");
        }));
        routes.put("Refund/refundInfo", p -> authed(p, u -> {
            Refund r = refundOf(u, p.get("refundId"));
            if (r == null) {
                return fail("退款不存在");
            }
            return with(ok(""), "info", m("refundSn", r.refundSn, "refundStatus", String.valueOf(r.status),
                    "refundTime", r.time, "refundNum", String.valueOf(r.number), "refundMoney", money(r.money),
                    "refundReasons", reason(r.reason), "description", "", "refundMark", "", "action", r.actions,
                    "orderSn", r.goods.order.orderSn, "name", r.goods.row.goods.name, "photo", img(r.goods.row.goods.photo)));
        }));
    }

    // ---- helpers

    private Object authed(Map<String, String> p, Function<User, Object> action) {
        User u = tokens.get(p.get("token"));
        return u == null ? fail("请先登陆") : action.apply(u);
    }

    private static Map<String, Object> ok(String msg) {
        return m("resCode", "SUCCESS", "resMsg", msg);
    }

    private static Map<String, Object> fail(String msg) {
        return m("resCode", "FAIL", "resMsg", msg);
    }

    private static Map<String, Object> with(Map<String, Object> map, Object... kv) {
        map.putAll(m(kv));
        return map;
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private String img(String hex) {
        return url() + "img/" + hex + ".png";
    }

    /**
     * Copies of the seed entries with their photo colour turned into an image URL.
     */
    private List<Map<String, String>> photos(List<Map<String, String>> entries) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> e : entries) {
            Map<String, String> copy = new LinkedHashMap<>(e);
            copy.put("photo", img(e.get("photo")));
            list.add(copy);
        }
        return list;
    }

    /**
     * The first "count" items: the app pages by asking for a growing count.
     */
    private static <T> List<T> page(List<T> items, Map<String, String> p) {
        int count = p.containsKey("count") ? number(p.get("count")) : 10;
        return new ArrayList<>(items.subList(0, Math.min(Math.max(count, 0), items.size())));
    }

    private Map<String, Object> session(User u, String msg) {
        String token = Long.toString(random.nextLong() & Long.MAX_VALUE, 36) + u.uid;
        tokens.put(token, u);
        return with(ok(msg), "token", token, "uid", u.uid, "aliasname", u.aliasname,
                "accountStatus", u.accountStatus, "mobile", u.mobile);
    }

    private boolean codeMatches(Map<String, ?> p) {
        String code = smsCodes.get(p.get("mobile"));
        return code != null && code.equals(p.get("code"));
    }

    private User newUser(String mobile, String password) {
        User u = new User();
        u.uid = id();
        u.mobile = mobile;
        u.password = password;
        users.put(mobile, u);
        return u;
    }

    private Goods goods(String id) {
        for (Goods g : seed.goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    private Map<String, String> store(String id) {
        for (Map<String, String> s : seed.stores) {
            if (s.get("storesId").equals(id)) {
                return s;
            }
        }
        return null;
    }

    private String reason(String name) {
        for (Map<String, String> r : seed.reasons) {
            if (r.get("name").equals(name)) {
                return r.get("value");
            }
        }
        return null;
    }

    /**
     * A cart row of the goods with the given norms link ("" when it has none) and its unit price,
     * or null when the goods, the link or the number is not valid.
     */
    private CartRow cartRow(Goods g, String norms, int number) {
        if (g == null || number < 1 || (norms.isEmpty() != g.combos.isEmpty())) {
            return null;
        }
        CartRow r = new CartRow();
        r.id = id();
        r.goods = g;
        r.norms = norms;
        r.number = number;
        r.price = new BigDecimal(g.price);
        if (!norms.isEmpty()) {
            Combo combo = null;
            for (Combo c : g.combos) {
                if (c.link.equals(norms)) {
                    combo = c;
                }
            }
            if (combo == null) {
                return null;
            }
            r.price = new BigDecimal(combo.price);
            Set<String> ids = new LinkedHashSet<>(Arrays.asList(norms.split("_")));
            for (NormGroup n : g.norms) {
                for (NormValue v : n.values) {
                    if (ids.contains(v.id)) {
                        r.normsList.add(m("id", v.id, "name", n.name, "value", v.value));
                    }
                }
            }
        }
        return r;
    }

    private CartRow cartRow(User u, String id) {
        for (CartRow r : u.cart) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    /**
     * The user's cart rows named in a comma-joined id list; other ids and repeats are left out.
     */
    private List<CartRow> cartRows(User u, String ids) {
        List<CartRow> rows = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            CartRow r = cartRow(u, id.trim());
            if (r != null && !rows.contains(r)) {
                rows.add(r);
            }
        }
        return rows;
    }

    /**
     * Fills an address from request or seed fields; null when a field is missing or the area ids
     * do not form a province, city, county path.
     */
    private Address address(Address a, Map<String, String> p) {
        String localtion = null;
        for (Area pr : seed.areas) {
            for (Area c : pr.cities) {
                for (Area county : c.counties) {
                    if (pr.id.equals(p.get("provice")) && c.id.equals(p.get("city")) && county.id.equals(p.get("county"))) {
                        localtion = pr.name + c.name + county.name;
                    }
                }
            }
        }
        if (localtion == null || p.get("name") == null || p.get("mobile") == null || p.get("address") == null) {
            return null;
        }
        a.name = p.get("name");
        a.mobile = p.get("mobile");
        a.provice = p.get("provice");
        a.city = p.get("city");
        a.county = p.get("county");
        a.localtion = localtion;
        a.address = p.get("address");
        if (p.containsKey("isDefault")) {
            a.isDefault = "1".equals(p.get("isDefault"));
        }
        return a;
    }

    private static void oneDefault(User u, Address a) {
        if (a.isDefault) {
            for (Address other : u.addresses) {
                other.isDefault = other == a;
            }
        }
    }

    private static Address addressOf(User u, String id) {
        for (Address a : u.addresses) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private Order order(User u, List<CartRow> rows, Address a, Map<String, String> store, String shippingType) {
        Order o = new Order();
        o.id = id();
        o.orderSn = "JT" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + o.id;
        o.status = UNPAID;
        o.addTime = time(new Date());
        o.address = a.copy();
        o.store = store;
        o.shippingType = shippingType;
        o.price = BigDecimal.ZERO;
        for (CartRow r : rows) {
            OrderGoods g = new OrderGoods();
            g.recId = id();
            g.row = r;
            g.order = o;
            o.goods.add(g);
            o.price = o.price.add(r.total());
        }
        u.orders.add(o);
        return o;
    }

    private static Order orderOf(User u, String id) {
        for (Order o : u.orders) {
            if (o.id.equals(id) && !o.deleted) {
                return o;
            }
        }
        return null;
    }

    private static OrderGoods orderGoods(User u, String recId) {
        for (Order o : u.orders) {
            for (OrderGoods g : o.goods) {
                if (g.recId.equals(recId)) {
                    return g;
                }
            }
        }
        return null;
    }

    private void refund(User u, OrderGoods g, int number, String reason) {
        Refund r = new Refund();
        r.id = id();
        r.refundSn = "TK" + r.id;
        r.goods = g;
        r.number = number;
        r.money = g.row.price.multiply(new BigDecimal(number));
        r.reason = reason;
        r.time = time(new Date());
        r.actions.add(m("addTime", r.time, "frontRemark", "买家提交了退款申请"));
        g.refunding = true;
        g.refunds.add(r);
        u.refunds.add(r);
    }

    private static Refund refundOf(User u, String id) {
        for (Refund r : u.refunds) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    private Recharge recharge(User u, String amount, String payType) {
        try {
            Recharge r = new Recharge();
            r.id = id();
            r.amount = new BigDecimal(amount);
            r.payType = payType;
            if (r.amount.signum() <= 0) {
                return null;
            }
            u.recharges.add(r);
            return r;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * WeChat prepay data; the key is Base64 of a 10-character prefix followed by the merchant key.
     */
    private Map<String, Object> prepay() {
        String prefix = Long.toString(1000000000L + (long) random.nextInt(900000000), 10);
        String key = Base64.getEncoder().encodeToString((prefix + seed.wechatKey).getBytes(StandardCharsets.UTF_8));
        return with(ok(""), "data", m("key", key, "mch_id", "1230000109", "prepay_id", "wx" + id() + Long.toHexString(random.nextLong()),
                "nonce_str", Long.toHexString(random.nextLong())));
    }

    // ---- state

    public static class User {
        public String uid, mobile, password, aliasname, accountStatus = "1", integral = "0";
        public BigDecimal money = BigDecimal.ZERO;
        public final Set<String> collects = new LinkedHashSet<>();
        public final List<Map<String, String>> coupons = new ArrayList<>();
        public final List<CartRow> cart = new ArrayList<>();
        public final List<Address> addresses = new ArrayList<>();
        public final List<Map<String, Object>> invoices = new ArrayList<>();
        public final List<Order> orders = new ArrayList<>();
        public final List<Refund> refunds = new ArrayList<>();
        public final List<Recharge> recharges = new ArrayList<>();
    }

    public static class CartRow {
        public String id, norms;
        public Goods goods;
        public int number;
        public BigDecimal price;
        public boolean buyNow;
        public final List<Map<String, Object>> normsList = new ArrayList<>();

        public BigDecimal total() {
            return price.multiply(new BigDecimal(number));
        }
    }

    public static class Address {
        public String id, name, mobile, provice, city, county, localtion, address;
        public boolean isDefault;

        Address(String id) {
            this.id = id;
        }

        Address copy() {
            Address a = new Address(id);
            a.name = name;
            a.mobile = mobile;
            a.localtion = localtion;
            a.address = address;
            return a;
        }
    }

    public static class Order {
        public String id, orderSn, status, addTime, shippingType, storesTime = "", postscript = "", payType, invoicePayee;
        public BigDecimal price;
        public Address address;
        public Map<String, String> store;
        public boolean deleted;
        public final List<OrderGoods> goods = new ArrayList<>();
    }

    public static class OrderGoods {
        public String recId;
        public CartRow row;
        public Order order;
        public boolean refunding;
        public final List<Refund> refunds = new ArrayList<>();

        int refunded() {
            int n = 0;
            for (Refund r : refunds) {
                n += r.status == 6 ? 0 : r.number;
            }
            return n;
        }
    }

    public static class Refund {
        public String id, refundSn, reason, time;
        public int number, status;
        public BigDecimal money;
        public OrderGoods goods;
        public final List<Map<String, Object>> actions = new ArrayList<>();
    }

    public static class Recharge {
        public String id, payType;
        public BigDecimal amount;
    }

    // ---- seed file shape

    static class Seed {
        String wechatKey;
        List<Map<String, String>> banners, feats, stores, reasons;
        List<String> recommend;
        List<Cat> cats;
        List<Goods> goods;
        List<Area> areas;
        List<UserSeed> users;
    }

    static class Cat {
        String name;
        List<Map<String, String>> child;
    }

    public static class Goods {
        public String id, name, price, marketPrice, photo, content, date, catId;
        int sales;
        List<String> feats = new ArrayList<>();
        List<Map<String, String>> attr = new ArrayList<>();
        List<NormGroup> norms = new ArrayList<>();
        List<Combo> combos = new ArrayList<>();
    }

    static class NormGroup {
        String name;
        List<NormValue> values;
    }

    static class NormValue {
        String id, value;
    }

    static class Combo {
        String link, price;
    }

    static class Area {
        String id, name;
        List<Area> cities, counties;
    }

    static class UserSeed {
        String mobile, password, aliasname, accountStatus, money, integral;
        List<Map<String, String>> addresses, coupons;
        List<OrderSeed> orders;
        List<RefundSeed> refunds;
    }

    static class OrderSeed {
        String status, shippingType, storesId;
        int daysAgo;
        List<Item> items;

        static class Item {
            String goodsId, norms;
            int number;
        }
    }

    static class RefundSeed {
        int order, item, number;
        String reason;
    }
}
