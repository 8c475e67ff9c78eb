/*
 * A reaction game drawn as a custom View: after a random delay a pen drops from a top hand, and
 * the player taps to close a lower hand around it. The game runs a set of rounds counted by
 * setting_game, and the first five rounds each have their own timing and speed settings. onDraw
 * runs a three-state machine held in game_flg (start screen, pen waiting or falling, result) and
 * moves the pen down by pen_speed each frame. onTouchEvent moves the same state forward on each
 * finger-down and judges a catch by overlapping the pen's vertical span with a band of the lower
 * hand. Both methods are synchronized and share penY, time, result and game_index. Misses are read
 * back through getResult1..5 once the listener fires, and destroyBITMAP frees the images and
 * sounds.
 */
package com.Prinovia.battle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Prinovia.R;
import com.Prinovia.util.RedrawHandler;

public class BattleGame_pen extends View {
	/**
	 * Pen selector: 1–5 and 16–20 pick the easy pen, 6–10 and 21–25 the normal one, 11–15 and
	 * 26–30 the hard one; any other value draws no pen and makes a tap end the round with neither
	 * result image.
	 */
	private int stage = 0;
	private int result_score = 0;
	private int stage_score = 0;
	/**
	 * 0 until the pen starts falling, then 1; it switches the top hand from closed to open and
	 * goes back to 0 only when the next round is set up.
	 */
	private int pen_slow = 0;
	/**
	 * Each flag lets its sound play once per round, and both are cleared when the next round
	 * begins.
	 */
	private boolean sound = false;
	private boolean sound_ochiru = false;
	
	// SEの管理
	boolean SoundFlg;
	/**
	 * Stream limit for the SoundPool; attack holds sample ids, with 0 played on a miss, 1 on a
	 * catch and 2 when the pen starts to fall.
	 */
	int MSCNT = 5;
	SoundPool soundPool;
	int[] attack = new int[MSCNT];
	
	/**
	 * Set in onSizeChanged; every drawing position and the tap band derive from these, so they are
	 * 0 until the first layout.
	 */
	int dispX;
	int dispY;
	
