/*
 * Defines a style known only by an integer id and keeps shared instances of it as static fields.
 * equals and hashCode use the id alone, so a deserialized instance with id 72 equals TYPE72.
 * Serialization is a single int. Measuring asks the provider for the child registered under the id
 * and delegates to it.
 */
package unnamed;

import java.io.IOException;

public final class ObjectType extends Style
{
    /**
     * These fields are public and non-final, so reassigning one changes what every user of the
     * constant reads.
     */
    public static Style TYPE16 = new ObjectType(16);
    public static Style TYPE17 = new ObjectType(17);
    public static Style TYPE18 = new ObjectType(18);
    public static Style TYPE72 = new ObjectType(72);
    public static Style TYPE73 = new ObjectType(73);
    public static Style TYPE74 = new ObjectType(74);
    
    public static Style TYPE19 = new ObjectType(19);
    public static Style TYPE20 = new ObjectType(20);
    public static Style FRAME_NORMAL = new ObjectType(21);
    public static Style FRAME_PRESSED = new ObjectType(22);

    /**
     * Static initializers run in source order, so this instance is created after FRAME_PRESSED and
     * before TYPE24.
     */
    static
    {
        // created without being kept
        new ObjectType(23);
    }

	public static Style TYPE24 = new ObjectType(24);
	public static Style TYPE25 = new ObjectType(25);
	public static Style TYPE26 = new ObjectType(26);
	public static Style TYPE27 = new ObjectType(27);
	public static Style TYPE28 = new ObjectType(28);

	public static Style TYPE54 = new ObjectType(54);
	public static Style TYPE59 = new ObjectType(59);
	public static Style TYPE60 = new ObjectType(60);
	public static Style TYPE61 = new ObjectType(61);

	public static Style TYPE69 = new ObjectType(69);
	public static Style TYPE70 = new ObjectType(70);
    
	public static Style TYPE31 = new ObjectType(31);
	public static Style TYPE32 = new ObjectType(32);
	public static Style TYPE33 = new ObjectType(33);
	public static Style TYPE34 = new ObjectType(34);

    /**
     * hashCode depends on this mutable id. An instance whose id changes while it sits in a
     * hash-based collection can no longer be found there.
     */
    public int id;
    
    public final String toString()
    {
        return "CLASS{32}";
    }
    
    /**
     * Leaves id at 0 until readFields fills it in.
     */
    protected ObjectType()
    {
    }
    
    private ObjectType(int id)
    {
        this.id = id;
    }
    
    public final void readFields(DataReader reader)
    {
        id = reader.readInt();
    }
    
    public final void writeFields(DataWriter writer) throws IOException
    {
        writer.writeInt(id);
    }
    
    public final boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ObjectType type = (ObjectType) obj;
        if (id != type.id)
        {
            return false;
        }
        return true;
    }
    
    public final int hashCode()
    {
        return id;
    }
    
    /**
     * The result depends entirely on what the provider returns for this id.
     */
    public final int measure(ItemProvider provider)
    {
        return provider.getChild(id).measure(provider);
    }
    
    public final int measureAlt(ItemProvider provider)
    {
        return provider.getChild(id).measureAlt(provider);
    }
}
