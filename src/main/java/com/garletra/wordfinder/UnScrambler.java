package com.garletra.wordfinder;

import com.garletra.wordfinder.custom.LengthFirstComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Builds candidate strings from every ordering of the letters, with '?' filled from a to z. Only
 * candidates in the word set are kept. Online mode scrapes results instead.
 */
public class UnScrambler {
	
	private ArrayList<String> foundList;
	private Set<String> dbWordList;
	private String letters;
    private String alphabet = "abcdefghijklmnopqrstuvwxyz";
    private boolean isOnline;

	public UnScrambler(Set<String> wordList, String entered, boolean usingOnline){
		dbWordList = wordList;
		foundList = new ArrayList<String>();
		// Lowercased so the lowercase alphabet fills and the word set lookups work on one case.
		letters = entered.toLowerCase();
        isOnline = usingOnline;
    }

    public void findWords(){
        if (isOnline){
            scrapeOnlineWords();
        } else {
            int wildCount = wildCount(letters);
            // Zero wildcards, or more than two, fall to the default branch. There '?' is permuted
            // as an ordinary character; MainActivity already refuses more than two.
            switch (wildCount) {
                case 1:
                    oneWildCard();
                    break;
                case 2:
                    twoWildCards();
                    break;
                default:
                    noWildCards();
                    break;
            }
        }
    }

    public ArrayList<String> getLegalWords(){
		Collections.sort(foundList, new LengthFirstComparator());
        return foundList;
    }

	/**
	 * Produces all n! orderings, for example 40320 for 8 letters. Repeated letters yield repeated
	 * strings, which add drops.
	 */
	private void permutation(String prefix, String str) {
        int n = str.length();
        if (Thread.currentThread().isInterrupted()){
            return; // the search was cancelled or its screen closed
        }else if (n == 0){
        	variation(prefix + str);
        }else {
            for (int i = 0; i < n; i++)
                permutation(prefix + str.charAt(i), str.substring(0, i) + str.substring(i + 1, n));
        }
    }
	
	private void permutation(String str) { 
        permutation("", str); 
    }
	
	private void noWildCards(){
		permutation(letters);
	}

    //fill in every wildcard character with entire alphabet letter by letter
    private void oneWildCard(){
		for (int i=0; i < alphabet.length(); i++){
			// replace fills every '?', which here is only the one.
			checkWildCard(letters.replace("?", String.valueOf(alphabet.charAt(i))));
		}
	}

    //replace the found wild card with letter from alphabet & then change the other wild card
    private void twoWildCards(){
        // letters never changes, so both passes use the original positions. In pass 0 the first '?'
        // is set to each letter and replace fills the second. In pass 1 the reverse happens. That
        // gives 2 * 26 * 26 = 1352 permutation runs, with repeated pairs removed by add.
        for (int i = 0; i < 2; i++) {
            // For "ab??", pass 0 finds index 2 and pass 1 searches from index 3 and finds 3.
            int pos = letters.indexOf("?", letters.indexOf("?") + i);

            for (int c = 0; c < alphabet.length(); c++) {
				String begchars = changeCharInPosition(pos, alphabet.charAt(c), letters);
						
				for (int d=0; d < alphabet.length(); d++) //fill the remaining "?"
					{
					checkWildCard(begchars.replace("?", String.valueOf(alphabet.charAt(d))));
				}
			}
		}

	}

    private void checkWildCard(String wild){
        permutation(wild);
    }

    private void scrapeOnlineWords(){

        try {
            //fetch the result page for the entered letters
            Document doc = Utils.getOnlineWords(letters);

            if (doc != null){
                //just get word. its manual scrape
                Elements blocks = doc.select("div[class=wordblock]");
                Elements anchors = blocks.select("a");

                //loop and extract word tag
                for (Element e : anchors){
                    // Online words are added directly. They skip the dictionary and duplicate
                    // checks in add.
                    foundList.add(e.attr("data-word"));
                }
            }

        }catch (Exception e){}
    }

	public static int wildCount(String str) {
        int count = 0;

        for (int i = 0; i < str.length(); i++)
            if (str.charAt(i) == '?')
                count++;
        return count;
    }
	
	private String changeCharInPosition(int position, char ch, String str){
	    char[] charArray = str.toCharArray();
	    charArray[position] = ch;
	    return new String(charArray);
	}
	
	private void add(String word){
		// foundList.contains is a linear scan; it removes duplicates from repeated orderings.
		if (!foundList.contains(word) && dbWordList.contains(word)) foundList.add(word);
	}
	
	/**
	 * For "abcd" this tries "abcd", "bcd" and "cd". Shorter words come from the tails of other
	 * orderings. Strings of length 1 or 0 add nothing.
	 */
	private void variation(String word){
        //add the word and each of its suffixes of at least two letters

		for (int i=0; i < word.length() - 1; i++){
			if (i == 0) add(word);
			else	
				add(word.substring(i));
		}
	}
}
