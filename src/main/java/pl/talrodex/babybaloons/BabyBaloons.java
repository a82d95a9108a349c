/*
 * A libGDX balloon-popping game with a menu scene and a game scene, chosen each frame by the Scene
 * string. create loads sounds, registers every texture in the GameTexture map by name, restores
 * options and best scores from SaveData, and installs a gesture listener that turns touches into
 * scene changes, option toggles, pops and drags. render redraws the current scene: the menu fills
 * Balloons and Clouds, the game fills Balloons2, and each scene empties the other scene's balloon
 * map when it draws. OnDrag carries the key of the dragged balloon from touchDown through pan to
 * panStop. Every draw helper opens and closes the batch around a single draw.
 */
package pl.talrodex.babybaloons;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.HashMap;
import java.util.Map;

public class BabyBaloons extends ApplicationAdapter {
	
	/**
	 * Gates Print output and the FPS and scene overlay drawn in render.
	 */
	Boolean debug = false;
	
	SpriteBatch batch;
	SpriteBatch hud;
	BitmapFont font;
	ShapeRenderer renderer;
	Stage stage;
	
	SaveData save;
	OrthographicCamera cam;
	
	/**
	 * Camera centre, set to half the screen in create so world coordinates match screen pixels
	 * with (0,0) at the bottom-left; render applies it again every frame.
	 */
	Float cam_x = 0.0f;
	Float cam_y = 0.0f;
	/**
	 * Screen size read once in create; resize changes only the camera viewport, so layout and the
	 * touch y flip keep using the startup size.
	 */
	float w ;
	float h ;
	
	/**
	 * Either "menu" or "game"; tap switches to "game", and the BACK and MENU keys switch back.
	 */
	String Scene = "menu";
	
	/**
	 * Key in Balloons2 of the balloon under the finger, or "" when nothing is dragged; pan and
	 * panStop act only while it is non-empty.
	 */
	String OnDrag = "";
	
	/**
	 * Number of balloon columns, recomputed in create from the screen width; torowc is half of it
	 * and places the clouds.
	 */
	Integer torow = 8;
	Integer torowc = 4;
	Color color;
	
	/**
	 * Texture name to loaded texture; every name passed to a draw helper or built from digits and
	 * colour numbers must be registered in create, or the lookup yields null.
	 */
	Map<String, GameTexture> GameTexture = new HashMap<String, GameTexture>();
	/**
	 * Balloons holds the menu's decorative balloons and Balloons2 the playable ones; Clouds is
	 * drawn by both scenes.
	 */
	Map<String, Balloon> Balloons = new HashMap<String, Balloon>();
	Map<String, Balloon> Balloons2 = new HashMap<String, Balloon>();
	Map<String, Cloud> Clouds = new HashMap<String, Cloud> ();
	Map<String, Cloud> Clouds2 = new HashMap<String, Cloud> ();
	/**
	 * Counter behind getNextBalloonGUID, shared by balloons and clouds, so keys do not repeat
	 * across their maps.
	 */
	Integer BALOON_GUID =0;
	//Menu
	Boolean draw_menu = true;
	
	///Options Data
	String op_music = "true";
	String op_sound = "true";
	
	//Score Scene Game
	
	Integer score = 0;
	/**
	 * Text form of score, rebuilt every game frame so each character can name a digit texture.
	 */
	String sScore = "0";
	
	/**
	 * Loaded in create; best_mid_score is also the starting score of a mid game.
	 */
	Integer best_mid_score = 0;
	Integer best_high_score = 0;
	
	/**
	 * Replaced by 10 when a game starts, lowered by one per lost balloon and kept at 0 or more;
	 * hScore is its text form for the heart display.
	 */
	Integer lives = 22;
	String hScore = "22";
	
	/**
	 * One of "low", "mid" or "high"; chooses balloon count, size, scoring and HUD.
	 */
	String game_mode = "low";
	
	/**
	 * Balloons created per game in each mode.
	 */
	Integer high_max_baloon = 20;
	Integer mid_max_baloon = 15;
	Integer low_max_baloon = 15;
	
	Music music;
	Sound pop;
	Sound drag;
	Sound drop;
	Sound appl;
	
	Object adView;
	
	public BabyBaloons(Object v)  {
		super();
		adView=v;
	}
	
