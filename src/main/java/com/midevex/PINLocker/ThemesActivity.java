/*
 * Shows a grid of background pictures. Tapping one saves its position as bg_position in shared
 * preferences and closes the screen, and PINSettings uses that index in its own array of the same
 * pictures. A banner ad is placed at the bottom each time the screen resumes. Thumbnails are
 * decoded from resources at reduced size whenever a grid cell is shown.
 */
package com.midevex.PINLocker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ThemesActivity extends Activity {
	ImageView backButton;
	int screenWidth,screenHeight;
	GridView gridView;
	SharedPreferences preferences;
	/**
	 * The position in this array is what gets stored, so its order must match the backgroundThemes
	 * array in PINSettings.
	 */
	private Integer[] themeIds = { 
			R.drawable.theme_seventeen,
			R.drawable.theme_eighteen,
			R.drawable.theme_ninetten,
			R.drawable.theme_twenty,
			R.drawable.theme_twentone,
			R.drawable.theme_twentytwo,
			R.drawable.theme1,
			R.drawable.theme2,
			R.drawable.theme3,
			R.drawable.theme4,
			R.drawable.theme5, 
			R.drawable.theme6, 
			R.drawable.theme7, 
			R.drawable.theme8, 
			R.drawable.theme9,
			R.drawable.theme10,
			R.drawable.theme11,
			R.drawable.theme12,
			R.drawable.theme13,
			R.drawable.theme14,
			R.drawable.theme15,
			R.drawable.theme16
			};

	 /**************************************** start of google admob ************************/
    private void showBannerAd() {
        try {

            // Shows the banner container and gives its spacer a 5 dp bottom margin. Any exception
            // while building the ad is logged and the screen carries on without it.
            LinearLayout bannerLayout =(LinearLayout)findViewById(R.id.banner_laythm);
            bannerLayout.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams =(ViewGroup.MarginLayoutParams)((RelativeLayout)findViewById(R.id.rel_bnrspacethm)).getLayoutParams();
            layoutParams.bottomMargin=AppUtils.dpToPx(5,getApplicationContext());

            final AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            // The ad unit id is read from a string resource.
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout layout =(FrameLayout) findViewById(R.id.banner_thm);
            // the banner of an earlier resume gives way to this one
            layout.removeAllViews();
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }catch (Exception ex){
            Log.e("Info","MainActivity Ad Display Error"+ex.getMessage());
        }
    }
    /**************************************** end of google admob ************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_activity);
		preferences = getSharedPreferences("com.midevex.serviceLock",
				MODE_PRIVATE);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		backButton = (ImageView) findViewById(R.id.back);
		gridView = (GridView) findViewById(R.id.gridView);

		// The adapter is an inner class so it can read themeIds and the screen size fields set
		// just above.
		gridView.setAdapter(new ThemeAdapter(this));

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				final SharedPreferences.Editor editor = preferences.edit();
				// The grid position is saved directly. commit writes synchronously, before finish
				// closes the screen.
				editor.putInt("bg_position", position);
				editor.commit();
				finish();
			}
		});

	}

    /*********************************************google admob calling ***************************************************/
    @Override
    protected void onResume() {
        // Runs on every resume, not once in onCreate, so a new banner request is made whenever the
        // screen comes back to the foreground.
        showBannerAd();
        super.onResume();
    }
    /*********************************************google admob calling ***************************************************/

	public class ThemeAdapter extends BaseAdapter {
		private Context mContext;

		public ThemeAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return themeIds.length;
		}

		/**
		 * No item object or id is provided; the click listener works from the position alone.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ThemeViewHolder holder;
			// Recycled cells keep their holder in the view tag, so inflating, lookup and sizing
			// run only when a cell is first created.
			if (convertView != null) {
				holder = (ThemeViewHolder) convertView.getTag();
			} else {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.grid_item, null);
				holder = new ThemeViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);
				ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
				// Each cell is half the screen wide and half the screen tall, in pixels.
				params.width = screenWidth/2;
				params.height = screenHeight/2;
				convertView.setTag(holder);
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// inSampleSize 3 reads every third pixel along each side. A 1080 x 1920 source is
			// sampled to 360 x 640, about a ninth of the pixels, at ARGB_8888's four bytes per
			// pixel.
			options.inSampleSize = 3;
			options.inPurgeable = true;

			// A new bitmap is decoded on every call, including for recycled cells.
			Bitmap thumbnail = BitmapFactory.decodeResource(mContext.getResources(), themeIds[position], options);
			holder.imageView.setImageBitmap(thumbnail);
			return convertView;
		}
	}

	/**
	 * Holds the single image view of a grid cell and is stored as that cell's tag.
	 */
	private class ThemeViewHolder {
		ImageView imageView;
	}
}
