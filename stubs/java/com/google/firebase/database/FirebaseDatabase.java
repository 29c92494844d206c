/*
 * Stand-in for the Firebase Realtime Database (firebase-database is not served): getInstance() the
 * database, getReference(path) a node of it. The data is the JSON tree in stubs/database.json; the
 * system property "standin.database" may name another file.
 */
package com.google.firebase.database;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
