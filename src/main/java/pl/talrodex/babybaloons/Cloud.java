/*
 * Moves one cloud to the right along a row near row tor. Its thread runs a 25 ms loop that adds
 * 0.025*speed to x and nudges Size up or down. Once x passes sw, Reset puts the cloud back off the
 * left edge with a new y, x and speed. A tap also calls Reset at once, so the cloud jumps back to
 * the left.
 */
package pl.talrodex.babybaloons;

/**
 * Cloud drifting right in row tor, gently pulsing in size; moved by its own background thread
 * until to_delete is set.
 */
public class Cloud {

    Integer sw, sh;
    Integer x,y;

    /**
     * Units per second, drawn from 50 to 150 at each Reset.
     */
    Integer speed;
    Boolean to_delete = false;

    Integer click_animate = 0;

    Boolean can_click = true;

    Boolean visible = true;

    Boolean onDrag = false;

    /**
     * Follows 1 + all_size, so it swings between about 0.9 and 1.1. Each half-swing takes about 40
     * ticks, roughly one second. Reset does not touch it, so the pulse carries on across respawns.
     */
    Float Size = 1f;

    Float angle = 0f;

    Float all_size = 0f, size = 0f;
    Boolean size_toogle = true;

    String GUID;
    Integer tor;
    GameTexture gtexture;

    public Cloud(String bguid, Integer Tor, GameTexture Gtexture, Integer Sw, Integer Sh, Boolean Can_click) {

        GUID = bguid;
        tor = Tor;
        gtexture = Gtexture;

        sw = Sw;
        sh = Sh;

        can_click = Can_click;

        Reset();

        speed = randomWithRange(50,150);

        UpdateSelf();

    }

    /**
     * Clouds never change y, so this flags deletion only when the row itself lies past sh.
     */
    public void Refresh() {
        if (y>sh) {
            to_delete = true;
        }
    }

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

                        if (size_toogle) {
                            size = 0.005f;
                        } else
                        {
                            size = -0.005f;
                        }

                        all_size +=size;

                        // The direction flips only after the total passes ±0.1. At 0.005 per tick,
                        // going from 0 up to the limit takes about 20 ticks.
                        if (all_size > 0.1f) size_toogle = false;
                        if (all_size < -0.1f) size_toogle = true;

                        Size = Size + size;

                        x += step;

                        if (x > sw) {
                            Reset();
                        }

                    }

                }

            }
        }).start();

    }

    public void Reset() {

                                 // Row centered on tor with jitter skewed upward; for height 100
                                 // and tor 1 the y range is 25 to 90.
                                 y = tor * gtexture.SizeY - gtexture.SizeY/2 +
                                         randomWithRange((int) (-1*(gtexture.SizeY*0.25)), (int) (gtexture.SizeY*0.4));
                                // Starts a full texture width left of the screen, and up to sw
                                // further left, so respawns are staggered.
                                x = gtexture.SizeX*-1 - randomWithRange(0,sw);



        speed = randomWithRange(50,150);

        visible = true;

        onDrag = false;

        angle = 0f;

    }

    public static Integer randomWithRange(int min, int max)
    {
        int range = Math.abs(max - min) + 1;
        return (int)(Math.random() * range) + (min <= max ? min : max);
    }

    public boolean isTapped(float xx,float yy)
    {
        boolean hit = false;

        // The hit box uses the plain texture size, not Size. can_click stays set, so a cloud can
        // be tapped again straight away.
        if (xx > x && xx < (x+gtexture.SizeX) && yy > y && yy < (y+gtexture.SizeY) && can_click) {
            System.out.println("BalloonIsTapped: "+tor+" true");

            Reset();
            hit = true;
        }

        return hit;
    }

    public boolean isDrag(float xx,float yy)
    {
        boolean hit = false;

        if (xx > x && xx < (x+gtexture.SizeX) && yy > y && yy < (y+gtexture.SizeY) && can_click) {
            onDrag = true;
            System.out.println("BalloonOnDrag: "+tor+" true");
            hit = true;
        }

        return hit;
    }

    public boolean DragDrop()
    {

        onDrag = false;
        angle = 0f;

        return onDrag;
    }

    
}
