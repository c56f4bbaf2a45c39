// Backend replacement (stubs/): the Test endpoints, computed from the Store.
// Practice tests (testHeaders, testQuests with their right answers), attempts scored here from those
// answers (userTestMains), custom tests drawn from chapters (testCustomHeaders/-Details), subjective
// questions, and the web pages the app opens (question pages, LaTeX page, option pictures).
// Where a Volley caller and a Retrofit caller read one path in two shapes, OkHttp (Retrofit) gets the
// bare array and the Volley caller the object it parses.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static backend.AccountApi.num;
import static backend.ContentApi.img;

class TestApi {
    static final String[] OPTS = {"ans1", "ans2", "ans3", "ans4", "imgAns1", "imgAns2", "imgAns3", "imgAns4"};
    static final String[] FLAGS = {"ans1UnhandeledLatex", "ans2UnhandeledLatex", "ans3UnhandeledLatex",
            "ans4UnhandeledLatex", "questUnhandeledLatex"};
    static final String KATEX = "/katex/";

    static void register(Backend b) {
        Store s = b.store;
        b.route("api/course/getSubCourse_byTestType", r -> {
            String table = "PT".equalsIgnoreCase(r.q("testType")) ? "testHeaders" : "subjectiveQuests";
            JsonArray a = new JsonArray();
            for (JsonObject c : s.where("subCourses", "courseId", r.qInt("courseId"))) {
                boolean has = false;
                for (JsonObject ch : s.where("chapters", "subCourseId", c.get("subCourseId").getAsInt())) {
                    has |= !s.where(table, "chapterId", ch.get("chapterId").getAsInt()).isEmpty();
                }
                if (has) a.add(obj("courseId", c.get("courseId"), "subCourseId", c.get("subCourseId"),
                        "subCourseName", c.get("subCourseName"), "subCourseIconPath", c.get("subCourseIconPath"),
                        "shortname", c.get("shortname"), "userId", r.userId()));
            }
            return a;
        });

        b.route("api/test/checkIsTestExists_byChapterId", r -> {
            r.user();
            int ch = r.qInt("chapterId");
            return obj("isPracticeTestExists", !s.where("testHeaders", "chapterId", ch).isEmpty(),
                    "isPrevExamExists", !s.where("prevExamQuests", "chapterId", ch).isEmpty(),
                    "isSubjectiveTestExists", !s.where("subjectiveQuests", "chapterId", ch).isEmpty());
        });

        b.route("api/test/getSchTestHeader_byMultiParam", r -> {
            JsonObject u = r.user();
            JsonArray a = new JsonArray();
            for (JsonObject h : s.rows("testHeaders")) {
                JsonObject sc = sub(s, h);
                int[] ids = {num(sc, "courseId"), num(sc, "subCourseId"), num(h, "chapterId"), num(h, "topicId"), num(h, "subTopicId")};
                String[] keys = {"courseId", "subCourseId", "chapterId", "topicId", "subTopicId"};
                boolean ok = true;
                for (int i = 0; i < 5; i++) ok &= r.qInt(keys[i]) == 0 || r.qInt(keys[i]) == ids[i];
                if (!ok) continue;
                String last = null;
                for (JsonObject m : s.where("userTestMains", "testHeaderId", num(h, "testHeaderId"))) {
                    if (num(m, "userId") == num(u, "userID")) last = m.get("crtDT").getAsString();
                }
                a.add(obj("testHeaderId", h.get("testHeaderId"), "title", h.get("title"), "isLocked", s.isLocked(h, u),
                        "totalQuest", quests(s, h).size(), "totalTime", h.get("totalTime"), "submitDT", last,
                        "testSubCourseId", ids[1], "courseId", ids[0], "courseName",
                        s.find("courses", "courseId", ids[0]).get("courseName"), "subCourseId", ids[1],
                        "subCourseName", sc.get("subCourseName"), "mstChapterId", ids[2], "activeSubCourse", true,
                        "mstTestLevelId", h.get("mstTestLevelId"), "crtUserId", 1, "crtDT", h.get("crtDT")));
            }
            return a;
        });

        b.route("api/test/getQuestAns_byTestHeaderId", r -> {
            JsonObject h = s.find("testHeaders", "testHeaderId", r.qInt("schTestHeaderId"));
            if (h == null || s.isLocked(h, r.user())) {
                return fail(r, "listQuest", h == null ? "No test found" : "Subscribe to open this test");
            }
            JsonArray a = new JsonArray();
            for (JsonObject q : page(quests(s, h), r)) a.add(quest(s, q, false));
            return list(r, "listQuest", a);
        });

        b.route("api/test/submitTest", r -> {
            int uid = r.userId();
            JsonObject answers = new JsonObject();
            JsonObject h = null;
            for (JsonElement e : r.jsonBody().getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject q = s.find("testQuests", "testQuestId", num(in, "testQuestId"));
                if (q == null || h != null && num(h, "testHeaderId") != num(q, "testHeaderId")) return submitted(0);
                h = s.find("testHeaders", "testHeaderId", num(q, "testHeaderId"));
                answers.add(q.get("testQuestId").getAsString(), in.get("userAns"));
            }
            if (h == null || s.isLocked(h, r.user())) return submitted(0);
            JsonObject last = null;
            for (JsonObject m : s.where("userTestMains", "userId", uid)) last = m;
            // Volley posts again when an answer is slow: the same answers twice make one attempt
            if (last != null && last.get("body").getAsString().equals(r.text())) return submitted(num(last, "userTestMainId"));
            return submitted(s.insert("userTestMains", "userTestMainId", obj("userId", uid, "testHeaderId",
                    h.get("testHeaderId"), "crtDT", now(), "body", r.text(), "answers", answers)));
        });

        b.route("api/test/getUserTestResult_counts_byUserTestMainId", r -> {
            JsonObject m = s.find("userTestMains", "userTestMainId", r.qInt("userTestMainId"));
            if (m == null || num(m, "userId") != r.userId()) return fail(r, "listResultCounts", "No result found");
            JsonObject h = s.find("testHeaders", "testHeaderId", num(m, "testHeaderId"));
            int[] c = new int[3];
            for (JsonObject q : quests(s, h)) c[score(q, m.getAsJsonObject("answers").get(q.get("testQuestId").getAsString()))]++;
            JsonArray a = new JsonArray();
            a.add(obj("testHeaderId", h.get("testHeaderId"), "testName", h.get("title"), "subCourseName",
                    sub(s, h).get("subCourseName"), "totalQuest", c[0] + c[1] + c[2], "rightAnsCount", c[0],
                    "wrongAnsCount", c[1], "unAnsweredCount", c[2]));
            return list(r, "listResultCounts", a);
        });

        b.route("api/test/getUserTestResult_ansDetail_byUserTestMainId", r -> {
            JsonObject m = s.find("userTestMains", "userTestMainId", r.qInt("userTestMainId"));
            if (m == null || num(m, "userId") != r.userId()) return fail(r, "listResultDetail", "No result found");
            JsonObject h = s.find("testHeaders", "testHeaderId", num(m, "testHeaderId"));
            JsonArray a = new JsonArray();
            for (JsonObject q : quests(s, h)) {
                String user = given(m.getAsJsonObject("answers").get(q.get("testQuestId").getAsString()));
                String right = q.get("rightAns").getAsString();
                boolean tf = q.get("ansType").getAsString().equals("TF");
                a.add(obj("testHeaderId", h.get("testHeaderId"), "testQuestId", q.get("testQuestId"),
                        "questNo", q.get("questNo"), "quest", q.get("quest"), "questPic", q.get("questPic"),
                        "ansType", q.get("ansType"), "rightAns", option(q, right), "userAns", option(q, user),
                        "rightAnsUnhandeledLatex", latex(q, right), "userAnsUnhandeledLatex", latex(q, user),
                        "isTrueFalseQuest", tf, "isTrueFalseQues", tf, "subCourseId", sub(s, h).get("subCourseId"),
                        "subCourseName", sub(s, h).get("subCourseName")));
            }
            return list(r, "listResultDetail", a);
        });

        b.route("api/test/getQuest_byChapterIDs", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject q : page(fromChapters(s, r, new StringBuilder()), r)) a.add(quest(s, q, false));
            return list(r, "listQuest", a);
        });

        b.route("api/test/generateCustomTest_byChapterIDs", r -> {
            StringBuilder names = new StringBuilder();
            List<JsonObject> qs = fromChapters(s, r, names);
            JsonArray a = new JsonArray();
            if (qs.isEmpty()) return list(r, "listQuest", a);
            int hid = s.insert("testCustomHeaders", "testCustomHeaderId", obj("userId", r.userId(),
                    "testName", "Custom Test: " + names, "crtDT", now(), "submitDT", null));
            for (JsonObject q : qs) {
                JsonObject o = quest(s, q, false);
                o.addProperty("testCustomHeaderId", hid);
                o.addProperty("testCustomDetailId", s.insert("testCustomDetails", "testCustomDetailId",
                        obj("testCustomHeaderId", hid, "testQuestId", q.get("testQuestId"), "userAns", null)));
                o.addProperty("questNo", a.size() + 1);
                a.add(o);
            }
            return list(r, "listQuest", a);
        });

        b.route("api/test/customTestSubmit", r -> {
            int uid = r.userId(), hid = 0;
            for (JsonElement e : r.jsonBody().getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject d = s.find("testCustomDetails", "testCustomDetailId", num(in, "testCustomDetailId"));
                JsonObject h = d == null ? null : s.find("testCustomHeaders", "testCustomHeaderId", num(d, "testCustomHeaderId"));
                if (h == null || num(h, "userId") != uid) continue;
                d.add("userAns", in.get("userAns"));
                h.addProperty("submitDT", now());
                hid = num(h, "testCustomHeaderId");
            }
            return obj("msg", hid > 0 ? "s" : "f", "testCustomHeaderId", hid);
        });

        b.route("api/test/getCustomTestResultCount_byTestCustomHeaderId", r -> {
            JsonObject h = s.find("testCustomHeaders", "testCustomHeaderId", r.qInt("testCustomHeaderId"));
            if (h == null || num(h, "userId") != r.userId()) return fail(r, "testCustomHeader", "No result found");
            JsonArray a = new JsonArray();
            a.add(custom(s, h));
            return okhttp(r) ? a : obj("msg", "s", "testCustomHeader", a.get(0));
        });

        b.route("api/test/customTestGetResultDetail_byTestCustomHeaderId", r -> {
            JsonObject h = s.find("testCustomHeaders", "testCustomHeaderId", r.qInt("testCustomHeaderId"));
            if (h == null || num(h, "userId") != r.userId()) return fail(r, "listTestCustomDetail", "No result found");
            JsonArray a = new JsonArray();
            for (JsonObject d : s.where("testCustomDetails", "testCustomHeaderId", num(h, "testCustomHeaderId"))) {
                JsonObject q = s.find("testQuests", "testQuestId", num(d, "testQuestId"));
                JsonObject o = quest(s, q, true);
                o.add("testCustomHeaderId", h.get("testCustomHeaderId"));
                o.add("testCustomDetailId", d.get("testCustomDetailId"));
                o.addProperty("testSubjectiveId", 0);
                o.addProperty("questNo", a.size() + 1);
                o.add("userAns", d.get("userAns"));
                o.addProperty("mode", "custom");
                a.add(o);
            }
            return list(r, "listTestCustomDetail", a);
        });

        b.route("api/test/getListCustomTestHeader", r -> {
            int uid = r.userId(), id = r.qInt("testCustomHeaderId");
            JsonArray a = new JsonArray();
            for (JsonObject h : s.where("testCustomHeaders", "userId", uid)) {
                if (id == 0 || id == num(h, "testCustomHeaderId")) a.add(custom(s, h));
            }
            return list(r, "listTestCustomHeader", a);
        });

        for (String path : new String[]{"api/test/getTestSubjectiveIDs_byChapterId", "api/test/getTestSubjective_byChapterId"}) {
            b.route(path, r -> {
                r.user();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject t : s.where("subjectiveQuests", "chapterId", r.qInt("chapterId"))) {
                    boolean ok = r.q("questLevel") == null || r.q("questLevel").equalsIgnoreCase(given(t.get("questLevel")));
                    if (ok && (r.qInt("topicId") == 0 || r.qInt("topicId") == num(t, "topicId"))
                            && (r.qInt("subTopicId") == 0 || r.qInt("subTopicId") == num(t, "subTopicId"))) found.add(t);
                }
                found.sort(Comparator.comparingInt(t -> num(t, "questNo")));
                JsonArray a = new JsonArray();
                for (JsonObject t : found) {
                    JsonObject sc = sub(s, t);
                    JsonObject o = obj("testQuestId", 0, "testHeaderId", 0, "testSubjectiveId", t.get("testSubjectiveId"),
                            "courseId", sc.get("courseId"), "subCourseId", sc.get("subCourseId"), "chapterId", t.get("chapterId"),
                            "topicId", num(t, "topicId"), "subTopicId", num(t, "subTopicId"), "testSubCourseId", 0,
                            "quest", t.get("quest"), "questPic", t.get("questPic"), "questNo", t.get("questNo"),
                            "questLevel", t.get("questLevel"), "ans", t.get("ans"), "ansPic", t.get("ansPic"), "userAns", null,
                            "viewCount", 0, "isViewed", 0, "isTrueFalseQues", false, "trueFalseAns", false, "ansType", null,
                            "crtUserId", 1, "crtDT", t.get("crtDT"));
                    for (String k : OPTS) o.add(k, null);
                    a.add(o);
                }
                return path.contains("IDs") ? a : list(r, "listTest", a);
            });
        }

        b.route("test/subjectiveQuest_byQuestId", r -> {
            JsonObject t = s.find("subjectiveQuests", "testSubjectiveId", r.qInt("testQuestId"));
            if (t == null) return Backend.Res.of(404, "text/html; charset=utf-8", "Question not found");
            return page("<p><b>Q" + (num(t, "questNo") + 1) + ".</b> " + t.get("quest").getAsString() + "</p>"
                    + img(t, "questPic") + "<p><b>Solution:</b> " + t.get("ans").getAsString() + "</p>" + img(t, "ansPic"));
        });

        b.route("test/quest", r -> {
            JsonObject q = s.find("testQuests", "testQuestId", r.qInt("schTestQuestId"));
            if (q == null) return Backend.Res.of(404, "text/html; charset=utf-8", "Question not found");
            return page("<p>" + q.get("quest").getAsString() + "</p>" + img(q, "questPic"));
        });

        b.route("test/ansOption", r -> {
            JsonObject q = s.find("testQuests", "testQuestId", r.qInt("schTestQuestId"));
            String opt = r.q("ansOption") == null ? "" : r.q("ansOption").toUpperCase();
            if (q == null || !opt.matches("[ABCD]")) return Backend.Res.of(404, "text/html; charset=utf-8", "Option not found");
            String key = (q.get("ansType").getAsString().equals("I") ? "imgAns" : "ans") + ("ABCD".indexOf(opt) + 1);
            return page(key.startsWith("img") ? img(q, key) : "<p>" + option(q, opt) + "</p>");
        });

        b.route("latex", r -> {
            String t = esc(String.valueOf(r.q("text")));
            return page("<p>" + (t.matches("(?s).*(\\\\[(\\[]|\\$\\$).*") ? t : "\\(" + t + "\\)") + "</p>");
        });
    }

    /** A JSON object from key/value pairs; values are JSON elements, numbers, booleans, text or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], Backend.GSON.toJsonTree(kv[i + 1]));
        return o;
    }


    static String now() {
        return String.format("%tFT%<tT", new java.util.Date());
    }

    /** The subject (subCourses row) of a row that has a chapterId. */
    static JsonObject sub(Store s, JsonObject row) {
        return s.find("subCourses", "subCourseId", num(s.find("chapters", "chapterId", num(row, "chapterId")), "subCourseId"));
    }

    static List<JsonObject> quests(Store s, JsonObject h) {
        List<JsonObject> qs = s.where("testQuests", "testHeaderId", num(h, "testHeaderId"));
        qs.sort(Comparator.comparingInt(q -> num(q, "questNo")));
        return qs;
    }

    /** One page (pageNo from 1, pageSize, 50 when absent) of a list. */
    static List<JsonObject> page(List<JsonObject> l, Req r) {
        int size = r.qInt("pageSize") > 0 ? r.qInt("pageSize") : 50;
        int from = (int) Math.min(l.size(), (Math.max(r.qInt("pageNo"), 1) - 1L) * size);
        return l.subList(from, Math.min(l.size(), from + size));
    }

    /** The questions of the tests open to the user in the chapters of chapterIDs (a comma list). */
    static List<JsonObject> fromChapters(Store s, Req r, StringBuilder names) {
        JsonObject u = r.user();
        Set<String> ids = new LinkedHashSet<>();
        for (String id : String.valueOf(r.q("chapterIDs")).split(",")) ids.add(id.trim());
        List<JsonObject> qs = new ArrayList<>();
        for (String id : ids) {
            JsonObject ch = s.find("chapters", "chapterId", id);
            if (ch == null) continue;
            names.append(names.length() > 0 ? ", " : "").append(ch.get("chapterName").getAsString());
            for (JsonObject h : s.where("testHeaders", "chapterId", id)) if (!s.isLocked(h, u)) qs.addAll(quests(s, h));
        }
        return qs;
    }

    /** A question as the app reads it; the right answer only when reveal (after the test). */
    static JsonObject quest(Store s, JsonObject q, boolean reveal) {
        JsonObject h = s.find("testHeaders", "testHeaderId", num(q, "testHeaderId"));
        JsonObject sc = sub(s, h);
        String right = q.get("rightAns").getAsString();
        JsonObject o = obj("testQuestId", q.get("testQuestId"), "testHeaderId", h.get("testHeaderId"),
                "courseId", sc.get("courseId"), "subCourseId", sc.get("subCourseId"), "chapterId", h.get("chapterId"),
                "topicId", 0, "subTopicId", 0, "testSubCourseId", sc.get("subCourseId"), "quest", q.get("quest"),
                "questPic", q.get("questPic"), "questNo", q.get("questNo"), "questLevel", q.get("questLevel"),
                "ans", reveal ? right : null, "ansPic", null, "userAns", null,
                "isTrueFalseQues", q.get("ansType").getAsString().equals("TF"),
                "trueFalseAns", reveal && right.equals("True"), "viewCount", 0, "isViewed", 0,
                "ansType", q.get("ansType"), "crtUserId", 1, "crtDT", h.get("crtDT"));
        for (String k : OPTS) o.add(k, q.get(k));
        for (String k : FLAGS) o.addProperty(k, q.has(k) && q.get(k).getAsBoolean());
        return o;
    }

    /** An answer as given: null when unanswered (absent, JSON null, "null" or empty). */
    static String given(JsonElement e) {
        String a = e == null || e.isJsonNull() ? "" : e.getAsString().trim();
        return a.isEmpty() || a.equalsIgnoreCase("null") ? null : a;
    }

    /** 0 right, 1 wrong, 2 unanswered, from the stored right answer. */
    static int score(JsonObject q, JsonElement answer) {
        String a = given(answer);
        return a == null ? 2 : a.equalsIgnoreCase(q.get("rightAns").getAsString()) ? 0 : 1;
    }

    /** What an answer shows: the option text (T), the option picture (I), or True/False (TF). */
    static String option(JsonObject q, String letter) {
        if (letter == null || q.get("ansType").getAsString().equals("TF")) return letter;
        int n = "ABCD".indexOf(letter.toUpperCase()) + 1;
        JsonElement e = n == 0 ? null : q.get((q.get("ansType").getAsString().equals("I") ? "imgAns" : "ans") + n);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean latex(JsonObject q, String letter) {
        String k = letter == null ? "" : "ans" + ("ABCD".indexOf(letter.toUpperCase()) + 1) + "UnhandeledLatex";
        return q.has(k) && q.get(k).getAsBoolean();
    }

    /** A custom test's summary, with both the Volley keys (total*) and the TestResult keys. */
    static JsonObject custom(Store s, JsonObject h) {
        int[] c = new int[3];
        List<JsonObject> ds = s.where("testCustomDetails", "testCustomHeaderId", num(h, "testCustomHeaderId"));
        for (JsonObject d : ds) c[score(s.find("testQuests", "testQuestId", num(d, "testQuestId")), d.get("userAns"))]++;
        return obj("testCustomHeaderId", h.get("testCustomHeaderId"), "testCustomDetailId",
                ds.isEmpty() ? 0 : ds.get(0).get("testCustomDetailId"), "userId", h.get("userId"),
                "testName", h.get("testName"), "title", h.get("testName"), "crtDT", h.get("crtDT"),
                "submitDT", h.get("submitDT"), "strSubmitDT", h.get("submitDT"), "totalQuest", ds.size(),
                "totalAttempted", c[0] + c[1], "totalSkipped", c[2], "totalRight", c[0], "totalWrong", c[1],
                "rightAnsCount", c[0], "wrongAnsCount", c[1], "unAnsweredCount", c[2]);
    }

    static JsonObject submitted(int id) {
        return obj("msg", id > 0 ? "s" : "f", "userTestMainId", id);
    }

    static boolean okhttp(Req r) {
        String agent = r.header("User-Agent");
        return agent != null && agent.startsWith("okhttp");
    }

    /** A list: bare for Retrofit (OkHttp), {"msg":"s", key: list} for the Volley callers. */
    static JsonElement list(Req r, String key, JsonArray a) {
        return okhttp(r) ? a : obj("msg", "s", key, a);
    }

    /** An app-level failure: an empty list with the reason in the msg header (and body for Volley). */
    static Backend.Res fail(Req r, String key, String msg) {
        return Backend.toRes(okhttp(r) ? new JsonArray() : obj("msg", msg, key, null)).header("msg", msg);
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }


    /** An HTML page whose \( \) and $$ $$ LaTeX KaTeX renders. */
    static Backend.Res page(String body) {
        return Backend.Res.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><link rel=\"stylesheet\" href=\"" + KATEX + "katex.min.css\"><script defer src=\""
                + KATEX + "katex.min.js\"></script><script defer src=\"" + KATEX + "contrib/auto-render.min.js\" "
                + "onload=\"renderMathInElement(document.body)\"></script></head><body>" + body + "</body></html>");
    }
}
