/*
 * Stand-in for the Firebase Realtime Database client's DatabaseReference: a path in the process's
 * one in-memory JSON tree. Beans go in through Gson, field for field; listeners run on the
 * caller's thread.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

public class DatabaseReference {

    static final Gson GSON = new Gson();
    private static final JsonObject root = new JsonObject();
    /** Each ChildEventListener or ValueEventListener, with the path it listens at. */
    private static final Map<Object, List<String>> listeners = new LinkedHashMap<>();
    private static long lastPush;
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(childPath);
    }

    /** A child under a new key, after every key that push() gave before. */
    public DatabaseReference push() {
        lastPush = Math.max(lastPush + 1, System.currentTimeMillis());
        // Gives '-' plus a millisecond count, unlike Firebase's 20-character push IDs.
        return child("-" + lastPush);
    }

    public String getKey() {
        return path.get(path.size() - 1);
    }

    /** Stores the value here (null removes it), then tells the listeners here or above. */
    public void setValue(Object value) {
        // Returns nothing and calls listeners before returning, unlike Firebase, which returns a
        // Task and calls listeners later on the main thread.
        JsonElement json = GSON.toJsonTree(value);
        JsonObject old = root.deepCopy();
        JsonObject parent = root;
        for (String key : path.subList(0, path.size() - 1)) {
            if (!(parent.get(key) instanceof JsonObject)) parent.add(key, new JsonObject());
            parent = parent.getAsJsonObject(key);
        }
        if (json.isJsonNull()) parent.remove(getKey());
        else parent.add(getKey(), json);
        for (Map.Entry<Object, List<String>> entry : new ArrayList<>(listeners.entrySet())) {
            List<String> at = entry.getValue();
            if (at.size() <= path.size() && path.subList(0, at.size()).equals(at)) {
                tell(entry.getKey(), get(old, at), get(root, at));
            }
        }
    }

    /** Calls onChildAdded at once for each child already here, in key order, then for each new one. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        listen(listener);
        return listener;
    }

    /** Calls onDataChange at once with the value here, then on each change here or below. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listen(listener);
        return listener;
    }

    public void removeEventListener(Object listener) {
        listeners.remove(listener);
    }

    private void listen(Object listener) {
        listeners.put(listener, path);
        // The tree never holds a JSON null, so against it everything here is new.
        tell(listener, JsonNull.INSTANCE, get(root, path));
    }

    private static void tell(Object listener, JsonElement then, JsonElement now) {
        if (listener instanceof ValueEventListener) {
            if (!Objects.equals(then, now)) ((ValueEventListener) listener).onDataChange(new DataSnapshot(now));
        } else if (now instanceof JsonObject) {
            String previous = null;
            // Keys go in plain string order, unlike Firebase, which puts integer-like keys first
            // in numeric order.
            for (String key : new TreeSet<>(now.getAsJsonObject().keySet())) {
                if (!(then instanceof JsonObject && then.getAsJsonObject().has(key))) {
                    ((ChildEventListener) listener).onChildAdded(new DataSnapshot(now.getAsJsonObject().get(key)), previous);
                }
                previous = key;
            }
        }
    }

    private static JsonElement get(JsonElement node, List<String> path) {
        for (String key : path) {
            node = node instanceof JsonObject ? node.getAsJsonObject().get(key) : null;
        }
        return node;
    }
}
