/*
 * Shows the sign-up screen, with its company name in the bold font and a back image that closes
 * the screen with a reverse slide animation.
 */
package com.norribex.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.R;

public class LoginSignUpActivity extends Activity implements OnClickListener 
{

	Typeface typefacebold;
	ImageView btnBackSignUp;
	TextView  textcompanyname, heading;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sign_up_new);
		this.getWindow().setWindowAnimations(0);

		// Reuses the bold font that LoginActivity's onCreate loaded from the assets, rather than
		// loading it again.
		typefacebold = LoginActivity.typeface_bold;

		 textcompanyname = (TextView) findViewById(R.id.txt_company_name_signup_new);
		
		 heading = (TextView)findViewById(R.id.sub_header);

		btnBackSignUp = (ImageView) findViewById(R.id.btn_home_sign_up);
		
        // The back image gets the click listener only when the layout contains it; the lookup
        // result is logged either way.
        if(btnBackSignUp == null)
        {
        	Log.i(""+getClass().getName(), ""+"btnBackSignUp == null");
        }
        else
        {
        	Log.i(""+getClass().getName(), ""+"btnBackSignUp == NOT null");
        	
        	btnBackSignUp.setOnClickListener(this);
        }
		
		textcompanyname.setTypeface(typefacebold);
        

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_sign_up, menu);
		return true;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Only the back image is handled: it finishes this screen and plays the reverse slide.
		if (id == R.id.btn_home_sign_up)
		{
			this.finish();
			overridePendingTransition(R.anim.back_slide_out_right,R.anim.back_slide_in_right);
		} 
	}

}
