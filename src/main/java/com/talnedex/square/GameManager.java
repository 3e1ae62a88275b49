/*
 * Runs a colour-tapping game on a SurfaceView. surfaceCreated() lays out every sprite from the
 * view size, reads the best score and the tutorial flag from shared preferences and starts the
 * MainThread loop. update() advances timers, spawning and game-over checks, draw() renders the
 * frame, and onTouchEvent() applies taps while holding the SurfaceHolder lock. Green and purple
 * squares take turns as the tappable colour every 4.5 seconds, and each hit restarts a
 * three-second countdown shown on a three-part timer bar. Outside the tutorial the run ends when
 * that countdown expires or, once play has begun, either colour runs out; random golden, blue, red
 * and special green or purple squares briefly change spawning, scoring or the countdown, and a
 * first-run tutorial introduces them step by step.
 */
package com.talnedex.square;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Implements SurfaceHolder.Callback so the constructor can register itself. surfaceCreated()
 * builds everything that depends on the view size, surfaceDestroyed() stops the loop, and
 * surfaceChanged() does nothing, so a later size change does not re-run the layout.
 */
public class GameManager extends SurfaceView implements SurfaceHolder.Callback{
	
	/**
	 * The GameManager class handles game object creation, updates,
	 * touch input and drawing.
	 * 
	 * surfaceCreated() sets up the game objects and starts the game loop.
	 */
	
	//Get a context
	private Context gContext;
	/**
	 * Display density factor read in the constructor; surfaceCreated() picks the score text size
	 * from it.
	 */
	private float screenDens;
	
	//Square groups
	private ArrayList<Square> square = new ArrayList<Square>();
	/**
	 * Purple counterpart of square. At any moment one of the two lists is unlocked and tappable
	 * while the other is locked and marked to spawn, and the timed colour switch in update() flips
	 * the roles.
	 */
	private ArrayList<PurpleSquare> pSquare = new ArrayList<PurpleSquare>();
	/**
	 * Golden squares; a hit on one clears this list and adds 20 green and 20 purple squares
	 * through spawnGoldSquare().
	 */
	private ArrayList<GoldenSquare> gSquare = new ArrayList<GoldenSquare>();
	/**
	 * Blue squares; a hit freezes the countdown and makes each green or purple hit worth 2 for 15
	 * seconds.
	 */
	private ArrayList<BlueSquare> bSquare = new ArrayList<BlueSquare>();
	/**
	 * Red squares; a hit starts a five-second red phase with stricter countdown limits and no
	 * points for hits.
	 */
	private ArrayList<RedSquare> rSquare = new ArrayList<RedSquare>();
	/**
	 * Special green squares; a hit turns every purple square into a green one for 9 seconds.
	 */
	private ArrayList<SpecialGreenSquare> sGSquare = new ArrayList<SpecialGreenSquare>();
	/**
	 * Special purple squares; a hit turns every green square purple for up to 9 seconds. All five
	 * special lists are emptied together whenever removeSpecial is handled.
	 */
	private ArrayList<SpecialPurpleSquare> sPSquare = new ArrayList<SpecialPurpleSquare>();
	
	
	//Square time
	private long squareStart = System.currentTimeMillis();
	/**
	 * squareStart marks the last square added by the spawning loops in update(), and squareElapsed
	 * is the time since then. Green and purple spawning share this one clock, so whenever either
	 * colour adds a square, the other must wait out its own threshold again.
	 */
	private long squareElapsed = System.currentTimeMillis();
	
	/**
	 * True while the opening squares still have to be laid out; the opening spawn in update()
	 * clears it and newstart() sets it again.
	 */
	private boolean startPlaying = true;
	
	//Create a random object with name rand 
	private Random rand = new Random();
	

	
	//Squares 
	final Bitmap squareS = //Square Super Small Size
			BitmapFactory.decodeResource(getResources(), R.drawable.square_green_simple);
	
	/**
	 * Light image handed to each Square along with squareS. Hit tests and random spawn positions
	 * use squareS's size for both green and purple squares.
	 */
	final Bitmap squareL = //Square Large Size
			BitmapFactory.decodeResource(getResources(), R.drawable.square_green_light);
	
	//Backgrounds (and bgChanger)
	final Bitmap bChange = 
			BitmapFactory.decodeResource(getResources(), R.drawable.bg_change);
	
	/**
	 * bChange and bChangeP are the flashes drawn for one frame after a switch to green and to
	 * purple respectively.
	 */
	final Bitmap bChangeP = 
			BitmapFactory.decodeResource(getResources(), R.drawable.bg_change_purple);
	
	
	final Bitmap pSquareRes = //The PurpleSquare Image
			BitmapFactory.decodeResource(getResources(), R.drawable.square_purple_simple);

	/**
	 * Second image for each PurpleSquare, paired with pSquareRes as squareL is with squareS.
	 */
	final Bitmap pSquareOffRes = //The PurpleSquare Image
			BitmapFactory.decodeResource(getResources(), R.drawable.square_purple_light);
	
	
	
	//Teams!
	final Bitmap greenOff = 
			BitmapFactory.decodeResource(getResources(), R.drawable.green_off_adapted);
	
	/**
	 * The on and off images of each team are swapped into gSet and pSet at every colour switch, so
	 * the active set shows its on image.
	 */
	final Bitmap greenOn = 
			BitmapFactory.decodeResource(getResources(), R.drawable.green_on_adapted);
	
	final Bitmap purpleOff = 
			BitmapFactory.decodeResource(getResources(), R.drawable.purple_adapted_off);
	
	final Bitmap purpleOn = 
			BitmapFactory.decodeResource(getResources(), R.drawable.purple_adapted_on);
	
	/**
	 * Golden, blue and red squares are each built with an on and an off image; both are passed to
	 * every new instance.
	 */
	final Bitmap goldenOn = 
			BitmapFactory.decodeResource(getResources(), R.drawable.gold_square);
	
	final Bitmap goldenOff = 
			BitmapFactory.decodeResource(getResources(), R.drawable.gold_square_off);
	
	/**
	 * Main background. Like the gold flash below, it is sized to the view in surfaceCreated().
	 */
	final Bitmap bgRes = 
			BitmapFactory.decodeResource(getResources(), R.drawable.b2);
	
	/**
	 * Drawn for exactly one frame after a golden hit, when draw() sees flashGold.
	 */
	final Bitmap bgGold = 
			BitmapFactory.decodeResource(getResources(), R.drawable.bg_gold);
	
	final Bitmap blueOn = 
			BitmapFactory.decodeResource(getResources(), R.drawable.blue_square_resized);
	
	final Bitmap blueOff = 
			BitmapFactory.decodeResource(getResources(), R.drawable.blue_square_off);
	
	final Bitmap redOn = 
			BitmapFactory.decodeResource(getResources(), R.drawable.red_square_resized);
	
	final Bitmap redOff =
			BitmapFactory.decodeResource(getResources(), R.drawable.red_square_off);
	
	final Bitmap gSpecialOn = 
			BitmapFactory.decodeResource(getResources(), R.drawable.green_square_special_resized);
	
	/**
	 * The two special colour squares take a single image each.
	 */
	final Bitmap pSpecialOn =
			BitmapFactory.decodeResource(getResources(), R.drawable.purple_square_special_resized);
	
	
	//Score keeper
	final Bitmap scoreKeeperRed =
			BitmapFactory.decodeResource(getResources(), R.drawable.score_keeper_red);
	
	/**
	 * Extra looks handed to ScoreKeeper; changeMode() selects them with 1 in purple phases, 2 for
	 * blue, 3 for red, and 0 restores the normal look.
	 */
	final Bitmap scoreKeeperPurple =
			BitmapFactory.decodeResource(getResources(), R.drawable.score_keeper_purple);
	
	final Bitmap scoreKeeperBlue = 
			BitmapFactory.decodeResource(getResources(), R.drawable.score_keeper_blue);
	
	//Tutorial
	
	final Bitmap tutorialPart =
			BitmapFactory.decodeResource(getResources(), R.drawable.tutorial_part);
	
	final Bitmap tutorialGold =
			BitmapFactory.decodeResource(getResources(), R.drawable.tutorial_gold);
	
	final Bitmap tutorialBlue =
			BitmapFactory.decodeResource(getResources(), R.drawable.tutorial_blue);
	
	final Bitmap tutorialRed =
			BitmapFactory.decodeResource(getResources(), R.drawable.tutorial_red);
	
	/**
	 * Button shown under each tutorial card; a tap inside its rectangle hides the card and calls
	 * gotIt().
	 */
	final Bitmap tutorialGotIt =
			BitmapFactory.decodeResource(getResources(), R.drawable.got_it_btn);
	
	
	//TUTORIAL!!
	
	TutorialHelper tutorialHelper = new TutorialHelper(tutorialGold, tutorialRed, tutorialBlue,
			tutorialPart, tutorialGotIt);
	
	
	private ArrayList<Square> sq = new ArrayList<Square>(); //A list for each square
	private ArrayList<PurpleSquare> psq = new ArrayList<PurpleSquare>(); //A list for each purple square
	/**
	 * Score of the current run. newstart() sets it back to 0, and at game over it is written to
	 * preferences if it beats bestScore.
	 */
	private int score = 0;
	/**
	 * Best score, loaded from the Score preferences in surfaceCreated() and read back right after
	 * every save.
	 */
	private int bestScore = 0;
	/**
	 * Chooses the next timed switch: 1 while green is active, so the next switch goes to purple,
	 * and 2 while purple is active. draw() also uses it to pick the green or purple end screen.
	 */
	public int changeTime = 1;
	
	
	private Paint txtPaint; //All texts will have a color
	/**
	 * Refreshed every update() from the current score string, so draw() can centre the number as
	 * its digit count changes.
	 */
	private Rect bounds; //Bounds of the score text
	
	/**
	 * Its playing flag separates waiting for a start tap from active play. It becomes true on the
	 * start tap and false at every game over.
	 */
	private PlayerStats playerStats = new PlayerStats(); //An object used for restarting the game
	/**
	 * Shown until the start tap marks it started. isStarted() then gates the countdown, the colour
	 * switch and the low-count golden spawn.
	 */
	private StartTxt startTxt = new StartTxt(BitmapFactory.decodeResource(getResources(), R.drawable.start_green_test));
	
	
	
	//A list of booleans
	private boolean paused = false;
	/**
	 * Set once the opening squares exist; from then on an empty green or purple list can end the
	 * game.
	 */
	private boolean preOver = false;
	/**
	 * Set at game over. It stops most of update(), blocks green and purple hits and makes draw()
	 * show the end screen with replay, share and rate buttons.
	 */
	private boolean over = false;
	/**
	 * Set by newstart() so the cleared board is not drawn or counted down until the next opening
	 * spawn resets it.
	 */
	private boolean prepareNewStart = false;
	
	
	/**
	 * Milliseconds since the last green or purple hit, recomputed in update() as now minus
	 * touchLimitA. The timer bar segments and the timeout read it.
	 */
	private long touchLimit = System.currentTimeMillis();
	/**
	 * Time base for touchLimit. A hit sets it to now. Resuming from a pause or from a blue phase
	 * sets it to now minus beforeLimit, so the count carries on from where it stopped.
	 */
	private long touchLimitA = System.currentTimeMillis();
	/**
	 * Armed by the start tap and disarmed at game over; every countdown check also requires it.
	 */
	private boolean touchLimitStart = false;
	
	private double timer = 3.0;
	private boolean justPauseCame = false;
	/**
	 * Last touchLimit seen while the countdown was running. Rebuilding touchLimitA from it resumes
	 * at the same point; for example, a pause at 1800 ms resumes at 1800 ms.
	 */
	private long beforeLimit = 0;
	/**
	 * Mirrors whether stopLoop() has paused the loop thread; startLoop() clears it.
	 */
	private boolean threadPaused = false;
	
	private long changeStart;
	/**
	 * changeStart marks the last colour switch; update() switches again once changeElapsed passes
	 * 4500 ms.
	 */
	private long changeElapsed;
	
	//Background
	private Background bg;
	/**
	 * One-shot flash request read by draw(): 1 draws the green flash and 2 the purple one. draw()
	 * then stores 3, which matches neither case, so each flash lasts one frame.
	 */
	private int bgChanged;
	
