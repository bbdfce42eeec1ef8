package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.selnonia.generic.myaccountcommonui.R;

import java.util.ArrayList;

/**
 * Circular pager over four slides, padded with a copy at each end so that swiping past either end
 * can wrap around.
 */
public class EnrollRewardsPagerAdapter extends PagerAdapter {
    private ArrayList<Integer> rewardsSlides = new ArrayList<>();
    private Context mContext;

    public EnrollRewardsPagerAdapter(Context context) {
        mContext = context;
        // The slide order here is the display order, so slide 2 is the first real page.
        rewardsSlides.add(R.drawable.rewards_slide2);
        rewardsSlides.add(R.drawable.rewards_slide3);
        rewardsSlides.add(R.drawable.rewards_slide4);
        rewardsSlides.add(R.drawable.rewards_slide1);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.enroll_rewards_pager_adapter, container, false);
        ImageView pagerImage = layout.findViewById(R.id.pagerImage);

        //image resource id for the current page
        int imagePosition = mapPagerPositionToImagePosition(position);
        pagerImage.setImageResource(rewardsSlides.get(imagePosition));

        container.addView(layout);
        return layout;
    }

    /**
     * With 4 slides there are 6 pages. Page 0 shows image 3, page 5 shows image 0, and pages 1 to
     * 4 show images 0 to 3.
     */
    private int mapPagerPositionToImagePosition(int position) {
        // The ViewPager has an extra page at each end for wraparound,
        // so we need to map the ViewPager page indexes to image ids.
        if (position == 0) {
            // Use the virtual page for the last image
            return getRealCount() - 1;
        } else if (position == getRealCount() + 1) {
            // Use the virtual page for the first image
            return 0;
        } else {
            // The remaining virtual pages have indexes one larger than their real image index.
            return position - 1;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The two extra end pages are added only when there are slides, so an empty list gives 0
        // pages and no out-of-range mapping.
        return rewardsSlides.size() == 0 ? 0 : rewardsSlides.size() + 2;
    }

    /**
     * Gets the actual number of items in the ViewPager.
     */
    public int getRealCount() {
        return rewardsSlides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
