/*
 * Runs a full-screen lock overlay as a background service. onCreate reads the lock settings and
 * theme index from shared preferences, inflates the layout, adds it to the WindowManager as a
 * system-level window and sizes its panels from the display metrics. A self-reposting Runnable
 * refreshes the clock every second, and a battery broadcast receiver updates the charge text and
 * icon; both pick colors and icons by the same theme index. Long-pressing the lock icon either
 * opens the PIN keypad or, when the keypad is disabled, dismisses the overlay. The digit,
 * backspace, cancel and OK listeners share the enteredPin and maskedPin fields, a correct PIN
 * calls stopSelf, and onDestroy then removes the ticker, the receiver and the window.
 */
package com.midevex.PINLocker;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The service is started and never bound; its view fields stay null until onCreate assigns them
 * and are used by the listeners, the ticker and the receiver until onDestroy.
 */
public class MyService1 extends Service {

    /**
     * Set to this service near the start of onCreate, before the window is added.
     */
    public static MyService1 instance;

    SharedPreferences prefs;
    public WindowManager windowManager;
    /**
     * Params of the overlay window: onCreate builds them for addView, and onConfigurationChanged
     * replaces the object while keeping only its window type.
     */
    public WindowManager.LayoutParams layoutParams;
    public RelativeLayout rootView;

    public RelativeLayout contentContainer;
    public RelativeLayout lockPanel, bottomLock, topLock, bottomInner;
    RelativeLayout row1Layout, row2Layout, row3Layout, row4Layout, row5Layout, keypadSide;
    public MyView drawView;

    /**
     * Display size in pixels from the default display; every child size set in onCreate is a
     * fraction of these two values.
     */
    int screenWidth, screenHeight;
    ImageView lockIcon, backspaceButton, batteryIcon;
    TextView touchHoldText, passwordText, timeText, dateText, ampmText, batteryText;
    RelativeLayout oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton, sevenButton, eightButton, nineButton, zeroButton, cancelButton, okButton;

    /**
     * Read from prefs only in onCreate, so a change to the stored settings while the service runs
     * takes effect only after the service is created again.
     */
    boolean keyCodeEnabled;
    /**
     * enteredPin holds the typed digits. It is null before the first digit and after cancel or a
     * wrong PIN, and it can be an empty string after backspacing every digit.
     */
    String savedKeycode, enteredPin = null;

    /**
     * Holds one '*' per digit in enteredPin; every digit, backspace, cancel and mismatch handler
     * keeps the two strings the same length, and passwordText shows this string instead of the
     * digits.
     */
    private String maskedPin = null;
    /**
     * Theme index from prefs. It picks the background from themeIds and, for 0, 3, 9 and 15, the
     * dark text color, lock icon and battery icons.
     */
    int bgPosition;
    /**
     * Decoded once in onCreate and handed to MyView, which rescales it on every draw.
     */
    Bitmap backgroundBitmap;
    /**
     * Registered on the application context, which is why onDestroy unregisters it from that same
     * context.
     */
    BroadcastReceiver batteryReceiver;

    /**
     * Created together with the service on the main thread, so the clock ticker runs on the UI
     * thread and can write to the views directly.
     */
    Handler handler = new Handler();

    /**
     * Holds 22 drawables indexed by bgPosition. The order matters because the dark-theme checks
     * test positions 0, 3, 9 and 15, not drawable ids.
     */
    private Integer[] themeIds = {R.drawable.theme_seventeen, R.drawable.theme_eighteen, R.drawable.theme_ninetten, R.drawable.theme_twenty, R.drawable.theme_twentone, R.drawable.theme_twentytwo, R.drawable.theme1, R.drawable.theme2, R.drawable.theme3, R.drawable.theme4, R.drawable.theme5, R.drawable.theme6, R.drawable.theme7, R.drawable.theme8, R.drawable.theme9, R.drawable.theme10, R.drawable.theme11, R.drawable.theme12, R.drawable.theme13, R.drawable.theme14, R.drawable.theme15, R.drawable.theme16};

