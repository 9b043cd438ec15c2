/*
 * Runs a timed riddle test in two phases and then shows statistics. In the test phase a
 * java.util.Timer calls tick once a second on its own thread; tick updates the counters and posts
 * to DisplayHandler, which calls updateTimers on the UI thread, while the next button advances
 * through the questions and records each thinking time. The finish button stops timing and
 * switches to the result phase, which walks the same list again from the first question, showing
 * answers and counting right and wrong presses until showStats. Counter-changing methods are
 * synchronized on the activity because tick and the button handlers run on different threads.
 */
package com.ixtenia.brainteaser;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldalio.g.R;
import com.ixtenia.brainteaser.data.QuestionDao;
import com.ixtenia.brainteaser.utils.BrainLog;
import com.ixtenia.brainteaser.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TestActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so the loaded sounds are shared by every instance; releaseSounds nulls them and
	 * loadSounds creates them again.
	 */
	private static MediaPlayer bellPlayer = null;

	private static MediaPlayer airhornPlayer = null;

	/**
	 * Index of the current question in both phases: the test phase counts questions passed, the
	 * result phase counts answers judged.
	 */
	private int completedParticipants = 0;

	/**
	 * Seconds spent on the current question; tick counts it up and recordIndividualStatus resets
	 * it.
	 */
	private int currentIndividualSeconds = 0;

	/**
	 * Countdown for the current question; it stops at zero, when the airhorn plays.
	 */
	private int remainingIndividualSeconds = 0;

	/**
	 * Per-question time budget; by default the test's seconds divided by the number of questions,
	 * for example 600 / 10 = 60.
	 */
	private int startingIndividualSeconds = 0;

	/**
	 * Countdown for the whole test; showStats subtracts it from the full length to get the time
	 * used.
	 */
	private int remainingMeetingSeconds = 0;

	private int totalMeetingLength = 0;

	private int totalParticipants = 0;

	/**
	 * Individual seconds left at which the warning bell plays.
	 */
	private int warningSeconds = 0;

	private long meetingStartTime = 0;

	private long individualStatusEndTime = 0;

	private int longestStatus = 0;

	/**
	 * Starts at Integer.MAX_VALUE so that any recorded time replaces it.
	 */
	private int quickestStatus = Integer.MAX_VALUE;

	private int correctCount = 0;

	/**
	 * Set by finishTest; onResume then leaves the timer stopped and onPause clears the saved
	 * running state.
	 */
	private boolean finished = false;

	private PowerManager.WakeLock wakeLock = null;

	private Timer timer = null;

	/**
	 * Both handlers are created on the UI thread while the activity is constructed, so messages
	 * sent from the Timer thread are handled there.
	 */
	private Handler individualHandler = new IndividualTimeoutHandler(this);

	private Handler timerHandler = new DisplayHandler(this);

	/**
	 * Questions for the current run from RiddleRepository.loadRandomRiddles; lookups by
	 * completedParticipants need at least totalParticipants entries.
	 */
	ArrayList riddles;

	SharedPreferences prefs;

	private TextView questionContent;

	private TextView resultQuestionContent;

	private TextView answerContent;

	TextView participantNumber;

	LinearLayout testLayout;

	LinearLayout resultLayout;

	LinearLayout statLayout;

	TextView resultQuestionNumber;

	private Button rightButton;

	private Button wrongButton;

	ImageView favoriteCheck;

	RatingBar ratingBar;

	private TextView statContent;

	Button nextButton;

	/**
	 * Called by the finish button: counts the current question as done and records its time unless
	 * every question is done already, then stops timing and switches to the result phase.
	 */
	private synchronized void endTest() {
		// Skipping this once all questions are done keeps the last time from being recorded twice
		// after nextParticipant.
		if (completedParticipants != totalParticipants) {
			completedParticipants++;
			recordIndividualStatus();
		}

		finishTest();
		showFirstQuestion();

	}

	/**
	 * Switches from the test layout to the result layout and shows the first question with its
	 * answer.
	 */
	private void showFirstQuestion() {
		testLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		Question currentRiddle = (Question) riddles.get(0);
		String question = currentRiddle.getQuestion();
		resultQuestionContent.setText(question);
		answerContent.setText(currentRiddle.getAnswer());
		// Resetting here makes completedParticipants the index of the answer shown and clears the
		// score for this phase.
		completedParticipants = 0;
		correctCount = 0;
		resultQuestionNumber.setText(getString(R.string.participant, " "
				+ (completedParticipants + 1) + "/" + totalParticipants));
		updateFavoriteIcon(currentRiddle);
	}

	/**
	 * Stops counting and frees the sounds; finished tells onPause and onResume that this run is
	 * over.
	 */
	private synchronized void finishTest() {
		stopTimer();
		releaseSounds();
		finished = true;
	}

	private static void releaseSounds() {
		if (bellPlayer != null) {
			bellPlayer.stop();
			bellPlayer.release();
			bellPlayer = null;
		}

		if (airhornPlayer != null) {
			airhornPlayer.stop();
			airhornPlayer.release();
			airhornPlayer = null;
		}
	}

	/**
	 * Rewinds first so a sound played earlier starts again from the beginning.
	 */
	private void playSound(MediaPlayer player) {
		player.seekTo(0);
		player.start();
	}

	private void updateFavoriteIcon(Question riddle) {
		int favorite = riddle.getFavorite();
		if (favorite != 0) {
			favoriteCheck.setBackgroundResource(R.drawable.btn_star_big_on_selected);
		} else {
			favoriteCheck.setBackgroundResource(R.drawable.btn_star_big_off);
		}
	}

	/**
	 * Must run before bindViews, which reads prefs and the first riddle; loadSettings also needs
	 * prefs set first.
	 */
	private void initData() {
		prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
		riddles = RiddleRepository.loadRandomRiddles();
		// Hardware volume keys then adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		loadSounds();
		loadSettings();
	}

	/**
	 * Looks up the views of all three layouts, applies the stored question and answer colors,
	 * shows the first question and routes every button to onClick.
	 */
	private void bindViews() {
		int textColorForQuestion = prefs.getInt("textColorForQuestion", -2627375);
		int textColorForAnswer = prefs.getInt("textColorForAnswer", -4849818);
		testLayout = (LinearLayout) findViewById(R.id.testLayout);
		questionContent = (TextView) findViewById(R.id.question_content);
		questionContent.setTextColor(textColorForQuestion);
		// LinkMovementMethod makes links in the text clickable.
		questionContent
				.setMovementMethod(LinkMovementMethod.getInstance());
		participantNumber = (TextView) findViewById(R.id.participant_number);

		Question currentRiddle = (Question) riddles.get(0);
		String question = currentRiddle.getQuestion();
		questionContent.setText(question);

		Button resetButton = (Button) findViewById(R.id.resetButton);
		resetButton.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);

		Button finishedButton = (Button) findViewById(R.id.finished_button);
		finishedButton.setOnClickListener(this);

		resultLayout = (LinearLayout) findViewById(R.id.resultLayout);
		resultQuestionNumber = (TextView) findViewById(R.id.result_questionNumber);
		resultQuestionContent = (TextView) findViewById(R.id.result_question_content);
		resultQuestionContent
				.setMovementMethod(LinkMovementMethod.getInstance());
		resultQuestionContent.setTextColor(textColorForQuestion);
		answerContent = (TextView) findViewById(R.id.answer_content);
		answerContent
				.setMovementMethod(LinkMovementMethod.getInstance());
		answerContent.setTextColor(textColorForAnswer);

		rightButton = (Button) findViewById(R.id.rightButton);
		wrongButton = (Button) findViewById(R.id.wrongButton);
		favoriteCheck = (ImageView) findViewById(R.id.favoriteCheck);
		favoriteCheck.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		wrongButton.setOnClickListener(this);
		statLayout = (LinearLayout) findViewById(R.id.statLayout);
		Button playAgainButton = (Button) findViewById(R.id.playAgainButton);
		playAgainButton.setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		statContent = (TextView) findViewById(R.id.stat_content);
	}

	private synchronized void clearPendingSave() {
	}

	/**
	 * Removes only the test's running state; the settings in the same file stay.
	 */
	private void clearPreferences() {
		// loadSettings reads these same keys, so once they are removed the next load falls back to
		// defaults derived from the settings.
		prefs.edit().remove("remainingMeetingSeconds").remove("startingIndividualSeconds")
				.remove("remainingIndividualSeconds").remove("completedParticipants")
				.remove("currentIndividualStatusSeconds").remove("meetingStartTime")
				.remove("individualStatusEndTime").remove("quickestStatus")
				.remove("longestStatus").commit();
	}

	/**
	 * The null check means repeated onResume calls hold only one lock; SCREEN_DIM_WAKE_LOCK keeps
	 * the screen on, dimmed, while the test runs.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			BrainLog.debug("Acquiring wake lock");
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK, getClass()
							.getCanonicalName());
			wakeLock.acquire();
		}
	}

	/**
	 * Clears the field so the next acquireWakeLock creates a new lock.
	 */
	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			BrainLog.debug("Releasing wake lock");
			wakeLock.release();
			wakeLock = null;
		}
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so each start builds a new one; the first tick
	 * comes after one second, then one every second.
	 */
	private synchronized void startTimer() {
		BrainLog.debug("Starting a new timer");
		timer = new Timer();
		TimerTask task = new TickTask(this);
		timer.schedule(task, 1000, 1000);
	}

	private synchronized void stopTimer() {
		if (timer != null) {
			BrainLog.debug("Canceling timer");
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Creates each player only when it is missing, so calls after releaseSounds load them again.
	 */
	private void loadSounds() {
		if (bellPlayer == null) {
			BrainLog.debug("Loading the bell sound");
			bellPlayer = MediaPlayer.create(this, R.raw.warning);
		}
		if (airhornPlayer == null) {
			BrainLog.debug("Loading the airhorn sound");
			airhornPlayer = MediaPlayer.create(this, R.raw.timeup);
		}
	}

	/**
	 * Play-again path: hides the statistics, returns to the test layout and starts a new run.
	 */
	private synchronized void restart() {
		statLayout.setVisibility(View.GONE);
		testLayout.setVisibility(View.VISIBLE);
		reset();
	}

	/**
	 * Starts a fresh run: stops the old timer and lock, reloads sounds, settings and a new random
	 * question list, re-enables next, which disableIndividualTimer turns off, and then starts
	 * timing again.
	 */
	private synchronized void reset() {
		stopTimer();
		releaseWakeLock();

		loadSounds();
		loadSettings();
		finished = false;
		riddles = RiddleRepository.loadRandomRiddles();
		Question currentRiddle = (Question) riddles.get(0);
		String question = currentRiddle.getQuestion();
		questionContent.setText(question);
		nextButton.setEnabled(true);

		acquireWakeLock();
		startTimer();
	}

	/**
	 * Acts on the question at index completedParticipants, the current one; the Question, the star
	 * and the stored flag are updated together.
	 */
	private synchronized void toggleFavorite() {
		Question riddle = (Question) riddles.get(completedParticipants);
		if (riddle.getFavorite() != 0) {
			riddle.setFavorite(0);
			updateFavoriteIcon(riddle);
			new QuestionDao(this).updateFavorite(riddle, "0");

			Toast.makeText(this, getString(R.string.removeFavoriteSuccess),
					Toast.LENGTH_LONG).show();
		} else {
			riddle.setFavorite(1);
			updateFavoriteIcon(riddle);
			new QuestionDao(this).updateFavorite(riddle, "1");

			Toast.makeText(this, getString(R.string.addFavoriteSuccess),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Counts a correct answer and moves on; after the last question the statistics appear instead.
	 */
	private synchronized void onRightAnswer() {
		completedParticipants++;
		correctCount++;
		if (completedParticipants == totalParticipants) {
			showStats();
		} else {
			showQuestion();
		}
	}

	private void showQuestion() {
		Question riddle = (Question) riddles.get(completedParticipants);
		resultQuestionContent.setText(riddle.getQuestion());
		answerContent.setText(riddle.getAnswer());
		resultQuestionNumber.setText(getString(R.string.participant,
				" " + (completedParticipants + 1) + "/" + totalParticipants));
		updateFavoriteIcon(riddle);
	}

	/**
	 * Same as onRightAnswer without raising correctCount.
	 */
	private synchronized void onWrongAnswer() {
		completedParticipants++;
		if (completedParticipants == totalParticipants) {
			showStats();
		} else {
			showQuestion();
		}
	}

	private void showStats() {
		resultLayout.setVisibility(View.GONE);
		statLayout.setVisibility(View.VISIBLE);
		// Half a star per correct answer, for example 7 correct gives a rating of 3.5.
		float correctRate = (float) (correctCount / 2.0);
		ratingBar.setRating(correctRate);
		ratingBar.setEnabled(false);

		// Time used is the full length in seconds minus what is left, for example 10 minutes with
		// 420 seconds left gives 600 - 420 = 180.
		int time = totalMeetingLength * 60 - remainingMeetingSeconds;
		// Three lines: the longest and shortest thinking times and the total time used.
		String content = "最长思考时间  "
				+ TimeFormatter.formatTime(longestStatus)
				+ "\n最短思考时间  "
				+ TimeFormatter.formatTime(quickestStatus)
				+ "\n考试所用时间  "
				+ TimeFormatter.formatTime(time);
		statContent.setText(content);
	}

	/**
	 * Records the current thinking time and advances to the next question.
	 * After the last question, the individual timer is disabled.
	 */
	private synchronized void nextParticipant() {
		completedParticipants++;
		recordIndividualStatus();
		if (completedParticipants == totalParticipants) {
			BrainLog.debug("Individual status complete");
			individualStatusEndTime = System.currentTimeMillis();
			// The empty message makes IndividualTimeoutHandler run disableIndividualTimer on the
			// handler's thread.
			individualHandler.sendEmptyMessage(0);
		} else {
			BrainLog.debug("Setting up the next participant");
			Question currentRiddle = (Question) riddles
					.get(completedParticipants);
			String question = currentRiddle.getQuestion();
			questionContent.setText(question);

			// The next question's budget is capped by what is left of the whole test, for example
			// 60 starting seconds with 45 seconds left gives 45.
			if (startingIndividualSeconds < remainingMeetingSeconds) {
				remainingIndividualSeconds = startingIndividualSeconds;
			} else {
				remainingIndividualSeconds = remainingMeetingSeconds;
			}
			updateTimers();
		}
	}

	/**
	 * @return <code>true</code> if more participants remain in the list
	 */
	private synchronized boolean hasMoreParticipants() {
		return completedParticipants < totalParticipants;
	}

	/**
	 * Updates the longest and quickest thinking times and resets the current
	 * counter.
	 */
	private synchronized void recordIndividualStatus() {
		if (currentIndividualSeconds > longestStatus) {
			longestStatus = currentIndividualSeconds;
		}
		if (currentIndividualSeconds < quickestStatus) {
			quickestStatus = currentIndividualSeconds;
		}
		currentIndividualSeconds = 0;
	}

	/**
	 * Disables the individual timer and displays the appropriate message.
	 */
	protected synchronized void disableIndividualTimer() {
		BrainLog.debug("Disabling the individual timer");
		remainingIndividualSeconds = 0;
		// participant_number now shows the completion text instead of the question count; the
		// individual clock shows zero in gray, and next stays disabled until reset.
		TextView timeRemaining = (TextView) findViewById(R.id.participant_number);
		timeRemaining.setText(R.string.individual_status_complete);
		timeRemaining = (TextView) findViewById(R.id.individual_time_remaining);
		timeRemaining.setText(TimeFormatter
				.formatTime(remainingIndividualSeconds));
		timeRemaining.setTextColor(Color.GRAY);
		nextButton.setEnabled(false);
	}

	/**
	 * Decrements the remaining seconds of the meeting and the individual status
	 * if its timer is not zero, plays the warning bell or the airhorn if
	 * necessary.
	 */
	protected synchronized void tick() {
		// Counts up on every tick, even after the individual countdown has reached zero, so the
		// recorded time is the full time spent.
		currentIndividualSeconds++;
		if (remainingIndividualSeconds > 0) {
			remainingIndividualSeconds--;
			// For example with warningSeconds at 10, the bell plays when 10 seconds remain and the
			// airhorn when none remain; SettingActivity.isSoundEnabled can mute both.
			if (remainingIndividualSeconds == warningSeconds) {
				BrainLog.debug("Playing the bell sound");
				if(SettingActivity.isSoundEnabled(this)) {
					playBell();
				}
			} else if (remainingIndividualSeconds == 0) {
				BrainLog.debug("Playing the airhorn sound");
				if(SettingActivity.isSoundEnabled(this)) {
					playAirhorn();
				}
			}
		}
		if (remainingMeetingSeconds > 0) {
			remainingMeetingSeconds--;
		}
		// Views must be changed on the UI thread, so the display update is posted to timerHandler
		// instead of done here.
		timerHandler.sendEmptyMessage(0);
	}

	/**
	 * Stored running-state keys win over the defaults; without them a run starts fresh, for
	 * example a 10-minute length and 10 questions give 600 test seconds and 60 per question.
	 */
	protected synchronized void loadSettings() {
		warningSeconds = SettingActivity.getWarningTime(this);
		totalParticipants = prefs.getInt("totalParticipants", 10);
		totalMeetingLength = prefs.getInt("totalMeetingLength", 10);
		remainingMeetingSeconds = prefs.getInt(
				"remainingMeetingSeconds", totalMeetingLength * 60);
		startingIndividualSeconds = prefs.getInt(
				"startingIndividualSeconds", remainingMeetingSeconds
						/ totalParticipants);
		remainingIndividualSeconds = prefs.getInt(
				"remainingIndividualSeconds", startingIndividualSeconds);
		completedParticipants = prefs.getInt("completedParticipants",
				0);
		currentIndividualSeconds = prefs.getInt(
				"currentIndividualStatusSeconds", 0);
		meetingStartTime = prefs.getLong("meetingStartTime", System
				.currentTimeMillis());
		individualStatusEndTime = prefs.getLong(
				"individualStatusEndTime", 0);
		quickestStatus = prefs.getInt("quickestStatus", Integer.MAX_VALUE);
		longestStatus = prefs.getInt("longestStatus", 0);
	}

	/**
	 * Updates the values and colors for the current timers, as well as the
	 * current participant number.
	 */
	protected synchronized void updateTimers() {
		// Once every question is passed, the individual clock switches to the completion state.
		if (hasMoreParticipants()) {
			TextView timeRemaining = (TextView) findViewById(R.id.individual_time_remaining);
			timeRemaining.setText(TimeFormatter
					.formatTime(remainingIndividualSeconds));
			timeRemaining.setTextColor(TimeFormatter.getTimeColor(
					remainingIndividualSeconds, warningSeconds));
			participantNumber.setText(getString(R.string.participant,
					" " + (completedParticipants + 1) + "/" + totalParticipants));
			timeRemaining = (TextView) findViewById(R.id.total_time_remaining);
			timeRemaining.setText(TimeFormatter
					.formatTime(remainingMeetingSeconds));
			timeRemaining.setTextColor(TimeFormatter.getTimeColor(
					remainingMeetingSeconds, warningSeconds));
		} else {
			disableIndividualTimer();
		}
	}

	/**
	 * Plays the warning bell.
	 */
	protected void playBell() {
		playSound(bellPlayer);
	}

	/**
	 * Plays the airhorn.
	 */
	protected void playAirhorn() {
		playSound(airhornPlayer);
	}

	/**
	 * One handler for the buttons of all three layouts, dispatched by view id.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.favoriteCheck:
			toggleFavorite();
			break;
		case R.id.resetButton:
			reset();
			break;
		case R.id.next_button:
			nextParticipant();
			break;
		case R.id.finished_button:
			endTest();
			break;
		case R.id.rightButton:
			onRightAnswer();
			break;
		case R.id.wrongButton:
			onWrongAnswer();
			break;
		case R.id.playAgainButton:
			restart();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		// The timer is not started here; onResume, which follows onCreate, starts it.
		initData();
		bindViews();
		updateTimers();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		BrainLog.info("Key pressed: " + keyCode);
		switch (keyCode) {
		// Back stops the timer and frees the sounds before the default handling closes the screen.
		case KeyEvent.KEYCODE_BACK:
			finishTest();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Held across these steps so that no tick runs between them.
		synchronized (this) {
			stopTimer();
			releaseWakeLock();
			// A finished run drops its saved state; an unfinished one calls clearPendingSave.
			if (finished) {
				clearPreferences();
			} else {
				clearPendingSave();
			}
		}
	}

	/**
	 * Pairs with onPause, which stopped the timer and released the wake lock. A finished test has
	 * released its sounds and stopped counting, so its timer stays stopped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		acquireWakeLock();
		if (!finished) {
			startTimer();
		}
	}
}
