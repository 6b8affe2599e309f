/*
 * Declares a nested enum of four constants: Person, Book, MY_SHELF, ExamSelect.
 */
package com.zenvivan.lettore.SystemSupport;

public class MainActivityFragmentsType {
    public enum Fragments {
        Person,
        Book,
        MY_SHELF,
        ExamSelect
    }
}
