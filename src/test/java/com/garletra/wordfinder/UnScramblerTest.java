/*
 * Runs UnScrambler on a fixed seven-word set. It checks that '?' matches any letter, that
 * upper-case input still matches, that words come ordered by length then alphabetically, and that
 * an interrupted thread gives an empty result.
 */
package com.garletra.wordfinder;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class UnScramblerTest {

    private List<String> find(String letters) {
        UnScrambler u = new UnScrambler(new HashSet<String>(Arrays.asList("cab", "cat", "dog", "ox", "cox", "arc", "ta")), letters, false);
        u.findWords();
        return u.getLegalWords();
    }

    @Test
    public void wildcardsStandForAnyLetter() {
        // "dog" and "ox" lack a 'c' here, so neither matches "Ca?".
        assertEquals(Arrays.asList("ta", "arc", "cab", "cat"), find("Ca?"));
        assertEquals(Arrays.asList("ox", "ta", "arc", "cab", "cat", "cox"), find("c??"));
    }

    @Test
    public void interruptedSearchStops() {
        Thread.currentThread().interrupt(); // as Cancel or closing the results screen does
        try {
            assertEquals(Arrays.asList(), find("Ca?"));
        } finally {
            // Thread.interrupted() clears the flag, so later tests on this thread are not stopped.
            Thread.interrupted();
        }
    }
}