	//Sound
	private SoundPool squareSound;
	/**
	 * Sample id returned by SoundPool.load(); it is played on every green or purple hit.
	 */
	int soundId;
	
	//Timer Start (at the start of the game)
	private boolean fTimer;
	
	//Main thread / gameloop
	private MainThread gameloop;
	
	/**
	 * Becomes true once the splash screen reports played(). Until then draw() shows only the
	 * splash, and taps cannot start a game.
	 */
	private boolean splashScreenPlayed = false;
	private Splashscreen splashScreen;
	/**
	 * Activity that owns the ad view. This class removes and pauses the ad for play and adds it
	 * back at pause and game over.
	 */
	private MainActivity mainActivity;
	
	//The splash Screen
	private boolean adAfterSplash = false;
	
	
	
	/**
	 * Score preferences and their editor; the best score is stored under the key Score.
	 */
	private SharedPreferences scoreManager;
	private SharedPreferences.Editor edit;
	
	/**
	 * Tutorial preferences: the key tutorial holds 0, or nothing, before the tutorial is finished,
	 * and 1 after it.
	 */
	private SharedPreferences tutorialManager;
	private SharedPreferences.Editor editManager;
	
	/**
	 * Static, so every GameManager shares it; setState() writes it while holding the surface
	 * holder lock.
	 */
	public static int GAME_STATE = 1;
	public static final int GAME_START = 1;
	public static final int GAME_PLAYING = 2;
	public static final int GAME_PAUSED = 3;
	public static final int GAME_OVER = 4;
	
	//Specials!
	
	private long specialT=0;
	
	/**
	 * specialT marks the start of the 25-second wait before the next random special, and
	 * specialElapsed measures it. Every place that sets spawnSpecialSquare to true also resets
	 * specialT.
	 */
	private long specialElapsed=0;
	private boolean specialSpawn=false;
	
	//Blue Square Special variables below
	
	private long blueTime = 0;
	/**
	 * blueTime marks the blue hit; the blue phase ends once blueElapsed exceeds 15000 ms.
	 */
	private long blueElapsed = 0;
	
	//Green Square Special Timer variables
	
	
	private long greenSTime = 0;
	/**
	 * The special green phase lasts while greenSElapsed stays under 9000 ms.
	 */
	private long greenSElapsed = 0;
	
	//Mark: Purple Square Special variables
	
	private long purpleSTime = 0;
	/**
	 * The special purple phase lasts while purpleSElapsed is at most 9000 ms.
	 */
	private long purpleSElapsed = 0;
	
	//Mark: Red Square Special variables
	
	private long redSTime = 0;
	/**
	 * redSTime is reset each time redSElapsed passes 1000 ms, which ticks redCount down about once
	 * per second.
	 */
	private long redSElapsed = 0;
	
	//Mark: Special Square Destroy Elapsed Time
	
	private long specialSquareTime = 0;
	/**
	 * A special square that nobody taps is removed once specialSquareElapsed passes 2500 ms.
	 */
	private long specialSquareElapsed = 0;
	//----------------------------------------
	
	
	
	
	
	private boolean doneGold = false;
	/**
	 * Set by a golden hit and cleared by draw() after one frame of the gold flash.
	 */
	private boolean flashGold = false;
	/**
	 * Set at game over; the next update() adds the ad back once and clears it.
	 */
	private boolean overAd = false;
	/**
	 * Phase flags. While any of them is set, no random special spawns; blue and red also change
	 * how a hit is scored.
	 */
	private boolean blueSpecial = false;
	private boolean greenSpecial = false;
	private boolean purpleSpecial = false;
	private boolean redSpecial = false;
	/**
	 * Asks update() to empty every special list and restart the special wait. Special hits and the
	 * 2500 ms timeout both set it.
	 */
	private boolean removeSpecial = false;
	/**
	 * True from a special square's spawn until its 2500 ms timeout fires.
	 */
	private boolean specialSquareSpawned = false;
	
	
	//TUTORIAL
	
	//MARK: Tutorial Class Booleans!
	protected boolean tutorial = false;
	/**
	 * tutorialSpawn marks that the tutorial board exists. tutorialPaused holds the countdown and
	 * the colour switch while a tutorial card waits for its button.
	 */
	protected boolean tutorialSpawn = false;
	protected boolean tutorialPaused = false;
	/**
	 * goldTutorial, blueTutorial and redTutorial step through the cards: gotIt() sets blueTutorial
	 * and redTutorial, and update() clears each one once its card appears.
	 */
	protected boolean goldTutorial = false;
	protected boolean blueTutorial = false;
	protected boolean redTutorial = false;
	/**
	 * tutorialFinish together with an empty red list ends the tutorial and stores the finished
	 * flag.
	 */
	protected boolean tutorialFinish = false;
	/**
	 * Set when the red card appears, so the next gotIt() starts the 2500 ms removal of the red
	 * square.
	 */
	protected boolean redTutorialRem = false;
	
	/**
	 * Card just shown: 1 gold, 2 blue, 3 red. gotIt() reads it to arm the following step.
	 */
	protected int tutorialNext = 0;
	//MARK: Blue Tutorial!
	
	protected long blueTutorialTime = 0;
	/**
	 * Measured from the golden hit in the tutorial; the blue card appears 3000 ms later.
	 */
	protected long blueTutorialElapsed = 0;
	
	//Mark: Red TUTORIAL
	
	protected long redTutorialTime = 0;
	/**
	 * Measured from the end of the tutorial's blue phase; the red card appears 4000 ms later.
	 */
	protected long redTutorialElapsed = 0;
	protected long redTutorialLimitTime = 0;
	/**
	 * Seconds left in a red phase, starting at 5; draw() shows it in place of the score.
	 */
	private int redCount = 0;
	private long redCountTimer = 0;
	private long redCounterTime = 0;
	
	
	private int changeState = 0;
	//State 0 - no changes
	//State 1 - change set on Green
	//State 2 - change set on purple
	
	//Timer bar variants
	final Bitmap frozenHost =
			BitmapFactory.decodeResource(getResources(), R.drawable.load_freeze);
	
	/**
	 * Timer bar variants for the frozen, red and purple looks; TimerBar receives both the host and
	 * the segment image of each.
	 */
	final Bitmap frozenPart= 
			BitmapFactory.decodeResource(getResources(), R.drawable.load_part_freeze);
	
	final Bitmap redHost=
			BitmapFactory.decodeResource(getResources(), R.drawable.load_host_red);
	
	final Bitmap redPart=
			BitmapFactory.decodeResource(getResources(), R.drawable.load_part_red);
	
	final Bitmap purpleHost=
			BitmapFactory.decodeResource(getResources(), R.drawable.load_host_purple);
	
	final Bitmap purplePart=
			BitmapFactory.decodeResource(getResources(), R.drawable.load_part_purple);
	//-------------------------------------------------------------------------------
	
	
	private boolean spawnSpecialSquare = false;
	
	private boolean updateFunction = false;
	
	
	/**
	 * Purple hits counted during the tutorial; at 4 the tutorial forces a switch to green.
	 */
	private int pSquareCounter = 0;
	
	//Tutorial variables
	private boolean pSquareCount = true;
	/**
	 * goldWait and blueWait hold back the blue and red tutorial steps until the golden or the blue
	 * square has been hit.
	 */
	private boolean goldWait = true;
	private boolean blueWait = true;
	
	/**
	 * Once gotIt() sets redTutDestroy, the red list is cleared 2500 ms after redTutDestroyTime.
	 */
	private boolean redTutDestroy = false;
	private long redTutDestroyTime = 0;
	private long redTutDestroyElapsed = 0;
	
	/**
	 * Set when the tutorial caps touchLimit at 2899. Any hit clears it, so the count starts again
	 * from the new touchLimitA.
	 */
	private boolean tutTouchLimitStop = false; //Stops the touch limit during the tutorial
	
	
	
	/**
	 * Stores only references and the density. Everything that needs the view size waits for
	 * surfaceCreated(), because getWidth() and getHeight() are still 0 before layout.
	 */
	public GameManager(Context context, MainActivity mActivity) {
		super(context);
		//Create a surfaceholder
		getHolder().addCallback(this);
		
		//Get context
		gContext = context;
		
		//Make the gamePanel focusable so it can load events
		setFocusable(true);
		
		//Screen density
		screenDens = getResources().getDisplayMetrics().density; 
		
		//MainActivity object from onCreate()
		mainActivity = mActivity;
	}
	
