/*
 * Shows the frame images packaged under assets/set in a grid whose cells are sized from half the
 * screen width, loaded through Universal Image Loader, with a banner and an interstitial ad.
 * Tapping a frame records its position and file name in the default SharedPreferences and in the
 * static iname. It then opens Single_PhotoEditorActivity and closes this screen. Leaving by the
 * back image and choosing a frame both show the interstitial, but only if it has finished loading.
 */
package dortanor.photosuit.car;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;

public class Single_FrameActivity extends Activity {

	GridView gridviewFrame;

	ImageLoader imageLoader;
	String[] imageUrls;
	DisplayImageOptions options;
	ImageView imageViewBack;

	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	InterstitialAd entryInterstitialAd;
	public static String iname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_activity_frame);

		
		// The interstitial is requested here and shown later only when isLoaded reports true.
		entryInterstitialAd = new InterstitialAd(this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		/* Load the interstitial ad */
		final AdRequest interstitialRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(interstitialRequest);
		AdView banAdView = (AdView) findViewById(R.id.adView);
		final AdRequest bannerRequest = new AdRequest.Builder().build();
		banAdView.loadAd(bannerRequest);

		initImageLoader();
		gridviewFrame = (GridView) findViewById(R.id.gridviewFrame);
		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);

		prefs = PreferenceManager.getDefaultSharedPreferences(Single_FrameActivity.this);
		edit = prefs.edit();

		// Per-image options: single_ic_empty is shown while loading, for an empty URI and on
		// failure. RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.single_ic_empty)
				.showImageForEmptyUri(R.drawable.single_ic_empty)
				.showImageOnFail(R.drawable.single_ic_empty).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		try {
			imageUrls = getImage();
		} catch (IOException e) {
			e.printStackTrace();
		}

		imageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Single_FrameActivity.this.finish();
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}
			}
		});

		gridviewFrame.setAdapter(new ImageAdapter(Single_FrameActivity.this));
		gridviewFrame.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// "name" gets "s" plus the grid position, e.g. "s4" for the fifth cell; "position"
				// gets the file name rather than a number. commit writes both synchronously before
				// the editor starts.
				edit.putString("name", "s" + pos);

				String imagename = imageUrls[pos];
				iname = imagename.substring(imagename.lastIndexOf("/") + 1);

				edit.putString("position", iname);
				edit.commit();

				Intent intentCreation = new Intent(
						Single_FrameActivity.this.getApplicationContext(),
						Single_PhotoEditorActivity.class);
				Single_FrameActivity.this.startActivity(intentCreation);
				Single_FrameActivity.this.finish();
				if (entryInterstitialAd.isLoaded()) {
					entryInterstitialAd.show();
				}

			}
		});

	}

	private String[] getImage() throws IOException {
		String[] files = getAssets().list("set");
		for (int i = 0; i < files.length; i++) {
			files[i] = "assets://set/" + files[i];
		}
		return files;
	}

	/**
	 * Configures the process-wide ImageLoader singleton, which has to happen before the adapter
	 * calls displayImage. Default options cache in memory and on disc and fade images in over 400
	 * ms. WeakMemoryCache lets cached bitmaps be collected under memory pressure.
	 */
	private void initImageLoader() {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	public class ImageAdapter extends BaseAdapter {
		public Activity activity;
		int width;

		public ImageAdapter(Activity act) {
			activity = act;
			inflater = activity
					.getLayoutInflater();
			DisplayMetrics displaymetrics = activity.getResources()
					.getDisplayMetrics();
			// Cell width is half the screen width. Each item's layout is then set to that minus 30
			// by 440 pixels, e.g. 510x440 on a 1080-wide screen.
			width = displaymetrics.widthPixels / 2;
		}

		@Override
		public int getCount() {

			return imageUrls.length;
		}

		@Override
		public Object getItem(int pos) {

			return imageUrls[pos];
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		private LayoutInflater inflater = null;

		@Override
		public View getView(final int pos, View view, ViewGroup viewGroup) {

			final ViewHolder holder;
			// Recycled views keep their ViewHolder in the tag, so inflation and findViewById run
			// only for new views. displayImage then binds the image for pos on both paths.
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.single_raw_item, null);
				holder.linear = (LinearLayout) view.findViewById(R.id.linear);
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.linear.setLayoutParams(new LinearLayout.LayoutParams(
						width - 30, 440));
				view.setTag(holder);
			} else
				holder = (ViewHolder) view.getTag();

			imageLoader.displayImage(imageUrls[pos], holder.imageView, options);
			Log.d("adapterlog", imageUrls[pos]);
			return view;
		}

		public class ViewHolder {
			LinearLayout linear;
			ImageView imageView;
		}
	}
}
