package i_it.game.ui.infinitecycleviewpager.infinitecycleviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose pages cycle: the real adapter is wrapped in one with many copies of its pages,
 * and the pager starts in the middle of them. Items given to and read from this class are real
 * positions.
 */
public class HorizontalInfiniteCycleViewPager extends ViewPager {
    /**
     * The wrapped count is realCount * CYCLES, so more than 2,147,483 real pages would overflow
     * int.
     */
    private static final int CYCLES = 1000;
    /**
     * Scale of a page one width or more from the centre. The settled page has scale 1.
     */
    private static final float MIN_SCALE = 0.8f;

    private PagerAdapter realAdapter;
    private OnInfiniteCyclePageTransformListener transformListener;

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (transformListener != null)
                    transformListener.onPreTransform(page, position);
                // Linear from 1 at position 0 down to MIN_SCALE at |position| 1, and flat beyond.
                // Position 0.5 gives 0.9.
                float scale = 1 - (1 - MIN_SCALE) * Math.min(1, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
                if (transformListener != null)
                    transformListener.onPostTransform(page, position);
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        // CycleAdapter reads realAdapter on every call, so realAdapter must be set before
        // super.setAdapter.
        super.setAdapter(adapter == null ? null : new CycleAdapter());
        int realCount = getRealCount();
        if (realCount > 0) {
            // Start on real item 0 in the middle of the copies.
            int middle = realCount * CYCLES / 2;
            // Calls super because this class's own setCurrentItem takes a real position.
            super.setCurrentItem(middle - middle % realCount, false);
        }
    }

    /**
     * Moves to the copy of the given real item nearest to the current page.
     */
    @Override
    public void setCurrentItem(int item) {
        // Steps by the difference in real items: on page 2502 (real 2), asking for 4 goes to 2504.
        // It stays within the current cycle, so going from real 4 to real 0 moves back four pages.
        super.setCurrentItem(getCurrentItem() + item - getRealItem());
    }

    public int getRealItem() {
        int realCount = getRealCount();
        // With no pages, the raw current item is returned.
        return realCount > 0 ? getCurrentItem() % realCount : getCurrentItem();
    }

    /**
     * The interpolator drives the scroller used for page changes.
     */
    public void setInterpolator(Interpolator interpolator) {
        try {
            // mScroller is a private field of the support ViewPager. If it is missing, the catch
            // below keeps the default scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), interpolator));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The default scroller stays.
        }
    }

    public void setOnInfiniteCyclePageTransformListener(OnInfiniteCyclePageTransformListener listener) {
        transformListener = listener;
    }

    private int getRealCount() {
        return realAdapter == null ? 0 : realAdapter.getCount();
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero for an empty real adapter, so the modulo by getRealCount below is never reached
            // then.
            return getRealCount() * CYCLES;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each wrapped position asks the real adapter for a page of its own, so two copies of
            // one real item get separate views.
            return realAdapter.instantiateItem(container, position % getRealCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            realAdapter.destroyItem(container, position % getRealCount(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return realAdapter.isViewFromObject(view, object);
        }
    }
}
