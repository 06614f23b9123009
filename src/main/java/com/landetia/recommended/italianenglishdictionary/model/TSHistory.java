/*
 * Holds one saved lesson entry as plain mutable fields, each with a getter and setter, so a
 * database helper can fill it from a row or read it to write one. Nothing here checks or converts
 * a value. In the shown code, ReminderReceiver picks a random entry from getAllHistoriesByType and
 * shows its word and definition. TestData fills word, definition, type and createdDate before
 * calling insertHistory.
 */
package com.landetia.recommended.italianenglishdictionary.model;

/**
 * One saved entry of a lesson: a row of the history table. An id of 0 means not saved yet.
 */
public class TSHistory {
    private int id;
    private String word;
    private String wordMeaning;
    /**
     * The lesson this entry belongs to. ReminderReceiver passes the same number to
     * getAllHistoriesByType and getHistoryType, and the tests use lessons 1 and 2.
     */
    private int type;
    private String dictName;
    private String sameTypeSequence;
    private String pronunciation;
    private String definition;
    /**
     * TestData stores 1000 + i here, so later pairs of one call get larger values.
     */
    private long createdDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWordMeaning() {
        return wordMeaning;
    }

    public void setWordMeaning(String wordMeaning) {
        this.wordMeaning = wordMeaning;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getSameTypeSequence() {
        return sameTypeSequence;
    }

    public void setSameTypeSequence(String sameTypeSequence) {
        this.sameTypeSequence = sameTypeSequence;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }
}
