/*
 * A SurfaceView settings screen where the player picks a 3- or 5-game match, then a speed level
 * and a time level for each game, confirming each game with the set button and finally tapping
 * start to fire OnGameStartListener. surfaceCreated starts a render thread whose run() first lays
 * out every scaled image once, then redraws in a loop until the thread field is cleared.
 * onTouchEvent changes setting_game, setting_index, the level arrays and image positions, and each
 * frame of the loop draws from them. surfaceDestroyed ends the loop and waits for it.
 * finishActivity does the same before recycling bitmaps and releasing the sound pool.
 */
package com.Prinovia.battle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.Prinovia.R;
import com.Prinovia.util.resizeImage;

import java.util.ArrayList;
import java.util.List;

public class GameBattleView extends SurfaceView implements SurfaceHolder.Callback, Runnable
{

	/**
	 * Reference size: run() divides the view's right and bottom by these to get the scale factors
	 * passed to every resizeImage.
	 */
	private static final int DEF_WIDTH = 480;
	private static final int DEF_HEIGHT = 728;

	private SurfaceHolder holder;
	/**
	 * The render loop runs only while this is non-null; volatile so the render thread sees
	 * surfaceDestroyed clear it.
	 */
	private volatile Thread thread;

	private Resources r;
	/**
	 * True until run() has built the layout; onTouchEvent ignores touches while it is set, because
	 * the images it tests do not yet exist.
	 */
	private volatile boolean init_flg;

	private OnGameStartListener onGameStartListener;
	private SoundPool soundPool;
	/**
	 * Sample id from the single load in initialize, replayed on each accepted tap.
	 */
	private int soundIds;

	/**
	 * 0 until the player chooses a game count, then 3 or 5; nearly every touch and draw branch
	 * keys off it.
	 */
	private int setting_game;	//ゲーム数
	/**
	 * Number of games already confirmed, and so the index of the game whose levels are being
	 * chosen.
	 */
	private int setting_index;

	/**
	 * Per-game chosen level, 1 to 5; 0 means nothing is chosen yet for that game.
	 */
	private int setting_speed[];
	private int setting_time[];

	/**
	 * Gates every click sound in onTouchEvent.
	 */
	private boolean SoundFlg;

	private Bitmap bmpBack, bmpSet, bmpStart;
	private Bitmap bmpGame3, bmpGame5;
	private Bitmap bmpPlay, bmpSpeedLv, bmpWaitLv;

	private resizeImage img_back, img_play;
	private resizeImage img_speed1, img_speed2, img_speed3, img_speed4, img_speed5;
	private resizeImage img_time1, img_time2, img_time3, img_time4, img_time5;
	private resizeImage img_r_1_speed, img_r_2_speed, img_r_3_speed, img_r_4_speed, img_r_5_speed;
	private resizeImage img_r_1_time, img_r_2_time, img_r_3_time, img_r_4_time, img_r_5_time;
	private resizeImage img_game3, img_game5, img_speed_lv, img_wait_lv;
	private resizeImage img_frame3, img_frame5;
	private resizeImage img_start;

	/**
	 * Each list holds five buttons in level order, so index i stands for level i+1; the r lists
	 * are highlighted versions drawn at the same spots.
	 */
	private List<resizeImage> list_time;
	private List<resizeImage> list_speed;
	private List<resizeImage> list_r_speed;
	private List<resizeImage> list_r_time;

	/**
	 * Scale factors from the reference size to the view, filled in by run().
	 */
	private float re_size_width;
	private float re_size_height;

	/**
	 * Area below the ad strip; only its right edge is used, to centre the start and set buttons.
	 */
	private Rect game_rect;

	/**
	 * Scaled size of the set bitmap, used as the hit box of the set/start button.
	 */
	private int re_set_width;
	private int re_set_height;

	private Bitmap ad_line;
	private Rect ad_src, ad_dst;

	private Rect set_src, set_dst;

	/**
	 * Reused each frame for the pulsing button, so the loop allocates nothing; mPulseRad is the
	 * sine angle.
	 */
	private Rect mPulseRect;
	private float mPulseRad;

