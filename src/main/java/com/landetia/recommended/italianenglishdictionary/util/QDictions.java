package com.landetia.recommended.italianenglishdictionary.util;

import android.content.Context;
import android.util.Log;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.model.Word;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.github.eb4j.stardict.StarDictDictionary;

/**
 * The StarDict dictionaries: one folder per dict_folder_arrays entry under the root dictionary
 * folder. Every folder holding an .ifo file is listed under prefs_key_index_all; only the checked
 * ones (prefs_key_index_checked) are loaded.
 */
public class QDictions {
    private Context context;
    private UserConfig userConfig;
    /** Loaded dictionaries by folder name. */
    private Map<String, StarDictDictionary> dicts = new LinkedHashMap<>();

    public QDictions(Context context) {
        this.context = context;
        userConfig = new UserConfig(context);
        initDicts();
    }

    private void initDicts() {
        String rootFolder = Utils.getRootDictFolder(context.getSharedPreferences(
                context.getString(R.string.preference_file), Context.MODE_PRIVATE));
        if (rootFolder == null) {
            return;
        }
        for (String folder : context.getResources().getStringArray(R.array.dict_folder_arrays)) {
            String infoName = Utils.getFileInfoName(rootFolder + "/" + folder);
            if (infoName == null) {
                continue;
            }
            // A dictionary found for the first time starts checked, so that the settings rows
            // find it listed and switching one row off leaves the others on.
            String listed = userConfig.getDictArrays();
            if (!listed.equals(userConfig.addDictInArrays("prefs_key_index_all", folder))) {
                userConfig.addDictInArrays("prefs_key_index_checked", folder);
            }
            if (userConfig.checkDictInArrays(folder)) {
                try {
                    dicts.put(folder, StarDictDictionary.loadDictionary(new File(rootFolder + "/" + folder, infoName + ".ifo")));
                } catch (Exception e) {
                    Log.d("LOG_TTMA", "Dictionary not loaded: " + folder + " " + e);
                }
            }
        }
    }

    /**
     * Closes the loaded dictionaries and loads the checked ones again.
     */
    public void reInitDicts() {
        for (StarDictDictionary dict : dicts.values()) {
            try {
                dict.close();
            } catch (Exception e) {
                Log.d("LOG_TTMA", "Dictionary not closed: " + e);
            }
        }
        dicts.clear();
        initDicts();
    }

    public String getDictArrays() {
        return userConfig.getDictArrays();
    }

    /**
     * Every article of the headword in each loaded dictionary; empty when none has it.
     */
    public List<Word> lookupRawWordInDicts(String word) {
        List<Word> words = new ArrayList<>();
        for (Map.Entry<String, StarDictDictionary> dict : dicts.entrySet()) {
            for (StarDictDictionary.Entry entry : dict.getValue().readArticles(word)) {
                Word w = new Word();
                w.setMatched(entry.getWord());
                w.setContent(entry.getArticle());
                w.setSameTypeSequence(String.valueOf(entry.getType().getTypeValue()));
                w.setDictName(dict.getKey());
                words.add(w);
            }
        }
        return words;
    }
}