	/**
	 * Spans compared on each tap; only the pen bottom matching the current stage is refreshed, and
	 * the other two keep old values.
	 */
	int pen_top;
	int pen_bottomE;
	int pen_bottomN;
	int pen_bottomH;
	int hand_top;
	int hand_bottom;
	
	
	//*** 画像の宣言 ***\\
	private Bitmap bmpHand_open = BitmapFactory.decodeResource(getResources(),R.drawable.hand_open);
	private Bitmap bmpHand_close = BitmapFactory.decodeResource(getResources(),R.drawable.hand_close);
	private Bitmap bmpHand_open_top = BitmapFactory.decodeResource(getResources(),R.drawable.hand_open_top);
	private Bitmap bmpHand_close_top = BitmapFactory.decodeResource(getResources(),R.drawable.hand_close_top);
	private Bitmap bmpPen_easy = BitmapFactory.decodeResource(getResources(),R.drawable.pen_easy);
	private Bitmap bmpPen_normal = BitmapFactory.decodeResource(getResources(),R.drawable.pen_normal);
	private Bitmap bmpPen_hard = BitmapFactory.decodeResource(getResources(),R.drawable.pen_hard);
	private Bitmap bmpStart_1 = BitmapFactory.decodeResource(getResources(),R.drawable.battle_start_1);
	private Bitmap bmpStart_2 = BitmapFactory.decodeResource(getResources(),R.drawable.battle_start_2);
	private Bitmap bmpStart_3 = BitmapFactory.decodeResource(getResources(),R.drawable.battle_start_3);
	private Bitmap bmpStart_4 = BitmapFactory.decodeResource(getResources(),R.drawable.battle_start_4);
	private Bitmap bmpStart_5 = BitmapFactory.decodeResource(getResources(),R.drawable.battle_start_5);
	private Bitmap bmpWhite_out = BitmapFactory.decodeResource(getResources(),R.drawable.white_out);
	private Bitmap bmpSuccess = BitmapFactory.decodeResource(getResources(),R.drawable.success);
	private Bitmap bmpFailure = BitmapFactory.decodeResource(getResources(),R.drawable.failure);
	private Bitmap bmpHand2_open = BitmapFactory.decodeResource(getResources(),R.drawable.hand2_open);
	private Bitmap bmpHand2_close = BitmapFactory.decodeResource(getResources(),R.drawable.hand2_close);
	private Bitmap bmpKoyubi_line = BitmapFactory.decodeResource(getResources(),R.drawable.koyubi_line);

	
	//*** 画像サイズの宣言 ***\\
	int start_textW = bmpStart_1.getWidth();
	int start_textH = bmpStart_1.getHeight();
	int handW = bmpHand_open.getWidth();
	int handH = bmpHand_open.getHeight();
	int handTW = bmpHand_open_top.getWidth();
	int handTH = bmpHand_open_top.getHeight();
	int penEW = bmpPen_easy.getWidth();
	int penEH = bmpPen_easy.getHeight();
	int penNW = bmpPen_normal.getWidth();
	int penNH = bmpPen_normal.getHeight();
	int penHW = bmpPen_hard.getWidth();
	int penHH = bmpPen_hard.getHeight();
	int successW = bmpSuccess.getWidth();
	int successH = bmpSuccess.getHeight();
	int failureW = bmpFailure.getWidth();
	int failureH = bmpFailure.getHeight();
	int hand2W = bmpHand2_open.getWidth();
	int hand2H = bmpHand2_open.getHeight();
	int Koyubi_lineW = bmpKoyubi_line.getWidth();
	int Koyubi_lineH = bmpKoyubi_line.getHeight();
	//*** 宣言 ***\\
	int game_flg = 0;
	/**
	 * Frame counter: one step per draw in states 1 and 2, zeroed on the start screen and by the
	 * tap that ends state 1.
	 */
	int time = 0;
	int rdm_start = 0;
	/**
	 * Top of the pen in pixels; the image is drawn 10 pixels lower, but the tap test uses this
	 * value unshifted.
	 */
	int penY = 0;
	int pen_speed = 0;
	final int pen_speed_stage1 = 30;
	final int pen_speed_stage2 = 40;
	final int pen_speed_stage3 = 50;
	final int pen_speed_stage4 = 60;
	final int pen_speed_stage5 = 70;
	final int pen_speed_stage6 = 80;
	final int pen_speed_stage7 = 90;
	final int pen_speed_stage8 = 100;
	final int pen_speed_stage9 = 110;
	final int pen_speed_stage10 = 120;
	/**
	 * 0 no verdict yet, 1 caught, 2 missed; chooses the image and sound in state 2.
	 */
	int result = 0;
	/** ドローのフラグ */
	boolean bDrawable = false;
	/** リドロー */
	RedrawHandler handler = new RedrawHandler(this, 30);
	
	/**
	 * Per-round speeds; each becomes pen_speed = setting*10 + 40 pixels per frame.
	 */
	private int setting_speed_1 = 0;
	private int setting_speed_2 = 0;
	private int setting_speed_3 = 0;
	private int setting_speed_4 = 0;
	private int setting_speed_5 = 0;

	private int setting_time_1 = 0;
	private int setting_time_2 = 0;
	private int setting_time_3 = 0;
	private int setting_time_4 = 0;
	private int setting_time_5 = 0;

	private int setting_game = 0;
	private int game_index = 0;
	
	/**
	 * Filled by recordMiss and read through getResult1..5.
	 */
	private int game_1_result = 0;
	private int game_2_result = 0;
	private int game_3_result = 0;
	private int game_4_result = 0;
	private int game_5_result = 0;
	
	/** 初期化<1> */
	public BattleGame_pen(Context context) {
		// Field initializers, including every bitmap decode and size read, run before this body in
		// all three constructors; only this constructor makes the view focusable.
		super(context);
		setFocusable(true);
	}