	/**
	 * Size changes are ignored; the layout made in surfaceCreated() stays as it is.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}
	
	/**
	 * Builds every object that depends on the size, loads the sound and the preferences, and
	 * starts the loop only at the end, so the loop never runs against a half-built view.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//First, background
		bg = new Background(bgRes, getHeight(), getWidth());
		//setup the FlashG
		bg.setFlashG(bChange, getHeight(), getWidth());
		
		//setup the FlashP
		bg.setFlashP(bChangeP, getHeight(), getWidth());
		
		//setup the FlashGold
		bg.setFlashGold(bgGold, getHeight(), getWidth());
		
		//Setup splashscreen
		splashScreen = new Splashscreen(bg, BitmapFactory.decodeResource(getResources(), R.drawable.splashscreen), getWidth()/2, getHeight()/2, 3500);
		//Allign it
		splashScreen.setX(getWidth() / 2 - splashScreen.getWidth() / 2);
		// Centres the splash by offsetting half its size from the view centre; for example, a 400
		// by 200 image on a 1080 by 1920 view lands at (340, 860).
		splashScreen.setY(getHeight() / 2 - splashScreen.getHeight() / 2);
		
		
		//Create the main thread / gameloop
		gameloop = new MainThread(getHolder(), this);
		
		//Color sets
		gSet = new GreenSet(BitmapFactory.decodeResource
				(getResources(), R.drawable.green_on_adapted),  0, getHeight()/getWidth()+30);
		
		// Both sets sit at y = getHeight()/getWidth() + 30, using integer division: a 1920-high,
		// 1080-wide view gives 1 + 30 = 31.
		pSet = new PurpleSet(BitmapFactory.decodeResource 
				(getResources(), R.drawable.purple_adapted_off), 0, getHeight()/getWidth()+30);
		
		//Squaresound 
	    squareSound = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	    // With one stream allowed, a tap sound that starts while another is playing stops the
	    // older one. Loading is asynchronous, so a hit right after this may play nothing.
	    soundId =  squareSound.load(mainActivity.getApplicationContext(), R.raw.square_sound, 1);
		
	  //Setup Score Keeper
		System.out.println("SCREENDENS:" + screenDens);
		// Centred horizontally on the next line; its y stays 0, at the top edge.
		scoreKeeper =
				new ScoreKeeper(BitmapFactory.decodeResource(getResources() ,  R.drawable.score_keeper),scoreKeeperPurple,
						scoreKeeperBlue,scoreKeeperRed, getWidth()/2, 0);
		
		scoreKeeper.setX(getWidth() / 2 - scoreKeeper.getWidth() / 2.0F);
		
		System.out.println("--SCOREKEEPER--");
		System.out.println("Width: " + scoreKeeper.getWidth() + "\n Height: " + scoreKeeper.getHeight());
	  //-----
		
		
		//Allign the start text
		startTxt.setX(getWidth()/2 - startTxt.getWidth()/2);
		startTxt.setY(getHeight()/2 - startTxt.getHeight()/2);
		
		System.out.println(startTxt.getWidth() + " : " + startTxt.getHeight());
		
		//Create loadbar
		timerBar = 
				new TimerBar(BitmapFactory.decodeResource(getResources(), R.drawable.load_host),
						frozenHost, redHost, purpleHost, scoreKeeper.getX(), scoreKeeper.getY());
		//Allign
		
		
		timerBar.setX(getWidth()/2 - timerBar.getWidthHost()/2);
		// The bar sits 1.5 host heights from the top; a 40-pixel host starts at y 60.
		timerBar.setY((float) (timerBar.getHeightHost()*1.5));
		
		timerBar.setFirstPart(BitmapFactory.decodeResource(getResources(), R.drawable.load_part), frozenPart, redPart, purplePart, timerBar.getX(), timerBar.getY());
		
		//Now allign the 1st Part
		timerBar.setfX(timerBar.getX() + (float) (timerBar.getHeightHost()*0.11));
		// The first segment is inset from the host by 0.11 host heights horizontally and 0.15
		// vertically, which is 4.4 and 6 pixels for a 40-pixel host.
		timerBar.setfY(timerBar.getY() + (float) (timerBar.getHeightHost()*0.15));
		
		//Now go for 2nd Part
		
		timerBar.setSecondPart(BitmapFactory.decodeResource(getResources(), R.drawable.load_part), timerBar.getX(),
				timerBar.getY());
		
		//Allign the 2nd Part
		
		timerBar.setsX(timerBar.getfX() + timerBar.getWidthSecondPart() + (float) (timerBar.getHeightHost()*0.11)) ; timerBar.setsY(timerBar.getfY());
		
		// Each later segment starts one segment width plus the same 0.11-host-height gap to the
		// right of the segment before it, on the first segment's row.
		timerBar.setThirdPart(BitmapFactory.decodeResource(getResources(), R.drawable.load_part), timerBar.getX(),
				timerBar.getY());
		
		//Allign the 3rd one
		timerBar.settX(timerBar.getsX() + timerBar.getWidthThirdPart() + (float) (timerBar.getHeightHost()*0.11));
		timerBar.settY(timerBar.getfY());
		
		
	//Now, the tutorial works 
		
		tutorialHelper.setOkBtnX(getWidth()/2 - tutorialHelper.getOKButtonWidth()/2);
		// Got-it button centred on the bottom edge of the view.
		tutorialHelper.setOkBtnY(getHeight() - tutorialHelper.getOkButtonHeight());



		//Create the end text
		endTxt = new EndTxt(BitmapFactory.decodeResource(getResources(), R.drawable.real_game_over));
		//Now allign it
		endTxt.setX(getWidth() / 2 - endTxt.getWidth() / 2);
		// endTxt is centred in the view, and the replay, share and rate positions below are all
		// derived from it.
		endTxt.setY(getHeight() / 2 - endTxt.getHeight() / 2);
		
		endTxt.setRateMember(BitmapFactory.decodeResource(getResources(), R.drawable.real_rate),
				endTxt.getX(), endTxt.getY());
		
		endTxt.setShareMember(BitmapFactory.decodeResource(getResources(), R.drawable.real_share), 
				endTxt.getX(), endTxt.getyRM());
		
		
		
		
		
		//Re-Square button!
		replayBtn = new ReplayBtn(BitmapFactory.decodeResource(getResources(),
				R.drawable.resquare), endTxt.getX()+ endTxt.getRateWidth(), endTxt.getY()+endTxt.getHeight());
		
		//Alignment
		
		replayBtn.setX(endTxt.getX()+(int)(endTxt.getWidth()/5.4));
		// The replay button starts a 5.4th of the end text's width in and straddles its bottom
		// edge, half above and half below.
		replayBtn.setY(endTxt.getY()+endTxt.getHeight()-(int) (replayBtn.getHeight()*0.5));
		
		
		// Share button: one rate height to the right of the replay button's x and 1.2 share
		// heights below its top.
		endTxt.setxSM((int) replayBtn.getX() + endTxt.getRateHeight());
		endTxt.setySM((int) replayBtn.getY()+(int)(endTxt.getShareHeight()*1.2));
		
		// The rate button steps one more rate height right and 1.2 rate heights down from the
		// share button, giving a diagonal stack.
		endTxt.setxRM(endTxt.getxSM()+endTxt.getRateHeight());
		endTxt.setyRM(endTxt.getySM()+(int)(endTxt.getRateHeight()*1.2));
		
		
		//Add another EndText for puple team
		endTxtP = new EndTxt(BitmapFactory.decodeResource(getResources(),  R.drawable.real_game_over));
		//Now allign it 
		endTxtP.setX(getWidth() / 2 - endTxtP.getWidth() / 2);
		// The purple end screen reuses endTxt's geometry for all its buttons, so the touch tests
		// against endTxt and replayBtn match whichever variant draw() shows.
		endTxtP.setY(getHeight() / 2 - endTxtP.getHeight() / 2);
		
		endTxtP.setRateMember(BitmapFactory.decodeResource(getResources(), R.drawable.real_rate)
				, endTxt.getX(), endTxt.getY());
		
		// Interim rate position; the assignments after the share setup replace it.
		endTxtP.setxRM(endTxt.getX() + endTxt.getWidth() - endTxt.getRateWidth()/2);
		endTxtP.setyRM(endTxt.getY() + endTxt.getHeight() - endTxt.getRateHeight());
		
		//share it
		endTxtP.setShareMember(BitmapFactory.decodeResource(getResources(), R.drawable.real_share),
				endTxt.getX(), endTxt.getyRM());
		
		
		replayBtnP = new ReplayBtn(BitmapFactory.decodeResource(getResources(),
				R.drawable.resquare), endTxt.getX()+endTxt.getRateWidth(), endTxt.getY()+endTxt.getHeight());
		//Allign
		replayBtnP.setX(endTxt.getX()+(float) (endTxt.getWidth()/5.4));
		replayBtnP.setY(endTxt.getY()+endTxt.getHeight()-(int) (replayBtn.getHeight()*0.5));
		
		endTxtP.setxSM((int) replayBtn.getX() + endTxt.getRateHeight());
		endTxtP.setySM((int) replayBtn.getY()+(int)(endTxt.getShareHeight()*1.2)); 
		
		// These final values equal endTxt's share and rate positions.
		endTxtP.setxRM(endTxt.getxSM()+endTxt.getRateHeight());
		endTxtP.setyRM(endTxt.getySM()+(int)(endTxt.getRateHeight()*1.2));
		//------------------------------------------------------------------------
		
		
		
		
		//Print some informations about the End Text
		System.out.println("--EndText--");
		System.out.println("Height: " + endTxt.getHeight() + "\n Width: " + endTxt.getWidth() + "\nCompHeight: " + endTxt.getRateHeight() + "\nCompWidth: " + endTxt.getRateWidth() + "\nReplayBTN height: "
		+ replayBtn.getHeight() + "\nReplayBtn width: " +replayBtn.getWidth());
		
		//Some informations about txtPaint
		txtPaint = new Paint();
		// Black bold score text. The size depends on exact density values: 3.0 gets 70, 0.75 gets
		// 15, and any other density, such as 2.625, gets 30.
		txtPaint.setColor(Color.BLACK);
		if(screenDens == 3)
			txtPaint.setTextSize(70);
		else if(screenDens == 0.75)
			txtPaint.setTextSize(15);
		else
			txtPaint.setTextSize(30);
		txtPaint.setFakeBoldText(true);
		
		
		//Create the bounds and get the bounds
		bounds = new Rect();
		// First measurement, for score 0; update() measures again every frame.
		txtPaint.getTextBounds(String.valueOf(score), 0, String.valueOf(score).length(), bounds );
		
		//prints some info
		System.out.println("---TEXT SIZES---\nWIDTH: " + bounds.width() + "\nHEIGHT: " + bounds.height() );
		
		//Create the text for the paused state
		pauseTxt =
				new PauseTxt(BitmapFactory.decodeResource(getResources(), R.drawable.game_paused_tst1), 
						getWidth()/2, getHeight()/2);
		
		//Center the "GAME PAUSED" text
		pauseTxt.setX(pauseTxt.getX() - pauseTxt.getWidth()/2);
		// PauseTxt starts at the view centre, so subtracting half its size centres it.
		pauseTxt.setY(pauseTxt.getY() - pauseTxt.getHeight()/2);
		
		// Pause button at 80% of the width and 10 pixels down. onTouchEvent counts a press for any
		// tap at x of at least 0.8 of the width and above the button's y plus its width.
		pauseBtn = new PauseBtn(BitmapFactory.decodeResource(getResources(), R.drawable.pause_btn2), getWidth() * 0.8, 10);
		//Load score -> scoreManager
		
		scoreManager=gContext.getSharedPreferences("Score", Context.MODE_PRIVATE);
		edit = scoreManager.edit();
		//Load tutorialManager 
		tutorialManager = gContext.getSharedPreferences("tutorial", Context.MODE_PRIVATE);
		editManager = tutorialManager.edit();
		
		// 0, which is also the default when the key is unset, turns the tutorial on and 1 turns it
		// off; any other value leaves tutorial as it was.
		int tutOn = tutorialManager.getInt("tutorial", 0);
		if(tutOn==0) {
			tutorial=true;
		}
		if(tutOn==1) {
			tutorial=false;
		}
		
		
		// The best score defaults to 0 until the first save.
		bestScore=scoreManager.getInt("Score",0);

		
		//Print some infos
		System.out.println("--INFO--\n squareSW: " + squareS.getWidth() + " squareSH: " +
				squareS.getHeight() + "\n squareLW: " + squareL.getWidth() + " squareLH: " +
						squareL.getHeight() + "\n hRECT: ");
		
		
		//Print square time 
		System.out.println("squareStart = " + squareStart);
		//-------------------
		
		//Start the gameLoop
		gameloop.setRunning(true);
		// Started last, so every field the loop reads already exists.
		gameloop.start();
		
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		//surfaceCreated() makes a new sound pool and game loop each time
		squareSound.release();
		gameloop.setRunning(false);
	}
	
	/**
	 * Green-team and purple-team end screens; draw() picks one by changeTime.
	 */
	private EndTxt endTxt;
	private EndTxt endTxtP;
	
	
	/**
	 * Three-segment countdown bar whose segments go out as touchLimit grows.
	 */
	private TimerBar timerBar;
	
	
	
	private GreenSet gSet;
	/**
	 * Bars at the top showing which colour is active; each update() pushes untouched squares below
	 * them.
	 */
	private PurpleSet pSet;
	
	//A score keeper
	private ScoreKeeper scoreKeeper;
	
	private ReplayBtn replayBtn;
	/**
	 * replayBtnP sits where replayBtn is, so the touch handler tests only replayBtn.
	 */
	private ReplayBtn replayBtnP;
	
	//Pause Btn!
	
