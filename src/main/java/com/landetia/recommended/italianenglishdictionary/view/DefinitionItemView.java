/*
 * A card-shaped vertical layout for editing one word and its definition, keeping a TSHistory in
 * step with what the user types. When the definition field gains focus, the word field's text is
 * looked up through QDictions. The first match fills the TSHistory, and its content is parsed into
 * suggested meanings shown under the field. Tapping a suggestion writes it into the definition.
 * Text watchers copy each edit of either field into that same TSHistory, which getSelectedItem
 * hands back, and the delete icon passes this view to the delegate.
 */
package com.landetia.recommended.italianenglishdictionary.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.material.textfield.TextInputEditText;
import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.model.TSHistory;
import com.landetia.recommended.italianenglishdictionary.model.Word;
import com.landetia.recommended.italianenglishdictionary.util.QDictions;
import com.landetia.recommended.italianenglishdictionary.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DefinitionItemView extends LinearLayout {
    private TextInputEditText edtDefinition;
    private TextInputEditText edtWord;
    private ImageView ivDeleteDefinition;
    /**
     * Starts as an empty TSHistory so the watchers and focus handler have an object to write into;
     * the four-argument constructor replaces it with the caller's item, so edits then land on that
     * very object.
     */
    private TSHistory selectedItem = new TSHistory();
    private ListView lvSuggestWords;
    private QDictions dictions;
    /**
     * Receives delete-icon taps; it is set by the owner after construction, and while it is null a
     * tap notifies no one.
     */
    public DeleteDefinitionDelegate delegate;

    public DefinitionItemView(){
        super(null);
    }
    public DefinitionItemView(Context context){
        this(context, null);
    }
    /**
     * Builds the card without a dictionary: only the delete icon is wired, playing the Utils
     * animation before notifying the delegate, and no focus or text listeners are installed, so no
     * suggestions appear and the TSHistory is never updated from the fields.
     */
    public DefinitionItemView(Context context, AttributeSet attrs){
        super(context, attrs);

        // Inflating with attachToRoot true adds the layout's children directly to this
        // LinearLayout, so the findViewById calls below search this view's own children.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.definition_item, this, true);

        edtDefinition = view.findViewById(R.id.edt_definition);
        edtWord = view.findViewById(R.id.edt_word);
        ivDeleteDefinition = view.findViewById(R.id.iv_delete_definition);
        lvSuggestWords = view.findViewById(R.id.lv_suggest);

        this.setOrientation(LinearLayout.VERTICAL);
        // Each card fills the parent's width, wraps its content height and gets the same margin
        // and padding on all four sides from the dimension resources.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.result_margin);
        int padding = getResources().getDimensionPixelSize(R.dimen.result_padding);
        layoutParams.setMargins(margin, margin, margin, margin);
        this.setLayoutParams(layoutParams);
        this.setPadding(padding, padding, padding, padding);

        this.setBackgroundResource(R.drawable.lesson_corner);

        ivDeleteDefinition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.setAnimation(context, ivDeleteDefinition);
                if (delegate != null){
                    delegate.delete(DefinitionItemView.this);
                }
            }
        });
    }
    /**
     * Builds an empty card that offers dictionary suggestions; dictions must be non-null, since
     * the focus handler calls it without a check.
     */
    public DefinitionItemView(Context context, AttributeSet attrs, QDictions dictions){
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.definition_item, this, true);

        edtDefinition = view.findViewById(R.id.edt_definition);
        edtWord = view.findViewById(R.id.edt_word);
        ivDeleteDefinition = view.findViewById(R.id.iv_delete_definition);
        lvSuggestWords = view.findViewById(R.id.lv_suggest);
        this.dictions = dictions;

        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        int margin = getResources().getDimensionPixelSize(R.dimen.result_margin);
        int padding = getResources().getDimensionPixelSize(R.dimen.result_padding);
        layoutParams.setMargins(margin, margin, margin, margin);
        this.setLayoutParams(layoutParams);
        this.setPadding(padding, padding, padding, padding);

        this.setBackgroundResource(R.drawable.lesson_corner);
        // On gaining focus the current word text is looked up; a null or empty result leaves the
        // suggestion list as it was, while losing focus always hides it.
        edtDefinition.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    String strWord = edtWord.getText().toString();
                    List<Word> dictionWords = dictions.lookupRawWordInDicts(strWord);
                    if (dictionWords != null && dictionWords.size() > 0){
                        // Only the first match is used; its matched form replaces the word stored
                        // in the TSHistory, while the word field keeps the typed text, and the
                        // next edit of that field overwrites the stored word again.
                        Word word = dictionWords.get(0);
                        selectedItem.setDictName(word.getDictName());
                        selectedItem.setWord(word.getMatched());
                        selectedItem.setWordMeaning(word.getContent());
                        selectedItem.setPronunciation(word.getPronunciation());
                        selectedItem.setSameTypeSequence(word.getSameTypeSequence());

                        // The sameTypeSequence code picks which parser reads the stored content. Any other
                        // code offers no suggestions.
                        ArrayList<String> listSuggest = new ArrayList<>();
                        if ("h".contentEquals(word.getSameTypeSequence())) {
                            listSuggest = Utils.getImportantMeaningsSameTypeSequenceH(word.getContent());
                        } else if ("m".contentEquals(word.getSameTypeSequence())) {
                            listSuggest = Utils.getImportantMeaningsHtml(word.getContent());
                        } else if ("x".contentEquals(word.getSameTypeSequence())) {
                            listSuggest = Utils.getImportantMeaningsSameTypeSequenceX(word.getContent());
                        } else if ("g".contentEquals(word.getSameTypeSequence())) {
                            listSuggest = Utils.getImportantMeaningsSameTypeSequenceG(word.getContent());
                        }
                        ArrayAdapter adapter =  new ArrayAdapter<String>(getContext(),android.R.layout.simple_list_item_1, listSuggest);
                        lvSuggestWords.setAdapter(adapter);
                        lvSuggestWords.setVisibility(VISIBLE);
                        // Shows at most three rows at once: with 5 suggestions and a 48 px item
                        // height the list is 3 × 48 = 144 px, with 2 it is 96 px, and with none it
                        // is 0 px high though marked visible.
                        int numberSuggest = 3 > listSuggest.size() ? listSuggest.size() : 3;
                        int itemHeight = getResources().getDimensionPixelSize(R.dimen.item_suggest_word_height);
                        int listHeight = numberSuggest * itemHeight;
                        lvSuggestWords.getLayoutParams().height = listHeight;
                        // A separate local is needed because listSuggest is reassigned above and
                        // so cannot be captured by the anonymous listener; this copy is
                        // effectively final.
                        ArrayList<String> lstSuggest = listSuggest;
                        lvSuggestWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                String selectedString = lstSuggest.get(i);
                                // Setting the text also fires the definition watcher, which stores
                                // the same string in the TSHistory.
                                edtDefinition.setText(selectedString);
                                selectedItem.setDefinition(edtDefinition.getText().toString());
                            }
                        });
                    }
                }
                else {
                    lvSuggestWords.setVisibility(GONE);
                }
            }
        });
        // Each completed edit of the definition field is copied into the TSHistory.
        edtDefinition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strDefinition = editable.toString();
                if (selectedItem != null){
                    selectedItem.setDefinition(strDefinition);
                }
            }
        });
        // Each completed edit of the word field is copied into the TSHistory, replacing any
        // matched form stored by the focus handler.
        edtWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strWord = editable.toString();
                if (selectedItem != null){
                    selectedItem.setWord(strWord);
                }
            }
        });
        // Unlike the two-argument constructor, this one notifies the delegate without playing an
        // animation.
        ivDeleteDefinition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null){
                    delegate.delete(DefinitionItemView.this);
                }
            }
        });
    }
    /**
     * Builds a card for an existing entry: the fields are filled from item, and item becomes the
     * TSHistory that later edits and lookups update.
     */
    public DefinitionItemView(Context context, AttributeSet attrs, QDictions dictions, TSHistory item){
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.definition_item, this, true);

        edtDefinition = view.findViewById(R.id.edt_definition);
        edtWord = view.findViewById(R.id.edt_word);
        ivDeleteDefinition = view.findViewById(R.id.iv_delete_definition);
        lvSuggestWords = view.findViewById(R.id.lv_suggest);
        this.dictions = dictions;

        this.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        int margin = getResources().getDimensionPixelSize(R.dimen.result_margin);
        int padding = getResources().getDimensionPixelSize(R.dimen.result_padding);
        layoutParams.setMargins(margin, margin, margin, margin);
        this.setLayoutParams(layoutParams);
        this.setPadding(padding, padding, padding, padding);

        this.setBackgroundResource(R.drawable.lesson_corner);
        edtDefinition.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    String strWord = edtWord.getText().toString();
                    List<Word> dictionWords = dictions.lookupRawWordInDicts(strWord);
                    if (dictionWords != null && dictionWords.size() > 0){
                        Word word = dictionWords.get(0);
                        selectedItem.setDictName(word.getDictName());
                        selectedItem.setWord(word.getMatched());
                        selectedItem.setWordMeaning(word.getContent());
                        selectedItem.setPronunciation(word.getPronunciation());
                        selectedItem.setSameTypeSequence(word.getSameTypeSequence());

                        ArrayList<String> listSuggest = new ArrayList<>();
                        if ("h".contentEquals(word.getSameTypeSequence())) {
                            listSuggest = Utils.getImportantMeaningsSameTypeSequenceH(word.getContent());
                        } else if ("m".contentEquals(word.getSameTypeSequence())) {
                            listSuggest = Utils.getImportantMeaningsHtml(word.getContent());
                        } else if ("x".contentEquals(word.getSameTypeSequence())) {
                            listSuggest = Utils.getImportantMeaningsSameTypeSequenceX(word.getContent());
                        } else if ("g".contentEquals(word.getSameTypeSequence())) {
                            listSuggest = Utils.getImportantMeaningsSameTypeSequenceG(word.getContent());
                        }
                        ArrayAdapter adapter =  new ArrayAdapter<String>(getContext(),android.R.layout.simple_list_item_1, listSuggest);
                        lvSuggestWords.setAdapter(adapter);
                        lvSuggestWords.setVisibility(VISIBLE);
                        // Here the list height is one fixed dimension, whatever the number of
                        // suggestions.
                        lvSuggestWords.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.list_suggest_word_height);
                        ArrayList<String> lstSuggest = listSuggest;
                        lvSuggestWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                String selectedString = lstSuggest.get(i);
                                edtDefinition.setText(selectedString);
                                selectedItem.setDefinition(edtDefinition.getText().toString());
                            }
                        });
                    }
                }
                else {
                    lvSuggestWords.setVisibility(GONE);
                }
            }
        });

        // The fields are filled before the watchers below are added, so setting this text does not
        // fire them; the focus handler reads selectedItem only when focus changes, so it also
        // writes into item.
        edtWord.setText(item.getWord());
        edtDefinition.setText(item.getDefinition());
        selectedItem = item;
        edtDefinition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strDefinition = editable.toString();
                if (selectedItem != null){
                    selectedItem.setDefinition(strDefinition);
                }
            }
        });
        edtWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String strWord = editable.toString();
                if (selectedItem != null){
                    selectedItem.setWord(strWord);
                }
            }
        });
        ivDeleteDefinition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null){
                    delegate.delete(DefinitionItemView.this);
                }
            }
        });
    }
    /**
     * Returns the live TSHistory the listeners edit, not a copy, so the caller reads the current
     * word, definition and lookup data from it.
     */
    public TSHistory getSelectedItem(){
        return selectedItem;
    }
}
