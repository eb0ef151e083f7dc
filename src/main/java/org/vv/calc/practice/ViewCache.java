/*
 * Looks up three child views of one root view on first use and keeps each result, so repeated
 * getter calls skip findViewById.
 */
package org.vv.calc.practice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewCache {
	private ImageView ivLogo;
	private TextView tvIntro;
	private TextView tvScore;
	private View baseView;

	public ViewCache(View baseView) {
		this.baseView = baseView;

	}

	public ImageView getIvLogo() {
		if (ivLogo == null) {
			// The lookup repeats on every call for as long as it returns null.
			ivLogo = (ImageView) baseView.findViewById(R.id.iv_logo);
		}
		return ivLogo;
	}

	public TextView getTvIntro() {
		if (tvIntro == null) {
			tvIntro = (TextView) baseView.findViewById(R.id.tv_intro);
		}
		return tvIntro;
	}

	public TextView getTvScore() {
		if (tvScore == null) {
			tvScore = (TextView) baseView.findViewById(R.id.tv_score);
		}
		return tvScore;
	}

}
