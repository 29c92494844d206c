/* Stand-in for the Firebase Realtime Database's error (see FirebaseDatabase): its data could not be read. */
package com.google.firebase.database;

public final class DatabaseError {
}
