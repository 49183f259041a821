/*
 * Keeps app-wide settings and the best score for each difficulty in static fields, and persists
 * them through the preferences of the activity stored in activity. That field must be set before
 * load or save runs; MainActivity sets it in onCreate before it calls load. Difficulties are 0 to
 * 3, and any other value is treated as hard.
 */
package com.velteza.scriptquiz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Data {
    /**
     * The preferences of whichever activity is assigned here are where scores are read and
     * written.
     */
    public static Activity activity;

    public static boolean sounds = true;
    /**
     * Neither loaded nor saved, so it stays true unless code changes it at runtime.
     */
    public static boolean randomQuestions = true;

    private static int beginnerScore = 0;
    private static int easyScore = 0;
    private static int mediumScore = 0;
    private static int hardScore = 0;

    public static int getScore(int difficulty) {
        return  difficulty == 0 ? beginnerScore :
                difficulty == 1 ? easyScore :
                difficulty == 2 ? mediumScore : hardScore;
    }

    /**
     * Keeps only the higher value, so a score of 5 after a best of 7 leaves 7, but it saves on
     * every call either way.
     */
    public static void updateScore(int difficulty, int score) {
        if (difficulty == 0) { if (score > beginnerScore) beginnerScore = score; }
        else if (difficulty == 1) { if (score > easyScore) easyScore = score; }
        else if (difficulty == 2) { if (score > mediumScore) mediumScore = score; }
        else { if (score > hardScore) hardScore = score; }
        save();
    }

    /**
     * Changes memory only; callers must call save to persist the zeros.
     */
    public static void clearScores() {
        beginnerScore = 0;
        easyScore = 0;
        mediumScore = 0;
        hardScore = 0;
    }

    public static void load() {
        SharedPreferences dataPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        beginnerScore = dataPreferences.getInt("beginnerScore", 0);
        easyScore = dataPreferences.getInt("easyScore", 0);
        mediumScore = dataPreferences.getInt("mediumScore", 0);
        hardScore = dataPreferences.getInt("hardScore", 0);
        sounds = dataPreferences.getBoolean("sounds", true);
    }

    public static void save() {
        SharedPreferences dataPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor dataPreferencesEditor = dataPreferences.edit();
        dataPreferencesEditor.putInt("beginnerScore", beginnerScore);
        dataPreferencesEditor.putInt("easyScore", easyScore);
        dataPreferencesEditor.putInt("mediumScore", mediumScore);
        dataPreferencesEditor.putInt("hardScore", hardScore);
        dataPreferencesEditor.putBoolean("sounds", sounds);
        dataPreferencesEditor.commit();
    }
}
