package com.garletra.wordfinder.custom;

import java.util.Comparator;

/**
 * Orders words shortest first, and words of one length alphabetically.
 */
public class LengthFirstComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        if (a.length() != b.length())
            return a.length() - b.length();
        return a.compareTo(b);
    }
}
