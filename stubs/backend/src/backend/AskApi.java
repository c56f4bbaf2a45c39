// Backend replacement (stubs/): the Ask endpoints (questions, answers, pictures, likes), the feedback endpoints
// (except the two video ones, in ContentApi) and contactus, computed from the Store.
// Tables (seed/ask.json): asks, askAnswers, askLikes (one row per user and question), askFiles (seed pictures,
// served under /uploads/), feedbackTypeTemplates (by fType), contactus; written here: appFeedbacks, userFeedbacks.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static backend.AccountApi.msg;
import static backend.AccountApi.num;

class AskApi {
    static void register(Backend b) {
        Store s = b.store;
        for (JsonObject f : s.rows("askFiles")) {
            s.files.put(f.get("name").getAsString(), Base64.getDecoder().decode(f.get("base64").getAsString()));
        }
        b.route("api/ask/saveAsk", r -> {
            int user = r.userId();
            JsonObject in = r.json();
            int course = num(in, "courseId"), sub = num(in, "subCourseId");
            JsonObject sc = s.find("subCourses", "subCourseId", sub);
            JsonObject res = new JsonObject();
            if (sc == null || sc.get("courseId").getAsInt() != course) {
                res.addProperty("askId", 0);
                res.addProperty("msg", "f");
                return res;
            }
            String quest = text(in, "quest");
            JsonObject a = new JsonObject();
            a.addProperty("userId", user);
            a.addProperty("courseId", course);
            a.addProperty("subCourseId", sub);
            a.addProperty("title", quest == null ? null : quest.length() > 60 ? quest.substring(0, 60) + "..." : quest);
            a.addProperty("quest", quest);
            a.add("imgPath", JsonNull.INSTANCE);
            a.addProperty("crtDT", now(0));
            a.add("modDT", JsonNull.INSTANCE);
            res.addProperty("askId", s.insert("asks", "askId", a));
            res.addProperty("msg", "s");
            return res;
        });
        b.route("api/ask/uploadPicAsk", r -> upload(r, s, s.find("asks", "askId", r.qInt("askId")), "imgPath"));
        b.route("api/ask/uploadPicAskAns", r -> upload(r, s, s.find("askAnswers", "askAnsId", r.qInt("askAnsId")), "ansImg"));
        b.route("api/ask/getQuestTitleOnly_byCourseId", r -> {
            int me = r.userId();
            int sub = r.qInt("subCourseId"), size = Math.max(1, r.qInt("pageSize")), page = Math.max(1, r.qInt("pageNo"));
            String mode = r.q("mode") == null ? "all" : r.q("mode").toUpperCase();
            List<JsonObject> asks = new ArrayList<>(s.where("asks", "courseId", r.qInt("courseId")));
            asks.sort(Comparator.comparing((JsonObject a) -> a.get("crtDT").getAsString())
                    .thenComparing(a -> a.get("askId").getAsInt()).reversed());
            JsonArray list = new JsonArray();
            int skip = (page - 1) * size;
            for (JsonObject a : asks) {
                JsonObject v = view(s, a);
                int total = v.get("totalAns").getAsInt();
                if (sub != 0 && sub != a.get("subCourseId").getAsInt()
                        || mode.equals("UA") && total > 0 || mode.equals("AQ") && total == 0
                        || mode.equals("MQ") && a.get("userId").getAsInt() != me
                        || mode.equals("LQ") && a.get("crtDT").getAsString().compareTo(now(7)) < 0) continue;
                if (skip-- <= 0 && list.size() < size) list.add(v);
            }
            JsonObject o = new JsonObject();
            o.add("listQuestTitle", list);
            return o;
        });
        b.route("api/ask/getAsk_byAskId", r -> {
            r.user();
            JsonObject a = s.find("asks", "askId", r.qInt("askId"));
            if (a == null) return Backend.Res.json(404, "{\"Message\":\"No such question\"}");
            JsonObject o = new JsonObject();
            o.add("ask", view(s, a));
            return o;
        });
        b.route("api/ask/getAskUserAns_byAskId", r -> {
            r.user();
            JsonArray list = new JsonArray();
            for (JsonObject x : s.where("askAnswers", "askId", r.qInt("askId"))) {
                JsonObject o = new JsonObject();
                o.add("askId", x.get("askId"));
                o.add("userId", x.get("userId"));
                o.add("username", s.find("users", "userID", x.get("userId").getAsInt()).get("username"));
                for (String k : new String[]{"askAnsId", "ans", "ansImg", "crtDT"}) o.add(k, x.get(k));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("listAskAns", list);
            return o;
        });
        b.route("api/ask/saveAskAns", r -> {
            int user = r.userId();
            JsonObject in = r.json();
            JsonObject a = s.find("asks", "askId", num(in, "askId"));
            String ans = text(in, "ans");
            JsonObject res = new JsonObject();
            if (a == null) {
                res.addProperty("askAnsId", 0);
                res.addProperty("msg", "f");
                return res;
            }
            JsonObject x = new JsonObject();
            x.add("askId", a.get("askId"));
            x.addProperty("userId", user);
            x.addProperty("ans", ans);
            x.add("ansImg", JsonNull.INSTANCE);
            x.addProperty("crtDT", now(0));
            a.addProperty("modDT", now(0));
            res.addProperty("askAnsId", s.insert("askAnswers", "askAnsId", x));
            res.addProperty("msg", "s");
            return res;
        });
        b.route("api/ask/saveLike", r -> {
            int user = r.userId();
            JsonObject in = r.json();
            int askId = num(in, "askId");
            String key = num(in, "qLike") == 1 ? "qLike" : num(in, "qUnlike") == 1 ? "qUnlike" : null;
            JsonObject row = null;
            for (JsonObject l : s.where("askLikes", "askId", askId)) if (l.get("userId").getAsInt() == user) row = l;
            boolean ok = key != null && s.find("asks", "askId", askId) != null && (row == null || row.get(key).getAsInt() == 0);
            if (ok) {
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("askId", askId);
                    row.addProperty("userId", user);
                    s.table("askLikes").add(row);
                }
                row.addProperty("qLike", key.equals("qLike") ? 1 : 0);
                row.addProperty("qUnlike", key.equals("qUnlike") ? 1 : 0);
            }
            return msg(ok);
        });

        b.route("api/feedback/saveFeedback", r -> {
            int user = r.userId();
            String text = text(r.json(), "feedback");
            if (text == null || text.length() < 5) return "f";
            JsonObject f = new JsonObject();
            f.addProperty("userId", user);
            f.addProperty("feedback", text);
            f.addProperty("crtDT", now(0));
            s.insert("appFeedbacks", "feedbackId", f);
            return "s";
        });
        b.route("api/feedback/getFeedbackTemplate_byFtype", r -> {
            r.user();
            JsonArray list = new JsonArray();
            for (JsonObject t : s.where("feedbackTypeTemplates", "fType", r.q("fType"))) {
                JsonObject o = new JsonObject();
                o.add("feedbackTemplateId", t.get("feedbackTemplateId"));
                o.add("template", t.get("template"));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("listFeedbackTemp", list);
            return o;
        });
        b.route("api/feedback/saveUserPrevExamFeedback",
                r -> feedback(r, s, "PrevExam", "prevExamQestId", "prevExamQuests", "prevExamQuestId"));
        b.route("api/feedback/saveUserNotesFeedback", r -> feedback(r, s, "notes", "notesId", "notes", "notesId"));
        b.route("api/feedback/saveUserTestSubjectiveFeedback",
                r -> feedback(r, s, "subtest", "subjectiveTestId", "subjectiveQuests", "testSubjectiveId"));
        b.route("api/contactus/getContactDetail", r -> {
            r.user();
            JsonObject o = new JsonObject();
            o.add("cDetail", s.rows("contactus").get(0));
            return o;
        });
    }

    /** A question with its asker, class and subject names, like and dislike counts and answer count. */
    private static JsonObject view(Store s, JsonObject a) {
        JsonObject u = s.find("users", "userID", a.get("userId").getAsInt());
        int likes = 0, dislikes = 0;
        for (JsonObject l : s.where("askLikes", "askId", a.get("askId").getAsInt())) {
            likes += l.get("qLike").getAsInt();
            dislikes += l.get("qUnlike").getAsInt();
        }
        JsonObject o = new JsonObject();
        o.add("askId", a.get("askId"));
        o.add("userId", a.get("userId"));
        o.add("username", u.get("username"));
        o.add("courseId", a.get("courseId"));
        o.add("courseName", s.find("courses", "courseId", a.get("courseId").getAsInt()).get("courseName"));
        o.add("subCourseId", a.get("subCourseId"));
        o.add("subCourseName", s.find("subCourses", "subCourseId", a.get("subCourseId").getAsInt()).get("subCourseName"));
        for (String k : new String[]{"title", "quest", "imgPath"}) o.add(k, a.get(k));
        o.addProperty("qLike", likes);
        o.addProperty("qUnlike", dislikes);
        o.add("crtDT", a.get("crtDT"));
        o.add("modDT", a.get("modDT"));
        o.addProperty("totalAns", s.where("askAnswers", "askId", a.get("askId").getAsInt()).size());
        o.add("userPic", u.has("userPic") ? u.get("userPic") : JsonNull.INSTANCE);
        return o;
    }

    /** Keeps the multipart part "file" as the picture of the caller's own question or answer. */
    private static JsonObject upload(Req r, Store s, JsonObject row, String field) {
        int user = r.userId();
        Object[] part = r.part("file");
        String url = null;
        if (row != null && row.get("userId").getAsInt() == user && part != null && ((byte[]) part[0]).length > 0) {
            url = s.saveFile((String) part[1], (byte[]) part[0]);
            row.addProperty(field, url);
        }
        JsonObject o = msg(url != null);
        o.addProperty("URL", url);
        return o;
    }

    /**
     * Keeps a user's feedback on one item (the latest replaces the earlier one): the chosen templates of this
     * feedback type ("2,5," from the app) and the text; "f" for an unknown item or template, or an empty feedback.
     */
    private static JsonObject feedback(Req r, Store s, String type, String key, String table, String tableKey) {
        int user = r.userId();
        JsonObject in = r.json();
        int item = num(in, key);
        String text = text(in, "feedback");
        String ids = text(in, "feedbackTemplateIDs");
        List<String> chosen = new ArrayList<>();
        boolean ok = s.find(table, tableKey, item) != null;
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject t = s.find("feedbackTypeTemplates", "feedbackTemplateId", id.trim());
            ok &= t != null && t.get("fType").getAsString().equals(type);
            chosen.add(id.trim());
        }
        ok &= text != null || !chosen.isEmpty();
        if (ok) {
            JsonObject f = null;
            for (JsonObject o : s.where("userFeedbacks", "itemId", item)) {
                if (o.get("userId").getAsInt() == user && o.get("fType").getAsString().equals(type)) f = o;
            }
            if (f == null) {
                f = new JsonObject();
                f.addProperty("userId", user);
                f.addProperty("fType", type);
                f.addProperty("itemId", item);
                s.insert("userFeedbacks", "userFeedbackId", f);
            }
            f.addProperty("feedbackTemplateIDs", String.join(",", chosen));
            f.addProperty("feedback", text);
            f.addProperty("crtDT", now(0));
        }
        return msg(ok);
    }



    /** A text field trimmed; null when absent, JSON null or blank. */
    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull() || e.getAsString().trim().isEmpty()) return null;
        return e.getAsString().trim();
    }

    /** The time daysAgo days back, as the dates are kept (yyyy-MM-ddTHH:mm:ss). */
    private static String now(int daysAgo) {
        return LocalDateTime.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }
}
