package com.evvilio.linkinglive.model.dto;

/**
 * A choice in a text menu. SpinerPopWindow shows it by the JSON key "name", so that field keeps its
 * name.
 */
public class ChooseTextInfo {

    private String name;
    private int id;
    private boolean selected;

    public ChooseTextInfo(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