	private PauseBtn pauseBtn;
	/**
	 * Drawn over the board while paused.
	 */
	private PauseTxt pauseTxt;
	
	
	/**
	 * Acts only on ACTION_DOWN and always hands the event on to the superclass afterwards. The
	 * steps run in a fixed order: start, resume, pause button, square hits, got-it button,
	 * end-screen buttons. A tap on the pause button while paused therefore resumes and pauses
	 * again within the same event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		//If user is touching
		
		
		
		int x = (int) event.getRawX();
		// Raw coordinates are screen-based, and every hit test compares them directly with
		// positions in this view.
		int y = (int) event.getRawY();
		
		
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				
				//When the game is started
				if(!playerStats.isPlaying() && startPlaying&&splashScreenPlayed) {
					// Start tap, allowed only before play, with the opening squares pending and
					// the splash finished. Any exception from stopDraw() is ignored so the start
					// still goes through.
					try {
						gameloop.stopDraw(100);
					} catch(Exception e) {}
					//Restart the game
					//Hide the adMob Ad
					playerStats.setPlaying(true);
					startTxt.setStarted(true);
					// The banner ad is removed and paused for play; pausing and game over add it
					// back.
					mainActivity.gLayout.removeView(mainActivity.ad);
					mainActivity.ad.pause();
					
					fTimer=true;
					
					// The countdown restarts here, so the first 3000 ms are measured from the
					// start tap.
					touchLimitA = System.currentTimeMillis();
					
					spawnSpecialSquare = true;
					specialT=System.currentTimeMillis();
					
					touchLimitStart = true;
				}
				if(paused) {
					try {
					gameloop.stopDraw(100);
					} catch(Exception e) {}
					specialT = System.currentTimeMillis();
					// Resume: the countdown continues from beforeLimit rather than from zero, and
					// the special wait restarts in full.
					touchLimitA = System.currentTimeMillis() - beforeLimit;
					paused = false;
					pauseBtn.setPressed(false);
					setState(GAME_PLAYING);
					mainActivity.gLayout.removeView(mainActivity.ad);
					mainActivity.ad.pause();
				}
				
				//Pause btn! 
				
				if(playerStats.isPlaying() && x >= getWidth() * 0.8 && y < pauseBtn.getY() +
				pauseBtn.getWidth()) {
					// The vertical bound uses the button's width. The square checks below still
					// run, but the paused flag now blocks every hit.
					pauseBtn.setPressed(true);
					paused = true;
					mainActivity.added = false;
					mainActivity.addAd();
				}
				
				//The game loop updates and draws the squares while it holds the holder
				synchronized (getHolder()) {
				//Only the first unlocked square under the finger is tapped
				if(!over && square.size() != 0) {
					// Locked squares belong to the inactive colour or have already been hit. The
					// first unlocked square under the finger wins, and the loop breaks.
					for(Square s:square) {
						if(s.isLocked()) {
							continue;
						}
						// Green and purple hit boxes use squareS's size.
						if(!paused && x >= s.getX() && x < s.getX() + squareS.getWidth()) {
						//Vertical limits
							if(y >= s.getY() && y < s.getY() + squareS.getHeight()) {
							
								// A normal hit adds 1, a hit in a blue phase adds 2, and a hit in
								// a red phase adds nothing.
								if(!redSpecial && !blueSpecial) {  
									score++;
								}
								if(blueSpecial)
									score +=2;
								s.onTap();
								s.setTouched(true);
								if(tutorial) { 
									s.setTutBool(true);	
								}
								// Locking at once stops a second tap on the same square before
								// update() locks touched squares itself.
								s.lock(true);
								
								
								// Resets the countdown: a hit at 2400 ms brings touchLimit back
								// near 0 on the next update().
								touchLimitA = System.currentTimeMillis();
								
								timer = 3.0;
								//Play a sound
								squareSound.play(soundId, 1, 1, 0, 0, 1);
								
								if(tutTouchLimitStop==true) {
									tutTouchLimitStop=false;
								}
								break;
							}
						}
					}
				}
				
				// Purple hits follow the same rules. Each loop breaks on its own, so one tap can
				// hit a green and a purple square where they overlap.
				if(!over && pSquare.size() != 0) {
					for(PurpleSquare pS:pSquare) {
						if(pS.isLocked()) {
							continue;
						}
						if(!paused && x >= pS.getX() && x < pS.getX() + squareS.getWidth()) {
						//Vertical limits
							if(y >= pS.getY() && y < pS.getY() + squareS.getHeight()) {
								if(!redSpecial && !blueSpecial) {
									score++;
								}
								if(blueSpecial)
									score +=2;
								pS.onTap();
								if(tutorial) {
									pS.setTutBool(true);
								}
								pS.setTouched(true);
							
								pS.lock(true);
								
								
								touchLimitA = System.currentTimeMillis();
								
								timer = 3.0;
								//Play a sound
								squareSound.play(soundId, 1, 1, 0, 0, 1);
								
								if(tutTouchLimitStop==true) {
									tutTouchLimitStop=false;
								}
								break;
							}
						}
					}
				}
				// A golden hit is shifted up and left by one square size, after which
				// spawnGoldSquare() clears the golden list and adds 40 squares locked to the
				// active colour.
				if(gSquare.size() != 0)
				for(GoldenSquare gS:gSquare) {
					
					if(gS.isLocked()) {
						continue;
					}
					if(!paused && x >= gS.getX() && x < gS.getX() + gS.getWidth()) {
						if(y >= gS.getY() && y < gS.getY() + gS.getHeight()) {
							
							gS.setTouched(true);
							
							if(tutorial) {
								// In the tutorial the golden hit starts the 3000 ms wait before
								// the blue card.
								blueTutorialTime = System.currentTimeMillis();
								goldWait = false;
							}
							
							gS.lock(true);
							gS.setX(gS.getX()-squareS.getWidth());
							gS.setY(gS.getY()-squareS.getHeight());
							
							touchLimitA = System.currentTimeMillis();
							doneGold=true;
							spawnGoldSquare();
							flashGold=true;
							
							timer = 3.0;
							removeSpecial = true;
							spawnSpecialSquare = true;
							specialT = System.currentTimeMillis();
							
							if(tutTouchLimitStop==true) {
								tutTouchLimitStop=false;
							}
							//spawnGoldSquare() changed the list, stop iterating
							break;
						}
						
					}
				}
				// Blue hit: freezes the bar and stores the current touchLimit in beforeLimit, so
				// the count resumes from there after 15000 ms.
				if(bSquare.size() != 0)
					for(BlueSquare gS:bSquare) {
						
							if(gS.isLocked()) {
								continue;
							}
						if(!paused && x >= gS.getX() && x < gS.getX() + gS.getWidth()) {
							if(y >= gS.getY() && y < gS.getY() + gS.getHeight()) {
								
								if(tutorial) {
									blueWait = false;
								}
								
								// Mode 0 and makeNormal() first clear any earlier special look
								// before the blue look is applied.
								scoreKeeper.changeMode(0, false);
								timerBar.makeNormal();
								
								blueSpecial = true;
								blueTime = System.currentTimeMillis();
								beforeLimit = touchLimit;
								timerBar.freeze(true);
								
								scoreKeeper.changeMode(2, true); 
								
								gS.onTap();
								//Remove the special squares
								removeSpecial=true;
								
								if(tutTouchLimitStop==true) {
									tutTouchLimitStop=false;
								}
							}
						}
					}
				// Only the phase starts here; update() turns the purple squares green on its next
				// pass.
				if(sGSquare.size() != 0)
					for(SpecialGreenSquare gS:sGSquare) {
						if(gS.isLocked()) {
							continue;
						}
						if(!paused && x >= gS.getX() && x < gS.getX() + gS.getWidth()) {
							if(y >= gS.getY() && y < gS.getY() + gS.getHeight()) {
								scoreKeeper.changeMode(0, false);
								timerBar.makeNormal();
								greenSpecial = true;
								greenSTime = System.currentTimeMillis();
								gS.onTap();
								//Remove the special squares
								removeSpecial=true;
								
								if(tutTouchLimitStop==true) {
									tutTouchLimitStop=false;
								}
							}
							
						}
					}
				// The purple look and bar are set here; update() moves the green squares to
				// purple.
				if(sPSquare.size() != 0)
					for(SpecialPurpleSquare gS:sPSquare) {
						if(gS.isLocked()) {
							continue;
						}
						if(!paused && x >= gS.getX() && x < gS.getX() + gS.getWidth()) {
							if(y >= gS.getY() && y < gS.getY() + gS.getHeight()) {
								
								scoreKeeper.changeMode(1, true);
								timerBar.makePurple(true);
								
								purpleSpecial = true;
								purpleSTime = System.currentTimeMillis();
								
								gS.onTap();
								//Remove the special squares
								removeSpecial=true;
								
								if(tutTouchLimitStop==true) {
									tutTouchLimitStop=false;
								}
								
								
							}
							
						}
					}
				// Red hit: touchLimitA is left alone, so the count keeps running from the last
				// green or purple hit, but under stricter limits, while redCount starts at 5
				// seconds.
				if(rSquare.size() != 0)
					for(RedSquare gS:rSquare) {
						if(gS.isLocked()) {
							continue;
						}
						if(!paused && x >= gS.getX() && x < gS.getX() + gS.getWidth()) {
							if(y >= gS.getY() && y < gS.getY() + gS.getHeight()) {
								
								redSpecial = true;
								removeSpecial = true;
								
								scoreKeeper.changeMode(0, false);
								timerBar.makeNormal();
								timerBar.makeRed(true);
								scoreKeeper.changeMode(3, true);
								redSTime =System.currentTimeMillis();
								redCounterTime = System.currentTimeMillis();
								redCount=5;
								
								
								if(tutTouchLimitStop==true) {
									tutTouchLimitStop=false;
								}
								// A red hit in the tutorial marks it finished; the tutorial ends
								// once the red list is empty.
								if(tutorial) {
									tutorialFinish = true;
								}
							}
							
							
						}
						
					}
				// Got-it button, live only while it is shown: hides the cards, restarts the
				// countdown and the colour timer, and calls gotIt() to unlock the next step.
				if(tutorialHelper.isOkBtnOn() && x >= tutorialHelper.getXOkBtn() && x < tutorialHelper.getXOkBtn() + 
						tutorialHelper.getOKButtonWidth() && y >= tutorialHelper.getYOkBtn() && y < tutorialHelper.getYOkBtn() +
						tutorialHelper.getOkButtonHeight()) {
					tutorialHelper.allTutOff();
					touchLimitA=System.currentTimeMillis();
					gotIt();
					tutorialHelper.gotItBtnSwitch(false);
					tutorialPaused=false;
					changeStart=System.currentTimeMillis();
					
				}
				}
				
				// End screen: replay restarts under the holder lock, and the share and rate hit
				// tests use endTxt's member positions.
				if(over) {
					
					if(x >= replayBtn.getX() && x < replayBtn.getX() + replayBtn.getWidth()) {
						
						//Vertical limits
						if(y >= replayBtn.getY() && y < replayBtn.getY() + replayBtn.getHeight()) {
							try {
								gameloop.stopDraw(100);
							} catch(Exception e) {}
						
					
							synchronized (getHolder()) {
								// The lock is needed because newstart() clears the square lists
								// that draw() walks.
								newstart();
							}
						}
									
					}
					
					//Share and rate btns:
					
					if(x >= endTxt.getxSM() && x < endTxt.getxSM() + endTxt.getShareWidth()) {
						//Vertical limits
						if(y >= endTxt.getySM() && y < endTxt.getySM() + endTxt.getShareHeight())
							shareIt();
					}
					if(x >= endTxt.getxRM() && x < endTxt.getxRM() + endTxt.getRateWidth()) {
						//Vertical limits
						if(y >= endTxt.getyRM() && y < endTxt.getyRM() + endTxt.getRateHeight())
							rateIt();
					}
				
			}
							
				
			}
			
		
		return super.onTouchEvent(event);
	}
	
	//Social function (SHARE IT)
	public void shareIt() {
		
		// Calls the activity's onPause() by hand, then opens a chooser for a plain-text share.
		mainActivity.onPause();
		
	 Intent sendIntent = new Intent();
     sendIntent.setAction(Intent.ACTION_SEND);
     sendIntent.putExtra(Intent.EXTRA_TEXT, "WOW! I just made a new high score in Square!" +
     		" Check it out!");
     sendIntent.setType("text/plain");
     mainActivity.startActivity(Intent.createChooser(sendIntent, "Share to.."));
     
	}
	
	/**
	 * Tries the store app's details page first. If starting it throws, for example because no app
	 * handles that scheme, it falls back to the same page on the web, and a second failure is
	 * ignored.
	 */
	public void rateIt() {
		
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse("market://details?id=com.talnedex.square"));
		boolean succes = false;
	    try{
	        mainActivity.startActivity(intent);
	        succes = true;
	    }catch(Exception ex){
	    }

