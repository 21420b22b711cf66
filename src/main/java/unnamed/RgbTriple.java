package unnamed;

/**
 * <p>
 * RgbTriple class. A RgbTriple contains three byte fields.
 * </p>
 */
final class RgbTriple 
{

/**
 * Channels are signed bytes, so mask with 0xFF to read values from 128 to 255.
 */
byte red = 0, green = 0, blue = 0 ;

RgbTriple()
{
}

} // end of class RgbTriple
