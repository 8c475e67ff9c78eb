/*
 * Title screen and hub. Buttons lead to Setting, GameBattle and Help; each plays the click sound
 * when sound is on and then finishes this screen. Other controls open a tweet page, an other-apps
 * page and the Cyvenor screen. A Handler blinks a NEW image until the user opens the other-apps
 * page, and that choice is saved as "KeyNew" so the blinking stays off afterwards. The screen also
 * adds a MicroAdLayout banner, starts Exchanger, and on Back shows the Exchanger finish screen
 * instead of closing. The ExchangerListener callbacks run the same loading spinner as in Game.
 */
package com.Prinovia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Prinovia.battle.GameBattle;
import com.Prinovia.util.BaseActivity;
import com.Prinovia.util.MyCustomAdWhrilInterface;
import com.adwhirl.AdWhirlLayout;
import com.directtap.DirectTap;
import com.cyvenor.Exchanger;
import com.cyvenor.ExchangerListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.Adlantis.Android.AdlantisView;
import jp.co.microad.smartphone.sdk.MicroAdLayout;

import mediba.ad.sdk.android.MasAdView;

import net.cyvenor.sdk.CyvenorFactory;

//
//　タイトル画面
//


public class Prinovia extends BaseActivity implements	MyCustomAdWhrilInterface , ExchangerListener{

	
	boolean SoundFlg;
	
	private AdWhirlLayout adWhirlLayout;
	private  Button bt_challenge;
	private  Button bt_help;
	private  Button bt_more_app;
	private  Button bt_battle;
	private  Button bt_cyvenor;
	private ImageButton bt_twitter;
	private ImageView newImg;
    /**
     * The blink phase toggled by the handler. When it is false after a toggle the NEW image is
     * shown, and when it is true the image is hidden.
     */
    private boolean change;
	
