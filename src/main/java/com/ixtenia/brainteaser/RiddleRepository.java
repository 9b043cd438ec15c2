/*
 * Gives static access to riddle queries backed by a QuestionDao. The constructor stores the
 * Activity and a new DAO in static fields, so one instance must be created before any static
 * method runs, and each new instance replaces both. Random picks draw ids from 0 to the cached
 * riddle count minus one, seeded either by the date for a per-day riddle or by the clock.
 */
package com.ixtenia.brainteaser;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtenia.brainteaser.data.QuestionDao;
import com.ixtenia.brainteaser.utils.DatabaseCopier;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class RiddleRepository {

	private static Activity context;

	static QuestionDao database;
	/**
	 * Zero means not yet counted, so a table count of zero is queried again on each call.
	 */
	private static int cachedCount = 0;

	public RiddleRepository(Activity context) {
		RiddleRepository.context = context;
		database = new QuestionDao(RiddleRepository.context);
	}

	public static ArrayList fetchByIds(String[] ids) {
		return database.queryByIds(ids);
	}

	public static Question randomRiddle() {
		int maxId = riddleCount();
		Calendar calendar = Calendar.getInstance();
		// Year, zero-based month and day are concatenated without padding, so every call on the
		// same day uses the same seed and returns the same riddle.
		String key = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH)
				+ calendar.get(Calendar.DAY_OF_MONTH);
		long seed = Long.parseLong(key);
		Random random = new Random(seed);
		// Random.nextInt requires maxId above zero and returns a value from 0 to maxId minus one.
		int randomId = random.nextInt(maxId);
		return riddleById(String.valueOf(randomId));
	}

	public static Question riddleById(String randomId) {
		return database.queryById(randomId);
	}

	public static ArrayList loadRandomRiddles() {
		int maxId = riddleCount();
		long seed = System.currentTimeMillis();
		Random random = new Random(seed);
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		int totalParticipants = prefs.getInt(
				"totalParticipants", 10);
		// One id per question in a test; the ids are drawn independently, so they can repeat.
		String[] ids = new String[totalParticipants];
		for (int i = 0; i < totalParticipants; i++) {
			int randomId = random.nextInt(maxId);
			ids[i] = String.valueOf(randomId);
		}
		return fetchByIds(ids);
	}

	public static Question randomRiddleNow() {
		int maxId = riddleCount();
		long seed = System.currentTimeMillis();
		Random random = new Random(seed);
		int randomId = random.nextInt(maxId);
		return riddleById(String.valueOf(randomId));
	}

	public static int riddleCount() {
		if (cachedCount == 0) {
			cachedCount = database.count("brainteaser");
		}
		return cachedCount;
	}

	public ArrayList queryRiddles(int category, int pageSize, int pageNumber) {
		ArrayList list = new ArrayList();
		// Only category 0 is queried; any other category returns an empty list.
		switch (category) {

		case 0:
			list = database.queryPage("brainteaser", pageSize,
					pageNumber);
			break;
		default:
			break;
		}
		return list;
	}

	public ArrayList searchRiddles(String keyword) {
		return database.searchQuestions(keyword);
	}

	public void copyDatabase() {
		DatabaseCopier.copy(context);
	}

	public ArrayList favoriteRiddles() {
		return database.queryFavorites();
	}
}
