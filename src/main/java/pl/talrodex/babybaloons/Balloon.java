/*
 * Keeps one balloon's position, look and tap state, which its own threads change as it rises. The
 * constructor places it with Reset, then starts the movement loop and the face loop. A tap either
 * plays a seven-frame strip animation (7 chances in 10) or sends the balloon swaying and shrinking
 * upward at high speed. Both paths end in Reset, which puts the balloon back below the screen and
 * makes it tappable again.
 */
package pl.talrodex.babybaloons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Rising balloon in lane tor; each instance runs its own background threads that move it and swap
 * its face, with no synchronization on the shared fields.
 */
public class Balloon {

    /**
     * sh is the height the balloon must pass to respawn, and it also sets how deep below the
     * screen Reset starts it.
     */
    Integer sw, sh;
    Integer x,y;

    /**
     * A new region is built at every Reset, and AnimationPlay steps it across 86x100 frames.
     */
    TextureRegion gtexture_region;

    /**
     * Units per second, since each 25 ms tick moves 0.025*speed. Reset draws it from 50 to 100,
     * and the fly-away sets it to 500.
     */
    Integer speed;
    Boolean to_delete = false;

    /**
     * 1 means the tapped balloon is flying away: it shrinks, sways and speeds up each tick. Reset
     * sets it back to 0.
     */
    Integer click_animate = 0;

    /**
     * Cleared by a tap so the same rise cannot be hit twice, and set again when the balloon
     * respawns.
     */
    Boolean can_click = true;

    Boolean visible = true;

    /**
     * While true, the movement loop skips the whole tick, so the balloon holds still.
     */
    Boolean onDrag = false;

    /**
     * Scales the hit box and is 1.5 in "low" mode. During the fly-away it drops by 0.02 per tick
     * down to 0.
     */
    Float Size = 1f;

    Float angle = 0f;

    /**
     * all_band sums the sideways steps of the fly-away. Reset clears band but not all_band.
     */
    Integer all_band = 0, band = 0;
    Boolean band_toogle = true;

    Integer animation_parts = 7;
    Integer animation_frame = 100;

    /**
     * Index of the next frame. Any value other than 0 means the animation is running, and the
     * movement loop then stops raising y.
     */
    Integer animation_part = 0;

    String face = "smile";

    Integer speed_od = 50;
    Integer speed_do = 100;

    String game_mode = "";
    Boolean lost = false;

    /**
     * Highest lane that "high" mode can draw at respawn.
     */
    Integer max_tor = 5;

    String GUID;
    /**
     * Lane number starting at 1; Reset centres x on lane tor.
     */
    Integer tor;
    GameTexture gtexture;

    /**
     * Starts two threads (movement and face) per instance; they run until to_delete is set.
     */
    public Balloon(String bguid, Integer Tor, GameTexture Gtexture, Integer Sw, Integer Sh, Boolean Can_click,String GameMode) {

        GUID = bguid;
        tor = Tor;
        gtexture = Gtexture;

        sw = Sw;
        sh = Sh;

        can_click = Can_click;

        game_mode = GameMode;

        // Reset runs before the threads start, so x, y, speed and gtexture_region are set before
        // the first tick reads them.
        Reset();
        UpdateSelf();

        ChangeFace();



    }

    /**
     * Sets to_delete once y is past sh, which ends both loops after their current sleep.
     */
    public void Refresh() {
        if (y>sh) {
            to_delete = true;
        }
    }

