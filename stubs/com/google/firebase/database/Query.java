package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the realtime database client: a query on the children of one node of the JSON file
 * named by the system property "firebase.database.file". Children come in the database's key
 * order, kept only where the ordered-by child equals the equalTo value, cut to the last n. A
 * listener gets one answer, read from the file when it is delivered on the main looper, unless it
 * was removed before then. The stand-in sends no later changes.
 */
public class Query {
    private final String path;
    private final String orderBy;
    private final String equalTo;
    private final int limit;

    Query(String path, String orderBy, String equalTo, int limit) {
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
        this.limit = limit;
    }

    public Query orderByChild(String child) {
        return new Query(path, child, equalTo, limit);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value, limit);
    }

    public Query limitToLast(int n) {
        return new Query(path, orderBy, equalTo, n);
    }

    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        FirebaseDatabase.getInstance().listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!FirebaseDatabase.getInstance().listeners.contains(listener)) {
                    return;
                }
                DataSnapshot result;
                try {
                    result = read();
                } catch (IOException | JSONException e) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                listener.onDataChange(result);
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().listeners.remove(listener);
    }

    private DataSnapshot read() throws IOException, JSONException {
        String file = System.getProperty("firebase.database.file", "stubs/database.json");
        JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        JSONObject node = root.optJSONObject(path);
        List<String> keys = new ArrayList<>();
        if (node != null) {
            for (Iterator<String> it = node.keys(); it.hasNext(); ) {
                String key = it.next();
                JSONObject child = node.optJSONObject(key);
                if (equalTo == null || child != null && equalTo.equals(child.opt(orderBy))) {
                    keys.add(key);
                }
            }
        }
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                Integer x = intKey(a);
                Integer y = intKey(b);
                if (x != null && y != null) {
                    return x.compareTo(y);
                }
                if (x != null || y != null) {
                    return x != null ? -1 : 1;
                }
                return a.compareTo(b);
            }
        });
        List<DataSnapshot> children = new ArrayList<>();
        for (String key : keys.subList(Math.max(0, keys.size() - limit), keys.size())) {
            children.add(new DataSnapshot(node.optJSONObject(key), Collections.<DataSnapshot>emptyList()));
        }
        return new DataSnapshot(node, children);
    }

    /** Keys that are 32-bit integers sort first, by value; the others follow as strings. */
    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? Integer.valueOf((int) value) : null;
    }
}