	private   SharedPreferences mPref;
	//効果音
	SoundPool soundPool;                                		 		//効果音定義
	/**
	 * Used both as the SoundPool stream limit and as the array size, although only attack[0] is
	 * loaded.
	 */
	int MSCNT = 5;                                                		//再生する最大曲数 
	int[] attack = new int[MSCNT];                       				//効果音としてnewした数（SEの種類数） // newした最後の数を使う場合は -1

		
    // アプリケーションコード
	private static final String APPLICATION_CODE = "YOUR_APPLICATION_CODE";
	/**
	 * Set by onClickSATBOX. Once it is true, the next handler message hides the image and does not
	 * post another, which ends the blink loop.
	 */
	private boolean handlerFlg = false;
	private ProgressDialog progressDialog = null;
		
	
	/**
	 * Each message flips the phase and posts another message after 300 ms, so the image alternates
	 * between 300 ms shown and 300 ms hidden. Trace: change starts false, the first message flips
	 * it to true and hides the image, and the message 300 ms later shows it again.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			if(handlerFlg==false){
				change = !change;
				
				if(change==false){
					//点滅処理。変化に合わせて表示/非表示。
					newImg.setVisibility(View.VISIBLE);
				}else{
					//点滅処理。変化に合わせて表示/非表示。
					newImg.setVisibility(View.INVISIBLE);					
				}
				this.sendEmptyMessageDelayed(0, 300);
			}else{
				newImg.setVisibility(View.INVISIBLE);

			}
		}
	};
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		//初期化
		
        SharedPreferences Pref = getSharedPreferences("aaa",MODE_PRIVATE);
        SharedPreferences.Editor e = Pref.edit();
        // Resets "Title" to 0 in the "aaa" preferences each time the title screen is created.
        e.putInt("Title", 0);
        e.commit();
        
        
		//音のオンオフ
		SharedPreferences pref = getSharedPreferences(
		"prefkey",
		MODE_PRIVATE);
		SoundFlg = pref.getBoolean("SoundFlg", true);

	    bt_challenge = (Button)super.findViewById(R.id.title_bt_challenge);
		bt_battle = (Button)super.findViewById(R.id.title_bt_battle);

		bt_help= (Button)super.findViewById(R.id.title_bt_help);
	    bt_twitter= (ImageButton)super.findViewById(R.id.twitter_bt);
		bt_more_app =(Button)super.findViewById(R.id.title_bt_sat);
		bt_cyvenor = (Button)super.findViewById(R.id.title_bt_cyvenor);
		newImg =(ImageView)super.findViewById(R.id.new_id);

		//フラグを見て、ＮＥＷを毎回だすかどうか決める。
		//ハンドラーメッセージの送信
		if(pref.getBoolean("KeyNew", false)==true){
			newImg.setVisibility(View.INVISIBLE);
	    }else{
	    	handler.sendEmptyMessage(0);
	    }	
		
		
		
		soundPool = new SoundPool( MSCNT, AudioManager.STREAM_MUSIC, 0);           // 効果音
        // load returns the sound ID at once, and every button handler plays it through attack[0].
        attack[0] = soundPool.load( this, R.raw.button, 1);                   //   ＳＥ用          
        
      	// Pressed-look drawables, indexed 0 for challenge, 1 for battle and 2 for help. The array
      	// is final so the anonymous listeners below can capture it.
      	final int[] button_alpha_id = {
     			R.drawable.btn_challenge_a, 
     			R.drawable.btn_quastion_a, 
     			R.drawable.btn_help_a 
     		};
	    
		bt_challenge.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// ボタン押下時の動作を定義
				bt_challenge.setBackgroundResource(button_alpha_id[0]);	
				//音出す。
				
				if (SoundFlg == true) {
					// The arguments are full left and right volume, priority 0, no loop and normal
					// playback rate.
					soundPool.play(attack[0], 1.0f, 1.0f, 0, 0, 1.0f);
				}
				Intent intent = new Intent(Prinovia.this, Setting.class);
				startActivity(intent);
				finish();
			}

		});
	    
		bt_battle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// ボタン押下時の動作を定義
				bt_battle.setBackgroundResource(button_alpha_id[1]);	
				//音出す。
				
				if (SoundFlg == true) {
					soundPool.play(attack[0], 1.0f, 1.0f, 0, 0, 1.0f);
				}
				Intent intent = new Intent(Prinovia.this, GameBattle.class);
				startActivity(intent);
				finish();
			}

		});

		bt_help.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// ボタン押下時の動作を定義
				bt_help.setBackgroundResource(button_alpha_id[2]);	
				if (SoundFlg == true) {
					soundPool.play(attack[0], 1.0f, 1.0f, 0, 0, 1.0f);
				}
				Intent intent = new Intent(Prinovia.this, Help.class);
				startActivity(intent);
				finish();
			}

		});

		bt_twitter.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// ボタン押下時の動作を定義
				twitterOpen();

			}

		});
		
 		//Metaps画面を開く
	      bt_cyvenor.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	              // Metaps画面呼び出し
	        	  bt_cyvenor.setBackgroundResource(R.drawable.sponsor_r);
	        	  // The sponsor button switches to its sponsor_r image here, and onStart puts back
	        	  // the normal image when the user returns.
	        	  Intent intent = CyvenorFactory.getIntent(Prinovia.this);
		          startActivity(intent);

		          return;
	          }
	      });

 		//広告表示用
		// レイアウトするViewを作成
		RelativeLayout.LayoutParams adWhirlLayoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		// マイクロ広告を作成
		MicroAdLayout micro_ad = new MicroAdLayout(this);
		// マイクロ広告を継承したViewを初期化
		micro_ad.init(this);
		// 広告が含まれたレイアウトにViewを追加
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_adwhirl);
        layout.addView(micro_ad, adWhirlLayoutParams);
		layout.invalidate();

		 SharedPreferences sp        = getSharedPreferences("prefkey",     MODE_PRIVATE);

        // データ保存
        SharedPreferences.Editor editor = sp.edit();
        // Marks the title screen as having been displayed.
        editor.putBoolean("FirstDisp", false);
        editor.commit();

        //CyvenorExchanger モジュール
        Exchanger.start(this, APPLICATION_CODE, false);
	}
	@Override
    public void onStart(){
		super.onStart(); 
		
        // Restores the sponsor button image changed by the Cyvenor click handlers, because onStart
        // runs again when this screen comes back into view.
        bt_cyvenor.setBackgroundResource(R.drawable.sponsor);
  
        
    }

	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		// Claims touch-down events that no view consumed. Every other action goes to the default
		// handling.
		if(event.getAction()== MotionEvent.ACTION_DOWN){
            return true;
		}
	return super.onTouchEvent(event);
	}
	

	protected void onDestroy(){
		super.onDestroy();
	    // The pool is made once in onCreate, so it is released only when the screen is destroyed.
	    // The null check guards against a pool that was never created.
	    if(soundPool!= null){
	        soundPool.release();                                        //sound poolをclearする（メモリへの常駐を防ぐ）
        }
	    // Ends the NEW blink loop, which would otherwise keep reposting for the gone screen.
	    handler.removeMessages(0);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		new DirectTap.Icon(Prinovia.this)
			.setIconSize(70)
			.setIconNumber(3)
			.setIconOrientation(1)
			.setIconPosition(3)
			.showOverlay();

	}
	
	/**
	 * Stops the NEW blink for good, in three parts. handlerFlg ends the pending loop, the image is
	 * hidden at once, and "KeyNew" is saved so that onCreate does not restart the loop on later
	 * launches. After that, the other-apps page is opened.
	 */
	public void onClickSATBOX(View v){
		//フラグの保存
    	SharedPreferences pref = getSharedPreferences(
				"prefkey",
				MODE_PRIVATE);
	    //音出す。
    	if (SoundFlg == true) {
			soundPool.play(attack[0], 1.0f, 1.0f, 0, 0, 1.0f);
		}
		//フラグを変える。
		handlerFlg=true;
		newImg.setVisibility(View.INVISIBLE);
		
		//フラグ保存
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("KeyNew", true);
		edit.commit();
		//他のアプリ紹介ページ
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.apps-studio.example/index.php/moreapp"));
		startActivity(intent);
		
	}