	/** 初期化<2> AttributeSetが必要 XMLからインフレートした時に呼ばれる */
	public BattleGame_pen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 初期化<3> */
	public BattleGame_pen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/** 画面サイズの変更時に呼び出される */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	
		// 画面サイズを保持
		dispX = w;
		dispY = h;
		
		
		
	}
	

	/** 描画時に呼び出される */
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		/** ドロー前にリソース読み込み */
		if (!bDrawable) {
			// Set first so the SoundPool and handler are created on the first draw only.
			bDrawable = true;
			soundPool = new SoundPool(MSCNT, AudioManager.STREAM_MUSIC, 0);
			attack[0] = soundPool.load(getContext(), R.raw.pen_dame, 1);
			attack[1] = soundPool.load(getContext(), R.raw.pen_hakusyu, 1);
			attack[2] = soundPool.load(getContext(), R.raw.pen_ochiru, 1);
			// Started only here and stopped only by the tap after the last round.
			handler.start();
		}

		// Overwrites the stage on every frame, so the stage-6 (normal pen) branches here and in
		// onTouchEvent are the ones taken. A value passed to setStage(int) lasts only until the
		// next draw.
		stage = 6;
		
		// Each frame is drawn from scratch: background, top hand, back layer of the lower hand,
		// pen, then front layer, so the pen shows between the lower hand's two layers.
		canvas.drawColor(Color.WHITE);
		
		if(pen_slow == 0){
			canvas.drawBitmap(bmpHand2_close,  dispX/2-hand2W/2, 0, null);
		} else {
			canvas.drawBitmap(bmpHand2_open,  dispX/2-hand2W/2, 0, null);
		}
		
		/** 下手 */
		if(game_flg == 2){
			//** 画像ドローコード**\\
			canvas.drawBitmap(bmpHand_close_top,  dispX/2-handW/2, dispY-handH, null);
		} else {
			//** 画像ドローコード**\\
			canvas.drawBitmap(bmpHand_open,  dispX/2-handW/2, dispY-handH, null);
		}
		
		// Uses the same stage ranges as onTouchEvent, so the pen drawn and the pen height tested
		// always match.
		if(stage >= 1 && stage <= 5 || stage >= 16 && stage <= 20){
			canvas.drawBitmap(bmpPen_easy,  dispX/2-penEW/2, penY+10, null);
		} else if (stage >= 6 && stage <= 10 || stage >= 21 && stage <= 25){
			canvas.drawBitmap(bmpPen_normal,  dispX/2-penNW/2, penY+10, null);
		} else if (stage >= 11 && stage <= 15 || stage >= 26 && stage <= 30){
			canvas.drawBitmap(bmpPen_hard,  dispX/2-penHW/2, penY+10, null);
		}

		if(game_flg == 2){
			//** 画像ドローコード**\\
			canvas.drawBitmap(bmpHand_close,  dispX/2-handW/2, dispY-handH, null);
		} else {
			//** 画像ドローコード**\\
			canvas.drawBitmap(bmpHand_open_top,  dispX/2-handW/2, dispY-handH, null);
		}
		
		
		//** ゲームの流れ **\\
		/** スタート画面  game_flg == 0**/
		if(game_flg == 0){
			// Zeroed on every start-screen frame, so the wait in state 1 counts from 0 after the
			// tap.
			time = 0;
			result = 0;
			// Source and destination are the same rectangle, so the overlay is drawn unscaled and
			// cut to the view size.
			Rect src = new Rect( 0,0,dispX,dispY);
			Rect dst = new Rect( 0,0,dispX,dispY);
			canvas.drawBitmap(bmpWhite_out, src, dst, null);
			
			switch(game_index){
			case 0:
				// Wait is 100 plus a random whole number below setting_time*20: a setting of 3
				// gives 100 to 159 frames, a setting of 0 gives 100. The value from the last
				// start-screen frame before the tap is the one used.
				rdm_start = (int) Math.floor(Math.random() * (setting_time_1*20 )) + 100;
				// A setting of 2 gives 2*10 + 40 = 60 pixels per frame.
				pen_speed = setting_speed_1*10 + 40;
				canvas.drawBitmap(bmpStart_1,  dispX/2-start_textW/2, dispY/2-start_textH/2, null);
				break;
			case 1:
				rdm_start = (int) Math.floor(Math.random() * (setting_time_2*20 )) + 100;
				pen_speed = setting_speed_2*10 + 40;
				canvas.drawBitmap(bmpStart_2,  dispX/2-start_textW/2, dispY/2-start_textH/2, null);
				break;
			case 2:
				rdm_start = (int) Math.floor(Math.random() * (setting_time_3*20 )) + 100;
				pen_speed = setting_speed_3*10 + 40;
				canvas.drawBitmap(bmpStart_3,  dispX/2-start_textW/2, dispY/2-start_textH/2, null);
				break;
			case 3:
				rdm_start = (int) Math.floor(Math.random() * (setting_time_4*20 )) + 100;
				pen_speed = setting_speed_4*10 + 40;
				canvas.drawBitmap(bmpStart_4,  dispX/2-start_textW/2, dispY/2-start_textH/2, null);
				break;
			case 4:
				rdm_start = (int) Math.floor(Math.random() * (setting_time_5*20 )) + 100;
				pen_speed = setting_speed_5*10 + 40;
				canvas.drawBitmap(bmpStart_5,  dispX/2-start_textW/2, dispY/2-start_textH/2, null);
				break;
			}
		}
		/** ゲーム中  game_flg == 1**/
		else if(game_flg == 1){
			time++;
			// The pen drops only once time reaches rdm_start, so a tap before then finds penY
			// still at 0.
			if (time >= rdm_start){
				// A pen more than 300 pixels below the bottom edge ends the round as a miss
				// without a tap. time is not zeroed here and is already at least 100, so the
				// failure shows on the next frame.
				if(dispY + 300 < penY){
					game_flg = 2;
					result = 2;
					recordMiss();
				} else {
					if(pen_slow == 0){
						pen_slow = 1;	
					}
					penY = penY + pen_speed;
					// sound_ochiru is set even when SoundFlg is off, so the falling sound stays
					// silent for the rest of that round.
					if(!sound_ochiru){
						if(SoundFlg == true){
							soundPool.play(attack[2], 1.0F, 1.0F, 0, 0, 1.0F);
						}
						sound_ochiru = true;
					}
				}
			}
		} 
		/** ゲームクリア・ミスショット  game_flg == 2**/
