// Stand-in for the app's servers: the App API routes, every answer computed from the seed and earlier requests.
package standin;

import static standin.StandinServer.obj;
import static standin.StandinServer.set;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import standin.StandinServer.Fail;
import standin.StandinServer.Req;
import standin.StandinServer.User;

class AppApi {

    private final StandinServer mServer;
    private final Map<Integer, JSONObject> mStores = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> mProducts = new LinkedHashMap<>();
    /** goods_attr_id to the SKU, which knows its goods_id */
    private final Map<Integer, JSONObject> mSkus = new HashMap<>();
    private final List<JSONObject> mCategories, mComments, mBanners, mBatches, mCoupons, mAddresses, mBills, mOrders;
    private final List<JSONObject> mCarts = new ArrayList<>();
    private final List<JSONObject> mFavorites = new ArrayList<>();
    private final Map<String, Long> mNextIds = new HashMap<>();

    AppApi(JSONObject seed, StandinServer server) {
        mServer = server;
        for (JSONObject store : list(seed, "stores")) {
            mStores.put(store.optInt("store_id"), store);
        }
        for (JSONObject product : list(seed, "products")) {
            mProducts.put(product.optInt("goods_id"), product);
            for (JSONObject sku : list(product, "attr_list")) {
                set(sku, "goods_id", product.optInt("goods_id"));
                mSkus.put(sku.optInt("goods_attr_id"), sku);
            }
        }
        mCategories = list(seed, "categories");
        mComments = list(seed, "comments");
        mBanners = list(seed, "banners");
        mBatches = list(seed, "coupon_batches");
        mAddresses = list(seed, "addresses");
        mBills = list(seed, "bills");
        mCoupons = new ArrayList<>();
        for (JSONObject coupon : list(seed, "coupons")) {
            mCoupons.add(newCoupon(coupon.optInt("coupon_id"), coupon.optLong("uid"),
                    batch(coupon.optInt("batch_id")), coupon.optLong("add_time")));
        }
        mOrders = list(seed, "orders");
        for (JSONObject order : mOrders) {
            User user = mServer.findUser(order.optLong("uid"));
            fillOrder(order, address(order.optLong("uid"), order.optInt("address_id")),
                    user == null ? "" : user.mobile);
        }
    }

    Object route(String path, Req r) {
        if (path.startsWith("/address/delete/")) {
            return deleteAddress(r.login(), toInt(path.substring("/address/delete/".length())));
        }
        switch (path) {
            case "/me": return obj("user_info", r.login().toJson(), "pms_house_list", mServer.mPms.houses(r.login().uid));
            case "/me/update": return updateProfile(r);
            case "/me/address": return obj("address_list", page(mine(mAddresses, r.login()), r, this::addressJson));
            case "/address/save": return saveAddress(r);
            case "/address/default": return defaultAddress(r.login());
            case "/order/shipping": return shippingList();
            case "/activity/": return banners();
            case "/goods/cat": return obj("cat_list", page(mCategories, r, c -> pick(c, "cat_id", "cat_name")));
            case "/goods/list": return productList(r, "cat_id", (int) r.num("cat_id"));
            case "/goods/detail": return productDetail((int) r.num("goods_id"));
            case "/goods/rating": return obj("comment_list", page(comments((int) r.num("goods_id")), r, this::commentJson));
            case "/store/best": return bestStores(r);
            case "/store/info": return storeDetail((int) r.num("store_id"));
            case "/store/goods": return productList(r, "store_cat_id", (int) r.num("store_cat_id"));
            case "/cart/add": return addCart(r);
            case "/cart/update": return updateCart(r);
            case "/cart/delete": mCarts.remove(cartLine(r)); return obj();
            case "/cart/me": return cartList(r);
            case "/order/create": return createOrder(r);
            case "/order/me": return orderList(r);
            case "/order/detail": return orderDetail(order(r));
            case "/order/deliver": return deliver(order(r));
            case "/order/cancel": return cancel(order(r));
            case "/order/goods/unrating": return unrated(r);
            case "/comment/add": return addComment(r);
            case "/order/apply": return refundApply(r);
            case "/order/bill/list": return obj("bill_title_list", page(mine(mBills, r.login()), r, b -> pick(b, "id", "bill_title")));
            case "/order/bill/save": return saveBill(r);
            case "/order/bill/delete": mBills.remove(owned(mBills, "id", r.num("bill_id"), r.login(), "发票抬头不存在")); return obj();
            case "/coupon/me": return myCoupons(r);
            case "/coupon/store": return storeBatches(r);
            case "/coupon/get": return drawCoupon(r);
            case "/favorite": return favorites(r);
            case "/favorite/add": return addFavorite(r);
            case "/favorite/delete": mFavorites.remove(favorite(r)); return obj();
            case "/favorite/is": return obj("favorite", favorite(r) == null ? obj() : favorite(r));
            case "/pay/weixin/req": return pay(r, true);
            case "/pay/alipay/req": return pay(r, false);
            default: throw new Fail("接口不存在");
        }
    }

    // ---- account and address

