package com.ixtenia.brainteaser.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: the shipped database, the SD card and formatted raw text.
 */
public class DatabaseCopier {

	private static final String DATABASE_NAME = "brainteaser.db";

	/**
	 * Copies the database from the assets to the app's database folder, once: a copy already there
	 * keeps its favourites.
	 */
	public static void copy(Activity activity) {
		File target = activity.getDatabasePath(DATABASE_NAME);
		if (target.exists()) {
			return;
		}
		target.getParentFile().mkdirs();
		try {
			InputStream in = activity.getAssets().open(DATABASE_NAME);
			OutputStream out = new FileOutputStream(target);
			copyStream(in, out);
			out.close();
			in.close();
		} catch (IOException e) {
			BrainLog.info("Database copy failed: " + e.getMessage());
			target.delete();
		}
	}

	/**
	 * The database file of that name, or null while there is none.
	 */
	public static File getDatabaseFile(Context context, String name) {
		File file = context.getDatabasePath(name);
		return file.exists() ? file : null;
	}

	/**
	 * The external storage path ending with a separator, or null when none is mounted.
	 */
	public static String getSdCardPath(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	/**
	 * Reads HTML text and returns it formatted.
	 */
	public static SpannableString loadFormattedText(Context context, InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String text = "";
		try {
			copyStream(in, out);
			in.close();
			text = out.toString("UTF-8");
		} catch (IOException e) {
			BrainLog.info("Text read failed: " + e.getMessage());
		}
		return new SpannableString(Html.fromHtml(text));
	}

	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
	}
}
