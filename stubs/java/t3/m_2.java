/* Stand-in for the Firebase Realtime Database's value listener (see f_2): a(snapshot) or b(error). */
package t3;

import androidx.appcompat.widget.y_2;

public interface m_2 {
    void a(y_2 snapshot);

    void b(a_2 error);
}
