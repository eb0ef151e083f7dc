/*
 * Fills list rows with a unit's image, introduction and last score. Rows are recycled through a
 * ViewCache kept in each row view's tag. The image comes from AsyncImageLoader, which either
 * returns a cached drawable at once or later calls back with the drawable and its name. The
 * callback finds the row to update by searching the ListView for a view tagged with that name. The
 * introduction is a string resource looked up by name, and the score comes from a comma-separated
 * string on the unit.
 */
package org.vv.calc.practice;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.vv.calc.practice.AsyncImageLoader.ImageCallback;
import org.vv.data.Unit;

/**
 * 图文类别Adapter
 * 
 */
public class ImageAndTextListAdapter extends ArrayAdapter<Unit> {
	private AsyncImageLoader asyncImageLoader;
	/** activity */
	private Context context;
	/** 列表 */
	private ListView listView;
	private int layout;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文对象
	 * @param data
	 *            数据列表
	 * @param listView
	 *            ListView用来异步加载图片用的
	 */
	public ImageAndTextListAdapter(Context context, List<Unit> data,
			ListView listView, int layout) {
		// Resource id 0 is passed because getView inflates the given layout itself instead of
		// using ArrayAdapter's default view.
		super(context, 0, data);
		this.context = context;
		// Kept so the image callback can search the list for the ImageView tagged with the loaded
		// name.
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader(context);
		this.layout = layout;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// getContext must be an Activity, since its LayoutInflater builds new rows.
		Activity activity = (Activity) getContext();
		ViewCache viewCache;
		// A row is inflated only when none is offered for reuse, and its ViewCache is stored in
		// the tag so recycled rows reuse it.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(layout,
					null, false);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		Unit unit = getItem(position);
		String imgIdName = unit.getImgId();
		ImageView ivLogo = viewCache.getIvLogo();
		// Tagging by image name lets the callback find only the row that still shows this image. Recycled
		// rows get a new tag, so late images land nowhere.
		ivLogo.setTag(imgIdName);
		Drawable cachedImage = asyncImageLoader.loadDrawable(imgIdName,
				new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String loadedIdName) {
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(loadedIdName);
							if (imageViewByTag != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
					}
				});
		// Null means no cached drawable, so the loading placeholder shows until the callback
		// replaces it.
		if (cachedImage == null) {
			ivLogo.setImageResource(R.drawable.loading);
		} else {
			ivLogo.setImageDrawable(cachedImage);
		}

		TextView tvIntro = viewCache.getTvIntro();
		TextView tvScore = viewCache.getTvScore();
		// getIntro holds a resource name, which is resolved to a string resource id in this
		// package.
		tvIntro.setText(context.getResources().getIdentifier(
				unit.getIntro(), "string", context.getPackageName()));
		String scoreTip = context.getString(R.string.score_history);
		// An empty score keeps the plain score_history text. Otherwise fields 1 and 2 of the
		// comma-split string are the right and wrong counts, so "x,8,3" shows right 8 in green and
		// wrong 3 in pink.
		if (!"".equals(unit.getScore())) {
			String[] arr = unit.getScore().split(",");
			int r = Integer.parseInt(arr[1]);
			int w = Integer.parseInt(arr[2]);
			scoreTip = context.getString(R.string.right) + "<font color=\"#41AF00\">"
						+ r + "</font>，"
						+  context.getString(R.string.wrong) + "<font color=\"#FF55A8\">"
						+ w + "</font>";
		}
		// Html.fromHtml turns the font tags into coloured text.
		tvScore.setText(Html.fromHtml(scoreTip));
		return convertView;
	}
}
