package com.fentaza.finddifferences;

import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.BaseActivity;
import com.fentaza.finddifferences.db.StatusInfoDB;
import com.fentaza.finddifferences.utility.Common;
import com.fentaza.finddifferences.utility.DifferencePoint;
import com.fentaza.finddifferences.utility.DifferencesInfo;
import com.fentaza.finddifferences.utility.DifferencesXMLHandler;
import com.fentaza.finddifferences.utility.Prefs;
import com.fentaza.finddifferences.utility.SaundProgressBar;
import com.test.R;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import unnamed.RotateAnimationListener;
import unnamed.ScaleDownAnimationListener;
import unnamed.LeftImageTouchListener;
import unnamed.RightImageTouchListener;
import unnamed.SoundToggleClickListener;
import unnamed.HintClickListener;
import unnamed.HitSoundCompletionListener;
import unnamed.GameCountdownTimer;
import unnamed.ImageLayoutPreDrawListener;

/**
 * Game screen. State is kept in fields, restored from Prefs on create and restart, and saved on
 * pause. Listener classes reach it only through the static accessors below.
 */
public class PlayActivity extends BaseActivity {

    // Game image set xml
    private ArrayList<DifferencesInfo> differences;
    // The current stage of the game
    private int stage = 1;
    // Asset path of the differences xml
    private String imageLocation;

    // The number of differences in the current puzzle
    private int pointCount = 0;
    // Currently loaded differences info
    private DifferencesInfo currentInfo;
    // Currently point to be drawn
    private DifferencePoint currentPoint;
    // Id of the differences that has been found
    private ArrayList<Integer> foundIds;

    // The layouts for the two puzzle images
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    // Images for puzzle images
    private TouchImage leftImage;
    private TouchImage rightImage;
    // Puzzle images
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    // Errors marker and its params
    private ImageView errorImage1;
    private ImageView errorImage2;
    private RelativeLayout.LayoutParams errorParams;

    // Animations
    private Animation scaleDownAnim;
    private RotateAnimation rotateAnim;
    // Animation angles
    private float rotateFrom;
    private float rotateTo;
    // Countdown timer and its progress bar
    private CountDownTimer timer;
    private SaundProgressBar progressBar;
    // Remaining time
    private int remainingTime;
    // Toggle sound
    private boolean soundOn;
    private ImageView soundIcon;
    // Lock flag, also checked before finishing on pause
    private boolean inputLocked;
    // Scale of the Image
    private int scaleWidth;
    private int scaleHeight;

    // Hint count
    private int hintsLeft = 0;
    // Total score
    private int score = 0;
    private int scoreIncrement;
    // textviews for hint count and score
    private TextView hintCountView;
    private ImageView hintIcon;
    private TextView scoreView;
    private TextView hitCountView;
    // The height and width of the hit marker, in pixels
    private int hitHeight, hitWidth;
    // The number of errors allowed
    private int errorsLeft;
    // Default level duration
    private int levelDurationMs;

    /* Accessors used by the listener classes */

    public static void refreshHud(PlayActivity activity) {
        activity.updateHud();
    }

    public static SaundProgressBar getProgressBar(PlayActivity activity) {
        return activity.progressBar;
    }

    public static boolean isInputLocked(PlayActivity activity) {
        return activity.inputLocked;
    }

    /**
     * Setters return the value they store, so callers can use them like an assignment expression.
     */
    public static int setScore(PlayActivity activity, int score) {
        activity.score = score;
        return score;
    }

    public static DifferencePoint locateDifference(PlayActivity activity, Bitmap firstImage, Bitmap secondImage,
                                                   int x, int y) {
        return activity.findDifferenceAt(firstImage, secondImage, x, y);
    }

    public static DifferencePoint setCurrentPoint(PlayActivity activity, DifferencePoint point) {
        activity.currentPoint = point;
        return point;
    }

    public static void showError(PlayActivity activity, int x, int y) {
        activity.showErrorAt(x, y);
    }

