/*
 * Rounds the corners by giving the view an outline and clipping to it, leaving the bitmap itself
 * untouched. The corner radius is a sixteenth of the current width, e.g. 8 px for a 128 px wide
 * view.
 */
package cn.bridera.album.printing.utils;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * 圆角图片: an ImageView drawn with rounded corners.
 */
public class SelectableRoundedImageView extends ImageView {

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() / 16f);
			}
		});
		// Without clipping, the outline would only shape the shadow and the corners would stay
		// square.
		setClipToOutline(true);
	}
}
