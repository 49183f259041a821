/*
 * These tests drive the menu and the quiz under Robolectric as a player would, and read the
 * results off the views: their text, icons, button tints and the sounds played. They also check
 * the SharedPreferences file "MainActivity", where best scores and the sound setting are kept.
 * menu() builds a fresh menu, and quiz() taps a level and opens the QuizActivity from the intent
 * that tap starts. later() moves the main looper on one second so that delayed steps run. option()
 * and row() find the shown script from its image's resource name, then look up its line in a raw
 * csv to tell the right answer from a wrong one.
 */
package com.velteza.scriptquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

/** The app's jobs, driven as a player drives them: from the menu, through taps on its views. */
@RunWith(RobolectricTestRunner.class)
public class ScriptQuizTest {
    /**
     * Both arrays are indexed by the "difficulty" extra, so they must keep the same order. For
     * example, Medium is index 2 with 20 questions, shown as "Best score: 0/20".
     */
    private static final String[] LEVELS = {"Beginner", "Easy", "Medium", "Hard"};
    private static final int[] SIZES = {8, 12, 20, 33};

    /**
     * This is the same file the app reads. Tests write to it before building a menu so that the
     * menu shows those values.
     */
    private final SharedPreferences saved = RuntimeEnvironment.getApplication()
            .getSharedPreferences("MainActivity", Context.MODE_PRIVATE);

    /**
     * Data.randomQuestions is a static field, and one test turns it off. Setting it back before
     * every test keeps that change from reaching the tests after it.
     */
    @Before
    public void randomQuestions() {
        Data.randomQuestions = true;
    }

