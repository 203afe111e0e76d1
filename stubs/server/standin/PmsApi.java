// Stands in for the PMS server (property tree, houses, fees, notices, weather, photos, events) and
// for the fee payment route of the app server. State lives in memory, seeded from seed.json's "pms";
// calls hold the server's lock, as its own routes do.
package standin;

import static standin.AppApi.toInt;
import static standin.StandinServer.obj;
import static standin.StandinServer.set;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandinServer.Fail;
import standin.StandinServer.Req;
import standin.StandinServer.User;

public class PmsApi {

    static final String STATUS = "SERVICE_EVENT_STATUS_";
    static final String[] STATUS_NAMES = {"", "待受理", "已受理", "处理中", "待回访", "已完成"};

    final StandinServer mServer;
    final JSONObject mSeed;
    /** every tree node (project, period, building, unit, room) by id, and its parent's id */
    final Map<Integer, JSONObject> mNodes = new HashMap<>();
    final Map<Integer, Integer> mParents = new HashMap<>();
    final Map<Integer, String> mCities = new HashMap<>();
    /** bound houses: PmsHouseInfo keys plus "mobile" and "uid" of the owner */
    final List<JSONObject> mHouses = new ArrayList<>();
    final List<JSONObject> mEvents = new ArrayList<>();
    final Map<String, String> mAttachments = new HashMap<>();
    int mNextCustomerId = 9500;
    int mNextEventId = 100;
    int mNextAppraiseId = 100;
    int mNextAttachmentId = 1;