    /**
     * Listens for the battery-changed broadcast. Because that broadcast is sticky, the receiver
     * also gets the latest status as soon as it is registered, so the battery text fills in
     * without waiting for a change.
     */
    private void registerBatteryReceiver() {
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A value of -1 marks an extra that is missing from the intent.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                int batteryPct = -1;
                // The level is scaled to 0..100 with integer division, e.g. level 37 of scale 50
                // gives 3700 / 50 = 74. If either extra is missing, batteryPct stays -1 and the
                // text reads -1%.
                if (level >= 0 && scale > 0) {
                    batteryPct = (level * 100) / scale;
                }

                batteryText.setText(batteryPct + "%");

                // themes 0, 3, 9 and 15 use the dark icon set
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    // Charging wins over every level branch, so a phone charging at 95% shows the
                    // charging icon rather than the full one. The level branches then split at 90,
                    // 10, 25, 50 and 89. A batteryPct of -1 falls into the 10-or-less branch and
                    // shows the empty icon, and 74 lands in the 51..89 branch and shows the 75
                    // icon.
                    if (bgPosition == 0 || bgPosition == 3 || bgPosition == 9 || bgPosition == 15) {
                        batteryIcon.setImageResource(R.drawable.bbatterycharg);
                    } else {
                        batteryIcon.setImageResource(R.drawable.batterycharg);
                    }
                } else if (batteryPct >= 90) {
                    if (bgPosition == 0 || bgPosition == 3 || bgPosition == 9 || bgPosition == 15) {
                        batteryIcon.setImageResource(R.drawable.bbatteryfull);
                    } else {
                        batteryIcon.setImageResource(R.drawable.batteryfull);
                    }
                } else if (batteryPct <= 10) {
                    if (bgPosition == 0 || bgPosition == 3 || bgPosition == 9 || bgPosition == 15) {
                        batteryIcon.setImageResource(R.drawable.bbatterynill);
                    } else {
                        batteryIcon.setImageResource(R.drawable.batterynill);
                    }
                } else if (batteryPct >= 11 && batteryPct <= 25) {
                    if (bgPosition == 0 || bgPosition == 3 || bgPosition == 9 || bgPosition == 15) {
                        batteryIcon.setImageResource(R.drawable.bbattery25);
                    } else {
                        batteryIcon.setImageResource(R.drawable.battery25);
                    }
                } else if (batteryPct >= 26 && batteryPct <= 50) {
                    if (bgPosition == 0 || bgPosition == 3 || bgPosition == 9 || bgPosition == 15) {
                        batteryIcon.setImageResource(R.drawable.bbattery50);
                    } else {
                        batteryIcon.setImageResource(R.drawable.battery50);
                    }
                } else if (batteryPct >= 51 && batteryPct <= 89) {
                    if (bgPosition == 0 || bgPosition == 3 || bgPosition == 9 || bgPosition == 15) {
                        batteryIcon.setImageResource(R.drawable.bbattery75);
                    } else {
                        batteryIcon.setImageResource(R.drawable.battery75);
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registered at the end of onCreate, after batteryText and batteryIcon exist, since
        // onReceive writes to both.
        getApplicationContext().registerReceiver(batteryReceiver, intentFilter);
    }

    /**
     * Updates the time, the AM/PM marker and the date line, then reposts itself one second later.
     * After the first post in onCreate it keeps running until onDestroy removes it from the
     * handler.
     */
    private final Runnable clockTicker = new Runnable() {

        private String dayOfMonth() {
            // Gives the two-digit day of the month in the default locale and time zone.
            return new SimpleDateFormat("dd").format(new java.util.Date());
        }

        private String yearText() {
            return new SimpleDateFormat("yyyy").format(new java.util.Date());
        }

        public void run() {
            // hh is the 12-hour clock from 01 to 12, which is why the AM/PM text is set separately
            // below.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
            java.util.Date date = new java.util.Date();

            timeText.setText(sdf.format(date));

            // AM_PM comes from a fresh Calendar rather than from date; the two checks cover the
            // only two values this field takes.
            int amPm = Calendar.getInstance().get(Calendar.AM_PM);
            if (amPm == Calendar.AM) {
                ampmText.setText("AM");
            }
            if (amPm == Calendar.PM) {
                ampmText.setText("PM");
            }

            String dayOfWeek = new SimpleDateFormat("EEE").format(new java.util.Date());
            String dayOfMonth = dayOfMonth();
            String year = yearText();
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
            String monthText = monthFormat.format(cal.getTime());
            // The date line reads: weekday abbreviation, a comma, the two-digit day, the month
            // abbreviation and the four-digit year, each in the default locale.
            dateText.setText(dayOfWeek + ", " + dayOfMonth + " " + monthText + " " + year);
            // Reposting from inside run is what makes the tick repeat; removeCallbacks in
            // onDestroy is the only thing that stops it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration mNewConfig) {
        super.onConfigurationChanged(mNewConfig);
        // The metrics are read again because width and height swap on rotation, e.g. 1080x1920
        // becomes 1920x1080.
        Display mDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mDisplay.getMetrics(mDisplayMetrics);
        screenWidth = mDisplayMetrics.widthPixels;
        screenHeight = mDisplayMetrics.heightPixels;
        // the window keeps the type it was added with: the system refuses a type change
        int windowType = layoutParams.type;

        // overlay window type depends on the API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The three version checks are not an else chain. Below M only the last one runs, and
            // from M up to N only this one runs. From O upward both this one and the next one run,
            // and the next one's params win. Every path assigns layoutParams before it is used
            // below.
            layoutParams = new WindowManager.LayoutParams(screenWidth, screenHeight,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(screenWidth, screenHeight,
                    2046,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layoutParams = new WindowManager.LayoutParams(screenWidth, screenHeight,
                    2047,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                            WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    PixelFormat.TRANSLUCENT);
        }

        // These params replace the ones set in onCreate, all but the window type. After the first
        // configuration change the window also has FLAG_WATCH_OUTSIDE_TOUCH and TRANSLUCENT instead
        // of TRANSPARENT. Only the window size follows the new metrics; the child sizes set in
        // onCreate are not recomputed.
        layoutParams.type = windowType;
        layoutParams.gravity = Gravity.CENTER;
        // Applies the new size to the window that is already attached; rootView stays attached
        // from addView in onCreate until removeView in onDestroy.
        windowManager.updateViewLayout(rootView, layoutParams);

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {

        // keyCodeEnabled defaults to false, so with no stored setting a long press dismisses the
        // overlay without a PIN. savedKeycode defaults to null, which no entered PIN equals.
        prefs = this.getSharedPreferences("com.midevex.serviceLock", Context.MODE_PRIVATE);
        keyCodeEnabled = prefs.getBoolean("enablekeycode", false);
        savedKeycode = prefs.getString("keycode", null);
        bgPosition = prefs.getInt("bg_position", 0);

        instance = this;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Inflated with no parent because the window manager becomes its parent in addView below.
        rootView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.myservice1, null);

        contentContainer = (RelativeLayout) rootView.findViewById(R.id.content_container);
        lockIcon = (ImageView) rootView.findViewById(R.id.pic);
        lockPanel = (RelativeLayout) rootView.findViewById(R.id.lockpannel);
        bottomLock = (RelativeLayout) rootView.findViewById(R.id.bottomlock);
        bottomInner = (RelativeLayout) rootView.findViewById(R.id.bottominner);
        row1Layout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout1);
        row2Layout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout2);
        row3Layout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout3);
        row4Layout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout4);
        row5Layout = (RelativeLayout) rootView.findViewById(R.id.relativeLayout5);
        topLock = (RelativeLayout) rootView.findViewById(R.id.toplock);
        keypadSide = (RelativeLayout) rootView.findViewById(R.id.relativeLayout6);
        batteryText = (TextView) rootView.findViewById(R.id.batteryinfo);
        batteryIcon = (ImageView) rootView.findViewById(R.id.batterylevelpic);
        touchHoldText = (TextView) rootView.findViewById(R.id.touchhold);
        passwordText = (TextView) rootView.findViewById(R.id.textView1);
        // The hint is shown at 16sp; the digit handlers switch to 28sp for the stars, and every
        // reset returns to 16.
        passwordText.setText("Enter Password");
        passwordText.setTextSize(16);
        oneButton = (RelativeLayout) rootView.findViewById(R.id.one);
        twoButton = (RelativeLayout) rootView.findViewById(R.id.two);
        threeButton = (RelativeLayout) rootView.findViewById(R.id.three);
        fourButton = (RelativeLayout) rootView.findViewById(R.id.four);
        fiveButton = (RelativeLayout) rootView.findViewById(R.id.five);
        sixButton = (RelativeLayout) rootView.findViewById(R.id.six);
        sevenButton = (RelativeLayout) rootView.findViewById(R.id.seven);
        eightButton = (RelativeLayout) rootView.findViewById(R.id.eight);
        nineButton = (RelativeLayout) rootView.findViewById(R.id.nine);
        zeroButton = (RelativeLayout) rootView.findViewById(R.id.zero);
        cancelButton = (RelativeLayout) rootView.findViewById(R.id.cancel);
        backspaceButton = (ImageView) rootView.findViewById(R.id.imageView1);
        okButton = (RelativeLayout) rootView.findViewById(R.id.ok);
        touchHoldText.setTextSize(14);

