/*
 * Keeps its own checked flag and, on every set, pushes the value down to each Checkable
 * descendant, then runs the onCheckedChanged hook that subclasses override; toggle goes through
 * setChecked so the children and the hook follow too.
 */
package nEx.Software.Apps.BarTor.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A list row that the list can check: its check state is passed on to the Checkable views inside
 * it, and onCheckedChanged() is called after each change.
 */
public class CheckedLinearLayout extends LinearLayout implements Checkable {
	private boolean Checked;

	public CheckedLinearLayout(Context context) {
		super(context);
	}

	public CheckedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isChecked() {
		return Checked;
	}

	public void setChecked(boolean checked) {
		Checked = checked;
		SetChildrenChecked(this, checked);
		onCheckedChanged();
	}

	public void toggle() {
		setChecked(!Checked);
	}

	protected void onCheckedChanged() {
	}

	/**
	 * Depth-first: a Checkable child is set and not searched further, so Checkables nested inside
	 * it are left to it; any other ViewGroup is walked.
	 */
	private static void SetChildrenChecked(ViewGroup parent, boolean checked) {
		for (int X = 0; X < parent.getChildCount(); X++) {
			View child = parent.getChildAt(X);
			if (child instanceof Checkable) {
				((Checkable) child).setChecked(checked);
			} else if (child instanceof ViewGroup) {
				SetChildrenChecked((ViewGroup) child, checked);
			}
		}
	}
}