	@Override
	public void create () {
		
		Scene = "menu";
		// This processor is replaced later in create by the GestureDetector, so the detector is
		// the one that receives input.
		Gdx.input.setInputProcessor(stage);

		music = Gdx.audio.newMusic(Gdx.files.internal("music.mp3"));
		pop = Gdx.audio.newSound(Gdx.files.internal("pop.mp3"));
		drag = Gdx.audio.newSound(Gdx.files.internal("drag.mp3"));
		drop = Gdx.audio.newSound(Gdx.files.internal("drop.mp3"));
		appl = Gdx.audio.newSound(Gdx.files.internal("appl.mp3"));
		
		// Startup screen size in pixels, used for all layout and for flipping touch y.
		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();
		
		cam_x = w/2;
		cam_y = h/2;
		
		// Each key equals the file's base name; drawing later looks textures up only by these
		// keys.
		GameTexture.put("start",  new GameTexture("start","start.png"));
		GameTexture.put("background",  new GameTexture("background","background.png"));
		// Colours baloon1 to baloon24 are picked with Balloon.randomWithRange(1, 24), so this set
		// has to cover that range.
		GameTexture.put("baloon1",  new GameTexture("baloon1","baloon1.png"));
		GameTexture.put("baloon2",  new GameTexture("baloon2","baloon2.png"));
		GameTexture.put("baloon3",  new GameTexture("baloon3","baloon3.png"));
		GameTexture.put("baloon4",  new GameTexture("baloon4","baloon4.png"));
		GameTexture.put("baloon5",  new GameTexture("baloon5","baloon5.png"));
		GameTexture.put("baloon6",  new GameTexture("baloon6","baloon6.png"));
		GameTexture.put("baloon7",  new GameTexture("baloon7","baloon7.png"));
		GameTexture.put("baloon8",  new GameTexture("baloon8","baloon8.png"));
		GameTexture.put("baloon9",  new GameTexture("baloon9","baloon9.png"));
		GameTexture.put("baloon10",  new GameTexture("baloon10","baloon10.png"));
		GameTexture.put("baloon11",  new GameTexture("baloon11","baloon11.png"));
		GameTexture.put("baloon12",  new GameTexture("baloon12","baloon12.png"));
		GameTexture.put("baloon13",  new GameTexture("baloon13","baloon13.png"));
		GameTexture.put("baloon14",  new GameTexture("baloon14","baloon14.png"));
		GameTexture.put("baloon15",  new GameTexture("baloon15","baloon15.png"));
		GameTexture.put("baloon16",  new GameTexture("baloon16","baloon16.png"));
		GameTexture.put("baloon17",  new GameTexture("baloon17","baloon17.png"));
		GameTexture.put("baloon18",  new GameTexture("baloon18","baloon18.png"));
		GameTexture.put("baloon19",  new GameTexture("baloon19","baloon19.png"));
		GameTexture.put("baloon20",  new GameTexture("baloon20","baloon20.png"));
		GameTexture.put("baloon21",  new GameTexture("baloon21","baloon21.png"));
		GameTexture.put("baloon22",  new GameTexture("baloon22","baloon22.png"));
		GameTexture.put("baloon23",  new GameTexture("baloon23","baloon23.png"));
		GameTexture.put("baloon24",  new GameTexture("baloon24","baloon24.png"));
		GameTexture.put("smile",  new GameTexture("smile","smile.png"));
		GameTexture.put("smile_sleep",  new GameTexture("smile_sleep","smile_sleep.png"));
		GameTexture.put("smile_jezyk",  new GameTexture("smile_jezyk","smile_jezyk.png"));
		
		GameTexture.put("ogon",  new GameTexture("ogon","ogon.png"));
		
		GameTexture.put("cloud1",  new GameTexture("cloud1","cloud1.png"));
		GameTexture.put("cloud11",  new GameTexture("cloud11","cloud11.png"));
		GameTexture.put("cloud2",  new GameTexture("cloud2","cloud2.png"));
		GameTexture.put("cloud22",  new GameTexture("cloud22","cloud22.png"));
		GameTexture.put("cloud3",  new GameTexture("cloud3","cloud3.png"));
		GameTexture.put("cloud33",  new GameTexture("cloud33","cloud33.png"));
		
		// Digit textures keyed by the digit character, so String.valueOf(char) of a number's text
		// finds its image.
		GameTexture.put("0",  new GameTexture("0","0.png"));
		GameTexture.put("1",  new GameTexture("1","1.png"));
		GameTexture.put("2",  new GameTexture("2","2.png"));
		GameTexture.put("3",  new GameTexture("3","3.png"));
		GameTexture.put("4",  new GameTexture("4","4.png"));
		GameTexture.put("5",  new GameTexture("5","5.png"));
		GameTexture.put("6",  new GameTexture("6","6.png"));
		GameTexture.put("7",  new GameTexture("7","7.png"));
		GameTexture.put("8",  new GameTexture("8","8.png"));
		GameTexture.put("9",  new GameTexture("9","9.png"));
		
		GameTexture.put("heart",  new GameTexture("heart","heart.png"));
		
		//menu
		GameTexture.put("music_button_on",  new GameTexture("music_button_on","music_button_on.png"));
		GameTexture.put("music_button_off",  new GameTexture("music_button_off","music_button_off.png"));

		GameTexture.put("sound_button_on",  new GameTexture("sound_button_on","sound_button_on.png"));
		GameTexture.put("sound_button_off",  new GameTexture("sound_button_off","sound_button_off.png"));

		GameTexture.put("close_program",  new GameTexture("close_program","close_program.png"));

		GameTexture.put("age_low",  new GameTexture("age_low","age_low.png"));
		GameTexture.put("age_low_off",  new GameTexture("age_low_off","age_low_off.png"));
		
		GameTexture.put("age_mid",  new GameTexture("age_mid","age_mid.png"));
		GameTexture.put("age_mid_off",  new GameTexture("age_mid_off","age_mid_off.png"));

		GameTexture.put("age_high",  new GameTexture("age_high","age_high.png"));
		GameTexture.put("age_high_off",  new GameTexture("age_high_off","age_high_off.png"));

		torow = (int) ( w / GameTexture.get("baloon1").SizeX);
		
		// Columns of 86 pixels, rounded down, e.g. w=720 gives 8 columns and torowc 4, and w=1080
		// gives 12 and 6.
		torow = (int) (w / 86f);
		
		torowc = torow / 2;
		
		save = new SaveData();
		
		// An empty string from SaveData is treated as no stored value and replaced by the default.
		op_music = save.Read("op_music");
		if(op_music.equals("")){
			op_music = "true";
		}
		
		op_sound = save.Read("op_sound");		
		if(op_sound.equals("")){
			op_sound = "true";
		}
		
		game_mode = save.Read("game_mode");		
		if(game_mode.equals("")){
			game_mode = "low";
		}
		
		
		// Each best score is read twice, once to test for empty and once to parse; stored text
		// that is not a number makes Integer.valueOf throw here.
		if(!save.Read("best_mid_score").equals("")){
			best_mid_score = Integer.valueOf(save.Read("best_mid_score"));
		}
		if(!save.Read("best_high_score").equals("")){
			best_high_score = Integer.valueOf(save.Read("best_high_score"));
		}
		
		// Viewport equal to the screen; with the centre at (w/2, h/2) one world unit is one pixel.
		cam = new OrthographicCamera(w, h);
		cam.position.set(cam_x, cam_y, 0);
		cam.update();
	
		batch = new SpriteBatch();
		// hud keeps its default projection, which nothing here changes, and only the debug text
		// uses it.
		hud = new SpriteBatch();
		
		
		font = new BitmapFont();
		
		renderer = new ShapeRenderer();
		
		Gdx.graphics.setVSync(true);
		//back handler
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		
		
		//handler
		Gdx.input.setInputProcessor(new GestureDetector(new GestureDetector.GestureListener()
		{	
			
			@Override
			public boolean touchDown(float x, float y, int pointer, int button) {
				
			    Float xx = x;
		        Float yy = Math.abs(y-h);
		        
		        // libGDX reports touch y from the top edge while drawing uses the bottom edge.
		        // abs(y-h) flips it, e.g. h=800 and y=100 gives 700.
				
				Print("touchDown:"+pointer+":"+button);
				
				// Cleared on every touch so a touch that misses all balloons starts no drag.
				OnDrag = "";
				
				   //Balloon clicks
				if(Scene.equals("game")){
					 
				 // Every balloon under the touch is tested; if several report a drag, the last in
				 // HashMap iteration order keeps OnDrag, while each tapped one adds a point.
				 for (Map.Entry<String, Balloon> e : Balloons2.entrySet() ) {
					 // isDrag first, since isTapped clears can_click.
					 if(e.getValue().isDrag(xx, yy)){
						 OnDrag = e.getKey();
					 }
					 if(e.getValue().isTapped(xx, yy)){
						 score = score + 1;
						 // The best score is written on every pop that reaches it, not only at game
						 // end. In mid mode the next game starts from this stored value.
						 if(game_mode.equals("high") && score > best_high_score){
							 save.Write("best_high_score", String.valueOf(score));
							 best_high_score = score;
						 }
						 if(game_mode.equals("mid")){
							 save.Write("best_mid_score", String.valueOf(score));
							 best_mid_score = score;
						 }
						 SoundStop(drag);
						 SoundPlay(pop);
						 
						 // One roll per pop; the applause restarts only when the roll equals 20,
						 // the top of the range, after stopping any instance already playing.
						 Integer appla = Balloon.randomWithRange(1, 20);
						 if(appla == 20){
							SoundStop(appl);	
							SoundPlay(appl);	
						 }
						 
						 // In high mode each popped balloon gets both speed fields raised by 2, so
						 // a balloon popped three times is 6 faster.
						 if(game_mode.equals("high")){
							 
							 e.getValue().speed_od = e.getValue().speed_od + 2;
							 e.getValue().speed_do = e.getValue().speed_do + 2;
							 
						 }
					 }	
				 }
				}
				
				// Returning false reports the event as not consumed to the input system.
				return false;
			}
			
			@Override
			public boolean tap(float x, float y, int count, int button) {
				
				Float xx =x;
				Float yy = Math.abs(y-h);
				
				 if(Scene.equals("menu")){
					 // Hit areas here repeat the draw positions from Draw_Scene_Menu, so moving a
					 // button means changing both places.
					 if(GameTexture.get("start").isTapped( w/2-GameTexture.get("start").SizeX/2,h/2-GameTexture.get("start").SizeY/2,xx,yy)){
						 Scene = "game";
						 // A game starts with 10 lives; a mid game resumes from the stored best,
						 // so mid scores keep growing across games.
						 lives = 10;
						 if(game_mode.equals("mid")){
							 score = best_mid_score;
						 }else{
							 score = 0;
						 }
					 }
					 
					 if(GameTexture.get("close_program").isTapped( w-GameTexture.get("close_program").SizeX-10f,10f,xx,yy)){
						 System.exit(0);
					 }
					 
					 // Both music images share one spot at (10,10), so the on texture's size
					 // serves as the hit box in either state.
					 if(GameTexture.get("music_button_on").isTapped(10f,10f,xx,yy)){
						 if(op_music.equals("true")){
							 op_music="false";
							 save.Write("op_music",op_music);
							 music.stop();
							 SoundPlay(pop);
						 }else{
							 op_music="true";
							 save.Write("op_music",op_music);
							 music.setLooping(true);
							 music.play();
							 SoundPlay(pop);
						 }
					 }
					 
					 // Turning sound off stops the applause loop started in create, and the
					 // following pop is silent because SoundPlay checks op_sound; turning it on
					 // plays the pop but does not restart the loop.
					 if(GameTexture.get("sound_button_on").isTapped(80f,10f,xx,yy)){
						 if(op_sound.equals("true")){
							 op_sound="false";
							 save.Write("op_sound",op_sound);
							 SoundStop(appl);
							 SoundPlay(pop);
						 }else{
							 op_sound="true";
							 save.Write("op_sound",op_sound);
							 SoundPlay(pop);
						 }
					 }

					 // Three mode buttons sit in a row below the start button, at y = h/2 -
					 // 1.5*SizeY - 40; with w=720 and width 100, low starts at x=210, mid at 310
					 // and high at 410. Mid and high reuse age_low's size.
					 if(GameTexture.get("age_low").isTapped((w/2-GameTexture.get("age_low").SizeX/2)-GameTexture.get("age_low").SizeX,h/2-GameTexture.get("age_low").SizeY/2-GameTexture.get("age_low").SizeY-40f,xx,yy)){
						game_mode = "low";
						save.Write("game_mode", game_mode);
						SoundPlay(pop);
					 }
					 if(GameTexture.get("age_mid").isTapped(w/2-GameTexture.get("age_low").SizeX/2,h/2-GameTexture.get("age_low").SizeY/2-GameTexture.get("age_low").SizeY-40f,xx,yy)){
						game_mode = "mid";
						save.Write("game_mode", game_mode);
						SoundPlay(pop);
					 }
					 if(GameTexture.get("age_high").isTapped((w/2-GameTexture.get("age_low").SizeX/2)+GameTexture.get("age_low").SizeX,h/2-GameTexture.get("age_low").SizeY/2-GameTexture.get("age_low").SizeY-40f,xx,yy)){
						game_mode = "high";
						save.Write("game_mode", game_mode);
						SoundPlay(pop);
					 }
					 
				 }

				 return false;
				
			}
			
			@Override
			public boolean longPress(float x, float y) {
				return false;
			}
			
			@Override
			public boolean fling(float velocityX, float velocityY, int button) {
			
				
				
				return false;
			}
			
			// Moves the dragged balloon under the finger, with y flipped as in touchDown, and
			// tilts it 25 degrees toward the movement: 25 going right, 335 (that is, -25) going
			// left; a zero deltaX keeps the last angle.
			@Override
			public boolean pan(float x, float y, float deltaX, float deltaY) {
				
				// drag
				if(!OnDrag.equals("")){
					Balloons2.get(OnDrag).onDrag = true;
					Balloons2.get(OnDrag).x = (int) x;
					Balloons2.get(OnDrag).y = (int) Math.abs(y-h);
					if(deltaX > 0){
						Balloons2.get(OnDrag).angle = 25f;
					}
					if(deltaX < 0){
						Balloons2.get(OnDrag).angle = 335f;
					}
				}
				return false;
			}
			
			// Hands the balloon back to its own motion through DragDrop, ends the drag and
			// restarts the drag sound.
			@Override
			public boolean panStop(float x, float y, int pointer, int button) {
				
				// drop
				if(!OnDrag.equals("")){
					Balloons2.get(OnDrag).DragDrop();
					OnDrag = "";
					SoundStop(drag);
					SoundPlay(drag);
				}
				return false;	
			}
			
			@Override
			public boolean zoom(float originalDistance, float currentDistance) {
				return false;
			}
			
			@Override
			public boolean pinch(Vector2 initialFirstPointer,Vector2 initialSecondPointer, Vector2 firstPointer,
					Vector2 secondPointer) {
				return false;
			}
			
			@Override
			public void pinchStop() {
			}})
         );  

		
		
		// Music and the applause loop start only after the saved options have been read, so a
		// stored "false" keeps them silent from launch.
		if(op_music.equals("true")){
			music.setLooping(true);
			music.play();
		}
		if(op_sound.equals("true")){
			// The applause loops at half volume from launch when sound is on.
			appl.loop(0.5f);
		}
		 
		
	}