        timeText = (TextView) rootView.findViewById(R.id.timeinfo);
        timeText.setTextSize(52);

        ampmText = (TextView) rootView.findViewById(R.id.ampm);
        ampmText.setTextSize(18);

        dateText = (TextView) rootView.findViewById(R.id.dateinfo);
        dateText.setTextSize(24);

        Typeface timeFont = Typeface.createFromAsset(getAssets(), "fonts/Bernardo Moda Semibold.ttf");
        dateText.setTypeface(timeFont);

        Typeface batteryFont = Typeface.createFromAsset(getAssets(), "fonts/Tinue Road.ttf");
        timeText.setTypeface(batteryFont);
        ampmText.setTypeface(batteryFont);

        Display mDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mDisplay.getMetrics(mDisplayMetrics);
        screenWidth = mDisplayMetrics.widthPixels;
        screenHeight = mDisplayMetrics.heightPixels;

        // The first window covers the full display size. It is not focusable, so key input goes
        // elsewhere, and not touch-modal, so touches outside it reach the windows behind. It is
        // laid out over the whole screen, including the decor areas.
        layoutParams = new WindowManager.LayoutParams(screenWidth, screenHeight,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);

        layoutParams.gravity = Gravity.CENTER;
        // The window is added before the children are sized below. Those size edits change the
        // params objects in place and take effect when the newly added window is first laid out.
        windowManager.addView(rootView, layoutParams);

