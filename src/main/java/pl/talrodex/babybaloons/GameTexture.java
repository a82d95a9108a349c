/*
 * Loads one internal image file into a Texture and keeps its pixel width and height. Balloon and
 * Cloud use these sizes to place sprites and test hits.
 */
package pl.talrodex.babybaloons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GameTexture {

    String Name;
    String FileName;
    Texture Texture;
    TextureRegion TextureRegion;

    Integer SizeY;
    Integer SizeX;

    public GameTexture(String name,String filename) {

        Name = name;
        FileName = filename;
        Texture = new Texture(Gdx.files.internal(FileName));
        TextureRegion = new TextureRegion(Texture, Texture.getWidth(), Texture.getHeight());

        SizeY = Texture.getHeight();
        SizeX = Texture.getWidth();

    }

    public boolean isTapped(Float posx,Float posy,float x,float y)
    {
        boolean hit = false;

        // Edges are exclusive, so a point exactly on the border misses. posx and posy mark the
        // lowest corner.
        if (x > posx && x < (posx+SizeX) && y > posy && y < (posy+SizeY)) {
            System.out.println("isTapped: "+Name+" true");
            hit = true;
        }

        return hit;
    }
}
