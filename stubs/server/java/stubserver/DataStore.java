package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * In-memory tables: table name -> rows (Gson JsonObjects), each row with a numeric "id" given on
 * insert. Tables come into being when first used, so areas need no change here. Rows handed out
 * are the stored objects themselves: change them in place to update.
 */
public class DataStore {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> nextIds = new HashMap<>();

    /** Loads the seed file: a JSON object whose keys are table names, each an array of rows. */
    public static DataStore load(Path file) throws IOException {
        DataStore store = new DataStore();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : root.entrySet()) {
                if (!table.getValue().isJsonArray()) continue;
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    store.insert(table.getKey(), row.getAsJsonObject());
                }
            }
        }
        return store;
    }

    private List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds the row; a row without "id" gets the next free one. Returns the row. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        long next = nextIds.getOrDefault(table, 1L);
        if (!row.has("id") || row.get("id").isJsonNull()) {
            row.addProperty("id", next);
        }
        long id = row.get("id").getAsLong();
        nextIds.put(table, Math.max(next, id + 1));
        table(table).add(row);
        return row;
    }

    /** A copy of the table's row list (the rows themselves are live). */
    public synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(table(table));
    }

    public synchronized List<JsonObject> find(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (filter.test(row)) out.add(row);
        }
        return out;
    }

    /** The first matching row, or null. */
    public synchronized JsonObject first(String table, Predicate<JsonObject> filter) {
        for (JsonObject row : table(table)) {
            if (filter.test(row)) return row;
        }
        return null;
    }

    public synchronized JsonObject byId(String table, long id) {
        return first(table, row -> Json.lng(row, "id") == id);
    }

    /** Removes the matching rows; returns how many. */
    public synchronized int delete(String table, Predicate<JsonObject> filter) {
        List<JsonObject> rows = table(table);
        int before = rows.size();
        rows.removeIf(filter);
        return before - rows.size();
    }

    /** All tables as one JSON object (for debugging). */
    public synchronized JsonObject dump() {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> t : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (JsonObject row : t.getValue()) rows.add(row);
            out.add(t.getKey(), rows);
        }
        return out;
    }
}