    private Object updateProfile(Req r) {
        User user = r.login();
        if (r.params.containsKey("nickname")) {
            user.nickname = r.str("nickname");
        }
        List<byte[]> avatar = r.files.get("avatar");
        if (avatar != null) {
            user.avatar = mServer.saveFile(avatar.get(0));
        }
        return obj("user_info", user.toJson());
    }

    private JSONObject addressJson(JSONObject a) {
        return obj("id", a.optInt("id"), "name", a.optString("name"), "mobile", a.optString("mobile"),
                "province", a.optString("province"), "city", a.optString("city"), "district", a.optString("district"),
                "address", a.optString("address"), "is_default", a.optBoolean("is_default"));
    }

    private JSONObject address(long uid, int id) {
        for (JSONObject a : mAddresses) {
            if (a.optLong("uid") == uid && a.optInt("id") == id) {
                return a;
            }
        }
        return null;
    }

    private Object saveAddress(Req r) {
        User user = r.login();
        for (String key : new String[] {"name", "mobile", "province", "city", "district", "address"}) {
            if (r.str(key).isEmpty()) {
                throw new Fail("请填写完整的收货地址");
            }
        }
        JSONObject a;
        if (r.num("id") == 0) {
            a = obj("id", newId("address", mAddresses, "id"), "uid", user.uid, "is_default", false);
            mAddresses.add(a);
        } else {
            a = owned(mAddresses, "id", r.num("id"), user, "收货地址不存在");
        }
        for (String key : new String[] {"name", "mobile", "province", "city", "district", "address"}) {
            set(a, key, r.str(key));
        }
        if (r.str("is_default").equals("1") || defaultOf(user) == null) {
            for (JSONObject other : mine(mAddresses, user)) {
                set(other, "is_default", other == a);
            }
        }
        return obj();
    }

    private Object deleteAddress(User user, int id) {
        JSONObject a = owned(mAddresses, "id", id, user, "收货地址不存在");
        mAddresses.remove(a);
        List<JSONObject> rest = mine(mAddresses, user);
        if (a.optBoolean("is_default") && !rest.isEmpty()) {
            set(rest.get(0), "is_default", true);
        }
        return obj();
    }

    private JSONObject defaultOf(User user) {
        for (JSONObject a : mine(mAddresses, user)) {
            if (a.optBoolean("is_default")) {
                return a;
            }
        }
        return null;
    }

    /** No address: success without data. */
    private Object defaultAddress(User user) {
        JSONObject a = defaultOf(user);
        List<JSONObject> all = mine(mAddresses, user);
        a = a != null ? a : all.isEmpty() ? null : all.get(0);
        return a == null ? null : obj("address", addressJson(a));
    }

    private JSONObject shippingJson(JSONObject store) {
        JSONObject sh = store.optJSONObject("shipping");
        return obj("shipping_id", sh.optInt("shipping_id"), "shipping_name", sh.optString("shipping_name"),
                "shipping_amount", sh.optDouble("shipping_amount"), "shipping_desc", sh.optString("shipping_desc"),
                "free_limit_amount", sh.optDouble("free_limit_amount"), "id", sh.optInt("id"),
                "store_id", store.optInt("store_id"));
    }

    private Object shippingList() {
        JSONArray list = new JSONArray();
        for (JSONObject store : mStores.values()) {
            list.put(shippingJson(store));
        }
        return obj("shipping_list", list);
    }

    // ---- banners, products, stores

    private Object banners() {
        JSONArray list = new JSONArray();
        for (JSONObject b : mBanners) {
            if (b.optBoolean("is_valid")) {
                String value = b.optString("activity_value");
                list.put(obj("id", b.optInt("id"), "img_url", mServer.abs(b.optString("img_url")),
                        "activity_type", b.optInt("activity_type"),
                        "activity_value", b.optInt("activity_type") == 1 ? mServer.abs(value) : value,
                        "add_time", b.optLong("add_time"), "is_valid", true, "activity_name", b.optString("activity_name")));
            }
        }
        return obj("act_list", list);
    }

    /** The lowest SKU price is the shown price. */
    private double price(JSONObject product) {
        double min = Double.MAX_VALUE;
        for (JSONObject sku : list(product, "attr_list")) {
            min = Math.min(min, sku.optDouble("attr_price"));
        }
        return min == Double.MAX_VALUE ? 0 : min;
    }

    private JSONObject summaryJson(JSONObject p) {
        return obj("goods_id", p.optInt("goods_id"), "goods_name", p.optString("goods_name"), "goods_price", price(p),
                "market_price", p.optDouble("market_price"), "goods_img_small", mServer.abs(p.optString("img")),
                "sale_count", p.optInt("sale_count"));
    }

    private JSONObject productJson(JSONObject p) {
        List<JSONObject> comments = comments(p.optInt("goods_id"));
        double sum = 0;
        for (JSONObject c : comments) {
            sum += c.optInt("rating");
        }
        String img = mServer.abs(p.optString("img"));
        String catName = "";
        for (JSONObject c : mCategories) {
            catName = c.optInt("cat_id") == p.optInt("cat_id") ? c.optString("cat_name") : catName;
        }
        return obj("goods_id", p.optInt("goods_id"), "goods_name", p.optString("goods_name"),
                "brand_id", p.optInt("brand_id"), "brand_name", p.optString("brand_name"),
                "cat_id", p.optInt("cat_id"), "cat_name", catName, "is_sale", p.optBoolean("is_sale", true),
                "sale_count", p.optInt("sale_count"),
                "rating", comments.isEmpty() ? 0.0 : Math.round(sum / comments.size() * 10) / 10.0,
                "rating_count", comments.size(), "goods_price", price(p), "market_price", p.optDouble("market_price"),
                "prom_price", p.optDouble("prom_price"), "goods_img_small", img, "goods_img_middle", img, "goods_img", img);
    }

