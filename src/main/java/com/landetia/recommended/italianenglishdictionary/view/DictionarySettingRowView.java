/*
 * A settings row with a title and a switch recording whether one dictionary folder is enabled.
 * Toggling the switch adds or removes the folder name in the UserConfig list under
 * prefs_key_index_checked, then posts a reload of this row's own QDictions. The switch starts from
 * the stored state, read at the end of construction.
 */
package com.landetia.recommended.italianenglishdictionary.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.landetia.recommended.italianenglishdictionary.R;
import com.landetia.recommended.italianenglishdictionary.util.QDictions;
import com.landetia.recommended.italianenglishdictionary.util.UserConfig;

public class DictionarySettingRowView extends LinearLayout {
    private TextView tvFolderName;
    private Switch swEnableDictionary;
    /**
     * Bound to the looper of the thread that builds the view, so the dictionary reload runs later
     * on that thread, after the current toggle callback returns.
     */
    private Handler handler = new Handler();

    private QDictions dictions;
    private UserConfig userConfig;

    private String folderName;
    public DictionarySettingRowView(){
        super(null);
    }
    public DictionarySettingRowView(Context context){
        this(context, null, null, null);
    }
    public DictionarySettingRowView(Context context, AttributeSet attrs){
        this(context, attrs, null, null);
    }
    /**
     * Only this constructor takes a folder; the shorter ones pass null, so the title keeps its
     * layout text and toggles pass a null folder name to UserConfig.
     */
    public DictionarySettingRowView(Context context, AttributeSet attrs, String folderName, String folderTitle){
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dictions = new QDictions(context);

        View view = inflater.inflate(R.layout.dictionary_setting_row_view, this, true);
        tvFolderName = view.findViewById(R.id.tv_folder_name);
        swEnableDictionary = view.findViewById(R.id.sw_enable_dictionary);
        userConfig = new UserConfig(context);
        // The title shows folderTitle, but only when a folder name was given.
        if (folderName != null) {
            tvFolderName.setText(folderTitle);
        }
        this.folderName = folderName;

        swEnableDictionary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked){
                    userConfig.addDictInArrays("prefs_key_index_checked", folderName);
                }else {
                    userConfig.removeDictInArrays("prefs_key_index_checked", folderName);
                }

                Log.d("LOG_TTMA", "Enable dictionary click: " + userConfig.getDictCheckedArrays());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dictions.reInitDicts();
                    }
                });
            }
        });
        // Called after the listener is attached, so if the stored state differs from the switch's
        // initial state the listener runs once during construction, rewriting the stored list and
        // reloading the dictionaries.
        initSetting();
    }

    private void initSetting(){
        swEnableDictionary.setChecked(userConfig.checkDictInArrays(folderName));
    }
}