	//Metaps画面を開く
    public void onClickCyvenor(View v) {
        // Metaps画面呼び出し
  	  	bt_cyvenor.setBackgroundResource(R.drawable.sponsor_r);
  	  	//音出す。
    	if (SoundFlg == true) {
			soundPool.play(attack[0], 1.0f, 1.0f, 0, 0, 1.0f);
		}
		Intent intent = CyvenorFactory.getIntent(Prinovia.this);
		startActivity(intent);

    }
    public boolean onCreateOptionsMenu(Menu menu){
    	super.onCreateOptionsMenu(menu);
    	MenuInflater mInflater = getMenuInflater();
    	mInflater.inflate(R.menu.menu,menu);
    	return super.onCreateOptionsMenu(menu);
    }
    
    public boolean onPrepareOptionsMenu(Menu menu){
		SharedPreferences pref = getSharedPreferences(
				"prefkey",
				MODE_PRIVATE);
		SoundFlg = pref.getBoolean("SoundFlg", true);
    	if(SoundFlg){
    		menu.findItem(R.id.menu_sound_switch).setTitle("Sound\n(On→Off)");
    	}else{
    		menu.findItem(R.id.menu_sound_switch).setTitle("Sound\n(Off→On)");
    	}
    	return super.onPrepareOptionsMenu(menu);
    }
    
