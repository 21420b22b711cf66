package unnamed;

import java.util.Vector;

public class MarkupTag {

    public final void setName(String string) {
        sTagName = string;
        vecAttributeNames.removeAllElements();
        vecAttributeValues.removeAllElements();
        sLastAttributeValue = null;
    }

    public final void addAttribute(String name, String value) {
        vecAttributeNames.addElement(name);
        vecAttributeValues.addElement(value);
    }

    public final boolean equalsName(String string) {
        return sTagName.equalsIgnoreCase(string);
    }

    public final boolean matches(String string) {
        return equalsName(string);
    }

    public final boolean findValue(String string) {
        for (int i = vecAttributeNames.size() - 1; i >= 0; i--) {
            if (((String) vecAttributeNames.elementAt(i)).equalsIgnoreCase(string)) {
                sLastAttributeValue = (String) vecAttributeValues.elementAt(i);
                return true;
            }
        }

        return false;
    }

    public final String getLastValue() {
        return sLastAttributeValue;
    }

    public String toString() {
        String string = "CLASS{50}<" + sTagName + " ";
        for (int i = 0; i < vecAttributeNames.size(); i++) {
            string = string +
                    vecAttributeNames.elementAt(i).toString() + "=\"" +
                    vecAttributeValues.elementAt(i).toString() + "\"";
        }
        return string + ">";
    }

    private String sTagName;
    private Vector vecAttributeNames;
    private Vector vecAttributeValues;
    private String sLastAttributeValue;

    public MarkupTag() {
        sTagName = "sf";
        vecAttributeNames = new Vector();
        vecAttributeValues = new Vector();
        sLastAttributeValue = null;
    }
}
