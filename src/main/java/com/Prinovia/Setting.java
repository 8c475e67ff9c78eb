/*
 * Drives the stage-select screen: five difficulty tabs, each with ten stage buttons, a clear
 * checkbox and a star image per stage. Each onResume reads progress from the "pref" preferences,
 * merges any result carried in the launching intent's SCORE, REV and REV_NUM extras, writes
 * everything back, then redraws checks and stars and wires the buttons. A stage button starts Game
 * with a Stage_Number extra from 1 to 50 and finishes this activity, while changeLevel swaps the
 * visible tab and saves it as "Level". A main-thread Handler alternates an app-link banner every
 * ten seconds until onDestroy ends it, and the class also answers ad-layout and Exchanger
 * full-screen callbacks.
 */
package com.Prinovia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.Prinovia.util.BaseActivity;
import com.Prinovia.util.MyCustomAdWhrilInterface;
import com.adwhirl.AdWhirlLayout;
import com.cyvenor.Exchanger;
import com.cyvenor.ExchangerListener;

import java.util.Random;

import jp.Adlantis.Android.AdlantisView;
import jp.co.microad.smartphone.sdk.MicroAdLayout;

import mediba.ad.sdk.android.MasAdView;

/**
 * Implements MyCustomAdWhrilInterface so an ad rotation can call the performEvent methods, and
 * ExchangerListener so the full-screen ad can report its waiting, shown, failed and closed states
 * back to this activity, which both hosts the ad and listens to it.
 */
