/*
 * Holds a static map from image names to drawable resource ids; initialize fills it and get reads
 * it when the quiz shows a question. Each name is a script key plus 1 or 2, matching the suffix
 * readCSV appends at random, so every script needs both entries. MainActivity calls initialize at
 * startup, before any quiz screen opens.
 */
package com.velteza.scriptquiz;

import java.util.HashMap;
import java.util.Map;

public class Res {
    /**
     * Shared across activities; calling initialize again only rewrites the same keys with the same
     * ids.
     */
    public static Map<String, Integer> res = new HashMap<String, Integer>();

    /**
     * Must run before get; each key added here must equal a first column of the question files
     * plus a suffix.
     */
    public static void initialize() {
        // Entries come in pairs, one for each image variant of a script.
        res.put("hangul1", R.drawable.hangul1);
        res.put("hangul2", R.drawable.hangul2);
        res.put("hanzi1", R.drawable.hanzi1);
        res.put("hanzi2", R.drawable.hanzi2);
        res.put("cyrillic1", R.drawable.cyrillic1);
        res.put("cyrillic2", R.drawable.cyrillic2);
        res.put("arabic1", R.drawable.arabic1);
        res.put("arabic2", R.drawable.arabic2);
        res.put("greek1", R.drawable.greek1);
        res.put("greek2", R.drawable.greek2);
        res.put("hebrew1", R.drawable.hebrew1);
        res.put("hebrew2", R.drawable.hebrew2);
        res.put("devanagari1", R.drawable.devanagari1);
        res.put("devanagari2", R.drawable.devanagari2);
        res.put("hiragana1", R.drawable.hiragana1);
        res.put("hiragana2", R.drawable.hiragana2);
        res.put("katakana1", R.drawable.katakana1);
        res.put("katakana2", R.drawable.katakana2);
        res.put("latin1", R.drawable.latin1);
        res.put("latin2", R.drawable.latin2);
        res.put("thai1", R.drawable.thai1);
        res.put("thai2", R.drawable.thai2);
        res.put("bengali1", R.drawable.bengali1);
        res.put("bengali2", R.drawable.bengali2);
        res.put("javanese1", R.drawable.javanese1);
        res.put("javanese2", R.drawable.javanese2);
        res.put("tamil1", R.drawable.tamil1);
        res.put("tamil2", R.drawable.tamil2);
        res.put("georgian1", R.drawable.georgian1);
        res.put("georgian2", R.drawable.georgian2);
        res.put("armenian1", R.drawable.armenian1);
        res.put("armenian2", R.drawable.armenian2);
        res.put("geez1", R.drawable.geez1);
        res.put("geez2", R.drawable.geez2);
        res.put("malayalam1", R.drawable.malayalam1);
        res.put("malayalam2", R.drawable.malayalam2);
        res.put("burmese1", R.drawable.burmese1);
        res.put("burmese2", R.drawable.burmese2);
        res.put("telugu1", R.drawable.telugu1);
        res.put("telugu2", R.drawable.telugu2);
        res.put("cherokee1", R.drawable.cherokee1);
        res.put("cherokee2", R.drawable.cherokee2);
        res.put("cree1", R.drawable.cree1);
        res.put("cree2", R.drawable.cree2);
        res.put("gujarati1", R.drawable.gujarati1);
        res.put("gujarati2", R.drawable.gujarati2);
        res.put("gurmukhi1", R.drawable.gurmukhi1);
        res.put("gurmukhi2", R.drawable.gurmukhi2);
        res.put("inuktitut1", R.drawable.inuktitut1);
        res.put("inuktitut2", R.drawable.inuktitut2);
        res.put("kannada1", R.drawable.kannada1);
        res.put("kannada2", R.drawable.kannada2);
        res.put("khmer1", R.drawable.khmer1);
        res.put("khmer2", R.drawable.khmer2);
        res.put("lao1", R.drawable.lao1);
        res.put("lao2", R.drawable.lao2);
        res.put("oriya1", R.drawable.oriya1);
        res.put("oriya2", R.drawable.oriya2);
        res.put("sinhala1", R.drawable.sinhala1);
        res.put("sinhala2", R.drawable.sinhala2);
        res.put("syriac1", R.drawable.syriac1);
        res.put("syriac2", R.drawable.syriac2);
        res.put("thaana1", R.drawable.thaana1);
        res.put("thaana2", R.drawable.thaana2);
        res.put("tibetan1", R.drawable.tibetan1);
        res.put("tibetan2", R.drawable.tibetan2);
    }

    /**
     * Looks up the id for a name such as hanzi2; the map returns an Integer that is unboxed, so an
     * unknown name throws NullPointerException rather than giving a default.
     */
    public static int get(String resName) {
        return res.get(resName);
    }
}
