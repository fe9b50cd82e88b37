package com.daltevex.data.metaphone;

import org.apache.commons.codec.language.Metaphone;
import org.apache.commons.text.similarity.LevenshteinDistance;

/**
 * A text compared by its sound: two texts are close when their Metaphone codes are.
 */
public class MetaphoneModel {
    private static final Metaphone METAPHONE = new Metaphone();

    private final String text;
    private final String code;

    public MetaphoneModel(String text) {
        this.text = text;
        this.code = METAPHONE.metaphone(text);
    }

    /**
     * Edit distance of the two codes divided by the longer code's length: 0 for texts that sound
     * alike, up to 1.
     */
    public double distance(MetaphoneModel other) {
        int length = Math.max(code.length(), other.code.length());
        if (length == 0) {
            return 0;
        }
        return (double) LevenshteinDistance.getDefaultInstance().apply(code, other.code) / length;
    }

    public String toString() {
        return text;
    }
}
