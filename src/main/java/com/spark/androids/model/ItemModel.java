package com.spark.androids.model;

import java.io.Serializable;

/**
 * An appliance of the dashboard's grid: its name, icon and the problems a user can report for it.
 */
public class ItemModel implements Serializable {

    private String name;
    private int icon;
    private String[] problems;

    public ItemModel(String name, int icon, String[] problems) {
        this.name = name;
        this.icon = icon;
        this.problems = problems;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String[] getProblems() {
        return problems;
    }
}
