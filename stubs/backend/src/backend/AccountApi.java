// Backend replacement (stubs/): the Account endpoints, computed from the Store.
// Also the login token, states and cities, install reports, news, settings and the class/subject lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

class AccountApi {
    static void register(Backend b) {
        Store s = b.store;

        b.route("token", r -> {
            JsonObject u = s.find("users", "mobile", r.form("username"));
            if (u == null || !"password".equals(r.form("grant_type")) || !str(u, "pwd").equals(r.form("password"))) {
                JsonObject e = new JsonObject();
                e.addProperty("error", "invalid_grant");
                e.addProperty("error_description", "Wrong Mobile No or Password");
                return Backend.Res.json(400, e.toString());
            }
            JsonObject t = new JsonObject();
            t.addProperty("access_token", s.issueToken(num(u, "userID")));
            t.addProperty("token_type", "bearer");
            t.addProperty("expires_in", 1209599);
            return t;
        });

        b.route("api/account/getUserDetail", r -> {
            JsonObject u = r.user();
            JsonObject o = pick(u, "userID", "username", "email", "mobile", "courseId", "userCode", "role", "sch_clg", "isVerified");
            o.add("profilePic", u.get("userPic"));
            return o;
        });

        b.route("api/account/authenticatUser", r -> {
            JsonObject u = s.find("users", "mobile", r.q("loginId"));
            if (u == null || !str(u, "pwd").equals(r.form("pwd"))) u = new JsonObject();
            return pick(u, "username", "userID", "role", "mobile", "courseId", "isVerified", "sch_clg", "email");
        });

        b.route("api/account/registerUser", r -> {
            JsonObject in = r.json();
            String mobile = str(in, "mobile");
            JsonObject u = s.find("users", "mobile", mobile);
            JsonObject o = new JsonObject();
            if (u != null) {
                o.addProperty("msg", "AE");
                o.addProperty("vCode", "");
                o.add("isVerified", u.get("isVerified"));
                return o;
            }
            if (!mobile.matches("\\d{10}") || !str(in, "pwd").matches("\\d{4}") || str(in, "username").isEmpty()) {
                o.addProperty("msg", "f");
                o.addProperty("vCode", "");
                o.addProperty("isVerified", false);
                return o;
            }
            u = new JsonObject();
            for (String k : new String[]{"username", "mobile", "pwd", "role", "sch_clg", "schoolName", "referCode", "uuid"}) {
                u.addProperty(k, str(in, k));
            }
            u.addProperty("email", "");
            u.addProperty("stateId", num(in, "stateId"));
            u.addProperty("cityId", num(in, "cityId"));
            u.addProperty("courseId", 0);
            u.addProperty("isVerified", false);
            u.add("userPic", JsonNull.INSTANCE);
            u.add("fcmToken", JsonNull.INSTANCE);
            int id = s.insert("users", "userID", u);
            String letters = str(in, "username").replaceAll("[^A-Za-z]", "").toUpperCase();
            u.addProperty("userCode", (letters.isEmpty() ? "USER" : letters.substring(0, Math.min(4, letters.length())))
                    + String.format("%02d", id));
            o.addProperty("msg", "s");
            o.addProperty("vCode", s.newOtp(mobile));
            o.addProperty("isVerified", false);
            return o;
        });

        b.route("api/account/resendOTP_byMobNo", r -> {
            String mobile = r.q("mobNo");
            boolean known = s.find("users", "mobile", mobile) != null;
            JsonObject o = new JsonObject();
            o.addProperty("msg", known ? "s" : "f");
            o.addProperty("vCode", known ? s.newOtp(mobile) : "");
            return o;
        });

        b.route("api/account/forgotPwd", r -> {
            String mobile = r.q("mobNo");
            boolean known = s.find("users", "mobile", mobile) != null;
            if (known) s.find("users", "mobile", mobile).addProperty("resetOtp", true);
            JsonObject o = new JsonObject();
            o.addProperty("vCode", known ? Integer.parseInt(s.newOtp(mobile)) : 0);
            o.addProperty("msg", known ? "s" : "NE");
            return o;
        });

        b.route("api/account/checkOTP_byMobileNo", r -> {
            String mobile = r.q("mobNo");
            JsonObject u = s.find("users", "mobile", mobile);
            String otp = s.otps.get(mobile);
            boolean ok = u != null && otp != null && otp.equals(r.q("otp"));
            JsonObject d = new JsonObject();
            d.addProperty("userId", ok ? num(u, "userID") : 0);
            d.addProperty("username", ok ? str(u, "username") : "");
            d.addProperty("mobileNo", ok ? mobile : "");
            d.addProperty("userCode", ok ? str(u, "userCode") : "");
            if (ok) {
                s.otps.remove(mobile);
                u.addProperty("isVerified", true);
                if (u.remove("resetOtp") != null) u.addProperty("otpChecked", true);
            }
            JsonObject o = new JsonObject();
            o.addProperty("msg", ok ? "s" : "f");
            o.add("userDetail", d);
            return o;
        });

        // Dump_activity's check: the OTP last sent to the mobile must be the one given.
        b.route("api/account/verifyUser_byMobNo", r -> {
            String mobile = r.q("mobNo");
            JsonObject u = s.find("users", "mobile", mobile);
            boolean ok = u != null && s.otps.containsKey(mobile) && s.otps.get(mobile).equals(r.q("otp"));
            if (ok) s.otps.remove(mobile);
            if (ok) u.addProperty("isVerified", true);
            JsonObject o = new JsonObject();
            o.addProperty("msg", ok ? "s" : "f");
            o.addProperty("userId", ok ? num(u, "userID") : 0);
            return o;
        });

        // A new PIN only after forgotPwd's OTP for that mobile was checked.
        b.route("api/account/changePwd_byMobNo", r -> {
            JsonObject u = s.find("users", "mobile", r.q("mobNo"));
            String pwd = r.form("pwd");
            boolean ok = u != null && u.has("otpChecked") && pwd != null && pwd.matches("\\d{4}");
            if (ok) {
                u.addProperty("pwd", pwd);
                u.remove("otpChecked");
            }
            return msg(ok);
        });

        b.route("api/account/updateCourseId_byUserId", r -> {
            JsonObject u = r.user();
            int courseId = r.qInt("courseId");
            boolean ok = r.qInt("userid") == num(u, "userID") && s.find("courses", "courseId", courseId) != null;
            if (ok) u.addProperty("courseId", courseId);
            return msg(ok);
        });

        b.route("api/account/updateUser", r -> {
            JsonObject u = r.user();
            JsonObject in = r.json();
            boolean ok = num(in, "userID") == num(u, "userID") && str(in, "username").length() > 1;
            if (ok) {
                u.addProperty("username", str(in, "username"));
                u.addProperty("email", str(in, "email"));
                u.addProperty("schoolName", str(in, "schoolName"));
                if (s.find("courses", "courseId", num(in, "courseId")) != null) u.addProperty("courseId", num(in, "courseId"));
                JsonObject city = s.find("cities", "cityId", num(in, "cityId"));
                if (city != null) {
                    u.addProperty("cityId", num(city, "cityId"));
                    u.addProperty("stateId", num(city, "stateId"));
                } else if (s.find("states", "stateId", num(in, "stateId")) != null) {
                    u.addProperty("stateId", num(in, "stateId"));
                }
            }
            return msg(ok);
        });

        b.route("api/account/getUserDetail_byUserId", r -> {
            r.user();
            JsonObject u = s.find("users", "userID", r.qInt("userId"));
            if (u == null) u = new JsonObject();
            JsonObject state = s.find("states", "stateId", num(u, "stateId"));
            JsonObject city = s.find("cities", "cityId", num(u, "cityId"));
            JsonObject d = new JsonObject();
            d.addProperty("userDetailId", num(u, "userID"));
            d.add("userPic", u.has("userPic") ? u.get("userPic") : JsonNull.INSTANCE);
            d.addProperty("userId", num(u, "userID"));
            d.addProperty("stateId", num(u, "stateId"));
            d.addProperty("stateName", state == null ? "" : str(state, "stateName"));
            d.addProperty("cityId", num(u, "cityId"));
            d.addProperty("cityName", city == null ? "" : str(city, "cityName"));
            d.addProperty("schoolName", str(u, "schoolName"));
            d.addProperty("crtUserId", num(u, "userID"));
            JsonObject o = new JsonObject();
            o.add("userDetail", d);
            return o;
        });

        b.route("api/account/uploadUserPic", r -> {
            JsonObject u = r.userOrNull();
            Object[] part = r.part("file");
            JsonObject o = new JsonObject();
            if (u == null || part == null || ((byte[]) part[0]).length == 0) {
                o.add("URL", JsonNull.INSTANCE);
                o.addProperty("msg", "f");
                return o;
            }
            String url = s.saveFile((String) part[1], (byte[]) part[0]);
            u.addProperty("userPic", url);
            o.addProperty("URL", url);
            o.addProperty("msg", "s");
            return o;
        });

        b.route("api/account/logout", r -> {
            r.user();
            s.tokens.remove(r.token());
            return "s";
        });

        b.route("api/account/updateFCMToken", r -> {
            r.user().addProperty("fcmToken", r.q("fcmToken"));
            return "s";
        });

        b.route("api/common/getAllState", r -> list("listState", s.rows("states"), "stateId", "stateName"));

        b.route("api/common/getCity_byStateId", r ->
                list("listCity", s.where("cities", "stateId", r.qInt("stateId")), "stateId", "cityId", "cityName"));

        b.route("api/common/saveInstalledAppUser", r -> {
            JsonObject in = r.json();
            if (s.find("installs", "uuid", str(in, "uuid")) == null) {
                s.insert("installs", "installId", pick(in, "deviceName", "deviceModel", "uuid", "OS", "OSVersion", "apiLevel"));
            }
            return "s";
        });

        b.route("api/news/getActiveNews", r -> {
            String body = "";
            for (JsonObject n : s.where("news", "mode", r.q("mode"))) {
                if (n.get("isActive").getAsBoolean()) body = str(n, "newsBody");
            }
            JsonObject o = new JsonObject();
            o.addProperty("newsBody", body);
            return o;
        });

        b.route("api/settings/getSettings", r -> {
            r.user();
            JsonObject o = new JsonObject();
            o.addProperty("msg", "s");
            o.add("cDetail", s.rows("settings").get(0).deepCopy());
            return o;
        });

        b.route("api/course/getallcourse", r -> {
            List<JsonObject> rows = s.rows("courses");
            rows.sort((x, y) -> num(x, "viewOrder") - num(y, "viewOrder"));
            JsonArray a = new JsonArray();
            for (JsonObject c : rows) {
                JsonObject o = pick(c, "courseId", "courseName", "shortName");
                o.addProperty("userId", callerId(r));
                o.add("viewOrder", c.get("viewOrder"));
                a.add(o);
            }
            return a;
        });

        b.route("api/course/getAllSubCourse_byCourseId", r -> {
            boolean all = "all".equalsIgnoreCase(r.q("mode"));
            JsonArray a = new JsonArray();
            for (JsonObject c : s.where("subCourses", "courseId", r.qInt("courseid"))) {
                if (!all && !c.get("inApp").getAsBoolean()) continue;
                JsonObject o = pick(c, "courseId", "subCourseId", "subCourseName");
                o.add("subCourseIconPath", JsonNull.INSTANCE);
                o.add("shortname", c.get("shortname"));
                o.addProperty("userId", callerId(r));
                a.add(o);
            }
            return a;
        });
    }

    static int callerId(Req r) {
        JsonObject u = r.userOrNull();
        return u == null ? 0 : num(u, "userID");
    }

    static JsonObject msg(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", ok ? "s" : "f");
        return o;
    }

    /** The listed keys of a row, in this order; a key it lacks becomes 0, "" or false as the key suggests. */
    static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            JsonElement v = row.get(k);
            if (v == null) {
                v = k.startsWith("is") ? new JsonPrimitive(false) : k.endsWith("Id") || k.endsWith("ID") || k.equals("id") ? new JsonPrimitive(0) : new JsonPrimitive("");
            }
            o.add(k, v);
        }
        return o;
    }

    static JsonObject list(String name, List<JsonObject> rows, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(pick(row, keys));
        JsonObject o = new JsonObject();
        o.add(name, a);
        return o;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static int num(JsonObject o, String k) {
        try {
            return o.get(k).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