	/**
	 * mSetPulseFlg is raised by timeLvDraw and cleared when a game is confirmed; mFinishFlg, set
	 * by finishActivity, makes the loop skip drawing.
	 */
	private boolean mSetPulseFlg, mFinishFlg;

	public GameBattleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(context);
	}

	public GameBattleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context);
	}

	public GameBattleView(Context context)
	{
		super(context);
		initialize(context);
	}

	/**
	 * Shared by all constructors: loads the bitmaps and click sound and creates empty lists,
	 * leaving the layout to run() because that needs the view's size.
	 */
	private void initialize(Context context)
	{

		init_flg = true;
		r = context.getResources();

		holder = getHolder();
		holder.addCallback(this);
		// バッファサイズを設定
		holder.setFixedSize(getWidth(), getHeight());

		bmpBack = BitmapFactory.decodeResource(context.getResources(), R.drawable.battle_back);
		ad_line = BitmapFactory.decodeResource(context.getResources(), R.drawable.ad_back);
		bmpStart = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_start);
		bmpSet = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_set);
		bmpGame3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.game3);
		bmpGame5 = BitmapFactory.decodeResource(context.getResources(), R.drawable.game5);
		bmpPlay = BitmapFactory.decodeResource(context.getResources(), R.drawable.play);
		bmpSpeedLv = BitmapFactory.decodeResource(context.getResources(), R.drawable.speed_lv);
		bmpWaitLv = BitmapFactory.decodeResource(context.getResources(), R.drawable.wait_lv);

		// One stream at most, so only one click sound plays at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundIds = soundPool.load(context, R.raw.button, 1);


		list_time = new ArrayList<resizeImage>();
		list_speed = new ArrayList<resizeImage>();
		list_r_speed = new ArrayList<resizeImage>();
		list_r_time = new ArrayList<resizeImage>();

		mPulseRect = new Rect(0, 0, 0, 0);
		mPulseRad = 0;
		mSetPulseFlg = false;
		mFinishFlg = false;
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each new surface gets a new render thread; the layout block in run() executes only on
		// the first, since init_flg stays false after it.
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing thread ends the render loop after its current pass, and the join waits for that
		// pass, so nothing draws on the surface or the bitmaps once this returns.
		Thread old = thread;
		thread = null;
		if (old != null) {
			try {
				old.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {

		int tx = (int)event.getX();
		int ty = (int)event.getY();

		// Until run() has laid out the images there is nothing to touch.
		if( init_flg ){
			return false;
		}

		// Only ACTION_DOWN is handled and consumed; moves and releases return false.
		if( event.getAction() == MotionEvent.ACTION_DOWN ){

			// While games remain to be set, the level buttons are tested; a button already placed
			// in the summary row (isUse) can't be picked again.
			if( setting_index < setting_game ){
				//速度設定
				for(int i = 0; i < list_speed.size(); i++ ){
					// In 3-game mode i is 1 or 3 here, so levels 2 and 4 are not offered; only 1,
					// 3 and 5 can be chosen.
					if( setting_game == 3 && (( i + 1 ) % 2) == 0 ){	//3回数はパス
						continue;
					}
					if(	list_speed.get(i).isUse() == false				//まだ使われていないもの
						 &&  			//タッチの矩形内に収まるかをチェック
							hitCheckBox(tx, ty,
									list_speed.get(i).getDst().left,
									list_speed.get(i).getDst().top, 2, 2,
									list_speed.get(i).getWidth(),
									list_speed.get(i).getHeight() ) ){
						// Tapping the third speed button (i = 2) records level 3 for the current
						// game; picking again before confirming just overwrites it.
						setting_speed[setting_index] = i + 1;

						if( SoundFlg ){
							soundPool.play(soundIds, 1.00f, 1.00f, 1, 0, 1.00f);
						}
					}
				}

				//時間設定
				for(int i = 0; i < list_time.size(); i++ ){
					if( setting_game == 3 && (( i + 1 ) % 2) == 0 ){	//3回数はパス
						continue;
					}
					if(	list_time.get(i).isUse() == false				//まだ使われていないもの
						 &&  			//タッチの矩形内に収まるかをチェック
							hitCheckBox(tx, ty,
									list_time.get(i).getDst().left,
									list_time.get(i).getDst().top, 2, 2,
									list_time.get(i).getWidth(),
									list_time.get(i).getHeight() ) ){
						setting_time[setting_index] = i + 1;

						if( SoundFlg ){
							soundPool.play(soundIds, 1.00f, 1.00f, 1, 0, 1.00f);
						}
					}
				}
			}

			//game選択
			if( setting_game == 0 ){
				if(hitCheckBox(tx, ty,
						img_game3.getDst().left,
						img_game3.getDst().top, 2, 2,
						img_game3.getWidth(),
						img_game3.getHeight() ) ){

					if( SoundFlg ){
						soundPool.play(soundIds, 1.00f, 1.00f, 1, 0, 1.00f);
					}

					setting_game = 3;

					img_game3.setPos(290, 80);
					img_game3.setScale(0.5f);
					img_frame3.setPos(100, 190);
				}


				if(hitCheckBox(tx, ty,
						img_game5.getDst().left,
						img_game5.getDst().top, 2, 2,
						img_game5.getWidth(),
						img_game5.getHeight() ) ){

					if( SoundFlg ){
						soundPool.play(soundIds, 1.00f, 1.00f, 1, 0, 1.00f);
					}
					setting_game = 5;

					img_game5.setPos(290, 80);
					img_game5.setScale(0.5f);
					img_frame5.setPos(10, 190);
				}
			}


			//設定完了
			if( setting_index >= setting_game && setting_game != 0 ){
				if(hitCheckBox(tx, ty,
						set_dst.left,
						set_dst.top, 2, 2,
						re_set_width,
						re_set_height ) ){

					if( SoundFlg ){
						soundPool.play(soundIds, 1.00f, 1.00f, 1, 0, 1.00f);
					}
					onGameStartListener.onGameStart();
				}
			}
			else{
				//set入力
				if(hitCheckBox(tx, ty,
						set_dst.left,
						set_dst.top,
						(int) (35 *  re_size_width),
						(int) (35 *  re_size_height),
						re_set_width,
						re_set_height ) ){

					// Confirmation needs a chosen game mode plus both levels for the current game;
					// the pulse state is reset for the next game.
					if( setting_game != 0 &&
						setting_time[setting_index] != 0 &&
						setting_speed[setting_index] != 0) {

						mSetPulseFlg = false;
						mPulseRad = 0;

						if( SoundFlg ){
							soundPool.play(soundIds, 1.00f, 1.00f, 1, 0, 1.00f);
						}
						// Must run before the increment, since settingFrame reads setting_index to
						// find and place the current game's picks.
						settingFrame();

						// Capping at 5 keeps setting_index inside the six-entry arrays.
						if(setting_index < 5){
							setting_index++;
						}
					}
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void run() {
		Canvas canvas = null;

		// Layout is deferred to here because the view's bounds are only known once the surface
		// exists.
		if( init_flg ){
			// Right and bottom serve as width and height below, which holds when the view sits at
			// left 0 and top 0.
			Rect view_size = new Rect(getLeft(), getTop(), getRight(), getBottom());

			//画像縮小サイズ計算
			if(re_size_width >= view_size.right){
				// With the field still 0 from construction, any positive width takes the else
				// branch, e.g. 1080 / 480 = 2.25.
				re_size_width = (float)DEF_WIDTH / view_size.right;
			}
			else{
				re_size_width = (float)view_size.right / DEF_WIDTH;
			}
			if(re_size_height >= view_size.bottom){
				re_size_height = (float)DEF_HEIGHT / view_size.bottom;
			}
			else{
				re_size_height = (float)view_size.bottom / DEF_HEIGHT;
			}

			ad_src = new Rect(0, 0, ad_line.getWidth(), ad_line.getHeight() );
			// The ad strip spans the full width at the top, with its bitmap height scaled;
			// game_rect begins directly under it.
			ad_dst = new Rect(getLeft(), getTop(), getRight(), getTop() + (int)( ad_line.getHeight() *  re_size_height)  );

			game_rect = new Rect(getLeft(), getTop() + (int)( ad_line.getHeight() *  re_size_height), getRight(), getBottom() );

			re_set_width = (int) (bmpSet.getWidth() *  re_size_width);
			re_set_height = (int) (bmpSet.getHeight() *  re_size_height);

			img_start = new resizeImage(BitmapFactory.decodeResource(r, R.drawable.btn_start), 0, 0, re_size_width, re_size_height );
			// Centred horizontally on the game area.
			img_start.setPos( game_rect.right / 2 - img_start.getWidth() / 2, 650);

			set_src = new Rect(0 , 0, bmpSet.getWidth(), bmpSet.getHeight() );
			// The set button shares the start button's x and sits at 650 reference units down,
			// e.g. top 1462 at scale 2.25, with the scaled set bitmap as its size.
			set_dst = new Rect(game_rect.right / 2 - img_start.getWidth() / 2,
					(int)(650 *  re_size_height),
					(int)( game_rect.right / 2 - img_start.getWidth() / 2 + set_src.right * re_size_width),
					(int)( 650 * re_size_height + set_src.bottom * re_size_height)  );

			// Six slots though at most five games are set, so setting_index can reach 5 without
			// leaving the arrays.
			setting_speed = new int[6];
			setting_time = new int[6];
			setting_game = 0;
			setting_index = 0;
			for(int i = 0; i < 6; i++ ){
				setting_speed[i] = 0;
				setting_time[i] = 0;
			}

			//オブジェクトの初期配置
			img_back = new resizeImage(bmpBack, 0, 0, re_size_width, re_size_height );
			img_play= new resizeImage(bmpPlay, 30, 75, re_size_width, re_size_height );
			img_speed_lv = new resizeImage(bmpSpeedLv, 30, 320, re_size_width, re_size_height );
			img_wait_lv = new resizeImage(bmpWaitLv, 30, 470, re_size_width, re_size_height );

			// The two game-count choices side by side; the frames get their positions only when a
			// count is chosen.
			img_game3 = new resizeImage(bmpGame3, 50, 145, re_size_width, re_size_height );
			img_game5 = new resizeImage(bmpGame5, 261, 145, re_size_width, re_size_height );
			img_frame3 = new resizeImage(BitmapFactory.decodeResource(r, R.drawable.frame3), 0, 0, re_size_width, re_size_height );
			img_frame5 = new resizeImage(BitmapFactory.decodeResource(r, R.drawable.frame5), 0, 0, re_size_width, re_size_height );

			// Speed buttons in a row at y 383, x stepping by 90; the time row below at y 533
			// reuses the same bitmaps.
			img_speed1= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.speed_1), 20, 383, re_size_width, re_size_height );
			img_speed2= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.speed_2), 110, 383, re_size_width, re_size_height );
			img_speed3= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.speed_3), 200, 383, re_size_width, re_size_height );
			img_speed4= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.speed_4), 290, 383, re_size_width, re_size_height );
			img_speed5= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.speed_5), 380, 383, re_size_width, re_size_height );
			list_speed.add(img_speed1);
			list_speed.add(img_speed2);
			list_speed.add(img_speed3);
			list_speed.add(img_speed4);
			list_speed.add(img_speed5);

			img_time1= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.speed_1), 20, 533, re_size_width, re_size_height );
			img_time2= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.speed_2), 110, 533, re_size_width, re_size_height );
			img_time3= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.speed_3), 200, 533, re_size_width, re_size_height );
			img_time4= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.speed_4), 290, 533, re_size_width, re_size_height );
			img_time5= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.speed_5), 380, 533, re_size_width, re_size_height );
			list_time.add(img_time1);
			list_time.add(img_time2);
			list_time.add(img_time3);
			list_time.add(img_time4);
			list_time.add(img_time5);

			// Highlighted versions placed exactly over the normal buttons, so drawing one in place
			// of the other shows the current pick.
			img_r_1_speed= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.r_1), 20, 383, re_size_width, re_size_height );
			img_r_2_speed= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.r_2), 110, 383, re_size_width, re_size_height );
			img_r_3_speed= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.r_3), 200, 383, re_size_width, re_size_height );
			img_r_4_speed= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.r_4), 290, 383, re_size_width, re_size_height );
			img_r_5_speed= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.r_5), 380, 383, re_size_width, re_size_height );
			list_r_speed.add(img_r_1_speed);
			list_r_speed.add(img_r_2_speed);
			list_r_speed.add(img_r_3_speed);
			list_r_speed.add(img_r_4_speed);
			list_r_speed.add(img_r_5_speed);

			img_r_1_time= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.r_1), 20, 533, re_size_width, re_size_height );
			img_r_2_time= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.r_2), 110, 533, re_size_width, re_size_height );
			img_r_3_time= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.r_3), 200, 533, re_size_width, re_size_height );
			img_r_4_time= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.r_4), 290, 533, re_size_width, re_size_height );
			img_r_5_time= new resizeImage(BitmapFactory.decodeResource(r, R.drawable.r_5), 380, 533, re_size_width, re_size_height );
			list_r_time.add(img_r_1_time);
			list_r_time.add(img_r_2_time);
			list_r_time.add(img_r_3_time);
			list_r_time.add(img_r_4_time);
			list_r_time.add(img_r_5_time);

			// Clearing the flag last means a touch never sees a half-built layout.
			init_flg = false;
		}

		while (thread != null)
		{
			try
			{
				//終了してたら描画処理飛ばす
				if( mFinishFlg ){
					continue;
				}

				//描画開始
				canvas = holder.lockCanvas();
				// lockCanvas can return null when the surface is unavailable; that pass then draws
				// nothing.
				if (canvas != null)
				{
					// 背景を白で塗りつぶす
					canvas.drawColor(Color.WHITE);

					if (img_back != null){
						img_back.draw(canvas);
					}
					canvas.drawBitmap(ad_line, ad_src, ad_dst, null);

					//play説明
					if (img_play != null){
						img_play.draw(canvas);
					}
					if (img_speed_lv != null){
						img_speed_lv.draw(canvas);
					}
					if (img_wait_lv != null){
						img_wait_lv.draw(canvas);
					}

					// Painter's order: background, ad strip and labels first, then game choice,
					// frame and level rows, and the button last so it stays on top.
					gameDraw(canvas);
					frameDraw(canvas);
					speedLvDraw(canvas);
					timeLvDraw(canvas);

					if( setting_index >= setting_game && setting_game != 0){
						// The angle grows 0.2 radians a frame and Math.sin takes radians, so each
						// edge swings up to 10 px; at 1.6, sin ≈ 0.9996 and the cast truncates
						// 9.996 to 9.
						mPulseRad += 0.2f;
						// Resetting at 360 keeps the angle bounded; sine repeats anyway, so the
						// pulse carries on.
						if(mPulseRad >= 360){
							mPulseRad = 0;
						}
						mPulseRect.left = set_dst.left - (int)( 10 * (Math.sin( mPulseRad) )) ;
						mPulseRect.top = set_dst.top - (int)( 10 * (Math.sin( mPulseRad))) ;
						mPulseRect.right = set_dst.right +  (int)( 10 * (Math.sin( mPulseRad))) ;
						mPulseRect.bottom = set_dst.bottom + (int)( 10 * (Math.sin( mPulseRad))) ;

						if (bmpStart!= null){
							canvas.drawBitmap(bmpStart, set_src, mPulseRect, null);
						}
					}
					else{
						// mSetPulseFlg is raised by timeLvDraw while a time level is highlighted, so the
						// set button pulses when the current game is ready to confirm.
						if( mSetPulseFlg ){
							mPulseRad += 0.2f;
							if(mPulseRad >= 360){
								mPulseRad = 0;
							}
							mPulseRect.left = set_dst.left - (int)( 10 * (Math.sin( mPulseRad) )) ;
							mPulseRect.top = set_dst.top - (int)( 10 * (Math.sin( mPulseRad))) ;
							mPulseRect.right = set_dst.right +  (int)( 10 * (Math.sin( mPulseRad))) ;
							mPulseRect.bottom = set_dst.bottom + (int)( 10 * (Math.sin( mPulseRad))) ;

							canvas.drawBitmap(bmpSet, set_src, mPulseRect, null);
						}
						else{
							if (bmpSet!= null){
								canvas.drawBitmap(bmpSet, set_src, set_dst, null);
							}
						}
					}


				}
			}
			finally
			{
				if (canvas != null)
				{
					// In finally so the canvas is posted and unlocked even if a draw throws.
					holder.unlockCanvasAndPost(canvas);
					canvas = null;
				}
			}
		}
	}

	/**
	 * Moves the current game's chosen speed and time buttons into the summary row at half scale
	 * and marks them used, so they can't be picked again.
	 */
	private void settingFrame() {
		for(int i = 0; i < list_speed.size(); i++){
			if( (i + 1) == setting_speed[setting_index] ){

				if( setting_game == 3 ){
					// One column per game, 90 units apart; 3-game mode starts at 110 rather than
					// 20, e.g. 5-game index 2 puts speed at x 200, y 200 and time at x 240, y 240.
					list_speed.get(i).setPos(110 + 90 * setting_index, 200);
				}
				else{
					list_speed.get(i).setPos(20 + 90 * setting_index, 200);
				}
				list_speed.get(i).setScale(0.5f);
				list_speed.get(i).setUse(true);
			}
		}
		for(int i = 0; i < list_time.size(); i++){
			if( (i + 1) == setting_time[setting_index] ){
				if( setting_game == 3 ){
					list_time.get(i).setPos(150 + 90 * setting_index, 240);
				}
				else{
					list_time.get(i).setPos(60 + 90 * setting_index, 240);
				}

				list_time.get(i).setScale(0.5f);
				list_time.get(i).setUse(true);
			}
		}

	}

	private void gameDraw(Canvas canvas) {

		// Before a count is chosen both images draw; afterwards only the chosen one.
		if( setting_game != 5 ){
			if (img_game3 != null){
				img_game3.draw(canvas);
			}
		}
		if( setting_game != 3 ){
			if (img_game5 != null){
				img_game5.draw(canvas);
			}
		}
	}

	private void frameDraw(Canvas canvas) {
		if( setting_game == 3 ){
			if (img_frame3 != null){
				img_frame3.draw(canvas);
			}
		}
		if( setting_game == 5 ){
			if (img_frame5 != null){
				img_frame5.draw(canvas);
			}
		}
	}

	private void speedLvDraw(Canvas canvas) {


		// Once every game is set, only the used buttons, now in the summary row, are drawn.
		if( setting_index >= setting_game && setting_game != 0 ){
			for(int i = 0; i < list_speed.size(); i++){
				if( list_speed.get(i).isUse() ){
					list_speed.get(i).draw(canvas);
				}
			}
		}
		else{
			int i;
			for( i = 0; i < list_speed.size(); i++){
				//各配置の選択許可
				if( setting_game == 3 && (( i + 1 ) % 2) == 0 ){	//3回数はパス
					continue;
				}
				// Every other offered button draws, including used ones already moved to the
				// summary row; the current pick is skipped here and drawn highlighted below.
				if( ( i + 1 ) != setting_speed[setting_index] ){
					list_speed.get(i).draw(canvas);
				}
			}
			//選択中のものをここで描画
			for( i = 0; i < list_r_speed.size(); i++){
				if( setting_game == 3 && (( i + 1 ) % 2) == 0 ){	//3回数はパス
					continue;
				}
				if( ( i + 1 ) == setting_speed[setting_index] ){
					list_r_speed.get(i).draw(canvas);
				}
			}
		}
	}

	private void timeLvDraw(Canvas canvas) {

		if( setting_index >= setting_game && setting_game != 0 ){
			for(int i = 0; i < list_time.size(); i++){
				if( list_time.get(i).isUse() ){
					list_time.get(i).draw(canvas);
				}
			}
		}
		else{
			int i;
			for( i = 0; i < list_time.size(); i++){
				//各配置の選択許可
				if( setting_game == 3 && (( i + 1 ) % 2) == 0 ){	//3回数はパス
					continue;
				}
				if( ( i + 1 ) != setting_time[setting_index] ){
					list_time.get(i).draw(canvas);
				}
			}
			//選択中のものをここで描画
			for( i = 0; i < list_r_time.size(); i++){
				if( setting_game == 3 && (( i + 1 ) % 2) == 0 ){	//3回数はパス
					continue;
				}
				if( ( i + 1 ) == setting_time[setting_index] ){
					list_r_time.get(i).draw(canvas);
					// Set whenever a time level is highlighted and never cleared here;
					// onTouchEvent clears it on confirmation, so the set button starts pulsing.
					mSetPulseFlg = true;
				}
			}
		}
	}


	public void setOnGameStartListener(OnGameStartListener listener){
		onGameStartListener = listener;
	}

	public interface OnGameStartListener{
		public void onGameStart();
	}

	public interface OnGameHelpListener{
		public void onGameHelp();
	}

	/**
	 * Synchronized with onTouchEvent; stopping the render thread first means no frame draws with a
	 * recycled bitmap.
	 */
	public synchronized void finishActivity() {
		if (thread != null)
		{
			// Waits for the render thread to end before its bitmaps are freed.
			surfaceDestroyed(holder);
		}

		// Bitmapを破棄
		if (bmpBack != null){
			// Bitmaps are recycled and fields nulled, and the loop's null checks skip the nulled
			// images.
			bmpBack.recycle();
			bmpBack = null;
		}

		if (bmpSet != null){
			bmpSet.recycle();
			bmpSet = null;
		}
		if (bmpStart != null){
			bmpStart.recycle();
			bmpStart = null;
		}

		//リスト内の部品を個別に解放
		for( resizeImage r : list_time){
			r.delete();
		}

		for( resizeImage r : list_r_time){
			r.delete();
		}

		for( resizeImage r : list_speed){
			r.delete();
		}

		for( resizeImage r : list_r_speed){
			r.delete();
		}

		if (img_frame3 != null){
			img_frame3.delete();
			img_frame3 = null;
		}
		if (img_frame5 != null){
			img_frame5.delete();
			img_frame5 = null;
		}

		if (img_game3 != null){
			img_game3.delete();
			img_game3 = null;
		}
		if (img_game5 != null){
			img_game5.delete();
			img_game5 = null;
		}

		if (img_play != null){
			img_play.delete();
			img_play = null;
		}
		if (img_start != null){
			img_start.delete();
			img_start = null;
		}

		if (img_speed_lv != null){
			img_speed_lv.delete();
			img_speed_lv = null;
		}
		if (img_wait_lv != null){
			img_wait_lv.delete();
			img_wait_lv = null;
		}


		// The sound pool is released here.
		if (soundPool != null) {
			soundPool.stop(soundIds);
			soundPool.release();
		}

		// Keeps the render loop from drawing if it is still running.
		mFinishFlg = true;
		System.gc();
	}

	/**
	 * 0 until the player chooses, otherwise 3 or 5.
	 */
	public int getGameMode() {
		return setting_game;
	}


	/**
	 * Index must be 0 to 5; a value of 1 to 5 is a chosen level, 0 means none was chosen.
	 */
	public int getSpeed(int _index) {
		return setting_speed[_index];
	}


	public int getTime(int _index) {
		return setting_time[_index];
	}

	public boolean getSoundFlg(){
		return SoundFlg;
	}

	public void setSoundFlg(boolean _Sound) {
		this.SoundFlg = _Sound;
	}

	/**
	 *
	 * @param _x1    タッチ座標x
	 * @param _y1    タッチ座標y
	 * @param _x2    画像x
	 * @param _y2    画像y
	 * @param _size_x1  タッチ座標の矩形の幅
	 * @param _size_y1  タッチ座標の矩形の高さ
	 * @param _size_x2  画像の矩形の幅
	 * @param _size_y2  画像の矩形の高さ
	 * @return タッチされているかどうか
	 */
	boolean hitCheckBox(int _x1, int _y1, int _x2, int _y2, int _size_x1, int _size_y1, int _size_x2, int _size_y2){
		// Inclusive overlap test of two boxes: touch (100,100) size 2 against an image at (90,95)
		// size 20x20 gives 102>=90, 100<=110, 102>=95, 100<=115, so true.
		if( _x1 + _size_x1 >= _x2 &&
			_x1 <= _x2 + _size_x2 &&
			_y1 + _size_y1 >= _y2 &&
			_y1 <= _y2 + _size_y2	){
			return true;
		}
		return false;
	}
}