        // bgPosition indexes themeIds directly, in the same order as ThemesActivity's grid, so a stored "bg_position" is in 0..21.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), themeIds[bgPosition]);

        // A StateListDrawable uses the first state set that matches, so the empty set, which
        // matches any state, must come last. Pressed and focused show the shadow image.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.lockshadow));
        states.addState(new int[] { android.R.attr.state_focused }, getResources().getDrawable(R.drawable.lockshadow));
        states.addState(new int[] { }, getResources().getDrawable(R.drawable.lock));
        lockIcon.setBackgroundDrawable(states);

        // Dark-theme variant of the lock icon, applied only by the four theme checks below.
        StateListDrawable statesBlack = new StateListDrawable();
        statesBlack.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(R.drawable.lockshadowblack));
        statesBlack.addState(new int[] { android.R.attr.state_focused }, getResources().getDrawable(R.drawable.lockshadowblack));
        statesBlack.addState(new int[] { }, getResources().getDrawable(R.drawable.lockblack));

        // Themes 0, 3, 9 and 15 get identical treatment: time_color on all five labels and the
        // dark lock icon. The battery receiver tests the same four positions for its icons, so the
        // two lists must change together.
        if(bgPosition == 0) {
            timeText.setTextColor(getResources().getColor(R.color.time_color));
            dateText.setTextColor(getResources().getColor(R.color.time_color));
            ampmText.setTextColor(getResources().getColor(R.color.time_color));
            batteryText.setTextColor(getResources().getColor(R.color.time_color));
            touchHoldText.setTextColor(getResources().getColor(R.color.time_color));
            lockIcon.setBackgroundDrawable(statesBlack);
        }
        if(bgPosition == 3){
            timeText.setTextColor(getResources().getColor(R.color.time_color));
            dateText.setTextColor(getResources().getColor(R.color.time_color));
            ampmText.setTextColor(getResources().getColor(R.color.time_color));
            batteryText.setTextColor(getResources().getColor(R.color.time_color));
            touchHoldText.setTextColor(getResources().getColor(R.color.time_color));
            lockIcon.setBackgroundDrawable(statesBlack);
        }
        if(bgPosition == 9){
            timeText.setTextColor(getResources().getColor(R.color.time_color));
            dateText.setTextColor(getResources().getColor(R.color.time_color));
            ampmText.setTextColor(getResources().getColor(R.color.time_color));
            batteryText.setTextColor(getResources().getColor(R.color.time_color));
            touchHoldText.setTextColor(getResources().getColor(R.color.time_color));
            lockIcon.setBackgroundDrawable(statesBlack);
        }
        if(bgPosition == 15){
            timeText.setTextColor(getResources().getColor(R.color.time_color));
            dateText.setTextColor(getResources().getColor(R.color.time_color));
            ampmText.setTextColor(getResources().getColor(R.color.time_color));
            batteryText.setTextColor(getResources().getColor(R.color.time_color));
            touchHoldText.setTextColor(getResources().getColor(R.color.time_color));
            lockIcon.setBackgroundDrawable(statesBlack);
        }

        // Sizes are edited in place through getLayoutParams; lockPanel and bottomLock both fill
        // the display.
        ViewGroup.LayoutParams params = lockPanel.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;


        ViewGroup.LayoutParams params6 = lockIcon.getLayoutParams();
        // The lock icon is a square one fifth of the screen width, e.g. 216x216 on a screen 1080
        // pixels wide.
        params6.width = screenWidth / 5;
        params6.height = screenWidth / 5;
        lockIcon.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams params1 = bottomLock.getLayoutParams();
        params1.width = screenWidth;
        params1.height = screenHeight;
        // The keypad panel starts hidden; only the lock icon's long press reveals it.
        bottomLock.setVisibility(View.GONE);

        ViewGroup.LayoutParams bottomInnerParams = bottomInner.getLayoutParams();
        bottomInnerParams.width = screenWidth;
        // The keypad area is the lower half of the screen, and each of the five rows below gets a
        // fifth of that, e.g. a height of 1920 gives 960 and rows of 192.
        bottomInnerParams.height = screenHeight / 2;

        ViewGroup.LayoutParams row1 = row1Layout.getLayoutParams();
        row1.width = screenWidth;
        row1.height = (screenHeight / 2) / 5;

        ViewGroup.LayoutParams row2 = row2Layout.getLayoutParams();
        row2.width = screenWidth;
        row2.height = (screenHeight / 2) / 5;

        ViewGroup.LayoutParams row3 = row3Layout.getLayoutParams();
        row3.width = screenWidth;
        row3.height = (screenHeight / 2) / 5;

        ViewGroup.LayoutParams row4 = row4Layout.getLayoutParams();
        row4.width = screenWidth;
        row4.height = (screenHeight / 2) / 5;

        ViewGroup.LayoutParams row5 = row5Layout.getLayoutParams();
        row5.width = screenWidth;
        row5.height = (screenHeight / 2) / 5;

        ViewGroup.LayoutParams topViews = topLock.getLayoutParams();
        topViews.width = screenWidth;
        // The clock area is the top third of the screen, e.g. 640 of 1920.
        topViews.height = screenHeight / 3;

        ViewGroup.LayoutParams keypadSideView = keypadSide.getLayoutParams();
        // This is a quarter of the width by a third of the height, e.g. 270x640 on 1080x1920.
        keypadSideView.width = (screenWidth / 4);
        keypadSideView.height = screenHeight / 3;

        ViewGroup.LayoutParams params7 = batteryIcon.getLayoutParams();
        // The battery icon is a square of screenHeight / 38, e.g. 1920 / 38 = 50 after integer
        // division.
        params7.width = screenHeight / 38;
        params7.height = screenHeight / 38;

        // MyView draws backgroundBitmap stretched to its own size inside contentContainer.
        drawView = new MyView(getApplicationContext(), backgroundBitmap);
        contentContainer.addView(drawView);

        // A zero delay posts the first tick to the next turn of the main loop, so the clock fills
        // in right after onCreate returns.
        handler.postDelayed(clockTicker, 0);
        registerBatteryReceiver();

        // Removes one digit from both enteredPin and maskedPin; with nothing typed it does
        // nothing. After the last digit is removed, enteredPin is an empty string, which the digit
        // handlers extend like any other value.
        backspaceButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (enteredPin == null || enteredPin.length() == 0) {
                    return;
                } else {
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                    maskedPin = maskedPin.substring(0, maskedPin.length() - 1);
                    // Switches back to the hint at 16sp once the stars run out.
                    if (maskedPin.length() == 0) {
                        passwordText.setText("Enter Password");
                        passwordText.setTextSize(16);
                    } else {
                        passwordText.setText(maskedPin);
                    }
                }

            }
        });

        // Compares the typed digits with savedKeycode. On a match the keypad slides away, and
        // stopSelf leads to onDestroy removing the overlay. On a mismatch both strings are cleared
        // so the next digit starts a new entry, and the label shows the error text.
        okButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A null enteredPin, meaning nothing was typed, goes to the mismatch branch, as
                // does any PIN when no keycode is stored.
                if (enteredPin != null && enteredPin.equals(savedKeycode)) {

                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_down);
                    bottomLock.startAnimation(anim);
                    bottomLock.setVisibility(View.GONE);
                    Vibrator vv = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vv.vibrate(100);
                    anim.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationStart(Animation arg0) {
                            // Stopping here, rather than in onAnimationEnd, stops the service as
                            // soon as the slide begins; onDestroy then removes rootView from the
                            // window manager.
                            stopSelf();
                        }
                    });
                } else {
                    Vibrator vv = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vv.vibrate(100);
                    maskedPin = null;
                    passwordText.setText("Enter Vaild Password");
                    passwordText.setTextSize(16);
                    enteredPin = null;
                }
            }
        });

        // If a keycode is enabled, the long press opens the keypad. Otherwise it shakes the icon
        // and stops the service once the shake ends, so with the keycode disabled the overlay
        // closes without a PIN. Returning true consumes the long press.
        lockIcon.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                if (keyCodeEnabled) {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_down);
                    // The lock icon slides down while the keypad slides up; the visibility changes
                    // below take effect at once, and the animations play over them.
                    lockIcon.startAnimation(anim);

                    Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_up);
                    bottomInner.startAnimation(anim1);

                    lockIcon.setVisibility(View.GONE);
                    touchHoldText.setVisibility(View.GONE);
                    bottomLock.setVisibility(View.VISIBLE);
                } else {
                    Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    lockIcon.startAnimation(anim);
                    anim.setAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            Vibrator vv = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            vv.vibrate(100);
                            // The vibration and stopSelf wait for the shake to finish; onDestroy
                            // then takes the window off the screen.
                            stopSelf();
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }
                    });
                }
                return true;
            }
        });

        // Each digit button appends its digit to enteredPin and one '*' to maskedPin, starting
        // both afresh when enteredPin is null. For example, pressing 4, 0, 7 gives enteredPin 407
        // and maskedPin ***. No length limit is applied, so the entry grows until OK, cancel or
        // backspace.
        oneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (enteredPin == null) {
                    enteredPin = "1";
                    maskedPin = "*";
                } else {
                    enteredPin = enteredPin + "1";
                    maskedPin = maskedPin + "*";
                }
                passwordText.setText(maskedPin);
                passwordText.setTextSize(28);
            }
        });
        // The buttons for 2 through 0 repeat the 1 button with their own digit, so any change to
        // entry handling must be made in all ten.
        twoButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (enteredPin == null) {
                    enteredPin = "2";
                    maskedPin = "*";
                } else {
                    enteredPin = enteredPin + "2";
                    maskedPin = maskedPin + "*";
                }
                passwordText.setText(maskedPin);
                passwordText.setTextSize(28);
            }
        });
        threeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (enteredPin == null) {
                    enteredPin = "3";
                    maskedPin = "*";
                } else {
                    enteredPin = enteredPin + "3";
                    maskedPin = maskedPin + "*";
                }
                passwordText.setText(maskedPin);
                passwordText.setTextSize(28);
            }
        });
        fourButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (enteredPin == null) {
                    enteredPin = "4";
                    maskedPin = "*";
                } else {
                    enteredPin = enteredPin + "4";
                    maskedPin = maskedPin + "*";
                }
                passwordText.setText(maskedPin);
                passwordText.setTextSize(28);
            }
        });
        fiveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (enteredPin == null) {
                    enteredPin = "5";
                    maskedPin = "*";
                } else {
                    enteredPin = enteredPin + "5";
                    maskedPin = maskedPin + "*";
                }
                passwordText.setText(maskedPin);
                passwordText.setTextSize(28);
            }
        });
        sixButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (enteredPin == null) {
                    enteredPin = "6";
                    maskedPin = "*";
                } else {
                    enteredPin = enteredPin + "6";
                    maskedPin = maskedPin + "*";
                }
                passwordText.setText(maskedPin);
                passwordText.setTextSize(28);
            }
        });
        sevenButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (enteredPin == null) {
                    enteredPin = "7";
                    maskedPin = "*";
                } else {
                    enteredPin = enteredPin + "7";
                    maskedPin = maskedPin + "*";
                }
                passwordText.setText(maskedPin);
                passwordText.setTextSize(28);
            }
        });
        eightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (enteredPin == null) {
                    enteredPin = "8";
                    maskedPin = "*";
                } else {
                    enteredPin = enteredPin + "8";
                    maskedPin = maskedPin + "*";
                }
                passwordText.setText(maskedPin);
                passwordText.setTextSize(28);
            }
        });
        nineButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (enteredPin == null) {
                    enteredPin = "9";
                    maskedPin = "*";
                } else {
                    enteredPin = enteredPin + "9";
                    maskedPin = maskedPin + "*";
                }
                passwordText.setText(maskedPin);
                passwordText.setTextSize(28);
            }
        });
        zeroButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (enteredPin == null) {
                    enteredPin = "0";
                    maskedPin = "*";
                } else {
                    enteredPin = enteredPin + "0";
                    maskedPin = maskedPin + "*";
                }
                passwordText.setText(maskedPin);
                passwordText.setTextSize(28);
            }
        });

        // Clears the entry, slides the keypad down and the lock icon up. Hiding the keypad and
        // showing the lock icon and hint waits for the keypad animation to end, so the panel stays
        // visible while it moves.
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                enteredPin = null;
                maskedPin = null;
                passwordText.setText("Enter Password");
                passwordText.setTextSize(16);
                enteredPin = null;

                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_down);
                bottomInner.startAnimation(anim);

                Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_up);
                lockIcon.startAnimation(anim1);

                anim.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        bottomLock.setVisibility(View.GONE);
                        lockIcon.setVisibility(View.VISIBLE);
                        touchHoldText.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }
                });

            }
        });

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and puts the overlay back. The intent is not read, so a restart with a
        // null intent takes the same path.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops the clock ticker and the battery updates before the views they update are detached.
        handler.removeCallbacks(clockTicker);
        getApplicationContext().unregisterReceiver(batteryReceiver);
        if (rootView != null) {
            // Removing the view takes the lock screen off the display; every unlock path reaches
            // this through stopSelf.
            windowManager.removeView(rootView);
        }

    }

    /**
     * Draws one bitmap stretched to fill the view. Width and height are scaled separately, so the
     * bitmap's aspect ratio is not kept.
     */
    public class MyView extends View {

        Bitmap bitmap;

        public MyView(Context context, Bitmap bitmap) {
            super(context);
            // The bitmap is held by reference; the service passes in its backgroundBitmap.
            this.bitmap = bitmap;

        }

        @Override
        protected void onDraw(Canvas canvas) {

            // For example, a 720x1280 bitmap on a 1080x1920 canvas scales by 1.5 on both axes,
            // while on 1080x2160 it scales by 1.5 across and 1.6875 down.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scaleWidth = ((float) canvas.getWidth()) / width;
            float scaleHeight = ((float) canvas.getHeight()) / height;

            // create a matrix for the manipulation
            Matrix matrix = new Matrix();
            // resize the bit map
            matrix.postScale(scaleWidth, scaleHeight);
            // recreate the new Bitmap
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

            // The scaled copy is drawn at the top-left corner and is made anew on every onDraw
            // call.
            canvas.drawBitmap(resizedBitmap, 0, 0, null);
            super.onDraw(canvas);
        }

    }

}
