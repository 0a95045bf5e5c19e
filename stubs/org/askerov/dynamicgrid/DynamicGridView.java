// Stand-in for org.askerov.dynamicgrid.DynamicGridView, which no registry serves: a plain GridView, as the app
// calls only GridView's own members (setAdapter, setOnItemClickListener) and never starts drag editing.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class DynamicGridView extends GridView {

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
