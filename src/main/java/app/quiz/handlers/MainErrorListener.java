package app.quiz.handlers;

import com.cyrinex.earnmoney.quiz.MainActivity;

public class MainErrorListener implements c1.p_2.a_2 {
    public MainErrorListener(MainActivity activity) {
    }

    @Override
    public void c(c1.s_2 error) {
    }
}
