/*
 * Top bar whose right-hand text acts as a back button, hiding the soft keyboard before passing the
 * press to the activity's back handling.
 */
package activity_mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.syraren.tennis.R;

public class Mine_Main_Bar extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mine_main_bar_item, container,
				false);
		TextView back = (TextView) v.findViewById(R.id.mine_bar_right);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				 // getCurrentFocus can return null when no view has focus; the resulting
				 // NullPointerException is caught so the back press still happens.
				 try	
				    {	
				        //隐藏软键盘	
				        InputMethodManager im= (InputMethodManager) Mine_Main_Bar.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);	
		                im.hideSoftInputFromWindow(Mine_Main_Bar.this.getActivity().getCurrentFocus().getApplicationWindowToken(), 0);	
				     }	
				     catch (NullPointerException e)	
				     {	
				     }	
	
				// Runs after the keyboard step whether or not hiding succeeded.
				getActivity().onBackPressed();

			}
		});
		return v;

	}

}
