/* Stand-in for the Firebase Realtime Database's error (see f_2): the stand-in could not read its data. */
package t3;

public final class a_2 {
}
