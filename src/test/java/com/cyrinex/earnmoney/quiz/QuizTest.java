/*
 * Drives the Quiz activity under Robolectric against the QuizServer returned by Support.server().
 * The tests read the activity's public fields to pick the right or wrong option, then check texts,
 * backgrounds and the hold preferences after each tap. They cover scoring, the 30-second timer,
 * the skip limit, empty and failed loads, and the end of a round, which recreates the activity
 * with a one-hour countdown. A test can swap the served quiz file through the standin.quiz system
 * property, and every test that sets it clears it in a finally block so later tests get the
 * default file.
 */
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

    /**
     * The server is started before the activity is built because the question is fetched during
     * setup. The loop then idles until answer is filled, which marks a loaded question.
     */
    private static Quiz openQuiz() {
        server();
        Quiz quiz = Robolectric.buildActivity(Quiz.class).setup().get();
        idleUntil(() -> quiz.answer != null);
        return quiz;
    }

    /**
     * Returns the first layout, from A to D, whose text equals the answer when right is true, or
     * differs from it when right is false. It throws when no option qualifies, for example when no
     * text matches the answer.
     */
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

    /**
     * Drawables are compared by the resource id they were created from, which Robolectric records.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aRightAnswerEarnsFiftyPoints() throws Exception {
        // Starting from 100 coins and 300 lifetime, one right answer must leave 150 and 350, which
        // is 50 added to each.
        setHold(100, 300);
        Quiz quiz = openQuiz();
        // The shown question must be text from stubs/quiz.json, the file served by default.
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
        // Tapping the right option after a wrong answer must not pay, so coins stay at 100.
        option(quiz, true).performClick();
        assertEquals(100, hold("coins"));
    }

    @Test
    public void thirtySecondsRunOut() {
        Quiz quiz = openQuiz();
        // 31 seconds of looper time passes the 30-second limit. The timeout then shows the right
        // option and marks the question answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Time Out!", quiz.wrongOrCorrectView.getText().toString());
        assertEquals(R.drawable.correct_option_bg, background(option(quiz, true)));
        assertTrue(quiz.answered);
    }

    @Test
    public void aQuestionThatArrivesWhileStoppedRunsOneTimer() {
        server();
        // The activity is stopped before the question arrives, so start() after delivery is what
        // runs the timer. If a second timer also ran, the 31-second idle would replace Correct
        // Answer with Time Out!.
        ActivityController<Quiz> controller = Robolectric.buildActivity(Quiz.class).create().start().stop();
        Quiz quiz = controller.get();
        idleUntil(() -> quiz.answer != null);
        controller.start();
        option(quiz, true).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Correct Answer", quiz.wrongOrCorrectView.getText().toString());
    }

    @Test
    public void onlyTwoSkipsAndSkipsDoNotCount() {
        Quiz quiz = openQuiz();
        option(quiz, true).performClick();
        // A skip after answering is ignored: the result text stays and both skips remain.
        quiz.skipLayout.performClick();
        assertEquals("Correct Answer", quiz.wrongOrCorrectView.getText().toString());
        assertEquals("2", quiz.skipNumberView.getText().toString());
        quiz.nextOrSkipLayout.performClick();
        // Each skip shows Skipped and moves on, but the played count stays at 2 because skipped
        // questions do not count.
        for (int skip = 1; skip <= 2; skip++) {
            quiz.skipLayout.performClick();
            assertEquals("Skipped", quiz.wrongOrCorrectView.getText().toString());
            quiz.nextOrSkipLayout.performClick();
            assertEquals("2", quiz.quizPlayedView.getText().toString());
        }
        assertEquals("0", quiz.skipNumberView.getText().toString());
        // With no skips left, a third tap does nothing: the next button stays hidden and the
        // question stays unanswered.
        quiz.skipLayout.performClick();
        assertEquals(View.GONE, quiz.nextOrSkipLayout.getVisibility());
        assertFalse(quiz.answered);
    }

    @Test
    public void aReplyWithoutQuestionsSaysSoAndTapsDoNothing() throws Exception {
        // Both an explicit None message and a Quiz message with an empty Data array must end in
        // the No quiz toast.
        for (String message : new String[] {"None", "Quiz"}) {
            File none = File.createTempFile("quiz", ".json");
            Files.writeString(none.toPath(), "{\"message\":\"" + message + "\",\"Data\":[]}");
            System.setProperty("standin.quiz", none.getPath());
            try {
                server();
                ShadowToast.reset();
                ActivityController<Quiz> controller = Robolectric.buildActivity(Quiz.class).setup();
                Quiz quiz = controller.get();
                idleUntil(() -> "No quiz".equals(ShadowToast.getTextOfLatestToast()));
                // Once no question is loaded, taps on an option and on skip, and a stop/start,
                // must leave the screen unanswered, with two skips and no next button.
                quiz.optionALayout.performClick();
                quiz.skipLayout.performClick();
                controller.stop().start();
                assertFalse(quiz.answered);
                assertEquals("2", quiz.skipNumberView.getText().toString());
                assertEquals(View.GONE, quiz.nextOrSkipLayout.getVisibility());
            } finally {
                System.clearProperty("standin.quiz");
            }
        }
    }

    @Test
    public void aFailedLoadSaysSoAndLoadsAgainOnReturn() {
        // A path to a file that does not exist makes the quiz request fail. The property is
        // cleared after the toast so that the reload on return gets the default quiz.
        System.setProperty("standin.quiz", "target/no-such-quiz.json");
        ActivityController<Quiz> controller;
        try {
            server();
            controller = Robolectric.buildActivity(Quiz.class).setup();
            idleUntil(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("standin.quiz");
        }
        Quiz quiz = controller.get();
        assertFalse(quiz.dialog.isShowing());
        // Stopping and starting again retries the load, which now succeeds.
        controller.stop().start();
        idleUntil(() -> quiz.answer != null);
        option(quiz, true).performClick();
        assertEquals("Correct Answer", quiz.wrongOrCorrectView.getText().toString());
    }

    @Test
    public void thirtyQuestionsBlockTheQuizForAnHourAcrossStopAndStart() {
        server();
        ActivityController<Quiz> controller = Robolectric.buildActivity(Quiz.class).setup();
        Quiz quiz = controller.get();
        idleUntil(() -> quiz.answer != null);
        // Setting questionNumber to 28 jumps ahead so that two more answered questions reach the
        // end. There the played count shows 29 and the button label becomes Complete.
        quiz.questionNumber = 28;
        option(quiz, true).performClick();
        quiz.nextOrSkipLayout.performClick();
        assertEquals("29", quiz.quizPlayedView.getText().toString());
        option(quiz, true).performClick();
        quiz.nextOrSkipLayout.performClick();
        assertEquals("Complete", quiz.nextOrSkipTextView.getText().toString());
        quiz.nextOrSkipLayout.performClick();
        assertEquals("Quiz Completed", ShadowToast.getTextOfLatestToast());
        // Completing recreates the activity, so the test waits until the controller holds a new
        // instance. That instance shows the timer layout instead of the quiz.
        idleUntil(() -> controller.get() != quiz);
        Quiz blocked = controller.get();
        assertEquals(View.VISIBLE, blocked.timerLayout.getVisibility());
        assertEquals(View.GONE, blocked.quizLayout.getVisibility());

        // While stopped, the countdown text must not change even across two minutes of looper
        // time.
        controller.stop();
        String shown = blocked.timerView.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(shown, blocked.timerView.getText().toString());
        controller.start();
        assertEquals(View.VISIBLE, blocked.timerLayout.getVisibility());
        // After the restart about an hour remains, within one second of 3600000 ms.
        assertEquals(3600000, blocked.millisLeft, 1000);
        // Once the hour has passed, a new quiz loads. One answered question and a next tap then
        // show 2 played and the Next Quiz label, so the count has restarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        idleUntil(() -> blocked.answer != null);
        assertEquals(View.VISIBLE, blocked.quizLayout.getVisibility());
        option(blocked, true).performClick();
        assertEquals("Correct Answer", blocked.wrongOrCorrectView.getText().toString());
        blocked.nextOrSkipLayout.performClick();
        assertEquals("2", blocked.quizPlayedView.getText().toString());
        assertEquals("Next Quiz", blocked.nextOrSkipTextView.getText().toString());
    }
}
