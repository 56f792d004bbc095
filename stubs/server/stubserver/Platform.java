// Stand-in for the tracking platform (which can't be had): the accounts, terminals and records seeded
// from seed.json, and the reply to each path the app calls. What the app changes is kept and later
// replies come from it. The `jm` signature is not checked.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

class Platform {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private final Map<String, Function<Map<String, String>, Object>> routes = new HashMap<>();
    private JSONObject db;

    Platform() {
        reset();
        commands();
        terminals();
        information();
        accounts();
        updates();
        soap();
        olderSoapRoutes();
        olderAccountRoutes();
    }

    /** Back to the seed: every change the app made is dropped. */
    synchronized void reset() {
        try (InputStream in = Platform.class.getResourceAsStream("seed.json")) {
            LocalDateTime now = LocalDateTime.now();
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .replace("{today}", now.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")))
                    .replace("{month}", now.format(DateTimeFormatter.ofPattern("yyyy/MM")));
            db = JSON.parseObject(text, Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
        JSONObject defaults = db.getJSONObject("terminalDefaults");
        for (int i = 0; i < db.getJSONArray("terminals").size(); i++) {
            JSONObject own = db.getJSONArray("terminals").getJSONObject(i);
            JSONObject terminal = new JSONObject(true);
            terminal.putAll(defaults);
            terminal.putAll(own);
            db.getJSONArray("terminals").set(i, terminal);
        }
        for (String table : new String[] {"commands", "logs"}) {
            db.put(table, new JSONArray());
        }
        db.put("codes", new JSONObject());
    }

    /** The reply for a path ("/Group/name", hosts ignored), or null when no such path is served. */
    synchronized Object call(String path, Map<String, String> p) {
        Function<Map<String, String>, Object> route = routes.get(path.replaceAll("/+", "/"));
        return route == null ? null : route.apply(p);
    }

    /** The reply for a SOAP method of the older version, or null when it is not served. */
    synchronized Object callSoap(String method, Map<String, String> p) {
        Function<Map<String, String>, Object> route = routes.get("soap:" + method);
        if (route == null) {
            route = routes.entrySet().stream().filter(e -> e.getKey().endsWith("/" + method))
                    .map(Map.Entry::getValue).findFirst().orElse(null);
        }
        return route == null ? null : route.apply(p);
    }

    // ---- replies and look-ups

    static JSONObject reply(String result) {
        JSONObject reply = new JSONObject(true);
        reply.put("result", result);
        return reply;
    }

    static JSONObject ok(Object datas) {
        JSONObject reply = reply("1");
        reply.put("datas", datas);
        return reply;
    }

    static JSONObject object(String... keysAndValues) {
        JSONObject object = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private List<JSONObject> rows(String table, Predicate<JSONObject> filter) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : db.getJSONArray(table)) {
            if (filter.test((JSONObject) row)) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    private JSONObject row(String table, String key, String value) {
        List<JSONObject> found = rows(table, r -> value != null && value.equals(r.getString(key)));
        return found.isEmpty() ? null : found.get(0);
    }

    private JSONObject terminal(Map<String, String> p) {
        return p.containsKey("sn") ? row("terminals", "sn", p.get("sn")) : row("terminals", "t_id", p.get("t_id"));
    }

    private JSONObject table(String name) {
        if (db.getJSONObject(name) == null) {
            db.put(name, new JSONObject(true));
        }
        return db.getJSONObject(name);
    }

    private static JSONArray page(List<JSONObject> rows, Map<String, String> p, int defaultCount) {
        int count = number(p.get("count"), defaultCount);
        int from = number(p.get("page"), 0) * count;
        return new JSONArray(new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + count, rows.size()))));
    }

    private static JSONObject list(JSONArray rows) {
        return rows.isEmpty() ? reply("0") : ok(rows);
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static void flag(JSONObject terminal, String field, int bit, boolean on) {
        int value = number(terminal.getString(field), 0);
        terminal.put(field, String.valueOf(on ? value | bit : value & ~bit));
    }

    private void route(String path, Function<Map<String, String>, Object> reply) {
        routes.put(path, reply);
    }

    // ---- /Command: each command is recorded (with how it was sent) and changes the terminal it names

    private interface Effect {
        void apply(JSONObject terminal, Map<String, String> p);
    }

    private void command(String name, Effect effect) {
        route("/Command/" + name, p -> {
            JSONObject terminal = terminal(p);
            if (terminal == null) {
                return reply("0");
            }
            JSONObject sent = new JSONObject(true);
            sent.putAll(p);
            sent.put("sn", terminal.getString("sn"));
            sent.put("command", name);
            sent.put("sentAt", now());
            db.getJSONArray("commands").add(sent);
            effect.apply(terminal, p);
            return reply("1");
        });
    }

    private void commands() {
        Effect none = (t, p) -> { };
        for (String name : new String[] {"commSendDB", "commHB", "new_commHB", "commChange", "commUpStat", "commDM",
                "commCZ", "commCQ", "commJJDW", "commYGGJ", "commXM", "commRecharge", "capacitySetting"}) {
            command(name, none);
        }
        command("commGZ", (t, p) -> {
            t.put("commstate", p.get("mode"));
            t.put("gztime", p.get("time"));
            // long standby: "hours,HH,mm", kept as the screen names the interval and its start time
            String[] time = String.valueOf(p.get("time")).split(",");
            if (time.length == 3) {
                int hours = number(time[0], 24);
                t.put("gztime", hours > 24 && hours % 24 == 0 ? hours / 24 + "天" : hours + "小时");
                t.put("gztime03ddj", t.getString("gztime"));
                t.put("showgztime03ddj", time[1] + ":" + time[2]);
            }
        });
        command("commDB", (t, p) -> t.put("commstate", "1".equals(p.get("type")) ? p.get("mode") : "1"));
        command("commGZByMsg", (t, p) -> flag(t, "car_id", 0x2000000, "1".equals(p.get("mode"))));
        command("commZD", (t, p) -> {
            boolean off = "GB".equals(p.get("type"));
            t.put("zdmode", off ? "" : p.get("type"));
            flag(t, "stat", 0x20000, !off);
            if (p.get("par") != null && !p.get("par").isEmpty()) {
                table("zdChecked").put(t.getString("sn"), p.get("par"));
            }
        });
        command("upCountBJ", (t, p) -> t.put("countBJ", "0"));
        command("commJT", (t, p) -> {
            flag(t, "stat", 0x200000, "MSTWO".equals(p.get("type")));
            flag(t, "stat", 0x100000, "MSONE".equals(p.get("type")));
        });
        Effect phone = (t, p) -> t.put("sosnumber", "QC".equals(p.get("type")) ? "" : p.get("tel"));
        command("commSOS", phone);
        command("commUpTel", phone);
        command("commYL", (t, p) -> flag(t, "stat", 0x04, "DY".equals(p.get("type"))));
        command("commDD", (t, p) -> flag(t, "stat", 0x40000, "KQ".equals(p.get("type"))));
        // voice prompts: stat bit 0x10000000 set is "on", except for ET08/ET08E where it is set for "off"
        command("commDG", (t, p) -> flag(t, "stat", 0x10000000,
                "1".equals(p.get("types")) != Arrays.asList("ET08", "ET08E").contains(t.getString("model"))));
        command("commXS", (t, p) -> t.put("xsstate", "KQ".equals(p.get("types")) ? "1" : "0"));
        command("commUpCarID", (t, p) -> {
            String name = String.valueOf(p.get("name"));
            String channel = name.replaceAll("(KQ|GB)$", "");
            if (Arrays.asList("APP", "TEL", "WX", "MSG").contains(channel)) {
                String rest = t.getString("pushopen").replace(channel, "");
                t.put("pushopen", name.endsWith("KQ") ? rest + channel : rest);
            } else if (Arrays.asList("JJKQ", "BZKQ", "WRKQ").contains(name)) {
                t.put("zdmode", channel);
            } else if ("ZDGB".equals(name)) {
                t.put("zdmode", "");
            } else if ("ZDKQ".equals(name)) {
                table("zdChecked").put(t.getString("sn"), p.get("par"));
            } else if (name.startsWith("YC")) {
                flag(t, "car_id", 0x2000000, "YCKQ".equals(name));
            }
        });
        route("/Command/selFeedback", p -> {
            List<JSONObject> sent = rows("commands", c -> c.getString("sn").equals(p.get("sn")));
            JSONObject terminal = terminal(p);
            if (sent.isEmpty() || terminal == null) {
                return reply("0");
            }
            JSONObject last = sent.get(sent.size() - 1);
            // an online device takes a command up between two polls: the first poll finds it pending
            int polls = last.getIntValue("polls");
            last.put("polls", polls + 1);
            boolean waiting = polls == 0 || "2".equals(last.getString("issend")) || terminal.getString("carstate").contains("离线");
            JSONObject reply = ok(object("content", waiting ? "设备未上线,命令待发送" : last.getString("command") + "执行成功"));
            reply.put("result", waiting ? "2" : "1");
            return reply;
        });
        route("/Command/selCheckedZD", p -> terminal(p) == null ? reply("0")
                : ok(object("checked", table("zdChecked").getString(p.get("sn")) == null ? "" : table("zdChecked").getString(p.get("sn")))));
        // speed rule, fence and area: one of each per terminal
        route("/Command/selCS", p -> table("speeds").containsKey(p.get("sn")) ? ok(table("speeds").get(p.get("sn"))) : reply("0"));
        route("/Command/upOrAddCS", p -> {
            if (terminal(p) == null) {
                return reply("0");
            }
            table("speeds").put(terminal(p).getString("sn"), object("aco", p.get("aco"), "spe", p.get("spe")));
            return reply("1");
        });
        route("/Command/selWL", p -> table("fences").containsKey(p.get("t_id")) ? ok(table("fences").get(p.get("t_id"))) : reply("0"));
        route("/Command/upOrAddWL", p -> {
            if (terminal(p) == null) {
                return reply("0");
            }
            table("fences").put(p.get("t_id"), object("aco", p.get("aco"), "rad", p.get("rad"), "glat", p.get("lat"),
                    "glon", p.get("lon"), "oldlat", p.get("lat"), "oldlon", p.get("lon")));
            return reply("1");
        });
        route("/Command/upWL", p -> {
            JSONObject fence = table("fences").getJSONObject(p.get("t_id"));
            if (fence == null) {
                return reply("0");
            }
            fence.putAll(object("aco", p.get("aco"), "rad", p.get("rad"), "glat", p.get("lat"), "glon", p.get("lon"),
                    "oldlat", p.get("lat"), "oldlon", p.get("lon")));
            return reply("1");
        });
        route("/Command/upBtnWL", p -> {
            JSONObject fence = table("fences").getJSONObject(p.get("t_id"));
            if (fence == null) {
                return reply("0");
            }
            fence.put("aco", p.get("aco"));
            return reply("1");
        });
        route("/Command/selQY", p -> table("areas").containsKey(p.get("sn")) ? ok(table("areas").get(p.get("sn")))
                : ok(object("platename", "0", "platetypes", "1", "plateaco", "0")));
        route("/Command/upOrAddQY", p -> {
            if (terminal(p) == null) {
                return reply("0");
            }
            table("areas").put(terminal(p).getString("sn"), object("platename", p.get("platename"),
                    "platetypes", p.get("platetypes"), "plateaco", p.get("plateaco")));
            return reply("1");
        });
        // recordings
        route("/Command/selColSoundPage", p -> list(page(rows("recordings", r -> r.getString("sn").equals(p.get("sn"))
                && "1".equals(r.getString("collect"))), p, 10)));
        route("/Command/delSound", p -> {
            JSONArray ids = JSON.parseObject(p.get("id")).getJSONArray("datas");
            for (Object id : ids) {
                db.getJSONArray("recordings").remove(row("recordings", "id", ((JSONObject) id).getString("id")));
            }
            return reply("1");
        });
        route("/Command/collectLY", p -> {
            JSONObject recording = row("recordings", "id", p.get("id"));
            if (recording == null) {
                return reply("0");
            }
            recording.put("collect", p.get("isCollect"));
            return reply("1");
        });
        route("soap:upSound", p -> {
            JSONObject recording = row("recordings", "id", p.get("id"));
            if (recording == null) {
                return reply("0");
            }
            recording.put("state", "1");
            return reply("1");
        });
        route("/Command/upSound", routes.get("soap:upSound"));
    }

    // ---- /Terminal

    private void terminals() {
        Function<Map<String, String>, Object> one = p -> terminal(p) == null ? reply("0") : ok(terminal(p));
        route("/Terminal/bcx_selTerGZ", one);
        route("/Terminal/bcx_selTerGZNoSQL", one);
        route("/Terminal/selTerGZ", one);
        route("/Terminal/bcx_selTerList", p -> list(page(owned(p, false), p, 20)));
        route("/Terminal/selTerFocusList", p -> list(page(owned(p, true), p, 20)));
        route("/Terminal/upTerFocus", p -> {
            JSONObject terminal = terminal(p);
            if (terminal == null) {
                return reply("0");
            }
            if ("1".equals(p.get("focus")) && rows("terminals", t -> t.getString("vip_id").equals(terminal.getString("vip_id"))
                    && "1".equals(t.getString("focus"))).size() >= 50) {
                return reply("3");
            }
            terminal.put("focus", p.get("focus"));
            return reply("1");
        });
        route("/Terminal/bcx_selTerInfo", p -> {
            JSONObject t = terminal(p);
            if (t == null) {
                return reply("0");
            }
            JSONObject info = new JSONObject(true);
            for (String key : new String[] {"sim", "tname", "model", "endtime", "simvers", "simmsg", "simpwd", "addtime",
                    "autotime", "chepai"}) {
                info.put(key, t.getString(key));
            }
            info.putAll(object("simAddtime", t.getString("autotime"), "android", "1", "ios", "1", "sendtimes", "0",
                    "simoneyear", "30", "ptoneyear", "50", "ptallyear", "200"));
            return ok(info);
        });
        route("/Terminal/bcx_upTerInfo", p -> {
            JSONObject terminal = terminal(p);
            if (terminal == null) {
                return reply("0");
            }
            if (!rows("terminals", t -> t != terminal && t.getString("vip_id").equals(terminal.getString("vip_id"))
                    && t.getString("tname").equals(p.get("tname"))).isEmpty()) {
                return reply("3");
            }
            terminal.putAll(object("tname", p.get("tname"), "sim", p.get("sim"), "simpwd", p.get("simpwd"), "chepai", p.get("bz")));
            return reply("1");
        });
        route("/Terminal/upSimIschange", p -> reply(terminal(p) == null ? "0" : "1"));
        route("/Terminal/selLogOff", p -> reply(row("terminals", "sim", p.get("sim")) == null ? "1" : "0"));
        route("/Terminal/bcx_upTerTo", p -> {
            JSONObject terminal = terminal(p);
            JSONObject receiver = row("users", "loginname", p.get("loginname"));
            if (receiver == null) {
                return reply("3");
            }
            if (terminal == null) {
                return reply("0");
            }
            terminal.put("vip_id", receiver.getString("vip_id"));
            terminal.put("focus", "0");
            return reply("1");
        });
        route("/Terminal/addTer", p -> {
            JSONObject bound = terminal(p);
            if (bound != null) {
                JSONObject reply = reply(bound.getString("vip_id").equals(p.get("vip_id")) ? "6" : "5");
                reply.put("focus", bound.getString("focus"));
                return reply;
            }
            JSONObject stock = row("stock", "sn", p.get("sn"));
            if (stock == null) {
                return reply("0");
            }
            if (!rows("terminals", t -> t.getString("vip_id").equals(p.get("vip_id")) && t.getString("tname").equals(p.get("tname"))).isEmpty()) {
                return reply("4");
            }
            JSONObject terminal = new JSONObject(true);
            terminal.putAll(db.getJSONObject("terminalDefaults"));
            JSONObject owner = row("users", "vip_id", p.get("vip_id"));
            terminal.putAll(object("t_id", String.valueOf(5000 + db.getJSONArray("terminals").size() + db.getJSONArray("stock").size() + 1),
                    "vip_id", p.get("vip_id"), "sn", p.get("sn"), "tname", p.get("tname"), "model", stock.getString("model"),
                    "usertname", owner == null ? "" : owner.getString("usertname"), "carstate", "待机未上线", "addtime", now()));
            // a device that has not reported yet: no position, its state in the address (as SplashActivity reads it)
            terminal.putAll(object("lat", "", "lon", "", "glat", "", "glon", "", "oldlat", "", "oldlon", "", "address", "待机未上线"));
            db.getJSONArray("terminals").add(terminal);
            db.getJSONArray("stock").remove(stock);
            return ok(object("success", "添加成功", "model", stock.getString("model")));
        });
        route("/Terminal/selTerTnameIsExist", p -> {
            String name = p.get("tname");
            if (row("terminals", "tname", name) == null) {
                return reply("1");
            }
            List<String> free = new ArrayList<>();
            for (int i = 1; free.size() < 3; i++) {
                if (row("terminals", "tname", name + i) == null) {
                    free.add(name + i);
                }
            }
            JSONObject reply = ok(object("commitTname", String.join(",", free)));
            reply.put("result", "0");
            return reply;
        });
        route("/Terminal/upTerCarImg", p -> {
            if (terminal(p) == null) {
                return reply("0");
            }
            terminal(p).put("carimg", p.get("carimg"));
            return reply("1");
        });
        route("/Terminal/terIsExist", p -> {
            String scanned = String.valueOf(p.get("sn"));
            String digits = scanned.replaceAll("\\D", "");
            if (digits.length() < 10 || digits.length() > 16) {
                return reply("3");
            }
            if (digits.equals(scanned)) {
                return reply("0");
            }
            JSONObject reply = reply("1");
            reply.put("sn", digits);
            return reply;
        });
        route("/Terminal/selReplayG", p -> {
            JSONArray points = table("tracks").getJSONArray(p.get("sn"));
            JSONArray found = new JSONArray();
            String from = String.valueOf(p.get("timestart"));
            String to = String.valueOf(p.get("timeend"));
            for (Object point : points == null ? new JSONArray() : points) {
                String time = ((JSONObject) point).getString("gpstime");
                if (time.compareTo(from) >= 0 && time.substring(0, Math.min(time.length(), to.length())).compareTo(to) <= 0) {
                    found.add(point);
                }
            }
            return list(found);
        });
        route("/Terminal/selBatParameterHistory", p -> {
            JSONObject battery = table("battery").getJSONObject(p.get("sn"));
            JSONObject reply = reply(battery == null ? "0" : "1");
            reply.put("batData", battery);
            return reply;
        });
        route("/Terminal/selCellChangeHistory", p -> {
            JSONArray cells = table("cells").getJSONArray(p.get("sn"));
            JSONObject reply = reply(cells == null ? "0" : "1");
            reply.put("data", cells);
            return reply;
        });
    }

    /** An account's terminals by name (the followed ones only if asked), filtered by `search`. */
    private List<JSONObject> owned(Map<String, String> p, boolean followed) {
        String search = p.get("search") == null ? "" : p.get("search");
        List<JSONObject> found = rows("terminals", t -> t.getString("vip_id").equals(p.get("vid"))
                && (!followed || "1".equals(t.getString("focus")))
                && (t.getString("tname").contains(search) || t.getString("sn").contains(search)));
        found.sort((a, b) -> a.getString("tname").compareTo(b.getString("tname")));
        return found;
    }

    // ---- /Information, /informationapi, /WLCard, /Address, /Remind, /Pay

    private void information() {
        route("/Information/bell_messageCenter", p -> list(page(messages(p, ""), p, 20)));
        route("/Information/bell_messageCenterBySN", p -> list(page(messages(p, p.get("tname")), p, 20)));
        route("/Information/messageCenterDelOne", p -> {
            int before = db.getJSONArray("messages").size();
            db.getJSONArray("messages").removeAll(rows("messages", m -> Arrays.asList(p.get("id").split(",")).contains(m.getString("id"))));
            return reply(before > db.getJSONArray("messages").size() ? "1" : "0");
        });
        route("/Information/messageCenterDelAll", p -> {
            db.getJSONArray("messages").removeAll(rows("messages", m -> m.getString("vip_id").equals(p.get("vip_id"))));
            return reply("1");
        });
        route("/Information/clientLog", p -> {
            db.getJSONArray("logs").add(object("vip_id", p.get("vip_id"), "contents", p.get("contents"), "time", now()));
            return reply("1");
        });
        route("/Information/bcx_moneyRecord", p -> {
            String from = String.valueOf(p.get("btime"));
            String to = String.valueOf(p.get("etime"));
            List<String> types = Arrays.asList(String.valueOf(p.get("types")).split(","));
            return list(page(rows("recharges", r -> r.getString("vip_id").equals(p.get("vip_id")) && types.contains(r.getString("types"))
                    && r.getString("addtime").compareTo(from) >= 0 && r.getString("addtime").compareTo(to) <= 0), p, 20));
        });
        route("/informationapi/selXZ", p -> {
            JSONArray sections = table("sections").getJSONArray(p.get("sn"));
            JSONArray found = new JSONArray();
            // the page that ends at count
            int count = number(p.get("count"), 10);
            for (int i = Math.max(0, count - 10); sections != null && i < sections.size() && i < count; i++) {
                found.add(sections.get(i));
            }
            return list(found);
        });
        route("/informationapi/MilbySNDate", p -> {
            JSONArray found = new JSONArray();
            JSONArray days = table("mileage").getJSONArray(p.get("sn"));
            for (Object day : days == null ? new JSONArray() : days) {
                String[] date = ((JSONObject) day).getString("addtime").split("/");
                if (number(date[1], 0) == number(p.get("month"), -1)) {
                    found.add(day);
                }
            }
            JSONObject reply = reply(found.isEmpty() ? "0" : "1");
            reply.put("milList", found);
            return reply;
        });
        route("/informationapi/selVipNameIsExist", p -> {
            String name = p.get("username");
            if (row("users", "loginname", name) == null) {
                return reply("1");
            }
            JSONObject reply = ok(object("newUsername", name + "1," + name + "2," + name + "3"));
            reply.put("result", "0");
            return reply;
        });
        route("/WLCard/selProhibitSim", p -> {
            String message = table("prohibitSimvers").getString(p.get("simvers"));
            return message == null ? reply("0") : ok(object("content", message));
        });
        route("/Address/selAddress", p -> ok(object("address", address(p.get("lat"), p.get("lon")))));
        route("/webservicemian.asmx/AddressMain", p -> "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><gaddr><name>"
                + StubServer.escape(address(p.get("lat"), p.get("lng"))) + "</name><code>1</code><server>addrservice.example</server><address>"
                + StubServer.escape(address(p.get("lat"), p.get("lng"))) + "</address></gaddr></root>");
        for (String channel : new String[] {"APP", "TEL", "MSG", "WX"}) {
            route("/Remind/remindTest" + channel, p -> reply(terminal(p) == null ? "0" : "1"));
        }
        route("/Pay/clientPayNeglect", p -> {
            JSONObject datas = JSON.parseObject(String.valueOf(p.get("datas")));
            for (Object item : datas == null ? new JSONArray() : datas.getJSONArray("datas")) {
                JSONObject terminal = row("terminals", "sn", ((JSONObject) item).getString("sn"));
                if (terminal != null) {
                    terminal.put("simxf", "0");
                }
            }
            return reply("1");
        });
    }

    private List<JSONObject> messages(Map<String, String> p, String search) {
        List<String> types = Arrays.asList(String.valueOf(p.get("types")).split(","));
        List<JSONObject> found = rows("messages", m -> m.getString("vip_id").equals(p.get("vip_id"))
                && (p.get("types") == null || p.get("types").isEmpty() || types.contains(m.getString("types")))
                && (search == null || m.getString("tname").contains(search) || m.getString("sn").contains(search)));
        found.sort((a, b) -> b.getString("addtime").compareTo(a.getString("addtime")));
        return found;
    }

    /** The address of the nearest known place (terminals, track points) within about 500 m, else the coordinates. */
    private String address(String lat, String lon) {
        List<JSONObject> places = new ArrayList<>(rows("terminals", t -> true));
        for (Object track : table("tracks").values()) {
            for (Object point : (JSONArray) track) {
                places.add((JSONObject) point);
            }
        }
        double y = Double.parseDouble(lat);
        double x = Double.parseDouble(lon);
        for (JSONObject place : places) {
            if (Math.abs(Double.parseDouble(place.getString("oldlat")) - y) < 0.005
                    && Math.abs(Double.parseDouble(place.getString("oldlon")) - x) < 0.005) {
                return place.getString("address");
            }
        }
        return String.format("北纬%.5f 东经%.5f 附近", y, x);
    }

    // ---- /Login: accounts and codes

    private void accounts() {
        route("/Login/userLogin", p -> {
            String name = p.get("username") != null ? p.get("username") : p.get("loginname");
            JSONObject user = row("users", "loginname", name);
            if (user == null) {
                user = row("users", "tel", name);
            }
            if (user == null) {
                return reply("0");
            }
            String password = p.get("pwd") != null ? p.get("pwd") : p.get("password");
            if (!user.getString("password").equals(password)) {
                return reply("3");
            }
            JSONObject datas = new JSONObject(true);
            datas.putAll(db.getJSONObject("userDefaults"));
            datas.putAll(user);
            datas.remove("password");
            String vip = user.getString("vip_id");
            List<JSONObject> own = rows("terminals", t -> vip.equals(t.getString("vip_id")));
            datas.put("ternumber", String.valueOf(own.size()));
            datas.put("focusnumber", String.valueOf(own.stream().filter(t -> "1".equals(t.getString("focus"))).count()));
            return ok(datas);
        });
        route("/Login/sendCode", p -> sendCode(p.get("tel")));
        route("/Login/checkCode", p -> {
            JSONObject terminal = terminal(p);
            if (terminal == null) {
                return reply("2");
            }
            if (p.containsKey("code")) {
                String check = checkCode(p.get("tel"), p.get("code"));
                if (!"1".equals(check)) {
                    return reply("3".equals(check) ? "13004" : "13001");
                }
            }
            terminal.put("sosnumber", p.get("tel"));
            String channel = String.valueOf(p.get("par"));
            if (!terminal.getString("pushopen").contains(channel)) {
                terminal.put("pushopen", terminal.getString("pushopen") + channel);
            }
            return reply("1");
        });
        route("/Login/userRegisterFastYZM", p -> row("users", "tel", p.get("tel")) != null ? reply("0") : sendCode(p.get("tel")));
        route("/Login/bcx_userRegisterFastYZMCheck", p -> reply(checkCode(p.get("tel"), p.get("yzm"))));
        route("/Login/bcx_userRegisterFast", p -> register(p.get("tel"), p.get("pwd"), p.get("tel")));
        route("/Login/userRegister", p -> register(p.get("username"), p.get("password"), p.get("tel")));
        route("/Login/resetPwdUserCheck", p -> {
            JSONObject user = row("users", "loginname", p.get("username"));
            if (user == null || (p.get("tel") != null && !p.get("tel").isEmpty() && !p.get("tel").equals(user.getString("tel")))) {
                return reply("0");
            }
            return ok(object("tel", user.getString("tel"), "loginname", user.getString("loginname")));
        });
        route("/Login/resetPwdYZM", p -> {
            JSONObject sent = sendCode(p.get("tel"));
            return "1".equals(sent.getString("result")) ? sent : reply("3");
        });
        route("/Login/resetPwdYZMCheck", p -> reply(checkCode(p.get("tel"), p.get("yzm"))));
        route("/Login/resetPwd", p -> {
            // FindPwdFirstActivity sends the phone number as the account when one was typed
            JSONObject user = row("users", "loginname", p.get("username"));
            user = user != null ? user : row("users", "tel", p.get("username"));
            if (user == null) {
                return reply("0");
            }
            user.put("password", p.get("pwd"));
            return reply("1");
        });
        route("/Login/upPWD", p -> {
            JSONObject user = row("users", "loginname", p.get("loginname"));
            if (user == null) {
                return reply("0");
            }
            if (!user.getString("password").equals(p.get("oldpwd"))) {
                return reply("3");
            }
            user.put("password", p.get("newpwd"));
            return reply("1");
        });
        route("/Login/delUser", p -> {
            String vip = p.get("vipId");
            JSONObject user = row("users", "vip_id", vip);
            if (user == null) {
                return reply("0");
            }
            if (row("terminals", "vip_id", vip) != null) {
                return reply("3");
            }
            if (row("users", "parent", vip) != null) {
                return reply("4");
            }
            db.getJSONArray("users").remove(user);
            return reply("1");
        });
    }

    // ---- the update check (UpdateActivity): the version file (code, notes, "T" when forced) and the package

    private void updates() {
        route("/version.txt", p -> String.join("\n", db.getJSONObject("update").getJSONArray("version").toJavaList(String.class)));
        route("/baidumap.apk", p -> db.getJSONObject("update").getString("apk"));
    }

    /** A code for a phone number: "1" sent, "4" asked again within a minute. */
    private JSONObject sendCode(String tel) {
        JSONObject codes = db.getJSONObject("codes");
        JSONObject last = codes.getJSONObject(tel);
        long nowSeconds = Instant.now().getEpochSecond();
        if (last != null && nowSeconds - last.getLongValue("at") < 60) {
            return reply("4");
        }
        JSONObject code = new JSONObject();
        code.put("code", db.getString("smsCode"));
        code.put("at", nowSeconds);
        codes.put(tel, code);
        return reply("1");
    }

    /** "1" the code sent to tel, "3" expired, "0" wrong or none sent. */
    private String checkCode(String tel, String code) {
        JSONObject sent = db.getJSONObject("codes").getJSONObject(tel);
        if (sent == null || !sent.getString("code").equals(code)) {
            return "0";
        }
        return Instant.now().getEpochSecond() - sent.getLongValue("at") > db.getIntValue("codeSeconds") ? "3" : "1";
    }

    private JSONObject register(String loginname, String password, String tel) {
        if (loginname == null || loginname.isEmpty() || row("users", "loginname", loginname) != null) {
            return reply("0");
        }
        int next = 1001 + db.getJSONArray("users").size();
        while (row("users", "vip_id", String.valueOf(next)) != null) {
            next++;
        }
        db.getJSONArray("users").add(object("vip_id", String.valueOf(next), "loginname", loginname, "password", password,
                "tel", tel == null ? "" : tel, "email", "", "parent", "0", "usertname", loginname));
        return reply("1");
    }

    // ---- SOAP methods of the older version that have no JSON twin (the twins answer by their name)

    private void soap() {
        route("soap:getUserLogin", p -> {
            JSONObject user = row("users", "loginname", p.get("UserName"));
            boolean ok = user != null && user.getString("password").equals(p.get("PassWord"));
            return new JSONArray(List.of(object("Result", ok ? "True" : "False", "UserID", ok ? user.getString("vip_id") : "",
                    "Rid", ok ? "1" : "", "Permision", "", "UserDomain", "www.tracker-portal.example")));
        });
        route("soap:selTerListNoComm", p -> routes.get("/Terminal/bcx_selTerList").apply(p));
        route("soap:selTerGZNoSQL", routes.get("/Terminal/bcx_selTerGZNoSQL"));
        route("soap:addTerminal", p -> {
            JSONObject added = (JSONObject) routes.get("/Terminal/addTer").apply(p);
            // the older dialog's codes: 2 added, 4 name taken, 5 in use (by any account), 6 not of this platform
            return reply(Map.of("1", "2", "6", "5", "0", "6").getOrDefault(added.getString("result"), added.getString("result")));
        });
        route("soap:upTerInfo", p -> {
            JSONObject saved = (JSONObject) routes.get("/Terminal/bcx_upTerInfo").apply(p);
            return reply("3".equals(saved.getString("result")) ? "2" : saved.getString("result"));
        });
        route("soap:upChange", p -> reply(terminal(p) == null ? "0" : "1"));
        route("soap:isroadContent", p -> {
            List<JSONObject> found = rows("messages", m -> m.getString("sn").equals(p.get("sn")));
            return found.isEmpty() ? reply("0") : ok(object("content", found.get(0).getString("content")));
        });
        route("soap:getTrackMessage", routes.get("/Terminal/selTerGZ"));
    }

    // ---- SOAP methods of the older transfer and add-account screens

    private void olderAccountRoutes() {
        route("soap:getChildId", p -> {
            JSONArray children = new JSONArray();
            for (JSONObject child : rows("users", u -> u.getString("parent").equals(p.get("vip_id")))) {
                children.add(object("vname", child.getString("loginname"), "vid", child.getString("vip_id")));
            }
            JSONObject reply = new JSONObject(true);
            reply.put("datas", children);
            return reply;
        });
        route("soap:transferTerminal", p -> {
            JSONObject terminal = row("terminals", "t_id", p.get("t_id"));
            JSONObject target = row("users", "vip_id", p.get("vip_id"));
            if (terminal == null || target == null || !target.getString("parent").equals(terminal.getString("vip_id"))) {
                return "0";
            }
            terminal.put("vip_id", p.get("vip_id"));
            return "1";
        });
        route("soap:addChildVip", p -> {
            JSONObject made = register(p.get("username"), p.get("password"), p.get("tel"));
            if ("1".equals(made.getString("result"))) {
                row("users", "loginname", p.get("username")).put("parent", p.get("parent"));
            }
            return reply("1".equals(made.getString("result")) ? "True" : "False");
        });
        route("soap:addinfophone", routes.get("/Information/clientLog"));
    }

    // ---- SOAP of the older start, list and track screens (methods named as in model.Constant.methodName)

    private void olderSoapRoutes() {
        route("soap:getData", p -> {
            Map<String, String> q = new HashMap<>(p);
            q.put("vid", p.get("VipID"));
            q.put("count", p.get("pageSize"));
            q.put("page", p.get("currentPage"));
            return routes.get("/Terminal/bcx_selTerList").apply(q);
        });
        // a wake-up SMS to the terminal's SIM: "0" sent (kept with the commands), "1" no such SIM
        route("soap:callSleep", p -> {
            JSONObject terminal = row("terminals", "sim", p.get("Mobile"));
            if (terminal == null) {
                return reply("1");
            }
            db.getJSONArray("commands").add(object("sn", terminal.getString("sn"), "command", "callSleep",
                    "Content", p.get("Content"), "time", now()));
            return reply("0");
        });
    }
}
