/*
 * Adds nothing to android.widget.TabHost; the two constructors let layouts inflate it by its own
 * class name.
 */
package nEx.Software.Apps.BarTor.Components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings screen's tab host.
 */
public class TabHost extends android.widget.TabHost {
	public TabHost(Context context) {
		super(context);
	}

	public TabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