    public interface IActivityRequestHandler {
        void showAds(boolean show);
    }
	
	/**
	 * Console output only while debug is true.
	 */
	public void Print(Object obj){
		if(debug){
			System.out.println(obj);
		}
	}
	
	/**
	 * Each frame reapplies the camera, clears the screen and draws exactly one scene, since Scene
	 * changes only in the tap handler and in the key checks that come after drawing.
	 */
	@Override
	public void render () {
		
		//update cam
		cam.position.set(cam_x, cam_y, 0);
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		renderer.setProjectionMatrix(cam.combined);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		font.setColor( 1f, 1f, 1f, 1f );
		// Resets font colour and scale each frame before any text is drawn.
		font.getData().setScale(1f);
		
		 if(Scene.equals("game")){
			 Draw_Scene_Game();
			 Draw_HUD();
		 }
		 if(Scene.equals("menu")){
			 Draw_Scene_Menu();
		 }
		 
		 // Drawn with hud in its default projection, at fixed pixels near the bottom-left.
		 if(debug){
			 GameFontDraw(hud,"FPS: " + String.valueOf(Gdx.graphics.getFramesPerSecond()),4f,20f,Color.YELLOW,1f);
			 GameFontDraw(hud,"SCENE: " + Scene,4f,40f,Color.YELLOW,1f);
		 }
		 
		 // Polled every frame while held, so a held key keeps the menu shown; the switch takes
		 // effect on the next frame.
		 if(Gdx.input.isKeyPressed(Input.Keys.BACK)){
			 Scene="menu";
		 }
		 
		 if(Gdx.input.isKeyPressed(Input.Keys.MENU)){
			 Scene="menu";
		 }
		 
	
	}
	
