/*
 * Builds one page per game mode for the carousel from two parallel arrays and makes each page
 * launch its mode when clicked. TITLES and IMAGES share an index, and getCount follows TITLES, so
 * both arrays must keep the same length and order as the click switch. Pages are plain views that
 * are added to the container here and removed in destroyItem. Each view also serves as its own
 * page key.
 */
package i_it.game.ui.infinitecycleviewpager.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import i_it.game.bead32.GameBluetooth;
import i_it.game.bead32.GameOnline;
import i_it.game.bead32.GameTwo;
import i_it.game.bead32.R;
import i_it.game.fragments.MainMenuPagerFragment;
import i_it.game.help.Help;

/**
 * The game-mode carousel: two players, single player, Bluetooth, online and the rules, in that
 * order. Clicking a page starts its mode; single player is left to the fragment.
 */
public class HorizontalPagerAdapter extends PagerAdapter {
    /**
     * Indexes 0 through 4 must match the cases of the click switch in instantiateItem.
     */
    private static final String[] TITLES = {"Two Players", "Single Player", "Bluetooth", "Online", "Rules"};
    /**
     * Same order as TITLES; a shorter array would throw when the page at the missing index is
     * built.
     */
    private static final int[] IMAGES = {R.drawable.ic_bead_1, R.drawable.ic_bead_2,
            android.R.drawable.stat_sys_data_bluetooth, android.R.drawable.ic_menu_share,
            android.R.drawable.ic_menu_help};

    /**
     * Receives the single-player click, which this adapter hands off instead of starting an
     * activity itself.
     */
    private MainMenuPagerFragment fragment;
    private Context context;
    private LayoutInflater inflater;

    public HorizontalPagerAdapter(MainMenuPagerFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        // Built once and used to inflate every page.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the view is added to the container explicitly below.
        View view = inflater.inflate(R.layout.item_game_mode, container, false);
        ((ImageView) view.findViewById(R.id.iv_game_mode)).setImageResource(IMAGES[position]);
        ((TextView) view.findViewById(R.id.txt_game_mode)).setText(TITLES[position]);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per page and is the real index; a value outside 0 to 4 does
                // nothing.
                switch (position) {
                    case 0:
                        context.startActivity(new Intent(context, GameTwo.class));
                        break;
                    case 1:
                        fragment.onGameSingleClicked();
                        break;
                    case 2:
                        context.startActivity(new Intent(context, GameBluetooth.class));
                        break;
                    case 3:
                        context.startActivity(new Intent(context, GameOnline.class));
                        break;
                    case 4:
                        context.startActivity(new Intent(context, Help.class));
                        break;
                }
            }
        });
        // The pager relies on instantiateItem to add the view itself.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works only because instantiateItem returns the view as its key.
        return view == object;
    }
}
