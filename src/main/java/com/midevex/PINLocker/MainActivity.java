/*
 * Drives the settings screen. Taps on its rows flip flags in a private SharedPreferences file,
 * open the PIN or theme screens, or start MyService1 for a preview, and a back press removes that
 * service's overlay before leaving. When a connection is detected at creation, three XML catalogs
 * are fetched one after another through a single Volley queue. Each response is parsed into
 * AppInfo objects and stored in featuredApps, AppUtils.appList or AppUtils.newAppList, and the
 * last two are filtered against installed packages collected first. A handler loop refreshes the
 * horizontal app list once a second, the exit dialog shows the first four featured apps, and
 * banner and interstitial ads load alongside.
 */
package com.midevex.PINLocker;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends Activity {

    /**
     * Set to this activity in onCreate. getInstalledApps reads the package manager through it, so
     * that static method only works after onCreate has run.
     */
    static Context appContext;
    /**
     * The three catalog endpoints are fetched in this order by xmlParsingUsingVolley, and each is
     * expected to hold an XML list of app elements.
     */
    static String appsUrl = "http://catalog.example/apps.xml";
    static String newAppsUrl = "http://catalog.example/newapps.xml";
    static String lwp1Url = "http://catalog.example/lwp1.xml";

    private ConnectionDetector connectionDetector;
    private InterstitialAd interstitialAd;

    /**
     * Static list filled by parse stage 0. The exit dialog reads it, and its click handlers
     * recheck its size because a parse can clear and refill it at any time.
     */
    static List<AppInfo> featuredApps = new ArrayList<AppInfo>();
    private Animation pulseAnimation;
    private Dialog exitDialog;

    /**
     * Display size in pixels, set in onCreate and used to size rows and dialogs. It is public
     * static so other classes can read it once this activity has been created.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Static, so the count of theme taps survives a new instance of this activity in the same
     * process. It is reset to 0 each time it reaches 3.
     */
    public static int adClickCount = 0;
    public static String packageName;

    LinearLayout moreAppLayout;

    SharedPreferences prefs;
    RelativeLayout upperLayout;
    RelativeLayout offOnLayout;
    RelativeLayout setPinLayout;
    RelativeLayout themesLayout;
    RelativeLayout previewLayout;
    ImageView offOnCheckBox;
    ImageView pinCheckBox;
    /**
     * Mirror of the stored enableservice flag. The toggle handler rereads the preference on every
     * tap rather than relying on this copy.
     */
    boolean serviceEnabled;

    /**
     * Chooses which list a parsed response fills: 0 fills featured apps, 1 fills AppUtils.appList
     * and 2 fills AppUtils.newAppList. It only increases, so it stays at 2 after the chain ends.
     */
    int parseStage;
    /**
     * exit() sets these to the full display size in pixels. contentWidth and contentHeight are
     * those sizes minus a tenth of the width and a twenty-fourth of the height.
     */
    int dialogWidth, dialogHeight;
    int contentWidth, contentHeight;
    /**
     * Snapshot taken once in onCreate. Nothing updates it later, so a connection that drops or
     * returns afterwards is not seen.
     */
    private Boolean isOnline = false;

    RecyclerView appRecyclerView;
    AppListAdapter appAdapter;
    RequestQueue requestQueue;

    Handler handler = new Handler();
    /**
     * Runs every 1000 ms from onCreate until onDestroy removes it. While online it redraws the
     * list, so entries added by the asynchronous parse appear, and it makes the recycler visible.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if(isOnline) {
                if (appRecyclerView.getAdapter() != null)
                    appRecyclerView.getAdapter().notifyDataSetChanged();

                appRecyclerView.setVisibility(View.VISIBLE);
            }

            // Reposts itself even when offline, so the loop keeps running until onDestroy removes
            // it.
            handler.postDelayed(this,1000);
        }
    };



    /**
     * Called from onCreate and from every onResume while online, so each resume builds a new
     * AdView and replaces the previous one in the frame. Any failure, such as a missing view, is
     * logged and the screen carries on without a banner.
     */
    private void showBannerAd() {

        try{
            LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.banner_laymain);
            bannerLayout.setVisibility(View.VISIBLE);

            RelativeLayout bnrSpace = (RelativeLayout)findViewById(R.id.rel_bnrspace);
            ViewGroup.MarginLayoutParams relparams = (ViewGroup.MarginLayoutParams) bnrSpace.getLayoutParams();
            // Gives the space above the banner a 5 dp bottom margin, converted to pixels for this
            // screen.
            relparams.bottomMargin = AppUtils.dpToPx(5, getApplicationContext());

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));

            FrameLayout frameLayout=(FrameLayout) findViewById(R.id.banner_main);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        catch(Exception ex){
            Log.e("Info", "MainActivity Ad Display Error" + ex.getMessage());
        }
    }

    /**
     * True when the FLAG_SYSTEM bit is set in the package's application flags.
     */
    private static boolean isSystemApp(PackageInfo pInfo) {
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * Returns the text of the first child node of the first descendant named eleName. If the
     * element is missing or empty the call throws, and the caller's catch then discards the whole
     * response.
     */
    private static String getElementText(String eleName, Element parent){

        return parent.getElementsByTagName(eleName).item(0).getChildNodes().item(0).getNodeValue();
    }

    /**
     * Requests a fresh interstitial. The ad only becomes showable once loading completes, which
     * the themes handler checks with isLoaded.
     */
    private void loadInterstitialAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Non-cancelable, so the user must pick a button. Ok opens this app's details page in system
     * settings, and Exit finishes the activity.
     */
    private void showStoragePermissionDialog(){

        AlertDialog.Builder builder;
        // The Material alert theme exists only from Lollipop on, so older devices get the default
        // dialog style.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        }else{
            builder = new AlertDialog.Builder(this);
        }
        builder.setCancelable(false);
        builder.setTitle("App requires Storage permissions to work perfectly..!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        builder.show();
    }

    /**
     * Collects the package names of every non-system installed package, then appends this app's
     * own name so that loadUndowloadedApp also hides this app. Because this app is itself
     * non-system, its name can appear twice, which does not affect contains checks.
     */
    public static ArrayList<String> getInstalledApps() {
        ArrayList<String> res = new ArrayList<>();
        List<PackageInfo> packs = appContext.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!isSystemApp(p)) {
                res.add(p.packageName);
            }
        }

        res.add(packageName);
        return res;
    }

    /**
     * Keeps only the entries whose package is not in AppUtils.installedApps, so onCreate must fill
     * that list before any catalog response arrives. The package is the text between the first and
     * second '=' of the app URL: a URL ending in "?id=com.some.app" yields "com.some.app". A URL
     * with no '=' throws, and the caller's catch treats that as a failed response.
     */
    public static ArrayList<AppInfo> loadUndowloadedApp(ArrayList<AppInfo> appList)
    {
        ArrayList<AppInfo> undownloadList = new ArrayList<>();

        if(appList.size() > 0){
            for(int i = 0; i< appList.size(); i++){
                String appUrl = appList.get(i).getAppUrl();
                String[] splitUrl = appUrl.split("=");

                appUrl = splitUrl[1];

                if(!AppUtils.installedApps.contains(appUrl)) {
                    undownloadList.add(appList.get(i));
                }
            }
        }

        return undownloadList;
    }

    /**
     * On API 23 and up, if drawing over other apps is not allowed, opens the overlay settings page
     * for this package with request code 5. onActivityResult calls back in here until the
     * permission is granted.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                 Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,Uri.parse("package:"+ getPackageName()));
                startActivityForResult(intent, 5);
            }
        }
    }

    /**
     * Returns true only when READ_PHONE_STATE is already held. Otherwise it starts a request with
     * code 25 and returns false immediately; the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkPermissionReadState() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_PHONE_STATE);
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    25);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the exit dialog sized from the screen. For 1080 x 1920: contentWidth is 972,
     * contentHeight 1840, the outer box 1415 tall, each image 304 square and each button 243 by
     * 162. Texts, images and click handlers are only filled when featuredApps has at least four
     * entries; with one to three, the dialog shows its layout defaults.
     */
    public void exit() {


        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout);

        dialogWidth = getResources().getDisplayMetrics().widthPixels;
        dialogHeight = getResources().getDisplayMetrics().heightPixels;

        contentWidth = dialogWidth - (dialogWidth / 10);
        contentHeight = dialogHeight - (dialogHeight / 24);

        LinearLayout exitLinear = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        ViewGroup.LayoutParams layoutParams1 = exitLinear.getLayoutParams();
        // 1840 / 1.3 = 1415.38, truncated to 1415 in the 1080 x 1920 case.
        layoutParams1.height = (int) (contentHeight / 1.3);


        LinearLayout linearLayout = (LinearLayout) exitDialog.findViewById(R.id.linear442);
        linearLayout.getLayoutParams().width = contentWidth;
        ViewGroup.LayoutParams linearParams = linearLayout.getLayoutParams();
        // Integer division happens first: 1840 / 10 = 184, plus (1840 / 12 = 153) * 4.5 = 688,
        // giving 872.
        linearParams.height = (contentHeight / 10) +  (int) ((contentHeight / 12) * 4.5);

        LinearLayout linearLayout2 = (LinearLayout) exitDialog.findViewById(R.id.linear22);
        linearLayout2.getLayoutParams().width = contentWidth;
        // 1840 / 12 = 153, times 6 gives 918.
        linearLayout2.getLayoutParams().height = contentHeight / 12 * 6;


        RelativeLayout real12Layout = (RelativeLayout) exitDialog.findViewById(R.id.real12);
        real12Layout.getLayoutParams().width = contentWidth;
        ViewGroup.LayoutParams rp = real12Layout.getLayoutParams();
        // 1840 / 15 = 122, times 1.8 = 219.6, truncated to 219. The row below uses 1.5 instead,
        // giving 183.
        rp.height = (int) ((contentHeight / 15) * 1.8);

        RelativeLayout real22Layout = (RelativeLayout) exitDialog.findViewById(R.id.real22);
        real22Layout.getLayoutParams().width = contentWidth;

        ViewGroup.LayoutParams rpr2 = real22Layout.getLayoutParams();
        rpr2.height = (int) ((contentHeight / 15) * 1.5);

        View view = exitDialog.findViewById(R.id.view2);
        view.getLayoutParams().width = contentWidth;
        view.getLayoutParams().height = contentHeight / 11;


        ImageView firstImage = (ImageView) exitDialog.findViewById(R.id.firstImage);
        // A third of the content width less 20 px, so 972 / 3 - 20 = 304, which lets three images
        // fit across a row with spacing.
        firstImage.getLayoutParams().width = (contentWidth / 3) - 20;
        firstImage.getLayoutParams().height = (contentWidth / 3) - 20;

        ImageView secImage = (ImageView) exitDialog.findViewById(R.id.secondImage);
        secImage.getLayoutParams().width = (contentWidth / 3) - 20;
        secImage.getLayoutParams().height = (contentWidth / 3) - 20;

        ImageView thirdImage = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        thirdImage.getLayoutParams().width = (contentWidth / 3) - 20;
        thirdImage.getLayoutParams().height = (contentWidth / 3) - 20;

        ImageView fourthImage = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        fourthImage.getLayoutParams().width = (contentWidth / 3) - 20;
        fourthImage.getLayoutParams().height = (contentWidth / 3) - 20;


        Button exitButton = (Button) exitDialog.findViewById(R.id.exitImage);
        // A quarter of the content width by a sixth, so 243 x 162 on a 972 px content width.
        exitButton.getLayoutParams().width = contentWidth / 4;
        exitButton.getLayoutParams().height = contentWidth / 6;

        Button cancelButton = (Button) exitDialog.findViewById(R.id.cancelImage);
        cancelButton.getLayoutParams().width = contentWidth / 4;
        cancelButton.getLayoutParams().height = contentWidth / 6;

        // All four images share one animation object, so they pulse in step, shrinking to 90%
        // around their centres and back every 300 ms.
        firstImage.startAnimation(pulseAnimation);
        secImage.startAnimation(pulseAnimation);
        thirdImage.startAnimation(pulseAnimation);
        fourthImage.startAnimation(pulseAnimation);

        TextView firstTxt = (TextView) exitDialog.findViewById(R.id.firstText);
        TextView secTxt = (TextView) exitDialog.findViewById(R.id.secondText);
        TextView thirTxt = (TextView) exitDialog.findViewById(R.id.thirdText);
        TextView fourthTxt = (TextView) exitDialog.findViewById(R.id.fourthText);

        if (featuredApps != null) {
            if (featuredApps.size() >= 4) {
                firstTxt.setText(featuredApps.get(0).getAppName());
                secTxt.setText(featuredApps.get(1).getAppName());
                thirTxt.setText(featuredApps.get(2).getAppName());
                fourthTxt.setText(featuredApps.get(3).getAppName());
            }
        }

         if (featuredApps != null) {
            if (featuredApps.size() >= 4) {

                Glide.with(getApplicationContext())
                        .load(featuredApps.get(0).getImgUrl())
                        .placeholder(R.drawable.ic_stub)
                        .error(R.drawable.ic_stub)
                        .into(firstImage);
                Glide.with(getApplicationContext())
                        .load(featuredApps.get(1).getImgUrl())
                        .placeholder(R.drawable.ic_stub)
                        .error(R.drawable.ic_stub)
                        .into(secImage);
                Glide.with(getApplicationContext())
                        .load(featuredApps.get(2).getImgUrl())
                        .placeholder(R.drawable.ic_stub)
                        .error(R.drawable.ic_stub)
                        .into(thirdImage);
                Glide.with(getApplicationContext())
                        .load(featuredApps.get(3).getImgUrl())
                        .placeholder(R.drawable.ic_stub)
                        .error(R.drawable.ic_stub)
                        .into(fourthImage);


                firstImage.startAnimation(pulseAnimation);
                secImage.startAnimation(pulseAnimation);
                thirdImage.startAnimation(pulseAnimation);
                fourthImage.startAnimation(pulseAnimation);
            }
        }

        // Click handlers are attached only when online, so offline taps on the images do nothing.
        // Each handler checks the list size again because the list is static and a parse can
        // change it between building the dialog and the tap.
        if (isOnline) {
            if(featuredApps != null) {
                if (featuredApps.size() >= 4) {
                    firstImage.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(featuredApps != null){
                                if(featuredApps.size() >= 1) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(0).getAppUrl())));
                                }
                            }
                        }
                    });

                    secImage.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(featuredApps != null){
                                if(featuredApps.size() >= 2) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(1).getAppUrl())));
                                }
                            }
                        }
                    });


                    thirdImage.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(featuredApps != null){
                                if(featuredApps.size() >= 3) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(2).getAppUrl())));
                                }
                            }
                        }
                    });

                    fourthImage.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(featuredApps != null){
                                if(featuredApps.size() >= 4) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(3).getAppUrl())));
                                }
                            }
                        }
                    });

                }

            }
        }



        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                exitDialog.dismiss();
            }
        });

        // Dismisses before finishing so the dialog is not left attached to the finishing
        // activity's window.
        exitButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                exitDialog.dismiss();
                finish();
            }
        });
        // Not cancelable, so back and outside taps are ignored and only the two buttons close it.
        exitDialog.setCancelable(false);
        exitDialog.show();

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5, the overlay settings page, is handled. If the permission is still
        // missing the settings page opens again, so the user keeps returning there until it is
        // given.
        switch (requestCode) {
            case 5: {
                if (!Settings.canDrawOverlays(this)) {
                    checkPermission();
                }
                return;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Reaches into the running service's static instance to remove its overlay view. Any
        // exception from removeView, for example when that view is not attached, is printed and
        // the back handling continues.
        if(MyService1.instance != null && MyService1.instance.windowManager != null){
            try{
                MyService1.instance.windowManager.removeView(MyService1.instance.rootView);
                // the overlay is gone: the service stops too, so the next screen off shows it again
                MyService1.instance.rootView = null;
                MyService1.instance.stopSelf();
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        // The exit dialog is offered only when online and stage 0 has produced at least one
        // featured app; otherwise the activity finishes at once.
        if(isOnline){
            if(featuredApps.size() > 0)
                 exit();
           else
                finish();

        }else{
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must be set before getInstalledApps runs further down, since that static method reads
        // the package manager through this field.
        appContext = this;
        packageName = getApplicationContext().getPackageName();

        connectionDetector = new ConnectionDetector(this);
        // The connection state is read once here and governs ads, catalog fetches and dialogs for
        // the life of this instance.
        isOnline = connectionDetector.isConnectingToInternet();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_entry));
        loadInterstitialAd();

        // Scales from 100% to 90% on both axes around the view's centre (0.5, 0.5 relative to
        // itself), taking 300 ms each way and reversing forever.
        pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);

         
        // Both permission checks return immediately. Their answers arrive later in
        // onActivityResult and onRequestPermissionsResult.
        checkPermission();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionReadState();
        }


        prefs = getSharedPreferences("com.midevex.serviceLock", Context.MODE_PRIVATE);

        // When launched with the frompin extra, the service is not started here even if a PIN is
        // enabled.
        if(!getIntent().hasExtra("frompin")) {
            if (prefs.getBoolean("enablekeycode", false)) {
                startService(new Intent(getApplicationContext(), MyService1.class));
            }
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        // For a 1080 px wide screen this is 1080 - 108 = 972.
        contentWidth = screenWidth - (screenWidth / 10);

        appRecyclerView = (RecyclerView) findViewById(R.id.app_recyclerview);
        appAdapter = new AppListAdapter(getApplicationContext(),screenWidth, screenHeight);


        upperLayout = (RelativeLayout) findViewById(R.id.upper);
        ViewGroup.LayoutParams layoutParams = upperLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        // On a 1920 px tall screen the header takes 640 px, each settings row 192 px and each
        // check box 96 px square.
        layoutParams.height = screenHeight / 3;

        offOnLayout = (RelativeLayout) findViewById(R.id.offon);
        ViewGroup.LayoutParams layoutParams1 = offOnLayout.getLayoutParams();
        layoutParams1.width = screenWidth;
        layoutParams1.height = screenHeight / 10;

        offOnCheckBox = (ImageView) findViewById(R.id.offoncheckbox);
        ViewGroup.LayoutParams layoutParams2 = offOnCheckBox.getLayoutParams();
        layoutParams2.width = screenHeight / 20;
        layoutParams2.height = screenHeight / 20;

        pinCheckBox= (ImageView) findViewById(R.id.pincheckbox);
        ViewGroup.LayoutParams layoutParams3 = pinCheckBox.getLayoutParams();
        layoutParams3.width = screenHeight / 20;
        layoutParams3.height = screenHeight / 20;

        setPinLayout = (RelativeLayout) findViewById(R.id.setpin);
        ViewGroup.LayoutParams layoutParams4 = setPinLayout.getLayoutParams();
        layoutParams4.width = screenWidth;
        layoutParams4.height = screenHeight / 10;

        themesLayout = (RelativeLayout) findViewById(R.id.themes);
        ViewGroup.LayoutParams layoutParams5 = themesLayout.getLayoutParams();
        layoutParams5.width = screenWidth;
        layoutParams5.height = screenHeight / 10;

        previewLayout = (RelativeLayout) findViewById(R.id.preview);
        ViewGroup.LayoutParams layoutParams6 = previewLayout.getLayoutParams();
        layoutParams6.width = screenWidth;
        layoutParams6.height = screenHeight / 10;

        moreAppLayout = (LinearLayout) findViewById(R.id.moreAppLayout);

        serviceEnabled = prefs.getBoolean("enableservice", false);

        if (serviceEnabled) {
            offOnCheckBox.setImageResource(R.drawable.chek_box);
        } else {
            offOnCheckBox.setImageResource(R.drawable.unchek_box);
        }

        if (prefs.getBoolean("enablekeycode", false)) {
            pinCheckBox.setVisibility(View.VISIBLE);
        } else {
            pinCheckBox.setVisibility(View.INVISIBLE);
        }

        // Flips enableservice on each tap, reading the stored value first so the image and the
        // preference stay in agreement. commit writes synchronously before the handler returns.
        offOnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor;
                serviceEnabled = prefs.getBoolean("enableservice", false);
                if (serviceEnabled) {
                    offOnCheckBox.setImageResource(R.drawable.unchek_box);
                    editor = prefs.edit();
                    editor.putBoolean("enableservice", false);
                } else {
                    offOnCheckBox.setImageResource(R.drawable.chek_box);
                    editor = prefs.edit();
                    editor.putBoolean("enableservice", true);
                }
                editor.commit();
            }
        });

        // With a PIN enabled, a tap turns it off and stores an empty keycode. Without one, it
        // opens PINSettings and finishes this activity, so the user comes back through a new
        // instance.
        setPinLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor;
                if (prefs.getBoolean("enablekeycode", false)) {
                    editor = prefs.edit();
                    editor.putBoolean("enablekeycode", false);
                    editor.putString("keycode", "");
                    editor.commit();
                    pinCheckBox.setVisibility(View.INVISIBLE);
                } else {
                    Intent pinSettings = new Intent(getApplicationContext(), PINSettings.class);
                    startActivity(pinSettings);
                    finish();
                }
            }
        });

        // Starts the service for a preview, then builds a dialog that appears only when online.
        // Its later button starts the service again, and its rate button opens a market details
        // page.
        previewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(getApplicationContext(), MyService1.class));
                final Dialog alternate_dialog = new Dialog(MainActivity.this);
                alternate_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alternate_dialog.setContentView(R.layout.framedialog);
                alternate_dialog.setCancelable(true);

                RelativeLayout lay = (RelativeLayout) alternate_dialog.findViewById(R.id.alayout);
                ViewGroup.LayoutParams layoutParams = lay.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = screenHeight/3;

                RelativeLayout laterRL = (RelativeLayout) alternate_dialog.findViewById(R.id.later);
                RelativeLayout rateRL = (RelativeLayout) alternate_dialog.findViewById(R.id.ratenow);

                laterRL.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alternate_dialog.dismiss();
                        startService(new Intent(getApplicationContext(), MyService1.class));
                    }
                });

                rateRL.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.midevex.PINLocker")));
                        alternate_dialog.dismiss();
                    }
                });

                if(isOnline)
                    alternate_dialog.show();
            }
        });
        // Every third tap requests a new interstitial and resets the counter. If an ad is ready it
        // is shown, and its close listener, set below, opens ThemesActivity; otherwise
        // ThemesActivity opens directly, so each tap leads there either way.
        themesLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               adClickCount++;
                if(adClickCount == 3){
                    loadInterstitialAd();
                    adClickCount = 0;
                }

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent themesAct = new Intent(getApplicationContext(), ThemesActivity.class);
                    startActivity(themesAct);
                }
            }
        });

        // Sends an implicit broadcast with this custom action string through the application
        // context.
        getApplicationContext().sendBroadcast(new Intent(
                "StartupReceiver_Manual_Start"));


        // Filled before any fetch starts, because loadUndowloadedApp filters catalog responses
        // against this list.
        AppUtils.installedApps = getInstalledApps();

        // Fresh empty lists replace the shared ones before the first request, so stage results
        // never mix with those of an earlier run. The AppUtils lists are static and outlive this
        // activity.
        if(isOnline) {
            featuredApps = new ArrayList<>();
            AppUtils.newAppList = new ArrayList<>();
            AppUtils.appList = new ArrayList<>();
            xmlParsingUsingVolley(appsUrl);
            showBannerAd();
        }

        // A single row laid out horizontally, so the apps scroll sideways.
        appRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        appRecyclerView.setItemViewCacheSize(AppUtils.appList.size());
        appRecyclerView.setAdapter(appAdapter);

        ViewGroup.LayoutParams favParam = moreAppLayout.getLayoutParams();
        // The app strip takes a fifth of the screen height, which is 384 px on a 1920 px screen.
        favParam.height = screenHeight / 5;
        moreAppLayout.requestLayout();

        // On close, a new ad is requested at once so a later tap can show it, and then
        // ThemesActivity opens.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                loadInterstitialAd();
                Intent themesAct = new Intent(getApplicationContext(), ThemesActivity.class);
                startActivity(themesAct);

            }
        });

        // When online, the lists were just replaced with empty ones and the fetch is asynchronous,
        // so this normally hides the strip. Stage 1 later shows moreAppLayout, and the refresh
        // loop shows the recycler.
        if(isOnline){
            if (AppUtils.appList.size() > 0) {
                moreAppLayout.setVisibility(View.VISIBLE);
                appRecyclerView.setVisibility(View.VISIBLE);
            }else{
                moreAppLayout.setVisibility(View.GONE);
                appRecyclerView.setVisibility(View.GONE);
            }
        }

        // Starts the once-a-second refresh loop, which onDestroy removes.
        handler.post(refreshRunnable);
        appRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, appRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onClick(View view, int position) {
                        // Opens the URL of the entry at the tapped position in AppUtils.appList.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.appList.get(position).getAppUrl())));
                    }

                    @Override public void onLongClick(View view, int position) {
                    }
                })
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 25, the phone-state request from checkPermissionReadState, is handled.
        // An empty result array, which means the request was interrupted, is treated like a denial
        // and shows the permission dialog.
        switch (requestCode) {
            case 25: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                 } else {

                    showStoragePermissionDialog();
                }
                return;
            }


        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callback ends the refresh loop, which would otherwise keep posting and hold
        // this activity. Stopping the queue halts pending catalog requests.
        handler.removeCallbacks(refreshRunnable);
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // Offline, nothing changes here. Online, the banner is rebuilt and the strip's visibility
        // follows whether AppUtils.appList has entries.
        if(isOnline) {
            showBannerAd();
            if (appRecyclerView.getAdapter() != null) {
                if (AppUtils.appList.size() > 0) {
                    moreAppLayout.setVisibility(View.VISIBLE);
                    appRecyclerView.setVisibility(View.VISIBLE);
                    appRecyclerView.getAdapter().notifyDataSetChanged();
                }
                else{
                    moreAppLayout.setVisibility(View.GONE);
                    appRecyclerView.setVisibility(View.GONE);
                }
            }else{
                moreAppLayout.setVisibility(View.GONE);
                appRecyclerView.setVisibility(View.GONE);
            }
        }

        super.onResume();
    }

    /**
     * Sends a GET for one catalog, parses the body into AppInfo entries, stores them according to
     * parseStage and requests the next URL. Volley delivers both callbacks on the main thread, so
     * views can be updated directly. Any exception during parsing skips the switch, so that
     * stage's list keeps its old contents and later stages are never requested.
     */
    public void xmlParsingUsingVolley(String url) {

        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Entity references are left unexpanded while the DOM is built.
                    factory.setExpandEntityReferences(false);
                    DocumentBuilder db = factory.newDocumentBuilder();

                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(response));
                    Document doc = db.parse(is);

                    // Each app element must contain name, url and image children with text. A
                    // single incomplete element throws, and the whole response is dropped.
                    NodeList nodes = doc.getElementsByTagName("app");
                    ArrayList<AppInfo> appList = new ArrayList<>();


                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element element = (Element) nodes.item(i);

                        AppInfo appInfo = new AppInfo();

                        appInfo.setAppName(getElementText("name", element));
                        appInfo.setAppUrl(getElementText("url", element));
                        appInfo.setImgUrl(getElementText("image", element));

                        appList.add(appInfo);
                    }

                    // The three lists are fetched one after another; each stage requests the next
                    switch (parseStage){
                        case 0:

                            featuredApps.clear();
                            featuredApps.addAll(appList);

                            parseStage++;
                            xmlParsingUsingVolley(newAppsUrl);
                            break;

                        case 1:

                            AppUtils.appList.clear();
                            // The stage 1 result, from the second URL, goes into AppUtils.appList
                            // after installed packages are removed. This is the list the item
                            // click handler indexes.
                            AppUtils.appList.addAll(loadUndowloadedApp(appList));
                            if (AppUtils.appList.size() > 0) {
                                moreAppLayout.setVisibility(View.VISIBLE);
                            }

                            parseStage++;
                            xmlParsingUsingVolley(lwp1Url);
                            break;
                        case 2:

                            AppUtils.newAppList.clear();
                            // The stage 2 result, from the third URL, lands in AppUtils.newAppList
                            // after the same filtering. The chain ends here, and parseStage stays
                            // at 2.
                            AppUtils.newAppList.addAll(loadUndowloadedApp(appList));
                            break;
                        default:

                            break;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only parse and network errors are logged, and any other error type is ignored.
                // In every error case the following stages are not requested.
                if (error instanceof ParseError || error instanceof NetworkError) {

                    Log.e("Error", " Volley Paersing Error " + error.getMessage());

                }
            }
        });

        // One queue per activity instance, created on first use and reused for the following
        // stages.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(req);
    }

}