	@Override
	public void dispose () {
		// Balloons and clouds are marked to_delete before the audio, textures, batches, font and
		// renderer they draw with are released.
		for (Balloon b : Balloons.values()) b.to_delete = true;
		for (Balloon b : Balloons2.values()) b.to_delete = true;
		for (Cloud c : Clouds.values()) c.to_delete = true;
		music.dispose();
		pop.dispose();
		drag.dispose();
		drop.dispose();
		appl.dispose();
		for (GameTexture t : GameTexture.values()) t.Texture.dispose();
		batch.dispose();
		hud.dispose();
		font.dispose();
		renderer.dispose();
	}
	
	 @Override
	public void resize(int width, int height)
	{
		// Only the viewport follows the new size; w, h and the camera centre keep the startup
		// values.
		cam.viewportWidth = width;
		cam.viewportHeight = height;
		cam.update();
	}
	 
	/**
	 * Every menu frame empties the game balloons and drops any drag, builds clouds and menu
	 * balloons only while their maps are empty, then draws background, clouds, balloons and
	 * buttons.
	 */
	public void Draw_Scene_Menu(){
		
		//drop the game balloons
		for (Balloon b : Balloons2.values()) b.to_delete = true;
		Balloons2.clear();
		OnDrag = "";
		
		//cloud
				if(Clouds.isEmpty()){
					// Clouds fill columns torowc-3 to torowc, never below 1, three per column; j
					// takes the texture number 1, 2, then 3 for every later column, and lr picks
					// the doubled variant such as "cloud11". With torow 8, torowc 4 gives columns
					// 1 to 4 and 12 clouds; torowc 0 gives od=1 above 0, so no clouds.
					Integer od = torowc - 3;
					if(od < 1){
						od = 1;
					}
					Integer j = 0;
					for(int i=od;i<=torowc;i++){
			       		
						j = j +1;
						if(j > 3){
							j = 3;
						}
						
						Integer lr = Cloud.randomWithRange(0, 1);
			       				
						String tex = "cloud"+j;
						if(lr > 0){
							tex = "cloud"+j+j;
						}
						
						// Clouds take their keys from the balloon counter, keeping them distinct
						// from balloon keys.
						Cloud cn = new Cloud(getNextBalloonGUID(),i,GameTexture.get(tex),(int)w,(int)h,false);
						Clouds.put(cn.GUID,cn);	
						cn = new Cloud(getNextBalloonGUID(),i,GameTexture.get(tex),(int)w,(int)h,false);
						Clouds.put(cn.GUID,cn);	
						cn = new Cloud(getNextBalloonGUID(),i,GameTexture.get(tex),(int)w,(int)h,false);
						Clouds.put(cn.GUID,cn);	
						
					}
				}
				
						 
//baloons
				
				if(Balloons.isEmpty()){
				
					// Two menu balloons per column, each with a random colour from the 24
					// registered.
					for(int i=1;i<=torow;i++){
					   
						Integer rand_color = Balloon.randomWithRange(1, 24);
		 	    		Balloon bn = new Balloon(getNextBalloonGUID(),i,GameTexture.get("baloon"+rand_color),(int)w,(int)h,false,game_mode);
						Balloons.put(bn.GUID,bn);	
						
						rand_color = Balloon.randomWithRange(1, 24);
		 	    		bn = new Balloon(getNextBalloonGUID(),i,GameTexture.get("baloon"+rand_color),(int)w,(int)h,false,game_mode);
						Balloons.put(bn.GUID,bn);	
						
					}
				}
		
		//Rendering
		
		//background
		GameTextureDrawResized(batch,"background", 0f,0f,w,h);

		//cloud
		for (Map.Entry<String, Cloud> e : Clouds.entrySet() ) {
			// Clouds go through the helper that scales only height by Size.
			if(e.getValue().visible){
				GameTextureDrawAngleSizeY(batch,e.getValue().gtexture.Name,e.getValue().x.floatValue(),e.getValue().y.floatValue(),e.getValue().angle,e.getValue().Size);
			}
		}
		
		//drawing baloons in menu
		
		for (Map.Entry<String, Balloon> e : Balloons.entrySet() ) {
			if(e.getValue().visible){
			//tail
				GameTextureRegionDrawAngleSize(batch,GameTexture.get("ogon").TextureRegion,e.getValue().x.floatValue(),e.getValue().y.floatValue()-100f,e.getValue().angle,e.getValue().Size);
			
			//balloon
				GameTextureRegionDrawAngleSize(batch,e.getValue().gtexture_region,e.getValue().x.floatValue(),e.getValue().y.floatValue(),e.getValue().angle,e.getValue().Size);
			
			//smile				
			GameTextureRegionDrawAngleSize(batch,GameTexture.get(e.getValue().face).TextureRegion,e.getValue().x.floatValue(),e.getValue().y.floatValue(),e.getValue().angle,e.getValue().Size);
			}
		}
		
		// Positions must match the hit areas in tap.
		GameTextureDraw(batch,"start", w/2-GameTexture.get("start").SizeX/2,h/2-GameTexture.get("start").SizeY/2);
		GameTextureDraw(batch,"close_program", w-GameTexture.get("close_program").SizeX-10f,10f);
		if(op_music.equals("true")){
			GameTextureDraw(batch,"music_button_on", 10f,10f);
		}else{
			GameTextureDraw(batch,"music_button_off", 10f,10f);
		}
		if(op_sound.equals("true")){
			GameTextureDraw(batch,"sound_button_on", 80f,10f);
		}else{
			GameTextureDraw(batch,"sound_button_off", 80f,10f);
		}
		
		
		// The selected mode shows its lit image and the others their _off image, at the same
		// positions.
		if(game_mode.equals("low")){
			GameTextureDraw(batch,"age_low", (w/2-GameTexture.get("age_low").SizeX/2)-GameTexture.get("age_low").SizeX,h/2-GameTexture.get("age_low").SizeY/2-GameTexture.get("age_low").SizeY-40f);
		}else{
			GameTextureDraw(batch,"age_low_off", (w/2-GameTexture.get("age_low_off").SizeX/2)-GameTexture.get("age_low_off").SizeX,h/2-GameTexture.get("age_low_off").SizeY/2-GameTexture.get("age_low_off").SizeY-40f);
		}
		
		if(game_mode.equals("mid")){
			GameTextureDraw(batch,"age_mid", (w/2-GameTexture.get("age_mid").SizeX/2),h/2-GameTexture.get("age_mid").SizeY/2-GameTexture.get("age_mid").SizeY-40f);
		}else{
			GameTextureDraw(batch,"age_mid_off", (w/2-GameTexture.get("age_mid_off").SizeX/2),h/2-GameTexture.get("age_mid_off").SizeY/2-GameTexture.get("age_mid_off").SizeY-40f);
		}
		
		if(game_mode.equals("high")){
			GameTextureDraw(batch,"age_high", (w/2-GameTexture.get("age_high").SizeX/2)+GameTexture.get("age_high").SizeX,h/2-GameTexture.get("age_high").SizeY/2-GameTexture.get("age_high").SizeY-40f);
		}else{
			GameTextureDraw(batch,"age_high_off", (w/2-GameTexture.get("age_high_off").SizeX/2)+GameTexture.get("age_high_off").SizeX,h/2-GameTexture.get("age_high_off").SizeY/2-GameTexture.get("age_high_off").SizeY-40f);
		}
		
	}
	