    public PmsApi(JSONObject pmsSeed, StandinServer server) {
        mServer = server;
        mSeed = pmsSeed;
        JSONArray provinces = mSeed.optJSONArray("provinces");
        for (int i = 0; provinces != null && i < provinces.length(); i++) {
            JSONArray cities = provinces.optJSONObject(i).optJSONArray("citys");
            for (int j = 0; cities != null && j < cities.length(); j++) {
                JSONObject city = cities.optJSONObject(j);
                JSONArray projects = city.optJSONArray("projects");
                for (int k = 0; projects != null && k < projects.length(); k++) {
                    JSONObject project = projects.optJSONObject(k);
                    mCities.put(project.optInt("projId"), city.optString("cityName"));
                    index(project.optInt("projId"), project, 0);
                }
            }
        }
        JSONArray houses = mSeed.optJSONArray("houses");
        for (int i = 0; houses != null && i < houses.length(); i++) {
            JSONObject h = houses.optJSONObject(i);
            mHouses.add(house(h.optInt("propertyId"), h.optInt("customerId"), h.optString("customerName"),
                    h.optString("type"), h.optString("mobile"), 0));
        }
        JSONArray events = mSeed.optJSONArray("events");
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject e = events.optJSONObject(i);
            JSONObject h = houseOfCustomer(e.optInt("customerId"));
            mEvents.add(event(e.optInt("id"), e.optInt("type"), h, h.optString("mobile"), e.optString("content"),
                    e.optString("createdTime"), e.optString("status"), new JSONArray(), e));
        }
    }

    void index(int id, JSONObject node, int parent) {
        mNodes.put(id, node);
        mParents.put(id, parent);
        JSONArray children = node.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            index(child.optInt("bizId"), child, id);
        }
    }

    /** A house on room propertyId: ids of the room's ancestors, address "城市-小区-…-房间". */
    JSONObject house(int propertyId, int customerId, String name, String type, String mobile, long uid) {
        JSONObject h = new JSONObject();
        String address = "";
        for (int id = propertyId; id != 0; id = mParents.get(id)) {
            JSONObject node = mNodes.get(id);
            int grade = node.optInt("grade");
            String key = grade == 4 ? "projectId" : grade == 5 ? "periodsId" : grade == 6 ? "buildingId"
                    : grade == 7 ? "seatId" : "propertyId";
            set(h, key, id);
            address = node.optString(grade == 4 ? "projName" : "name") + (address.isEmpty() ? "" : "-" + address);
            if (grade == 4) {
                address = mCities.get(id) + "-" + address;
            }
        }
        set(h, "customerId", customerId);
        set(h, "customerName", name);
        set(h, "address", address);
        set(h, "type", type);
        set(h, "mobile", mobile);
        set(h, "uid", uid);
        return h;
    }

    JSONObject houseOfCustomer(int customerId) {
        for (JSONObject h : mHouses) {
            if (h.optInt("customerId") == customerId) {
                return h;
            }
        }
        return null;
    }

    JSONObject houseOfProperty(int propertyId, long uid) {
        for (JSONObject h : mHouses) {
            if (h.optInt("propertyId") == propertyId && owns(h, uid)) {
                return h;
            }
        }
        return null;
    }

    /** A house bound at login is the session user's; one bound without a session is the user's of that mobile. */
    boolean owns(JSONObject h, long uid) {
        if (h.optLong("uid") != 0) {
            return h.optLong("uid") == uid;
        }
        User user = mServer.findUser(uid);
        return user != null && h.optString("mobile").equals(user.mobile);
    }

    public JSONArray houses(long uid) {
        JSONArray list = new JSONArray();
        for (JSONObject h : mHouses) {
            if (owns(h, uid)) {
                JSONObject info = copy(h);
                info.remove("mobile");
                info.remove("uid");
                list.put(info);
            }
        }
        return list;
    }

    public Object operate(JSONObject req, User user, byte[] file) throws Fail {
        switch (req.optInt("tranCode")) {
            case 2001:
                return projects();
            case 2002:
                return children(req.optInt("bizId"), req.optInt("grade"));
            case 1018:
                return bind(req, user);
            case 1019:
                return fees(req);
            case 2102:
                return notices(req);
            case 1014:
                return weather(req.optString("area"));
            case 1012:
                return upload(file);
            case 5001:
                return postEvent(req);
            case 5038:
                return events(req);
            case 5039:
                return eventDetail(findEvent(req.optInt("eventId")));
            case 5040:
                return rate(req);
            default:
                throw new Fail("不支持的业务");
        }
    }

    JSONObject projects() {
        JSONArray provinces = new JSONArray();
        JSONArray seed = mSeed.optJSONArray("provinces");
        for (int i = 0; seed != null && i < seed.length(); i++) {
            JSONObject province = seed.optJSONObject(i);
            JSONArray cities = new JSONArray();
            JSONArray seedCities = province.optJSONArray("citys");
            for (int j = 0; seedCities != null && j < seedCities.length(); j++) {
                JSONObject city = seedCities.optJSONObject(j);
                JSONArray projects = new JSONArray();
                JSONArray seedProjects = city.optJSONArray("projects");
                for (int k = 0; seedProjects != null && k < seedProjects.length(); k++) {
                    JSONObject project = copy(seedProjects.optJSONObject(k));
                    project.remove("children");
                    projects.put(project);
                }
                cities.put(obj("cityName", city.optString("cityName"), "projects", projects));
            }
            provinces.put(obj("provName", province.optString("provName"), "citys", cities));
        }
        return obj("provinces", provinces);
    }

    JSONObject children(int bizId, int grade) throws Fail {
        JSONObject node = mNodes.get(bizId);
        if (node == null || node.optInt("grade") != grade) {
            throw new Fail("没有该楼盘信息");
        }
        JSONArray children = new JSONArray();
        JSONArray seed = node.optJSONArray("children");
        for (int i = 0; seed != null && i < seed.length(); i++) {
            JSONObject child = copy(seed.optJSONObject(i));
            child.remove("children");
            children.put(child);
        }
        return obj("children", children);
    }

    /** No staff reviews a binding here: the house is bound at once. */
    JSONObject bind(JSONObject req, User user) throws Fail {
        int propertyId = req.optInt("propertyId");
        JSONObject room = mNodes.get(propertyId);
        if (room == null || room.optInt("grade") < 8) {
            throw new Fail("没有该房产信息");
        }
        String mobile = user != null ? user.mobile : req.optString("telphone");
        long uid = user != null ? user.uid : 0;
        for (JSONObject h : mHouses) {
            if (h.optInt("propertyId") == propertyId
                    && (uid != 0 ? owns(h, uid) : h.optLong("uid") == 0 && h.optString("mobile").equals(mobile))) {
                throw new Fail("您已绑定该房产");
            }
        }
        mHouses.add(house(propertyId, mNextCustomerId++, req.optString("name"), req.optString("type"), mobile, uid));
        return new JSONObject();
    }

    /** The property's fees, newest month first; overdue only unless type is 1. */
    List<JSONObject> feeList(int propertyId, boolean overdueOnly) {
        List<JSONObject> list = new ArrayList<>();
        JSONObject all = mSeed.optJSONObject("fees");
        JSONArray seed = all != null ? all.optJSONArray(String.valueOf(propertyId)) : null;
        for (int i = 0; seed != null && i < seed.length(); i++) {
            JSONObject fee = seed.optJSONObject(i);
            if (overdueOnly && fee.optBoolean("paid")) {
                continue;
            }
            JSONObject info = copy(fee);
            info.remove("paid");
            double cost = 0;
            JSONArray details = fee.optJSONArray("details");
            for (int j = 0; details != null && j < details.length(); j++) {
                cost += Double.parseDouble(details.optJSONObject(j).optString("totalActualValue", "0"));
            }
            set(info, "cost", Math.round(cost * 100) / 100.0);
            list.add(info);
        }
        list.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return list;
    }

    JSONObject fees(JSONObject req) {
        List<JSONObject> list = feeList(req.optInt("propertyId"), req.optInt("type") != 1);
        return page(list, req, "fees");
    }

    /** Notices of the property's project and those for every project (projId 0), newest first. */
    JSONObject notices(JSONObject req) {
        int projectId = 0;
        for (int id = req.optInt("propertyId"); mParents.containsKey(id) && id != 0; id = mParents.get(id)) {
            projectId = id;
        }
        List<JSONObject> list = new ArrayList<>();
        JSONArray seed = mSeed.optJSONArray("notices");
        for (int i = 0; seed != null && i < seed.length(); i++) {
            JSONObject notice = seed.optJSONObject(i);
            int projId = notice.optInt("projId");
            if (projId == 0 || projId == projectId) {
                JSONObject info = copy(notice);
                info.remove("projId");
                list.add(info);
            }
        }
        list.sort((a, b) -> b.optString("publishTime").compareTo(a.optString("publishTime")));
        return page(list, req, "notices");
    }

    JSONObject page(List<JSONObject> list, JSONObject req, String key) {
        int size = Math.max(1, req.optInt("pageSize", 10));
        int from = Math.max(0, req.optInt("pageNo", 1) - 1) * size;
        JSONArray items = new JSONArray();
        for (int i = from; i < list.size() && i < from + size; i++) {
            items.put(list.get(i));
        }
        return obj(key, items, "totalPages", (list.size() + size - 1) / size);
    }

    JSONObject weather(String area) throws Fail {
        JSONObject all = mSeed.optJSONObject("weather");
        JSONObject weather = all != null ? all.optJSONObject(area) : null;
        if (weather == null) {
            throw new Fail("暂无该城市的天气");
        }
        JSONObject info = copy(weather);
        set(info, "area", area);
        set(info, "weather_pic", mServer.abs(weather.optString("weather_pic")));
        return info;
    }

    JSONObject upload(byte[] file) throws Fail {
        if (file == null || file.length == 0) {
            throw new Fail("没有收到图片");
        }
        String id = String.valueOf(mNextAttachmentId++);
        mAttachments.put(id, mServer.saveFile(file));
        return obj("sys_attachment", new JSONArray().put(obj("attachmentId", id)));
    }

    /** An event (type 0) or affair (type 2) with EventInfo keys plus type, flows, visit and appraisal. */
    JSONObject event(int id, int type, JSONObject house, String phone, String content, String time, String status,
                     JSONArray imgs, JSONObject extra) {
        JSONObject e = obj("id", id, "customerId", String.valueOf(house.optInt("customerId")),
                "propertyName", house.optString("address"), "customerPhone", phone,
                "customerName", house.optString("customerName"), "status", status,
                "statusName", STATUS_NAMES[status.charAt(status.length() - 1) - '0'], "content", content,
                "code", String.format("SJ%06d", id), "channelId", "SERVICE_ORDER_CHANNEL_7", "createdTime", time,
                "hasImg", imgs.length() > 0, "imgs", imgs, "type", type);
        JSONObject flow = extra.optJSONObject("servEventFlow");
        set(e, "servEventFlow", flow != null ? flow : obj("id", id, "operatedTime", time, "operation", "提交",
                "processTime", time, "createUserName", house.optString("customerName"), "telephone", phone,
                "userType", "业主", "userName", house.optString("customerName")));
        set(e, "servOrderFlow", extra.has("servOrderFlow") ? extra.optJSONObject("servOrderFlow") : new JSONObject());
        set(e, "returnVisit", extra.has("returnVisit") ? extra.optJSONObject("returnVisit") : new JSONObject());
        set(e, "customerAppraise", extra.has("customerAppraise") ? extra.optJSONObject("customerAppraise") : new JSONObject());
        return e;
    }

    JSONObject postEvent(JSONObject req) throws Fail {
        JSONObject house = houseOfCustomer(req.optInt("customerId"));
        if (house == null || house.optInt("propertyId") != req.optInt("propertyId")) {
            throw new Fail("没有该房产信息");
        }
        if (req.optString("content").trim().isEmpty()) {
            throw new Fail("请填写内容");
        }
        JSONArray imgs = new JSONArray();
        for (String id : req.optString("imgs").split(",")) {
            if (mAttachments.containsKey(id.trim())) {
                imgs.put(mAttachments.get(id.trim()));
            }
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        JSONObject e = event(mNextEventId++, req.optInt("type"), house, req.optString("customerPhone"),
                req.optString("content"), now, STATUS + 1, imgs, new JSONObject());
        set(e, "appointmentTime", req.optString("appointmentTime"));
        mEvents.add(e);
        return new JSONObject();
    }

    /** The customer's events of one type, newest first; mStatus "SERVICE_EVENT_STATUS_<digits>" or "all". */
    JSONArray events(JSONObject req) {
        String filter = req.optString("mStatus");
        String digits = filter.startsWith(STATUS) ? filter.substring(STATUS.length()) : null;
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : mEvents) {
            String status = e.optString("status");
            if (e.optString("customerId").equals(String.valueOf(req.optInt("customerId")))
                    && e.optInt("type") == req.optInt("eventType")
                    && (digits == null ? "all".equals(filter) : digits.contains(status.substring(STATUS.length())))) {
                list.add(e);
            }
        }
        list.sort((a, b) -> a.optString("createdTime").equals(b.optString("createdTime"))
                ? b.optInt("id") - a.optInt("id") : b.optString("createdTime").compareTo(a.optString("createdTime")));
        JSONArray array = new JSONArray();
        for (JSONObject e : list) {
            array.put(eventInfo(e));
        }
        return array;
    }

    JSONObject eventInfo(JSONObject e) {
        JSONObject info = copy(e);
        for (String key : new String[]{"type", "appointmentTime", "servEventFlow", "servOrderFlow", "returnVisit",
                "customerAppraise"}) {
            info.remove(key);
        }
        return info;
    }

    JSONObject findEvent(int id) throws Fail {
        for (JSONObject e : mEvents) {
            if (e.optInt("id") == id) {
                return e;
            }
        }
        throw new Fail("该事务不存在");
    }

    JSONObject eventDetail(JSONObject e) {
        return obj("servEvent", eventInfo(e), "servEventFlow", e.optJSONObject("servEventFlow"),
                "customerAppraise", e.optJSONObject("customerAppraise"), "returnVisit", e.optJSONObject("returnVisit"),
                "servOrderFlow", e.optJSONObject("servOrderFlow"));
    }

    JSONObject rate(JSONObject req) throws Fail {
        JSONObject e = findEvent(req.optInt("eventId"));
        if (!e.optString("customerId").equals(String.valueOf(req.optInt("customerId")))) {
            throw new Fail("该事务不存在");
        }
        if (e.optJSONObject("customerAppraise").optInt("id") != 0) {
            throw new Fail("您已评价过了");
        }
        set(e, "customerAppraise", obj("id", mNextAppraiseId++,
                "responseSpeedScore", req.optInt("responseSpeedScore"), "attitudeScore", req.optInt("attitudeScore"),
                "skillScore", req.optInt("skillScore"), "feesScore", req.optInt("feesScore"),
                "serviceDesc", req.optString("serviceDesc"),
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
        return new JSONObject();
    }

    /**
     * /order/pms/pay: pay parameters for the named overdue months of the user's house. Nothing tells
     * this server of the payment, so the fees stay overdue.
     */
    public Object feePay(Req req) throws Fail {
        int propertyId = toInt(req.str("propertyId"));
        if (houseOfProperty(propertyId, req.login().uid) == null) {
            throw new Fail("没有该房产信息");
        }
        String dates = "," + req.str("date") + ",";
        double amount = 0;
        int count = 0;
        for (JSONObject fee : feeList(propertyId, true)) {
            if (dates.contains("," + fee.optString("date") + ",")) {
                amount += fee.optDouble("cost");
                count++;
            }
        }
        if (count == 0) {
            throw new Fail("没有需要缴纳的费用");
        }
        String tradeNo = "PMS" + propertyId + "-" + System.currentTimeMillis();
        long totalFen = Math.round(amount * 100);
        String method = req.str("pay_method");
        if ("weixin".equals(method)) {
            return obj("info", mServer.weChatPayInfo(tradeNo, totalFen));
        } else if ("alipay".equals(method)) {
            return obj("info", mServer.aliPayInfo(tradeNo, "物业费" + req.str("date"), totalFen));
        }
        throw new Fail("不支持的支付方式");
    }

    static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
