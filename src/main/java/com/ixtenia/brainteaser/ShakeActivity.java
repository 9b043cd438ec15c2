/*
 * Shows one random riddle at a time and draws a new one when the device is shaken. While resumed
 * it listens to the accelerometer; a reading above 14 on any axis replaces the question, answer
 * and favourite star and vibrates for 300 ms. All three controls send clicks to this activity's
 * onClick, which dispatches by view id. The shared state is currentRiddle. toggleFavorite flips
 * its flag in memory, redraws the star and saves the change through QuestionDao, and shareRiddle
 * puts its question into an SMS draft.
 */
package com.ixtenia.brainteaser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldalio.g.R;
import com.ixtenia.brainteaser.data.QuestionDao;

public class ShakeActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {

    SharedPreferences prefs;
    private SensorManager sensorManager;
    private Vibrator vibrator;
    private TextView questionView;
    private TextView answerView;
    private Button lookAnswerButton;
    private Button shareButton;
    private ImageView favoriteCheck;
    /**
     * Set in onCreate before any click can be delivered, so the click handlers can rely on it.
     */
    private Question currentRiddle;

    /**
     * Sets the question and answer text and the favourite star for a newly drawn random riddle.
     */
    private void refreshRiddle() {
        this.currentRiddle = RiddleRepository.randomRiddleNow();
        this.questionView.setText(currentRiddle.getQuestion());
        this.answerView.setText(currentRiddle.getAnswer());
        updateFavoriteIcon(currentRiddle);
    }

    /**
     * Any non-zero favorite value shows the lit star, the same test toggleFavorite uses to decide
     * the current state.
     */
    private void updateFavoriteIcon(Question riddle) {
        if (riddle.getFavorite() != 0) {
            this.favoriteCheck.setBackgroundResource(R.drawable.btn_star_big_on_selected);
        } else {
            this.favoriteCheck.setBackgroundResource(R.drawable.btn_star_big_off);
        }
    }


    private synchronized void shareRiddle() {
        // An smsto: URI with no recipient opens a message draft with only the body filled in, and
        // the user picks the contact.
        Uri smsToUri = Uri.parse("smsto:");// 联系人地址
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);// 创建发送短信的Intent
        mIntent.putExtra("sms_body", getString(R.string.smsContent, currentRiddle.getQuestion()));// 短信内容
        startActivity(mIntent);
    }

    private synchronized void toggleAnswer() {
        // The answer's visibility is the only state for this toggle. GONE means hidden; any other
        // value is hidden on the next click, and the button label switches to match.
        if (answerView.getVisibility() == View.GONE) {
            answerView.setVisibility(View.VISIBLE);
            lookAnswerButton.setText("隐藏答案");
        } else {
            answerView.setVisibility(View.GONE);
            lookAnswerButton.setText("查看答案");
        }
    }

    private synchronized void toggleFavorite() {
        // The riddle object, the star and the stored flag, passed as "0" or "1", are all changed
        // together, keeping the screen and the database in step.
        if (currentRiddle.getFavorite() != 0) {
            currentRiddle.setFavorite(0);
            updateFavoriteIcon(currentRiddle);
            new QuestionDao(this).updateFavorite(currentRiddle, "0");
            Toast.makeText(this, getString(R.string.removeFavoriteSuccess), Toast.LENGTH_LONG).show();
        } else {
            currentRiddle.setFavorite(1);
            updateFavoriteIcon(currentRiddle);
            new QuestionDao(this).updateFavorite(currentRiddle, "1");
            Toast.makeText(this, getString(R.string.addFavoriteSuccess), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Accuracy changes need no handling here.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onClick(View view) {
        // Clicks from views with any other id fall through with no action.
        switch (view.getId()) {
            case R.id.shakeShareButton:
                shareRiddle();
                break;
            case R.id.lookAtAnswerButton:
                toggleAnswer();
                break;
            case R.id.shakeFavoriteCheck:
                toggleFavorite();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Uses the same package-named preferences file as the other screens. The stored colours
        // are plain ints, applied with setTextColor.
        prefs = this.getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        int questionColor = prefs.getInt("textColorForQuestion", -2627375);
        int answerColor = prefs.getInt("textColorForAnswer", -4849818);

        this.questionView = (TextView) this.findViewById(R.id.shake_question_content);
        questionView.setTextColor(questionColor);
        this.questionView.setMovementMethod(LinkMovementMethod.getInstance());

        this.answerView = (TextView) this.findViewById(R.id.shake_answer_content);
        answerView.setMovementMethod(LinkMovementMethod.getInstance());
        answerView.setTextColor(answerColor);

        this.lookAnswerButton = (Button) this.findViewById(R.id.lookAtAnswerButton);
        this.shareButton = (Button) this.findViewById(R.id.shakeShareButton);
        this.favoriteCheck = (ImageView) this.findViewById(R.id.shakeFavoriteCheck);

        this.lookAnswerButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.favoriteCheck.setOnClickListener(this);

        // Runs after every view has been found, because it writes into the question, answer and
        // star views.
        refreshRiddle();
    }

    @Override
    protected void onPause() {
        // Stops shake detection while another tab or screen is in front; onResume registers the
        // listener again.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_NORMAL is the slowest of the standard rates, which is enough to catch a
        // shake.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Readings are in m/s² and gravity alone gives about 9.8, so only a sharp movement
            // pushes one axis past 14. Example: a reading of (3, 15.2, 8) passes on the y axis.
            if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math.abs(values[2]) > 14)) {
                // Same steps as refreshRiddle, followed by a 300 ms vibration as feedback.
                this.currentRiddle = RiddleRepository.randomRiddleNow();
                this.questionView.setText(currentRiddle.getQuestion());
                this.answerView.setText(currentRiddle.getAnswer());
                this.updateFavoriteIcon(currentRiddle);
                vibrator.vibrate(300);
            }
        }
    }

    @Override
    protected void onStop() {
        // Repeats the unregistration from onPause, so the listener is also removed when the
        // activity stops.
        sensorManager.unregisterListener(this);
        super.onStop();
    }
}
