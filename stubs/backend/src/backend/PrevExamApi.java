// Backend replacement (stubs/): the PrevExam endpoints, computed from the Store.
// Tables (seed/prevexam.json): prevExams (exams of a class, examType "B" board / "C" competitive),
// prevExamYears (one paper per exam and year), prevExamQuests (questions of a paper, examYearId = prevExamYearId).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.TreeSet;

import static backend.ContentApi.wrap;

class PrevExamApi {
    private static final String[] QUEST_KEYS = ("subCourseId,chapterId,topicId,subTopicId,questMode,quest,maxMarks,solution,"
            + "questTypeShortName,rightAns,opt1,opt2,opt3,opt4,imgOpt1,imgOpt2,imgOpt3,imgOpt4,crtUserId").split(",");

    static void register(Backend b) {
        Store s = b.store;
        b.route("api/prevExam/getListPrevExam_byCourseId", r -> {
            r.user();
            JsonArray list = new JsonArray();
            for (JsonObject e : s.where("prevExams", "courseId", r.qInt("courseId"))) list.add(e);
            JsonObject o = new JsonObject();
            o.add("listPrevExam", list);
            o.addProperty("msg", "s");
            return o;
        });
        b.route("api/prevExam/getPrevExamYear_byPrevExamId", r -> {
            r.user();
            JsonArray list = new JsonArray();
            for (JsonObject y : s.where("prevExamYears", "prevExamId", r.qInt("prevExamId"))) {
                JsonObject o = y.deepCopy();
                o.addProperty("crtUserId", 0);
                list.add(o);
            }
            return wrap("listPrevExamYear", list);
        });
        b.route("api/prevExam/getSubCourse_byPrevExamId", r -> {
            r.user();
            TreeSet<Integer> ids = new TreeSet<>();
            for (JsonObject q : s.where("prevExamQuests", "examYearId", r.qInt("prevExamIdYearId"))) {
                ids.add(q.get("subCourseId").getAsInt());
            }
            JsonArray list = new JsonArray();
            for (int id : ids) {
                JsonObject o = new JsonObject();
                o.addProperty("subCourseId", id);
                o.add("subCourseName", s.find("subCourses", "subCourseId", id).get("subCourseName"));
                list.add(o);
            }
            return wrap("listSubCourse", list);
        });
        Backend.Handler paper = r -> {
            r.user();
            int sub = r.qInt("subCourseId");
            JsonArray list = new JsonArray();
            for (JsonObject q : s.where("prevExamQuests", "examYearId", r.qInt("prevExamIdYearId"))) {
                if (sub == 0 || q.get("subCourseId").getAsInt() == sub) list.add(quest(s, q));
            }
            return wrap("listPrevExamQuest", list);
        };
        b.route("api/prevExam/getListPrevExamQuestIDs_byPrevExamId_subCourseId", paper);
        b.route("api/prevExam/getListPrevExamQuest_byPrevExamId_subCourseId", paper);
        b.route("api/prevExam/getListPrevExamQuest_byChapterId", r -> {
            r.user();
            JsonArray list = new JsonArray();
            for (JsonObject q : s.where("prevExamQuests", "chapterId", r.qInt("chapterId"))) list.add(quest(s, q));
            return wrap("listPrevExamQuest", list);
        });
        b.route("api/prevExam/getPrevExamSolution_byPrevExamQuestId", r -> {
            r.user();
            JsonObject q = s.find("prevExamQuests", "prevExamQuestId", r.qInt("prevExamQuestId"));
            JsonObject o = null;
            if (q != null) {
                JsonObject full = quest(s, q);
                o = new JsonObject();
                o.add("prevExamSolutionId", full.get("prevExamQuestId"));
                o.add("prevExamId", full.get("prevExamId"));
                o.addProperty("solution", answer(full));
                o.add("solutionImg", JsonNull.INSTANCE);
                o.addProperty("crtUserId", 0);
            }
            return wrap("prevExamSol", o);
        });
        b.route("prevExam/quest", r -> {
            JsonObject q = s.find("prevExamQuests", "prevExamQuestId", r.qInt("prevExamQuestId"));
            if (q == null) return Backend.Res.of(404, "text/html; charset=utf-8", "<p>Question not found</p>");
            StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"></head><body><p>" + q.get("quest").getAsString() + "</p>");
            if (q.has("opt1")) {
                h.append("<ol type=\"A\">");
                for (int i = 1; i <= 4; i++) h.append("<li>").append(q.get("opt" + i).getAsString()).append("</li>");
                h.append("</ol>");
            }
            return Backend.Res.html(h.append("<p><b>Answer:</b> ").append(answer(q)).append("</p></body></html>").toString());
        });
    }


    /** A question with every key the app reads, its paper's year and exam filled in. */
    static JsonObject quest(Store s, JsonObject q) {
        JsonObject y = s.find("prevExamYears", "prevExamYearId", q.get("examYearId").getAsInt());
        JsonObject e = s.find("prevExams", "prevExamId", y.get("prevExamId").getAsInt());
        JsonObject o = new JsonObject();
        o.add("prevExamQuestId", q.get("prevExamQuestId"));
        o.add("examYearId", q.get("examYearId"));
        o.add("yearName", y.get("yearName"));
        o.add("questNo", q.get("questNo"));
        o.add("prevExamId", e.get("prevExamId"));
        o.add("examName", e.get("examName"));
        for (String k : QUEST_KEYS) {
            if (q.has(k)) o.add(k, q.get(k));
            else if (k.endsWith("Id")) o.addProperty(k, 0);
            else o.add(k, k.equals("rightAns") ? new JsonPrimitive("") : JsonNull.INSTANCE);
        }
        return o;
    }

    /** The right option with its text for a choice question, else the model answer. */
    private static String answer(JsonObject q) {
        if (q.has("opt1") && !q.get("opt1").isJsonNull()) {
            String a = q.get("rightAns").getAsString();
            return a + ". " + q.get("opt" + (a.charAt(0) - 'A' + 1)).getAsString();
        }
        return q.get("solution").getAsString();
    }
}
