/*
 * Draws and measures an image looked up in ResourceCache by the text field, and serializes that
 * text as a single string. When the image cannot be loaded, paintTo draws nothing and both
 * measures return 0.
 */
package unnamed;

import java.io.IOException;

public class ImageStyle extends Style
{
    public ImageStyle()
    {
    }
    
    public ImageStyle(String str)
    {
        text = str;
    }
    
    public String toString()
    {
        return "CLASS{14}";
    }
    
    public final void paintTo(Renderer renderer, int width, int height)
    {
        ImageHolder image;
        // Nothing is drawn when the lookup returns null.
        if ((image = ResourceCache.INSTANCE.loadImage(text, true)) == null)
        {
            return;
        }
        renderer.drawImage(image, width, height);
    }
    
    public void readFields(DataReader reader) throws IOException
    {
        text = reader.readString();
    }
    
    public void writeFields(DataWriter writer) throws IOException
    {
        writer.writeString(text);
    }
    
    /**
     * Requires exactly the same class. Two styles whose text is null count as equal.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        if (text == null ? ((ImageStyle) obj).text != null : !text.equals(((ImageStyle) obj).text))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Matches equals: a null text hashes to 0, and any other text uses the string's own hash.
     */
    public int hashCode()
    {
        return text != null ? text.hashCode() : 0;
    }
    
    /**
     * measure gives the image width and measureAlt the height.
     */
    public int measure(ItemProvider provider)
    {
        ImageHolder image;
        if ((image = ResourceCache.INSTANCE.loadImage(text, true)) != null)
        {
            return image.getWidth();
        }
        return 0;
    }
    
    public int measureAlt(ItemProvider provider)
    {
        ImageHolder image;
        if ((image = ResourceCache.INSTANCE.loadImage(text, true)) != null)
        {
            return image.getHeight();
        }
        return 0;
    }
    public String text;
}
