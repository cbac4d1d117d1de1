/*
 * End-to-end Robolectric tests of the game, driven from the launcher's HomeActivity through the
 * play, stage-complete and lost screens. Screens are chained by taking each activity's next
 * started intent and building it, and time is moved by idling the main looper, which runs the
 * countdown ticks and the marker animations. Touches are given in picture pixels and scaled to the
 * view size. The tests check the HUD text, marker counts, saved prefs and stored results, and use
 * the stage data of the test assets, where stage 1 has three differences and stage 2 has two.
 */
package com.fentaza.finddifferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentaza.finddifferences.utility.DifferencesInfo;
import com.fentaza.finddifferences.utility.Prefs;
import com.test.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The game as its player runs it, from the launcher's HomeActivity on. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The full stage time in ms that the tests compare against; remaining times are checked
     * against it within 100 ms.
     */
    private static final int FULL_MS = 60000;
    /**
     * Every MediaPlayer created during a test, so tests can count hit sounds and check their
     * state.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<HomeActivity> home;
    private ActivityController<PlayActivity> play;
    private PlayActivity activity;

    @Before
    public void setUp() {
        // Registers the hit sound with a 100 ms length and no preparation delay, so
        // ShadowMediaPlayer can play and complete it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.test/" + R.raw.hit),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Confirms the launcher entry really is HomeActivity before any test starts there.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.test");
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        home = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms, running every tick, animation frame and posted
        // task due in that time; idle(0) runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // Fails unless the last started activity is of the expected type, then builds and resumes
        // it from that exact intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    private void click(Activity on, int id) {
        on.findViewById(id).performClick();
    }

    private void startGame(int buttonId) {
        click(home.get(), buttonId);
        play = follow(home.get(), PlayActivity.class);
        activity = play.get();
        // Lets the work posted during startup run, such as the pre-draw that records the picture
        // size.
        idle(0);
    }

    /** Touches picture 1 or 2 at picture pixel (x, y). */
    private void touch(int picture, int x, int y) {
        View image = activity.findViewById(picture == 1 ? R.id.gameimage1 : R.id.gameimage2);
        // Scales from a 200 by 150 picture to the view; for a view 400 wide, x 67 becomes 134.0.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                x * image.getWidth() / 200f, y * image.getHeight() / 150f, 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int markers(int layoutId) {
        // Subtracting the layout's two base children leaves one child per marker shown, so an
        // untouched stage reads 0.
        return ((RelativeLayout) activity.findViewById(layoutId)).getChildCount() - 2;
    }

    private void assertHud(String hints, String score, String found) {
        // Checks the hint count, the score and the found count in that order; the found count
        // reads as found/total, such as "1/3".
        assertEquals(hints, text(R.id.hintCount));
        assertEquals("Score : " + score, text(R.id.scoreCount));
        assertEquals("Found : " + found, text(R.id.hitCount));
    }

    private void findAll(int... xy) {
        // All touches go to picture 1 in x, y pairs.
        for (int i = 0; i < xy.length; i += 2) {
            touch(1, xy[i], xy[i + 1]);
        }
        // One second lets the marker animations finish, including the final shrink that ends the
        // stage.
        idle(1000);
    }

    @Test
    public void launcherOpensHomeWithoutResume() {
        // A new install has no game to resume, so only start is shown.
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.btnStart).getVisibility());
        assertEquals(View.INVISIBLE, home.get().findViewById(R.id.btnResume).getVisibility());
    }

    @Test
    public void startBeginsFreshFirstStage() {
        // These saved values must all be wiped by the start button.
        Prefs.setStagePref(home.get(), 2);
        Prefs.setTotalsPref(home.get(), 700);
        Prefs.setErrorsPref(home.get(), 1);
        startGame(R.id.btnStart);
        assertEquals(1, PlayActivity.getStage(activity));
        // The errors are back at the allowed 3, and stage 1 shows 3 hints, score 0 and 0 of 3
        // found.
        assertEquals(3, PlayActivity.getErrorsLeft(activity));
        assertHud("3", "0", "0/3");
        assertNotNull(((ImageView) activity.findViewById(R.id.gameimage1)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.gameimage2)).getDrawable());
        assertEquals(R.drawable.sound, shadowOf(((ImageView) activity.findViewById(R.id.imgSound)).getDrawable()).getCreatedFromResId());
        idle(1000);
        // After one second the bar shows about FULL_MS - 1000, because progress is kept in ms.
        assertEquals(FULL_MS - 1000, PlayActivity.getProgressBar(activity).getProgress(), 100);
    }

    @Test
    public void leavingSavesAndResumeContinues() {
        startGame(R.id.btnStart);
        // In order: a touch finds one difference, sound is muted, a hint finds a second, and a
        // miss on picture 2 costs one error.
        touch(1, 67, 42);
        click(activity, R.id.imgSound);
        click(activity, R.id.imgHint);
        touch(2, 5, 140);
        idle(5000);
        // Leaving the play screen finishes it after saving the game.
        play.pause().stop();
        assertTrue(activity.isFinishing());
        // Home's resume button appears once a game with time used has been saved.
        home.pause().stop().restart();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.btnResume).getVisibility());

        startGame(R.id.btnResume);
        // The resumed game has the hint used, 200 points, 2 of 3 found with two markers, sound
        // off, 2 errors left and about 5 s used.
        assertHud("2", "200", "2/3");
        assertEquals(2, markers(R.id.rlayout1));
        assertFalse(PlayActivity.isSoundOn(activity));
        assertEquals(2, PlayActivity.getErrorsLeft(activity));
        assertEquals(FULL_MS - 5000, PlayActivity.getRemainingTime(activity), 100);
        // A touch on a difference already found, here from the other picture, changes nothing.
        touch(2, 67, 42);
        assertHud("2", "200", "2/3");
    }

    @Test
    public void touchOnDifferenceMarksBothPicturesOnce() {
        startGame(R.id.btnStart);
        // A touch on the right picture marks the difference on both pictures and plays one hit
        // sound.
        touch(2, 133, 108);
        assertHud("3", "100", "1/3");
        assertEquals(1, markers(R.id.rlayout1));
        assertEquals(1, markers(R.id.rlayout2));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // 200 ms is longer than the 100 ms sound, so the completion listener has released the
        // player.
        idle(200);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // The same difference touched on the left picture scores nothing and costs no error.
        touch(1, 133, 108);
        assertHud("3", "100", "1/3");
        assertEquals(3, PlayActivity.getErrorsLeft(activity));
    }

    @Test
    public void missesLockInputAndTheLastOneLoses() {
        startGame(R.id.btnStart);
        for (int miss = 1; miss <= 3; miss++) {
            // A miss starts the rotation on both error markers.
            touch(1, 5, 140);
            ImageView error = PlayActivity.getErrorImage2(activity);
            assertNotNull(PlayActivity.getErrorImage1(activity).getAnimation());
            assertNotNull(error.getAnimation());
            // The marker is centred on the touch: its left margin is the touch x in view pixels
            // minus half its width.
            assertEquals(5 * activity.findViewById(R.id.gameimage1).getWidth() / 200 - error.getWidth() / 2,
                    ((RelativeLayout.LayoutParams) error.getLayoutParams()).leftMargin, 1);
            // Running one task starts the animation, which locks input.
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertTrue(PlayActivity.isInputLocked(activity));
            // A touch on a real difference while locked is ignored.
            touch(1, 67, 42);
            assertHud("3", "0", "0/3");
            assertEquals(3 - miss, PlayActivity.getErrorsLeft(activity));
            if (miss < 3) {
                // After a second the rotation has ended, input is free and nothing new has opened.
                idle(1000);
                assertFalse(PlayActivity.isInputLocked(activity));
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
        }
        // The third rotation ends with no errors left, so the timer's onFinish closes the screen
        // and opens LostActivity.
        idle(1000);
        assertTrue(activity.isFinishing());
        follow(activity, LostActivity.class);
        // A lost game saves full time, so there is nothing to resume.
        assertEquals(FULL_MS, Prefs.getResumePref(activity));
    }

    @Test
    public void hintFindsOneDifferenceWhileHintsLast() {
        // Resume is used instead of start so that the single hint set here is not wiped.
        Prefs.setHintsPref(home.get(), 1);
        click(home.get(), R.id.btnResume);
        play = follow(home.get(), PlayActivity.class);
        activity = play.get();
        // The hint finds one difference, marks it on the right picture, scores 100 and leaves 0
        // hints.
        click(activity, R.id.imgHint);
        assertHud("0", "100", "1/3");
        assertEquals(1, markers(R.id.rlayout2));
        // With no hints left the click changes nothing.
        click(activity, R.id.imgHint);
        assertHud("0", "100", "1/3");
    }

    @Test
    public void soundButtonTogglesAndSaves() {
        startGame(R.id.btnStart);
        click(activity, R.id.imgSound);
        assertFalse(Prefs.getSoundPref(activity));
        // The icon switches to the muted drawable and the setting is saved at once.
        assertEquals(R.drawable.sound_mute, shadowOf(((ImageView) activity.findViewById(R.id.imgSound)).getDrawable()).getCreatedFromResId());
        touch(1, 67, 42);
        // A find while muted creates no player.
        assertTrue(players.isEmpty());
        click(activity, R.id.imgSound);
        assertTrue(Prefs.getSoundPref(activity));
    }

    @Test
    public void completedStageIsStoredAndNextStageStartsClean() {
        startGame(R.id.btnStart);
        // Three seconds pass, then one miss and its one-second rotation before all three
        // differences are found.
        idle(3000);
        touch(1, 5, 140);
        idle(1000);
        findAll(67, 42, 133, 42, 133, 108);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NextGameActivity.class.getName(), next.intent.getComponent().getClassName());
        // The stage-complete screen is opened for a result with request code 0.
        assertEquals(0, next.requestCode);

        NextGameActivity nextScreen = Robolectric.buildActivity(NextGameActivity.class, next.intent).setup().get();
        assertNull(nextScreen.getSupportActionBar());
        // The stage-complete screen runs full screen with no action bar.
        assertTrue((nextScreen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        click(nextScreen, R.id.btnNext);
        assertTrue(nextScreen.isFinishing());
        // Continue finishes that screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(nextScreen).getResultCode());

        play.pause().stop();
        // Unlike leaving mid-stage, stopping while that screen is open does not finish the play
        // screen.
        assertFalse(activity.isFinishing());
        play.restart();
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        play.resume();
        idle(0);
        // The result loads stage 2: its pictures, full hints, the 300 points carried over, 0 of 2
        // found, no markers and input unlocked.
        assertEquals(2, PlayActivity.getStage(activity));
        assertEquals("images/2a.png", PlayActivity.getCurrentInfo(activity).getImageLocation1());
        assertHud("3", "300", "0/2");
        assertEquals(0, markers(R.id.rlayout1));
        assertEquals(0, markers(R.id.rlayout2));
        assertFalse(PlayActivity.isInputLocked(activity));
        // The new stage's countdown started at full time, so it has not run out after FULL_MS -
        // 500.
        idle(FULL_MS - 500);
        assertFalse(activity.isFinishing());
        play.pause();
        // While paused the countdown is stopped and the remaining time does not change.
        int left = PlayActivity.getRemainingTime(activity);
        idle(1000);
        assertEquals(left, PlayActivity.getRemainingTime(activity));

        // The stored result of stage 1 is read back on the next load.
        DifferencesInfo first = PlayActivity.getDifferences(activity).get(0);
        DifferencesInfo second = PlayActivity.getDifferences(activity).get(1);
        assertTrue(first.isCompleted() && first.isUnlocked());
        assertNotNull(first.getDatePlayed());
        // About 4 s passed before the shrink stopped the clock, and integer division keeps whole
        // seconds; 3 allowed minus 2 left gives 1 error.
        assertEquals(4, first.getDuration());
        assertEquals(1, first.getErrors());
        // Stage 2 counts as unlocked but not completed.
        assertTrue(second.isUnlocked());
        assertFalse(second.isCompleted());
    }

    @Test
    public void leavingDuringTheLastShrinkStillStartsTheNextStageClean() {
        startGame(R.id.btnStart);
        findAll(67, 42, 133, 42);
        touch(1, 133, 108);
        // Two tasks bring the final shrink animation under way before the screen is left.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        play.pause().stop();
        assertFalse(activity.isFinishing());
        // Coming back mid-shrink still shows the three markers.
        play.restart().resume();
        assertEquals(3, markers(R.id.rlayout1));
        // When the shrink ends it also cancels the countdown that resuming started, and then opens
        // the stage-complete screen.
        idle(1000);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        play.pause().stop().restart();
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        play.resume();
        // The next stage starts clean even though the screen was left during the shrink.
        assertHud("3", "300", "0/2");
        assertEquals(0, markers(R.id.rlayout1));
    }

    @Test
    public void lastStageIsPlayedAgain() {
        // Stage 2 is the last stage; finding its two differences completes it.
        Prefs.setStagePref(home.get(), 2);
        startGame(R.id.btnResume);
        findAll(85, 45, 115, 45);
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        play.pause().stop().restart();
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        play.resume();
        // The stage number stays at 2 and the stage starts over with full hints and the 200 points
        // scored.
        assertEquals(2, PlayActivity.getStage(activity));
        assertHud("3", "200", "0/2");
    }

    @Test
    public void timeUpLosesAndPlayAgainRestartsTheStage() {
        Prefs.setStagePref(home.get(), 2);
        startGame(R.id.btnResume);
        // One find and one miss are made before the time runs out.
        touch(1, 85, 45);
        touch(1, 5, 140);
        // After FULL_MS the countdown finishes and the game is lost.
        idle(FULL_MS);
        assertTrue(activity.isFinishing());
        play.pause().stop();
        home.pause().stop().restart();
        // The lost game saved full time, so home hides the resume button.
        assertEquals(View.INVISIBLE, home.get().findViewById(R.id.btnResume).getVisibility());

        LostActivity lost = follow(activity, LostActivity.class).get();
        click(lost, R.id.btnPlayAgain);
        assertTrue(lost.isFinishing());
        play = follow(lost, PlayActivity.class);
        activity = play.get();
        // Play again reopens stage 2 with full time and 3 errors; the 100 points from the earlier
        // find remain, with 0 of 2 found and no markers.
        assertEquals(2, PlayActivity.getStage(activity));
        assertEquals(FULL_MS, PlayActivity.getRemainingTime(activity), 100);
        assertEquals(3, PlayActivity.getErrorsLeft(activity));
        assertHud("3", "100", "0/2");
        assertEquals(0, markers(R.id.rlayout1));
    }
}
