package com.landetia.recommended.italianenglishdictionary.model;

/**
 * A lesson: one row of the history_type table.
 */
public class HistoryType {
    private int id;
    private String name;

    public HistoryType(int id, String name) {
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
