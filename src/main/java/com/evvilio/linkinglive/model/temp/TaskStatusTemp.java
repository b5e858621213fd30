package com.evvilio.linkinglive.model.temp;

/**
 * A task status tab: the status id used as the list filter and its title.
 */
public class TaskStatusTemp {

    private int id;
    private String name;

    public TaskStatusTemp(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
