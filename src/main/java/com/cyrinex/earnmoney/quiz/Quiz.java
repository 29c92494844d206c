/*
 * Runs a timed multiple-choice quiz screen that shows ads, awards points for correct answers and
 * then locks the player out for an hour. onStart decides between the quiz and the lockout
 * countdown, using timer state saved by onStop in the "prefs" store. loadQuestions fetches a
 * question list over HTTP with Volley, then starts the per-question timer and shows a random
 * question through showQuestion. Clicks on the four options, skip and next/complete share flags
 * such as answered, skipped, quizCompleted and loading. Points are kept in the "hold" preference
 * store. A round ends at question 30, when startBlockTimer begins the lockout and the activity is
 * recreated.
 */
package com.cyrinex.earnmoney.quiz;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.ashby.earnmoney.quizking.R;
import com.cyrinex.earnmoney.quiz.utils.QuizModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;

/**
 * Activity holding all quiz, timer and ad state in public fields; the static showQuestion writes
 * to these fields directly, so it depends on them being bound in onCreate first.
 */
public class Quiz extends AppCompatActivity {
    public TextView timerView, questionView, optionAView, optionBView, optionCView, optionDView, quizPlayedView, nextOrSkipTextView, wrongOrCorrectView, textTimerView, skipNumberView, totalCoinsView;
    public RelativeLayout nextOrSkipLayout, optionALayout, optionBLayout, optionCLayout, optionDLayout, skipLayout;
    public RewardedVideoAd rewardedVideoAd;
    public ConstraintLayout timerLayout, quizLayout;


    /**
     * answered blocks further option and skip clicks until the next question; skipped makes the
     * next click keep the question count unchanged; loading is true from the start of
     * loadQuestions until a round ends or the request fails, and onStart reads it to avoid
     * fetching twice.
     */
    public boolean isTimeRunning,answered = false, skipped = false, quizCompleted = false, loading = false;
    /**
     * skipsLeft starts at 2 and only goes down; questionNumber is the count shown to the player,
     * and lastTickMillis is the last remaining time reported by the question timer, in
     * milliseconds.
     */
    public int skipsLeft = 2, currentIndex = 1, questionNumber = 1, lastTickMillis = 0;
    /**
     * timerDuration is the per-question length in ms (30000 = 30 s); millisLeft is the lockout
     * length, 3600000 ms = 1 hour; endTime is the wall-clock ms at which the lockout ends.
     */
    public long timerDuration = 30000, millisLeft = 3600000, endTime;
    /**
     * All five strings are upper-case copies set by showQuestion, so answer checks compare like
     * with like.
     */
    public String answer, optionAText, optionBText, optionCText, optionDText;
    /**
     * Filled by loadQuestions; Next and the first question pick random indexes into it.
     */
    public List<QuizModel> questions;
    /**
     * countDownTimer times one question; blockTimer runs the lockout countdown.
     */
    public CountDownTimer countDownTimer, blockTimer;
    public Random random = new Random();


    /**
     * Progress dialog shown while questions load; onDestroy dismisses it if the activity goes away
     * first.
     */
    public Dialog dialog;

    public RewardedVideoAdListener rewardedListener;

    public InterstitialAdListener interstitialListener;

