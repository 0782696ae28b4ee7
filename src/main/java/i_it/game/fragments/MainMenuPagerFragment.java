/*
 * Shows the main menu: a horizontal infinite cycle pager, whose adapter gets this fragment as its
 * GameSingleCallback, and a resume panel with two buttons that start the GameSingle activity.
 * Whether a saved single-player game exists is read from the host activity's preferences and kept
 * in isNewGame. This happens once in onViewCreated and again in each onResume. When a saved game
 * exists, the pager's transform callback shows the panel only while real page 1 is at position 0
 * and hides it otherwise. onViewCreated sets game, viewPager and resumePanel, and every other
 * callback here depends on them.
 */
package i_it.game.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import i_it.game.bead32.Bead32;
import i_it.game.bead32.GameSingle;
import i_it.game.bead32.R;
import i_it.game.interfaces.GameSingleCallback;
import i_it.game.ui.infinitecycleviewpager.adapters.HorizontalPagerAdapter;
import i_it.game.ui.infinitecycleviewpager.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import i_it.game.ui.infinitecycleviewpager.infinitecycleviewpager.OnInfiniteCyclePageTransformListener;
import i_it.game.utils.Prefs;

public class MainMenuPagerFragment extends Fragment implements GameSingleCallback, View.OnClickListener, OnInfiniteCyclePageTransformListener {
    HorizontalInfiniteCycleViewPager viewPager;
    Bead32 game;

    private ImageButton btnNew, btnRestart;
    private RelativeLayout resumePanel;
    /**
     * True when the stored resume data equals Prefs.EMPTY, meaning there is no saved game.
     */
    private boolean isNewGame;

    /**
     * The flag travels as the extra named isResume, and getContext() is the host activity that
     * starts GameSingle.
     */
    private void openSingleGame(boolean isResume) {
        Intent intent = new Intent(getContext(), GameSingle.class);
        intent.putExtra("isResume", isResume);
        getContext().startActivity(intent);
    }

    public void hideResumePanel(){
        resumePanel.setVisibility(View.INVISIBLE);
        Log.e("hide", "hide");
    }

    @Override
    public void onClick(View view) {
        // btn_play passes false and btn_restart passes true, so the restart button is the one that
        // launches with isResume set.
        switch (view.getId()){
            case R.id.btn_play:
                openSingleGame(false);
                break;
            case R.id.btn_restart:
                openSingleGame(true);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_menu, container, false);
    }

    /**
     * With no saved game this starts a fresh game at once; otherwise it only shows the panel, and
     * the user then picks one of its two buttons.
     */
    @Override
    public void onGameSingleClicked() {
        if (isNewGame)
            openSingleGame(false);
        else
            resumePanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostTransform(View view, float position) {
        // Only a position of exactly 0 updates the panel; every other position leaves it as it is.
        if (position == 0){
            // The isNewGame test is still needed although the listener is set only when a saved
            // game exists: nothing here removes the listener, so it keeps firing after isNewGame
            // turns true.
            if (viewPager.getRealItem() == 1 && !isNewGame)
                showResumePanel();
            else
                hideResumePanel();
        }
    }

    @Override
    public void onPreTransform(View view, float position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so the panel follows the stored state as it is now, not as it was
        // when the view was built.
        isNewGame = game.getPreference(Prefs.RESUME_DATA_FOR_SINGLE_PLAYER).equals(Prefs.EMPTY);
        if (!isNewGame) {
            // Registering here covers a view that was built with no saved game, where
            // onViewCreated skipped the registration.
            viewPager.setOnInfiniteCyclePageTransformListener(this);
            // As in onPostTransform, the panel shows only on real page 1.
            if (viewPager.getRealItem() == 1)
                resumePanel.setVisibility(View.VISIBLE);
            else
                hideResumePanel();
        }else
            hideResumePanel();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be a Bead32; any other activity makes this cast throw
        // ClassCastException.
        game = (Bead32) getContext();
        isNewGame = game.getPreference(Prefs.RESUME_DATA_FOR_SINGLE_PLAYER).equals(Prefs.EMPTY);
        viewPager = (HorizontalInfiniteCycleViewPager) view.findViewById(R.id.hicvp);
        viewPager.setAdapter(new HorizontalPagerAdapter(this, getContext()));
        Interpolator interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.overshoot_interpolator);
        viewPager.setInterpolator(interpolator);
        // Starts one page past the pager's current real item; if getRealItem() is 0 here, that is
        // page 1, the page for which the resume panel is shown.
        viewPager.setCurrentItem(viewPager.getRealItem() + 1);
        // With no saved game the listener is not set, and onResume hides the panel.
        if (!isNewGame)
            viewPager.setOnInfiniteCyclePageTransformListener(this);

        resumePanel = (RelativeLayout) view.findViewById(R.id.panel_resume);
        btnNew = (ImageButton) view.findViewById(R.id.btn_play);
        btnNew.setOnClickListener(this);
        btnRestart = (ImageButton) view.findViewById(R.id.btn_restart);
        btnRestart.setOnClickListener(this);
    }

    public void showResumePanel() {
        resumePanel.setVisibility(View.VISIBLE);
        Log.e("show", "show");
    }
}
