/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database), which
 * no registry here serves: one in-memory tree for the process, kept by DatabaseReference.
 */
package com.google.firebase.database;

import java.util.ArrayList;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        // Needs no initialized FirebaseApp, unlike Firebase, which throws.
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }
}
