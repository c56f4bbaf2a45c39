// Backend replacement (stubs/): the server's data in memory, loaded from every *.json file of the seed folder.
// Each seed file is an object of tables (arrays of rows); "{root}" in a value becomes the server's root URL.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    private final Map<String, JsonArray> tables = new HashMap<>();
    /** token -> userID */
    public final Map<String, Integer> tokens = new HashMap<>();
    /** mobile -> the last OTP sent to it */
    public final Map<String, String> otps = new HashMap<>();
    /** uploaded file name -> its bytes, served at {root}/uploads/{name} */
    public final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    String root = "";
    private final File seedDir;

    Store(File seedDir) {
        this.seedDir = seedDir;
    }

    /** Reads the seed files once the server's root is known. */
    void load() throws IOException {
        File[] seeds = seedDir.listFiles((d, n) -> n.endsWith(".json"));
        if (seeds == null) throw new IOException("no seed folder " + seedDir.getAbsolutePath());
        Arrays.sort(seeds);
        for (File f : seeds) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{root}", root);
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                table(e.getKey()).addAll(e.getValue().getAsJsonArray());
            }
        }
    }

    public synchronized JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The rows whose field key has this value (compared as text, ignoring case). */
    public List<JsonObject> where(String table, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table)) {
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equalsIgnoreCase(String.valueOf(value))) {
                out.add(o);
            }
        }
        return out;
    }

    public JsonObject find(String table, String key, Object value) {
        List<JsonObject> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row with the next free id in its key field and answers that id. */
    public synchronized int insert(String table, String idKey, JsonObject row) {
        int max = 0;
        for (JsonObject o : rows(table)) max = Math.max(max, o.get(idKey).getAsInt());
        row.addProperty(idKey, max + 1);
        table(table).add(row);
        return max + 1;
    }

    public JsonObject userByToken(String token) {
        Integer id;
        synchronized (this) {
            id = tokens.get(token);
        }
        return id == null ? null : find("users", "userID", id);
    }

    public synchronized String issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** The SMS gateway stand-in: a random 4-digit OTP, kept for the mobile and written to the log. */
    public synchronized String newOtp(String mobile) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobile, otp);
        Backend.LOG.info("SMS to " + mobile + ": OTP " + otp);
        return otp;
    }

    /** Keeps an uploaded file and answers the URL it is served at. */
    public synchronized String saveFile(String name, byte[] data) {
        String stored = UUID.randomUUID().toString().substring(0, 8) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(stored, data);
        return root + "/uploads/" + stored;
    }

    /**
     * Whether the user holds a paid plan valid today for this class (table paidUsers: userId, courseId,
     * validUpto yyyy-MM-dd). Nothing in the seed data makes a user paid.
     */
    public boolean isPaid(int userId, int courseId) {
        String today = LocalDate.now().toString();
        for (JsonObject p : where("paidUsers", "userId", userId)) {
            int c = p.get("courseId").getAsInt();
            if ((c == courseId || c == 0) && p.get("validUpto").getAsString().compareTo(today) >= 0) return true;
        }
        return false;
    }

    /** An item is locked unless it is free or the user has a valid paid plan for the class. */
    public boolean isLocked(JsonObject item, JsonObject user) {
        boolean free = item.has("isFree") && item.get("isFree").getAsBoolean();
        return !free && !isPaid(user.get("userID").getAsInt(), user.get("courseId").getAsInt());
    }
}