    @Test
    public void menuShowsSavedBestsSoundSettingAndAdPlaceholder() {
        // commit() writes at once, so the values are there when the menu is created. Bests that
        // are never written show as 0 over the level's size.
        saved.edit().putInt("easyScore", 7).putInt("hardScore", 30).putBoolean("sounds", false).commit();
        MainActivity menu = menu().get();

        assertEquals("Best score: 0/8", text(menu, R.id.txtScoreBeginner));
        assertEquals("Best score: 7/12", text(menu, R.id.txtScoreEasy));
        assertEquals("Best score: 0/20", text(menu, R.id.txtScoreMedium));
        assertEquals("Best score: 30/33", text(menu, R.id.txtScoreHard));
        assertEquals(android.R.drawable.ic_lock_silent_mode, icon(menu, R.id.btnSound));
        // The AdView stub fails every load, so the menu hides the ad and shows the placeholder
        // instead.
        assertEquals(View.GONE, menu.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.imgAdPlaceholder).getVisibility());
    }

    @Test
    public void levelButtonsStartTheirQuizAtItsFirstQuestion() {
        MainActivity menu = menu().get();
        for (int level = 0; level < 4; level++) {
            find(menu, LEVELS[level]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the intent its own tap started.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(QuizActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(level, started.getIntExtra("difficulty", -1));

            QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, started).setup().get();
            // Script images are named as a lowercase key followed by 1 or 2, such as greek2.
            assertTrue(image(quiz).matches("[a-z]+[12]"));
            option(quiz, true);
            // Before any answer, one question is already taken: Hard, with 33 questions, shows
            // "Questions left: 32".
            assertEquals("Questions left: " + (SIZES[level] - 1), text(quiz, R.id.txtLeft));
            assertEquals("Score: 0", text(quiz, R.id.txtScore));
        }
    }

    @Test
    public void answersScoreTintPlayAndLockDuringFeedback() {
        QuizActivity quiz = quiz(menu().get(), "Medium").get();
        Button right = option(quiz, true);
        right.performClick();
        assertEquals("Score: 1", text(quiz, R.id.txtScore));
        assertEquals(tint(Color.GREEN), tintOf(right));
        assertTrue(sounds(quiz).wasResourcePlayed(R.raw.correct));

        // While the feedback lasts, taps are ignored: a second tap on the right answer and a tap
        // on a wrong one change neither the score nor the count, and play no wrong sound.
        right.performClick();
        option(quiz, false).performClick();
        assertEquals("Score: 1", text(quiz, R.id.txtScore));
        assertEquals("Questions left: 19", text(quiz, R.id.txtLeft));
        assertFalse(sounds(quiz).wasResourcePlayed(R.raw.wrong));

        // After one second the next question appears, and the count drops from 19 to 18.
        later();
        assertEquals("Questions left: 18", text(quiz, R.id.txtLeft));
        Button wrong = option(quiz, false);
        wrong.performClick();
        assertEquals("Score: 1", text(quiz, R.id.txtScore));
        assertEquals(tint(Color.RED), tintOf(wrong));
        assertTrue(sounds(quiz).wasResourcePlayed(R.raw.wrong));
    }

    @Test
    public void finishingSavesTheBestAndTheMenuShowsIt() {
        ActivityController<MainActivity> menu = menu();
        ActivityController<QuizActivity> early = quiz(menu.get(), "Hard");
        option(early.get(), true).performClick();
        later();
        // Leaving a quiz partway through saves no best score. Destroying it must also release its
        // SoundPool, which is checked through the pool's internal state field.
        early.pause().stop().destroy();
        assertEquals(0, saved.getInt("hardScore", 0));
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED,
                (int) ReflectionHelpers.getField(ReflectionHelpers.getField(early.get(), "soundPool"), "mState"));

        QuizActivity quiz = quiz(menu.get(), "Hard").get();
        // Each of Hard's 33 questions is answered right, then given one second, so the quiz
        // finishes after the last one.
        for (int i = 0; i < 33; i++) {
            option(quiz, true).performClick();
            later();
        }
        assertTrue(quiz.isFinishing());
        assertEquals("Score: 33", ShadowToast.getTextOfLatestToast());
        assertEquals(33, saved.getInt("hardScore", 0));
        // Pausing and resuming the menu makes it show the new best of 33.
        menu.pause().resume();
        assertEquals("Best score: 33/33", text(menu.get(), R.id.txtScoreHard));
    }

    @Test
    public void resetAsksThenClearsAndSavesAllBests() {
        saved.edit().putInt("beginnerScore", 5).putInt("mediumScore", 9).commit();
        MainActivity menu = menu().get();

        find(menu, "Reset").performClick();
        // Cancelling the dialog leaves the saved bests as they were.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        later();
        assertEquals("Best score: 5/8", text(menu, R.id.txtScoreBeginner));

        find(menu, "Reset").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        later();
        assertEquals("Best score: 0/8", text(menu, R.id.txtScoreBeginner));
        assertEquals("Best score: 0/20", text(menu, R.id.txtScoreMedium));
        // A newly built menu also shows 0, so the reset was saved and not only shown.
        assertEquals("Best score: 0/20", text(menu().get(), R.id.txtScoreMedium));
    }

    @Test
    public void soundButtonSwitchesSoundOffForGood() {
        MainActivity menu = menu().get();
        // Sound starts on, so one tap turns it off.
        menu.findViewById(R.id.btnSound).performClick();
        assertEquals(android.R.drawable.ic_lock_silent_mode, icon(menu, R.id.btnSound));

        // The setting outlasts the menu: a new menu shows the silent icon, and a correct answer
        // plays nothing.
        MainActivity again = menu().get();
        assertEquals(android.R.drawable.ic_lock_silent_mode, icon(again, R.id.btnSound));
        QuizActivity quiz = quiz(again, "Beginner").get();
        option(quiz, true).performClick();
        assertFalse(sounds(quiz).wasResourcePlayed(R.raw.correct));
    }

    @Test
    public void fixedQuestionsTakeTheirOptionsFromTheFile() {
        // With fixed questions, the four options are columns 1 to 4 of the script's csv row, and
        // column 1 is the right answer. The options are compared as sets because their order on
        // the buttons can differ.
        Data.randomQuestions = false;
        QuizActivity quiz = quiz(menu().get(), "Easy").get();
        String[] row = row(quiz, R.raw.easy);

        List<String> options = new ArrayList<String>();
        for (Button button : buttons(quiz)) options.add(button.getText().toString());
        assertEquals(new HashSet<String>(Arrays.asList(row).subList(1, 5)), new HashSet<String>(options));
        buttons(quiz)[options.indexOf(row[1])].performClick();
        assertEquals("Score: 1", text(quiz, R.id.txtScore));
    }

    @Test
    public void dataKeepsTheBestPerLevelAndPastMediumIsHard() {
        // A menu is built first, and only then are Data's static methods called.
        menu();
        Data.updateScore(1, 6);
        // A lower score for the same level leaves the best of 6 in place.
        Data.updateScore(1, 4);
        // Level 7 is past Medium, so it is stored as Hard, level 3. getScore(4) reads Hard as
        // well, so it also gives 5.
        Data.updateScore(7, 5);
        // load() reads the bests again from storage, so these checks see saved values.
        Data.load();
        assertEquals(0, Data.getScore(0));
        assertEquals(6, Data.getScore(1));
        assertEquals(5, Data.getScore(3));
        assertEquals(5, Data.getScore(4));
    }

    private static ActivityController<MainActivity> menu() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps the level's button on the menu and opens the quiz from the intent it starts. */
    private static ActivityController<QuizActivity> quiz(MainActivity menu, String level) {
        find(menu, level).performClick();
        return Robolectric.buildActivity(QuizActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    /**
     * One second is long enough, as these tests show, for the answer feedback and the reset
     * dialog's effects to finish.
     */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View find(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the given string, ignoring case. The
        // first match is returned, and get(0) throws when nothing matches.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(Activity activity, int id) {
        // This gives the resource id the drawable was inflated from, which lets tests compare
        // icons by id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static PorterDuffColorFilter tint(int color) {
        // Tints are compared with equals, which for this filter checks both the colour and the
        // mode.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }

    /** The button's background is a ripple, which hands its colour filter to its layers. */
    private static ColorFilter tintOf(Button button) {
        return ((LayerDrawable) button.getBackground()).getDrawable(0).getColorFilter();
    }

    private static ShadowSoundPool sounds(QuizActivity quiz) {
        // soundPool is a private field of the activity, so it is read by reflection.
        return shadowOf((SoundPool) ReflectionHelpers.getField(quiz, "soundPool"));
    }

    /** The drawable name of the shown script image, such as greek2. */
    private static String image(QuizActivity quiz) {
        return quiz.getResources().getResourceEntryName(icon(quiz, R.id.imgScript));
    }

    private static Button[] buttons(QuizActivity quiz) {
        return new Button[] {quiz.findViewById(R.id.btnOption1), quiz.findViewById(R.id.btnOption2),
                quiz.findViewById(R.id.btnOption3), quiz.findViewById(R.id.btnOption4)};
    }

    /**
     * Checks that the four options are different names, one of them the shown script's, and
     * returns the button with the right name, or one with a wrong name.
     */
    private static Button option(QuizActivity quiz, boolean right) {
        // Column 1 of the scripts csv is the name shown on the right button.
        String name = row(quiz, R.raw.scripts)[1];

        Button chosen = null;
        HashSet<String> names = new HashSet<String>();
        int matches = 0;
        for (Button button : buttons(quiz)) {
            String option = button.getText().toString();
            names.add(option);
            if (option.equals(name)) matches++;
            // When a wrong button is wanted, the last wrong one of the four is kept.
            if (option.equals(name) == right) chosen = button;
        }
        // There must be four different names, and exactly one of them must be right.
        assertEquals(4, names.size());
        assertEquals(1, matches);
        return chosen;
    }

    /** The line of a raw csv resource whose key is the shown script's, split at its commas. */
    private static String[] row(QuizActivity quiz, int raw) {
        // Stripping the trailing 1 or 2 gives the csv key: greek2 becomes greek.
        String key = image(quiz).replaceAll("[12]$", "");
        Scanner scanner = new Scanner(quiz.getResources().openRawResource(raw));
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            // Matching on the key followed by a comma keeps one key from matching a longer key
            // that starts with it.
            if (line.startsWith(key + ",")) return line.split(",");
        }
        throw new AssertionError("no line for " + key);
    }
}