    public synchronized boolean onMenuItemSelected(int featureId, MenuItem item){
    	boolean result = super.onMenuItemSelected(featureId,item);
        Intent intent;
    	SharedPreferences pref = getSharedPreferences(
    			"prefkey",
    			MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	
    	switch(item.getItemId()){
    	case R.id.menu_apk:
    		intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Apps"));
    		startActivity(intent);
    		break;
		case R.id.menu_hp:
    		intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.apps-studio.example/"));
    		startActivity(intent);
			break;
    	case R.id.menu_sound_switch:
    		SoundFlg=!SoundFlg;
    		editor.putBoolean("SoundFlg", SoundFlg);
    		editor.commit();
    		break;
    		
    	case R.id.menu_end:
    	    finish();
    		break;
    	default:
    		break;
    	}
    	return result;
    }
    
	private void twitterOpen(){
		String tweet = null;
		try {
			// Both the message text and the shared URL come from string resources. Each is
			// percent-encoded as UTF-8 so that spaces, ampersands and non-ASCII text stay inside
			// their own query parameters.
			tweet = "https://twitter.com/intent/tweet?text=" + URLEncoder.encode(getResources().getString(R.string.twitter_massage_title), "UTF-8") + "&url=" + URLEncoder.encode(getResources().getString(R.string.twitter_message_url_pc), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tweet)));
	}
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int action = event.getAction();
		final int keyCode = event.getKeyCode();
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The finish screen is requested only on the key-down half, so one press of Back asks
			// for it once.
			if (action == KeyEvent.ACTION_DOWN) {
				// 戻るボタンが押された。
				Exchanger.showFinishScreen(this, this);

			}
			// Both halves of Back are reported as handled, so the default Back never closes the
			// title screen.
			return true;
		}
		// Other keys, such as menu and volume, get the default dispatch.
		return super.dispatchKeyEvent(event);
	}	
	
	/**
	 * Each perform method is a MyCustomAdWhrilInterface hook, and each one adds a single ad
	 * network's view to adWhirlLayout.
	 */
	@Override
	public void adWhirlGeneric() {
	}

	// マイクロAd
	@Override
	public void performEventMicroAd() {
		// マイクロ広告を作成
		MicroAdLayout micro_ad = new MicroAdLayout(this);
		// マイクロ広告を継承したViewを初期化
		micro_ad.init(this);
		adWhirlLayout.addView(micro_ad);
	}

	// AdLantisView
	@Override
	public void performEventAdLantis() {
		int	diHeight	= 50;
		// AdlantisViewの作成
		AdlantisView adlantis = new AdlantisView(this);
		final float _density = this.getResources().getDisplayMetrics().density;
		
		adWhirlLayout.addView(adlantis);
		// The 50 dp height is converted to pixels. For example, at density 2.0 the layout's
		// maximum height becomes 100 px.
		adWhirlLayout.setMaxHeight((int) (diHeight * _density));
	}

	// Mediba
	@Override
	public void performEventMediba() {
		// Mediba広告の作成
		final MasAdView mediba = new MasAdView(this);


		adWhirlLayout.addView(mediba);
	}
	
	
	/**
	 * With a null listener none of the spinner callbacks below are called.
	 */
	public void showFullScreenWithout(View v){
    	// インタースティシャル広告を表示します。
		Exchanger.showFullScreen(this, null);
    }
     
    public void showFullScreenWith(View v){
    	// インタースティシャル広告を表示します。
		Exchanger.showFullScreen(this, this);
    }
	

	public void onDismiss(Activity activity_dismiss, int type) {
		switch (type) {
		default:
			break;
		}
	}
    	
		public void onShow(Activity activity) {
		// インタースティシャル広告が表示された。 プログレスダイアログを表示していた場合は非表示にします。
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void onShowNotPossible(Activity activity, int errorCode) {
		// インタースティシャル広告が表示できなかった。 プログレスダイアログを表示していた場合は非表示にします。
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * The same spinner logic as in Game. The spinner cannot be cancelled, so it stays until onShow
	 * or onShowNotPossible dismisses it, and the guard keeps a second one from stacking.
	 */
	public void onStartWaiting(Activity activity) {
		// インタースティシャル広告準備中。 プログレスダイアログを表示します（まだ表示されていない場合のみ）。
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

}
