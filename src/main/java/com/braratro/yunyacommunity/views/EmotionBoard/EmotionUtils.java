/*
 * Holds a fixed table from bracketed text codes such as "[smile]" to drawable resource ids, and
 * lets callers look up an id by its code. The table is filled once in a static initializer when
 * the class loads, so every lookup sees all entries. The message renderer in this package scans
 * text for bracketed tokens and passes each one to the lookup, turning hits into inline images.
 */
package com.braratro.yunyacommunity.views.EmotionBoard;

import com.braratro.yunyacommunity.R;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 类描述：对表情工具类进行管理
 */
public class EmotionUtils implements Serializable {
    /**
     * Insertion-ordered map, so iterating it yields codes in the order they are put below;
     * re-putting an existing key replaces its id but keeps its original position. It is public and
     * mutable, so entries added at runtime are seen by later lookups.
     */
    public static Map<String, Integer> emojiMap = new LinkedHashMap<String, Integer>();

    static {
        // Each key includes its square brackets because lookups use the whole matched token,
        // brackets and all. A new key must contain only word characters or the other characters
        // the renderer's pattern accepts, or it will never be matched in text. The 79 entries have
        // distinct keys, and the numeric suffix of the resource names counts up from 1 here to 79
        // at the last put.
        emojiMap.put("[smile]", R.mipmap.emotion_smile_1);
        emojiMap.put("[sad]", R.mipmap.emotion_sad_2);
        emojiMap.put("[lechery]", R.mipmap.emotion_love_3);
        emojiMap.put("[runnynose]", R.mipmap.emotion_stupefied_4);
        emojiMap.put("[pride]", R.mipmap.emotion_complacent_5);
        emojiMap.put("[cry]", R.mipmap.emotion_cry_6);
        emojiMap.put("[shy]", R.mipmap.emotion_shy_7);
        emojiMap.put("[shutup]", R.mipmap.emotion_shut_up_8);
        emojiMap.put("[asleep]", R.mipmap.emotion_asleep_9);
        emojiMap.put("[weep]", R.mipmap.emotion_weep_10);
        emojiMap.put("[awkward]", R.mipmap.emotion_awkward_11);
        emojiMap.put("[angry]", R.mipmap.emotion_angry_12);
        emojiMap.put("[naughty]", R.mipmap.emotion_naughty_13);
        emojiMap.put("[snag]", R.mipmap.emotion_rejoice_14);
        emojiMap.put("[surprised]", R.mipmap.emotion_surprised_15);
        emojiMap.put("[upset]", R.mipmap.emotion_upset_16);
        emojiMap.put("[cool]", R.mipmap.emotion_cool_17);
        emojiMap.put("[sweat]", R.mipmap.emotion_sweat_18);
        emojiMap.put("[crazy]", R.mipmap.emotion_crazy_19);
        emojiMap.put("[spit]", R.mipmap.emotion_spit_20);
        emojiMap.put("[giggle]", R.mipmap.emotion_titter_21);

        // Blank lines only split the puts into runs of 21, 19, 24 and 15 entries; the map itself
        // records no grouping.
        emojiMap.put("[cute]", R.mipmap.emotion_cute_22);
        emojiMap.put("[think]", R.mipmap.emotion_think_23);
        emojiMap.put("[arrogant]", R.mipmap.emotion_arrogant_24);
        emojiMap.put("[hungry]", R.mipmap.emotion_hungry_25);
        emojiMap.put("[exhausted]", R.mipmap.emotion_exhausted_26);
        emojiMap.put("[terrified]", R.mipmap.emotion_terrified_27);
        emojiMap.put("[perspirat]", R.mipmap.emotion_perspiration_28);
        emojiMap.put("[happy]", R.mipmap.emotion_happy_29);
        emojiMap.put("[idle]", R.mipmap.emotion_idle_30);
        emojiMap.put("[endeavo]", R.mipmap.emotion_endeavo_31);
        emojiMap.put("[curse]", R.mipmap.emotion_curse_32);
        emojiMap.put("[doubt]", R.mipmap.emotion_doubt_33);
        emojiMap.put("[shush]", R.mipmap.emotion_shush_34);
        emojiMap.put("[dizzy]", R.mipmap.emotion_dizzy_35);
        emojiMap.put("[burnt]", R.mipmap.emotion_burnt_36);
        emojiMap.put("[fear]", R.mipmap.emotion_fear_37);
        emojiMap.put("[beat]", R.mipmap.emotion_beat_38);
        emojiMap.put("[bye]", R.mipmap.emotion_bye_39);
        emojiMap.put("[wipesweat]", R.mipmap.emotion_wipe_40);

        emojiMap.put("[pullnose]", R.mipmap.emotion_dig_41);
        emojiMap.put("[applause]", R.mipmap.emotion_handclap_42);
        emojiMap.put("[terrible]", R.mipmap.emotion_terrible_43);
        emojiMap.put("[spoof]", R.mipmap.emotion_spoof_44);
        emojiMap.put("[what]", R.mipmap.emotion_what_45);
        emojiMap.put("[hum]", R.mipmap.emotion_hum_46);
        emojiMap.put("[tired]", R.mipmap.emotion_tired_47);
        emojiMap.put("[despise]", R.mipmap.emotion_despise_48);
        emojiMap.put("[depressed]", R.mipmap.emotion_depressed_49);
        emojiMap.put("[chagrin]", R.mipmap.emotion_chagrin_50);
        emojiMap.put("[grinning]", R.mipmap.emotion_sinister_51);
        emojiMap.put("[kissing]", R.mipmap.emotion_kiss_52);
        emojiMap.put("[shock]", R.mipmap.emotion_shock_53);
        emojiMap.put("[pity]", R.mipmap.emotion_poor_54);
        emojiMap.put("[knife]", R.mipmap.emotion_knife_55);
        emojiMap.put("[beer]", R.mipmap.emotion_beer_56);
        emojiMap.put("[coffee]", R.mipmap.emotion_coffee_57);
        emojiMap.put("[rice]", R.mipmap.emotion_rice_58);
        emojiMap.put("[pighead]", R.mipmap.emotion_pig_head_59);
        emojiMap.put("[rose]", R.mipmap.emotion_rose_60);
        emojiMap.put("[withered]", R.mipmap.emotion_withered_61);
        emojiMap.put("[lips]", R.mipmap.emotion_lips_62);
        emojiMap.put("[heart]", R.mipmap.emotion_heart_63);
        emojiMap.put("[broheart]", R.mipmap.emotion_broken_heart_64);

        emojiMap.put("[cake]", R.mipmap.emotion_cake_65);
        emojiMap.put("[flash]", R.mipmap.emotion_flash_66);
        emojiMap.put("[danger]", R.mipmap.emotion_danger_67);
        emojiMap.put("[cooporate]", R.mipmap.emotion_cooporate_68);
        emojiMap.put("[pump]", R.mipmap.emotion_pump_69);
        emojiMap.put("[hug]", R.mipmap.emotion_hug_70);
        emojiMap.put("[thumb]", R.mipmap.emotion_thumb_71);
        emojiMap.put("[victory]", R.mipmap.emotion_victory_72);
        emojiMap.put("[hi]", R.mipmap.emotion_hi_73);
        emojiMap.put("[comehere]", R.mipmap.emotion_come_here_74);
        emojiMap.put("[comeon]", R.mipmap.emotion_come_on_75);
        emojiMap.put("[litfinger]", R.mipmap.emotion_little_finger_76);
        emojiMap.put("[ilu]", R.mipmap.emotion_ilu_77);
        emojiMap.put("[no]", R.mipmap.emotion_no_78);
        emojiMap.put("[ok]", R.mipmap.emotion_ok_79);

    }


    /**
     * Returns the resource id stored for the exact, case-sensitive code, or -1 when the code is
     * absent; a null argument also yields -1 because the map holds no null key. For example,
     * "[ok]" gives the id of emotion_ok_79, while "ok" without brackets or "[OK]" gives -1.
     */
    public static int getImgByName(String imgName) {
        Integer integer = emojiMap.get(imgName);
        return integer == null ? -1 : integer;
    }

}