	/**
	 * Called after the game scene every frame; it draws nothing.
	 */
	public void Draw_HUD(){
		
	}
	
	/**
	 * Sound effects play only while op_sound is "true"; SoundStop always stops, whatever the
	 * option.
	 */
	public void SoundPlay(Sound s){
		 if(op_sound.equals("true")){
			 s.play();
		 }
	 }
	
	public void SoundStop(Sound s){
		 s.stop();
	 }
	
	/**
	 * Every game frame empties the menu balloons and builds a new game set only while Balloons2 is
	 * empty, so a game keeps its balloons until the menu clears them.
	 */
	public void Draw_Scene_Game(){
		
		//make balloons pack
		
		for (Balloon b : Balloons.values()) b.to_delete = true;
		Balloons.clear();
		
		
		
		if(Balloons2.isEmpty()){
			
			if(game_mode.equals("high")){
			
				// tor cycles through the columns, e.g. torow 8 and 20 balloons fill columns 1 to
				// 8, 1 to 8, then 1 to 4.
				Integer tor = 0;
				
				for(int i=1;i<=high_max_baloon;i++){
					   
					tor = tor + 1;
					if(tor > torow){
						tor = 1;
					}
						
					 Integer rand_color = Balloon.randomWithRange(1, 24);
	 	    		 Balloon bn = new Balloon(getNextBalloonGUID(),tor,GameTexture.get("baloon"+rand_color),(int)w,(int)h,true,game_mode);
	 	    	    // Only high mode tells each balloon how many columns exist.
	 	    	    bn.max_tor = torow;
	 	    		Balloons2.put(bn.GUID,bn);	
	 	    		Print("Balloon Add :"+ Balloons2.size() );
						
				}
			}
			
			if(game_mode.equals("mid")){
				
				Integer tor = 0;
					for(int i=1;i<=mid_max_baloon;i++){
					   
						tor = tor + 1;
						if(tor > torow){
							tor = 1;
						}
						
						if(Balloons2.size() > mid_max_baloon){
							break;
						}
						
						Integer rand_color = Balloon.randomWithRange(1, 24);
		 	    		Balloon bn = new Balloon(getNextBalloonGUID(),tor,GameTexture.get("baloon"+rand_color),(int)w,(int)h,true,game_mode);
		 	    		Balloons2.put(bn.GUID,bn);	
		 	    		Print("Balloon Add :"+ Balloons2.size() );
							
					}
				}
			
			if(game_mode.equals("low")){
				
				Integer tor = 0;
					for(int i=1;i<=low_max_baloon;i++){
					   
						tor = tor + 1;
						if(tor > torow){
							tor = 1;
						}
						Integer rand_color = Balloon.randomWithRange(1, 24);
		 	    		Balloon bn = new Balloon(getNextBalloonGUID(),tor,GameTexture.get("baloon"+rand_color),(int)w,(int)h,true,game_mode);
		 	    		// Low mode balloons are drawn at 1.5 times their texture size.
		 	    		bn.Size = 1.5f;
		 	    		Balloons2.put(bn.GUID,bn);	
		 	    		Print("Balloon Add :"+ Balloons2.size() );
							
					}
				}
			
			
		}
		
		
		GameTextureDrawResized(batch,"background", 0f,0f,w,h);
		
		for (Map.Entry<String, Cloud> e : Clouds.entrySet() ) {
			if(e.getValue().visible){
				GameTextureDrawAngleSizeY(batch,e.getValue().gtexture.Name,e.getValue().x.floatValue(),e.getValue().y.floatValue(),e.getValue().angle,e.getValue().Size);
			}
		}
		
		for (Map.Entry<String, Balloon> e : Balloons2.entrySet() ) {
			
			if(e.getValue().visible){
			
				//balon life
				if(e.getValue().lost){
					// A lost balloon costs one life; the flag is reset after counting so each loss
					// counts once.
					lives = lives -1;
					if(lives < 0){
						lives =0;
					}
					e.getValue().lost = false;
				}
				
				//tail
				if(e.getValue().animation_part == 0 && e.getValue().click_animate ==0){
					GameTextureRegionDrawAngleSize(batch,GameTexture.get("ogon").TextureRegion,e.getValue().x.floatValue(),e.getValue().y.floatValue()-100f,e.getValue().angle,e.getValue().Size);
				}
			
				GameTextureRegionDrawAngleSize(batch,e.getValue().gtexture_region,e.getValue().x.floatValue(),e.getValue().y.floatValue(),e.getValue().angle,e.getValue().Size);
			
			
				if(e.getValue().animation_part == 0 ){
					GameTextureRegionDrawAngleSize(batch,GameTexture.get(e.getValue().face).TextureRegion,e.getValue().x.floatValue(),e.getValue().y.floatValue(),e.getValue().angle,e.getValue().Size);
				}

			}
		}
		
		// The score is shown in mid and high modes only, one digit texture per character at half
		// size, 30 pixels apart from x=15 and 55 below the top; e.g. 127 puts digits at x 15, 45
		// and 75.
		if(!game_mode.equals("low") ){
		//score
		
			sScore = String.valueOf(score);
			
			Integer lposy = (int) h - 55;
			
			for(int i=0;i<sScore.length();i++){
				Integer lposx = (i*30) + 15;
				
				GameTextureRegionDrawAngleSize(batch,GameTexture.get(String.valueOf(sScore.charAt(i))).TextureRegion,lposx.floatValue() ,lposy.floatValue() ,0f,0.5f);	
			}
			
			//heart
			if(game_mode.equals("high")){
				
				// At most 99 so the count fits as two digits over the heart: two digits go at
				// hx+12 and hx+28, one digit at hx+19, and the heart sits at quarter size 15
				// pixels from the top-right corner.
				if(lives > 99){
					lives = 99;
				}
				hScore = String.valueOf(lives);	
				
				Float hx = w - GameTexture.get("heart").TextureRegion.getRegionWidth() * 0.25f - 15f;
				Float hy = h - GameTexture.get("heart").TextureRegion.getRegionHeight() * 0.25f - 15f;
				
				GameTextureRegionDrawAngleSize(batch,GameTexture.get("heart").TextureRegion,hx ,hy ,0f,0.25f);	
				
				if(lives > 9){
					GameTextureRegionDrawAngleSize(batch,GameTexture.get(String.valueOf(hScore.charAt(0))).TextureRegion,hx + 12f ,hy + 15f ,0f,0.25f);	
					GameTextureRegionDrawAngleSize(batch,GameTexture.get(String.valueOf(hScore.charAt(1))).TextureRegion,hx + 28f ,hy + 15f ,0f,0.25f);
				}else{
					// A single-digit count is already a digit key, e.g. lives 7 gives hScore "7".
					GameTextureRegionDrawAngleSize(batch,GameTexture.get(hScore).TextureRegion,hx + 19f ,hy + 15f ,0f,0.25f);	
				}
			}
		}	
	}
	
