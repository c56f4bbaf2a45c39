package com.renvidor.sandhyaclasses.Models;

/**
 * Three flags for which kinds of test exist; all default to false.
 */
public class TestExists  {
    public boolean isPracticeTestExists;
    public boolean isPrevExamExists;
    public boolean isSubjectiveTestExists;
}