    public static void markPointFound(PlayActivity activity, DifferencePoint point, boolean fillColor) {
        activity.markFound(point, fillColor);
    }

    public static boolean isSoundOn(PlayActivity activity) {
        return activity.soundOn;
    }

    public static boolean setInputLocked(PlayActivity activity, boolean locked) {
        activity.inputLocked = locked;
        return locked;
    }

    public static int setRemainingTime(PlayActivity activity, int remainingTime) {
        activity.remainingTime = remainingTime;
        return remainingTime;
    }

    public static ImageView getErrorImage1(PlayActivity activity) {
        return activity.errorImage1;
    }

    public static boolean setSoundOn(PlayActivity activity, boolean soundOn) {
        activity.soundOn = soundOn;
        return soundOn;
    }

    public static int setScaleHeight(PlayActivity activity, int scaleHeight) {
        activity.scaleHeight = scaleHeight;
        return scaleHeight;
    }

    public static ImageView getErrorImage2(PlayActivity activity) {
        return activity.errorImage2;
    }

    public static int getErrorsLeft(PlayActivity activity) {
        return activity.errorsLeft;
    }

    public static int setScaleWidth(PlayActivity activity, int scaleWidth) {
        activity.scaleWidth = scaleWidth;
        return scaleWidth;
    }

    public static int getStage(PlayActivity activity) {
        return activity.stage;
    }

    public static void reloadPrefs(PlayActivity activity) {
        activity.loadPrefs();
    }

    public static CountDownTimer getTimer(PlayActivity activity) {
        return activity.timer;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers are what savePrefs persists.
     */
    public static ArrayList<Integer> getFoundIds(PlayActivity activity) {
        return activity.foundIds;
    }

    public static int getPointCount(PlayActivity activity) {
        return activity.pointCount;
    }

    public static int getLevelDurationMs(PlayActivity activity) {
        return activity.levelDurationMs;
    }

    public static int getRemainingTime(PlayActivity activity) {
        return activity.remainingTime;
    }

    public static ArrayList<DifferencesInfo> getDifferences(PlayActivity activity) {
        return activity.differences;
    }

    public static RelativeLayout getLeftLayout(PlayActivity activity) {
        return activity.leftLayout;
    }

    public static RelativeLayout getRightLayout(PlayActivity activity) {
        return activity.rightLayout;
    }

    /**
     * Post-increment: returns the stage before the step. For example, it returns 2 and the field
     * becomes 3.
     */
    public static int incrementStage(PlayActivity activity) {
        return activity.stage++;
    }

    public static int getScore(PlayActivity activity) {
        return activity.score;
    }

    public static int getHintsLeft(PlayActivity activity) {
        return activity.hintsLeft;
    }

    public static Bitmap getLeftBitmap(PlayActivity activity) {
        return activity.leftBitmap;
    }

    public static Bitmap getRightBitmap(PlayActivity activity) {
        return activity.rightBitmap;
    }

    public static DifferencePoint getCurrentPoint(PlayActivity activity) {
        return activity.currentPoint;
    }

    public static int getScoreIncrement(PlayActivity activity) {
        return activity.scoreIncrement;
    }

    /**
     * Returns the count before decrementing. A result of 1 means this was the last allowed error
     * and the field is now 0.
     */
    public static int decrementErrorsLeft(PlayActivity activity) {
        return activity.errorsLeft--;
    }

    public static ImageView getSoundIcon(PlayActivity activity) {
        return activity.soundIcon;
    }

    /**
     * Returns the hint count before decrementing, like decrementErrorsLeft.
     */
    public static int decrementHintsLeft(PlayActivity activity) {
        return activity.hintsLeft--;
    }

    public static DifferencesInfo getCurrentInfo(PlayActivity activity) {
        return activity.currentInfo;
    }

    public static void persistPrefs(PlayActivity activity) {
        activity.savePrefs();
    }

    /* Activity lifecycle events */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Order matters. initValues sets levelDurationMs, which bindViews uses as the progress bar
        // max. bindViews must run before initAnimations, which attaches listeners to its views.
        // loadPrefs supplies stage, remainingTime and foundIds to loadStage.
        initValues();
        loadPrefs();
        bindViews();

        initAnimations();
        loadStage(stage);
    }