	public void GameDrawLine(ShapeRenderer ba,Color color,Integer size,Float posx, Float posy, Float posx2, Float posy2){
		
		// Opens and closes the renderer for one line; the line width is set on the shared GL
		// state.
		ba.setAutoShapeType(true);
		ba.begin();
		ba.setColor(color);
		Gdx.gl20.glLineWidth(size);
		ba.line(posx, posy, posx2, posy2);
		ba.end();
		
	}
	
	public void GameTextureDraw(SpriteBatch ba,String texture_name,Float posx,Float posy){
		
		// Each helper begins and ends the batch around one draw, so it must not be called while
		// that batch is already begun, which SpriteBatch rejects.
		ba.begin();
		ba.draw( GameTexture.get(texture_name).Texture, posx, posy, GameTexture.get(texture_name).SizeX, GameTexture.get(texture_name).SizeY);
		ba.end();
		
	}
	
	public void GameTextureRegionDraw(SpriteBatch ba,TextureRegion region,Float posx,Float posy){
		
		ba.begin();
		// Drawn at the region's own pixel size with no rotation.
		ba.draw( region, posx, posy, region.getRegionWidth(), region.getRegionHeight());
		ba.end();
		
	}
	
	public void GameTextureDrawAngle(SpriteBatch ba,String texture_name,Float posx,Float posy,Float rotation){
		
		ba.begin();
		// Rotates about the texture's centre at its registered size.
		ba.draw( GameTexture.get(texture_name).TextureRegion,
				 posx,
				 posy,
				 GameTexture.get(texture_name).SizeX / 2, //   origin x
				 GameTexture.get(texture_name).SizeY / 2, //   origin y
				 GameTexture.get(texture_name).SizeX,
				 GameTexture.get(texture_name).SizeY,
				 1,//   scalex
				 1,//   scaley
				 rotation); //    angle
		ba.end();
		
	}
	