else if(game_flg == 2){
			time++;
			// After a tap zeroes time, the result appears on the fifth frame.
			if (time >= 5){
				if(result == 1){
					canvas.drawBitmap(bmpSuccess,  dispX/2-successW/2, dispY/2-successH/2, null);
					if(!sound){
						if(SoundFlg == true){
							soundPool.play(attack[1], 1.0F, 1.0F, 0, 0, 1.0F);
							}
						sound = true;
					}
					// Every branch, including the last, sets stage_score equal to stage.
					if(stage == 1){
						stage_score = 1;
					}else if(stage == 2){
						stage_score = 2;
					}else if(stage == 3){
						stage_score = 3;
					}else if(stage == 4){
						stage_score = 4;
					}else if(stage == 5){
						stage_score = 5;
					}else if(stage == 6){
						stage_score = 6;
					}else if(stage == 7){
						stage_score = 7;
					}else if(stage == 8){
						stage_score = 8;
					}else if(stage == 9){
						stage_score = 9;
					}else if(stage == 10){
						stage_score = 10;
					}else if(stage == 11){
						stage_score = 11;
					}else if(stage == 12){
						stage_score = 12;
					}else if(stage == 13){
						stage_score = 13;
					}else if(stage == 14){
						stage_score = 14;
					}else if(stage == 15){
						stage_score = 15;
					}else {
						stage_score = stage;
					}
					// Runs on every frame while the success image shows, keeping result_score
					// equal to stage_score.
					getScore();
				} else if(result == 2){
					canvas.drawBitmap(bmpFailure,  dispX/2-failureW/2, dispY/2-failureH/2, null);
					// The once-per-round flag is shared with the success branch, so only one
					// result sound plays per round.
					if(!sound){
						if(SoundFlg == true){
							soundPool.play(attack[0], 1.0F, 1.0F, 0, 0, 1.0F);
							}
						sound = true;
					}
				}
			}
		}
	}

	/** タッチ・キー等の入力時に呼び出される */
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		// Only finger-down drives the game; every other action goes to View's own handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			pen_top = penY;
			if (stage >= 1 && stage <= 5 || stage >= 16 && stage <= 20){
				pen_bottomE = penEH + penY;
			} else if (stage >= 6 && stage <= 10 || stage >= 21 && stage <= 25){
				pen_bottomN = penNH + penY;
			} else if (stage >= 11 && stage <= 15 || stage >= 26 && stage <= 30){
				pen_bottomH = penHH + penY;
			}
			// The band runs from the bottom of the hand_open_top image down to Koyubi_lineH above
			// the bottom edge: with dispY 1000, handH 300, handTH 100 and Koyubi_lineH 50 it spans
			// 800..950.
			hand_top = dispY - handH + handTH;
			hand_bottom = dispY -Koyubi_lineH;
			//** ゲームフラグ毎の動き **\\
			/** スタート画面 game_flg == 0 */
			if(game_flg == 0){
				game_flg = 1;
				}
			/** ゲーム中  game_flg == 1**/
			else if(game_flg == 1){
				// A catch needs the spans to overlap: a normal pen 200 high at penY 700 spans
				// 700..900 and meets 800..950, but at penY 500 its bottom of 700 is above 800 and
				// the tap misses.
				if(stage >= 1 && stage <= 5 || stage >= 16 && stage <= 20){
					if(hand_top <= pen_bottomE && hand_bottom >= pen_top){
						result = 1;
					} else {
						result = 2;
					}
				} else if (stage >= 6 && stage <= 10 || stage >= 21 && stage <= 25){
					// Only this branch calls recordMiss; the easy and hard branches set result 2
					// without recording it.
					if(hand_top <= pen_bottomN && hand_bottom >= pen_top){
						result = 1;
					} else {
						recordMiss();
						result = 2;
					}
				} else if (stage >= 11 && stage <= 15 || stage >= 26 && stage <= 30){
					if(hand_top <= pen_bottomH && hand_bottom >= pen_top){
						result = 1;
					} else {
						result = 2;
					}
				}
				// Any tap in state 1 ends the round, whether before or after the drop.
				game_flg = 2;

				time = 0;
			}
			/** ゲームクリア・ミスショット  game_flg == 2**/
			else if(game_flg == 2){
				
				 // A tap in state 2 moves on even before the result image appears. With
				 // setting_game 3, taps in rounds 0 and 1 set up the next round, and the tap in
				 // round 2 ends the run; with setting_game 0 or 1 the first round is the last.
				 if(game_index < setting_game-1){
					 game_flg = 0;
					 pen_slow = 0;
					 // The pen goes back to the top and both sound flags are cleared; the
					 // incremented game_index picks the next round's settings on the start screen.
					 penY = 0;
					 sound = false;
					 sound_ochiru = false;
					 game_index++;
				 }else {
				      /** 全ゲーム終了を通知 **/
				      handler.stop();
					 // The listener runs only after the last round, when every result is final.
					 OnSettingEvent();
				 }
			}
		} else {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	/**
	 * Records 2 for the current game when its round is missed, by a tap outside the hand band or
	 * by a pen that falls through. A caught round stays 0.
	 */
	private void recordMiss() {
		// Rounds past the fifth match no case and change no result.
		switch(game_index){
		case 0:
			game_1_result = 2;
			break;
		case 1:
			game_2_result = 2;
			break;
		case 2:
			game_3_result = 2;
			break;
		case 3:
			game_4_result = 2;
			break;
		case 4:
			game_5_result = 2;
			break;
		}
	}

	/**
	 * Releases the sound pool and recycles every bitmap. Canvas rejects recycled bitmaps, so call
	 * this only after the view stops drawing.
	 */
	public void destroyBITMAP() {
		if (soundPool != null) {
			soundPool.release();
		}
		if (bmpHand_open != null) {
			bmpHand_open.recycle();
		}
		if (bmpHand_close != null) {
			bmpHand_close.recycle();
		}
		if (bmpHand_open_top != null) {
			bmpHand_open_top.recycle();
		}
		if (bmpHand_close_top != null) {
			bmpHand_close_top.recycle();
		}
		if(bmpPen_easy != null){
			bmpPen_easy.recycle();
		}
		if (bmpPen_normal != null) {
			bmpPen_normal.recycle();
		}
		if (bmpPen_hard != null) {
			bmpPen_hard.recycle();
		}
		if(bmpHand2_open != null){
			bmpHand2_open.recycle();
		}
		if (bmpHand2_close != null) {
			bmpHand2_close.recycle();
		}
		if (bmpStart_1 != null) {
			bmpStart_1.recycle();
		}
		if (bmpStart_2 != null) {
			bmpStart_2.recycle();
		}
		if (bmpStart_3 != null) {
			bmpStart_3.recycle();
		}
		if (bmpStart_4 != null) {
			bmpStart_4.recycle();
		}
		if (bmpStart_5 != null) {
			bmpStart_5.recycle();
		}
		if (bmpWhite_out != null) {
			bmpWhite_out.recycle();
		}
		if (bmpSuccess != null) {
			bmpSuccess.recycle();
		}
		if (bmpFailure != null) {
			bmpFailure.recycle();
		}
		if (bmpKoyubi_line != null) {
			bmpKoyubi_line.recycle();
		}
	}
	
	public void setStage(int stage) {
		this.stage = stage;
	}
	
	/**
	 * stage_score is set only while a success shows, so this returns 0 until a round is caught.
	 */
	public int getScore(){
		result_score = stage_score;
		return result_score;
	}
	
	// ゲームの数を設定
	public void setGameMode(int _game){
		setting_game = _game;
	}
	
	/**
	 * Read on every start-screen frame of the matching round, so a change counts if made before
	 * that round's starting tap.
	 */
	public void setSpeed1(int speed){
		setting_speed_1 = speed;
	}
	
	public void setSpeed2(int speed){
		setting_speed_2 = speed;
	}
	
	public void setSpeed3(int speed){
		setting_speed_3 = speed;
	}
	
	public void setSpeed4(int speed){
		setting_speed_4 = speed;
	}
	
	public void setSpeed5(int speed){
		setting_speed_5 = speed;
	}
	
	//* タイム設定*\\
	public void setTime1(int time){
		setting_time_1 = time;
	}
	
	public void setTime2(int time){
		setting_time_2 = time;
	}
	
	public void setTime3(int time){
		setting_time_3 = time;
	}
	
	public void setTime4(int time){
		setting_time_4 = time;
	}
	
	public void setTime5(int time){
		setting_time_5 = time;
	}
	
	// ゲームの数
	public int getGameMode(){
		return setting_game;
	}
	
	// 結果の受け渡し
	public int getResult1(){
		// 2 if the round was recorded as a miss, otherwise 0.
		return game_1_result;
	}

	public int getResult2(){
		return game_2_result;
	}

	public int getResult3(){
		return game_3_result;
	}
	
	public int getResult4(){
		return game_4_result;
	}
	
	public int getResult5(){
		return game_5_result;
	}	
	
	// 音の設定
	public boolean getSoundFlg(){
		return SoundFlg;
	}
	
	/**
	 * Checked at each play call, so a change takes effect within the current round.
	 */
	public void setSoundFlg(boolean flag){
		SoundFlg = flag;
	}
	
	
	//*** 設定終了 ***\\
	public interface OnSettingListener{
		void onSetting();
	}
	private OnSettingListener onSettingListener;
	public void setOnSettingListener(OnSettingListener onSettingListener){
		this.onSettingListener = onSettingListener;
	}
	private void OnSettingEvent(){
		// With no listener set, nothing is told that the run has ended, though the handler is
		// still stopped.
		if(this.onSettingListener !=null){
			this.onSettingListener.onSetting();
		}
	}
}
