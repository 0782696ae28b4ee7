package i_it.game.bead32;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import i_it.game.dialogs.GameOverTwo;
import i_it.game.fragments.MainMenuPagerFragment;
import i_it.game.gameboards.two.GameBoard;
import i_it.game.ui.infinitecycleviewpager.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import i_it.game.utils.Prefs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Two players on one phone: GameTwo from the home carousel to the game-over dialog. */
@RunWith(RobolectricTestRunner.class)
public class GameTwoTest {

    /**
     * 333 is the value the asserts expect in positionStatus for a free point.
     */
    private static final int MY = GameBoard.MY_PLAYER, OPP = GameBoard.OPP_PLAYER, EMPTY = 333;

    /** The display's stand-in: the board draws into a bitmap. */
    private static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        private final Bitmap bitmap;

        BitmapHolder(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // Each lock gives a new canvas on the same bitmap, so drawing needs no real display.
            return new Canvas(bitmap);
        }
    }

    @Before
    public void soundsAndNoAnimation() throws Exception {
        // The rush ring's 23-second animation would move the clock frame by frame on every idle.
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
        // Every data source reports a 100 ms length and no preparation delay, so setting a sound's
        // source does not fail.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(100, 0);
            }
        });
    }

    @Test
    public void carouselOpensTwoPlayerGameThatPlaysToGameOverAndExits() throws Exception {
        Bead32 home = Robolectric.buildActivity(Bead32.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        MainMenuPagerFragment menu = (MainMenuPagerFragment) home.getSupportFragmentManager().getFragments().get(0);
        HorizontalInfiniteCycleViewPager carousel = menu.getView().findViewById(R.id.hicvp);
        // The home screen opens on item 1 (see StartAppTest). The loop below clicks every child
        // labelled "Two Players".
        carousel.setCurrentItem(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, carousel.getRealItem());
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View page = carousel.getChildAt(i);
            if ("Two Players".equals(((TextView) page.findViewById(R.id.txt_game_mode)).getText().toString()))
                page.performClick();
        }
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GameTwo.class.getName(), started.getComponent().getClassName());

        // Multi-beat off in the settings, so a chain goes bead by bead under the 5-second timer.
        home.savePreference(Prefs.IS_MULTI_BEAT, false);
        // Built from the started intent, so GameTwo gets what the carousel put into it.
        GameTwo game = Robolectric.buildActivity(GameTwo.class, started).setup().get();
        // The rotated footer starts at zero like the header.
        assertScores(game, "0", "0");
        GameBoard board = giveSurface(game);
        // Three seconds is past the opening countdown; taps made at 1 s still fall inside it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Cells are named row then column, so tap(board, 2, 3) is point 23. Each placement passes
        // the turn.
        int first = board.electedPlayer;
        int second = first == MY ? OPP : MY;
        tap(board, 2, 2);
        assertEquals(first, board.gameAI.positionStatus[2][2]);
        assertEquals(second, board.electedPlayer);
        tap(board, 2, 3);
        assertEquals(second, board.gameAI.positionStatus[2][3]);
        assertEquals(first, board.electedPlayer);
        tap(board, 6, 6);
        tap(board, 2, 5);

        // The first side jumps from 22 over 23 to 24, could go on over 25, but lets the chain
        // timer run out.
        tap(board, 2, 2);
        // The jump takes 23 and scores 1 for the first side. The turn stays with that side because
        // the chain can go on over 25.
        tap(board, 2, 4);
        assertEquals(EMPTY, board.gameAI.positionStatus[2][3]);
        assertEquals(first, board.gameAI.positionStatus[2][4]);
        assertScores(game, first == MY ? "1" : "0", first == MY ? "0" : "1");
        assertEquals(first, board.electedPlayer);
        // 5.5 s is past the 5-second chain timer.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals(second, board.electedPlayer);

        // The second side selects its bead on 25, then places a bead from its hand instead.
        tap(board, 2, 5);
        tap(board, 4, 2);
        assertEquals(second, board.gameAI.positionStatus[4][2]);
        assertEquals(first, board.electedPlayer);

        // The first side lets its 20 seconds run out: one life icon goes, on both lines.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20500));
        // The footer is rotated, so my lives are on the left in the header and on the right in the
        // footer. Index 2 is the first icon to go.
        ImageView[] top = field(game, first == MY ? "leftTopLife" : "rightTopLife");
        ImageView[] bottom = field(game, first == MY ? "rightBottomLife" : "leftBottomLife");
        assertEquals(View.INVISIBLE, top[2].getVisibility());
        assertEquals(View.INVISIBLE, bottom[2].getVisibility());
        assertEquals(View.VISIBLE, top[1].getVisibility());
        assertEquals(second, board.electedPlayer);

        Dialog over = runOutOfLives();
        over.findViewById(R.id.btn_exit).performClick();
        assertTrue(game.isFinishing());
        // Leaving by the exit button clears the saved two-player position.
        assertEquals(Prefs.EMPTY, home.getPreference(Prefs.RESUME_DATA_FOR_DOUBLE_PLAYER));
    }

    @Test
    public void chainTimeoutPassesTurnWhateverTheChainSideTappedMeanwhile() throws Exception {
        GameBoard board = giveSurface(Robolectric.buildActivity(GameTwo.class).setup().get());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        int first = startChain(board), second = first == MY ? OPP : MY;
        // While the chain waits, a free point takes no bead and a tap on the other side's bead
        // changes nothing.
        tap(board, 4, 2);
        assertEquals(EMPTY, board.gameAI.positionStatus[4][2]);
        tap(board, 2, 5);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals(second, board.electedPlayer);
    }

    @Test
    public void placingWithABeadSelectedLeavesNoSelectionForTheNextSide() throws Exception {
        GameBoard board = giveSurface(Robolectric.buildActivity(GameTwo.class).setup().get());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        int first = board.electedPlayer;
        tap(board, 2, 2);
        tap(board, 2, 3);
        tap(board, 6, 6);
        // The second side selects its bead on 23, which can beat, then places on 42 instead.
        tap(board, 2, 3);
        tap(board, 4, 2);
        // The first side's tap on its own bead that cannot beat must not end its turn.
        tap(board, 6, 6);
        assertEquals(first, board.electedPlayer);
    }

    @Test
    public void captureOfTheLastBeadStopsTheMoveClock() throws Exception {
        ActivityController<GameTwo> controller = Robolectric.buildActivity(GameTwo.class).setup();
        // The saved game near its end: hands empty, my bead on 22 can take the last other bead on 23.
        GameBoard board = resumeWith(controller, 0, 0, 2, 2, MY, 2, 3, OPP);
        tap(board, 2, 2);
        tap(board, 2, 4);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameOverTwo);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21));
        // rightTopLife belongs to the other side; its third icon still shows after 21 s, so no
        // move clock ran after game over.
        assertEquals(View.VISIBLE, ((ImageView[]) field(controller.get(), "rightTopLife"))[2].getVisibility());
    }

    @Test
    public void chainEndedByAMultiBeatLeavesThePlacementAndTheTurnToTheOtherSide() throws Exception {
        // My bead on 72, the other side's on 62, 42 and 22, with beads still in its hand.
        GameBoard board = resumeWith(Robolectric.buildActivity(GameTwo.class).setup(), 0, 5,
                7, 2, MY, 6, 2, OPP, 4, 2, OPP, 2, 2, OPP);
        tap(board, 7, 2);
        // 72 over 62 to 52; the chain keeps the turn with my side.
        tap(board, 5, 2);
        assertEquals(MY, board.electedPlayer);
        // Within the chain's countdown one tap takes 42 and 22 together.
        tap(board, 5, 2);
        tap(board, 1, 2);
        assertEquals(EMPTY, board.gameAI.positionStatus[2][2]);
        assertEquals(OPP, board.electedPlayer);
        tap(board, 4, 3);
        assertEquals(OPP, board.gameAI.positionStatus[4][3]);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5500));
        // 5.5 s outlasts the chain timer, so a timer left over from the chain would show here as a
        // turn change.
        assertEquals(MY, board.electedPlayer);
    }

    @Test
    public void replayStartsWithFullHandsAndZeroScores() throws Exception {
        GameTwo game = Robolectric.buildActivity(GameTwo.class).setup().get();
        GameBoard board = giveSurface(game);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(board, 2, 2);
        tap(board, 4, 2);
        // One placement each leaves 31 of the 32 beads in each hand.
        assertEquals(31, board.gameAI.getMyPlayerInHand());
        assertEquals(31, board.gameAI.getOppPlayerInHand());

        runOutOfLives().findViewById(R.id.btn_play).performClick();
        assertEquals(EMPTY, board.gameAI.positionStatus[2][2]);
        assertEquals(32, board.gameAI.getMyPlayerInHand());
        assertEquals(32, board.gameAI.getOppPlayerInHand());
        assertScores(game, "0", "0");
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }

    @Test
    public void gameOverDuringAChainThenReplayStartsACleanRound() throws Exception {
        GameTwo game = Robolectric.buildActivity(GameTwo.class).setup().get();
        GameBoard board = giveSurface(game);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(board, 2, 2);
        tap(board, 2, 3);
        tap(board, 6, 6);
        tap(board, 2, 5);
        // Four turns time out, two a side; then the first side, on its last life, beats after
        // 15 s and its clock runs out while the chain waits.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(80500));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        tap(board, 2, 2);
        tap(board, 2, 4);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4600));
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over instanceof GameOverTwo);
        // The chain's end starts no clock that would end the game once more.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(21));
        // Still the same dialog 21 s later, so no second game over was raised.
        assertTrue(over == ShadowDialog.getLatestDialog());

        over.findViewById(R.id.btn_play).performClick();
        // After replay, whichever side holds the turn must be able to place on 22.
        int starter = board.electedPlayer;
        tap(board, 2, 2);
        assertEquals(starter, board.gameAI.positionStatus[2][2]);
    }

    @Test
    public void backDuringCountdownLeavesWithoutCrash() {
        ActivityController<GameTwo> controller = Robolectric.buildActivity(GameTwo.class).setup();
        // One second is still inside the opening countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // As the system does after finish().
        controller.pause().stop().destroy();
        // The countdown's end must not start the left game's turn timer: its timeout would draw
        // on a surface that is gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    @Test
    public void pauseDuringCountdownStopsItsTurnTimer() throws Exception {
        ActivityController<GameTwo> controller = Robolectric.buildActivity(GameTwo.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        controller.restart().resume();
        // The old countdown must not start the old board's timer: 19 s on it would take a life
        // and draw on the old board.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(19));
        // Both sides' third icons must still show, so neither lost a life.
        assertEquals(View.VISIBLE, ((ImageView[]) field(controller.get(), "leftTopLife"))[2].getVisibility());
        assertEquals(View.VISIBLE, ((ImageView[]) field(controller.get(), "rightTopLife"))[2].getVisibility());
    }

    @Test
    public void backgroundDuringAChainDrawsNothingOnTheGoneSurface() throws Exception {
        ActivityController<GameTwo> controller = Robolectric.buildActivity(GameTwo.class).setup();
        GameBoard board = giveSurface(controller.get());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        startChain(board);
        controller.pause().stop();
        // The surface is destroyed as on going to the background; a plain fake holder then
        // replaces the bitmap one.
        board.surfaceDestroyed(board.holder);
        board.holder = new ShadowSurfaceView.FakeSurfaceHolder();
        // The chain timer's ticks and end must not draw on the surface that is gone.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        controller.restart().resume();
        GameBoard resumed = giveSurface(controller.get());
        // The board read after resume must show the same side as before, whatever the chain timer
        // did while stopped.
        assertEquals(board.electedPlayer, resumed.electedPlayer);
    }

    private static GameBoard giveSurface(GameTwo game) throws Exception {
        // Layout has to run first. A board with zero width or height would make createBitmap
        // throw.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        GameBoard board = field(game, "gameBoard");
        board.holder = new BitmapHolder(board.getWidth(), board.getHeight());
        board.surfaceCreated(board.holder);
        return board;
    }

    /**
     * Leaves the game, changes its saved position (each cell given as row, column, side), gives my
     * side the turn and comes back to it.
     */
    private static GameBoard resumeWith(ActivityController<GameTwo> controller, int myInHand, int oppInHand,
            int... cells) throws Exception {
        GameTwo game = controller.get();
        giveSurface(game);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().stop();
        // The position is read after stop, so the edit starts from what leaving the game saved.
        // Rows are joined by "-", points within a row by ",".
        String[] rows = game.getPreference(Prefs.RESUME_DATA_FOR_DOUBLE_PLAYER).split("-");
        // Cells come in triples of row, column and side; a length that is not a multiple of 3
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < cells.length; i += 3) {
            String[] row = rows[cells[i]].split(",");
            row[cells[i + 1]] = "" + cells[i + 2];
            rows[cells[i]] = String.join(",", row);
        }
        game.savePreference(Prefs.RESUME_DATA_FOR_DOUBLE_PLAYER, String.join("-", rows));
        game.savePreference(Prefs.DOUBLE_PLAYER_REMAINING_BEAD_ME, myInHand);
        game.savePreference(Prefs.DOUBLE_PLAYER_REMAINING_BEAD_OPP, oppInHand);
        game.savePreference(Prefs.DOUBLE_PLAYER_NEXT_PLAYER, MY);
        // The restart loads the edited position, the hand counts and my turn.
        controller.restart().resume();
        GameBoard board = giveSurface(game);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return board;
    }

    /** Placements on 22, 23, 66 and 25; the first side then beats 22 over 23 and could go on. */
    private static int startChain(GameBoard board) {
        int first = board.electedPlayer;
        tap(board, 2, 2);
        tap(board, 2, 3);
        tap(board, 6, 6);
        tap(board, 2, 5);
        tap(board, 2, 2);
        tap(board, 2, 4);
        assertEquals(EMPTY, board.gameAI.positionStatus[2][3]);
        assertEquals(first, board.electedPlayer);
        return first;
    }

    private static void tap(GameBoard board, int row, int column) {
        // Only an ACTION_UP is sent, at the point's stored pixel position. Idling afterwards runs
        // the posted work before the next assert.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                board.gameAI.positionX[row][column], board.gameAI.positionY[row][column], 0));
        shadowOf(getMainLooper()).idle();
    }

    /** Lets turns time out until the game-over dialog shows. */
    private static Dialog runOutOfLives() {
        // Eight timed-out turns bound the wait; the assert below fails if no game-over dialog
        // came.
        for (int turns = 0; turns < 8 && !(ShadowDialog.getLatestDialog() instanceof GameOverTwo); turns++)
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20500));
        Dialog over = ShadowDialog.getLatestDialog();
        assertTrue(over instanceof GameOverTwo);
        assertTrue(over.isShowing());
        return over;
    }

    /** Header and rotated footer both show the two scores. */
    private static void assertScores(GameTwo game, String my, String opp) throws Exception {
        String[] names = {"txtMyScoreTop", "txtOppScoreTop", "txtMyScoreBottom", "txtOppScoreBottom"};
        String[] expected = {my, opp, my, opp};
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], expected[i], ((TextView) field(game, names[i])).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // Only the exact class is searched, not its superclasses. A renamed field throws
        // NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // Unchecked: a field of the wrong type fails with ClassCastException where the caller
        // assigns the result.
        return (T) field.get(owner);
    }
}
