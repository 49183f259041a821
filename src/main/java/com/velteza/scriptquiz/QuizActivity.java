/*
 * Runs one quiz round. It loads a map from script keys to names, builds one multiple-choice
 * question per line of the chosen difficulty's CSV, shuffles them into a stack and pops one at a
 * time. The field solution holds the shown question's 1-based correct index, and handleAnswer
 * compares the pressed button against it. Each answer tints the button, may play a sound and locks
 * input for one second before the next question appears; after the last one, the best score is
 * saved and the activity finishes.
 */
package com.velteza.scriptquiz;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class QuizActivity extends Activity {
    /**
     * Questions are popped from the top; the size is the number still to come after the one shown.
     */
    private Stack<Question> questions = new Stack<Question>();
    /**
     * Maps the first column of each line in the scripts resource to the second; random mode takes
     * both answers and distractors from its values.
     */
    private HashMap<String, String> scripts = new HashMap<String, String>();

    private int difficulty = 0;
    private int solution = 0;
    private int score = 0;
	/**
	 * True during the one-second feedback delay, while option clicks are ignored.
	 */
	private boolean animation = false;

    private TextView txtLeft;
    private TextView txtScore;
    private ImageView imgScript;
    private Button btnOption1;
    private Button btnOption2;
    private Button btnOption3;
    private Button btnOption4;

	private SoundPool soundPool;
	private int sndCorrect;
	private int sndWrong;

	private ImageView imgAdPlaceholder;
	private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        txtLeft = findViewById(R.id.txtLeft);
        txtScore = findViewById(R.id.txtScore);
        imgScript = findViewById(R.id.imgScript);
        btnOption1 = findViewById(R.id.btnOption1);
        btnOption2 = findViewById(R.id.btnOption2);
        btnOption3 = findViewById(R.id.btnOption3);
        btnOption4 = findViewById(R.id.btnOption4);
		imgAdPlaceholder = findViewById(R.id.imgAdPlaceholder);

		// Allows at most one stream, so only one sound plays at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		sndCorrect = soundPool.load(this, R.raw.correct, 1);
		sndWrong = soundPool.load(this, R.raw.wrong, 1);

        // Must run before readCSV, because random mode looks up option names in scripts.
        getScripts();

        // A missing extra gives 0; any value other than 0, 1 or 2 loads the hard file.
        difficulty = getIntent().getIntExtra("difficulty", 0);
        if (difficulty == 0) readCSV(R.raw.beginner);
        else if (difficulty == 1) readCSV(R.raw.easy);
        else if (difficulty == 2) readCSV(R.raw.medium);
        else readCSV(R.raw.hard);

        // The question file needs at least one line, or pop throws EmptyStackException.
        displayQuestion(questions.pop());

		adView = findViewById(R.id.adView);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				imgAdPlaceholder.setVisibility(View.GONE);
				adView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				adView.setVisibility(View.GONE);
				imgAdPlaceholder.setVisibility(View.VISIBLE);
			}
		});

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("YOUR_TEST_DEVICE_ID")
				.build();

		adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        soundPool.release();
        super.onDestroy();
    }

    private void getScripts() {
        InputStream inputStream = getResources().openRawResource(R.raw.scripts);
        BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));

        String line;
        try {
            while ((line = bReader.readLine()) != null) {
                // Each line splits on commas into a key and a name; a line with no comma makes
                // RowData[1] throw.
                String[] RowData = line.split(",");
                scripts.put(RowData[0], RowData[1]);
            }
        }
        catch (IOException e) {}
        finally {
            try { inputStream.close(); }
            catch (IOException e) {}
        }
    }

    private void readCSV(int resource) {
        InputStream inputStream = getResources().openRawResource(resource);
        BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;

        try {
            while ((line = bReader.readLine()) != null) {
                // Make random questions?
                if (Data.randomQuestions) {
                    String[] RowData = line.split(",");
                    Question question = new Question();
                    // Appends 1 or 2 at random to pick one of two images, so greek becomes greek1
                    // or greek2, and that name must be a Res key.
                    question.image = RowData[0] + (flipCoin() ? "1" : "2");
                    question.solution = 1;

                    ArrayList<String> options = new ArrayList<String>();

                    // Add the solution
                    String solution = scripts.get(RowData[0]);
                    options.add(solution);

                    // Add three random scripts
                    List<String> keys = new ArrayList<String>(scripts.keySet());
                    Collections.shuffle(keys);

                    for (int i = 0; i < 3; i++) {
                        String script = scripts.get(keys.get(i));
                        // A distractor that is the same String object as the answer is replaced by
                        // the fourth key's script: for a greek question with keys shuffled to
                        // latin, greek, thai, lao, the distractors become latin, lao and thai.
                        if (script == solution) script = scripts.get(keys.get(3));
                        options.add(script);
                    }

                    Collections.shuffle(options);

                    // Check solution
                    for (int i = 0; i < options.size(); i++) {
                        // Identity comparison works because the answer was added as the very
                        // object fetched from scripts; if it ends up at index 2 after the shuffle,
                        // solution becomes 3.
                        if (options.get(i) == solution) {
                            question.solution = i + 1;
                            break;
                        }
                    }
                    question.option = options;

                    // Stack.add appends to the end, the same end that pop takes from.
                    questions.add(question);
                }
                // Import from CSV
                else {
                    // Columns: image name, then four options, the first being the correct one
                    String[] RowData = line.split(",");
                    Question question = new Question();
                    question.image = RowData[0] + (flipCoin() ? "1" : "2");
                    // Still 1 here, so the loop below looks for RowData[1], the correct answer.
                    question.solution = 1;

                    ArrayList<String> options = new ArrayList<String>();
                    options.add(RowData[1]);    // Correct answer
                    options.add(RowData[2]);
                    options.add(RowData[3]);
                    options.add(RowData[4]);

                    Collections.shuffle(options);

                    // Check solution
                    for (int i = 0; i < options.size(); i++) {
                        // The shuffled options hold the same references as RowData, so identity
                        // comparison finds where RowData[1] landed.
                        if (options.get(i) == RowData[question.solution]) {
                            question.solution = i + 1;
                            break;
                        }
                    }
                    question.option = options;

                    questions.add(question);
                }
            }
            // Reorders the whole stack so questions are not asked in file order.
            Collections.shuffle(questions);
        }
        catch (IOException e) {}
        finally {
            try { inputStream.close(); }
            catch (IOException e) {}
        }
    }

    private void displayQuestion(Question question) {
        // Copied to a field so handleAnswer can check the pressed button without the Question
        // object.
        solution = question.solution;
        // Res.get fails for an image name that has no registered drawable.
        imgScript.setImageResource(Res.get(question.image));
        btnOption1.setText(question.option.get(0));
        btnOption2.setText(question.option.get(1));
        btnOption3.setText(question.option.get(2));
        btnOption4.setText(question.option.get(3));
        txtLeft.setText("Questions left: " + questions.size());
    }

    public void btnOption1_Clicked(View v) {
		if (animation) return;
        handleAnswer(1, v);
    }

    public void btnOption2_Clicked(View v) {
		if (animation) return;
        handleAnswer(2, v);
    }

    public void btnOption3_Clicked(View v) {
		if (animation) return;
        handleAnswer(3, v);
    }

    public void btnOption4_Clicked(View v) {
		if (animation) return;
        handleAnswer(4, v);
    }

    /**
     * buttonIndex is 1-based like question.solution; view is the pressed button, and its
     * background gets the tint.
     */
    private void handleAnswer(int buttonIndex, final View view) {
        // Check if the answer is correct
        if (solution == buttonIndex) {
            score++;
            txtScore.setText("Score: " + score);
			// MULTIPLY tints the button background green; the later white filter restores the look.
			view.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
			if (Data.sounds) soundPool.play(sndCorrect, 1, 1, 1, 0, 1);
        } else {
			view.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
			if (Data.sounds) soundPool.play(sndWrong, 1, 1, 1, 0, 1);
		}

		// Set once the feedback starts and cleared only in the delayed task, so a second tap
		// cannot score the same question twice.
		animation = true;

        // The Handler is tied to the thread handling the click, so the task runs on that thread
        // after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
				// Multiplying by white leaves colours unchanged, which removes the green or red
				// tint.
				view.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

                if (questions.empty()) {
                    // The best score is saved only after the last question is answered; leaving
                    // early records nothing.
                    Data.updateScore(difficulty, score);
                    finish();
                    // Uses the application context because this activity has just been finished.
                    Toast.makeText(getApplicationContext(), "Score: " + score, Toast.LENGTH_LONG).show();
                } else {
                    displayQuestion(questions.pop());
                }

				animation = false;
            }
        }, 1000);
    }

    private boolean flipCoin() {
        return Math.random() < 0.5;
    }
}
