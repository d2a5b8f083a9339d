/*
 * Stand-in for the Firebase Realtime Database client's DataSnapshot: the value at one path, as a
 * listener is told of it. Beans come out through Gson, field for field.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

public class DataSnapshot {

    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public Object getValue() {
        // Gives whole numbers as Double, unlike Firebase's Long.
        return getValue(Object.class);
    }

    public <T> T getValue(Class<T> valueType) {
        return DatabaseReference.GSON.fromJson(value, valueType);
    }
}
