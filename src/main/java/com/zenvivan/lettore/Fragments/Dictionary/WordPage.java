/*
 * Holds one dictionary tab: the id reported when the tab is picked from the menu, its display
 * name, its words and a flag for the user's own dictionary. The fields are final, but the word
 * list is shared with whoever built the page.
 */
package com.zenvivan.lettore.Fragments.Dictionary;

import com.zenvivan.lettore.Models.WordModel;

import java.util.List;

public class WordPage {
    public final int pageId;
    public final String pageName;
    public final List<WordModel> words;
    public final boolean isMyDictionary;

    public WordPage(int pageId, String pageName, List<WordModel> words, boolean isMyDictionary) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.words = words;
        this.isMyDictionary = isMyDictionary;
    }
}