    public AdView bannerAdView;

    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz);

        // Banner is added to the banner_container layout and loaded at once.
        bannerAdView = new AdView(this,getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAdView);
        bannerAdView.loadAd();

        interstitialAd = new InterstitialAd(this,getString(R.string.facebook_inter_ad));

        // After the interstitial is shown or dismissed, the listener loads it again, so a fresh ad
        // is ready for the next Next click.
        interstitialListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());
            }

            @Override
            public void onError(Ad ad, AdError adError) { }

            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) { }
        };

        // First load; without it isAdLoaded stays false and the Next handler never shows an
        // interstitial.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build());

        rewardedVideoAd = new RewardedVideoAd(this,getString(R.string.facebook_rewarded_ad));


        // Like the interstitial listener, this one reloads the rewarded video after it completes
        // or closes, so one is ready for the next answer.
        rewardedListener = new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onError(Ad ad, AdError adError) { }

            @Override
            public void onLoggingImpression(Ad ad) {}

            @Override
            public void onRewardedVideoCompleted() {
                rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedListener).build());
            }

            @Override
            public void onRewardedVideoClosed() {
                rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedListener).build());
            }
        };

        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedListener).build());

        //findViewbyID
        timerView = (TextView)findViewById(R.id.timer);
        questionView = (TextView)findViewById(R.id.question);
        optionAView = (TextView)findViewById(R.id.text_optionA);
        optionBView = (TextView)findViewById(R.id.text_optionB);
        optionCView = (TextView)findViewById(R.id.text_optionC);
        optionDView = (TextView)findViewById(R.id.text_optionD);
        nextOrSkipLayout = (RelativeLayout)findViewById(R.id.next_or_skip);
        quizPlayedView = (TextView)findViewById(R.id.quiz_played);
        nextOrSkipTextView = (TextView)findViewById(R.id.next_or_skip_text);
        optionALayout = (RelativeLayout)findViewById(R.id.optionA);
        optionBLayout = (RelativeLayout)findViewById(R.id.optionB);
        optionCLayout = (RelativeLayout)findViewById(R.id.optionC);
        optionDLayout = (RelativeLayout)findViewById(R.id.optionD);
        wrongOrCorrectView = (TextView)findViewById(R.id.wrong_or_correct);
        textTimerView = (TextView)findViewById(R.id.text_timer);
        skipLayout = (RelativeLayout)findViewById(R.id.skip);
        skipNumberView = (TextView)findViewById(R.id.skip_number_text);
        timerLayout = (ConstraintLayout) findViewById(R.id.timerConstraintLayout);
        quizLayout = (ConstraintLayout) findViewById(R.id.quizConstraintLayout);
        totalCoinsView = findViewById(R.id.totalCoins);
        questions = new ArrayList<>();

        // Shows the starting values, question 1 and 2 skips, before any question arrives.
        quizPlayedView.setText(String.valueOf(questionNumber));
        skipNumberView.setText(String.valueOf(skipsLeft));

        //Add click listener

        nextOrSkipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!quizCompleted) {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    }
                    // A skipped question does not count toward the 30, so the number only advances
                    // after an answer or a time-out.
                    if (!skipped) {
                        questionNumber++;
                        quizPlayedView.setText(String.valueOf(questionNumber));
                    }
                    // Example: questionNumber starts at 1, and after the 29th counted advance it
                    // reaches 30; the label turns to "Complete", and the next click goes to the
                    // else branch.
                    if (questionNumber == 30) {
                        nextOrSkipTextView.setText("Complete");
                        quizCompleted = true;
                    } else {
                        nextOrSkipTextView.setText("Next Quiz");
                    }
                    // Index is drawn at random each time, so a question can repeat within a round.
                    currentIndex = random.nextInt(questions.size());

                    // Resets all four options to the neutral look before the next question
                    // replaces their text.
                    optionALayout.setBackgroundResource(R.drawable.option_bg);
                    optionBLayout.setBackgroundResource(R.drawable.option_bg);
                    optionCLayout.setBackgroundResource(R.drawable.option_bg);
                    optionDLayout.setBackgroundResource(R.drawable.option_bg);

                    optionAView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.black));
                    optionBView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.black));
                    optionCView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.black));
                    optionDView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.black));
                    wrongOrCorrectView.setText(getString(R.string.prize));
                    wrongOrCorrectView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.green));

                    answered = false;

                    // Cancels the old timer before starting a full 30 s one; startQuestionTimer
                    // also cancels, so this only matters for ordering.
                    countDownTimer.cancel();
                    timerDuration = 30000;
                    startQuestionTimer();

                    skipped = false;
                    // Hides Next again until this new question is answered, skipped or times out.
                    nextOrSkipLayout.setVisibility(View.GONE);

                    showQuestion(Quiz.this, currentIndex);
                }else{
                    // Ends the round: startBlockTimer sets endTime and isTimeRunning, and
                    // recreate() makes onStop save them, so the new instance's onStart shows the
                    // one-hour countdown instead of fetching questions.
                    loading = false;
                    Toast.makeText(Quiz.this, "Quiz Completed", Toast.LENGTH_SHORT).show();
                    millisLeft = 3600000;
                    startBlockTimer();
                    quizLayout.setVisibility(View.GONE);
                    timerLayout.setVisibility(View.VISIBLE);
                    // The next round starts afresh: count, skips and the first question's state.
                    recreate();
                }
            }
        });

        // Option A handler; the B, C and D handlers follow the same steps with the option roles
        // swapped.
        optionALayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires an unanswered question with a loaded answer, so double taps and taps
                // before loading do nothing.
                if (!answered && answer != null) {
                    nextOrSkipLayout.setVisibility(View.VISIBLE);
                    answered = true;

                    // Correctness is a text match: answer is the upper-cased answer field,
                    // compared with the upper-cased option text, not with a letter.
                    if (answer.equals(optionAText.toUpperCase())) {
                        if (rewardedVideoAd.isAdLoaded()){
                            rewardedVideoAd.show();
                        }
                        // Stops the clock so onFinish cannot mark a Time Out over the result shown
                        // here.
                        countDownTimer.cancel();
                        optionAView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                        optionALayout.setBackgroundResource(R.drawable.correct_option_bg);
                        wrongOrCorrectView.setText("Correct Answer");
                        wrongOrCorrectView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.green));

                        // Reads and writes "coins" and "lte" in the "hold" store, adding 50 to
                        // each; e.g. coins 100 and lte 400 become 150 and 450, and the label shows
                        // "150 pts".
                        SharedPreferences prefCoins1 = getSharedPreferences("hold", MODE_PRIVATE);
                        int coins = prefCoins1.getInt("coins", 0);
                        int tcoin = prefCoins1.getInt("lte", 0);
                        coins = coins + 50;
                        SharedPreferences.Editor myedi = getSharedPreferences("hold", MODE_PRIVATE).edit();
                        myedi.putInt("coins", coins);
                        myedi.putInt("lte", tcoin + 50);
                        myedi.apply();
                        totalCoinsView.setText(coins + " pts");

                    } else {
                        if (rewardedVideoAd.isAdLoaded()){
                            rewardedVideoAd.show();
                        }
                        countDownTimer.cancel();
                        optionAView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                        optionALayout.setBackgroundResource(R.drawable.wrong_option_bg);
                        wrongOrCorrectView.setText("Wrong Answer");
                        wrongOrCorrectView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.red));

                        if (answer.equals(optionBText.toUpperCase())) {
                            optionBView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                            optionBLayout.setBackgroundResource(R.drawable.correct_option_bg);
                        } else if (answer.equals(optionCText.toUpperCase())) {
                            optionCView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                            optionCLayout.setBackgroundResource(R.drawable.correct_option_bg);
                        } else if (answer.equals(optionDText.toUpperCase())) {
                            optionDView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                            optionDLayout.setBackgroundResource(R.drawable.correct_option_bg);
                        }
                    }
                }
            }
        });
        // Option B handler, same flow as option A with B as the chosen option.
        optionBLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!answered && answer != null) {
                    nextOrSkipLayout.setVisibility(View.VISIBLE);
                    answered = true;

                    // No points are added on the wrong branch, only the colours and the result
                    // label change.
                    if (answer.equals(optionBText.toUpperCase())) {
                        if (rewardedVideoAd.isAdLoaded()){
                            rewardedVideoAd.show();
                        }
                        countDownTimer.cancel();
                        optionBView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                        optionBLayout.setBackgroundResource(R.drawable.correct_option_bg);
                        wrongOrCorrectView.setText("Correct Answer");
                        wrongOrCorrectView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.green));

                        SharedPreferences prefCoins1 = getSharedPreferences("hold",MODE_PRIVATE);
                        int coins = prefCoins1.getInt("coins",0);
                        int tcoin = prefCoins1.getInt("lte",0);
                        coins = coins + 50;
                        SharedPreferences.Editor myedi = getSharedPreferences("hold", MODE_PRIVATE).edit();
                        myedi.putInt("coins",coins);
                        myedi.putInt("lte",tcoin + 50);
                        myedi.apply();
                        totalCoinsView.setText( coins + " pts");

                    } else {
                        if (rewardedVideoAd.isAdLoaded()){
                            rewardedVideoAd.show();
                        }
                        countDownTimer.cancel();

                        optionBView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                        optionBLayout.setBackgroundResource(R.drawable.wrong_option_bg);
                        wrongOrCorrectView.setText("Wrong Answer");
                        wrongOrCorrectView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.red));
                        if (answer.equals(optionAText.toUpperCase())) {
                            optionAView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                            optionALayout.setBackgroundResource(R.drawable.correct_option_bg);
                        } else if (answer.equals(optionCText.toUpperCase())) {
                            optionCView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                            optionCLayout.setBackgroundResource(R.drawable.correct_option_bg);
                        } else if (answer.equals(optionDText.toUpperCase())) {
                            optionDView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                            optionDLayout.setBackgroundResource(R.drawable.correct_option_bg);
                        }
                    }
                }
            }
        });
        // Option C handler, same flow as option A with C as the chosen option.
        optionCLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!answered && answer != null) {
                    nextOrSkipLayout.setVisibility(View.VISIBLE);
                    answered = true;

                    if (answer.equals(optionCText.toUpperCase())) {
                        if (rewardedVideoAd.isAdLoaded()){
                            rewardedVideoAd.show();
                        }
                        countDownTimer.cancel();
                        optionCView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                        optionCLayout.setBackgroundResource(R.drawable.correct_option_bg);
                        wrongOrCorrectView.setText("Correct Answer");
                        wrongOrCorrectView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.green));

                        SharedPreferences prefCoins1 = getSharedPreferences("hold",MODE_PRIVATE);
                        int coins = prefCoins1.getInt("coins",0);
                        int tcoin = prefCoins1.getInt("lte",0);
                        coins = coins + 50;
                        SharedPreferences.Editor myedi = getSharedPreferences("hold", MODE_PRIVATE).edit();
                        myedi.putInt("coins",coins);
                        myedi.putInt("lte",tcoin + 50);
                        myedi.apply();
                        totalCoinsView.setText( coins +" pts");

                    } else {
                        if (rewardedVideoAd.isAdLoaded()){
                            rewardedVideoAd.show();
                        }
                        countDownTimer.cancel();
                        optionCView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                        optionCLayout.setBackgroundResource(R.drawable.wrong_option_bg);
                        wrongOrCorrectView.setText("Wrong Answer");
                        wrongOrCorrectView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.red));
                        if (answer.equals(optionBText.toUpperCase())) {
                            optionBView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                            optionBLayout.setBackgroundResource(R.drawable.correct_option_bg);
                        } else if (answer.equals(optionAText.toUpperCase())) {
                            optionAView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                            optionALayout.setBackgroundResource(R.drawable.correct_option_bg);
                        } else if (answer.equals(optionDText.toUpperCase())) {
                            optionDView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                            optionDLayout.setBackgroundResource(R.drawable.correct_option_bg);
                        }
                    }
                }
            }
        });
        // Option D handler, same flow as option A with D as the chosen option.
        optionDLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!answered && answer != null) {
                    nextOrSkipLayout.setVisibility(View.VISIBLE);
                    answered = true;

                    if (answer.equals(optionDText.toUpperCase())) {
                        if (rewardedVideoAd.isAdLoaded()){
                            rewardedVideoAd.show();
                        }
                        countDownTimer.cancel();
                        optionDView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                        optionDLayout.setBackgroundResource(R.drawable.correct_option_bg);
                        wrongOrCorrectView.setText("Correct Answer");
                        wrongOrCorrectView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.green));

                        SharedPreferences prefCoins1 = getSharedPreferences("hold",MODE_PRIVATE);
                        int coins = prefCoins1.getInt("coins",0);
                        int tcoin = prefCoins1.getInt("lte",0);
                        coins = coins + 50;
                        SharedPreferences.Editor myedi = getSharedPreferences("hold", MODE_PRIVATE).edit();
                        myedi.putInt("coins",coins);
                        myedi.putInt("lte",tcoin + 50);
                        myedi.apply();
                        totalCoinsView.setText( coins + " pts");

                    } else {
                        if (rewardedVideoAd.isAdLoaded()){
                            rewardedVideoAd.show();
                        }
                        countDownTimer.cancel();
                        optionDView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                        optionDLayout.setBackgroundResource(R.drawable.wrong_option_bg);
                        wrongOrCorrectView.setText("Wrong Answer");
                        wrongOrCorrectView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.red));
                        if (answer.equals(optionBText.toUpperCase())) {
                            optionBView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                            optionBLayout.setBackgroundResource(R.drawable.correct_option_bg);
                        } else if (answer.equals(optionCText.toUpperCase())) {
                            optionCView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                            optionCLayout.setBackgroundResource(R.drawable.correct_option_bg);
                        } else if (answer.equals(optionAText.toUpperCase())) {
                            optionAView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                            optionALayout.setBackgroundResource(R.drawable.correct_option_bg);
                        }
                    }
                }
            }
        });
        // Skip handler: with skipsLeft at 0 the click only clears skipped; otherwise it ends the
        // question without points and spends one skip, so 2 becomes 1 and then 0.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (skipsLeft == 0) {
                    skipped = false;
                } else if (!answered && answer != null) {
                    nextOrSkipLayout.setVisibility(View.VISIBLE);
                    // skipped stops the Next click from advancing questionNumber; Next clears it
                    // again after loading the following question.
                    skipped = true;
                    answered = true;

                    countDownTimer.cancel();
                    // Relabels the Next button "Skip" for this one question; Next sets its own
                    // label back afterwards.
                    nextOrSkipTextView.setText("Skip");
                    wrongOrCorrectView.setText("Skipped");
                    skipsLeft--;
                    skipNumberView.setText(String.valueOf(skipsLeft));
                }
            }
        });

        // Shows the stored point total from the "hold" store, 0 if none has been saved yet.
        SharedPreferences prefCoins = getSharedPreferences("hold",MODE_PRIVATE);
        int coins = prefCoins.getInt("coins",0);
        totalCoinsView.setText(String.valueOf(coins) + " pts");
    }
    /**
     * Puts question number into the views and copies the upper-cased option texts and answer into
     * the fields the click handlers compare; number must be a valid index into c.questions.
     */
    public static void showQuestion(Quiz c, int number) {
        c.questionView.setText(c.questions.get(number).getQuestion());
        c.optionAView.setText(c.questions.get(number).getA().toUpperCase());
        c.optionBView.setText(c.questions.get(number).getB().toUpperCase());
        c.optionCView.setText(c.questions.get(number).getC().toUpperCase());
        c.optionDView.setText(c.questions.get(number).getD().toUpperCase());

        // Texts are read back from the views, which already hold upper-case text, so fields and
        // screen always agree.
        c.optionAText = c.optionAView.getText().toString().toUpperCase();
        c.optionBText = c.optionBView.getText().toString().toUpperCase();
        c.optionCText = c.optionCView.getText().toString().toUpperCase();
        c.optionDText = c.optionDView.getText().toString().toUpperCase();

        // Set last, after the option texts, so the handlers' answer != null check passes only once
        // the question is fully shown.
        c.answer = c.questions.get(number).getAnswer().toUpperCase();
    }

    /**
     * Fetches a fresh question list, shows a blocking progress dialog, and on success starts the
     * timer and shows a random question.
     */
    public final void loadQuestions() {
        // Set first so an onStart during the request neither fetches again nor skips restarting
        // the question timer.
        loading = true;
        dialog = new Dialog(this);
        // The dialog cannot be cancelled by a touch or by Back; each response path dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.progress_layout);
        dialog.show();

        String url = "https://quiz-server.example/quiz/getRandomQuiz.php";


        final StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                String response = (String) result;
                // Each response replaces the list, so questions from an earlier fetch are never
                // mixed in.
                questions.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String message = jsonObject.getString("message");
                    // Questions are read only when the "message" field equals "Quiz"; any other
                    // value is handled as "No quiz".
                    if (message.equals("Quiz")) {
                        dialog.dismiss();
                        JSONArray dataArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObject = dataArray.getJSONObject(i);


                            // Every field is required; a missing one makes getString or getInt
                            // throw, which lands in the catch below, and no question is shown.
                            String id = dataObject.getString("id");
                            String question = dataObject.getString("question");
                            String a = dataObject.getString("a");
                            String b = dataObject.getString("b");
                            String c = dataObject.getString("c");
                            String d = dataObject.getString("d");
                            String answer = dataObject.getString("answer");
                            int sn = dataObject.getInt("sn");

                            QuizModel model = new QuizModel(id, question, a, b, c, d, answer, sn);
                            questions.add(model);
                        }
                        // An empty "Data" array leaves the quiz without a question, and the
                        // options stay inert because answer stays null.
                        if (questions.size() > 0) {
                            // The timer starts before the first question is shown, so a tap can
                            // never find countDownTimer null.
                            timerDuration = 30000;
                            startQuestionTimer();
                            currentIndex = random.nextInt(questions.size());
                            showQuestion(Quiz.this,currentIndex);
                        }else{
                            dialog.dismiss();
                            Toast.makeText(Quiz.this, "No quiz", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialog.dismiss();
                        Toast.makeText(Quiz.this, "No quiz", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    Toast.makeText(Quiz.this, "No quiz", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                dialog.dismiss();
                Toast.makeText(Quiz.this, "Try again later", Toast.LENGTH_SHORT).show();
            }
        }) {
            // No form parameters are supplied; the request is a plain GET.
            @Override
            public Map<String, String> getParams() {
                return null;
            }
        };


        // Each call builds a new queue and clears its disk cache first, so a cached reply is not
        // used instead of a fresh random set.
        RequestQueue queue = Volley.newRequestQueue(Quiz.this);
        DiskBasedCache cache = (DiskBasedCache) queue.getCache();
        cache.clear();
        queue.add(request);

    }

    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }

        questions.clear();
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A question interrupted by onStop resumes with its remaining time; e.g. last tick at
        // 12000 ms restarts the timer for 12 s.
        if (loading) {
            if (!answered && answer != null) {
                timerDuration = lastTickMillis;
                startQuestionTimer();
            }
        }

        // Lockout state lives in "prefs", apart from the points in "hold", and is written only by
        // onStop.
        SharedPreferences prefTimer = getSharedPreferences("prefs", MODE_PRIVATE);


        millisLeft = prefTimer.getLong("millisLeftDC", millisLeft);
        isTimeRunning = prefTimer.getBoolean("isTimeRunningDC", false);

        // No lockout saved: show the quiz and fetch questions unless a fetch or round is already
        // under way.
        if (!isTimeRunning) {
            quizLayout.setVisibility(View.VISIBLE);
            timerLayout.setVisibility(View.GONE);
            if (!loading){
                loadQuestions();
            }

        }

        if (isTimeRunning) {
            endTime = prefTimer.getLong("endTimeDC", endTime);
            // Remaining lockout is computed from the saved wall-clock end, so time spent away
            // counts; e.g. an endTime 600000 ms ahead gives 10 minutes left.
            millisLeft = endTime - System.currentTimeMillis();

            // The lockout expired while away: millisLeft becomes 0 and the quiz opens with a fresh
            // fetch.
            if (millisLeft < 0) {
                millisLeft = 0;
                isTimeRunning = false;
                quizLayout.setVisibility(View.VISIBLE);
                timerLayout.setVisibility(View.GONE);
                if (!loading){
                    loadQuestions();
                }

            } else {
                // Lockout still running: hide the quiz and restart the countdown for the time that
                // is left.
                quizLayout.setVisibility(View.GONE);
                timerLayout.setVisibility(View.VISIBLE);
                startBlockTimer();
            }

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SharedPreferences.Editor prefTimerEditor = getSharedPreferences("prefs", MODE_PRIVATE).edit();
        prefTimerEditor.putBoolean("isTimeRunningDC", isTimeRunning);
        prefTimerEditor.putLong("millisLeftDC", millisLeft);
        prefTimerEditor.putLong("endTimeDC", endTime);

        prefTimerEditor.apply();

        if (countDownTimer != null)
            countDownTimer.cancel();
        if (blockTimer != null)
            blockTimer.cancel();
    }

    /**
     * Starts a fresh question timer of timerDuration ms, cancelling any running one so only one
     * can fire onFinish.
     */
    public final void startQuestionTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(timerDuration, 1000) {
            @Override
            public void onTick(long millis) {
                // Recorded on every tick so onStart can resume from it; the cast to int fits,
                // since durations here are at most 30000 ms.
                lastTickMillis = (int) millis;
                // With a 30000 ms timer the shown value stays within 0 to 30, so the modulo never
                // changes it.
                long seconds = (millis / 1000) % 60;
                textTimerView.setText(String.valueOf(seconds));
            }

            @Override
            public void onFinish() {
                nextOrSkipLayout.setVisibility(View.VISIBLE);
                textTimerView.setText("0");
                answered = true;

                if (answer.equals(optionAText.toUpperCase())) {
                    optionAView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                    optionALayout.setBackgroundResource(R.drawable.correct_option_bg);
                } else if (answer.equals(optionBText.toUpperCase())) {
                    optionBView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                    optionBLayout.setBackgroundResource(R.drawable.correct_option_bg);
                } else if (answer.equals(optionCText.toUpperCase())) {
                    optionCView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                    optionCLayout.setBackgroundResource(R.drawable.correct_option_bg);
                } else if (answer.equals(optionDText.toUpperCase())) {
                    optionDView.setTextColor(ContextCompat.getColor(Quiz.this, R.color.white));
                    optionDLayout.setBackgroundResource(R.drawable.correct_option_bg);
                }

                wrongOrCorrectView.setText("Time Out!");
            }
        }.start();
    }

    /**
     * Starts the lockout countdown from millisLeft and records its wall-clock end, so it can be
     * continued after a stop or restart.
     */
    public final void startBlockTimer() {
        long x = 1000;
        // endTime is set before the timer starts, so onStop saves it and onStart can compute the
        // remaining time.
        endTime = System.currentTimeMillis() + millisLeft;
        blockTimer = new CountDownTimer(millisLeft, x) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Formats as hh : mm : ss; e.g. 3599000 ms gives 3599 s, 59 min and 0 h, shown as
                // "00 : 59 : 59".
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                long hours = minutes / 60;

                seconds %= 60;
                minutes %= 60;
                hours %= 60;

                String secondsString = String.valueOf(seconds);
                String minutesString = String.valueOf(minutes);
                String hoursString = String.valueOf(hours);

                // Single digits get a leading zero so each part stays two characters wide.
                if (seconds < 10)
                    secondsString = "0" + seconds;
                if (minutes < 10)
                    minutesString = "0" + minutes;
                if (hours < 10)
                    hoursString = "0" + hours;

                timerView.setText(hoursString + " : " + minutesString + " : " + secondsString);

                // Re-applied on every tick, keeping the quiz hidden for as long as the lockout
                // runs.
                quizLayout.setVisibility(View.GONE);
                timerLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                quizLayout.setVisibility(View.VISIBLE);
                timerLayout.setVisibility(View.GONE);
                loadQuestions();
            }
        }.start();

        // Set after the timer starts; onStop writes it to "prefs" so the lockout survives a
        // restart.
        isTimeRunning = true;
    }
}