	    if(!succes){
	        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.talnedex.square"));
	        try{
	        	mainActivity.startActivity(intent);
	        }catch(Exception ex){
	        }
	    }
	}
	
	/**
	 * Runs after the got-it button. It unlocks the square just introduced, locks green and purple
	 * to match gSet's state, and sets the flag for the next tutorial step from tutorialNext.
	 */
	private void gotIt() {
		if(goldTutorial) {
			for(GoldenSquare s:gSquare) {
				s.lock(false);
			}
		}
		// update() clears blueTutorial when the blue card is shown, so this unlocks the blue
		// square; the red check works the same way.
		if(!blueTutorial) {
			for(BlueSquare s:bSquare) {
				s.lock(false);
			}
		}
		if(!redTutorial) {
			for(RedSquare s:rSquare) {
				s.lock(false);
			}
		}
		if(redTutorialRem) {
			redTutDestroyTime = System.currentTimeMillis();
			redTutDestroy = true;
		}
		
		
		// gSet state 1 leaves greens tappable and purples locked; state 0 does the reverse.
		if(gSet.getState()==1) {
			for(Square s:square) {
				s.lock(false);
			}
			for(PurpleSquare s:pSquare) {
				s.lock(true);
			}
		}
		if(gSet.getState()==0) {
			for(Square s:square) {
				s.lock(true);
			}
			for(PurpleSquare s:pSquare) {
				s.lock(false);
			}
		}
		// Arms the next step: the blue card after gold, the red card after blue, and the finish
		// after red.
		if(tutorialNext==1) {
			blueTutorial=true;
		}
		if(tutorialNext==2) {
			redTutorial=true;
		}
		if(tutorialNext==3) {
			tutorialFinish=true;
		}
		tutorialPaused=false;
	}

	
	/**
	 * Resets a finished run so the next start tap begins a new one. Clearing both lists and
	 * setting startPlaying makes update() spawn fresh squares after that tap, while
	 * prepareNewStart keeps the old board hidden until then.
	 */
	public void newstart() {
		prepareNewStart = true;
		square.clear();
		pSquare.clear();
		over = false;
		startTxt.setStarted(false);

		preOver = false;
		
		startPlaying = true;
		
		score = 0;
		

		//When restarting, turn every part of the timeBar on
		
		timerBar.setFirstOn(true);
		timerBar.setSecondOn(true);
		timerBar.setThirdOn(true);
		
		
		fTimer = true;

		blueSpecial = false; 
		removeSpecial = false;
		doneGold = false;
		flashGold = false;
		
		overAd = false;
		
		greenSpecial = false;
		purpleSpecial = false;
		redSpecial = false;
		
		// Undoes only the frozen and red looks; the purple look is left as it is.
		if(timerBar.isFrozen() || timerBar.isRed() || scoreKeeper.isRed()) {
			timerBar.freeze(false);
			timerBar.makeRed(false);
			scoreKeeper.changeMode(0, false);
		}
		
		//When user clicks on REPLAY
		
		if(!gameloop.isRunning()) { 
			gameloop.setRunning(true);
		}
		
	}
	
	//Set game state 
	public void setState(int mode){
		// Writes the shared static state under the holder lock.
		synchronized (getHolder()) {
			GAME_STATE=mode;
		}
	}
	
	public int getState(){
		return GAME_STATE;
	}
	
	/**
	 * Marks the game paused unless it is over or already paused, so after the thread resumes the
	 * player still has to tap to continue.
	 */
	public void stopLoop() {
		if(!over&&!paused) {
			paused=true;
		}
		
		gameloop.pause(true);
		threadPaused=true;
		
		System.out.println("THREAD INFO: Thread Paused!");
	}
	
	public boolean getthreadPaused() {
		// Reports false when no loop exists, such as after pause() has cleared it.
		if(gameloop!=null) {
			return threadPaused;
		} else {
			return false;
		}
	}
	/**
	 * Returns the loop, or null after pause().
	 */
	public MainThread getLoop() {
		if(gameloop!=null) {
			return gameloop;
		} else {
			return null;
		}
	}
	
	
	//Resume the loop
	public void startLoop() {

		// Resumes only the thread; the game stays paused until a tap.
		System.out.println("THREAD INFO: Thread Resumed!");
		
		gameloop.pause(false);
		threadPaused=false;
		
		
	}
	
	/**
	 * nextInt(5) + 1 yields 1 to 5 with equal chance: 1 gold, 2 blue, 3 red, 4 special green, 5
	 * special purple. Each spawns where a square-sized box fits on screen, for example x in [0,
	 * 980) for width 1080 and a 100-pixel square, and starts the 2500 ms removal timer.
	 */
	public void generateRandomSpecial() {
		int randomNum = rand.nextInt(5) + 1;
		/*Golden Square*/
		if(randomNum == 1) {
			gSquare.add(new GoldenSquare(goldenOn, goldenOff, (int)
					(rand.nextDouble() * (getWidth() - squareS.getWidth())), (int) (rand.nextDouble() *
							(getHeight() - squareS.getHeight()))));
			
			specialSquareSpawned = true;
			specialSquareTime = System.currentTimeMillis();
			System.out.println("NUMAR ALEATORIU: 1");
		/*Blue Square*/
		} else if(randomNum == 2) {
			bSquare.add(new BlueSquare(blueOn, blueOff, (int)
							(rand.nextDouble() * (getWidth() - squareS.getWidth())), (int) (rand.nextDouble() *
									(getHeight() - squareS.getHeight()))));
			specialSquareSpawned = true;
			specialSquareTime = System.currentTimeMillis();
			System.out.println("NUMAR ALEATORIU: 2");
		} else if(randomNum == 3) {
			rSquare.add(new RedSquare(redOn, redOff, (int)
							(rand.nextDouble() * (getWidth() - squareS.getWidth())), (int) (rand.nextDouble() *
									(getHeight() - squareS.getHeight()))));
			specialSquareSpawned = true;
			specialSquareTime = System.currentTimeMillis();
			System.out.println("NUMAR ALEATORIU: 3");
		} else if(randomNum == 4) {
			sGSquare.add(new SpecialGreenSquare(gSpecialOn, (int) 
					(rand.nextDouble() * (getWidth() - squareS.getWidth())), (int) (rand.nextDouble() * (getHeight() - squareS.getHeight()))));
		specialSquareSpawned = true;
		specialSquareTime = System.currentTimeMillis();
		System.out.println("NUMAR ALEATORIU: 4");
		} else if(randomNum == 5) {
			sPSquare.add(new SpecialPurpleSquare(pSpecialOn, (int)
					(rand.nextDouble() * (getWidth() - squareS.getWidth())), (int) (rand.nextDouble() *
							(getHeight() - squareS.getHeight()))));
			
			specialSquareSpawned = true;
			specialSquareTime = System.currentTimeMillis();
						System.out.println("NUMAR ALEATORIU: 4");
		}/*Something went wrong*/
		else {
			System.out.println("EROARE_NUMAR_RANDOM_IESIT_DIN_LIMITA: "+ randomNum);
		}
	}
	
	/**
	 * Advances one frame in this order: tutorial steps, splash and ad upkeep, special removal, the
	 * end of a blue phase, the opening spawn, countdown and timeout, random and golden spawns,
	 * square spawning, green, purple and red phase timers, locking hit squares, pushing squares
	 * below the sets, and last the colour switch and the empty-list game over.
	 */
	public void update() {
		
		
		
		// The tutorial block runs only when play is possible: not paused, not over, not
		// restarting, and after the splash.
		if(!paused&&!over&&!prepareNewStart&&splashScreenPlayed&&tutorial) {
			
			if(!tutorialSpawn) {
			
				if(playerStats.isPlaying() && startPlaying)
				{
			
					// Tutorial board: 8 green and 5 purple squares with the purples unlocked,
					// followed by the first tutorial pause.
					for(int i=0; i < 8; i++)
					{
					
				
						square.add(new Square(squareS, squareL, 
								(int)(rand.nextDouble() * (getWidth() - squareS.getWidth())),
								(int)(rand.nextDouble() * (getHeight() - squareS.getHeight()))
								));
					
				
					} 
				
				
				
			
					for (int i=0; i < 5; i++)
					{
						pSquare.add(new PurpleSquare(pSquareRes, pSquareOffRes,
								(int)(rand.nextDouble() * (getWidth() - squareS.getWidth())),
								(int)(rand.nextDouble() * (getHeight() - squareS.getHeight()))
								));
				
					
					
					}
					
					for (PurpleSquare square : pSquare) {
						square.lock(false);
					}
					
					// Holds the countdown and the colour switch until the got-it button is tapped.
					tutorialPaused=true;
					changeStart = System.currentTimeMillis();  
				
				
					startPlaying = false;
					preOver = true;
					prepareNewStart = false;
					
					if(fTimer)
					{
						fTimer = false;
					}
				
					tutorialSpawn=true;
				}
			}
			
			
			if(tutorialSpawn) {
				//First thing, determine if pSquares with tutbool are touched
				if(pSquareCount) {
					// Counts each purple square hit during the tutorial once, marking it so it is
					// not counted again.
					for(PurpleSquare s:pSquare) {
						//If pSquare in tutSequence is touched
						if(s.getTutBool() && !s.isMarked()) {
							System.out.println("PSQUARECOUNTE OK!(1)");
							pSquareCounter++;
							s.setTutBool(false);
							s.mark();
							
						} 
					}
					
					
					// After 4 purple hits the board switches to green, and changeTime is then set
					// to 2.
					if(pSquareCounter>=4) { //It counts up to 4
					
					updateFunction(2);
					changeTime=2;
					pSquareCount=false;
					System.out.println("PSQUARECOUNTER OK!(2)");
					}
					
					System.out.println("SQUARECOUNTER: " + pSquareCounter);
				
				}
			}
			
			
			//Gold tutorial
			
			if(pSquare.size()==1 && startTxt.isStarted() && !goldTutorial) {
				for(Square square:square) {
					square.lock(true);
				}
					for(PurpleSquare square:pSquare) {
						square.lock(true);
					}
					//Add goldenSquare
					gSquare.add(new GoldenSquare(goldenOn, goldenOff, getWidth()/2, getHeight()/3));
					
					for(GoldenSquare square:gSquare) {
						square.lock(true);
					}
				//Turn the gold tutorial on
					tutorialHelper.goldTutOn();
					// The pointer part sits just above the square's centre, and the card sits
					// above the pointer, centred on it.
					tutorialHelper.setPartX(gSquare.get(0).getX() + gSquare.get(0).getWidth()/2);
					tutorialHelper.setPartY(gSquare.get(0).getY() - tutorialHelper.getPartHeight());
					
					tutorialHelper.setX(tutorialHelper.getPartX() - tutorialHelper.getWidth(1)/2);
					tutorialHelper.setY(tutorialHelper.getPartY() - tutorialHelper.getHeight(1));
					tutorialPaused=true;
					tutorialHelper.gotItBtnSwitch(true);
					tutorialNext=1;
					goldTutorial=true;
			}
			
			// Blue card, 3000 ms after the golden hit, with the blue square at a third of the
			// width and half the height.
			if(blueTutorial && !goldWait) {
				
				blueTutorialElapsed=System.currentTimeMillis() - blueTutorialTime;
				
				if(blueTutorialElapsed>3000) {
				for(Square square:square) {
					square.lock(true);
				}
					for(PurpleSquare square:pSquare) {
						square.lock(true);
					}
					//Add Blue Square
					bSquare.add(new BlueSquare(blueOn, blueOff, getWidth()/3, getHeight()/2));
					
					for(BlueSquare square:bSquare) {
						square.lock(true);
					}
				//Turn the blue tutorial on
					tutorialHelper.blueTutOn();
					tutorialHelper.setPartX(bSquare.get(0).getX() + bSquare.get(0).getWidth()/2);
					tutorialHelper.setPartY(bSquare.get(0).getY() - tutorialHelper.getPartHeight());
					
					tutorialHelper.setX(tutorialHelper.getPartX() - tutorialHelper.getWidth(1)/2);
					tutorialHelper.setY(tutorialHelper.getPartY() - tutorialHelper.getHeight(1));
					tutorialPaused=true;
					tutorialHelper.gotItBtnSwitch(true);
					tutorialNext=2;
					blueTutorial=false;
				}
			}
				
			
			// Red card, 4000 ms after the tutorial's blue phase ends, and never during one.
			if(redTutorial && !blueWait && !blueSpecial) {
				
				redTutorialElapsed=System.currentTimeMillis() - redTutorialTime;
				
				if(redTutorialElapsed>4000) {
				for(Square square:square) {
					square.lock(true);
				}
					for(PurpleSquare square:pSquare) {
						square.lock(true);
					}
					//Add Red Square
					rSquare.add(new RedSquare(redOn, redOff, getWidth()/3, getHeight()/2));
					
					for(RedSquare square:rSquare) {
						square.lock(true);
					}
				//Turn the red tutorial on
					tutorialHelper.redTutOn();
					tutorialHelper.setPartX(rSquare.get(0).getX() + rSquare.get(0).getWidth()/2);
					tutorialHelper.setPartY(rSquare.get(0).getY() - tutorialHelper.getPartHeight());
					
					tutorialHelper.setX(tutorialHelper.getPartX() - tutorialHelper.getWidth(1)/2);
					tutorialHelper.setY(tutorialHelper.getPartY() - tutorialHelper.getHeight(1));
					tutorialPaused=true;
					tutorialHelper.gotItBtnSwitch(true);
					tutorialNext=3;
					redTutorialLimitTime = System.currentTimeMillis();
					redTutorial=false;
					redTutorialRem = true;
					
				}
			}
			
			
			// Removes the red square 2500 ms after the got-it tap on the red card.
			if(redTutDestroy) {
				
				redTutDestroyElapsed = System.currentTimeMillis() - redTutDestroyTime;
				
				if(redTutDestroyElapsed>2500) {
					rSquare.clear();
				}
			}
			
		
				
			//Stop tut
			
			if(tutorialFinish && rSquare.size() < 1) {
				tutorialPaused=false;
				touchLimitA = System.currentTimeMillis();
				editManager.putInt("tutorial", 1);
				editManager.commit();
				tutorial=false;
			}
			
			
		}
		
		
		//Splash screen
					if(splashScreen.played()) {
						splashScreenPlayed = true;
						adAfterSplash=true;
					}
					if(adAfterSplash) {
						mainActivity.addAd();
						adAfterSplash = false;
					}	
					
					// Game-over ad: resetting the activity's added flag lets addAd() show the ad
					// again.
					if(overAd) {
						mainActivity.added = false;
						mainActivity.addAd();
						System.out.println("GAME OVER AD: ADDED!");
						overAd = false;
					}
					
					
		/*
		 * Removal everytime after a Special Square has been touched
		 */
					
					if(removeSpecial) {
						if(sGSquare.size() != 0)
							sGSquare.clear();
						if(sPSquare.size() != 0)
							sPSquare.clear();
						if(bSquare.size() != 0)
							bSquare.clear();
						if(gSquare.size() != 0)
							gSquare.clear();
						if(rSquare.size() != 0)
							rSquare.clear();
						removeSpecial=false;
						spawnSpecialSquare = true;
						specialT=System.currentTimeMillis();
						
					}
				
					
		
					
	//Remove untouched special squares after a while
		if(specialSquareSpawned && !tutorial) {
				specialSquareElapsed = System.currentTimeMillis() - specialSquareTime;
				if(specialSquareElapsed > 2500) {
					removeSpecial=true;
					specialSquareSpawned = false;
				}
		}
		
		// Measures the score text again so draw() stays centred as digits are added.
		txtPaint.getTextBounds(String.valueOf(score), 0, String.valueOf(score).length(), bounds );
		
	//Blue Special Update (TIME) 
		if(blueSpecial) {
			blueElapsed = System.currentTimeMillis() - blueTime;
			if(blueElapsed > 15000) {
			System.out.println("BLUESPECIAL: OK!");
			blueElapsed=0;
			blueTime=0;
			touchLimitA = System.currentTimeMillis() - beforeLimit;
			timerBar.freeze(false);
			scoreKeeper.changeMode(0, false);
			
			blueSpecial = false;
			
			if(bSquare.size() != 0)
				bSquare.clear();
			// In the tutorial the end of the blue phase starts the 4000 ms wait for the red card.
			if(tutorial) {
				redTutorialTime = System.currentTimeMillis();
			}
			
			spawnSpecialSquare = true;
			specialT=System.currentTimeMillis();
			
			}
			
		}
		
		
					
					
		// Opening board outside the tutorial: 15 green and 25 purple squares at random spots, with
		// the greens unlocked first. Clearing startPlaying makes this run once per game.
		if(playerStats.isPlaying() && startPlaying && splashScreenPlayed && !tutorial)
		{
	
			for(int i=0; i < 15; i++)
			{
			
		
				square.add(new Square(squareS, squareL, 
						(int)(rand.nextDouble() * (getWidth() - squareS.getWidth())),
						(int)(rand.nextDouble() * (getHeight() - squareS.getHeight()))
						));
			
		
			} 
		
		
		
	
			//purple squares
			for (int i=0; i < 25; i++)
			{
				pSquare.add(new PurpleSquare(pSquareRes, pSquareOffRes,
						(int)(rand.nextDouble() * (getWidth() - squareS.getWidth())),
						(int)(rand.nextDouble() * (getHeight() - squareS.getHeight()))
						));
		
			
			
			}
			
			for (Square square : square) {
				square.lock(false);
			}
			
		
	
			startPlaying = false;
			
		
	
			preOver = true;
			prepareNewStart = false;
			
			spawnSpecialSquare = true;
			specialT=System.currentTimeMillis();
			
			if(fTimer)
			{
				fTimer = false;
			}
			

		}

			
		
		// Countdown section, skipped while paused, over, restarting, before the splash ends, or
		// while a tutorial card is shown.
		if(!paused && !over && !prepareNewStart && splashScreenPlayed && !tutorialPaused) {
			
			
		// During a blue phase touchLimit is not updated, which is what freezes the countdown.
		// beforeLimit follows it, so a pause or a freeze can resume from the same value.
		if(startTxt.isStarted() && !justPauseCame&&!blueSpecial && !tutorial) {
			touchLimit = System.currentTimeMillis() - touchLimitA;
			beforeLimit = touchLimit;
		}
			
		
			// Normal countdown: segments go out at 1000, 2000 and 2900 ms, and the game ends above
			// 3000 ms after saving any new best score. At 2100 ms only the first segment is lit.
			if(!redSpecial && !tutorial) {
			
			if(touchLimit > 3000 && touchLimitStart && !paused) {
				
				if(score > bestScore) {
					edit.putInt("Score", score);
					edit.commit();
					bestScore=scoreManager.getInt("Score", 0);
				}
				over = true;
				
				
				playerStats.setPlaying(false);
				touchLimitStart = false;
				overAd = true;
			}
		
			//All 3 timeboxes on
			if(touchLimit > 500 && touchLimitStart && !paused) {
				timerBar.setFirstOn(true);
				timerBar.setSecondOn(true);
				timerBar.setThirdOn(true);
			}
			if(touchLimit > 1000 && touchLimitStart && !paused) {
				//Disable the third part. Two timeboxes are on
				timerBar.setThirdOn(false);
				
			}
			if(touchLimit > 2000 && touchLimitStart && !paused) {
				//The middle part of the time bar is disabled 
				timerBar.setSecondOn(false);

				
			}
			if(touchLimit > 2900 && touchLimitStart && !paused) {
				timerBar.setFirstOn(false);
				
			}
			}
			
			// Tutorial countdown with the same segments. At 2900 ms the count is held at 2899 and
			// stopped until the next hit, and no best score is saved.
			if(!redSpecial && tutorial) {
				if(startTxt.isStarted() && !justPauseCame&&!blueSpecial) {
					if(!tutTouchLimitStop)
					touchLimit = System.currentTimeMillis() - touchLimitA;
					beforeLimit = touchLimit;
				}
				if(touchLimit > 3000 && touchLimitStart && !paused &&tutTouchLimitStop==false) {
					//No high score during the tutorial
							
					over = true;
					
					playerStats.setPlaying(false);
					touchLimitStart = false;
					overAd = true;
				}
			
				//All 3 timeboxes on
				if(touchLimit > 500 && touchLimitStart && !paused) {
					timerBar.setFirstOn(true);
					timerBar.setSecondOn(true);
					timerBar.setThirdOn(true);
				}
				if(touchLimit > 1000 && touchLimitStart && !paused) {
					//Disable the third part. Two timeboxes are on
					timerBar.setThirdOn(false);
					
				}
				if(touchLimit > 2000 && touchLimitStart && !paused) {
					//The middle part of the time bar is disabled 
					timerBar.setSecondOn(false);

					
				}
				if(touchLimit > 2900 && touchLimitStart && !paused) {
					touchLimit=2899;
					//Hold the timer during the tutorial
					tutTouchLimitStop=true;
					
					timerBar.setFirstOn(false);
					
				}
			}
			
			//Red special
			if(!blueSpecial && redSpecial) {
				
				
			
			// Red-phase limits depend on the score: up to 120 the game ends above 1200 ms, from
			// 121 above 2500 ms, and from 251 the later block also runs, so it ends above 2000 ms.
			if(score>=0 && score<=120) {
				if(touchLimit > 1200 && touchLimitStart && !paused) {
					
					if(score > bestScore) {
						edit.putInt("Score", score);
						edit.commit();
						bestScore=scoreManager.getInt("Score", 0);
						
						
					}
					over = true;
					
					
					playerStats.setPlaying(false);
					touchLimitStart = false;
					overAd = true;
				}
				//All 3 timeboxes on
				if(touchLimit > 200 && touchLimitStart && !paused) {
					timerBar.setFirstOn(true);
					timerBar.setSecondOn(true);
					timerBar.setThirdOn(true);
				}
				if(touchLimit > 500 && touchLimitStart && !paused) {
					//Disable the third part. Two timeboxes are on
					timerBar.setThirdOn(false);
				}
				if(touchLimit > 800 && touchLimitStart && !paused) {
					//The middle part of the time bar is disabled 
					timerBar.setSecondOn(false);
				}
				if(touchLimit > 1100 && touchLimitStart && !paused) {
					timerBar.setFirstOn(false);
				}
			
			}
			
			// From 121 on, segments go out at 500, 1000 and 1500 ms.
			if(score>=121) {
				if(touchLimit>2500 && touchLimitStart && !paused) {
					if(score > bestScore) {
						edit.putInt("Score", score);
						edit.commit();
						bestScore=scoreManager.getInt("Score", 0);
						
						
					}
					over = true;
					
					
					playerStats.setPlaying(false);
					touchLimitStart = false;
					overAd = true;
				}
				if(touchLimit > 100 && touchLimitStart && !paused) {
					timerBar.setFirstOn(true);
					timerBar.setSecondOn(true);
					timerBar.setThirdOn(true);
				}
				if(touchLimit > 500 && touchLimitStart && !paused) {
					//Disable the third part. Two timeboxes are on
					timerBar.setThirdOn(false);
				}
				if(touchLimit > 1000 && touchLimitStart && !paused) {
					//The middle part of the time bar is disabled 
					timerBar.setSecondOn(false);
				}
				if(touchLimit > 1500 && touchLimitStart && !paused) {
					timerBar.setFirstOn(false);
				}
			}
			// At 251 and above this block runs after the previous one on every frame, so where the
			// two set a segment differently, this block's setting stands.
			if(score>=251) {
				
				if(touchLimit>2000 && touchLimitStart && !paused) {
					if(score > bestScore) {
						edit.putInt("Score", score);
						edit.commit();
						bestScore=scoreManager.getInt("Score", 0);
						
						
					}
					over = true;
					
					
					
					playerStats.setPlaying(false);
					touchLimitStart = false;
					overAd = true;
				}
				if(touchLimit > 100 && touchLimitStart && !paused) {
					timerBar.setFirstOn(true);
					timerBar.setSecondOn(true);
					timerBar.setThirdOn(true);
				}
				if(touchLimit > 500 && touchLimitStart && !paused) {
					//Disable the third part. Two timeboxes are on
					timerBar.setThirdOn(false);
				}
				if(touchLimit > 1500 && touchLimitStart && !paused) {
					//The middle part of the time bar is disabled 
					timerBar.setSecondOn(false);
				}
				if(touchLimit > 1900 && touchLimitStart && !paused) {
					timerBar.setFirstOn(false);
				}
			}
			
	
			
		}
			
			
		}
		

		
		
		
		// A random special arrives 25000 ms after specialT, but only when no special phase is
		// running. spawnSpecialSquare then stays false until a special ends or is removed.
		if(spawnSpecialSquare && !tutorial && !paused && !blueSpecial && 
				!greenSpecial && !redSpecial && !purpleSpecial) {
			specialElapsed = System.currentTimeMillis() - specialT;
			if(specialElapsed>25000) {
				generateRandomSpecial();//generate a random special square
				specialElapsed = 0;//Reset 
				spawnSpecialSquare = false;
			}
		}
			
				//Event onTheFly  
				if(!over && startTxt.isStarted() && !purpleSpecial && !greenSpecial && gSquare.size()<1 && !tutorial &&
				(square.size()<=5 || pSquare.size()<=5)){
					// Adds a golden square when either colour drops to 5 or fewer and none is on
					// screen, outside the tutorial and the colour-swap phases; it also starts the
					// 2500 ms removal timer.
					gSquare.add(new GoldenSquare(goldenOn, goldenOff,
							(int)(rand.nextDouble() * (getWidth() - squareS.getWidth())),
							(int)(rand.nextDouble() * (getHeight() - squareS.getHeight()))
							));
					specialSquareSpawned = true;
					specialSquareTime = System.currentTimeMillis();
					
				}
						
				// Adds squares to the locked colour, whose members have spawnTurn set. Each list
				// is copied before looping because the list grows inside the loop, and the shared
				// squareStart admits one new square per elapsed threshold.
				if(!greenSpecial && !purpleSpecial && !tutorial && !paused && !over) {
					
					// Up to score 120: a green square every 500 ms, and a purple one after a delay
					// drawn anew from 500 to 1499 ms at each check.
					if(score>=0 && score<=120) { 
						//The only thing squareStart/Elapsed controlls is when the square is added
						for(Square s : new ArrayList<Square>(square)) {
							if(s.isSpawnTurn() && square.size() != 0) {
								squareElapsed = System.currentTimeMillis() - squareStart;
								if(squareElapsed > 500) {
									
									square.add(new Square(squareS, squareL, 
						
											(int)(rand.nextDouble() * (getWidth() - squareS.getWidth())),
											(int)(rand.nextDouble() * (getHeight() - squareS.getHeight()))
											));
									
									squareStart = System.currentTimeMillis();
									
								}
							}
						}
				
						for(PurpleSquare p : new ArrayList<PurpleSquare>(pSquare)) {
							if(p.isSpawnTurn() && square.size() != 0) {
								squareElapsed = System.currentTimeMillis() - squareStart;
								if(squareElapsed > (int) (Math.random() * 1000) + 500) {
									
									pSquare.add(new PurpleSquare(pSquareRes, pSquareOffRes,
											(int)(rand.nextDouble() * (getWidth() - squareS.getWidth())),
											(int)(rand.nextDouble() * (getHeight() - squareS.getHeight()))
											));
									
									squareStart = System.currentTimeMillis();
							
								}
							}
						}
					} if(score >=121) {//The score >=121 phase
						
						//The only thing squareStart/Elapsed controlls is when the square is added
						for(Square s : new ArrayList<Square>(square)) {
							// From 121 on, additions slow to one per 1500 ms.
							if(s.isSpawnTurn() && square.size() != 0) {
								squareElapsed = System.currentTimeMillis() - squareStart;
								if(squareElapsed > 1500) {
									
									square.add(new Square(squareS, squareL, 
						
											(int)(rand.nextDouble() * (getWidth() - squareS.getWidth())),
											(int)(rand.nextDouble() * (getHeight() - squareS.getHeight()))
											));
									
									squareStart = System.currentTimeMillis();
									
								}
							}
						}
						for(PurpleSquare p : new ArrayList<PurpleSquare>(pSquare)) {
							if(p.isSpawnTurn() && square.size() != 0) {
								squareElapsed = System.currentTimeMillis() - squareStart;
								if(squareElapsed > 1500) {
									
									pSquare.add(new PurpleSquare(pSquareRes, pSquareOffRes,
											(int)(rand.nextDouble() * (getWidth() - squareS.getWidth())),
											(int)(rand.nextDouble() * (getHeight() - squareS.getHeight()))
											));
									
									squareStart = System.currentTimeMillis();
									
								}
							}
						}
						
					} if(score >=251) {
						
						
						//The only thing squareStart/Elapsed controlls is when the square is added
						for(Square s : new ArrayList<Square>(square)) {
							// From 251 this block and the previous one both run. Because they
							// share squareStart, the 1500 ms check adds first.
							if(s.isSpawnTurn() && square.size() != 0) {
								squareElapsed = System.currentTimeMillis() - squareStart;
								if(squareElapsed > 2300) {
									
									square.add(new Square(squareS, squareL, 
						
											(int)(rand.nextDouble() * (getWidth() - squareS.getWidth())),
											(int)(rand.nextDouble() * (getHeight() - squareS.getHeight()))
											));
									
									squareStart = System.currentTimeMillis();
									
								}
							}
						}
						for(PurpleSquare p : new ArrayList<PurpleSquare>(pSquare)) {
							if(p.isSpawnTurn() && square.size() != 0) {
								squareElapsed = System.currentTimeMillis() - squareStart;
								if(squareElapsed > 2300) {
									
									pSquare.add(new PurpleSquare(pSquareRes, pSquareOffRes,
											(int)(rand.nextDouble() * (getWidth() - squareS.getWidth())),
											(int)(rand.nextDouble() * (getHeight() - squareS.getHeight()))
											));
									
									squareStart = System.currentTimeMillis();
									
								}
							}
						}
						
					}
				}
					
		// Below 9000 ms, each purple square is replaced by a marked green square at the same spot
		// and the purple list is emptied, so the whole board is tappable green.
		if(greenSpecial) {
			greenSElapsed = System.currentTimeMillis() - greenSTime;
			if(greenSElapsed < 9000) {
				
				
				if(pSquare.size() != 0) {
					for(int i=0; i<pSquare.size();i++) {
						square.add(new Square(squareS, squareL,
								pSquare.get(i).getX(),
								pSquare.get(i).getY()));
						// The mark lets the end of the phase find which greens used to be purple.
						square.get(square.size() - 1).mark();
					}
				}
					//Regardless of the pSquareSize we have to give the player
					//a purple square -> green color
					for(Square square:square) {
						square.lock(false);
					}
					
					pSquare.clear();
					
				} else {
						
						
				//Turn the marked squares back into purple squares
				for(Square s:new ArrayList<Square>(square)) {
					// After 9000 ms, marked greens come back as purple if their position is on
					// screen and are dropped otherwise; greens that were hit are removed either
					// way.
					if(s.isMarked()) {
						
						if(s.getX() >= 0 && s.getX() < getWidth() && s.getY() > 0 && s.getY() < getHeight()) {
							pSquare.add(new PurpleSquare(pSquareRes, pSquareOffRes, s.getX(), s.getY()));
						}
						square.remove(s);
					} 
					if(s.isTouched()) {
						square.remove(s);
					}
				}
				//End the green special
				greenSTime=0;
				greenSElapsed=0;
				greenSpecial=false;
				spawnSpecialSquare = true;
				specialT=System.currentTimeMillis();
				
			}
		}
		// Mirror of the green phase: up to and including 9000 ms, greens become marked purples,
		// and afterwards marked purples turn back into greens.
		if(purpleSpecial) {
			purpleSElapsed = System.currentTimeMillis() - purpleSTime;
			System.out.println("ASD: " + purpleSElapsed);
			if(purpleSElapsed <= 9000) {
			//The instant spawn of squares
				int size = square.size();
				if(size != 0) {
					for(int i=0; i<size;i++) {
						pSquare.add(new PurpleSquare(pSquareRes, pSquareOffRes,
								square.get(i).getX(),
								square.get(i).getY()));
					pSquare.get(pSquare.size() - 1).mark();
					}
				}
			//Unlock every purple square
			for(PurpleSquare square:pSquare) {
				square.lock(false);
			}
			square.clear();
			
		
			scoreKeeper.changeMode(1, true);
		
			} else {
			
				
				for(PurpleSquare s:new ArrayList<PurpleSquare>(pSquare)) {
					if(s.isMarked()) {
						
						if(s.getX() >= 0 && s.getX() < getWidth() && s.getY() > 0 && s.getY() < getHeight()) {
							square.add(new Square(squareS, squareL, s.getX(), s.getY()));
						}
						pSquare.remove(s);
					} 
					if(s.isTouched()) {
						pSquare.remove(s);
					}
				}
			
			
				scoreKeeper.changeMode(0, false);
			
				purpleSTime=0;
				purpleSElapsed=0;
				purpleSpecial=false;
			
				spawnSpecialSquare=true;
				specialT=System.currentTimeMillis();
			
			}
		}
		
		// redCount drops by one each time a second has passed; at 0 the red look ends and the
		// normal countdown applies again, so 5 reaches 0 after about 5 seconds.
		if(redSpecial) {
			redSElapsed = System.currentTimeMillis() - redSTime;
			
			if(redSElapsed > 1000) {
				redCount--;
				redSTime=System.currentTimeMillis();
				
			}
			
			if(redCount < 1) {
				timerBar.makeRed(false);
				scoreKeeper.changeMode(0, false);
				redSpecial = false;
			
			}
		}
		
		
		/*
		 * Lock the squares that have been touched
		 */
			
		for(Square s : square) {
			// Any hit square that is still unlocked is locked here too, so it cannot be hit again.
			if(!s.isLocked()) {
				if(!s.isLocked()) {
					if(s.isTouched()) {
						
						s.lock(true);
					}
				}
			}
		}
		for(PurpleSquare s : pSquare) {
			
			if(s.isTouched() && !s.isLocked()) {
				
				s.lock(true);
			}
		}
		
		
		//Move squares out from under the color sets
		if(square.size() != 0) 
			for(Square s : square) {
				// An untouched square whose top is above the bottom of either set bar is pushed
				// down by the active set's height, again on each frame until it is clear; with
				// sets at y 31 and 100 pixels high, a square at y 50 moves to 150.
				if(s.getY() < pSet.getY() + pSet.getHeight() || s.getY() < gSet.getY() + gSet.getHeight()) {
					if(!s.isTouched()) {
						if(pSet.getState()==1) {
							s.setY(s.getY()+(int)pSet.getHeight());
						}
						else {
							s.setY(s.getY()+(int)gSet.getHeight());
						}
					}
					
				}
			}
				
				if(pSquare.size() != 0) {
					for(PurpleSquare s : pSquare) {
						if(s.getY() < pSet.getY() + pSet.getHeight() || s.getY() < gSet.getY() + gSet.getHeight())
						{
							if(!s.isTouched()) {
								if(pSet.getState()==1)
									s.setY(s.getY()+(int)pSet.getHeight());
								else
									s.setY(s.getY()+(int)gSet.getHeight());
							}
						}
					}
				}
				
				if(gSquare.size() != 0) {
					for(GoldenSquare s : gSquare) {
						if(s.getY() < pSet.getY() + pSet.getHeight() || s.getY() < gSet.getY() + gSet.getHeight())
						{
							if(!s.isTouched()) {
								if(pSet.getState()==1)
									s.setY(s.getY()+(int)pSet.getHeight());
								else
									s.setY(s.getY()+(int)gSet.getHeight());
							}
						}
					}
				}
				
				if(rSquare.size() != 0) {
					for(RedSquare s : rSquare) {
						if(s.getY() < pSet.getY() + pSet.getHeight() || s.getY() < gSet.getY() + gSet.getHeight())
						{
							if(!s.isTouched()) {
								if(pSet.getState()==1)
									s.setY(s.getY()+(int)pSet.getHeight());
								else
									s.setY(s.getY()+(int)gSet.getHeight());
							}
						}
					}
				}
				
				if(bSquare.size() != 0) {
					for(BlueSquare s : bSquare) {
						if(s.getY() < pSet.getY() + pSet.getHeight() || s.getY() < gSet.getY() + gSet.getHeight())
						{
							if(!s.isTouched()) {
								if(pSet.getState()==1)
									s.setY(s.getY()+(int)pSet.getHeight());
								else
									s.setY(s.getY()+(int)gSet.getHeight());
							}
						}
					}
				}
				
				if(sGSquare.size() != 0) {
					for(SpecialGreenSquare s : sGSquare) {
						if(s.getY() < pSet.getY() + pSet.getHeight() || s.getY() < gSet.getY() + gSet.getHeight())
						{
							if(!s.isTouched()) {
								if(pSet.getState()==1)
									s.setY(s.getY()+(int)pSet.getHeight());
								else
									s.setY(s.getY()+(int)gSet.getHeight());
							}
						}
					}
				}
				
				if(sPSquare.size() != 0) {
					for(SpecialPurpleSquare s : sPSquare) {
						if(s.getY() < pSet.getY() + pSet.getHeight() || s.getY() < gSet.getY() + gSet.getHeight())
						{
							if(!s.isTouched()) {
								if(pSet.getState()==1)
									s.setY(s.getY()+(int)pSet.getHeight());
								else
									s.setY(s.getY()+(int)gSet.getHeight());
							}
						}
					}
				}
				

			
			
			// Colour switch every 4500 ms after changeStart, except during green or purple phases
			// and while a tutorial card is shown.
			if(!paused&&!over&&!tutorialPaused) {
				changeElapsed = System.currentTimeMillis() - changeStart;
				
				
				if(changeElapsed > 4500 && startTxt.isStarted() &&!greenSpecial && !purpleSpecial && !tutorialPaused) {
					
					switch(changeTime) {
					
					
					// Switch to purple: purples are unlocked and stop spawning, greens are locked
					// and start spawning, hit greens are removed, the sets swap and the purple
					// flash is requested. The purple look is skipped during blue or red phases.
					case 1:
							changeTime=1;
							
							if(!blueSpecial && !redSpecial && !purpleSpecial && !greenSpecial) {
								scoreKeeper.changeMode(1, true); //Mode 1 is purple mode
								timerBar.makePurple(true);
							}
							
							if(pSquare.size() != 0) {
								for(PurpleSquare pS : pSquare) {
									pS.lock(false);
									pS.setSpawnTurn(false);
								}
							}
							
							if(square.size() != 0) {
								for(Square s : new ArrayList<Square>(square)) {
									s.lock(true);
									s.setSpawnTurn(true);
									
									if(s.isTouched()) {
										square.remove(s);
									}
								}
							}
							
							
							
							changeState = 2;
							
							//Swap sets here
							gSet.setRes(greenOff);
							pSet.setRes(purpleOn);
							pSet.setOn();
							gSet.setOff();
							
							changeTime=2;
							
							changeStart=System.currentTimeMillis();
							
						
							bgChanged = 2;
				
					
						
							updateFunction = false;
							break;
					// Switch back to green, the mirror of case 1, removing hit purples instead.
					case 2:
					
							changeTime=2;
					
							if(!blueSpecial && !redSpecial && !purpleSpecial && !greenSpecial) {
								scoreKeeper.changeMode(0, false);
								timerBar.makePurple(false);
							}
							if(pSquare.size() != 0) {
								for(PurpleSquare pS : new ArrayList<PurpleSquare>(pSquare)) {
									pS.lock(true);
									pS.setSpawnTurn(true);
									
									
									if(pS.isTouched()) {
										pSquare.remove(pS);
									}
								}
								
							}
							
							if(square.size() != 0) {
								for(Square s : square) {
									s.lock(false);
									s.setSpawnTurn(false);
								}
							}
							
							changeState = 1;
							
							gSet.setRes(greenOn);
							pSet.setRes(purpleOff);
							
							gSet.setOn();
							pSet.setOff();
							
							
							changeTime=1; 
							
							bgChanged = 1;
							changeStart = System.currentTimeMillis();
				
							updateFunction = false;
							break;
					
					
					}
					
				}
						// Once the opening squares exist, running out of greens outside a purple
						// phase, or of purples outside a green phase, ends the game after saving
						// any new best score.
						if(!purpleSpecial && square.size() < 1) { 
							if(preOver) {
								
								if(score > bestScore) {
									edit.putInt("Score", score);
									edit.commit();
									bestScore=scoreManager.getInt("Score", 0);
								}
								over = true;
								
								
								playerStats.setPlaying(false);
								overAd=true;
							}
						}
						
						if(!greenSpecial) {
							if(pSquare.size() < 1) {
								if(preOver) {
									
									if(score > bestScore) {
										edit.putInt("Score", score);
										edit.commit();
										bestScore=scoreManager.getInt("Score", 0);
									}
									over = true;
									
									
									playerStats.setPlaying(false);
									overAd=true;
								}
							}
							if(!purpleSpecial && greenSpecial && square.size() < 1 && pSquare.size() < 1) {
								if(preOver) {
									
									if(score > bestScore) {
										edit.putInt("Score", score);
										edit.commit();
										bestScore=scoreManager.getInt("Score", 0);
									}
									over = true;
									
									
									playerStats.setPlaying(false);
									overAd=true;
								}
							}
						}
					
						if(square.size() <=5 || pSquare.size() >= 5) {
							specialSpawn = true;
						}
					
						
		}
		
			
	}
	/**
	 * Forces a colour switch outside the timer: mode 1 to purple, mode 2 to green. Unlike the
	 * timed switch it removes marked squares rather than hit ones, changes the score keeper and
	 * the bar only when purple squares exist, and restarts changeStart.
	 */
	public void updateFunction(int mode) {
		
		
		if(mode==1) {
			if(pSquare.size() != 0) {
				
				if(!blueSpecial && !redSpecial) {
					scoreKeeper.changeMode(1, true);
					timerBar.makePurple(true);
				}
				
				
				for(PurpleSquare pS : pSquare) {
					pS.lock(false);
					pS.setSpawnTurn(false);
					
					
				}
				
				
				
			}
			
			if(square.size() != 0) {
				
				for(Square s : square) {
					s.lock(true);
					s.setSpawnTurn(true);
					
					if(s.isMarked()) {
						square.remove(s);
					}
					
				}
				
			}
			
			changeState = 2;
			
			//Swap sets here
			gSet.setRes(greenOff);
			pSet.setRes(purpleOn);
			pSet.setOn();
			gSet.setOff();
			
			changeTime=2;
			
			changeStart=System.currentTimeMillis();
			
		
			bgChanged = 2;
		
			
				
			updateFunction = false;
		}
		if(mode==2) {
			
			if(pSquare.size() != 0) {
				
				if(!blueSpecial && !redSpecial) {
					scoreKeeper.changeMode(0, false);
					timerBar.makePurple(false);
				}
				
				
				for(PurpleSquare pS : new ArrayList<PurpleSquare>(pSquare)) {
					pS.lock(true);
					pS.setSpawnTurn(true);
					
					if(pS.isMarked()) {
						
						pSquare.remove(pS);
					}
					
				}
				
				
				
			}
			
			if(square.size() != 0) {
				
				for(Square s : square) {
					s.lock(false);
					s.setSpawnTurn(false);
					
					
				}
				
			}
			
			changeState = 1;
			
			//Swap sets here
			gSet.setRes(greenOn);
			pSet.setRes(purpleOff);
			gSet.setOn();
			pSet.setOff(); 
			
			changeTime=1;
			
			bgChanged = 1;
			changeStart = System.currentTimeMillis();

		
			
			updateFunction = false;
			
		}
	}
	
	/**
	 * Spawns new green and purple squares after the golden square is tapped
	 * and locks them according to the active set.
	 */
	
	public void spawnGoldSquare() {
		// Emptying the golden list comes first; then 20 greens and 20 purples are placed at random
		// and locked so only the active colour is tappable.
		gSquare.clear();
		
		for(int i=0; i<20;i++) {
			square.add(new Square(squareS, squareL, 
					(int)(rand.nextDouble() * (getWidth() - squareS.getWidth())),
					(int)(rand.nextDouble() * (getHeight() - squareS.getHeight()))
					));
			
					pSquare.add(new PurpleSquare(pSquareRes, pSquareOffRes, 
					(int)(rand.nextDouble() * (getWidth() - squareS.getWidth())),
					(int)(rand.nextDouble() * (getHeight() - squareS.getHeight()))
					));
			
		}
		
		if(gSet.getState()==1) {
			for(Square s:square) {
				s.lock(false);
			}
			for(PurpleSquare s:pSquare) {
				s.lock(true);
			}
		}
		if(gSet.getState()==0) {
			for(Square s:square) {
				s.lock(true);
			}
			for(PurpleSquare s:pSquare) {
				s.lock(false);
			}
		}
	}
	
	/**
	 * Draws in layers: background, start text, pause button, one-frame flashes, all squares, the
	 * two set bars, score and timer bar, then the pause and end screens and the tutorial overlay.
	 */
	@Override
	public void draw(Canvas canvas) {
			
			//Draw the splashscreen until it has played
			
			if(canvas != null) {
					if(!splashScreenPlayed) {
						splashScreen.draw(canvas);
					}
				
					if(splashScreenPlayed) {
	
							//Background first
							bg.draw(canvas);
							
								
							if(!startTxt.isStarted()) {
								startTxt.draw(canvas);
							}
								 
							if(!pauseBtn.isPressed()) {
								pauseBtn.draw(canvas);
							}
							
							// After drawing a flash, storing 3 stops it from repeating on the next
							// frame.
							switch(bgChanged) {
							case 1:
								bgChanged=1;
								bg.drawFlashG(canvas); 
								bgChanged=3;
								break;
							case 2:
								bgChanged=2;
								bg.drawFlashP(canvas);
								bgChanged=3;
								break;
							}
							
							if(flashGold) {
								bg.drawFlashGold(canvas);
								flashGold=false;
							}
							
							if(!prepareNewStart) {
								//Draw the square
								for(Square s:square) {
									s.draw(canvas);
								}
								//Draw the psquare
								for(PurpleSquare pS:pSquare) {
									pS.draw(canvas);
								}
								//The golden squares
								for(GoldenSquare gS:gSquare) {
									gS.draw(canvas);
								}
								//And here are the blue squares
								for(BlueSquare bS: bSquare) {
									bS.draw(canvas);
								}
								for(RedSquare rS: rSquare) {
									rS.draw(canvas);
								}
								for(SpecialGreenSquare sGS:sGSquare) {
									sGS.draw(canvas);
								}
								for(SpecialPurpleSquare sPS:sPSquare) {
									sPS.draw(canvas);
								}
							}
								//draw the set...
								if(pSet.getState() == 1) {
									gSet.draw(canvas);
									pSet.draw(canvas);
								}
									else if(pSet.getState() == 0) {
									pSet.draw(canvas);
									gSet.draw(canvas);
								}
								
									
								if(!over) {
									scoreKeeper.draw(canvas);
									if(!redSpecial) {
										// Centres the number on the score keeper: x is the
										// keeper's x plus half its width minus half the text
										// width, and the baseline is one text size below the
										// keeper's top.
										canvas.drawText(String.valueOf(score), 
												scoreKeeper.getX()-bounds.width()/2 + scoreKeeper.getWidth()/2.0F,
												scoreKeeper.getY() + txtPaint.getTextSize(), txtPaint);
									} else {
										canvas.drawText(String.valueOf(redCount), 
												scoreKeeper.getX() - bounds.width()/2 + scoreKeeper.getWidth()/2.0F,
												scoreKeeper.getY() + txtPaint.getTextSize(), txtPaint);
									}
									
									//TimerDraw()----------------
									timerBar.draw(canvas);
								}
								
								
								if(paused) {
									pauseTxt.draw(canvas);
								}
								
							
								// End screen variant chosen by colour; both variants place the
								// score and best score from endTxt's coordinates.
								if(over&&!playerStats.isPlaying()) { 
									//g or p
									if(changeTime == 1) {
									endTxt.draw(canvas);
										replayBtn.draw(canvas);
									} if(changeTime == 2) {
										endTxtP.draw(canvas);
										replayBtnP.draw(canvas);
									}
								
								
								// Score and best score sit a quarter of the end text's width in,
								// at 30% and 60% of its height.
								canvas.drawText("SCORE: " + String.valueOf(score) ,
										endTxt.getX() + endTxt.getWidth()/4, endTxt.getY()+ 
										(int)(endTxt.getHeight()*0.3), txtPaint);
								
								//Draw best score
								canvas.drawText("BEST:" + String.valueOf(bestScore),
										
										endTxt.getX() + endTxt.getWidth()/4, endTxt.getY()+
										(int)(endTxt.getHeight()*0.6), txtPaint);
								
								}
								
					if(tutorial) {
						tutorialHelper.draw(canvas);
					}
					
					}
			}
	}
	
	
	/**
	 * Stops the loop and drops the reference; afterwards getLoop() returns null and
	 * getthreadPaused() returns false.
	 */
	public void pause() {
		//Stop the thread
		gameloop.setRunning(false);
		gameloop = null;
	}

}
