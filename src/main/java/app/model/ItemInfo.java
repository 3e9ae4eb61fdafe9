/*
 * Mutable record of an int type code, a text label and an int value, each public and also
 * reachable through a plain getter and setter.
 */
package app.model;

public class ItemInfo {
    public int type;
    public String label;
    public int value;

    public int getValue() {
        return value;
    }

    public int getType() {
        return type;
    }


    public String getLabel() {
        return label;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void setLabel(String label) {
        this.label = label;
    }
}
