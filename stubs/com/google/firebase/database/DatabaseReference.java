// Stand-in for Firebase Realtime Database's DatabaseReference (the database server can't be had
// here): a slash-separated path into FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> keys = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, String.join("/", keys) + "/" + path);
    }

    /** Stores the object's fields as a tree at this path; null removes what stands there. */
    public void setValue(Object value) {
        JsonObject node = database.root;
        for (String key : keys.subList(0, keys.size() - 1)) {
            if (!(node.get(key) instanceof JsonObject)) node.add(key, new JsonObject());
            node = node.getAsJsonObject(key);
        }
        String last = keys.get(keys.size() - 1);
        if (value == null) node.remove(last);
        else node.add(last, new Gson().toJsonTree(value));
    }

    /** Hands the listener, on the main thread, what stands at this path now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node = database.root;
        for (String key : keys) {
            node = node instanceof JsonObject ? ((JsonObject) node).get(key) : null;
        }
        DataSnapshot snapshot = new DataSnapshot(node == null ? null : node.deepCopy());
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
