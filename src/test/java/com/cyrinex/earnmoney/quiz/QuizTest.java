package com.cyrinex.earnmoney.quiz;

import static com.cyrinex.earnmoney.quiz.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.ashby.earnmoney.quizking.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private static Quiz openQuiz() {
        server();
        Quiz quiz = Robolectric.buildActivity(Quiz.class).setup().get();
        idleUntil(() -> quiz.answer != null);
        return quiz;
    }

    private static RelativeLayout option(Quiz quiz, boolean right) {
        RelativeLayout[] layouts = {quiz.optionALayout, quiz.optionBLayout, quiz.optionCLayout, quiz.optionDLayout};
        String[] texts = {quiz.optionAText, quiz.optionBText, quiz.optionCText, quiz.optionDText};
        for (int i = 0; i < 4; i++) {
            if (texts[i].equals(quiz.answer) == right) {
                return layouts[i];
            }
        }
        throw new AssertionError();
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aRightAnswerEarnsFiftyPoints() throws Exception {
        setHold(100, 300);
        Quiz quiz = openQuiz();
        assertTrue(Files.readString(Paths.get("stubs/quiz.json")).contains(quiz.questionView.getText()));
        RelativeLayout right = option(quiz, true);
        right.performClick();
        assertEquals("Correct Answer", quiz.wrongOrCorrectView.getText().toString());
        assertEquals(R.drawable.correct_option_bg, background(right));
        assertEquals(150, hold("coins"));
        assertEquals(350, hold("lte"));
        assertEquals("150 pts", quiz.totalCoinsView.getText().toString());
        assertEquals(View.VISIBLE, quiz.nextOrSkipLayout.getVisibility());
    }

    @Test
    public void aWrongAnswerShowsTheRightOne() {
        setHold(100, 300);
        Quiz quiz = openQuiz();
        RelativeLayout wrong = option(quiz, false);
        wrong.performClick();
        assertEquals("Wrong Answer", quiz.wrongOrCorrectView.getText().toString());
        assertEquals(R.drawable.wrong_option_bg, background(wrong));
        assertEquals(R.drawable.correct_option_bg, background(option(quiz, true)));
        option(quiz, true).performClick();
        assertEquals(100, hold("coins"));
    }

    @Test
    public void thirtySecondsRunOut() {
        Quiz quiz = openQuiz();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Time Out!", quiz.wrongOrCorrectView.getText().toString());
        assertEquals(R.drawable.correct_option_bg, background(option(quiz, true)));
        assertTrue(quiz.answered);
    }

    @Test
    public void onlyTwoSkipsAndSkipsDoNotCount() {
        Quiz quiz = openQuiz();
        for (int skip = 1; skip <= 2; skip++) {
            quiz.skipLayout.performClick();
            assertEquals("Skipped", quiz.wrongOrCorrectView.getText().toString());
            quiz.nextOrSkipLayout.performClick();
            assertEquals("1", quiz.quizPlayedView.getText().toString());
        }
        assertEquals("0", quiz.skipNumberView.getText().toString());
        quiz.skipLayout.performClick();
        assertEquals(View.GONE, quiz.nextOrSkipLayout.getVisibility());
        assertFalse(quiz.answered);
    }

    @Test
    public void aReplyWithoutQuestionsSaysSo() throws Exception {
        File none = File.createTempFile("quiz", ".json");
        Files.writeString(none.toPath(), "{\"message\":\"None\",\"Data\":[]}");
        System.setProperty("standin.quiz", none.getPath());
        try {
            server();
            Robolectric.buildActivity(Quiz.class).setup();
            idleUntil(() -> "No quiz".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("standin.quiz");
        }
    }

    @Test
    public void thirtyQuestionsBlockTheQuizForAnHourAcrossStopAndStart() {
        server();
        ActivityController<Quiz> controller = Robolectric.buildActivity(Quiz.class).setup();
        Quiz quiz = controller.get();
        idleUntil(() -> quiz.answer != null);
        quiz.questionNumber = 28;
        option(quiz, true).performClick();
        quiz.nextOrSkipLayout.performClick();
        assertEquals("29", quiz.quizPlayedView.getText().toString());
        option(quiz, true).performClick();
        quiz.nextOrSkipLayout.performClick();
        assertEquals("Complete", quiz.nextOrSkipTextView.getText().toString());
        quiz.nextOrSkipLayout.performClick();
        assertEquals("Quiz Completed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, quiz.timerLayout.getVisibility());
        assertEquals(View.GONE, quiz.quizLayout.getVisibility());

        controller.stop().start();
        assertEquals(View.VISIBLE, quiz.timerLayout.getVisibility());
        assertEquals(3600000, quiz.millisLeft, 1000);
    }
}
