/*
 * Start screen: it sets up the shared Data and Res state, shows the best score for each
 * difficulty, and opens the quiz with the chosen difficulty as an intent extra. It also toggles
 * sound, resets scores after a confirmation dialog, and shows a banner ad or a placeholder image
 * depending on whether the ad loads.
 */
package com.velteza.scriptquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {
    private TextView txtScoreBeginner;
    private TextView txtScoreEasy;
    private TextView txtScoreMedium;
    private TextView txtScoreHard;

	private AdView adView;
	private ImageView imgAdPlaceholder;

	private ImageButton btnSound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Order matters: Data.load reads preferences through Data.activity, so the activity is
        // assigned first, and Res is filled before any quiz screen looks up images.
        Data.activity = this;
        Res.initialize();
        Data.load();

        txtScoreBeginner = findViewById(R.id.txtScoreBeginner);
        txtScoreEasy = findViewById(R.id.txtScoreEasy);
        txtScoreMedium = findViewById(R.id.txtScoreMedium);
        txtScoreHard = findViewById(R.id.txtScoreHard);
		imgAdPlaceholder = findViewById(R.id.imgAdPlaceholder);
		btnSound = findViewById(R.id.btnSound);

		// The icon reflects the sound setting just loaded: speaker on when sounds is true, muted
		// otherwise.
		btnSound.setImageResource(Data.sounds ?
				android.R.drawable.ic_lock_silent_mode_off :
				android.R.drawable.ic_lock_silent_mode);

        adView = findViewById(R.id.adView);
        // Once the load attempt ends, exactly one of the ad and the placeholder is visible.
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
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate shows a new best score when the user comes back
        // from a finished quiz.
        updateScores();
    }

    private void updateScores() {
        // The denominators are fixed text and are not read from the question files.
        txtScoreBeginner.setText("Best score: " + Data.getScore(0) + "/8");
        txtScoreEasy.setText("Best score: " + Data.getScore(1) + "/12");
        txtScoreMedium.setText("Best score: " + Data.getScore(2) + "/20");
        txtScoreHard.setText("Best score: " + Data.getScore(3) + "/33");
    }

    public void btnBeginner_Clicked(View v) {
        Intent i = new Intent(this, QuizActivity.class);
        // QuizActivity reads this extra and falls back to 0 when it is absent; the four buttons
        // differ only in the value 0 to 3.
        i.putExtra("difficulty", 0);
        startActivity(i);
    }

    public void btnEasy_Clicked(View v) {
        Intent i = new Intent(this, QuizActivity.class);
        i.putExtra("difficulty", 1);
        startActivity(i);
    }

    public void btnMedium_Clicked(View v) {
        Intent i = new Intent(this, QuizActivity.class);
        i.putExtra("difficulty", 2);
        startActivity(i);
    }

    public void btnHard_Clicked(View v) {
        Intent i = new Intent(this, QuizActivity.class);
        i.putExtra("difficulty", 3);
        startActivity(i);
    }

    public void btnReset_Clicked(View v) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Reset data")
                .setMessage("Are you sure you want to reset all your scores?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clearScores only changes memory, so save follows to persist the zeros
                        // before the labels are redrawn.
                        Data.clearScores();
                        Data.save();
                        updateScores();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

	public void btnSound_Clicked(View v) {
		// Saved at once so the choice survives a restart; the quiz checks Data.sounds on each
		// answer.
		Data.sounds = !Data.sounds;
		Data.save();
		btnSound.setImageResource(Data.sounds ?
				android.R.drawable.ic_lock_silent_mode_off :
				android.R.drawable.ic_lock_silent_mode);
	}
}