    @Override
    public void onPause() {
        super.onPause();
        // loadStage later builds and starts a new timer from the saved remainingTime.
        timer.cancel();
        savePrefs();
        // An unlocked game is finished when the screen is left, and the lock is set to block
        // further input. A locked game stays alive so onActivityResult can reload the stage and
        // unlock it.
        if (!inputLocked) {
            inputLocked = !inputLocked;
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Full setup again. loadPrefs runs after initValues, so the saved errorsLeft replaces the
        // resource default.
        initValues();
        loadPrefs();
        bindViews();
        // A partly played stage still shows the markers of its saved ids, which loadStage draws
        // again, so they are stripped first.
        if (remainingTime != levelDurationMs) {
            leftLayout.removeViewsInLayout(leftLayout.getChildCount() - foundIds.size(), foundIds.size());
            rightLayout.removeViewsInLayout(rightLayout.getChildCount() - foundIds.size(), foundIds.size());
        }

        initAnimations();
        loadStage(stage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only a return with request code 0 reloads the current stage and re-enables input.
        if (requestCode == 0) {
            loadStage(stage);
            inputLocked = false;
        }
    }

    /* Utility Methods */

    private void loadStage(int stage) {
        // A full remaining time marks a fresh stage, so the old hit markers are stripped. These
        // are the last foundIds.size() children of each layout. For example, with 10 children and
        // 3 ids, children 7 to 9 are removed. The ids are then cleared, as the new stage has none.
        if (remainingTime == levelDurationMs) {
            leftLayout.removeViewsInLayout(leftLayout.getChildCount() - foundIds.size(), foundIds.size());
            rightLayout.removeViewsInLayout(rightLayout.getChildCount() - foundIds.size(), foundIds.size());
            foundIds.clear();
        }

        // Stages are 1-based, so stage 1 maps to index 0. A stage past the list size throws
        // IndexOutOfBoundsException.
        currentInfo = differences.get(stage - 1);
        pointCount = currentInfo.getPointsCount();
        leftBitmap = Common.loadImageFromAsset(this, currentInfo.getImageLocation1());
        rightBitmap = Common.loadImageFromAsset(this, currentInfo.getImageLocation2());

        showImage(leftImage, leftBitmap);
        showImage(rightImage, rightBitmap);
        // Resuming a partly played stage re-marks each saved point as detected and draws its
        // markers without animation.
        if (remainingTime != levelDurationMs) {
            for (int i = 0; i < foundIds.size(); i++) {
                currentPoint = currentInfo.getPoint(foundIds.get(i));
                currentInfo.getPoint(foundIds.get(i)).setDetected(true);
                markFound(currentPoint, false);
            }
        }
        updateHud();
        // Counts down from the saved remaining time with a tick every 100 ms. A fresh stage thus
        // gets the full levelDurationMs. A countdown of an earlier load is stopped first.
        if (timer != null) {
            timer.cancel();
        }
        createCountdown(remainingTime, 100);
        timer.start();
    }

    private void updateHud() {
        hintCountView.setText(Integer.toString(hintsLeft));
        scoreView.setText(getResources().getString(R.string.score) + " : " + Integer.toString(score));
        // For example, two of five found shows the found label followed by " : 2/5".
        hitCountView.setText(getResources().getString(R.string.found) + " : " + Integer.toString(foundIds.size())
                + "/" + Integer.toString(pointCount));
        if (soundOn) {
            soundIcon.setImageResource(R.drawable.sound);
        } else {
            soundIcon.setImageResource(R.drawable.sound_mute);
        }
    }

    private void bindViews() {
        // Parses the differences xml, then merges stored scores into it. levelDurationMs must
        // already be set for the progress bar max.
        loadDifferences(getResources().getString(R.string.imageLocation));
        loadScores();

        progressBar = findViewById(R.id.progressBar);
        progressBar.setMax(levelDurationMs);
        leftLayout = findViewById(R.id.rlayout1);
        rightLayout = findViewById(R.id.rlayout2);

        soundIcon = findViewById(R.id.imgSound);
        hintCountView = findViewById(R.id.hintCount);
        hintIcon = findViewById(R.id.imgHint);
        scoreView = findViewById(R.id.scoreCount);

        hitCountView = findViewById(R.id.hitCount);

        errorImage1 = findViewById(R.id.errorimage1);
        errorImage2 = findViewById(R.id.errorimage2);
        // showErrorAt mutates this one params object and applies it to both error markers, so they
        // always sit at the same spot.
        errorParams = (RelativeLayout.LayoutParams) errorImage1.getLayoutParams();
        leftImage = findViewById(R.id.gameimage1);
        rightImage = findViewById(R.id.gameimage2);

    }

    /**
     * Initialize some animations.
     */
    private void initAnimations() {
        // Rotates about the marker's own centre, at 0.5 of its width and height.
        rotateAnim = new RotateAnimation(rotateFrom, rotateTo,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnim.setDuration(getResources().getInteger(R.integer.errorDuration));
        rotateAnim.setRepeatCount(0);
        rotateAnim.setAnimationListener(new RotateAnimationListener(this));
        scaleDownAnim = AnimationUtils.loadAnimation(this, R.anim.scale_down);
        scaleDownAnim.setAnimationListener(new ScaleDownAnimationListener(this));
        leftImage.setOnTouchListener(new LeftImageTouchListener(this));
        rightImage
                .setOnTouchListener(new RightImageTouchListener(this));
        soundIcon.setOnClickListener(new SoundToggleClickListener(this));
        hintIcon.setOnClickListener(new HintClickListener(this));
    }

    /* Set up default values */

    private void initValues() {
        inputLocked = false;
        rotateFrom = 0.0f;
        // For example, 3 rotations gives rotateTo 1080 degrees.
        rotateTo = getResources().getInteger(R.integer.errorNumRotations) * 360.0f;
        imageLocation = getResources().getString(R.string.imageLocation);
        scoreIncrement = getResources().getInteger(R.integer.scoreIncrement);
        // The resource is in seconds. For example, 45 becomes 45000 ms.
        levelDurationMs = getResources().getInteger(R.integer.levelDuration);
        levelDurationMs *= 1000;

        // The hit size is given in dp and converted to pixels for this display. The int cast
        // truncates.
        hitHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                getResources().getInteger(R.integer.hitCircle), getResources().getDisplayMetrics());

        hitWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                getResources().getInteger(R.integer.hitCircle), getResources().getDisplayMetrics());
        // Default only; loadPrefs overwrites it with the saved count.
        errorsLeft = getResources().getInteger(R.integer.errorsAllowed);
    }

    /* Preferences */

    /**
     * Load user preferences.
     */
    private void loadPrefs() {
        // A remainingTime equal to levelDurationMs is read by loadStage as a fresh stage.
        remainingTime = Prefs.getResumePref(getApplicationContext());
        stage = Prefs.getStagePref(getApplicationContext());
        foundIds = Prefs.getPointsPref(getApplicationContext());
        soundOn = Prefs.getSoundPref(getApplicationContext());
        errorsLeft = Prefs.getErrorsPref(getApplicationContext());
        hintsLeft = Prefs.getHintsPref(getApplicationContext());
        scaleHeight = Prefs.getScaleHPref(getApplicationContext());
        scaleWidth = Prefs.getScaleWPref(getApplicationContext());
        score = Prefs.getTotalsPref(getApplicationContext());
    }

    /**
     * Save user preferences.
     */
    private void savePrefs() {
        // Writes the same fields loadPrefs reads, so a restart restores the game state.
        Prefs.setResumePref(getApplicationContext(), remainingTime);
        Prefs.setStagePref(getApplicationContext(), stage);
        Prefs.setSoundPref(getApplicationContext(), soundOn);
        Prefs.setPointsPref(getApplicationContext(), foundIds);
        Prefs.setErrorsPref(getApplicationContext(), errorsLeft);
        Prefs.setHintsPref(getApplicationContext(), hintsLeft);
        Prefs.setScaleHPref(getApplicationContext(), scaleHeight);
        Prefs.setScaleWPref(getApplicationContext(), scaleWidth);
        Prefs.setTotalsPref(getApplicationContext(), score);
    }

    /* Game Methods */

    /**
     * Find the difference at a touch position, scaled from view to bitmap coordinates.
     *
     * @param firstImage  The first Bitmap image.
     * @param secondImage The second Bitmap image.
     * @param x           The x coordinate of the touch.
     * @param y           The y coordinate of the touch.
     * @return A DifferencePoint representing the difference.
     */
    private DifferencePoint findDifferenceAt(Bitmap firstImage,
                                             Bitmap secondImage, int x, int y) {
        // Touches are in view space, and scaleWidth and scaleHeight are the displayed size. For
        // example, an 800 px bitmap shown 400 wide gives factor 2, so touch x 150 maps to 300.
        // Only the first bitmap's size is used. Because the division is in float, a zero scale
        // gives an infinite factor instead of an exception.
        float scaleToX = (float) firstImage.getWidth() / scaleWidth;
        float scaleToY = (float) firstImage.getHeight() / scaleHeight;

        return currentInfo.isPointInRadius((int) (x * scaleToX),
                (int) (y * scaleToY), true);

    }

    /**
     * Plays the hit sound, refreshes the HUD and marks the point on both images.
     *
     * @param point     The point representing a difference.
     * @param fillColor Whether the markers are animated.
     */
    private void markFound(DifferencePoint point, boolean fillColor) {
        // A new MediaPlayer is created for each hit.
        if (soundOn) {
            MediaPlayer hitSound = MediaPlayer.create(this, R.raw.hit);
            hitSound.setOnCompletionListener(new HitSoundCompletionListener(this));
            hitSound.start();
        }

        updateHud();

        // The marker goes on both images at the same bitmap position.
        addHitMarker(leftLayout, leftBitmap, point.getPosX(),
                point.getPosY(), fillColor);
        addHitMarker(rightLayout, rightBitmap,
                point.getPosX(), point.getPosY(), fillColor);

    }

    /**
     * Adds a hit marker ImageView to a layout.
     */
    private void addHitMarker(RelativeLayout targetLayout, Bitmap img,
                              int x, int y, boolean animate) {
        // This is the inverse of the touch scaling. For example, an 800 px bitmap shown 400 wide
        // maps x 300 to 150.
        float scaleX = (float) scaleWidth / img.getWidth();
        float scaleY = (float) scaleHeight / img.getHeight();
        int translateX = (int) (x * scaleX);
        int translateY = (int) (y * scaleY);
        ImageView hit = new ImageView(this);
        hit.setImageResource(R.drawable.hit);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // The margins centre the marker on the point, and right and bottom fill the rest of the
        // displayed size. For example, with x 150, a size of 40 and a width of 400, left is 130
        // and right is 230.
        params.setMargins(translateX - hitWidth / 2, translateY - hitHeight / 2,
                (int) (scaleX * img.getWidth()) - (translateX + hitWidth / 2),
                (int) (scaleY * img.getHeight()) - (hitHeight / 2 + translateY));
        hit.setLayoutParams(params);

        if (animate) {
            // The shared scaleDownAnim and its listener are used only once the last difference is
            // found. Earlier hits get a fresh animation with no listener.
            if (foundIds.size() >= pointCount) {
                hit.startAnimation(scaleDownAnim);
            } else {
                hit.startAnimation(AnimationUtils.loadAnimation(this,
                        R.anim.scale_down));
            }
        }
        // Markers are appended last, which loadStage relies on when it strips the trailing
        // children.
        targetLayout.addView(hit);
    }

    /**
     * Show an error marker for a failed touch.
     */
    private void showErrorAt(int x, int y) {
        // Centres the marker on the touch. Before first layout the width is 0, so the corner lands
        // on the touch instead.
        errorParams.leftMargin = x - errorImage1.getWidth() / 2;
        errorParams.topMargin = y - errorImage1.getHeight() / 2;
        errorImage1.setLayoutParams(errorParams);
        errorImage1.startAnimation(rotateAnim);
        errorImage2.setLayoutParams(errorParams);
        errorImage2.startAnimation(rotateAnim);
    }

    /* Timer Utility Methods */

    /**
     * Create the countdown timer.
     *
     * @param duration The number of millis in the future from the call to start to
     *                 the countdown is done and onFinish is called.
     * @param interval The interval along the way to receive onTick calls.
     */
    private void createCountdown(long duration, long interval) {
        timer = new GameCountdownTimer(this, duration, interval);
    }

    /* Image Utility Methods */

    /**
     * Loads an image to an ImageView.
     */
    private void showImage(TouchImage img, Bitmap bitmap) {
        img.setImageBitmap(bitmap);
        // Each call adds another listener, which runs on the next pre-draw after the new bitmap is
        // set.
        img.getViewTreeObserver().addOnPreDrawListener(new ImageLayoutPreDrawListener(this, img));
    }

    /* Score Related Methods */

    private void loadScores() {
        try {
            StatusInfoDB db = new StatusInfoDB(getApplicationContext());
            db.open();
            // Stages are read in index order. Each stage with a stored score is marked completed
            // and unlocked. The first stage without one is unlocked and ends the loop, so later
            // stages keep their parsed state. Any exception, including a null list, stops the
            // loading.
            for (int i = 0; i < differences.size(); i++) {
                Cursor cur = db.getScore(i);

                if (cur != null) {
                    if (cur.getCount() > 0) {
                        differences.get(i).setDatePlayed(cur.getString(cur.getColumnIndex("updateDate")));
                        differences.get(i).setDuration(cur.getInt(cur.getColumnIndex("duration")));
                        differences.get(i).setErrors(cur.getInt(cur.getColumnIndex("errors")));
                        differences.get(i).setCompleted(true);
                        differences.get(i).setUnlocked(true);
                        cur.close();
                    } else {
                        differences.get(i).setUnlocked(true);
                        cur.close();
                        // Setting i to the size ends the loop after this pass.
                        i = differences.size();
                    }
                }
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* XML Reader */

    /**
     * Loads differences data from an xml file.
     *
     * @param filePath The path to the Differences xml.
     */
    private void loadDifferences(String filePath) {
        // On any failure, differences keeps its old value, which is null on the first load.
        AssetManager am = getBaseContext().getAssets();
        try {
            // Create the InputStream
            InputStream xmlStream = am.open(filePath);
            // Get a SAXParser from the SAXPArserFactory
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            // Get the XMLReader of the SAXParser we created
            XMLReader xr = sp.getXMLReader();
            // Create a new ContentHandler and apply it to the XML-Reader
            DifferencesXMLHandler handler = new DifferencesXMLHandler();
            xr.setContentHandler(handler);
            // Parse the xml-data from the asset
            xr.parse(new InputSource(xmlStream));
            // Parsing has finished.
            // Our result-Arraylist has now been filled with data
            // our handler-object has it
            differences = handler.getDiffList();
            // Don't forget to close the InputStream
            xmlStream.close();
        } catch (Exception e) {
            // Catch everything that might go wrong while opening
            // or during the rather complicated parsing
            e.getStackTrace();
        }
    }
}
