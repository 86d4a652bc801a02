/*
 * Pager adapter that shows one image per URL in the given array and loads each through a single
 * ImageLoader. instantiateItem creates an ImageView for a page, starts its load and adds it to the
 * pager. destroyItem removes that view again, and the view itself is the page key that
 * isViewFromObject checks. getView applies the same loading to the item layout for list-style
 * reuse.
 */
package pririmex.networkq.imageloader;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import pririmex.networkq.R;

public class LazyPagerAdapter extends PagerAdapter {

    private Activity activity;
    private String[] data;
    /**
     * Static, so each new adapter replaces the inflater used by every instance.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader;


    public LazyPagerAdapter(Activity a, String[] d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ImageView img = new ImageView(activity);
        imageLoader.DisplayImage(data[position], img);

        ((ViewPager) view).addView(img,0);

        return img;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Reuses a recycled view when one is given and inflates the item layout only otherwise.
        if(convertView==null)
            vi = inflater.inflate(R.layout.item, null);


        ImageView image=(ImageView)vi.findViewById(R.id.image);
        imageLoader.DisplayImage(data[position], image);
        return vi;
    }
}