	/**
	 * The origin is half the unscaled region, so with a size other than 1 the rotation pivot is not
	 * the centre of the drawn sprite.
	 */
	public void GameTextureRegionDrawAngleSize(SpriteBatch ba,TextureRegion region,Float posx,Float posy,Float rotation,Float size){
		
		// Drawn size is the region size times size, e.g. a 100 by 120 region at 1.5 gives 150 by
		// 180.
		ba.begin();
		ba.draw( region,
				 posx,
				 posy,
				 region.getRegionWidth() / 2, //   origin x
				 region.getRegionHeight() / 2, //   origin y
				 region.getRegionWidth() * size, // sizeX
				 region.getRegionHeight() * size, // sizeY
				 1,//   scalex
				 1,//   scaley
				 rotation); //    angle
		ba.end();
		
	}
	
	
	
	public void GameTextureDrawAngleSize(SpriteBatch ba,String texture_name,Float posx,Float posy,Float rotation,Float size){
		
		ba.begin();
		// Both sides are scaled by size, while the rotation origin stays at half the unscaled
		// size.
		ba.draw( GameTexture.get(texture_name).TextureRegion,
				 posx,
				 posy,
				 GameTexture.get(texture_name).SizeX / 2, //   origin x
				 GameTexture.get(texture_name).SizeY / 2, //   origin y
				 GameTexture.get(texture_name).SizeX * size, // sizeX
				 GameTexture.get(texture_name).SizeY * size, // sizeY
				 1,//   scalex
				 1,//   scaley
				 rotation); //    angle
		ba.end();
		
	}
	
