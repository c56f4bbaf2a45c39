// Backend replacement (stubs/): the Content endpoints, computed from the Store.
// Chapters, topics and their videos (sub-topics), notes, NCERT solutions and books, syllabus, bookmarks,
// video watches and video feedback; also the NCERT / syllabus web pages and the pictures the data names.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static backend.AccountApi.msg;
import static backend.AccountApi.num;
import static backend.AccountApi.pick;
import static backend.AccountApi.str;


/**
 * Answers the content requests by reading the Store's in-memory tables and building the JSON
 * replies from their rows. Each api/ route first calls r.user() or r.userId(), while the NCERT,
 * syllabus and pic pages need no token. Shared helpers do the shaping: chapters() sorts a
 * subject's chapters by viewOrder, and chapter(), video() and notes() add linked course ids, lock
 * state and bookmark state. Backend.serve holds the store lock around each handler, so the
 * handlers that insert or remove rows do not overlap. saveBookmark toggles: an existing bookmark
 * with the same user, type and id is removed. saveUserVideoFeedback checks every row before
 * inserting any.
 */
class ContentApi {
    static void register(Backend b) {
        Store s = b.store;

        b.route("api/course/getCounts_bySubCourseId", r -> {
            r.user();
            int topics = 0, videos = 0, tests = 0;
            for (JsonObject c : chapters(s, r.qInt("subCourseId"))) {
                tests += s.where("testHeaders", "chapterId", num(c, "chapterId")).size();
                for (JsonObject t : s.where("topics", "chapterId", num(c, "chapterId"))) {
                    topics++;
                    videos += s.where("topicSubs", "topicId", num(t, "topicId")).size();
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("videoCount", videos);
            o.addProperty("testCount", tests);
            o.addProperty("topicCount", topics);
            return wrap("subCourseCount", o);
        });

        b.route("api/chapter/getListChapter_bySubCourseId", r -> {
            r.user();
            JsonArray a = new JsonArray();
            for (JsonObject c : chapters(s, r.qInt("subCourseId"))) a.add(chapter(s, c));
            return a;
        });

        b.route("api/chapter/getListChapter_bySubCourseIdTestType", r -> {
            r.user();
            JsonArray a = new JsonArray();
            for (JsonObject c : chapters(s, r.qInt("subCourseId"))) {
                if (!s.where("testHeaders", "chapterId", num(c, "chapterId")).isEmpty()) a.add(chapter(s, c));
            }
            return a;
        });

        b.route("api/topic/getTopic_byChapterId", r -> {
            int uid = r.userId();
            JsonArray a = new JsonArray();
            JsonObject c = s.find("chapters", "chapterId", r.qInt("chapterId"));
            for (JsonObject t : c == null ? new ArrayList<JsonObject>() : s.where("topics", "chapterId", num(c, "chapterId"))) {
                JsonObject o = pick(t, "topicId");
                o.add("subCourseId", c.get("subCourseId"));
                o.add("chapterId", c.get("chapterId"));
                o.add("subCourseName", s.find("subCourses", "subCourseId", num(c, "subCourseId")).get("subCourseName"));
                o.add("topicName", t.get("topicName"));
                o.add("iconName", t.get("iconName"));
                o.addProperty("userId", uid);
                a.add(o);
            }
            return wrap("listTopic", a);
        });

        b.route("api/topic/getListChatperWithTopic", r -> {
            r.user();
            JsonArray a = new JsonArray();
            for (JsonObject c : chapters(s, r.qInt("subCourseId"))) {
                JsonArray topics = new JsonArray();
                for (JsonObject t : s.where("topics", "chapterId", num(c, "chapterId"))) {
                    topics.add(pick(t, "topicId", "topicName", "chapterId", "iconName"));
                }
                JsonObject o = wrap("chapter", chapter(s, c));
                o.add("listTopic", topics);
                a.add(o);
            }
            return wrap("listChapter", a);
        });

        b.route("api/topic/getTopicSub_byTopicId", r -> {
            JsonObject u = r.user();
            JsonArray a = new JsonArray();
            for (JsonObject t : s.where("topicSubs", "topicId", r.qInt("topicId"))) a.add(video(s, t, u));
            return wrap("listTopicSub", a);
        });

        b.route("api/videoWatch/saveVideoWatch", r -> {
            int uid = r.userId();
            JsonObject w = pick(r.json(), "subTopicId", "deviceModel", "deviceName", "uuid");
            if (s.find("topicSubs", "topicSubId", num(w, "subTopicId")) == null) return msg(false);
            w.addProperty("userId", uid);
            w.addProperty("watchDT", LocalDateTime.now().withNano(0).toString());
            s.insert("videoWatches", "videoWatchId", w);
            return msg(true);
        });

        b.route("api/notes/getNotes_byMultiParam", r -> notes(s, r, true));
        b.route("api/notes/getNotesIDs_byMultiParam", r -> notes(s, r, false));

        b.route("api/notes/saveNotesFeedback", r -> {
            int uid = r.userId();
            JsonObject f = pick(r.json(), "notesId", "notesData");
            if (s.find("notes", "notesId", num(f, "notesId")) == null || str(f, "notesData").trim().isEmpty()) return msg(false);
            f.addProperty("userId", uid);
            s.insert("notesFeedbackTexts", "notesFeedbackTextId", f);
            return msg(true);
        });

        b.route("api/NCRTSol/getNCRTNotes_byChapterId", r -> {
            int uid = r.userId();
            JsonArray a = new JsonArray();
            JsonObject c = s.find("chapters", "chapterId", r.qInt("chapterId"));
            for (JsonObject n : c == null ? new ArrayList<JsonObject>() : s.where("ncertSols", "chapterId", num(c, "chapterId"))) {
                JsonObject o = pick(n, "NCRTSolId");
                o.addProperty("userId", uid);
                o.add("courseId", s.find("subCourses", "subCourseId", num(c, "subCourseId")).get("courseId"));
                o.add("subCourseId", c.get("subCourseId"));
                o.add("chapterId", c.get("chapterId"));
                for (String k : new String[]{"topicId", "subTopicId", "quest", "questPic", "sol", "solPic"}) o.add(k, pick(n, k).get(k));
                a.add(o);
            }
            return wrap("listNCRTSol", a);
        });

        b.route("api/NCERTBook/getNCERTBook_bySubCourseId", r -> {
            r.user();
            JsonArray a = new JsonArray();
            for (JsonObject c : chapters(s, r.qInt("subCourseId"))) {
                JsonObject ch = chapter(s, c);
                for (JsonObject k : s.where("ncertBooks", "chapterId", num(c, "chapterId"))) {
                    JsonObject o = pick(k, "NCERTBookId");
                    for (String f : new String[]{"courseId", "subCourseId", "chapterId", "chapterName"}) o.add(f, ch.get(f));
                    o.add("fileName", k.get("fileName"));
                    o.add("source", k.get("source"));
                    a.add(o);
                }
            }
            return a;
        });

        b.route("api/syllabus/getSyllabus_byCourseId", r -> {
            r.user();
            JsonArray a = new JsonArray();
            for (JsonObject sc : s.where("subCourses", "courseId", r.qInt("courseId"))) {
                JsonObject y = s.find("syllabus", "subCourseId", num(sc, "subCourseId"));
                if (y == null) continue;
                JsonObject o = pick(y, "syllabusId", "name", "subCourseId", "fileName", "source");
                o.add("shortname", sc.get("shortname"));
                o.add("subCourseName", sc.get("subCourseName"));
                o.add("courseId", sc.get("courseId"));
                o.addProperty("viewOrder", a.size() + 1);
                a.add(o);
            }
            return a;
        });

        b.route("api/bookmark/saveBookmark", r -> {
            int uid = r.userId();
            JsonObject in = r.json();
            String type = str(in, "bookmarkType").toLowerCase();
            int id = num(in, "Id");
            String[] t = type.equals("notes") ? new String[]{"notes", "notesId"} : type.equals("video") ? new String[]{"topicSubs", "topicSubId"} : null;
            if (t == null || s.find(t[0], t[1], id) == null) return wrapMsg("f");
            JsonObject old = bookmark(s, uid, type, id);
            if (old != null) {
                s.table("bookmarks").remove(old);
                return wrapMsg("removed");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", uid);
            row.addProperty("id", id);
            row.addProperty("bookmarkType", type);
            s.insert("bookmarks", "bookmarkId", row);
            return wrapMsg("saved");
        });

        b.route("api/bookmark/getBookmark", r -> {
            JsonObject u = r.user();
            int uid = num(u, "userID");
            List<JsonObject> mine = s.where("bookmarks", "userId", uid);
            JsonObject o = pick(mine.isEmpty() ? new JsonObject() : mine.get(mine.size() - 1), "bookmarkId", "userId", "id", "bookmarkType");
            o.addProperty("userId", uid);
            JsonArray videos = new JsonArray(), notes = new JsonArray();
            for (JsonObject m : mine) {
                if (m.get("bookmarkType").getAsString().equals("video")) {
                    videos.add(video(s, s.find("topicSubs", "topicSubId", num(m, "id")), u));
                } else {
                    JsonObject n = s.find("notes", "notesId", num(m, "id"));
                    notes.add(pick(n, "notesId", "chapterId", "topicId", "imgName", "title", "notesData"));
                }
            }
            o.add("listVideo", videos);
            o.add("listNotes", notes);
            return wrap("bookmark", o);
        });

        b.route("api/feedback/getAllVideoFeedbackTemplate", r -> {
            int uid = r.userId();
            JsonArray a = new JsonArray();
            for (JsonObject t : s.where("videoFeedbackTemplates", "mode", r.q("mode") == null ? "" : r.q("mode"))) {
                JsonObject o = pick(t, "feedbackTemplateId", "template", "mode");
                o.addProperty("userId", uid);
                o.addProperty("feedback", "");
                a.add(o);
            }
            return wrap("listFeedbackTemp", a);
        });

        b.route("api/feedback/saveUserVideoFeedback", r -> {
            int uid = r.userId();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : r.jsonBody().getAsJsonArray()) {
                JsonObject f = pick(e.getAsJsonObject(), "subTopicId", "feedbackTemplateId", "rating", "feedback");
                int tid = num(f, "feedbackTemplateId");
                boolean known = tid == 0 ? !str(f, "feedback").trim().isEmpty() : s.find("videoFeedbackTemplates", "feedbackTemplateId", tid) != null;
                if (!known || s.find("topicSubs", "topicSubId", num(f, "subTopicId")) == null) return msg(false);
                f.addProperty("userId", uid);
                rows.add(f);
            }
            for (JsonObject f : rows) s.insert("videoFeedbacks", "videoFeedbackId", f);
            return msg(!rows.isEmpty());
        });

        // Web pages and files named by the data (loaded in the app's WebView / by Picasso).
        b.route("NCERT/solution", r -> {
            JsonObject c = s.find("chapters", "chapterId", r.qInt("chapterId"));
            if (c == null) return Backend.Res.of(404, "text/html; charset=utf-8", "<p>No such chapter</p>");
            StringBuilder h = new StringBuilder();
            int n = 0;
            for (JsonObject q : s.where("ncertSols", "chapterId", num(c, "chapterId"))) {
                h.append("<h3>Q").append(++n).append(". ").append(str(q, "quest")).append("</h3>").append(img(q, "questPic"));
                h.append("<p><b>Solution:</b> ").append(str(q, "sol")).append("</p>").append(img(q, "solPic"));
            }
            return page("NCERT Solutions: " + str(c, "chapterName"), n == 0 ? "<p>No solutions yet.</p>" : h.toString());
        });

        b.route("NCERT/book", r -> {
            JsonObject k = s.find("ncertBooks", "NCERTBookId", r.qInt("NCERTBookId"));
            if (k == null) return Backend.Res.of(404, "text/html; charset=utf-8", "<p>No such book</p>");
            JsonObject c = s.find("chapters", "chapterId", num(k, "chapterId"));
            return page(str(k, "source") + ": " + str(c, "chapterName"), str(k, "text"));
        });

        b.route("syllabus/file", r -> {
            JsonObject y = s.find("syllabus", "syllabusId", r.qInt("syllabusId"));
            if (y == null) return Backend.Res.of(404, "text/html; charset=utf-8", "<p>No such syllabus</p>");
            StringBuilder h = new StringBuilder("<ol>");
            for (JsonObject c : chapters(s, num(y, "subCourseId"))) {
                h.append("<li>").append(str(c, "chapterName")).append("<ul>");
                for (JsonObject t : s.where("topics", "chapterId", num(c, "chapterId"))) h.append("<li>").append(str(t, "topicName")).append("</li>");
                h.append("</ul></li>");
            }
            return page(str(y, "name"), h + "</ol>");
        });

        b.route("pic", r -> {
            BufferedImage i = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = i.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 320, 200);
            g.setColor(Color.BLUE);
            g.drawRect(10, 10, 300, 180);
            g.drawString(String.valueOf(r.q("name")), 24, 100);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(i, "png", out);
            return Backend.Res.bytes("image/png", out.toByteArray());
        });
    }

    /** The chapters of a subject in their view order. */
    static List<JsonObject> chapters(Store s, int subCourseId) {
        List<JsonObject> rows = s.where("chapters", "subCourseId", subCourseId);
        rows.sort((x, y) -> num(x, "viewOrder") - num(y, "viewOrder"));
        return rows;
    }

    /** A chapter as the app reads it; its author is the source of its NCERT book, if any. */
    static JsonObject chapter(Store s, JsonObject c) {
        JsonObject o = pick(c, "chapterId", "chapterName");
        o.addProperty("chapterNo", str(c, "viewOrder"));
        o.add("courseId", s.find("subCourses", "subCourseId", num(c, "subCourseId")).get("courseId"));
        o.add("subCourseId", c.get("subCourseId"));
        JsonObject k = s.find("ncertBooks", "chapterId", num(c, "chapterId"));
        o.addProperty("authorName", k == null ? "" : str(k, "source"));
        o.add("isFree", pick(c, "isFree").get("isFree"));
        return o;
    }

    /** A sub-topic (video) with the user's lock and bookmark state. */
    static JsonObject video(Store s, JsonObject t, JsonObject u) {
        JsonObject topic = s.find("topics", "topicId", num(t, "topicId"));
        JsonObject c = s.find("chapters", "chapterId", num(topic, "chapterId"));
        JsonObject o = pick(topic, "chapterId");
        o.add("topicSubId", t.get("topicSubId"));
        o.add("subCourseId", c.get("subCourseId"));
        o.add("topicId", t.get("topicId"));
        o.add("topicSubName", t.get("topicSubName"));
        o.add("topicVideoUrl", t.get("topicVideoUrl"));
        o.add("userId", u.get("userID"));
        o.addProperty("isLocked", s.isLocked(t, u));
        o.addProperty("isBookmarked", bookmark(s, num(u, "userID"), "video", num(t, "topicSubId")) != null);
        o.add("videoTime", t.get("videoTime"));
        o.add("detail", t.get("detail"));
        return o;
    }

    /** Notes filtered by the non-zero ids of the request body, with the user's bookmark state. */
    static JsonObject notes(Store s, Req r, boolean withData) {
        int uid = r.userId();
        JsonObject in = r.json();
        JsonArray a = new JsonArray();
        for (JsonObject n : s.rows("notes")) {
            JsonObject c = s.find("chapters", "chapterId", num(n, "chapterId"));
            JsonObject o = pick(n, "notesId");
            o.add("courseId", s.find("subCourses", "subCourseId", num(c, "subCourseId")).get("courseId"));
            o.add("subCourseId", c.get("subCourseId"));
            o.add("chapterId", n.get("chapterId"));
            o.add("topicId", n.get("topicId"));
            boolean match = true;
            for (String k : new String[]{"courseId", "subCourseId", "chapterId", "topicId"}) {
                match &= num(in, k) == 0 || num(in, k) == num(o, k);
            }
            if (!match) continue;
            o.add("title", n.get("title"));
            if (withData) {
                o.add("notesData", n.get("notesData"));
                o.add("imgName", n.get("imgName"));
            }
            o.addProperty("userId", uid);
            o.addProperty("isBookmarked", bookmark(s, uid, "notes", num(n, "notesId")) != null);
            a.add(o);
        }
        return wrap("listNotes", a);
    }

    static JsonObject bookmark(Store s, int userId, String type, int id) {
        for (JsonObject m : s.where("bookmarks", "userId", userId)) {
            if (m.get("bookmarkType").getAsString().equals(type) && num(m, "id") == id) return m;
        }
        return null;
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static JsonObject wrapMsg(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        return o;
    }

    static String img(JsonObject row, String key) {
        String src = str(row, key);
        return src.isEmpty() ? "" : "<img style='max-width:100%' src='" + src + "'>";
    }

    static Backend.Res page(String title, String body) {
        return Backend.Res.html("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>");
    }
}
