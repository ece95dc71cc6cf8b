/*
 * Runs a two-step PIN setup on a keypad screen. Digits are appended to a string held in memory and
 * shown as asterisks. OK in the first stage saves the entry to shared preferences with it still
 * disabled, and OK in the second stage enables it only if the re-entry matches the saved value.
 * The stage field carries the screen between the two steps, and password and passwordMask grow and
 * shrink together, with null meaning nothing has been typed. Succeeding or pressing back opens
 * MainActivity with the frompin extra and finishes this screen; back also clears the saved code
 * and leaves it disabled.
 */
package com.midevex.PINLocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PINSettings extends Activity{
	
	
	RelativeLayout mainLayout,topLockLayout,bottomLockLayout,row1Layout,row2Layout,row3Layout,row4Layout,row5Layout,bottomInnerLayout;
	RelativeLayout oneButton,twoButton,threeButton,fourButton,fiveButton,sixButton,sevenButton,eightButton,nineButton,zeroButton,okButton;
	ImageView backspaceButton,icImage;
	private TextView titleText;
	private TextView subtitleText;
	/**
	 * Digits typed so far, or null when nothing has been typed. Backspace turns an emptied value
	 * back into null rather than leaving an empty string.
	 */
	String password=null;
	/**
	 * One asterisk for each digit in password. This is what the title shows instead of the digits.
	 */
	private String passwordMask=null;
	/**
	 * 1 while choosing the code and 2 while confirming it. Nothing here sets it back to 1, so a
	 * mismatch in stage 2 asks for the confirmation again, not for a new code.
	 */
	int stage=1;
	int screenWidth,screenHeight,bgPosition;
	SharedPreferences preferences;
	/**
	 * Indexed by the bg_position preference, which ThemesActivity writes as a grid position. Its
	 * order must match that activity's themeIds array so the picture chosen there is the one shown
	 * here.
	 */
	private Integer[] backgroundThemes = { 
		R.drawable.theme_seventeen,
		R.drawable.theme_eighteen,
		R.drawable.theme_ninetten,
		R.drawable.theme_twenty,
		R.drawable.theme_twentone,
		R.drawable.theme_twentytwo,
		R.drawable.theme1,
		R.drawable.theme2,
		R.drawable.theme3,
		R.drawable.theme4,
		R.drawable.theme5,
		R.drawable.theme6,
		R.drawable.theme7,
		R.drawable.theme8,
		R.drawable.theme9,
		R.drawable.theme10,
		R.drawable.theme11,
		R.drawable.theme12,
		R.drawable.theme13,
		R.drawable.theme14,
		R.drawable.theme15,
		R.drawable.theme16};
	
	@Override
	public void onBackPressed() {
		
		
		// Backing out discards a code saved in the first stage and writes enablekeycode as false.
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("enablekeycode", false);
		editor.putString("keycode", "");
		editor.commit();
		
			Intent intentMain = new Intent(getApplicationContext(),
					MainActivity.class);
			// The frompin extra tells MainActivity where it was opened from; finish then closes
			// this screen.
			intentMain.putExtra("frompin", true);
			startActivity(intentMain);
			finish();
		
		}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pin_settings);
		// ThemesActivity writes the background index to this same preference file.
		preferences = getSharedPreferences("com.midevex.serviceLock", MODE_PRIVATE);
		bgPosition = preferences.getInt("bg_position", 0);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		mainLayout = (RelativeLayout) findViewById(R.id.main);
		// bgPosition defaults to 0, the first theme, when no theme has been chosen.
		mainLayout.setBackgroundResource(backgroundThemes[bgPosition]);
		topLockLayout = (RelativeLayout) findViewById(R.id.toplock);
		bottomLockLayout = (RelativeLayout) findViewById(R.id.bottomlock);
		bottomInnerLayout = (RelativeLayout) findViewById(R.id.bottominner);
		row1Layout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		row2Layout = (RelativeLayout) findViewById(R.id.relativeLayout2);
		row3Layout = (RelativeLayout) findViewById(R.id.relativeLayout3);
		row4Layout = (RelativeLayout) findViewById(R.id.relativeLayout4);
		row5Layout = (RelativeLayout) findViewById(R.id.relativeLayout5);
		
		titleText = (TextView) findViewById(R.id.textView1);
		titleText.setText("Enter Password");
		titleText.setTextSize(16);
		
		subtitleText = (TextView) findViewById(R.id.textView2);
		subtitleText.setText("Set Password");
		
		oneButton = (RelativeLayout) findViewById(R.id.one);
		twoButton = (RelativeLayout) findViewById(R.id.two);
		threeButton = (RelativeLayout) findViewById(R.id.three);
		fourButton = (RelativeLayout) findViewById(R.id.four);
		fiveButton = (RelativeLayout) findViewById(R.id.five);
		sixButton = (RelativeLayout) findViewById(R.id.six);
		sevenButton = (RelativeLayout) findViewById(R.id.seven);
		eightButton = (RelativeLayout) findViewById(R.id.eight);
		nineButton = (RelativeLayout) findViewById(R.id.nine);
		zeroButton = (RelativeLayout) findViewById(R.id.zero);
		okButton = (RelativeLayout) findViewById(R.id.ok);
		backspaceButton = (ImageView) findViewById(R.id.imageView1);
		
		// Sizes are set in pixels from the display. The bottom container fills the screen, and the
		// top area and the keypad area each take half of the height.
		ViewGroup.LayoutParams params5 = bottomLockLayout.getLayoutParams();
		params5.width = screenWidth;
		params5.height = screenHeight;

		ViewGroup.LayoutParams params = topLockLayout.getLayoutParams();
		params.width = screenWidth;
		params.height = screenHeight / 2;
		
		ViewGroup.LayoutParams params1 = bottomInnerLayout.getLayoutParams();
		params1.width = screenWidth;
		params1.height = screenHeight / 2;

		// Each of the five keypad rows gets a fifth of the lower half. For example, a 1920 px tall
		// screen gives 960 / 5 = 192 px per row, and integer division drops any remainder.
		ViewGroup.LayoutParams params2 = row1Layout.getLayoutParams();
		params2.width = screenWidth;
		params2.height = screenHeight / 2 / 5;

		ViewGroup.LayoutParams params3 = row2Layout.getLayoutParams();
		params3.width = screenWidth;
		params3.height = screenHeight / 2 / 5;

		ViewGroup.LayoutParams params4 = row3Layout.getLayoutParams();
		params4.width = screenWidth;
		params4.height = screenHeight / 2 / 5;

		ViewGroup.LayoutParams params6 = row4Layout.getLayoutParams();
		params6.width = screenWidth;
		params6.height = screenHeight / 2 / 5;

		ViewGroup.LayoutParams params7 = row5Layout.getLayoutParams();
		params7.width = screenWidth;
		params7.height = screenHeight / 2 / 5;
		
		icImage = (ImageView) findViewById(R.id.ic);
		ViewGroup.LayoutParams icparams = icImage.getLayoutParams();
		// The icon is a square a quarter of the screen width, which is 270 px on a 1080 px screen.
		icparams.width = screenWidth / 4;
		icparams.height = screenWidth / 4;
		
		backspaceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// With nothing typed, backspace only resets the prompt. Otherwise one character is
				// cut from both the digits and the mask, so 123 becomes 12 and *** becomes **.
				if(password != null)
		        {
		        	password = password.substring(0, password.length()-1);
		        	passwordMask = passwordMask.substring(0, passwordMask.length()-1);
		        	Log.e("value", "password");
		        	// When the last digit is removed, password goes back to null instead of
		        	// staying empty. The digit buttons then start a new value, OK treats it as no
		        	// input, and the prompt text and its small size are restored below.
		        	if(!password.isEmpty()){
		        		titleText.setText(passwordMask);	
		        		return;		        		
		        	}
		        	else{
		        		password=null;
		        	}
		        }
		        titleText.setText("Enter Password");
		        titleText.setTextSize(16);		        		
				
			}
		});
		
		
		// Every digit button repeats this step with its own digit. It starts a new value when
		// password is null and appends otherwise, adds one asterisk to the mask, and switches the
		// title to the larger size used for the mask.
		oneButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(password==null)
				{
					password = "1";
					passwordMask = "*";
				}
				else {
					password = password + "1";
					passwordMask = passwordMask + "*";
				}
				titleText.setText(passwordMask);
				titleText.setTextSize(28);
			}
		});

		twoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(password==null)
				{
					password = "2";
					passwordMask = "*";
				}
				else {
					password = password + "2";
					passwordMask = passwordMask + "*";
				}
				titleText.setText(passwordMask);
				titleText.setTextSize(28);
			}
		});

		threeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(password==null)
				{
					password = "3";
					passwordMask = "*";
				}
				else {
					password = password + "3";
					passwordMask = passwordMask + "*";
				}
				titleText.setText(passwordMask);
				titleText.setTextSize(28);
			}
		});

		fourButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(password==null)
				{
					password = "4";
					passwordMask = "*";
				}
				else {
					password = password + "4";
					passwordMask = passwordMask + "*";
				}
				titleText.setText(passwordMask);
				titleText.setTextSize(28);
			}
		});

		fiveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(password==null)
				{
					password = "5";
					passwordMask = "*";
				}
				else {
					password = password + "5";
					passwordMask = passwordMask + "*";
				}
				titleText.setText(passwordMask);
				titleText.setTextSize(28);
			}
		});

		sixButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(password==null)
				{
					password = "6";
					passwordMask = "*";
				}
				else {
					password = password + "6";
					passwordMask = passwordMask + "*";
				}
				titleText.setText(passwordMask);
				titleText.setTextSize(28);
			}
		});

		sevenButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(password==null)
				{
					password = "7";
					passwordMask = "*";
				}
				else {
					password = password + "7";
					passwordMask = passwordMask + "*";
				}
				titleText.setText(passwordMask);
				titleText.setTextSize(28);
			}
		});

		eightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(password==null)
				{
					password = "8";
					passwordMask = "*";
				}
				else {
					password = password + "8";
					passwordMask = passwordMask + "*";
				}
				titleText.setText(passwordMask);
				titleText.setTextSize(28);
			}
		});

		nineButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(password==null)
				{
					password = "9";
					passwordMask = "*";
				}
				else {
					password = password + "9";
					passwordMask = passwordMask + "*";
				}
				titleText.setText(passwordMask);
				titleText.setTextSize(28);
			}
		});

		zeroButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(password==null)
				{
					password = "0";
					passwordMask = "*";
				}
				else {
					password = password + "0";
					passwordMask = passwordMask + "*";
				}
				titleText.setText(passwordMask);
				titleText.setTextSize(28);
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Stage 1 with some input saves it as keycode with enablekeycode still false, so
				// the code is stored but not yet active. The input is then cleared for
				// confirmation.
				if(stage==1 && password!=null)
				{
					final SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("enablekeycode", false);
					editor.putString("keycode", password);
					editor.commit();
					stage=2;	
					Log.e("value", "111111");
					subtitleText.setText("Re - enter Password");
					password=null;
					passwordMask=null;
				}else{
					// Every other case lands here. Stage 2 with matching input enables the code.
					// Anything else, including OK with nothing typed in either stage, vibrates for
					// 100 ms and clears the input. equals returns false for a null password, so an
					// empty confirmation never matches.
					String savedKeycode = preferences.getString("keycode", "");
					if (stage==2 && savedKeycode.equals(password)) {
						final SharedPreferences.Editor editor = preferences.edit();
						// Rewrites the same keycode with enablekeycode set to true; this is the
						// only place in the file that sets it to true.
						editor.putBoolean("enablekeycode", true);
						editor.putString("keycode", password);
						editor.commit();
						Log.e("value", "2222");
				
							Intent intentMain = new Intent(getApplicationContext(),
									MainActivity.class);
							intentMain.putExtra("frompin", true);
							startActivity(intentMain);
							finish();
							return;
					}
					else{
						Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						v.vibrate(100);
						password=null;
						passwordMask=null;
						Log.e("value", "33333"+password);
					}
				}			
				// Reached after stage 1 and after a mismatch, both of which clear the input, so
				// the prompt goes back to its small placeholder text.
				titleText.setText("Enter Password");
				titleText.setTextSize(16);
			}
		});
	}
	
}