	public void GameTextureDrawAngleSizeY(SpriteBatch ba,String texture_name,Float posx,Float posy,Float rotation,Float size){
		
		ba.begin();
		// Only the height is scaled by size; the width stays at the registered SizeX.
		ba.draw( GameTexture.get(texture_name).TextureRegion,
				 posx,
				 posy,
				 GameTexture.get(texture_name).SizeX / 2, //   origin x
				 GameTexture.get(texture_name).SizeY / 2, //   origin y
				 GameTexture.get(texture_name).SizeX,
				 GameTexture.get(texture_name).SizeY * size, // sizeY
				 1,//   scalex
				 1,//   scaley
				 rotation); //    angle
		ba.end();
		
	}
	
	public void GameTextureDrawResized(SpriteBatch ba,String texture_name,Float posx,Float posy,Float width,Float height){
		
		ba.begin();
		// Stretches the whole texture to the given box; the background uses it to fill w by h.
		ba.draw( GameTexture.get(texture_name).Texture, posx, posy, width, height);
		ba.end();
		
	}
	
	public void GameFontDraw(SpriteBatch ba,String text,Float posx,Float posy,Color color,Float size){
		
		// Colour and scale are saved and put back after drawing, so other text keeps the font
		// settings; the scale is restored from the X value on both axes.
		Color old = new Color(font.getColor());
		Float olds = font.getScaleX();
		
		
		font.getData().setScale(size);
		font.setColor(color);
		
		ba.begin();
		font.draw(ba, text, posx, posy);      
		ba.end();
		
		font.setColor(old);
		font.getData().setScale(olds);
		
		
	}
	
	public String getNextBalloonGUID(){
		//uniqueid
		BALOON_GUID++;
		return String.valueOf(BALOON_GUID);
	}
	
	
}