public class Setting extends BaseActivity
	implements MyCustomAdWhrilInterface, ExchangerListener{

	//----------------------------------------------------
	// 定数宣言
	//----------------------------------------------------
	private static final String APPLICATION_CODE = "YOUR_CYVENOR_APPLICATION_CODE";

	// apkﾘﾝｸ
	public static final int APP_TYPE_1 = 0;
	/**
	 * The two values mAppType toggles between; each banner tick shows the picture for the current
	 * value, then flips to the other one.
	 */
	public static final int APP_TYPE_2 = 1;

	// レベルリストの状態を示します。
	// リストに追加した場合は、その値を増やします。
	private static final int EASY = 0;
	/**
	 * These values are the switch cases in changeLevel and are stored under "Level", so
	 * renumbering one changes which tab a saved setting restores; a saved value outside 0 to 4
	 * matches no case and leaves all five tabs hidden.
	 */
	private static final int NORMAL = 1;
	private static final int HARD = 2;
	private static final int EXTRA = 3;
	private static final int SPECIAL = 4;

	//----------------------------------------------------
	// フィールド宣言
	//----------------------------------------------------
	boolean SoundFlg;
	/**
	 * Root layout whose background changeLevel replaces per difficulty; it is found in onCreate,
	 * which runs before the first onResume call to changeLevel.
	 */
	RelativeLayout BackLayout;
	/**
	 * Container that the performEvent callbacks add their ad views to and, for AdLantis, cap in
	 * height.
	 */
	private AdWhirlLayout adWhirlLayout;
	/**
	 * First five stage buttons of each tab; their listeners launch stages 1 to 25 directly, five
	 * per tab in the order easy, normal, hard, extra, special.
	 */
	private Button easy_stage1_button,easy_stage2_button,easy_stage3_button,easy_stage4_button,easy_stage5_button;
	private Button normal_stage1_button,normal_stage2_button,normal_stage3_button,normal_stage4_button,normal_stage5_button;
	private Button hard_stage1_button,hard_stage2_button,hard_stage3_button,hard_stage4_button,hard_stage5_button;
	private Button extra_stage1_button,extra_stage2_button,extra_stage3_button,extra_stage4_button,extra_stage5_button;
	private Button special_stage1_button,special_stage2_button,special_stage3_button,special_stage4_button,special_stage5_button;
	/**
	 * Star grade per stage, indexed by on-screen position rather than by stage number: stage_rev1
	 * to 10 are easy rows 1 to 10, 11 to 20 are normal rows, and so on, so stage 26 (easy row 6)
	 * is stage_rev6. Values 0 to 3 select a picture in setImg.
	 */
	private int stage_rev1,stage_rev2,stage_rev3,stage_rev4,stage_rev5,stage_rev6,stage_rev7,stage_rev8,stage_rev9,stage_rev10;
	private int stage_rev11,stage_rev12,stage_rev13,stage_rev14,stage_rev15,stage_rev16,stage_rev17,stage_rev18,stage_rev19,stage_rev20;
	private int stage_rev21,stage_rev22,stage_rev23,stage_rev24,stage_rev25,stage_rev26,stage_rev27,stage_rev28,stage_rev29,stage_rev30;
	private int stage_rev31,stage_rev32,stage_rev33,stage_rev34,stage_rev35,stage_rev36,stage_rev37,stage_rev38,stage_rev39,stage_rev40;
	private int stage_rev41,stage_rev42,stage_rev43,stage_rev44,stage_rev45,stage_rev46,stage_rev47,stage_rev48,stage_rev49,stage_rev50;
	/**
	 * Values copied from the launching intent in onResume: stage_score from SCORE, stage_rev from
	 * REV, stage_rev_num from REV_NUM; each reads 0 when the extra is absent.
	 */
	private int stage_rev_num,stage_score,stage_rev;
	/**
	 * Preferences file "pref" holding all progress and the chosen tab; opened in onResume and
	 * reused by changeLevel, so changeLevel must not run before onResume assigns it.
	 */
	private SharedPreferences mPref;
	/**
	 * Clear flags: stage_scoreN holds N once stage N is cleared and 0 otherwise, for stages 1 to
	 * 25; stage_scoreN_add does the same for stage N+25, so stage_score3_add equals 28 once stage
	 * 28 is cleared.
	 */
	private int stage_score1,stage_score2,stage_score3,stage_score4,stage_score5,stage_score6,stage_score7,stage_score8,stage_score9,stage_score10;
	private int stage_score11,stage_score12,stage_score13,stage_score14,stage_score15,stage_score16,stage_score17,stage_score18,stage_score19,stage_score20;
	private int stage_score21,stage_score22,stage_score23,stage_score24,stage_score25,stage_score1_add,stage_score2_add,stage_score3_add,stage_score4_add,stage_score5_add;
	private int stage_score6_add,stage_score7_add,stage_score8_add,stage_score9_add,stage_score10_add,stage_score11_add,stage_score12_add,stage_score13_add,stage_score14_add,stage_score15_add;
	private int stage_score16_add,stage_score17_add,stage_score18_add,stage_score19_add,stage_score20_add,stage_score21_add,stage_score22_add,stage_score23_add,stage_score24_add,stage_score25_add;


	/**
	 * Rows 6 to 10 of each tab, filled in onResume from the matching layout ids with index 0 as
	 * row 6; their listeners launch stages 26 to 50 through onBtnClick.
	 */
	private Button[] easy_stage_add_button = new Button[5];
	private Button[] normal_stage_add_button = new Button[5];
	private Button[] hard_stage_add_button = new Button[5];
	private Button[] extra_stage_add_button = new Button[5];
	private Button[] special_stage_add_button = new Button[5];

	/**
	 * Holds one stream only, so a new play of the click sound cuts off any copy still sounding.
	 */
	private SoundPool soundPool;// サウンドプール
	/**
	 * Passed as both the left and the right volume on every play call.
	 */
	private float spVolume = 0.99f;// 音量
	/**
	 * Id returned by load in onCreate; SoundPool loads asynchronously, so a tap before loading
	 * ends may play nothing.
	 */
	private int soundIds;// サウンドいｄ

	/**
	 * Current tab, one of EASY to SPECIAL; restored from "Level" in onResume and updated on every
	 * changeLevel call.
	 */
	private int mLevel;

	//アプリ提携バナー用
	private ImageButton mAppLinkBanner;
	/**
	 * Target of the banner click; each banner tick sets it to match the picture it has just shown,
	 * so a tap always opens the link for the visible picture.
	 */
	private Uri mAppUri;

	//easy normal hard extra special関係
	private Button mEasyBtn;
	private Button mNormalBtn;
	private Button mHardBtn;
	private Button mExtraBtn;
	private Button mSpecialBtn;
	/**
	 * Title picture holder whose background changeLevel sets per difficulty; it is found in
	 * onResume just before the first changeLevel call, which needs it.
	 */
	private ImageView nanido;

	//2連打対策の為に必要
	private boolean mNextFlg;

	// アプリ提携バナー切り替え用フラグ
	private int mAppType;

	// アプリ提携バナー切り替え用フラグ
	private boolean mAppFinish;

    /**
     * Spinner shown while the full-screen ad loads; created in onStartWaiting and closed by onShow
     * or onShowNotPossible.
     */
    private ProgressDialog progressDialog = null;

	//-----------------------------------
	// ｲﾍﾞﾝﾄ
	//-----------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call below, or every lookup would return
		// null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		// サウンドのプレファレンス
		SoundFlg = getSharedPreferences("prefkey", MODE_PRIVATE).getBoolean("SoundFlg", true);

		BackLayout = (RelativeLayout)findViewById(R.id.back);
		// Pool with one stream on the music stream; the id of the loaded click sound is kept in
		// soundIds for every later play call.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0); // サウンドプール//
		soundIds = soundPool.load(Setting.this, R.raw.button, 1);

		mAppLinkBanner = (ImageButton)findViewById(R.id.app_link);

		// Width fills the parent and height wraps the content; the MicroAdLayout is initialised
		// with this activity, added to layout_adwhirl with these params and invalidated so it is
		// drawn.
		RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		//microad
			MicroAdLayout micro_ad = new MicroAdLayout(this);
			micro_ad.init(this);
			LinearLayout layout = (LinearLayout)findViewById(R.id.layout_adwhirl);
			layout.addView(micro_ad, adWhirlLayoutParams);
			layout.invalidate();

        // Queues the first banner tick. It runs only after onCreate returns, because the handler
        // belongs to the main thread, so the two assignments below are in place by then; that tick
        // shows the APP_TYPE_1 picture and schedules the next one.
        mAppChangeHandler.sendEmptyMessage(0);
		mAppType = APP_TYPE_1;
        mAppFinish = false;

		mAppLinkBanner = (ImageButton)findViewById(R.id.app_link);

		// Opens mAppUri with ACTION_VIEW; when no installed app can handle it, the
		// ActivityNotFoundException is only printed, so the tap has no visible effect.
		mAppLinkBanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, mAppUri);
				try {
					startActivity(intent);
				}
				catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		//2連打対策の為に必要
		mNextFlg = false;

		// Exchanger is started here, before the random showFullScreen call further down that uses
		// the two fields set next.
		Exchanger.start(this, APPLICATION_CODE, false);

	    ExchangerListenerFlg = false;

	    // This activity is passed as both the host and the listener of the full-screen ad, which
	    // is why it implements ExchangerListener.
	    mMainActivity = this;
	    mExchangerListener = this;


		//aaaによってタイトル画面表示をする。
	    SharedPreferences Pref = getSharedPreferences("aaa", MODE_PRIVATE);
		// The "Title" flag in "aaa" is 0 until the first visit writes 1. From then on each
		// onCreate has a one-in-five chance, nextInt(5) returning 0, to show the full-screen ad,
		// so the very first visit never shows it.
		int flg = Pref.getInt("Title",0);
		if(flg == 1){
			int ran = new Random().nextInt(5);
			if(ran == 0) Exchanger.showFullScreen(mMainActivity, mExchangerListener);
		}else{
			// commit writes synchronously, so the flag is stored before onCreate returns and the
			// next creation already takes the random branch.
			SharedPreferences.Editor e = Pref.edit();
			e.putInt("Title", 1);
			e.commit();
		}

	}

	@Override
	public void onResume() {
	     // Progress is reloaded on every resume rather than only at creation, so the screen
	     // reflects values saved while it was in the background.
	     super.onResume();									// 表示更新

	    // 自前Map
	     mPref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
		 // Each read defaults to 0 when its key is missing, as on a first run, which means not
		 // cleared and no star.
		 stage_score1 = mPref.getInt("key1", 0);
		 stage_score2 = mPref.getInt("key2", 0);
		 stage_score3 = mPref.getInt("key3", 0);
		 stage_score4 = mPref.getInt("key4", 0);
		 stage_score5 = mPref.getInt("key5", 0);
		 stage_score6 = mPref.getInt("key6", 0);
		 stage_score7 = mPref.getInt("key7", 0);
		 stage_score8 = mPref.getInt("key8", 0);
		 stage_score9 = mPref.getInt("key9", 0);
		 stage_score10 = mPref.getInt("key10", 0);
		 stage_score11 = mPref.getInt("key11", 0);
		 stage_score12 = mPref.getInt("key12", 0);
		 stage_score13 = mPref.getInt("key13", 0);
		 stage_score14 = mPref.getInt("key14", 0);
		 stage_score15 = mPref.getInt("key15", 0);
		 stage_score16 = mPref.getInt("key16", 0);
		 stage_score17 = mPref.getInt("key17", 0);
		 stage_score18 = mPref.getInt("key18", 0);
		 stage_score19 = mPref.getInt("key19", 0);
		 stage_score20 = mPref.getInt("key20", 0);
		 stage_score21 = mPref.getInt("key21", 0);
		 stage_score22 = mPref.getInt("key22", 0);
		 stage_score23 = mPref.getInt("key23", 0);
		 stage_score24 = mPref.getInt("key24", 0);
		 stage_score25 = mPref.getInt("key25", 0);
		 // key1_add to key25_add hold the clear flags of stages 26 to 50, in that order.
		 stage_score1_add = mPref.getInt("key1_add", 0);
		 stage_score2_add = mPref.getInt("key2_add", 0);
		 stage_score3_add = mPref.getInt("key3_add", 0);
		 stage_score4_add = mPref.getInt("key4_add", 0);
		 stage_score5_add = mPref.getInt("key5_add", 0);
		 stage_score6_add = mPref.getInt("key6_add", 0);
		 stage_score7_add = mPref.getInt("key7_add", 0);
		 stage_score8_add = mPref.getInt("key8_add", 0);
		 stage_score9_add = mPref.getInt("key9_add", 0);
		 stage_score10_add = mPref.getInt("key10_add", 0);
		 stage_score11_add = mPref.getInt("key11_add", 0);
		 stage_score12_add = mPref.getInt("key12_add", 0);
		 stage_score13_add = mPref.getInt("key13_add", 0);
		 stage_score14_add = mPref.getInt("key14_add", 0);
		 stage_score15_add = mPref.getInt("key15_add", 0);
		 stage_score16_add = mPref.getInt("key16_add", 0);
		 stage_score17_add = mPref.getInt("key17_add", 0);
		 stage_score18_add = mPref.getInt("key18_add", 0);
		 stage_score19_add = mPref.getInt("key19_add", 0);
		 stage_score20_add = mPref.getInt("key20_add", 0);
		 stage_score21_add = mPref.getInt("key21_add", 0);
		 stage_score22_add = mPref.getInt("key22_add", 0);
		 stage_score23_add = mPref.getInt("key23_add", 0);
		 stage_score24_add = mPref.getInt("key24_add", 0);
		 stage_score25_add = mPref.getInt("key25_add", 0);

		 // Star keys follow screen position: stageN_rev is the Nth star image counted easy 1 to
		 // 10, then normal 1 to 10, hard, extra and special.
		 stage_rev1 = mPref.getInt("stage1_rev", 0);
		 stage_rev2 = mPref.getInt("stage2_rev", 0);
		 stage_rev3 = mPref.getInt("stage3_rev", 0);
		 stage_rev4 = mPref.getInt("stage4_rev", 0);
		 stage_rev5 = mPref.getInt("stage5_rev", 0);
		 stage_rev6 = mPref.getInt("stage6_rev", 0);
		 stage_rev7 = mPref.getInt("stage7_rev", 0);
		 stage_rev8 = mPref.getInt("stage8_rev", 0);
		 stage_rev9 = mPref.getInt("stage9_rev", 0);
		 stage_rev10 = mPref.getInt("stage10_rev", 0);
		 stage_rev11 = mPref.getInt("stage11_rev", 0);
		 stage_rev12 = mPref.getInt("stage12_rev", 0);
		 stage_rev13 = mPref.getInt("stage13_rev", 0);
		 stage_rev14 = mPref.getInt("stage14_rev", 0);
		 stage_rev15 = mPref.getInt("stage15_rev", 0);
		 stage_rev16 = mPref.getInt("stage16_rev", 0);
		 stage_rev17 = mPref.getInt("stage17_rev", 0);
		 stage_rev18 = mPref.getInt("stage18_rev", 0);
		 stage_rev19 = mPref.getInt("stage19_rev", 0);
		 stage_rev20 = mPref.getInt("stage20_rev", 0);
		 stage_rev21 = mPref.getInt("stage21_rev", 0);
		 stage_rev22 = mPref.getInt("stage22_rev", 0);
		 stage_rev23 = mPref.getInt("stage23_rev", 0);
		 stage_rev24 = mPref.getInt("stage24_rev", 0);
		 stage_rev25 = mPref.getInt("stage25_rev", 0);
		 stage_rev26 = mPref.getInt("stage26_rev", 0);
		 stage_rev27 = mPref.getInt("stage27_rev", 0);
		 stage_rev28 = mPref.getInt("stage28_rev", 0);
		 stage_rev29 = mPref.getInt("stage29_rev", 0);
		 stage_rev30 = mPref.getInt("stage30_rev", 0);
		 stage_rev31 = mPref.getInt("stage31_rev", 0);
		 stage_rev32 = mPref.getInt("stage32_rev", 0);
		 stage_rev33 = mPref.getInt("stage33_rev", 0);
		 stage_rev34 = mPref.getInt("stage34_rev", 0);
		 stage_rev35 = mPref.getInt("stage35_rev", 0);
		 stage_rev36 = mPref.getInt("stage36_rev", 0);
		 stage_rev37 = mPref.getInt("stage37_rev", 0);
		 stage_rev38 = mPref.getInt("stage38_rev", 0);
		 stage_rev39 = mPref.getInt("stage39_rev", 0);
		 stage_rev40 = mPref.getInt("stage40_rev", 0);
		 stage_rev41 = mPref.getInt("stage41_rev", 0);
		 stage_rev42 = mPref.getInt("stage42_rev", 0);
		 stage_rev43 = mPref.getInt("stage43_rev", 0);
		 stage_rev44 = mPref.getInt("stage44_rev", 0);
		 stage_rev45 = mPref.getInt("stage45_rev", 0);
		 stage_rev46 = mPref.getInt("stage46_rev", 0);
		 stage_rev47 = mPref.getInt("stage47_rev", 0);
		 stage_rev48 = mPref.getInt("stage48_rev", 0);
		 stage_rev49 = mPref.getInt("stage49_rev", 0);
		 stage_rev50 = mPref.getInt("stage50_rev", 0);

	     // The level tab the player last chose. Defaults to EASY on a first run.
	     mLevel = mPref.getInt("Level", EASY);

		 // The same intent stays attached to this activity, so each later resume applies these
		 // extras again; the equality sets and the higher-only check below make that repeat leave
		 // the values unchanged.
		 Bundle extras = getIntent().getExtras();
			if(extras != null){
			// SCORE names the cleared stage. Only the field for that stage changes, and it takes
			// the stage number itself: SCORE 7 sets stage_score7 to 7, SCORE 28 sets
			// stage_score3_add to 28. A missing SCORE reads 0 and matches no line, as does any
			// value above 50.
			stage_score = extras.getInt("SCORE");

			if(stage_score==1) stage_score1 = 1;
			if(stage_score==2) stage_score2 = 2;
			if(stage_score==3) stage_score3 = 3;
			if(stage_score==4) stage_score4 = 4;
			if(stage_score==5) stage_score5 = 5;
			if(stage_score==6) stage_score6 = 6;
			if(stage_score==7) stage_score7 = 7;
			if(stage_score==8) stage_score8 = 8;
			if(stage_score==9) stage_score9 = 9;
			if(stage_score==10) stage_score10 = 10;
			if(stage_score==11) stage_score11 = 11;
			if(stage_score==12) stage_score12 = 12;
			if(stage_score==13) stage_score13 = 13;
			if(stage_score==14) stage_score14 = 14;
			if(stage_score==15) stage_score15 = 15;
			if(stage_score==16) stage_score16 = 16;
			if(stage_score==17) stage_score17 = 17;
			if(stage_score==18) stage_score18 = 18;
			if(stage_score==19) stage_score19 = 19;
			if(stage_score==20) stage_score20 = 20;
			if(stage_score==21) stage_score21 = 21;
			if(stage_score==22) stage_score22 = 22;
			if(stage_score==23) stage_score23 = 23;
			if(stage_score==24) stage_score24 = 24;
			if(stage_score==25) stage_score25 = 25;
			if(stage_score==26) stage_score1_add = 26;
			if(stage_score==27) stage_score2_add = 27;
			if(stage_score==28) stage_score3_add = 28;
			if(stage_score==29) stage_score4_add = 29;
			if(stage_score==30) stage_score5_add = 30;
			if(stage_score==31) stage_score6_add = 31;
			if(stage_score==32) stage_score7_add = 32;
			if(stage_score==33) stage_score8_add = 33;
			if(stage_score==34) stage_score9_add = 34;
			if(stage_score==35) stage_score10_add = 35;
			if(stage_score==36) stage_score11_add = 36;
			if(stage_score==37) stage_score12_add = 37;
			if(stage_score==38) stage_score13_add = 38;
			if(stage_score==39) stage_score14_add = 39;
			if(stage_score==40) stage_score15_add = 40;
			if(stage_score==41) stage_score16_add = 41;
			if(stage_score==42) stage_score17_add = 42;
			if(stage_score==43) stage_score18_add = 43;
			if(stage_score==44) stage_score19_add = 44;
			if(stage_score==45) stage_score20_add = 45;
			if(stage_score==46) stage_score21_add = 46;
			if(stage_score==47) stage_score22_add = 47;
			if(stage_score==48) stage_score23_add = 48;
			if(stage_score==49) stage_score24_add = 49;
			if(stage_score==50) stage_score25_add = 50;

			}
			if(extras != null){
			// REV is a star grade and REV_NUM the stage it belongs to. A grade is kept only if
			// higher than the saved one, so a weaker run never lowers stars. Stage numbers map to
			// screen positions: 1 to 5 go to stage_rev1 to 5, 26 to 30 to stage_rev6 to 10, 6 to
			// 10 to stage_rev11 to 15. Example: REV_NUM 27 with REV 2 over a saved 1 sets
			// stage_rev7 to 2, shown on star_easy_7.
			stage_rev = extras.getInt("REV");
			stage_rev_num = extras.getInt("REV_NUM");
			if(stage_rev_num==1 && stage_rev1 < stage_rev) stage_rev1 = stage_rev;
			if(stage_rev_num==2 && stage_rev2 < stage_rev) stage_rev2 = stage_rev;
			if(stage_rev_num==3 && stage_rev3 < stage_rev) stage_rev3 = stage_rev;
			if(stage_rev_num==4 && stage_rev4 < stage_rev) stage_rev4 = stage_rev;
			if(stage_rev_num==5 && stage_rev5 < stage_rev) stage_rev5 = stage_rev;
			// From here the easy tab's rows 6 to 10 take stages 26 to 30, and the same pattern
			// repeats per tab: five base stages, then five stages from the 26 to 50 range.
			if(stage_rev_num==26 && stage_rev6 < stage_rev) stage_rev6 = stage_rev;
			if(stage_rev_num==27 && stage_rev7 < stage_rev) stage_rev7 = stage_rev;
			if(stage_rev_num==28 && stage_rev8 < stage_rev) stage_rev8 = stage_rev;
			if(stage_rev_num==29 && stage_rev9 < stage_rev) stage_rev9 = stage_rev;
			if(stage_rev_num==30 && stage_rev10 < stage_rev) stage_rev10 = stage_rev;
			if(stage_rev_num==6 && stage_rev11 < stage_rev) stage_rev11 = stage_rev;
			if(stage_rev_num==7 && stage_rev12 < stage_rev) stage_rev12 = stage_rev;
			if(stage_rev_num==8 && stage_rev13 < stage_rev) stage_rev13 = stage_rev;
			if(stage_rev_num==9 && stage_rev14 < stage_rev) stage_rev14 = stage_rev;
			if(stage_rev_num==10 && stage_rev15 < stage_rev) stage_rev15 = stage_rev;
			if(stage_rev_num==31 && stage_rev16 < stage_rev) stage_rev16 = stage_rev;
			if(stage_rev_num==32 && stage_rev17 < stage_rev) stage_rev17 = stage_rev;
			if(stage_rev_num==33 && stage_rev18 < stage_rev) stage_rev18 = stage_rev;
			if(stage_rev_num==34 && stage_rev19 < stage_rev) stage_rev19 = stage_rev;
			if(stage_rev_num==35 && stage_rev20 < stage_rev) stage_rev20 = stage_rev;
			if(stage_rev_num==11 && stage_rev21 < stage_rev) stage_rev21 = stage_rev;
			if(stage_rev_num==12 && stage_rev22 < stage_rev) stage_rev22 = stage_rev;
			if(stage_rev_num==13 && stage_rev23 < stage_rev) stage_rev23 = stage_rev;
			if(stage_rev_num==14 && stage_rev24 < stage_rev) stage_rev24 = stage_rev;
			if(stage_rev_num==15 && stage_rev25 < stage_rev) stage_rev25 = stage_rev;
			if(stage_rev_num==36 && stage_rev26 < stage_rev) stage_rev26 = stage_rev;
			if(stage_rev_num==37 && stage_rev27 < stage_rev) stage_rev27 = stage_rev;
			if(stage_rev_num==38 && stage_rev28 < stage_rev) stage_rev28 = stage_rev;
			if(stage_rev_num==39 && stage_rev29 < stage_rev) stage_rev29 = stage_rev;
			if(stage_rev_num==40 && stage_rev30 < stage_rev) stage_rev30 = stage_rev;
			if(stage_rev_num==16 && stage_rev31 < stage_rev) stage_rev31 = stage_rev;
			if(stage_rev_num==17 && stage_rev32 < stage_rev) stage_rev32 = stage_rev;
			if(stage_rev_num==18 && stage_rev33 < stage_rev) stage_rev33 = stage_rev;
			if(stage_rev_num==19 && stage_rev34 < stage_rev) stage_rev34 = stage_rev;
			if(stage_rev_num==20 && stage_rev35 < stage_rev) stage_rev35 = stage_rev;
			if(stage_rev_num==41 && stage_rev36 < stage_rev) stage_rev36 = stage_rev;
			if(stage_rev_num==42 && stage_rev37 < stage_rev) stage_rev37 = stage_rev;
			if(stage_rev_num==43 && stage_rev38 < stage_rev) stage_rev38 = stage_rev;
			if(stage_rev_num==44 && stage_rev39 < stage_rev) stage_rev39 = stage_rev;
			if(stage_rev_num==45 && stage_rev40 < stage_rev) stage_rev40 = stage_rev;
			if(stage_rev_num==21 && stage_rev41 < stage_rev) stage_rev41 = stage_rev;
			if(stage_rev_num==22 && stage_rev42 < stage_rev) stage_rev42 = stage_rev;
			if(stage_rev_num==23 && stage_rev43 < stage_rev) stage_rev43 = stage_rev;
			if(stage_rev_num==24 && stage_rev44 < stage_rev) stage_rev44 = stage_rev;
			if(stage_rev_num==25 && stage_rev45 < stage_rev) stage_rev45 = stage_rev;
			if(stage_rev_num==46 && stage_rev46 < stage_rev) stage_rev46 = stage_rev;
			if(stage_rev_num==47 && stage_rev47 < stage_rev) stage_rev47 = stage_rev;
			if(stage_rev_num==48 && stage_rev48 < stage_rev) stage_rev48 = stage_rev;
			if(stage_rev_num==49 && stage_rev49 < stage_rev) stage_rev49 = stage_rev;
			if(stage_rev_num==50 && stage_rev50 < stage_rev) stage_rev50 = stage_rev;

			}


			// All 100 values, 25 base flags, 25 added flags and 50 grades, are written back and
			// committed on every resume, even without extras, so merged results are stored before
			// the screen is drawn.
			SharedPreferences.Editor e = mPref.edit();
			e.putInt("key1", stage_score1);
			e.putInt("key2", stage_score2);
			e.putInt("key3", stage_score3);
			e.putInt("key4", stage_score4);
			e.putInt("key5", stage_score5);
			e.putInt("key6", stage_score6);
			e.putInt("key7", stage_score7);
			e.putInt("key8", stage_score8);
			e.putInt("key9", stage_score9);
			e.putInt("key10", stage_score10);
			e.putInt("key11", stage_score11);
			e.putInt("key12", stage_score12);
			e.putInt("key13", stage_score13);
			e.putInt("key14", stage_score14);
			e.putInt("key15", stage_score15);
			e.putInt("key16", stage_score16);
			e.putInt("key17", stage_score17);
			e.putInt("key18", stage_score18);
			e.putInt("key19", stage_score19);
			e.putInt("key20", stage_score20);
			e.putInt("key21", stage_score21);
			e.putInt("key22", stage_score22);
			e.putInt("key23", stage_score23);
			e.putInt("key24", stage_score24);
			e.putInt("key25", stage_score25);
			e.putInt("key1_add", stage_score1_add);
			e.putInt("key2_add", stage_score2_add);
			e.putInt("key3_add", stage_score3_add);
			e.putInt("key4_add", stage_score4_add);
			e.putInt("key5_add", stage_score5_add);
			e.putInt("key6_add", stage_score6_add);
			e.putInt("key7_add", stage_score7_add);
			e.putInt("key8_add", stage_score8_add);
			e.putInt("key9_add", stage_score9_add);
			e.putInt("key10_add", stage_score10_add);
			e.putInt("key11_add", stage_score11_add);
			e.putInt("key12_add", stage_score12_add);
			e.putInt("key13_add", stage_score13_add);
			e.putInt("key14_add", stage_score14_add);
			e.putInt("key15_add", stage_score15_add);
			e.putInt("key16_add", stage_score16_add);
			e.putInt("key17_add", stage_score17_add);
			e.putInt("key18_add", stage_score18_add);
			e.putInt("key19_add", stage_score19_add);
			e.putInt("key20_add", stage_score20_add);
			e.putInt("key21_add", stage_score21_add);
			e.putInt("key22_add", stage_score22_add);
			e.putInt("key23_add", stage_score23_add);
			e.putInt("key24_add", stage_score24_add);
			e.putInt("key25_add", stage_score25_add);
			e.putInt("stage1_rev", stage_rev1);
			e.putInt("stage2_rev", stage_rev2);
			e.putInt("stage3_rev", stage_rev3);
			e.putInt("stage4_rev", stage_rev4);
			e.putInt("stage5_rev", stage_rev5);
			e.putInt("stage6_rev", stage_rev6);
			e.putInt("stage7_rev", stage_rev7);
			e.putInt("stage8_rev", stage_rev8);
			e.putInt("stage9_rev", stage_rev9);
			e.putInt("stage10_rev", stage_rev10);
			e.putInt("stage11_rev", stage_rev11);
			e.putInt("stage12_rev", stage_rev12);
			e.putInt("stage13_rev", stage_rev13);
			e.putInt("stage14_rev", stage_rev14);
			e.putInt("stage15_rev", stage_rev15);
			e.putInt("stage16_rev", stage_rev16);
			e.putInt("stage17_rev", stage_rev17);
			e.putInt("stage18_rev", stage_rev18);
			e.putInt("stage19_rev", stage_rev19);
			e.putInt("stage20_rev", stage_rev20);
			e.putInt("stage21_rev", stage_rev21);
			e.putInt("stage22_rev", stage_rev22);
			e.putInt("stage23_rev", stage_rev23);
			e.putInt("stage24_rev", stage_rev24);
			e.putInt("stage25_rev", stage_rev25);
			e.putInt("stage26_rev", stage_rev26);
			e.putInt("stage27_rev", stage_rev27);
			e.putInt("stage28_rev", stage_rev28);
			e.putInt("stage29_rev", stage_rev29);
			e.putInt("stage30_rev", stage_rev30);
			e.putInt("stage31_rev", stage_rev31);
			e.putInt("stage32_rev", stage_rev32);
			e.putInt("stage33_rev", stage_rev33);
			e.putInt("stage34_rev", stage_rev34);
			e.putInt("stage35_rev", stage_rev35);
			e.putInt("stage36_rev", stage_rev36);
			e.putInt("stage37_rev", stage_rev37);
			e.putInt("stage38_rev", stage_rev38);
			e.putInt("stage39_rev", stage_rev39);
			e.putInt("stage40_rev", stage_rev40);
			e.putInt("stage41_rev", stage_rev41);
			e.putInt("stage42_rev", stage_rev42);
			e.putInt("stage43_rev", stage_rev43);
			e.putInt("stage44_rev", stage_rev44);
			e.putInt("stage45_rev", stage_rev45);
			e.putInt("stage46_rev", stage_rev46);
			e.putInt("stage47_rev", stage_rev47);
			e.putInt("stage48_rev", stage_rev48);
			e.putInt("stage49_rev", stage_rev49);
			e.putInt("stage50_rev", stage_rev50);
			e.commit();



		// A box is checked only when its field equals its own stage number; this code only ever
		// checks boxes, so any box whose condition fails keeps whatever state it already had.
		CheckBox checkBox;
		if(stage_score1==1) { checkBox=(CheckBox)findViewById(R.id.easy_stage1_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score2==2) { checkBox=(CheckBox)findViewById(R.id.easy_stage2_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score3==3) { checkBox=(CheckBox)findViewById(R.id.easy_stage3_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score4==4) { checkBox=(CheckBox)findViewById(R.id.easy_stage4_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score5==5) { checkBox=(CheckBox)findViewById(R.id.easy_stage5_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		// Row 6 of a tab reads the _add field with the same index as the tab's row 1: easy row 6
		// uses stage_score1_add (stage 26), normal row 6 uses stage_score6_add (stage 31).
		if(stage_score1_add==26) { checkBox=(CheckBox)findViewById(R.id.easy_stage6_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score2_add==27) { checkBox=(CheckBox)findViewById(R.id.easy_stage7_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score3_add==28) { checkBox=(CheckBox)findViewById(R.id.easy_stage8_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score4_add==29) { checkBox=(CheckBox)findViewById(R.id.easy_stage9_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score5_add==30) { checkBox=(CheckBox)findViewById(R.id.easy_stage10_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		// Normal rows 1 to 5 are stages 6 to 10, so their fields are stage_score6 to
		// stage_score10, each compared against its own number.
		if(stage_score6==6) { checkBox=(CheckBox)findViewById(R.id.normal_stage1_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score7==7) { checkBox=(CheckBox)findViewById(R.id.normal_stage2_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score8==8) { checkBox=(CheckBox)findViewById(R.id.normal_stage3_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score9==9) { checkBox=(CheckBox)findViewById(R.id.normal_stage4_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score10==10) { checkBox=(CheckBox)findViewById(R.id.normal_stage5_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score6_add==31) { checkBox=(CheckBox)findViewById(R.id.normal_stage6_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score7_add==32) { checkBox=(CheckBox)findViewById(R.id.normal_stage7_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score8_add==33) { checkBox=(CheckBox)findViewById(R.id.normal_stage8_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score9_add==34) { checkBox=(CheckBox)findViewById(R.id.normal_stage9_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score10_add==35) { checkBox=(CheckBox)findViewById(R.id.normal_stage10_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score11==11) { checkBox=(CheckBox)findViewById(R.id.hard_stage1_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score12==12) { checkBox=(CheckBox)findViewById(R.id.hard_stage2_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score13==13) { checkBox=(CheckBox)findViewById(R.id.hard_stage3_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score14==14) { checkBox=(CheckBox)findViewById(R.id.hard_stage4_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score15==15) { checkBox=(CheckBox)findViewById(R.id.hard_stage5_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score11_add==36) { checkBox=(CheckBox)findViewById(R.id.hard_stage6_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score12_add==37) { checkBox=(CheckBox)findViewById(R.id.hard_stage7_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score13_add==38) { checkBox=(CheckBox)findViewById(R.id.hard_stage8_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score14_add==39) { checkBox=(CheckBox)findViewById(R.id.hard_stage9_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score15_add==40) { checkBox=(CheckBox)findViewById(R.id.hard_stage10_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score16==16) { checkBox=(CheckBox)findViewById(R.id.extra_stage1_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score17==17) { checkBox=(CheckBox)findViewById(R.id.extra_stage2_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score18==18) { checkBox =(CheckBox)findViewById(R.id.extra_stage3_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score19==19) { checkBox =(CheckBox)findViewById(R.id.extra_stage4_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score20==20) { checkBox =(CheckBox)findViewById(R.id.extra_stage5_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score16_add==41) { checkBox=(CheckBox)findViewById(R.id.extra_stage6_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score17_add==42) { checkBox=(CheckBox)findViewById(R.id.extra_stage7_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score18_add==43) { checkBox=(CheckBox)findViewById(R.id.extra_stage8_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score19_add==44) { checkBox=(CheckBox)findViewById(R.id.extra_stage9_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score20_add==45) { checkBox=(CheckBox)findViewById(R.id.extra_stage10_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score21==21) { checkBox=(CheckBox)findViewById(R.id.special_stage1_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score22==22) { checkBox=(CheckBox)findViewById(R.id.special_stage2_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score23==23) { checkBox=(CheckBox)findViewById(R.id.special_stage3_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score24==24) { checkBox=(CheckBox)findViewById(R.id.special_stage4_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score25==25) { checkBox=(CheckBox)findViewById(R.id.special_stage5_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score21_add==46) { checkBox=(CheckBox)findViewById(R.id.special_stage6_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score22_add==47) { checkBox=(CheckBox)findViewById(R.id.special_stage7_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score23_add==48) { checkBox=(CheckBox)findViewById(R.id.special_stage8_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score24_add==49) { checkBox=(CheckBox)findViewById(R.id.special_stage9_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }
		if(stage_score25_add==50) { checkBox=(CheckBox)findViewById(R.id.special_stage10_check);
		checkBox.setChecked(true);
		checkBox.invalidate(); }

		// Each star image is drawn from the stage_rev field of the same screen position, in order;
		// setImg turns the grade into a picture.
		ImageView iv = (ImageView)findViewById(R.id.star_easy_1);
		setImg(iv,stage_rev1);

		 iv = (ImageView)findViewById(R.id.star_easy_2);
		setImg(iv,stage_rev2);

		 iv = (ImageView)findViewById(R.id.star_easy_3);
		setImg(iv,stage_rev3);

		 iv = (ImageView)findViewById(R.id.star_easy_4);
		setImg(iv,stage_rev4);

		 iv = (ImageView)findViewById(R.id.star_easy_5);
		setImg(iv,stage_rev5);

		 iv = (ImageView)findViewById(R.id.star_easy_6);
		setImg(iv,stage_rev6);

		 iv = (ImageView)findViewById(R.id.star_easy_7);
		setImg(iv,stage_rev7);

		 iv = (ImageView)findViewById(R.id.star_easy_8);
		setImg(iv,stage_rev8);

		 iv = (ImageView)findViewById(R.id.star_easy_9);
		setImg(iv,stage_rev9);

		 iv = (ImageView)findViewById(R.id.star_easy_10);
		setImg(iv,stage_rev10);

		 iv = (ImageView)findViewById(R.id.star_normal_1);
		setImg(iv,stage_rev11);

		 iv = (ImageView)findViewById(R.id.star_normal_2);
		setImg(iv,stage_rev12);

		 iv = (ImageView)findViewById(R.id.star_normal_3);
		setImg(iv,stage_rev13);

		 iv = (ImageView)findViewById(R.id.star_normal_4);
		setImg(iv,stage_rev14);

		 iv = (ImageView)findViewById(R.id.star_normal_5);
		setImg(iv,stage_rev15);

		 iv = (ImageView)findViewById(R.id.star_normal_6);
		setImg(iv,stage_rev16);

		 iv = (ImageView)findViewById(R.id.star_normal_7);
		setImg(iv,stage_rev17);

		 iv = (ImageView)findViewById(R.id.star_normal_8);
		setImg(iv,stage_rev18);

		 iv = (ImageView)findViewById(R.id.star_normal_9);
		setImg(iv,stage_rev19);

		 iv = (ImageView)findViewById(R.id.star_normal_10);
		setImg(iv,stage_rev20);

		 iv = (ImageView)findViewById(R.id.star_hard_1);
		setImg(iv,stage_rev21);

		 iv = (ImageView)findViewById(R.id.star_hard_2);
		setImg(iv,stage_rev22);

		 iv = (ImageView)findViewById(R.id.star_hard_3);
		setImg(iv,stage_rev23);

		 iv = (ImageView)findViewById(R.id.star_hard_4);
		setImg(iv,stage_rev24);

		 iv = (ImageView)findViewById(R.id.star_hard_5);
		setImg(iv,stage_rev25);

		 iv = (ImageView)findViewById(R.id.star_hard_6);
		setImg(iv,stage_rev26);

		 iv = (ImageView)findViewById(R.id.star_hard_7);
		setImg(iv,stage_rev27);

		 iv = (ImageView)findViewById(R.id.star_hard_8);
		setImg(iv,stage_rev28);

		 iv = (ImageView)findViewById(R.id.star_hard_9);
		setImg(iv,stage_rev29);

		 iv = (ImageView)findViewById(R.id.star_hard_10);
		setImg(iv,stage_rev30);

		 iv = (ImageView)findViewById(R.id.star_extra_1);
		setImg(iv,stage_rev31);

		 iv = (ImageView)findViewById(R.id.star_extra_2);
		setImg(iv,stage_rev32);

		 iv = (ImageView)findViewById(R.id.star_extra_3);
		setImg(iv,stage_rev33);

		 iv = (ImageView)findViewById(R.id.star_extra_4);
		setImg(iv,stage_rev34);

		 iv = (ImageView)findViewById(R.id.star_extra_5);
		setImg(iv,stage_rev35);

		 iv = (ImageView)findViewById(R.id.star_extra_6);
		setImg(iv,stage_rev36);

		 iv = (ImageView)findViewById(R.id.star_extra_7);
		setImg(iv,stage_rev37);

		 iv = (ImageView)findViewById(R.id.star_extra_8);
		setImg(iv,stage_rev38);

		 iv = (ImageView)findViewById(R.id.star_extra_9);
		setImg(iv,stage_rev39);

		 iv = (ImageView)findViewById(R.id.star_extra_10);
		setImg(iv,stage_rev40);

		 iv = (ImageView)findViewById(R.id.star_special_1);
		setImg(iv,stage_rev41);

		 iv = (ImageView)findViewById(R.id.star_special_2);
		setImg(iv,stage_rev42);

		 iv = (ImageView)findViewById(R.id.star_special_3);
		setImg(iv,stage_rev43);

		 iv = (ImageView)findViewById(R.id.star_special_4);
		setImg(iv,stage_rev44);

		 iv = (ImageView)findViewById(R.id.star_special_5);
		setImg(iv,stage_rev45);

		 iv = (ImageView)findViewById(R.id.star_special_6);
		setImg(iv,stage_rev46);

		 iv = (ImageView)findViewById(R.id.star_special_7);
		setImg(iv,stage_rev47);

		 iv = (ImageView)findViewById(R.id.star_special_8);
		setImg(iv,stage_rev48);

		 iv = (ImageView)findViewById(R.id.star_special_9);
		setImg(iv,stage_rev49);

		 iv = (ImageView)findViewById(R.id.star_special_10);
		setImg(iv,stage_rev50);

		easy_stage1_button = (Button)findViewById(R.id.easy_stage1);
		easy_stage2_button = (Button)findViewById(R.id.easy_stage2);
		easy_stage3_button = (Button)findViewById(R.id.easy_stage3);
		easy_stage4_button = (Button)findViewById(R.id.easy_stage4);
		easy_stage5_button = (Button)findViewById(R.id.easy_stage5);

		// Rows 6 to 10 are looked up through an id table and a loop into the arrays; the five ids
		// must stay in row order because the listeners below use fixed indexes 0 to 4 for rows 6
		// to 10.
		int[] easy_resource = {
				R.id.easy_stage6,R.id.easy_stage7,R.id.easy_stage8,R.id.easy_stage9,R.id.easy_stage10};
		int intEasy = 0;
		for(intEasy=0;intEasy<5;intEasy++){
		easy_stage_add_button[intEasy] = (Button)findViewById(easy_resource[intEasy]);
		}

		normal_stage1_button = (Button)findViewById(R.id.normal_stage1);
		normal_stage2_button = (Button)findViewById(R.id.normal_stage2);
		normal_stage3_button = (Button)findViewById(R.id.normal_stage3);
		normal_stage4_button = (Button)findViewById(R.id.normal_stage4);
		normal_stage5_button = (Button)findViewById(R.id.normal_stage5);

		int[] normal_resource = {
				R.id.normal_stage6,R.id.normal_stage7,R.id.normal_stage8,R.id.normal_stage9,R.id.normal_stage10};
		int intNormal = 0;
		for(intNormal=0;intNormal<5;intNormal++){
		normal_stage_add_button[intNormal] = (Button)findViewById(normal_resource[intNormal]);
		}

		hard_stage1_button = (Button)findViewById(R.id.hard_stage1);
		hard_stage2_button = (Button)findViewById(R.id.hard_stage2);
		hard_stage3_button = (Button)findViewById(R.id.hard_stage3);
		hard_stage4_button = (Button)findViewById(R.id.hard_stage4);
		hard_stage5_button = (Button)findViewById(R.id.hard_stage5);

		int[] hard_resource = {
				R.id.hard_stage6,R.id.hard_stage7,R.id.hard_stage8,R.id.hard_stage9,R.id.hard_stage10};
		int intHard = 0;
		for(intHard=0;intHard<5;intHard++){
		hard_stage_add_button[intHard] = (Button)findViewById(hard_resource[intHard]);
		}

		extra_stage1_button= (Button)findViewById(R.id.extra_stage1);
		extra_stage2_button= (Button)findViewById(R.id.extra_stage2);
		extra_stage3_button= (Button)findViewById(R.id.extra_stage3);
		extra_stage4_button= (Button)findViewById(R.id.extra_stage4);
		extra_stage5_button= (Button)findViewById(R.id.extra_stage5);

		int[] extra_resource = {
				R.id.extra_stage6,R.id.extra_stage7,R.id.extra_stage8,R.id.extra_stage9,R.id.extra_stage10};
		int intExtra = 0;
		for(intExtra=0;intExtra<5;intExtra++){
		extra_stage_add_button[intExtra] = (Button)findViewById(extra_resource[intExtra]);
		}

		special_stage1_button = (Button)findViewById(R.id.special_stage1);
		special_stage2_button = (Button)findViewById(R.id.special_stage2);
		special_stage3_button = (Button)findViewById(R.id.special_stage3);
		special_stage4_button = (Button)findViewById(R.id.special_stage4);
		special_stage5_button = (Button)findViewById(R.id.special_stage5);

		// Same row-ordered lookup for the special tab, with the table filled one element at a
		// time.
		int[] special_resource = new int[5];
		special_resource[0] = R.id.special_stage6;
		special_resource[1] = R.id.special_stage7;
		special_resource[2] = R.id.special_stage8;
		special_resource[3] = R.id.special_stage9;
		special_resource[4] = R.id.special_stage10;

		int intSpecial = 0;
		for(intSpecial=0;intSpecial<5;intSpecial++){
		special_stage_add_button[intSpecial] = (Button)findViewById(special_resource[intSpecial]);
		}

		nanido = (ImageView)findViewById(R.id.text_nanido);

		// changeLevel runs here, after mPref, BackLayout and nanido are set, because it uses all
		// three; it also writes "Level" back with the value just read.
		changeLevel(mLevel);

		mEasyBtn = (Button)findViewById(R.id.btn_easy);
		mNormalBtn = (Button)findViewById(R.id.btn_normal);
		mHardBtn = (Button)findViewById(R.id.btn_hard);
		mExtraBtn = (Button)findViewById(R.id.btn_extra);
		mSpecialBtn = (Button)findViewById(R.id.btn_special);


		// Each tab button shows its pressed picture on ACTION_DOWN and its normal picture on
		// ACTION_UP. Returning false leaves the event unconsumed, so the button's own click
		// handling still runs afterwards.
		mEasyBtn.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch( event.getAction() ) {
                case MotionEvent.ACTION_DOWN:
                	mEasyBtn.setBackgroundResource(R.drawable.btn_easy_on);
                    break;
                case MotionEvent.ACTION_UP:
                	mEasyBtn.setBackgroundResource(R.drawable.btn_easy);
                    break;
                }
                return false;
            }
        });

		mNormalBtn.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch( event.getAction() ) {
                case MotionEvent.ACTION_DOWN:
                	mNormalBtn.setBackgroundResource(R.drawable.btn_normal_on);
                    break;
                case MotionEvent.ACTION_UP:
                	mNormalBtn.setBackgroundResource(R.drawable.btn_normal);
                    break;
                }
                return false;
            }
        });

		mHardBtn.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch( event.getAction() ) {
                case MotionEvent.ACTION_DOWN:
                	mHardBtn.setBackgroundResource(R.drawable.btn_hard_on);
                    break;
                case MotionEvent.ACTION_UP:
                	mHardBtn.setBackgroundResource(R.drawable.btn_hard);
                    break;
                }
                return false;
            }
        });

		mExtraBtn.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch( event.getAction() ) {
                case MotionEvent.ACTION_DOWN:
                	mExtraBtn.setBackgroundResource(R.drawable.btn_extra_on);
                    break;
                case MotionEvent.ACTION_UP:
                	mExtraBtn.setBackgroundResource(R.drawable.btn_extra);
                    break;
                }
                return false;
            }
        });

		mSpecialBtn.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch( event.getAction() ) {
                case MotionEvent.ACTION_DOWN:
                	mSpecialBtn.setBackgroundResource(R.drawable.btn_special_on);
                    break;
                case MotionEvent.ACTION_UP:
                	mSpecialBtn.setBackgroundResource(R.drawable.btn_special);
                    break;
                }
                return false;
            }
        });


		// Every stage listener tests mNextFlg first: the first tap sets it, so further taps before
		// the activity finishes do nothing and only one Game is started. The flag is reset only in
		// onCreate, which this instance does not reach again once finished.
		easy_stage1_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					// The pressed start picture is set before launching so the tap shows feedback
					// while Game starts; finish then removes this screen from the back stack.
					easy_stage1_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				// Stage numbers 1 to 25 are fixed per button: easy 1 to 5, normal 6 to 10, hard 11
				// to 15, extra 16 to 20, special 21 to 25, matching the clear keys key1 to key25.
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 1);
				startActivity(intent);
				finish();
				}
				}});
		easy_stage2_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					easy_stage2_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 2);
				startActivity(intent);
				finish();
				}
				}});
		easy_stage3_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					easy_stage3_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 3);
				startActivity(intent);
				finish();
				}
				}});
		easy_stage4_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					easy_stage4_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 4);
				startActivity(intent);
				finish();
				}
				}});
		easy_stage5_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					easy_stage5_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 5);
				startActivity(intent);
				finish();
				}
				}});
		// The normal tab continues at stage 6, five past the easy tab's first row.
		normal_stage1_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					normal_stage1_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 6);
				startActivity(intent);
				finish();
				}
				}});
		normal_stage2_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					normal_stage2_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 7);
				startActivity(intent);
				finish();
				}
				}});
		normal_stage3_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					normal_stage3_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 8);
				startActivity(intent);
				finish();
				}
				}});
		normal_stage4_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					normal_stage4_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 9);
				startActivity(intent);
				finish();
				}
				}});
		normal_stage5_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					normal_stage5_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
					Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 10);
				startActivity(intent);
				finish();
				}
				}});
		// Hard rows 1 to 5 start stages 11 to 15.
		hard_stage1_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					hard_stage1_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 11);
				startActivity(intent);
				finish();
				}
				}});
		hard_stage2_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					hard_stage2_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 12);
				startActivity(intent);
				finish();
				}
				}});
		hard_stage3_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					hard_stage3_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 13);
				startActivity(intent);
				finish();
				}
				}});
		hard_stage4_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					hard_stage4_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 14);
				startActivity(intent);
				finish();
				}
				}});
		hard_stage5_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					hard_stage5_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 15);
				startActivity(intent);
				finish();
				}
				}});
		// Extra rows 1 to 5 start stages 16 to 20.
		extra_stage1_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					extra_stage1_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 16);
				startActivity(intent);
				finish();
				}
				}});
		extra_stage2_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					extra_stage2_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
					Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 17);
				startActivity(intent);
				finish();
				}
				}});
		extra_stage3_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					extra_stage3_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 18);
				startActivity(intent);
				finish();
				}
				}});
		extra_stage4_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					extra_stage4_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 19);
				startActivity(intent);
				finish();
				}
				}});
		extra_stage5_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					extra_stage5_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
					Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 20);
				startActivity(intent);
				finish();
				}
				}});
		// Special rows 1 to 5 start stages 21 to 25, the last of the directly launched stages.
		special_stage1_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					special_stage1_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 21);
				startActivity(intent);
				finish();
				}
				}});
		special_stage2_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					special_stage2_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
					Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 22);
				startActivity(intent);
				finish();
				}
				}});
		special_stage3_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					special_stage3_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 23);
				startActivity(intent);
				finish();
				}
				}});
		special_stage4_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					special_stage4_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 24);
				startActivity(intent);
				finish();
				}
				}});
		special_stage5_button.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					special_stage5_button.setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				Intent intent = new Intent(Setting.this,Game.class);
				intent.putExtra("Stage_Number", 25);
				startActivity(intent);
				finish();
				}
				}});





		// Rows 6 to 10 use the same double-tap guard but hand the launch to onBtnClick with stages
		// 26 to 50: easy 26 to 30, normal 31 to 35, hard 36 to 40, extra 41 to 45, special 46 to
		// 50.
		easy_stage_add_button[0].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					easy_stage_add_button[0].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(26);
				}
				}});
		easy_stage_add_button[1].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					easy_stage_add_button[1].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(27);
				}
				}});
		easy_stage_add_button[2].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					easy_stage_add_button[2].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(28);
				}
				}});
		easy_stage_add_button[3].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					easy_stage_add_button[3].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(29);
				}
				}});
		easy_stage_add_button[4].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					easy_stage_add_button[4].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(30);
				}
				}});
		// Normal rows 6 to 10 are stages 31 to 35, which onResume stores in stage_score6_add to
		// stage_score10_add and the stage_rev16 to 20 grades.
		normal_stage_add_button[0].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					normal_stage_add_button[0].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(31);
				}
				}});
		normal_stage_add_button[1].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					normal_stage_add_button[1].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(32);
				}
				}});
		normal_stage_add_button[2].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					normal_stage_add_button[2].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(33);
				}
				}});
		normal_stage_add_button[3].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					normal_stage_add_button[3].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(34);
				}
				}});
		normal_stage_add_button[4].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					normal_stage_add_button[4].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(35);
				}
				}});
		hard_stage_add_button[0].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					hard_stage_add_button[0].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(36);
				}
				}});
		hard_stage_add_button[1].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					hard_stage_add_button[1].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(37);
				}
				}});
		hard_stage_add_button[2].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					hard_stage_add_button[2].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(38);
				}
				}});
		hard_stage_add_button[3].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					hard_stage_add_button[3].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(39);
				}
				}});
		hard_stage_add_button[4].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					hard_stage_add_button[4].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(40);
				}
				}});
		extra_stage_add_button[0].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					extra_stage_add_button[0].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(41);
				}
				}});
		extra_stage_add_button[1].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					extra_stage_add_button[1].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(42);
				}
				}});
		extra_stage_add_button[2].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					extra_stage_add_button[2].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(43);
				}
				}});
		extra_stage_add_button[3].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					extra_stage_add_button[3].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(44);
				}
				}});
		extra_stage_add_button[4].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					extra_stage_add_button[4].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(45);
				}
				}});
		special_stage_add_button[0].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					special_stage_add_button[0].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(46);
				}
				}});
		special_stage_add_button[1].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					special_stage_add_button[1].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(47);
				}
				}});
		special_stage_add_button[2].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					special_stage_add_button[2].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(48);
				}
				}});
		special_stage_add_button[3].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					special_stage_add_button[3].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(49);
				}
				}});
		special_stage_add_button[4].setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				if(!mNextFlg){
					mNextFlg = true;
					special_stage_add_button[4].setBackgroundResource(R.drawable.btn_start_on);
					if (SoundFlg) {
						soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
					}
				onBtnClick(50);
				}
				}});




	}

	/**
	 * Starts Game with the given stage number and finishes this activity, the same steps the
	 * first-row listeners perform inline; callers pass 26 to 50 and set mNextFlg before calling.
	 */
	private void onBtnClick(int btnNo){
		Intent intent = new Intent(this,Game.class);
		intent.putExtra("Stage_Number", btnNo);
		startActivity(intent);
		finish();
	}

	/**
	 * Plays the click sound when sound is on, then switches to the easy tab; the four methods
	 * below do the same for their own tabs. They take a View and are public, and nothing in this
	 * class calls them directly.
	 */
	public void onClickEasy(View v) {

		if (SoundFlg) {
			soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
		}

		changeLevel(EASY);
	}

	public void onClickNormal(View v) {
		if (SoundFlg) {
			soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
		}
		changeLevel(NORMAL);
	}

	public void onClickHard(View v) {
		if (SoundFlg) {
			soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
		}
		changeLevel(HARD);
	}

	public void onClickExtra(View v) {
		if (SoundFlg) {
			soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
		}
		changeLevel(EXTRA);
	}

	public void onClickSpecial(View v) {
		if (SoundFlg) {
			soundPool.play(soundIds, spVolume, spVolume, 1, 0, 1.0f);
		}
		changeLevel(SPECIAL);
	}

	/**
	 * Hides all five stage tables, then shows only the chosen one and sets the matching
	 * background, pen picture and title picture. An unknown level leaves all tables hidden and the
	 * pictures as they were, yet is still stored. The level is committed to "Level" in "pref" on
	 * every call, so the next onResume reopens the same tab.
	 */
	private void changeLevel(int level) {

		TableLayout easy = (TableLayout) findViewById(R.id.easy_visibility);
		TableLayout normal = (TableLayout) findViewById(R.id.normal_visibility);
		TableLayout hard = (TableLayout) findViewById(R.id.hard_visibility);
		TableLayout extra = (TableLayout) findViewById(R.id.extra_visibility);
		TableLayout special = (TableLayout) findViewById(R.id.special_visibility);

		easy.setVisibility(View.GONE);
		normal.setVisibility(View.GONE);
		hard.setVisibility(View.GONE);
		extra.setVisibility(View.GONE);
		special.setVisibility(View.GONE);

		ImageView iv = (ImageView)findViewById(R.id.pen_nanido);
		// The pen picture's scale type is set on every call, before the chosen case replaces its
		// image.
		iv.setScaleType(ImageView.ScaleType.FIT_START);

		switch (level) {
			case EASY:
				BackLayout.setBackgroundResource(R.drawable.back_easy);
				easy.setVisibility(View.VISIBLE);

				 iv.setImageResource(R.drawable.yokopen_easy);
				 nanido.setBackgroundResource(R.drawable.text_easy);
				break;

			case NORMAL:
				BackLayout.setBackgroundResource(R.drawable.back_normal);
				normal.setVisibility(View.VISIBLE);

				 iv.setImageResource(R.drawable.yokopen_normal);
				 nanido.setBackgroundResource(R.drawable.text_normal);
				break;

			case HARD:
				BackLayout.setBackgroundResource(R.drawable.back_hard);
				hard.setVisibility(View.VISIBLE);

				 iv.setImageResource(R.drawable.yokopen_hard);
				 nanido.setBackgroundResource(R.drawable.text_hard);
				break;

			case EXTRA:
				BackLayout.setBackgroundResource(R.drawable.back_extra);
				extra.setVisibility(View.VISIBLE);

				 iv.setImageResource(R.drawable.yokopen_extra);
				 nanido.setBackgroundResource(R.drawable.text_extra);
				break;

			case SPECIAL:
				BackLayout.setBackgroundResource(R.drawable.back_special);
				special.setVisibility(View.VISIBLE);

				 iv.setImageResource(R.drawable.yokopen_special);
				 nanido.setBackgroundResource(R.drawable.text_special);
				break;
		}

		mLevel = level;
		SharedPreferences.Editor e = mPref.edit();
		e.putInt("Level", mLevel);
		e.commit();
	}

	/**
	 * Inflates R.menu.menu into the menu and returns the superclass result, which decides whether
	 * the menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * オプションメニューが表示されるたびに呼ばれるメソッド<br>
	 * サウンドOff/On切り替えメニューの文言を表示してます。
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The flag is reread from "prefkey" each time the menu opens, so the label follows the
		// stored value; the title names the change a tap will make, On to Off when sound is on.
		SoundFlg = getSharedPreferences("prefkey", MODE_PRIVATE).getBoolean("SoundFlg",
				true);
		Log.d("sound", "s" + SoundFlg);
		if (SoundFlg) {
			menu.findItem(R.id.menu_sound_switch).setTitle("Sound\n(On→Off)");
		} else {
			menu.findItem(R.id.menu_sound_switch).setTitle("Sound\n(Off→On)");
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * オプションメニューの内容に応じた処理<br>
	 * サウンドOff/On切替処理もここで
	 */
	@Override
	public synchronized boolean onMenuItemSelected(int featureId,
			MenuItem item) {
		// The superclass runs first and its result is returned whichever item was chosen. The
		// sound item flips SoundFlg and commits it to "prefkey", the same key onCreate and
		// onPrepareOptionsMenu read; the end item finishes this activity; the other two open view
		// intents.
		boolean result = super.onMenuItemSelected(featureId, item);
		SharedPreferences pref = getSharedPreferences("prefkey", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		switch (item.getItemId()) {
			case R.id.menu_sound_switch:
				SoundFlg = !SoundFlg;
				editor.putBoolean("SoundFlg", SoundFlg);
				editor.commit();
				break;
			case R.id.menu_end:
				finish();
				break;
			case R.id.menu_hp:
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.samplestudio.example/"));
				startActivity(intent);
				break;
			case R.id.menu_apk:
				Intent intent2 = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://search?q=pub:SampleStudio"));
				startActivity(intent2);
				break;
		}
		return result;
	}

	/**
	 * 画像開放用メソッド
	 */
	public static final void cleanupView(View view) {
		// Walks a view tree depth first. An ImageView loses its image, and every view, whatever
		// its type, loses its background through the shared call after the type checks; a
		// ViewGroup then passes each child through the same steps, so the recursion depth equals
		// the tree depth.
		if (view instanceof FrameLayout) {
			FrameLayout fl = (FrameLayout) view;
			fl.setBackgroundDrawable(null);
		} else if (view instanceof ImageView) {
			ImageView iv = (ImageView) view;
			iv.setImageDrawable(null);
		} else if (view instanceof RelativeLayout) {

			RelativeLayout rl = (RelativeLayout) view;
			rl.setBackgroundDrawable(null);
		} else if (view instanceof LinearLayout) {
			LinearLayout ll = (LinearLayout)view;
			ll.setBackgroundDrawable(null);
		} else if (view instanceof Button) {
			Button bt = (Button)view;
			bt.setBackgroundDrawable(null);
		}

		view.setBackgroundDrawable(null);
		// リソースを開放する
		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			// The child count is read once before the loop; the loop only clears drawables and
			// never adds or removes children, so the count stays valid throughout.
			final int size = vg.getChildCount();
			for (int i = 0; i < size; i++) {
				cleanupView(vg.getChildAt(i));
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The pool is stopped and released only if it exists; release frees the loaded click
		// sound, so no play call may follow it.
		if (soundPool != null) {
			soundPool.stop(soundIds);
			soundPool.release();
		}
		// Ends the banner rotation: no more swaps are queued, and the one waiting is dropped.
		mAppFinish = true;
		mAppChangeHandler.removeMessages(0);
	}

	/**
	 * Back is taken over: it opens Prinovia and closes this screen instead of leaving it on the
	 * stack. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		    Intent intent = new Intent(Setting.this, Prinovia.class);
			startActivity(intent);
			finish();
			// Returning true marks Back as handled, so the default behaviour for that key does not
			// also run after this screen has opened Prinovia.
			flag = true;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	/**
	 * Grades 0 to 3 pick the drawables star_frame, star_bro, star_sil and star_gold; any other
	 * value leaves the current picture in place, while the scale type is set to CENTER in every
	 * case.
	 */
	private void setImg(ImageView iv, int num){

		switch(num){
		case 0: iv.setImageResource(R.drawable.star_frame); break;
		case 1: iv.setImageResource(R.drawable.star_bro); break;
		case 2: iv.setImageResource(R.drawable.star_sil); break;
		case 3: iv.setImageResource(R.drawable.star_gold); break;
		}
		iv.setScaleType(ImageView.ScaleType.CENTER);

	}

	/**
	 * Banner tick: shows the picture for mAppType, flips mAppType to the other value and sets
	 * mAppUri to the matching store link, then posts itself again after 10000 ms unless mAppFinish
	 * is set. The banner thus alternates every ten seconds, starting with the APP_TYPE_1 picture.
	 * The Handler is built with the activity on the main thread, so ticks run there, between the
	 * listeners.
	 */
	private Handler mAppChangeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (mAppType) {
				case APP_TYPE_1:
					mAppLinkBanner.setBackgroundResource(R.drawable.link_appadvertise_pen12);
					mAppType = APP_TYPE_2;
					mAppUri = Uri.parse("market://details?" +
							"id=com.PrinoVia1_2");
					break;
				case APP_TYPE_2:
					mAppLinkBanner.setBackgroundResource(R.drawable.link_appadvertise_dark_official_2);
					mAppType = APP_TYPE_1;
					mAppUri = Uri.parse("market://details?" +
							"id=com.samplestudio.monsterscoin_official");
					break;
			}

			if(!mAppFinish){
				mAppChangeHandler.sendEmptyMessageDelayed(0, 10000);
			}
		}
	};

	/**
	 * Interface callback with an empty body; a call has no effect.
	 */
	@Override
	public void adWhirlGeneric() {

	}

	// microadだよーだよー
	@Override
	public void performEventMicroAd() {

		// A new MicroAdLayout is built, initialised and added to adWhirlLayout on each call, so
		// every call adds another view.
		MicroAdLayout micro_ad = new MicroAdLayout(this);
		// SDK初期化
		micro_ad.init(this);
		adWhirlLayout.addView(micro_ad);
	}

	// あつぃ　アドらんちす
	@Override
	public void performEventAdLantis() {
		AdlantisView adlantis = new AdlantisView(this);
		// The height cap is 50 dp converted to pixels with the screen density and truncated:
		// density 1.5 gives 75 px, 2.0 gives 100 px.
		final float rate = getResources().getDisplayMetrics().density;
		final int diHeight = 50;
		adWhirlLayout.addView(adlantis);
        adWhirlLayout.setMaxHeight((int)(diHeight*rate));
	}

	// medibaだっね
	@Override
	public void performEventMediba() {

		// Adds a new ad view to adWhirlLayout on each call, without the height cap the AdLantis
		// case sets.
		MasAdView mediba = new MasAdView(this);
		adWhirlLayout.addView(mediba);

	}

	//本部用ExchangerListener
	public Activity mMainActivity;// MainActivity
	/**
	 * Set in onCreate to this activity and passed together with mMainActivity to showFullScreen.
	 */
	public ExchangerListener mExchangerListener;

	public boolean ExchangerListenerFlg = false;

	/**
	 * Called when the process for displaying a full-screen advertisement is started.<br/>
	 * 全画面広告の表示処理が開始された際に呼び出されます。
	 */
	@Override
	public void onStartWaiting(Activity activity) {
	    // A new dialog is made only when none is showing, so a repeated start does not stack
	    // spinners; it cannot be cancelled by the user and stays until onShow or onShowNotPossible
	    // dismisses it.
	    if (progressDialog == null || !progressDialog.isShowing()) {
	    	progressDialog = new ProgressDialog(activity);
	    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    	progressDialog.setMessage("Loading...");
	    	progressDialog.setCancelable(false);
	    	progressDialog.show();
	    }

	}

	// 全画面広告が閉じられた際に呼ばれます。
	@Override
	public void onDismiss(final Activity activity,final int cause) {
	    // Every cause falls to the empty default, so closing the ad changes nothing in this
	    // activity and the screen simply continues.
	    switch (cause) {
	    default:
	      break;
	    }

	}

	// 全画面広告が表示された際にローディング表示を閉じます。
	@Override
	public void onShow(final Activity activity) {
	    // The null and isShowing checks make this a no-op when no spinner was started or it has
	    // already been dismissed.
	    if (progressDialog != null && progressDialog.isShowing()) {
	    	progressDialog.dismiss();
	    }

	}

	// 全画面広告を表示できなかった際にローディング表示を閉じます。
	@Override
	public void onShowNotPossible(final Activity activity,final int errorCode) {
	    // Same guarded dismiss as onShow, so a failed ad does not leave the uncancellable spinner
	    // blocking the screen; errorCode is not consulted.
	    if (progressDialog != null && progressDialog.isShowing()) {
	    	progressDialog.dismiss();
	    }
	}

}