    public void ChangeFace() {
        new Thread(new Runnable() {
            public void run() {
                while(!to_delete) {
                    try {
                        Thread.sleep(randomWithRange(750,1250));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Draws 1 to 4: 1 and 2 pick the other faces, and 3 or 4 give "smile", so the
                    // plain face shows half the time.
                    Integer rand_face = randomWithRange(1,4);
                    if(rand_face==1) {
                        face = "smile_sleep";
                    } else if (rand_face==2) {
                        face = "smile_jezyk";
                    } else {
                        face = "smile";
                    }

                }

            }
        }).start();
    }

    /**
     * Started by isTapped in its own thread. The first frame shown is part 0, and the loop stops
     * once animation_part reaches 7.
     */
    public void AnimationPlay() {

        new Thread(new Runnable() {
            public void run() {

                while (true) {

                    // Plays frames 0 to 6 at 50 ms each, about 350 ms, then re-arms clicking and
                    // respawns below the screen.
                    if (animation_part+1 > animation_parts) {
                        break;
                    }

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Frame n starts at x = n*86, so part 3 shows pixels 258 to 344.
                    gtexture_region.setRegion(animation_part * 86, 0, 86, 100);
                    animation_part++;

                }

                can_click = true;
                Reset();



            }
        }).start();

    }

    /**
     * The loop ends only through to_delete. When a balloon leaves the top, it is reset rather than
     * deleted.
     */
    public void UpdateSelf() {

        new Thread(new Runnable() {
            public void run() {

                while (!to_delete) {

                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (!onDrag) {

                        // step per 25 ms tick
                        Integer step = (int) (0.025*speed);

                        if (animation_part==0) y += step;

                        if (click_animate == 1) {

                            Size = Size - 0.02f;
                            if (Size<0f) Size = 0f;

                            speed = 500;

                            if (band_toogle) {
                                band = randomWithRange(10,20);
                                angle = 310f;
                            } else {
                                band = randomWithRange(-20,-10);
                                angle = 50f;
                            }
                            all_band +=band;

                            // Both turn points are drawn again every tick from 75 to 150, so each
                            // swing turns at a different width.
                            if (all_band>randomWithRange(75,150)) band_toogle = false;
                            if (all_band<randomWithRange(75,150)*-1) band_toogle = true;

                            x += band;

                        }

                        if (y>sh) {

                            // In "high" mode only a balloon leaving the top untouched counts as
                            // lost; popped or flying-away ones do not.
                            if (game_mode.equals("high") && click_animate==0 && animation_part==0) {
                                lost = true;
                            }

                            can_click = true;
                            Reset();
                        }

                    }

                }

            }
        }).start();

    }

    public void Reset() {

        // Always rebuilt from the first frame so a finished animation does not carry over into the
        // next rise.
        gtexture_region = new TextureRegion(gtexture.Texture, gtexture.SizeX, gtexture.SizeY);

        gtexture_region.setRegion (0, 0, 86, 100);

                                                // For width 86 and tor 2 the base is 172-43 = 129,
                                                // plus jitter of ±21, giving 108 to 150.
                                                x = tor * gtexture_region.getRegionWidth()-gtexture_region.getRegionWidth()/2 +
                                                randomWithRange(-1*(int) (gtexture_region.getRegionWidth()*0.25), (int) (gtexture_region.getRegionWidth()*0.25));

        // Starts fully below the bottom, an extra sh/4 to sh lower, so rises are staggered.
        y = gtexture_region.getRegionHeight()*-1 - randomWithRange(sh/4,sh);

        // The new lane is drawn after x is set, so in "high" mode it takes effect at the next
        // Reset.
        if (game_mode.equals("high")) tor = randomWithRange(1,max_tor);

        speed = randomWithRange(speed_od,speed_do);

        visible = true;

        onDrag = false;

        angle = 0f;

        Size = 1f;

        if (game_mode.equals("low")) Size = 1.5f;

        click_animate = 0;
        band = 0;
        animation_part = 0;

    }

    /**
     * Both ends are inclusive and the order of the arguments does not matter. For (-20,-10), range
     * is 11 and the floor of Math.random()*11 is 0 to 10, which is added to -20.
     */
    public static Integer randomWithRange(int min, int max)
    {
        int range = Math.abs(max - min) + 1;
        return (int)(Math.random() * range) + (min <= max ? min : max);
    }

    public boolean isTapped(float xx,float yy)
    {
        boolean hit = false;

        // Hit box scales with Size but grows from the bottom-left corner, not the center.
        if (xx > x && xx < (x+(gtexture_region.getRegionWidth()*Size)) && yy > y && yy < (y+gtexture_region.getRegionHeight()*Size) && can_click) {
            System.out.println("BalloonIsTapped: "+tor+" true");

            // 1 to 7 start the frame animation and 8 to 10 start the fly-away.
            Integer los = randomWithRange(1,10);
            if (los<=7) AnimationPlay();
            if (los>7) click_animate = 1;

            onDrag = false;
            hit = true;
            can_click = false;
        }

        return hit;
    }

    /**
     * Uses the same hit box as isTapped. It leaves can_click set, so the held balloon can still be
     * tapped.
     */
    public boolean isDrag(float xx,float yy)
    {
        boolean hit = false;

        if (xx > x && xx < (x+(gtexture_region.getRegionWidth()*Size)) && yy > y && yy < (y+gtexture_region.getRegionHeight()*Size) && can_click) {
            onDrag = true;
            System.out.println("BalloonOnDrag: "+tor+" true");
            hit = true;
        }

        return hit;
    }

    /**
     * Always returns false after ending the drag.
     */
    public boolean DragDrop()
    {

        onDrag = false;
        angle = 0f;

        return onDrag;
    }


}
