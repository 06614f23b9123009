/*
 * Carries one article for display. QDictions.lookupRawWordInDicts sets matched to the headword
 * found, content to the article text, sameTypeSequence to the entry's type value and dictName to
 * the folder the article came from. The type, imageSource and definition fields have setters but
 * no getters in this class, so nothing shown here reads them back.
 */
package com.landetia.recommended.italianenglishdictionary.model;

/**
 * A dictionary article, or a saved entry shown as one.
 */
public class Word {
    private String matched;
    private String content;
    private int type;
    private String dictName;
    private int imageSource;
    /**
     * A String built with String.valueOf from the StarDict entry's numeric type value, not a type
     * object.
     */
    private String sameTypeSequence;
    private String pronunciation;
    private String definition;

    public String getMatched() {
        return matched;
    }

    public void setMatched(String matched) {
        this.matched = matched;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public void setImageSource(int imageSource) {
        this.imageSource = imageSource;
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

    public void setDefinition(String definition) {
        this.definition = definition;
    }
}
