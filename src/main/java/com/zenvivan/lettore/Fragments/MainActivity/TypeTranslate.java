/*
 * Names the two lists a TranslateCardView zone can show.
 */
package com.zenvivan.lettore.Fragments.MainActivity;

public enum  TypeTranslate {meaning, synonyms}
