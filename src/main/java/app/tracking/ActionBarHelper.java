package app.tracking;

import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.View;

import com.dorletix.android.ui.template.base.BaseActivity;

/**
 * Handler to access SupportActionBar.
 */
public class ActionBarHelper {
	/**
	 * <p>Sets the CustomView for the SupportActionBar.</p>
	 * 
	 * <p>Note that the first parameter is BaseActivity. Please extend
	 * {@link BaseActivity} if you need.</p>
	 * 
	 * @param _context BaseActivity
	 * @param _customView The CustomView of navigation bar.
	 */
    public static void setCustomActionBarView(BaseActivity _context, View _customView){

		// Wrap-content size, placed right and centred vertically in the bar.
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // The custom view appears only once custom display is enabled.
        _context.getSupportActionBar().setDisplayShowCustomEnabled(true);
        // Throws NullPointerException if the activity has no support action bar.
        _context.getSupportActionBar().setCustomView(_customView, lp);

    }
}
