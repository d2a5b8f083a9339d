/*
 * Stand-in for the Firebase Realtime Database client's DatabaseError. The in-memory tree never
 * cancels a listener, so nothing makes one.
 */
package com.google.firebase.database;

public abstract class DatabaseError {

    public abstract int getCode();
}