    private JSONObject product(int goodsId) {
        JSONObject p = mProducts.get(goodsId);
        if (p == null) {
            throw new Fail("商品不存在");
        }
        return p;
    }

    /** On-sale products of a category (cat_id) or of a store and its category, 0 for all. */
    private Object productList(Req r, String catKey, int cat) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : mProducts.values()) {
            if (p.optBoolean("is_sale", true) && (cat == 0 || p.optInt(catKey) == cat)
                    && (!catKey.equals("store_cat_id") || p.optInt("store_id") == r.num("store_id"))) {
                found.add(p);
            }
        }
        return obj("goods_list", page(found, r, this::summaryJson));
    }

    private Object productDetail(int goodsId) {
        JSONObject p = product(goodsId);
        JSONArray attrs = new JSONArray();
        for (JSONObject sku : list(p, "attr_list")) {
            attrs.put(obj("goods_attr_id", sku.optInt("goods_attr_id"), "attr_price", sku.optDouble("attr_price"),
                    "size_name_1", sku.optString("size_name_1"), "size_value_1", sku.optString("size_value_1"),
                    "size_name_2", sku.optString("size_name_2"), "size_value_2", sku.optString("size_value_2")));
        }
        JSONArray values = new JSONArray();
        for (JSONObject v : list(p, "attr_value_list")) {
            values.put(pick(v, "attr_id", "attr_name", "attr_value"));
        }
        JSONArray comments = new JSONArray();
        for (JSONObject c : comments(goodsId)) {
            if (comments.length() < 3) {
                comments.put(commentJson(c));
            }
        }
        JSONArray gallery = new JSONArray();
        JSONArray images = p.optJSONArray("gallery");
        for (int i = 0; images != null && i < images.length(); i++) {
            gallery.put(obj("goods_img_large", mServer.abs(images.optString(i))));
        }
        return obj("goods", productJson(p), "goods_desc", obj("desc_url", mServer.baseUrl() + "/goods/desc/" + goodsId),
                "attr_list", attrs, "attr_value_list", values, "comment_list", comments, "goods_gallery", gallery);
    }

    /** The product's description page. */
    String descPage(String id) {
        JSONObject p = mProducts.get(toInt(id));
        return "<html><head><meta charset=\"utf-8\"></head><body>"
                + (p == null ? "<p>商品不存在</p>" : "<h3>" + p.optString("goods_name") + "</h3>" + p.optString("desc"))
                + "</body></html>";
    }

    /** Newest first. */
    private List<JSONObject> comments(int goodsId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : mComments) {
            if (c.optInt("goods_id") == goodsId) {
                found.add(0, c);
            }
        }
        return found;
    }

    private JSONObject commentJson(JSONObject c) {
        return obj("id", c.optInt("id"), "goods_id", c.optInt("goods_id"), "order_id", c.optLong("order_id"),
                "uid", c.optLong("uid"), "rating", c.optInt("rating"), "nickname", c.optString("nickname"),
                "avatar", mServer.abs(c.optString("avatar")), "content", c.optString("content"),
                "add_time", c.optLong("add_time"));
    }

    private JSONObject storeJson(JSONObject st) {
        return obj("store_id", st.optInt("store_id"), "store_name", st.optString("store_name"),
                "short_desc", st.optString("short_desc"), "desc", st.optString("desc"),
                "store_logo", mServer.abs(st.optString("store_logo")), "contact_phone", st.optString("contact_phone"));
    }

    private JSONObject store(int storeId) {
        JSONObject st = mStores.get(storeId);
        if (st == null) {
            throw new Fail("店铺不存在");
        }
        return st;
    }

    private Object bestStores(Req r) {
        return obj("best_list", page(new ArrayList<>(mStores.values()), r, st -> obj("id", st.optInt("store_id"),
                "store_best_img", mServer.abs(st.optString("store_best_img")), "store_id", st.optInt("store_id"))));
    }

    private Object storeDetail(int storeId) {
        JSONObject st = store(storeId);
        JSONArray cats = new JSONArray();
        for (JSONObject c : list(st, "cat_list")) {
            cats.put(pick(c, "cat_id", "cat_name"));
        }
        return obj("store_info", storeJson(st), "shipping", shippingJson(st), "cat_list", cats);
    }

    // ---- cart

    private JSONObject sku(long attrId) {
        JSONObject sku = mSkus.get((int) attrId);
        if (sku == null) {
            throw new Fail("商品不存在");
        }
        return sku;
    }

    private static int buyNum(Req r) {
        long num = r.num("buy_num");
        if (num < 1 || num > 99) {
            throw new Fail("购买数量须在1到99之间");
        }
        return (int) num;
    }

    private JSONObject cartLine(Req r) {
        return owned(mCarts, "cart_id", r.num("cart_id"), r.login(), "购物车中没有该商品");
    }

    private Object addCart(Req r) {
        User user = r.login();
        JSONObject sku = sku(r.num("goods_attr_id"));
        if (!product(sku.optInt("goods_id")).optBoolean("is_sale", true)) {
            throw new Fail("商品已下架");
        }
        int num = buyNum(r);
        JSONObject line = null;
        for (JSONObject c : mine(mCarts, user)) {
            line = c.optInt("goods_attr_id") == sku.optInt("goods_attr_id") ? c : line;
        }
        if (line == null) {
            line = obj("cart_id", newId("cart", mCarts, "cart_id"), "uid", user.uid,
                    "goods_attr_id", sku.optInt("goods_attr_id"), "buy_num", 0);
            mCarts.add(line);
        }
        set(line, "buy_num", Math.min(99, line.optInt("buy_num") + num));
        return obj("cart", cartJson(line));
    }

    private Object updateCart(Req r) {
        JSONObject line = cartLine(r);
        set(line, "buy_num", buyNum(r));
        return obj();
    }

    private JSONObject cartJson(JSONObject line) {
        JSONObject sku = mSkus.get(line.optInt("goods_attr_id"));
        JSONObject p = mProducts.get(sku.optInt("goods_id"));
        return obj("cart_id", line.optInt("cart_id"), "goods_id", p.optInt("goods_id"),
                "goods_attr_id", sku.optInt("goods_attr_id"), "buy_num", line.optInt("buy_num"),
                "goods_name", p.optString("goods_name"), "goods_img_small", mServer.abs(p.optString("img")),
                "size_name_1", sku.optString("size_name_1"), "size_value_1", sku.optString("size_value_1"),
                "size_name_2", sku.optString("size_name_2"), "size_value_2", sku.optString("size_value_2"),
                "attr_price", sku.optDouble("attr_price"));
    }

    /** The lines of cart_ids ("" for the whole cart), grouped by store in store order. */
    private Map<JSONObject, List<JSONObject>> cartByStore(Req r) {
        User user = r.login();
        List<JSONObject> lines = new ArrayList<>();
        if (r.str("cart_ids").isEmpty()) {
            lines = mine(mCarts, user);
        } else {
            for (String id : r.str("cart_ids").split(",")) {
                lines.add(owned(mCarts, "cart_id", toInt(id), user, "购物车中没有该商品"));
            }
        }
        Map<JSONObject, List<JSONObject>> byStore = new LinkedHashMap<>();
        for (JSONObject store : mStores.values()) {
            for (JSONObject line : lines) {
                if (mProducts.get(mSkus.get(line.optInt("goods_attr_id")).optInt("goods_id")).optInt("store_id")
                        == store.optInt("store_id")) {
                    byStore.computeIfAbsent(store, k -> new ArrayList<>()).add(line);
                }
            }
        }
        return byStore;
    }

    private long goodsFen(List<JSONObject> lines) {
        long fen = 0;
        for (JSONObject line : lines) {
            fen += fen(mSkus.get(line.optInt("goods_attr_id")).optDouble("attr_price")) * line.optInt("buy_num");
        }
        return fen;
    }

    private long shippingFen(JSONObject store, long goodsFen) {
        JSONObject sh = store.optJSONObject("shipping");
        return goodsFen < fen(sh.optDouble("free_limit_amount")) ? fen(sh.optDouble("shipping_amount")) : 0;
    }

    private Object cartList(Req r) {
        JSONArray list = new JSONArray();
        for (Map.Entry<JSONObject, List<JSONObject>> entry : cartByStore(r).entrySet()) {
            JSONObject store = entry.getKey();
            JSONArray lines = new JSONArray();
            for (JSONObject line : entry.getValue()) {
                lines.put(cartJson(line));
            }
            long goods = goodsFen(entry.getValue());
            long shipping = shippingFen(store, goods);
            JSONObject coupon = bestCoupon(r.login(), store.optInt("store_id"), goods);
            long off = coupon == null ? 0 : fen(coupon.optDouble("coupon_amount"));
            JSONObject storeCart = obj("store_info", storeJson(store), "cart_list", lines,
                    "store_shipping_list", new JSONArray().put(shippingJson(store)),
                    "store_goods_amount", yuan(goods), "store_coupon_amount", yuan(off),
                    "store_shipping_amount", yuan(shipping), "store_pay_amount", yuan(goods + shipping - off));
            if (coupon != null) {
                set(storeCart, "coupon", couponJson(coupon));
            }
            list.put(storeCart);
        }
        return obj("store_cart_list", list);
    }

    // ---- orders

    /** Fills names, prices and amounts from the lines and SKUs, and snapshots the address. */
    private void fillOrder(JSONObject o, JSONObject address, String mobile) {
        JSONObject store = mStores.get(o.optInt("store_id"));
        List<String> names = new ArrayList<>();
        List<String> images = new ArrayList<>();
        long goods = 0;
        boolean rated = true;
        for (JSONObject line : list(o, "goods")) {
            JSONObject sku = mSkus.get(line.optInt("goods_attr_id"));
            JSONObject p = mProducts.get(sku.optInt("goods_id"));
            set(line, "order_id", o.optLong("order_id"));
            set(line, "goods_id", p.optInt("goods_id"));
            set(line, "goods_name", p.optString("goods_name"));
            set(line, "goods_price", sku.optDouble("attr_price"));
            set(line, "goods_img", mServer.abs(p.optString("img")));
            set(line, "is_rating", line.optBoolean("is_rating"));
            names.add(p.optString("goods_name"));
            images.add(mServer.abs(p.optString("img")));
            goods += fen(sku.optDouble("attr_price")) * line.optInt("goods_num");
            rated &= line.optBoolean("is_rating");
        }
        long shipping = shippingFen(store, goods);
        JSONObject coupon = coupon(o.optInt("coupon_id"));
        long off = coupon == null ? 0 : fen(coupon.optDouble("coupon_amount"));
        boolean paid = o.optInt("pay_status") == 2;
        Object[] values = {"order_type", 0, "order_desc", store.optString("store_name"), "mobile", mobile,
                "goods_amount", yuan(goods), "goods_name_list", String.join("||", names),
                "goods_img_list", String.join(",", images), "shipping_id", store.optJSONObject("shipping").optInt("shipping_id"),
                "shipping_name", store.optJSONObject("shipping").optString("shipping_name"),
                "shipping_amount", yuan(shipping), "order_amount", yuan(goods + shipping),
                "discount_amount", yuan(off), "discount_desc", coupon == null ? "" : coupon.optString("coupon_name"),
                "pay_amount", yuan(goods + shipping - off), "paid_amount", paid ? yuan(goods + shipping - off) : 0.0,
                "pay_type", o.optInt("pay_type"), "pay_method", o.optString("pay_method"),
                "pay_tran_id", o.optString("pay_tran_id"), "paid_time", o.optLong("paid_time"),
                "update_time", o.optLong("update_time", o.optLong("add_time")), "is_rating", rated,
                "address", address == null ? obj() : addressJson(address)};
        for (int i = 0; i < values.length; i += 2) {
            set(o, (String) values[i], values[i + 1]);
        }
        if (o.optJSONArray("applies") == null) {
            set(o, "applies", new JSONArray());
        }
    }

    private Object createOrder(Req r) {
        User user = r.login();
        if (r.str("cart_ids").isEmpty()) {
            throw new Fail("请选择要购买的商品");
        }
        Map<JSONObject, List<JSONObject>> byStore = cartByStore(r);
        if (r.num("address_id") == 0) {
            throw new Fail("请先添加收货地址");
        }
        JSONObject address = owned(mAddresses, "id", r.num("address_id"), user, "收货地址不存在");
        Map<Integer, Long> coupons = storeIds(r.str("coupon_ids"));
        Map<Integer, Long> bills = storeIds(r.str("bill_ids"));
        for (Map.Entry<JSONObject, List<JSONObject>> entry : byStore.entrySet()) {
            int storeId = entry.getKey().optInt("store_id");
            if (entry.getKey().optJSONObject("shipping").optInt("shipping_id") != r.num("shipping_id")) {
                throw new Fail("配送方式不存在");
            }
            JSONObject coupon = coupons.containsKey(storeId) ? coupon(coupons.get(storeId)) : null;
            if (coupons.containsKey(storeId) && (coupon == null || !usable(coupon, user, storeId, goodsFen(entry.getValue())))) {
                throw new Fail("优惠券不可用");
            }
            if (bills.containsKey(storeId)) {
                owned(mBills, "id", bills.get(storeId), user, "发票抬头不存在");
            }
        }
        List<String> ids = new ArrayList<>();
        long total = 0;
        for (Map.Entry<JSONObject, List<JSONObject>> entry : byStore.entrySet()) {
            int storeId = entry.getKey().optInt("store_id");
            long orderId = newId("order", mOrders, "order_id");
            JSONArray lines = new JSONArray();
            for (JSONObject cart : entry.getValue()) {
                lines.put(obj("id", newLineId(), "goods_attr_id", cart.optInt("goods_attr_id"), "goods_num", cart.optInt("buy_num")));
                mCarts.remove(cart);
            }
            long now = now();
            JSONObject o = obj("order_id", orderId, "uid", user.uid, "store_id", storeId, "add_time", now,
                    "order_status", 1, "pay_status", 1, "shipping_status", 0, "deliver_status", 0, "goods", lines,
                    "coupon_id", coupons.containsKey(storeId) ? coupons.get(storeId) : 0,
                    "bill_id", bills.containsKey(storeId) ? bills.get(storeId) : 0);
            fillOrder(o, address, user.mobile);
            mOrders.add(o);
            if (coupons.containsKey(storeId)) {
                set(coupon(coupons.get(storeId)), "use_time", now);
                set(coupon(coupons.get(storeId)), "order_id", orderId);
            }
            ids.add(String.valueOf(orderId));
            total += fen(o.optDouble("pay_amount"));
        }
        return obj("tran", obj("tran_id", newId("tran", new ArrayList<>(), "tran_id"), "uid", user.uid,
                "pay_amount", yuan(total), "order_id_list", String.join(",", ids)));
    }

    /** "storeId:id,storeId:id" */
    private static Map<Integer, Long> storeIds(String text) {
        Map<Integer, Long> map = new HashMap<>();
        for (String pair : text.isEmpty() ? new String[0] : text.split(",")) {
            String[] kv = pair.split(":");
            if (kv.length == 2) {
                map.put(toInt(kv[0]), (long) toInt(kv[1]));
            }
        }
        return map;
    }

    private long newLineId() {
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject o : mOrders) {
            lines.addAll(list(o, "goods"));
        }
        return newId("order_goods", lines, "id");
    }

    private JSONObject order(Req r) {
        return owned(mOrders, "order_id", r.num("order_id"), r.login(), "订单不存在");
    }

    private static final String[] SUMMARY = {"order_id", "goods_name_list", "goods_img_list", "pay_status", "is_rating",
            "shipping_status", "deliver_status", "pay_amount"};
    private static final String[] INFO = {"order_id", "order_type", "order_status", "order_desc", "order_amount",
            "discount_amount", "discount_desc", "add_time", "uid", "mobile", "goods_amount", "goods_name_list",
            "goods_img_list", "pay_amount", "pay_tran_id", "pay_type", "pay_status", "pay_method", "paid_time",
            "paid_amount", "update_time", "is_rating", "shipping_id", "shipping_name", "shipping_amount", "shipping_status"};

    /** pay_status and shipping_status filter, 0 for any; newest first; the unpaid list leaves cancelled ones out. */
    private Object orderList(Req r) {
        long pay = r.num("pay_status");
        long shipping = r.num("shipping_status");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : mine(mOrders, r.login())) {
            if ((pay == 0 || o.optInt("pay_status") == pay) && (shipping == 0 || o.optInt("shipping_status") == shipping)
                    && !(pay == 1 && o.optInt("order_status") == 5)) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("add_time"))
                .thenComparingLong(o -> o.optLong("order_id")).reversed());
        return obj("order_list", page(found, r, o -> pick(o, SUMMARY)));
    }

    private Object orderDetail(JSONObject o) {
        JSONArray goods = new JSONArray();
        for (JSONObject line : list(o, "goods")) {
            goods.put(pick(line, "id", "goods_name", "goods_price", "goods_img", "goods_num"));
        }
        JSONArray applies = new JSONArray();
        for (JSONObject apply : list(o, "applies")) {
            applies.put(pick(apply, "id", "uid", "order_id", "apply_time", "apply_desc", "apply_status", "check_desc", "check_time"));
        }
        return obj("order_info", pick(o, INFO), "order_address", o.optJSONObject("address"),
                "order_goods_list", goods, "order_apply_list", applies);
    }

    private Object deliver(JSONObject o) {
        if (o.optInt("pay_status") != 2 || o.optInt("order_status") == 5) {
            throw new Fail("订单未支付，不能确认收货");
        }
        if (o.optInt("deliver_status") == 2) {
            throw new Fail("订单已确认收货");
        }
        set(o, "deliver_status", 2);
        set(o, "shipping_status", 2);
        set(o, "order_status", 4);
        set(o, "update_time", now());
        return obj();
    }

    private Object cancel(JSONObject o) {
        if (o.optInt("order_status") != 1) {
            throw new Fail("订单当前状态不能取消");
        }
        set(o, "order_status", 5);
        set(o, "update_time", now());
        JSONObject coupon = coupon(o.optInt("coupon_id"));
        if (coupon != null) {
            set(coupon, "use_time", 0);
            set(coupon, "order_id", 0);
        }
        return obj();
    }

    /** Unrated lines of the user's received orders. */
    private List<JSONObject> unratedLines(User user) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : mine(mOrders, user)) {
            for (JSONObject line : list(o, "goods")) {
                if (o.optInt("deliver_status") == 2 && !line.optBoolean("is_rating")) {
                    found.add(line);
                }
            }
        }
        return found;
    }

    private Object unrated(Req r) {
        return obj("goods_list", page(unratedLines(r.login()), r,
                l -> pick(l, "id", "goods_id", "goods_name", "order_id", "is_rating", "goods_price", "goods_img")));
    }

    /** order_goods_id is an order line id. */
    private Object addComment(Req r) {
        User user = r.login();
        JSONObject line = null;
        for (JSONObject l : unratedLines(user)) {
            line = line == null && l.optLong("id") == r.num("order_goods_id") ? l : line;
        }
        if (line == null) {
            throw new Fail("没有待评价的商品");
        }
        if (r.num("rating") < 1 || r.num("rating") > 5) {
            throw new Fail("请选择评分");
        }
        if (r.str("content").length() > 400) {
            throw new Fail("评价内容不能超过400字");
        }
        String nickname = user.nickname.isEmpty() ? user.mobile.replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2") : user.nickname;
        mComments.add(obj("id", newId("comment", mComments, "id"), "goods_id", line.optInt("goods_id"),
                "order_id", line.optLong("order_id"), "uid", user.uid, "rating", r.num("rating"),
                "nickname", nickname, "avatar", user.avatar, "content", r.str("content"), "add_time", now()));
        set(line, "is_rating", true);
        JSONObject o = owned(mOrders, "order_id", line.optLong("order_id"), user, "订单不存在");
        boolean rated = true;
        for (JSONObject l : list(o, "goods")) {
            rated &= l.optBoolean("is_rating");
        }
        set(o, "is_rating", rated);
        return obj();
    }

    private Object refundApply(Req r) {
        JSONObject o = order(r);
        int status = o.optInt("order_status");
        if (status < 2 || status > 4) {
            throw new Fail("该订单不能申请退款");
        }
        if (r.str("apply_desc").isEmpty()) {
            throw new Fail("请填写退款原因");
        }
        JSONArray images = new JSONArray();
        for (byte[] img : r.files.getOrDefault("img", new ArrayList<>())) {
            images.put(mServer.saveFile(img));
        }
        List<JSONObject> applies = new ArrayList<>();
        for (JSONObject other : mOrders) {
            applies.addAll(list(other, "applies"));
        }
        o.optJSONArray("applies").put(obj("id", newId("apply", applies, "id"), "uid", r.login().uid,
                "order_id", o.optLong("order_id"), "apply_time", now(), "apply_desc", r.str("apply_desc"),
                "apply_status", 1, "check_desc", "", "check_time", 0, "imgs", images));
        return obj();
    }

    // ---- invoice titles

    private Object saveBill(Req r) {
        User user = r.login();
        if (r.str("title").isEmpty()) {
            throw new Fail("请填写发票抬头");
        }
        JSONObject bill;
        if (r.num("bill_id") == 0) {
            bill = obj("id", newId("bill", mBills, "id"), "uid", user.uid);
            mBills.add(bill);
        } else {
            bill = owned(mBills, "id", r.num("bill_id"), user, "发票抬头不存在");
        }
        set(bill, "bill_title", r.str("title"));
        return obj();
    }

    // ---- coupons

    private JSONObject batch(int batchId) {
        for (JSONObject b : mBatches) {
            if (b.optInt("batch_id") == batchId) {
                return b;
            }
        }
        throw new Fail("优惠券不存在");
    }

    private JSONObject coupon(long couponId) {
        for (JSONObject c : mCoupons) {
            if (c.optLong("coupon_id") == couponId) {
                return c;
            }
        }
        return null;
    }

    private JSONObject newCoupon(long id, long uid, JSONObject batch, long time) {
        int days = batch.optInt("valid_days");
        return obj("coupon_id", id, "coupon_name", batch.optString("coupon_name"), "uid", uid, "add_time", time,
                "batch_id", batch.optInt("batch_id"), "coupon_amount", batch.optDouble("coupon_amount"),
                "limit_amount", batch.optDouble("limit_amount"),
                "begin_time", days > 0 ? time : batch.optLong("begin_time"),
                "end_time", days > 0 ? time + days * 86400L : batch.optLong("end_time"),
                "use_time", 0, "order_id", 0, "coupon_from", batch.optString("coupon_from"),
                "limit_goods_name", batch.optString("limit_goods_name"), "store_id", batch.optInt("store_id"));
    }

    private JSONObject couponJson(JSONObject c) {
        JSONObject json = pick(c, "coupon_id", "coupon_name", "uid", "add_time", "batch_id", "coupon_amount",
                "limit_amount", "begin_time", "end_time", "use_time", "order_id", "coupon_from", "limit_goods_name");
        set(json, "is_valid", c.optLong("use_time") == 0 && c.optLong("end_time") >= now());
        return json;
    }

    private boolean usable(JSONObject c, User user, int storeId, long goodsFen) {
        long now = now();
        return c.optLong("uid") == user.uid && c.optInt("store_id") == storeId && c.optLong("use_time") == 0
                && c.optLong("begin_time") <= now && c.optLong("end_time") >= now
                && fen(c.optDouble("limit_amount")) <= goodsFen;
    }

    /** The user's largest usable coupon of the store for this amount, or null. */
    private JSONObject bestCoupon(User user, int storeId, long goodsFen) {
        JSONObject best = null;
        for (JSONObject c : mCoupons) {
            if (usable(c, user, storeId, goodsFen)
                    && (best == null || c.optDouble("coupon_amount") > best.optDouble("coupon_amount"))) {
                best = c;
            }
        }
        return best;
    }

    /** status 0 unused and valid, 1 used, 2 expired; newest first. */
    private Object myCoupons(Req r) {
        long status = r.num("status");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : mine(mCoupons, r.login())) {
            boolean used = c.optLong("use_time") != 0;
            boolean expired = !used && c.optLong("end_time") < now();
            if (status == 1 ? used : status == 2 ? expired : !used && !expired) {
                found.add(0, c);
            }
        }
        return obj("coupon_list", page(found, r, this::couponJson));
    }

    private boolean open(JSONObject batch) {
        long now = now();
        return batch.optBoolean("is_valid") && batch.optLong("begin_time") <= now && batch.optLong("end_time") >= now;
    }

    private JSONObject drawn(User user, int batchId) {
        for (JSONObject c : user == null ? new ArrayList<JSONObject>() : mine(mCoupons, user)) {
            if (c.optInt("batch_id") == batchId) {
                return c;
            }
        }
        return null;
    }

    private Object storeBatches(Req r) {
        int storeId = store((int) r.num("store_id")).optInt("store_id");
        JSONArray list = new JSONArray();
        for (JSONObject b : mBatches) {
            if (b.optInt("store_id") == storeId && open(b)) {
                JSONObject info = obj("CouponBatch", pick(b, "batch_id", "batch_name", "coupon_name", "begin_time",
                        "end_time", "is_valid", "limit_amount", "coupon_amount", "limit_goods", "limit_goods_name",
                        "coupon_from", "valid_days"));
                JSONObject coupon = drawn(r.user, b.optInt("batch_id"));
                if (coupon != null) {
                    set(info, "Coupon", couponJson(coupon));
                }
                list.put(info);
            }
        }
        return obj("batch_list", list);
    }

    private Object drawCoupon(Req r) {
        User user = r.login();
        JSONObject batch = batch((int) r.num("batch_id"));
        if (!open(batch)) {
            throw new Fail("优惠券已过期");
        }
        if (drawn(user, batch.optInt("batch_id")) != null) {
            throw new Fail("您已领取过该优惠券");
        }
        JSONObject coupon = newCoupon(newId("coupon", mCoupons, "coupon_id"), user.uid, batch, now());
        mCoupons.add(coupon);
        return obj("coupon", couponJson(coupon));
    }

    // ---- favourites: fav_type 1 store, 2 product

    private JSONObject favorite(Req r) {
        User user = r.login();
        long type = r.num("fav_type");
        if (type != 1 && type != 2) {
            throw new Fail("收藏类型错误");
        }
        for (JSONObject f : mine(mFavorites, user)) {
            if (f.optLong("fav_type") == type && f.optLong("tid") == r.num("tid")) {
                return f;
            }
        }
        return null;
    }

    private Object addFavorite(Req r) {
        if (favorite(r) == null) {
            int tid = (int) r.num("tid");
            if (r.num("fav_type") == 1) {
                store(tid);
            } else {
                product(tid);
            }
            mFavorites.add(obj("id", newId("favorite", mFavorites, "id"), "uid", r.login().uid,
                    "fav_type", r.num("fav_type"), "tid", tid, "add_time", now()));
        }
        return obj();
    }

    private Object favorites(Req r) {
        long type = r.num("fav_type");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject f : mine(mFavorites, r.login())) {
            if (f.optLong("fav_type") == type) {
                found.add(0, f);
            }
        }
        return obj("favorite_list", page(found, r, f -> type == 1 ? storeJson(mStores.get(f.optInt("tid")))
                : productJson(mProducts.get(f.optInt("tid")))));
    }

    // ---- pay: builds the parameters only; nothing here marks an order paid

    private Object pay(Req r, boolean weixin) {
        List<JSONObject> orders = new ArrayList<>();
        for (String id : r.str("order_ids").split(",")) {
            JSONObject o = owned(mOrders, "order_id", toInt(id), r.login(), "订单不存在");
            if (o.optInt("order_status") != 1) {
                throw new Fail(o.optInt("order_status") == 5 ? "订单已取消" : "订单已支付");
            }
            orders.add(o);
        }
        StringBuilder tradeNo = new StringBuilder("PM");
        long fen = 0;
        for (JSONObject o : orders) {
            tradeNo.append(tradeNo.length() > 2 ? "_" : "").append(o.optLong("order_id"));
            fen += fen(o.optDouble("pay_amount"));
        }
        String subject = orders.get(0).optString("goods_name_list").replace("||", "、");
        return obj("info", weixin ? mServer.weChatPayInfo(tradeNo.toString(), fen) : mServer.aliPayInfo(tradeNo.toString(), subject, fen));
    }

    // ---- helpers

    private static List<JSONObject> list(JSONObject json, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    private static List<JSONObject> mine(List<JSONObject> items, User user) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items) {
            if (item.optLong("uid") == user.uid) {
                found.add(item);
            }
        }
        return found;
    }

    /** The user's item with this id, or a failure with the message. */
    private static JSONObject owned(List<JSONObject> items, String idKey, long id, User user, String missing) {
        for (JSONObject item : mine(items, user)) {
            if (item.optLong(idKey) == id) {
                return item;
            }
        }
        throw new Fail(missing);
    }

    private long newId(String kind, List<JSONObject> items, String idKey) {
        long next = mNextIds.getOrDefault(kind, 1L);
        for (JSONObject item : items) {
            next = Math.max(next, item.optLong(idKey) + 1);
        }
        mNextIds.put(kind, next + 1);
        return next;
    }

    /** Page p (from 1) of size ps; without ps, everything. */
    private static JSONArray page(List<JSONObject> items, Req r, Function<JSONObject, JSONObject> out) {
        long size = r.num("ps") > 0 ? r.num("ps") : items.size();
        long from = (Math.max(1, r.num("p")) - 1) * size;
        JSONArray page = new JSONArray();
        for (long i = from; i < items.size() && i < from + size; i++) {
            page.put(out.apply(items.get((int) i)));
        }
        return page;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject json = new JSONObject();
        for (String key : keys) {
            if (from.has(key)) {
                set(json, key, from.opt(key));
            }
        }
        return json;
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long fen(double yuan) {
        return Math.round(yuan * 100);
    }

    private static double yuan(long fen) {
        return fen / 100.0;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
